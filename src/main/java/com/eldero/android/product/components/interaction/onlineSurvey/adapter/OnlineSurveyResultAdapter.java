/*
 * Turns each survey question into a list row: a title plus one progress bar per answer, showing
 * that answer's share of the question's total. getView reuses a recycled row when one is given,
 * sets the title, and hands the answers and the total to initProgressBar. initProgressBar empties
 * the row's container and inflates a fresh bar for each answer. The list passed to the constructor
 * is kept by reference, so later changes to it show on the next bind.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyAnswerEntity;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyDetailEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class OnlineSurveyResultAdapter extends BaseAdapter{

	private Activity activity;
	private ArrayList<OnlineSurveyDetailEntity> list=new ArrayList<OnlineSurveyDetailEntity>();
	
	// 定义单选的视图类型
	private int radiobuttonType = 0;
	// 定义多选的视图类型
	private int checkboxType = 1;
    public OnlineSurveyResultAdapter(Activity activity, ArrayList<OnlineSurveyDetailEntity> list) {  
        this.activity = activity;  
        this.list = list;  
    }
	public int getCount() {
		return list.size();
	}
	public Object getItem(int position) {
		return list.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		 // The type depends only on position. Position 1 is reported as checkboxType and every
		 // other position as radiobuttonType, whatever kind the question is.
		 if (position ==0){
			 return radiobuttonType;
		 }else if(position ==1){
			 return checkboxType;
		 }else{
			 return radiobuttonType;
		 }
	}
	/**
	 * This must stay 2 because getItemViewType returns 0 and 1, and each view type has to be below
	 * this count for ListView recycling to work.
	 */
	@Override
	public int getViewTypeCount() {
		// 视图类型有两种：单选和多选
		return 2;    
	} 
	public View getView(int position,View convertView,ViewGroup parent){
		OnlineSurveyDetailEntity detailEntity=list.get(position);
		LinearLayout linearLayout;
		TextView titleTxt;
		// Both cases inflate the same layout and fill it the same way. The type only keeps
		// recycled rows of one type apart from rows of the other.
		switch(getItemViewType(position)){
			// 单选
			case 0:
				// A recycled row is reused; its old answer bars are cleared before this question's
				// bars are added.
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(R.layout.online_survey_result_item,null);
				}
				linearLayout=(LinearLayout) ViewHolderUtil.get(convertView,R.id.result_linear);
				titleTxt=(TextView) ViewHolderUtil.get(convertView,R.id.title_txt);
				titleTxt.setText(detailEntity.getTitleName());
				initProgressBar(linearLayout,detailEntity.getAnswerEntities(),detailEntity.getTotal());
				break;
			// 多选
			case 1:
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(R.layout.online_survey_result_item,null);
				}
				linearLayout=(LinearLayout) ViewHolderUtil.get(convertView,R.id.result_linear);
				titleTxt=(TextView) ViewHolderUtil.get(convertView,R.id.title_txt);
				titleTxt.setText(detailEntity.getTitleName());
				initProgressBar(linearLayout,detailEntity.getAnswerEntities(),detailEntity.getTotal());
				break;
			default:
				break;
		}
		return convertView;
	}
	/*
	 * 初始化ProgressBar
	 */
	private void initProgressBar(LinearLayout linearLayout,ArrayList<OnlineSurveyAnswerEntity> list,double totalNum){
		// The "##.0" format keeps one decimal, with a point in every locale, and drops a leading
		// zero. For example, 0.5 becomes ".5", which parseDouble still reads as 0.5.
		DecimalFormat df=new DecimalFormat("##.0",new DecimalFormatSymbols(Locale.US));
		linearLayout.removeAllViews();
		for(int i=0;i<list.size();i++){
			OnlineSurveyAnswerEntity entity=list.get(i);
			View view=LayoutInflater.from(activity).inflate(R.layout.online_survey_result_progressbar, null);
			TextView resultTxt=(TextView)view.findViewById(R.id.result_title);
			// Answers are numbered from 1 in list order, so the first shows "1、" before its title.
			resultTxt.setText(i+1+"、"+entity.getAnswerTitle());
			
    		double answerNum=entity.getAnswerNum();
    		// Example: 50 votes out of 120 gives 41.666..., which is formatted as "41.7". A question
    		// nobody has answered yet shows 0.
    		double rate=totalNum==0?0:(answerNum/totalNum)*100.0;
    		String percent=df.format(rate);
			ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.online_result_pb);
			// The answer's index picks its bar drawable: the first five answers get styles 1 to 5,
			// and every answer from the sixth on shares style 6. Copying the current drawable's
			// bounds keeps the replacement drawn at the same size.
			if(i==0){
				Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style1); 
	        	draw.setBounds(progressBar.getProgressDrawable().getBounds()); 
	        	progressBar.setProgressDrawable(draw); 
			}else if(i==1){
	        	Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style2); 
	        	draw.setBounds(progressBar.getProgressDrawable().getBounds()); 
	        	progressBar.setProgressDrawable(draw); 
			}else if(i==2){
	        	Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style3); 
	        	draw.setBounds(progressBar.getProgressDrawable().getBounds()); 
	        	progressBar.setProgressDrawable(draw); 
			}else if(i==3){
	        	Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style4); 
	        	draw.setBounds(progressBar.getProgressDrawable().getBounds()); 
	        	progressBar.setProgressDrawable(draw); 
			}else if(i==4){
	        	Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style5); 
	        	draw.setBounds(progressBar.getProgressDrawable().getBounds()); 
	        	progressBar.setProgressDrawable(draw); 
			}else{
	        	Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style6); 
	        	draw.setBounds(progressBar.getProgressDrawable().getBounds()); 
	        	progressBar.setProgressDrawable(draw); 
			}
        	// The percent is parsed back from its one-decimal text and multiplied by ten, so the
        	// decimal survives the int cast. For example, "25.0" gives 250, "100.0" gives 1000,
        	// and a zero rate, formatted as ".0", gives 0.
        	progressBar.setProgress((int)(Double.parseDouble(percent)*10));
			linearLayout.addView(view);
		}
	}
}
