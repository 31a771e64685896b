/*
 * Adds only the two-argument constructor that layout inflation calls to ToggleButton; isChecked is
 * what the receipt screen and the tests read as the attendance choice.
 */
package com.belsario.meeting.business.receipt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * 是否出席的切换按钮：选中为出席，未选中为不出席，两种状态的文字由布局给出
 */
public class SwitchButton extends ToggleButton {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
