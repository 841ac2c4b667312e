/*
 * Shows a placeholder page whose title comes from the "title" argument, falling back to the app
 * name. Its two header buttons open the left or right menu of the hosting SlideMenuActivity.
 */
package com.eldero.android.product.components.base.indexFrame.slidingMenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.sdgzt.jmportal.activity.R;

/**
 * 首页中间的默认页面：频道内容未打开或类型未知时显示，标题栏两侧按钮打开左右菜单。
 */
public class SlideMainFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.slide_main_fragment, container, false);
		Bundle bundle = getArguments();
		String title = bundle != null ? bundle.getString("title") : null;
		((TextView) root.findViewById(R.id.slide_main_title))
				.setText(title != null ? title : getString(R.string.app_name));
		root.findViewById(R.id.slide_main_menu).setOnClickListener(this);
		root.findViewById(R.id.slide_main_user).setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		// Outside a SlideMenuActivity there are no menus, so either button closes the host. Inside
		// one, the menu button opens the primary menu and any other view, here the user button,
		// opens the secondary one.
		if (!(getActivity() instanceof SlideMenuActivity)) {
			getActivity().finish();
		} else if (v.getId() == R.id.slide_main_menu) {
			((SlideMenuActivity) getActivity()).showMenu();
		} else {
			((SlideMenuActivity) getActivity()).showSecondaryMenu();
		}
	}
}
