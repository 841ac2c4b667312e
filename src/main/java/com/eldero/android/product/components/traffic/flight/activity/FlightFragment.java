/*
 * Menu screen for flight features: a list of three fixed entries whose taps open route search,
 * flight search or an airport list activity. onCreateView inflates the layout and records whether
 * the host is a SlideMenuActivity and whether the fragment is nested. onActivityCreated then binds
 * the views, styles the back button and top bar from those two flags, and wires the list and
 * buttons. The row order built in FlightData must match the positions handled in the item click
 * switch.
 */
package com.eldero.android.product.components.traffic.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.traffic.flight.adapter.FlightAdapter;
import com.eldero.android.product.components.traffic.flight.model.FlightEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class FlightFragment extends Fragment implements View.OnClickListener {
    /**
     * Set by onCreateView; every view lookup in findViewById goes through it.
     */
    protected View root;

    protected String title;
    /**
     * isShowTop ends true only for a fragment with no parent, and isShowMenu only when the host is
     * a SlideMenuActivity; onCreateView overwrites both defaults.
     */
    protected boolean isShowTop = true;
    protected boolean isShowMenu = true;

    public RelativeLayout top_rl;
    private Button back;
    private TextView top_text;
    public Button settingBtn;
    private FlightAdapter flightAdapter;
    /**
     * Backing list shared with FlightAdapter; the click handler reads titles from it by index.
     */
    private ArrayList<FlightEntity> list = new ArrayList<FlightEntity>();
    private ListView FlightList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.flight_home, container, false);
        if (getActivity() instanceof SlideMenuActivity) {
            isShowMenu = true;
        } else {
            isShowMenu = false;
        }
        if (getParentFragment() == null) {
            isShowTop = true;
        } else {
            isShowTop = false;
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById();
        initView();
    }

    private void findViewById() {
        // top_rl comes from the platform's R class, the other ids from this app's R.
        top_rl = (RelativeLayout) root.findViewById(com.eldero.platform.R.id.top_rl);
        back = (Button) root.findViewById(R.id.top_back_btn);
        top_text = (TextView) root.findViewById(R.id.top_title_txt);
        settingBtn = (Button) root.findViewById(R.id.top_setting_btn);
        FlightList = (ListView) root.findViewById(R.id.flight_listview);

        if (isShowMenu) {
            back.setBackgroundResource(R.drawable.top_backbtn_selector);
        } else {
            back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
            settingBtn.setVisibility(View.GONE);
        }
        // Runs in both modes, so the settings button ends hidden whichever branch ran above.
        settingBtn.setVisibility(View.GONE);
        if (isShowTop) {
            top_rl.setVisibility(View.VISIBLE);
        } else {
            top_rl.setVisibility(View.GONE);
        }
        title = "航班动态";
        top_text.setText(title);
    }

    private void initView() {

        // The list is filled before the adapter is made, so the adapter starts with all three
        // rows.
        FlightData();
        flightAdapter = new FlightAdapter(list, getActivity());
        FlightList.setAdapter(flightAdapter);

        FlightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent();
                @SuppressWarnings("rawtypes")
                Class TargetClass = null;
                // Positions 0 and 1 take their title from the matching list entry. Position 2 uses
                // a fixed title plus "from" = "Airport" for CityList. Any other position leaves
                // TargetClass null, and nothing is started.
                switch (position) {
                    case 0:
                        intent.putExtra("title", list.get(0).getClassname());
                        TargetClass = RouteSearch.class;
                        break;
                    case 1:
                        intent.putExtra("title", list.get(1).getClassname());
                        TargetClass = FlightSearch.class;
                        break;
                    case 2:
                        intent.putExtra("title", "机场列表");
                        intent.putExtra("from", "Airport");
                        TargetClass = CityList.class;
                        break;
                }
                if (TargetClass != null) {
                    intent.setClass(getActivity(), TargetClass);
                    startActivity(intent);
                }
            }
        });
        back.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
    }


    /**
     * Builds the rows route query, flight query and airport introduction, in that order and with
     * one shared icon; the click switch depends on this order.
     */
    public void FlightData() {
        // The view may be made again on the same instance, so the rows are filled afresh.
        list.clear();
        FlightEntity name1 = new FlightEntity();
        name1.setClassname("航线查询");
        name1.setClassimage(R.drawable.flight_fly);
        list.add(name1);

        FlightEntity name2 = new FlightEntity();
        name2.setClassname("航班查询");
        name2.setClassimage(R.drawable.flight_fly);
        list.add(name2);

        FlightEntity name3 = new FlightEntity();
        name3.setClassname("机场简介");
        name3.setClassimage(R.drawable.flight_fly);
        list.add(name3);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back_btn) {
            // With a slide-menu host, back opens the menu instead of closing; otherwise it
            // finishes the host activity. The cast is reached only when isShowMenu is set, and
            // onCreateView set it from the same instanceof test.
            if (isShowMenu) {
                SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
                slideMenuActivity.showMenu();
            } else {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.top_setting_btn) {
            // Checked again here because the settings click listener is attached in both modes.
            if (getActivity() instanceof SlideMenuActivity) {
                SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
                homeActivity.showSecondaryMenu();
            }
        }
    }


}
