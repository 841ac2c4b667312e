/*
 * Lets the user pick a province, then one of its cities, and a vehicle type, from lists that two
 * services load in the background. It then opens CarBreakSearch with the chosen city's rules. Both
 * services answer through one Handler, which fills provinces and carTypes. Each click builds its
 * dialog from whatever those lists hold at the moment of the tap.
 */
package com.eldero.android.product.components.traffic.vehicleViolation.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.traffic.vehicleViolation.model.CarSearchEntity;
import com.eldero.android.product.components.traffic.vehicleViolation.model.CitySecondEntity;
import com.eldero.android.product.components.traffic.vehicleViolation.model.WzcxCityChangerService;
import com.eldero.android.product.components.traffic.vehicleViolation.model.Wzcx_CarType_Service;
import com.eldero.android.product.components.traffic.vehicleViolation.model.Wzcx_CityEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 添加车辆：选择查询城市（先省份后城市）和车辆类型，再到CarBreakSearch输入车牌等号码
 */
public class CarInfomation extends BaseActivity implements View.OnClickListener {

	private Button back, next;
	private TextView car_city, car_type;
	private Handler handler;
	/**可查询的省份（有城市的）*/
	private ArrayList<Wzcx_CityEntity> provinces = new ArrayList<Wzcx_CityEntity>();
	/**
	 * Replaced whole when the type list arrives; until then it is empty and a tap on car_type
	 * shows a dialog with no rows.
	 */
	private ArrayList<CarSearchEntity> carTypes = new ArrayList<CarSearchEntity>();
	/**选中的城市*/
	private CitySecondEntity city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_infomation);
		findViewById();
		initView();
	}

	private void findViewById() {
		back = (Button) findViewById(R.id.back);
		next = (Button) findViewById(R.id.btn_next);
		car_city = (TextView) findViewById(R.id.car_city);
		car_type = (TextView) findViewById(R.id.car_type);
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		// Created without a Looper argument on the main thread, so results are handled there and
		// the lists are only touched on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any other what, such as a failure code, matches neither branch and leaves both
				// lists as they were.
				if (msg.what == 456) { //城市
					for (Wzcx_CityEntity province : (ArrayList<Wzcx_CityEntity>) msg.obj) {
						// Provinces with no city list are dropped, so chooseCity gets no null list
						// from here; e.g. of three provinces where one has null cities, the dialog
						// lists two.
						if (province.getCitySecondEntity() != null) {
							provinces.add(province);
						}
					}
				} else if (msg.what == 123) { //车辆类型
					carTypes = (ArrayList<CarSearchEntity>) msg.obj;
				}
			}
		};
		// Both requests start at once and may answer in either order; until each answers, its list
		// stays empty.
		new WzcxCityChangerService(context, handler).getCityType();
		new Wzcx_CarType_Service(context, handler).getCarType();

		back.setOnClickListener(this);
		next.setOnClickListener(this);
		car_city.setOnClickListener(this);
		car_type.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.car_city) {
			String[] names = new String[provinces.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = provinces.get(i).getProvince();
			}
			new AlertDialog.Builder(this).setTitle("选择省份").setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					chooseCity(provinces.get(which).getCitySecondEntity());
				}
			}).show();
		} else if (v.getId() == R.id.car_type) {
			String[] names = new String[carTypes.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = carTypes.get(i).getCar();
			}
			new AlertDialog.Builder(this).setTitle("车辆类型").setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the label changes; the chosen type is not stored, and the Intent built
					// for the next step carries nothing about it.
					car_type.setText(carTypes.get(which).getCar());
				}
			}).show();
		} else if (v.getId() == R.id.btn_next) {
			// The city is the only required choice; the vehicle type is not checked.
			if (city == null) {
				Toast.makeText(this, "请选择查询城市", Toast.LENGTH_SHORT).show();
			} else {
				// CarBreakSearch按城市的要求显示发动机号、车架号输入框
				Intent intent = new Intent(this, CarBreakSearch.class);
				intent.putExtra("city_code", city.getCity_code());
				intent.putExtra("abbr", city.getAbbr());
				intent.putExtra("engine", city.getEngine());
				intent.putExtra("engineno", city.getEngineno());
				intent.putExtra("classa", city.getClassa());
				// getClassno's value goes out under the key classano, which CarBreakSearch must
				// read by that exact name.
				intent.putExtra("classano", city.getClassno());
				startActivity(intent);
			}
		}
	}

	/**
	 * An empty city list gives a dialog with no rows.
	 */
	private void chooseCity(final ArrayList<CitySecondEntity> citys) {
		String[] names = new String[citys.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = citys.get(i).getCity_name();
		}
		new AlertDialog.Builder(this).setTitle("选择城市").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Picking again overwrites the previous city, so btn_next sends the last choice.
				city = citys.get(which);
				car_city.setText(city.getCity_name());
			}
		}).show();
	}
}
