/*
 * Entry form for a traffic violation query. The intent extras say whether the city needs the
 * engine number (engine) and the frame number (classa), and how many trailing characters to enter
 * (engineno, classano), where "0" means the full number. parpreParams hides rows that are not
 * needed and sets input hints; onClick checks the plate and each required number in turn, toasting
 * the first failure. When all checks pass, it starts CarBreakResult with only the identifiers the
 * city uses, plus engine, classa and a title.
 */
package com.eldero.android.product.components.traffic.vehicleViolation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.sdgzt.jmportal.activity.R;

@SuppressLint("CutPasteId")
public class CarBreakSearch extends BaseActivity implements View.OnClickListener  {
	
	private Button back,check_btn;
	private EditText text_paihao,text_fadongji,text_chejiahao;
	private TextView car_land;
	/**
	 * engine, classa, engineno and classano are the city rule strings from the intent; the rest
	 * are user input or pass-through values.
	 */
	private String chepaihao,fadongji,chejiaohao,engine,classa,classano,engineno,city_code,abbr;
	private RelativeLayout fadongji_relativeLayout,chejia_relativeLayout;	
	private View view2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_break_serach);
		findViewById();
		parpreParams();
		initView();
	}

	/**
	 * 获取控件id
	 */
	private void findViewById() {
		back = (Button) findViewById(R.id.back);
		check_btn = (Button) findViewById(R.id.btn_search);
		text_paihao = (EditText) findViewById(R.id.edit_chepai);
		car_land = (TextView) findViewById(R.id.car_land);
		text_fadongji = (EditText) findViewById(R.id.edit_fadongji);
		text_chejiahao = (EditText) findViewById(R.id.edit_chejiahao);
		view2 = findViewById(R.id.view2);
		chejia_relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_02);
		fadongji_relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_03);
		
	}
	
	/**
	 * 获取数据
	 */
	private void parpreParams() {
		Intent intent = this.getIntent();
		engine = intent.getStringExtra("engine");
		engineno = intent.getStringExtra("engineno");
		
		
		classa = intent.getStringExtra("classa");
		classano = intent.getStringExtra("classano");
		city_code = intent.getStringExtra("city_code");
		abbr = intent.getStringExtra("abbr");
		car_land.setText(abbr);
		if("0".equals(engine)) {
			fadongji_relativeLayout.setVisibility(View.GONE);
		} else {
			if("0".equals(engineno)) {
				text_fadongji.setHint("请输入完整发动机号");
			} else {
				// E.g. engineno "6" gives a hint asking for the last 6 characters of the engine
				// number.
				text_fadongji.setHint("请输入发动机号后"+engineno+"位");
			}
		}
		//车架号
		if("0".equals(classa)) {
			chejia_relativeLayout.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
		} else {
			if("0".equals(classano)) {
				text_chejiahao.setHint("请输入完整车架号");
			} else {
				text_chejiahao.setHint("请输入车架号后"+classano+"位");
			}
		}
		
	}
	
	private void initView() {
		back.setOnClickListener(this);
		check_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back) {
			finish();
		} else if(v.getId() == R.id.btn_search) {
			Intent intent = new Intent();
			
			// Both lengths are parsed on every search tap, even for a hidden field, so both extras
			// must hold integer strings.
			int classanoLength = Integer.valueOf(classano);
			int engineLength =  Integer.valueOf(engineno);
			chepaihao = text_paihao.getText().toString().trim();
			fadongji = text_fadongji.getText().toString().trim();
			chejiaohao = text_chejiahao.getText().toString().trim();
			
			//车牌号必填，其它号输入条件给出
			if("0".equals(engine)) {//没发动机号
				//判断车牌号的输入内容
				if("".equals(chepaihao)){
					Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
				} else if(chepaihao.length()<6&&chepaihao.length()>0) {//不能为0至6之间
					Toast.makeText(this, "请输入完整六位车牌号", Toast.LENGTH_SHORT).show();
				} else if(!"0".equals(classa) && "".equals(chejiaohao)) {//车架号也不要时只查车牌号
					Toast.makeText(this, "请输入车架号", Toast.LENGTH_SHORT).show();
				} else if(!"0".equals(classa) && chejiaohao.length() != classanoLength && classanoLength != 0){
					Toast.makeText(this, "请输入车架号后"+classano+"位", Toast.LENGTH_SHORT).show();
				} else {
					// The engine number is left out, so CarBreakResult reads it as null.
					Bundle bundle = new Bundle();
					bundle.putString("city_code", city_code);
					bundle.putString("abbr", abbr);
					bundle.putString("chepaihao", chepaihao);
					bundle.putString("chejiaohao", chejiaohao);
					
					bundle.putString("engine", engine);
					bundle.putString("classa", classa);
					
					// The result screen title is the region abbreviation followed by the plate.
					bundle.putString("title", abbr+chepaihao);
					intent.putExtras(bundle);
					intent.setClass(this, CarBreakResult.class);
					startActivity(intent);
				}
			} else {//有发动机号
				// Engine number required, frame number not: only plate and engine number are
				// checked.
				if("0".equals(classa)) {
					if("".equals(chepaihao)){
						Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
					}  else if(chepaihao.length()<6&&chepaihao.length()>0) {//不能为0至6之间
						Toast.makeText(this, "请输入完整六位车牌号", Toast.LENGTH_SHORT).show();
					} else if("".equals(fadongji)){
						Toast.makeText(this, "请输入发动机号", Toast.LENGTH_SHORT).show();
					} else if(fadongji.length() != engineLength && engineLength != 0){
						Toast.makeText(this, "请输入发动机号后"+engineno+"位", Toast.LENGTH_SHORT).show();
					} else {
						// The frame number is left out of the bundle in this branch.
						Bundle bundle = new Bundle();
						bundle.putString("city_code", city_code);
						bundle.putString("abbr", abbr);
						bundle.putString("chepaihao", chepaihao);
						bundle.putString("fadongji", fadongji);
						
						bundle.putString("engine", engine);
						bundle.putString("classa", classa);
						
						bundle.putString("title", abbr+chepaihao);
						intent.putExtras(bundle);
						intent.setClass(this, CarBreakResult.class);
						startActivity(intent);
					}
				} else {//有车架号和发动机号
					//判断车牌号
					if("".equals(chepaihao)){
						Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
					}  else if(chepaihao.length()<6&&chepaihao.length()>0) {//不能为0至6之间
						Toast.makeText(this, "请输入完整六位车牌号", Toast.LENGTH_SHORT).show();
					} else if("".equals(chejiaohao)) {
						Toast.makeText(this, "请输入车架号", Toast.LENGTH_SHORT).show();
					} else if(chejiaohao.length() != classanoLength && classanoLength != 0){
						Toast.makeText(this, "请输入车架号后"+classano+"位", Toast.LENGTH_SHORT).show();
					} else if("".equals(fadongji)) {
						Toast.makeText(this, "请输入发动机号", Toast.LENGTH_SHORT).show();
					} else if(fadongji.length() != engineLength && engineLength != 0){
						Toast.makeText(this, "请输入发动机号后"+engineno+"位", Toast.LENGTH_SHORT).show();
					} else {
						// All three identifiers are passed on to CarBreakResult.
						Bundle bundle = new Bundle();
						bundle.putString("city_code", city_code);
						bundle.putString("abbr", abbr);
						bundle.putString("chepaihao", chepaihao);
						bundle.putString("chejiaohao", chejiaohao);
						bundle.putString("fadongji", fadongji);
						
						bundle.putString("engine", engine);
						bundle.putString("classa", classa);
						
						bundle.putString("title", abbr+chepaihao);
						intent.putExtras(bundle);
						intent.setClass(this, CarBreakResult.class);
						startActivity(intent);
					}
				}
			}
			
			
		}
	} 
}
