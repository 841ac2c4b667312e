/*
 * Draws the 27 index letters in equal vertical slots and maps each touch's y position to a slot.
 * onTouchEvent updates the chosen index and notifies the listener and the optional dialog only
 * when the slot changes, and onDraw highlights the chosen slot in blue bold. Up or cancel clears
 * the choice, removes the grey background and hides the dialog.
 */
package com.eldero.android.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：A-Z 和 #。手指按下或滑过某个字母时回调该字母，并在 setTextView 给的提示框里显示它，
 * 抬起时提示框隐藏。
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	private TextView textDialog;
	/** 当前按住的字母，-1 表示没有 */
	private int choose = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 scaled pixels, so the letter size follows the user's font-size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 按住字母时显示该字母的提示框 */
	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets height/27 and its baseline sits three quarters down its slot. For
		// example, a 540 px bar gives 20 px slots and 'B' (index 1) is drawn at y = 35.
		float letterHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x1E, 0x6F, 0xD9) : Color.rgb(0x55, 0x55, 0x55));
			paint.setFakeBoldText(i == choose);
			canvas.drawText(LETTERS[i], getWidth() / 2f, letterHeight * i + letterHeight * 0.75f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
		// Slot from touch y: with a 540 px height, y = 100 gives 100/540*27 = 5, which is 'F'. A
		// finger dragged above or below the view gives an index outside 0..26, and that index is
		// ignored.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		// Callbacks fire only when the slot changes, so sliding within one letter does not repeat
		// them.
		if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textDialog != null) {
				textDialog.setText(LETTERS[index]);
				textDialog.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		// Consumes every event so that moves and the final up keep coming to this view.
		return true;
	}
}
