package com.eldero.android.platform.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.eldero.platform.R;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容。
 */
public class EditTextWithDelete extends EditText {

	private final Drawable deleteIcon;

	public EditTextWithDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		deleteIcon = getResources().getDrawable(R.drawable.edit_delete);
		deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateDeleteIcon();
			}
		});
		updateDeleteIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateDeleteIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			if (event.getX() >= right - deleteIcon.getBounds().width() && event.getX() <= right) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	/** 保留左、上、下的图标，只换右侧的清除图标 */
	private void updateDeleteIcon() {
		Drawable[] drawables = getCompoundDrawables();
		boolean show = isFocused() && getText().length() > 0;
		setCompoundDrawables(drawables[0], drawables[1], show ? deleteIcon : null, drawables[3]);
	}
}
