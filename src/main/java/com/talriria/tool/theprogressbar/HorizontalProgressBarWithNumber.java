package com.talriria.tool.theprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条,在已完成部分的末尾写出百分比
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float density;

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = context.getResources().getDisplayMetrics().density;
		mPaint.setTextSize(14 * density);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (mPaint.descent() - mPaint.ascent()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float barHeight = 2 * density;
		float gap = 4 * density;
		String text = getProgress() * 100 / getMax() + "%";
		float textWidth = mPaint.measureText(text);
		float reached = Math.min(width * getProgress() / getMax(), width - textWidth - gap);

		canvas.save();
		canvas.translate(getPaddingLeft(), getHeight() / 2);
		mPaint.setColor(Color.rgb(0x15, 0x65, 0xC0));
		if (reached > 0) {
			canvas.drawRect(0, -barHeight / 2, reached, barHeight / 2, mPaint);
		}
		float textStart = Math.max(reached, 0) + (reached > 0 ? gap : 0);
		canvas.drawText(text, textStart, -(mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		float unreachedStart = textStart + textWidth + gap;
		if (unreachedStart < width) {
			mPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
			canvas.drawRect(unreachedStart, -barHeight / 2, width, barHeight / 2, mPaint);
		}
		canvas.restore();
	}
}
