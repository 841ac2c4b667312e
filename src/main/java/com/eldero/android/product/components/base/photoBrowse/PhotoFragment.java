/*
 * Shows a swipeable full-screen gallery. Its images come either from a list of image addresses
 * passed in the arguments, or from an article's picture list fetched through ArticleBlf. The
 * fragment lifecycle sets the order of work: onCreateView inflates root, then onActivityCreated
 * binds the views and runs initView, which creates the Handler and the three services, reads the
 * arguments and builds the pager. Every service result arrives as a Message on that one handler,
 * and so does the download thread's result. curPosition and picsPath are shared by the pager
 * listener, the captions, sharing and downloading.
 */
package com.eldero.android.product.components.base.photoBrowse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.photoView.galleryWidget.BasePagerAdapter;
import com.eldero.android.platform.widget.photoView.galleryWidget.GalleryViewPager;
import com.eldero.android.platform.widget.photoView.galleryWidget.UrlPagerAdapter;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.article.model.ArticleBlf;
import com.eldero.android.product.components.base.article.model.ArticleEntity;
import com.eldero.android.product.components.base.article.model.ArticlePicsEntity;
import com.eldero.android.product.components.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.interaction.comment.activity.CommentListActivity;
import com.eldero.android.product.components.interaction.praise.PariseBlf;
import com.eldero.android.product.components.interaction.praise.PariseNumEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implementing OnBackLinstener lets the hosting activity forward its back press to this fragment.
 */
