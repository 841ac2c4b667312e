/*
 * Shows a full-screen splash that cycles images for three seconds and then starts the activity
 * named in the fragment arguments. Tapping the skip text starts that activity at once instead. On
 * activity creation it reads the target, sets up the ImageSwitcher, picks the image source and
 * starts a SplashBlf download. A main-thread Handler runs the image loop and the delayed jump, and
 * it receives the download's completion message, which re-reads the pictures. The fields picsize,
 * index, isFromLocal and LocalPics are shared by that handler and the image runnable, both on the
 * main thread.
 */
package com.eldero.android.product.components.base.splash.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.eldero.android.product.components.base.splash.model.SplashBlf;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class SplashFragment extends Fragment {

    private View view;
    private ImageSwitcher splashback;
    public TextView filpin;
    private Handler handler;
    /**
     * Number of images in the current source. It is also the divisor of the display interval, and
     * it is never zero: the local branch needs at least one path, and ProjectPics has one entry.
     */
    private int picsize = 1;
    /**
     * Position of the next image to show. The runnable wraps it back to 0 once it passes the last
     * valid position.
     */
    private int index = 0;
    /**
     * Cleared by the skip click, so a jump that still fires afterwards starts nothing a second
     * time.
     */
    private boolean auto = true;
    /**
     * When true, images come from the file paths in LocalPics; when false, from the bundled
     * drawables in ProjectPics.
     */
    private boolean isFromLocal = true;
    private Runnable runable, jump;
    private SplashBlf splashService;
    private final int[] ProjectPics = new int[]{R.drawable.splash00};
    private ArrayList<String> LocalPics = new ArrayList<>();
    private String targetActivity = "";   //jump的activity路径

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏，不显示状态
        getActivity().getWindow().setBackgroundDrawable(null);
        // Hides the status bar while the splash is shown.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        view = inflater.inflate(R.layout.splash, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the target is read first, then the service and views are created, and
        // only then does initView use them.
        prepareParams();
        findViewById();
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the pictures and the jump again after onStop removed them, so a splash left and
        // then reopened still moves on; at the first start this replaces the posts of initView.
        handler.removeCallbacks(runable);
        handler.removeCallbacks(jump);
        handler.post(runable);
        handler.postDelayed(jump, 3000);
    }

    @Override
    public void onStop() {
        // Removes the pending image runnable and the delayed jump, so a splash left within the
        // three seconds opens nothing from the background.
        handler.removeCallbacks(runable);
        handler.removeCallbacks(jump);
        super.onStop();
    }

    private void findViewById() {
        splashService = new SplashBlf(getActivity());
        filpin = (TextView) view.findViewById(R.id.splash_filpin);
        splashback = (ImageSwitcher) view.findViewById(R.id.splash_bgimg);
        // The ImageSwitcher needs this factory before any image is set; it builds the two
        // full-size, centre-cropped ImageViews it swaps between.
        splashback.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView iv = new ImageView(getActivity());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                return iv;
            }
        });
        filpin.setOnClickListener(filpinOnClickListener);
    }

    public void prepareParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // targetActivity is only replaced when arguments exist; otherwise it keeps its empty
            // default.
            targetActivity = bundle.getString("targetActivity");
        }
    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        // The pictures downloaded at an earlier start are read here; on the first run there are
        // none, so picsize comes from the bundled ProjectPics array.
        LocalPics = splashService.getsplashImages();
        if (LocalPics != null && LocalPics.size() > 0) {
            picsize = LocalPics.size();
            isFromLocal = true;
        } else {
            picsize = ProjectPics.length;
            isFromLocal = false;
        }
        // Created on the main thread. The download thread's message and both runnables therefore
        // all run there, one at a time.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 123 is the code SplashBlf.downloadImages sends when its work ends. The handler
                // re-reads the active picture directory and may switch the source to the newly
                // saved files.
                if (msg.what == 123) {
                    LocalPics = splashService.getsplashImages();
                    if (LocalPics != null && LocalPics.size() > 0) {
                        picsize = LocalPics.size();
                        isFromLocal = true;
                    } else {
                        picsize = ProjectPics.length;
                        isFromLocal = false;
                    }
                }
                super.handleMessage(msg);
            }
        };
        // Runs on a background thread and reports back through this handler, so the splash starts
        // without waiting for it.
        splashService.downloadImages(handler);
        // index is still 0 here, so the first bundled drawable shows at once, before the
        // runnable's first post runs.
        splashback.setImageResource(ProjectPics[index]);
        runable = new Runnable() {
            @Override
            public void run() {
                // Wraps the position, also after a download has shrunk picsize. For example, with
                // picsize 3 and index 3, the position goes back to 0.
                if (index > picsize - 1) {
                    index = 0;
                }
                if (isFromLocal) {
                    splashback.setImageURI(Uri.parse(LocalPics.get(index)));
                } else {
                    splashback.setImageResource(ProjectPics[index]);
                }
                index = index + 1;
                // Slide animations are only set when there is more than one image to switch
                // between. For example, four local images give 3000 / 4 = 750 ms per image, and
                // one bundled image gives 3000 ms.
                if (picsize > 1) {
                    splashback.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.imageswitcher_enter));
                    splashback.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.imageswitcher_out));
                }
                // The next image follows after its share of the three seconds; picsize is read
                // again each time, so pictures downloaded meanwhile are shown too.
                handler.postDelayed(this, 3000 / picsize);
            }
        };
        jump = new Runnable() {
            @Override
            public void run() {
                if (auto) {
                    Intent intent = new Intent();
                    // Builds the component from this app's package and the class name taken from
                    // the arguments. finish then removes the splash from the back stack.
                    intent.setComponent(new ComponentName(getActivity().getPackageName(), new String(targetActivity)));
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        };
        handler.post(runable);
        handler.postDelayed(jump, 3000);
    }

    /**
     * Skip handler: clears auto first, so the pending jump cannot open the target again, then
     * opens the target immediately.
     */
    public View.OnClickListener filpinOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            auto = false;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getActivity().getPackageName(), new String(targetActivity)));
            startActivity(intent);
            getActivity().finish();
        }
    };

}
