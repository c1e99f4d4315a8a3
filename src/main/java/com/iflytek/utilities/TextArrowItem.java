/*
 * Wraps a RelativeLayout row that has left text and a click listener, with setters for the
 * right-hand text and right-hand image visibility.
 */
package com.iflytek.utilities;

import android.view.View;
import android.widget.RelativeLayout;

public class TextArrowItem {
	public TextArrowItem(RelativeLayout item, String leftText, View.OnClickListener listener) { init(); }

	private void init() {}

	/**
	 * 设置右侧文字
	 * @param show
	 * @param rightText
	 */
	public void setRightTv(boolean show, String rightText) {}

	public void showRightIv(boolean isShow) {}
}
