package com.talriria.tool.thepiechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 饼图:setAngles给出各块的角度(度),setStr给出各块的文字,start后重画
 */
public class PinChart extends View {
	private static final int[] COLORS = { Color.rgb(0x75, 0x75, 0x75), Color.rgb(0xD3, 0x2F, 0x2F),
			Color.rgb(0x38, 0x8E, 0x3C), Color.rgb(0xF5, 0x7C, 0x00), Color.rgb(0x15, 0x65, 0xC0),
			Color.rgb(0x7B, 0x1F, 0xA2), Color.rgb(0x00, 0x83, 0x8F), Color.rgb(0x5D, 0x40, 0x37) };
	private static float[] angles = new float[0];
	private String[] labels = new String[0];
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PinChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public static void setAngles(float[] angles) {
		PinChart.angles = angles;
	}

	public void setStr(String[] labels) {
		this.labels = labels;
	}

	// 按给出的角度和文字重画
	public void start(int mode) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) * 0.9f;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		float startAngle = -90;
		for (int i = 0; i < angles.length; i++) {
			if (angles[i] <= 0) {
				continue;
			}
			mPaint.setColor(COLORS[i % COLORS.length]);
			canvas.drawArc(oval, startAngle, angles[i], true, mPaint);
			if (i < labels.length && labels[i].length() > 0) {
				double middle = Math.toRadians(startAngle + angles[i] / 2);
				mPaint.setColor(Color.WHITE);
				canvas.drawText(labels[i], cx + (float) (radius * 0.6 * Math.cos(middle)),
						cy + (float) (radius * 0.6 * Math.sin(middle)) - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
			}
			startAngle += angles[i];
		}
	}
}