public class PhotoFragment extends Fragment implements View.OnClickListener,WrapFragmentActivity.OnBackLinstener {
	/**
	 * Argument keys read in prapareParms; a non-empty PICS list selects plain-gallery mode, where
	 * no article is requested.
	 */
	public static final String PICS = "pic_imgs";
	public static final String CUR_POSITION = "curPos";
	public static final String PICTITLE = "picture_title";
	public static final String PICTTEXT = "picture_text";
	private GalleryViewPager viewPager;
	private TextView picture_title,picture_count,picture_text;
	/**
	 * The list the pager adapter displays, so a pager position indexes it directly; filled from
	 * the arguments or from each picture URL in the article response.
	 */
	private ArrayList<String> picsPath = new ArrayList<String>();
	private ArticleEntity contentEntity = new ArticleEntity();
	/**
	 * Per-picture title and caption, filled only by the article response; while it is empty, page
	 * changes update only the counter.
	 */
	private ArrayList<ArticlePicsEntity> picsList = new ArrayList<ArticlePicsEntity>();
	private ArticleBlf contentService;//去文章的数据操作接口
	private Button picture_back,picture_oritext,picture_comment,picture_down, picture_collect, picture_share;
	/**
	 * Starts at the CUR_POSITION argument and follows each page change; the article response
	 * indexes picsList with it, so it must lie within that list.
	 */
	private int curPosition = 0;// 当前索引
	private String subContent = "";// 图片描述
	private String title = "";// 图片标题
	private String url = "";// 原文链接
	private String resourceid = "";
	private String titleid = "";
	protected TextView commentNumTxt;//图片评论数
	private boolean  isCollection = false;
	private FavoriteBlf collectionService;
	private UrlPagerAdapter adapter;
	private InfoListEntity infoListEntity;
	/**
	 * Written by the download thread before it sends message 123, then read by the handler to
	 * choose the toast.
	 */
	boolean isDownload = true;
	private Handler handler;

	
	private PariseBlf pariseService;//点赞赞踩数据操作类
	/**
	 * True only when the host is SlideMenuActivity; onBackPressed uses it to choose between
	 * opening the menu and finishing the activity.
	 */
	protected boolean isShowMenu = true;
	private RelativeLayout picbuttom,picture_top;
	private View root;
	// 获取手势事件
	public static GestureDetector detector;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so the lookups in findViewById run against this fragment's own layout.
		root=inflater.inflate(R.layout.photo_browser, container, false);
		if(getActivity() instanceof SlideMenuActivity){
			isShowMenu=true;
		}else{
			isShowMenu=false;
		}
        return root;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be bound before initView, because prapareParms sets text and visibility on
		// them.
		this.findViewById();
		this.initView();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// pariseService already exists here because initView runs in onActivityCreated, before
		// onResume; infoListEntity is non-null only when the arguments carried one.
		if(infoListEntity!=null)
		    pariseService.requestNums(titleid, resourceid, 1);
	}
	
	private void findViewById() {
		picture_count = (TextView) root.findViewById(R.id.picture_count);
		picture_title = (TextView) root.findViewById(R.id.picture_title);
		picture_text=(TextView)root.findViewById(R.id.picture_text);
		viewPager = (GalleryViewPager) root.findViewById(R.id.picture_viewPager);
		picbuttom=(RelativeLayout) root.findViewById(R.id.picture_bottom);
		
		picture_top=(RelativeLayout) root.findViewById(R.id.picture_top);
		picture_back=(Button)root.findViewById(R.id.picture_back);
		picture_comment=(Button)root.findViewById(R.id.picture_comment);
		picture_down = (Button)root.findViewById(R.id.picture_down);
		picture_collect = (Button) root.findViewById(R.id.picture_collect);
		picture_share = (Button) root.findViewById(R.id.picture_share);

		picture_oritext=(Button)root.findViewById(R.id.picture_oritext);
		commentNumTxt= (TextView)root.findViewById(R.id.comment_num_txt);//评论数量
		
		//评论 分享是否显示
		if(BaseConfig.OPEN_COMMENT)
			picture_comment.setVisibility(View.VISIBLE);
		else 
			picture_comment.setVisibility(View.GONE);
				// Share visibility follows BaseConfig.OPEN_SHARE like comment; plain-gallery mode
				// later hides both regardless.
				if(BaseConfig.OPEN_SHARE)
					picture_share.setVisibility(View.VISIBLE);
				else
					picture_share.setVisibility(View.GONE);
		
	}
		
	@SuppressLint("HandlerLeak")
	private void initView() {
		// Created on the main thread, so handleMessage runs on the UI thread even for messages
		// posted by the download thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				//photoBrowse文章内容
				if (msg.what == ArticleBlf.CONTENT_PICS) {
					contentEntity = (ArticleEntity) msg.obj;
					url = contentEntity.getUrl();
					picsList = contentEntity.getPicsList();
					// Only a non-empty list marks the item read and fills the pager; a null or
					// empty list leaves the screen unchanged.
					if(picsList != null && picsList.size() > 0) {
						infoListEntity.setRead(true);
						for (int i = 0; i < picsList.size(); i++) {
							picsPath.add(picsList.get(i).getPicUrl());
						}
						picture_count.setText((curPosition + 1) + "/" + picsPath.size());
						picture_title.setText(picsList.get(curPosition).getTitleText());
						picture_text.setText(picsList.get(curPosition).getTitleSubText());
						initViewpage();
					}
				} else if(msg.what==PariseBlf.NUMS){
					PariseNumEntity entity = (PariseNumEntity) msg.obj;
					String commentnum = entity.getCommentnum();
					// The badge appears only for a count that is non-empty and not "0"; otherwise
					// its visibility is left as it was.
					if(commentnum != null && !"".equals(commentnum) && !"0".equals(commentnum)){
						commentNumTxt.setVisibility(View.VISIBLE);
						commentNumTxt.setText(commentnum);
					}
				}else if (msg.what == 123) {
			    	if(isDownload){
			    		Toast.makeText(getActivity(), "已保存到jmport目录下", Toast.LENGTH_SHORT).show();
			    	}else{
			    		Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
			    	}
				}
			}
		};
		
		contentService = new ArticleBlf(getActivity(), handler);
		collectionService= new FavoriteBlf(getActivity(), handler);
		pariseService=new PariseBlf(getActivity(),handler);
		// Must follow service creation, because the article branch calls collectionService and
		// contentService.
		this.prapareParms();
		this.picture_back.setOnClickListener(this);
		this.picture_share.setOnClickListener(this);
		this.picture_comment.setOnClickListener(this);
		this.picture_down.setOnClickListener(this);
		this.picture_collect.setOnClickListener(this);
		
		this.picture_oritext.setOnClickListener(this);
		detector = new GestureDetector(getActivity(), mGestureListener); 
		// In plain-gallery mode picsPath is already filled, so the pager is built now; in article
		// mode it is still empty, and the handler calls initViewpage again after the response.
		initViewpage();
	}
	
	
	/**
	 * Does nothing while picsPath is empty; each call builds a new adapter over picsPath and jumps
	 * to curPosition.
	 */
	public void initViewpage() {
		if (picsPath.size() > 0) {
			adapter = new UrlPagerAdapter(getActivity(), picsPath);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(curPosition);
			adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
				
				@Override
				public void onItemChange(int currentPosition) {
					// Example: swiping to the third of 5 pages gives currentPosition 2 and sets
					// the counter to "3/5".
					curPosition = currentPosition;
					picture_count.setText((curPosition + 1) + "/" + picsPath.size());
					if(picsList != null && picsList.size() > 0) {
						picture_title.setText(picsList.get(curPosition).getTitleText());
						picture_text.setText(picsList.get(curPosition).getTitleSubText());
					}
				}
			});
		}
	}

	private void prapareParms() {
		Bundle bundle = getArguments();//获取传递过来的参数
		if (bundle != null) {
			// A non-empty list means plain-gallery mode; a missing or empty list falls to the
			// article branch, which requests content by titleid and resourceid.
			ArrayList<String> list = bundle.getStringArrayList(PICS);
			curPosition  = bundle.getInt(CUR_POSITION,0);
			subContent = bundle.getString(PICTTEXT);
			title = bundle.getString(PICTITLE);
			
			resourceid  = bundle.getString("resourceid");
			titleid  = bundle.getString("titleid");
			infoListEntity  = (InfoListEntity) bundle.getSerializable("infoListEntity");
			
			if (list != null && list.size() > 0) {
				// In plain-gallery mode the comment badge, comment, favorite, share and
				// original-text buttons are hidden, leaving back and download.
				commentNumTxt.setVisibility(View.GONE);
				picture_comment.setVisibility(View.GONE);
				picture_collect.setVisibility(View.GONE);
				picture_share.setVisibility(View.GONE);
				
				picture_oritext.setVisibility(View.GONE);
				
				picsPath.clear();
				picsPath.addAll(list);
				picture_count.setText((curPosition + 1) + "/" + picsPath.size());
				picture_title.setText(title);
				picture_text.setText(subContent);
			}else{
				// The favorite state is read by titleid, then mirrored on infoListEntity and on
				// the button background.
				isCollection = collectionService.isCollection(titleid);
				infoListEntity.setCollection(isCollection);
				if(isCollection){
					picture_collect.setBackgroundResource(R.drawable.article_collectbtn_checked);
				}else{
					picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);}
				// 请求数据
				contentService.requestContent(titleid, resourceid);
			}
		}
	}
	
	public void onBackPressed(){
		if(isShowMenu){
		    // The cast holds because isShowMenu was set from the same instanceof check in
		    // onCreateView.
		    SlideMenuActivity slidMenuActivity=(SlideMenuActivity)getActivity();
		    slidMenuActivity.showMenu();
		}else{
			if(infoListEntity!=null){
			    Intent intent=getActivity().getIntent();
			    intent.putExtra("result", "readok");
			    intent.putExtra("listEntity",infoListEntity);
			    // Returns infoListEntity, with its read and favorite flags as changed here, to the
			    // caller under result code 44.
			    getActivity().setResult(44, intent);
			}
			getActivity().finish();
			// Called after finish so the exit animation replaces the default transition.
			getActivity().overridePendingTransition(0, R.anim.activity_out);
		}
	}

	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.picture_back) {
			onBackPressed();

		} else if(view.getId() == R.id.picture_comment){
			Intent intent = new Intent(getActivity(), CommentListActivity.class);
			intent.putExtra("titleid", titleid);
			intent.putExtra("resourceid", resourceid);
			intent.putExtra("ctype", "1");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_in, 0);
		} else if (view.getId() == R.id.picture_down) {
			if( picsPath.size()>0){
				// Indexes by the pager's current item rather than curPosition.
				final String picUri = picsPath.get(viewPager.getCurrentItem());
		        // Only addresses beginning with "http:" are downloaded; any other address does
		        // nothing and shows no toast.
		        if(picUri.startsWith("http:")){
			    	//保存图片进本地
				    new Thread() {
			    		@SuppressLint({ "SimpleDateFormat", "SdCardPath" })
						public void run() {
							try {
								// Names the saved file after the current time, to the second.
								SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
							    String dateStr = sf.format(new Date());
							    BitmapUtil.savePicByBitmap(picUri, "/mnt/sdcard/jmport/", dateStr);
								isDownload = true;
							} catch (Exception e) {
								e.printStackTrace();
								isDownload = false;
							}
							// Sent after both success and failure; the handler reads isDownload to
							// pick the message.
							handler.sendEmptyMessage(123);
					    }
				    }.start();
		        }
			}else{
				MyToast.getInstance().showToast("未加载出图片",getActivity());
			}
		} else if (view.getId() == R.id.picture_collect) {
			//收藏文章
			if(isCollection){
				// Unfavoriting clears the local flag and the entity flag, then removes the stored
				// record.
				isCollection = false;
				infoListEntity.setCollection(false);
				collectionService.deleteCollection(infoListEntity);
				picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
				MyToast.getInstance().showToast(getString(R.string.favorite_cancle),getActivity());
			}else{
				// Favoriting stores the entity and then sets both flags, so the flag and the
				// button stay in step.
				collectionService.insertCollection(infoListEntity);
				isCollection = true;
				infoListEntity.setCollection(true);
				picture_collect.setBackgroundResource(R.drawable.article_collectbtn_checked);
				MyToast.getInstance().showToast(getString(R.string.favorite_success),getActivity());
			}
			
		} else if (view.getId() == R.id.picture_share) {
			//直接分享
			
			String savepath = Constant.SYSTEM_INFOPICPATH+"coolImage/";
			// Example: titleid "a1" with curPosition 2 gives "a12.png", one file per article and
			// picture.
			String saveName = titleid+curPosition+".png";
			//用户点击了这个分享按钮，把图片保存至本地
			ArticlePicsEntity curorPic = new ArticlePicsEntity();
			// picsList is filled only by the article response. Before it arrives, or with pictures
			// passed as arguments, it is empty, so no image is saved and the description falls back
			// to an empty entity.
			if (picsList != null && picsList.size() > 0) {
				String imageurl = picsList.get(curPosition).getPicUrl();
				curorPic = picsList.get(curPosition);
				// The write runs on a background thread and is skipped if the file already exists,
				// so sharing the same picture again reuses the earlier file.
				saveImage(savepath, saveName, imageurl);
			}
			
			String shareUrl = contentEntity.getDownUrl();
			// A null link becomes "" so getShareContent can measure its length.
			if(shareUrl==null || "".equals(shareUrl)){
				shareUrl = "";
			}
			
			// An empty ArticlePicsEntity has no description; it is shared as an empty text.
			String subtext = curorPic.getTitleSubText();
			String shareContent = getShareContent(subtext == null ? "" : subtext,
					shareUrl);

			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			// contentEntity is an empty ArticleEntity until the article response replaces it.
			oks.setTitle(contentEntity.getTitle());
			oks.setTitleUrl(shareUrl);
			oks.setText(shareContent);
			oks.setImagePath(savepath+saveName);
			oks.setUrl(shareUrl);
			oks.setComment(getActivity().getString(R.string.app_name));
			oks.setSite(getActivity().getString(R.string.app_name));
			oks.setSiteUrl(shareUrl);
			oks.show(getActivity());
		} else if(view.getId()== R.id.picture_oritext){
			// url is set only from the article response, so in plain-gallery mode this shows the
			// no-original toast.
			if(url != null&& url.length() > 0 && !"".equals(url)){
				Intent linkIntent = new Intent(getActivity(),
						WrapFragmentActivity.class);
				Bundle linkbundle = new Bundle();
				linkbundle.putString("hudongurl", url);
				linkbundle.putString("title", "");
				linkbundle.putBoolean("isShowTop", true);
				linkbundle.putInt("backType", 2);
				linkIntent.putExtra("bundle", linkbundle);
				linkIntent.putExtra("type", 9);
				startActivity(linkIntent);
			}else{
				MyToast.getInstance().showToast(getString(R.string.article_no_original),getActivity());
			}
		}

	}
	@Override
	public void onBackPress() {
		// Routes the host's back press through the same logic as the back button.
		onBackPressed();
	}
	/**
	 * A confirmed single tap shows or hides both bars together with matching animations, and
	 * returns true to consume the tap.
	 */
	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener(){
		@Override
		public boolean onSingleTapConfirmed(MotionEvent arg0) {
			if(picbuttom.getVisibility()==View.GONE){
				picbuttom.setVisibility(View.VISIBLE);
				picture_top.setVisibility(View.VISIBLE);
				picbuttom.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.bootom_view_enter));
				picture_top.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_view_enter));
			}else{
				picbuttom.setVisibility(View.GONE);
				picture_top.setVisibility(View.GONE);
				picbuttom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bootom_view_exit));
				picture_top.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_view_exit));

			}
			return true;
		}
	};
	
	/**
	 * Keeps the shared text within 140 characters including the link: a 30-character link leaves
	 * 110 for the description. A link of 137 or more leaves only the "..." of the description.
	 */
	private String getShareContent(String subtext, String shareUrl) {
		int subtextLength = Math.max(140 - shareUrl.length(), 3);
		if (subtext.length() > subtextLength) {
			subtext = subtext.substring(0, subtextLength);
			// A cut ending in "。", "." or "!" is kept whole. Example: a 150-character text with an
			// empty link is cut to 140; if it does not end that way, 137 characters plus "..."
			// remain.
			if(subtext.endsWith("。")||subtext.endsWith(".")||subtext.endsWith("!")){
			}else{
				// The cut text loses its last three characters and gets "..." appended, so the
				// text stays at its limit, which is at least 3.
				subtext = subtext.substring(0, subtext.length()-3);
				subtext=subtext+"...";
			}
		}

		// The link is appended directly after the text, with no separator.
		return subtext + shareUrl;
	}

	/**
	 * Saves the image from the memory cache when a cached bitmap exists, and otherwise through
	 * BitmapUtil.
	 */
	public void saveImage(final String savepath,final String saveName,final String imageurl){
		new Thread(){
			public void run(){
				if (imageurl != null && !"".equals(imageurl)) {
					List<Bitmap> bitmaps = new ArrayList<Bitmap>();
					bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(imageurl,
							ImageLoader.getInstance().getMemoryCache());
					try {
						File file = new File(savepath);
						// Creates the folder before opening the file inside it.
						if (!file.exists()) {
							file.mkdirs();
						}
						File picfile = new File(savepath + saveName);
						// An existing file is left untouched, so the share image is written once
						// per name.
						if(!picfile.exists()){
							if (bitmaps.size() > 0) {
								FileOutputStream fos = null;
							    fos = new FileOutputStream(picfile);
							    // PNG is lossless, so Android ignores the quality value 30 for
							    // this format.
							    bitmaps.get(0).compress(Bitmap.CompressFormat.PNG, 30, fos);
							    fos.flush();
							    fos.close();
							}else{
								BitmapUtil.savePicByBitmap(imageurl,
											savepath, saveName);
							}
						}
					} catch (Exception e) {
						// Failures are only printed; the share dialog has already been opened by
						// the caller.
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
}
