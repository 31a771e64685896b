/*
 * Draws flat divider rectangles over a RecyclerView's laid-out children with one shared Paint. In
 * VERTICAL_LIST mode each child gets a horizontal bar just below its bottom edge, spanning the
 * list width minus both paddings. In any other mode each child gets a vertical bar to the right of
 * its right edge, spanning the list height. Thickness stays 0, so nothing shows, until
 * setDividerSize is called.
 */
package com.belsario.meeting.business.receipt;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	// 水平ListView
	public static final int HORIZONTAL_LIST = 0;
	// 垂直ListView
	public static final int VERTICAL_LIST = 1;
	// 布局模式
	private int orientation;
	// 分割线颜色
	private int dividerColor;
	// 分割线高度
	private int dividerSize;
	// 左边距
	private int leftPadding;
	// 右边距
	private int rightPadding;
	// 画笔
	private Paint paint;

	/** 
	 * 实例化DividerItemDecoration
	 */
	public DividerItemDecoration() {
		// Defaults to VERTICAL_LIST with no left or right inset.
		this(VERTICAL_LIST, 0, 0);
	}

	/** 
	 * 实例化DividerItemDecoration
	 * 
	 * @param orientation
	 * @param paddingLeft
	 * @param paddingRight
	 */
	public DividerItemDecoration(int orientation, int paddingLeft, int paddingRight) {
		this.orientation = orientation;
		setPadding(paddingLeft, paddingRight);
		paint = new Paint();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v7.widget.RecyclerView.ItemDecoration#onDrawOver(android
	 * .graphics.Canvas, android.support.v7.widget.RecyclerView,
	 * android.support.v7.widget.RecyclerView.State)
	 */
	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Drawing in onDrawOver puts the bars above the children's own content rather than beneath
		// it.
		super.onDrawOver(c, parent, state);

		// 绘制分割线
		if (orientation == VERTICAL_LIST) {
			drawHorizontalDividers(c, parent);
		} else {
			drawVerticalDividers(c, parent);
		}
	}

	/** 
	 * 设置分割线颜色
	 * 
	 * @param color
	 */
	public void setDividerColor(int color) {
		this.dividerColor = color;
		// The color goes onto the shared Paint, so it takes effect on the next draw pass.
		paint.setColor(color);
	}

	/** 
	 * 设置分割线厚度
	 * 
	 * @param dividerSize
	 */
	public void setDividerSize(int dividerSize) {
		this.dividerSize = dividerSize;
	}

	/** 
	 * 绘制垂直方向分割线
	 * 
	 * @param c
	 * @param parent
	 */
	protected void drawVerticalDividers(Canvas c, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Bars start after the child's right margin; for example, right edge 300, rightMargin
			// 8 and size 2 give a bar from x=308 to x=310.
			final int left = child.getRight() + params.rightMargin;
			final int right = left + dividerSize;
			c.drawRect(left, top, right, bottom, paint);
		}
	}

	/** 
	 * 绘制水平方向分割线
	 * 
	 * @param c
	 * @param parent
	 */
	protected void drawHorizontalDividers(Canvas c, RecyclerView parent) {
		// Insets from setPadding add to the list's own padding; for example, paddingLeft 16 plus
		// leftPadding 10 starts every bar at x=26.
		final int left = parent.getPaddingLeft() + leftPadding;
		final int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// With bottom 200, bottomMargin 4 and size 2, the bar covers y=204 to y=206.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + dividerSize;
			c.drawRect(left, top, right, bottom, paint);
		}
	}

	/** 
	 * 设置边距
	 * 
	 * @param left
	 * @param right
	 */
	public void setPadding(int left, int right) {
		this.leftPadding = left;
		this.rightPadding = right;
	}
}
