/*
 * Binds a list of BlogEntity records to list rows, each showing avatar, user name, formatted time,
 * highlighted text and source, plus either the post's own picture or, when the post is a forward,
 * a nested box with the original text and a picture. Pictures load through ImageLoadUtil; when a
 * load completes, getNewBitmap shrinks the bitmap against a 160-unit box scaled by screen density,
 * and a null result hides the view. Tapping a picture splits the ";"-separated large-image URLs in
 * goToPictureLook and opens WrapFragmentActivity with them. The density factor is computed once in
 * the constructor, and the entity list is read by position on every getView call.
 */
package com.eldero.android.product.components.interaction.blog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.interaction.blog.model.BlogEntity;
import com.eldero.sdgzt.jmportal.activity.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微博列表的Adapter
 */
public class BlogAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read display metrics and start the picture viewer.
     */
    private Activity activity;
    /**
     * Kept as the caller's list object, not a copy, so rows reflect whatever the owner puts in it
     * once notifyDataSetChanged is called.
     */
    private ArrayList<BlogEntity> blogEntities;
    /**
     * Screen density divided by the 160 dpi baseline; getNewBitmap multiplies 160 by it to get the
     * target size in pixels.
     */
    private double scale;

    public BlogAdapter(Activity activity, ArrayList<BlogEntity> blogEntities) {
        this.activity = activity;
        this.blogEntities = blogEntities;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi; // 屏幕密度（ 120/160/240/320）
        // Example: densityDpi 320 gives scale 2.0, so the picture target becomes 320 px.
        scale = (double) densityDpi / 160;
    }

    @Override
    public int getCount() {
        return blogEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return blogEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // A recycled row keeps the visibility its previous post left behind, which is why both
        // branches below set the visibility of every picture view explicitly.
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.microblog_home_fragment_item, null);
        // 微博信息
        BlogEntity blogEntity = blogEntities.get(position);
        // 头像地址
        final String weiboheadimg = blogEntity.getHeadurl();
        // 用户名
        String weiboname = blogEntity.getUsername();
        // 发布时间
        Long weibotime = blogEntity.getWeibotime();
        // 发布文字
        String weibotext = blogEntity.getWeibosubtext();
        // 配图文件url
        String weibopic = blogEntity.getWeibopic();
        // 发布来源
        String weibosource = blogEntity.getWeibofrom();
        // 大图地址，多个以";"分隔
        final String bigpicurl = blogEntity.getWeibobigpic();
        // "true"为转发
        String istransform = blogEntity.getIstransform();
        // 原文的文字
        String baseweibotext = blogEntity.getWeibotext();
        // 头像
        final ImageView weiboHeadimg = (ImageView) ViewHolderUtil.get(convertView, R.id.weibohead_img);
        // 用户名
        TextView weiboName = (TextView) ViewHolderUtil.get(convertView, R.id.weibo_name);
        // 发布时间
        TextView weiboTime = (TextView) ViewHolderUtil.get(convertView, R.id.weibo_time);
        // 发布文字
        TextView weiboText = (TextView) ViewHolderUtil.get(convertView, R.id.weibo_content);
        // 配图文件
        final ImageView weiboPic = (ImageView) ViewHolderUtil.get(convertView, R.id.weibo_pic);
        // 发布来源
        TextView weiboSource = (TextView) ViewHolderUtil.get(convertView, R.id.weibo_source);
        // 原文
        RelativeLayout layout = (RelativeLayout) ViewHolderUtil.get(convertView, R.id.istransform);
        // 原文的文字内容
        final TextView baseweiboText = (TextView) ViewHolderUtil.get(convertView, R.id.base_weibo_content);
        // 原文图片
        final ImageView baseweiboPic = (ImageView) ViewHolderUtil.get(convertView, R.id.base_weibo_pic);

        // Only the exact string "true" counts as a forward; null or any other value takes the
        // plain-post branch.
        if ("true".equals(istransform)) {
            layout.setVisibility(View.VISIBLE);
            weiboPic.setVisibility(View.GONE);
            baseweiboText.setText(Html.fromHtml(getNewString(baseweibotext)));
            // For a forward, the post's picture URL is shown in the nested original-post image
            // view, while the row's own picture view stays hidden.
            ImageLoadUtil.loadNetImage(weibopic, baseweiboPic, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A failed load gives a null bitmap; the view is then hidden so the row leaves
                    // no empty picture space.
                    if (loadedImage != null) {
                        Bitmap newbmp = getNewBitmap(loadedImage);
                        baseweiboPic.setVisibility(View.VISIBLE);
                        baseweiboPic.setImageBitmap(newbmp);
                    } else {
                        baseweiboPic.setVisibility(View.GONE);
                    }
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });
            // Both branches open the viewer with the same large-image URL string, whichever view
            // shows the thumbnail.
            baseweiboPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPictureLook(bigpicurl);
                }
            });
        } else {
            layout.setVisibility(View.GONE);
            weiboPic.setVisibility(View.VISIBLE);
            ImageLoadUtil.loadNetImage(weibopic, weiboPic, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        Bitmap newbmp = getNewBitmap(loadedImage);
                        weiboPic.setVisibility(View.VISIBLE);
                        weiboPic.setImageBitmap(newbmp);
                    } else {
                        weiboPic.setVisibility(View.GONE);
                    }
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });
            weiboPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPictureLook(bigpicurl);
                }
            });
        }

        // Only a loaded avatar is applied; on a null result the view keeps whatever image it
        // already had.
        ImageLoadUtil.loadNetImage(weiboheadimg, weiboHeadimg, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    weiboHeadimg.setImageBitmap(loadedImage);
                }
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        });
        // 显示用户名
        weiboName.setText(weiboname);
        // 显示发布时间
        weiboTime.setText(TimeConvertUtil.formatDate1(weibotime));
        // 显示发布文字
        weiboText.setText(Html.fromHtml(getNewString(weibotext)));
        // 显示发布来源
        weiboSource.setText("来自："+Html.fromHtml(weibosource));

        return convertView;
    }

    /**
     * 显示大图
     */
    private void goToPictureLook(String bigpicurl) {
        ArrayList<String> picList = new ArrayList<String>();
        // Example: "a.jpg;b.jpg" becomes the list [a.jpg, b.jpg], while a string without ";"
        // becomes a one-item list of itself.
        if (bigpicurl.indexOf(";") != -1) {
            String[] picUrls = bigpicurl.split(";");
            for (int i = 0; i < picUrls.length; i++) {
                picList.add(picUrls[i]);
            }
        } else {
            picList.add(bigpicurl);
        }
        // The URL list travels inside a nested Bundle under "pic_imgs", with the type extra set to
        // 13.
        Intent intent = new Intent(activity, WrapFragmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("pic_imgs", picList);
        intent.putExtra("bundle", bundle);
        intent.putExtra("type", 13);
        activity.startActivity(intent);
        // Plays activity_in for the entering screen and no exit animation (0).
        activity.overridePendingTransition(R.anim.activity_in, 0);
    }

    /**
     * 获取适应手机密度缩放后的图片
     */
    private Bitmap getNewBitmap(Bitmap loadedImage) {
        // The target is 160 * scale pixels per side; each factor is target divided by the image
        // side, so a factor of 1 or less means that side is at least the target.
        int imgWidth = loadedImage.getWidth();
        int imgHeight = loadedImage.getHeight();
        float scaleWidth = (float) (160 * scale / imgWidth);
        float scaleHeight = (float) (160 * scale / imgHeight);
        Matrix matrix = new Matrix();
        // Both sides at or above the target: the longer side is shrunk to the target. Example at
        // scale 2: for 640x480, the factors are 0.5 and 0.667; width is the longer side, so 0.5
        // gives 320x240.
        if (scaleWidth <= 1 && scaleHeight <= 1) {
            if (imgWidth >= imgHeight)
                matrix.postScale(scaleWidth, scaleWidth);
            else if (imgWidth < imgHeight)
                matrix.postScale(scaleHeight, scaleHeight);
        } else if (scaleWidth <= 1 && scaleHeight > 1) {
            // Only the width reaches the target: shrink by the width factor, keeping the aspect
            // ratio.
            matrix.postScale(scaleWidth, scaleWidth);
        } else if (scaleWidth > 1 && scaleHeight <= 1) {
            // Only the height reaches the target: shrink by the height factor.
            matrix.postScale(scaleHeight, scaleHeight);
        } else {
            // Images smaller than the target on both sides are returned as they are, never
            // enlarged.
            return loadedImage;
        }
        // The filter flag smooths the scaled result.
        return Bitmap.createBitmap(loadedImage, 0, 0, imgWidth, imgHeight, matrix, true);
    }

    /**
     * 给话题、链接和@用户加上颜色
     */
    private String getNewString(String string) {
        // 话题标识
        Pattern pattern1 = Pattern.compile("#[^#]*#");
        // 链接地址
        Pattern pattern2 = Pattern.compile("http://[^ ]*");
        // @用户标识
        Pattern pattern3 = Pattern.compile("@[^ ]*");
        Matcher matcher1 = pattern1.matcher(string);
        Matcher matcher2 = pattern2.matcher(string);
        Matcher matcher3 = pattern3.matcher(string);
        while (matcher1.find()) {
            String group = matcher1.group();
            string = string.replace(group, "<font color='#3B9AC6'>" + group + "</font>");
        }
        while (matcher2.find()) {
            String group = matcher2.group();
            string = string.replace(group, "<font color='#3B9AC6'>" + group + "</font>");
        }
        while (matcher3.find()) {
            String group = matcher3.group();
            string = string.replace(group, "<font color='#3B9AC6'>" + group + "</font>");
        }
        return string;
    }

}
