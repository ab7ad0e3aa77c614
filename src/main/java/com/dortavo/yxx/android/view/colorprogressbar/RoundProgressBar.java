/*
 * Draws everything in onDraw from fields the setters fill, reusing one Paint whose style, width,
 * colour and text settings are switched for each part. The ring is centred in the view and inset
 * by half the stroke, so the stroke stays inside the bounds. Only setProgress calls invalidate;
 * the other setters take effect at the next redraw.
 */
package com.dortavo.yxx.android.view.colorprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring whose coloured arc, clockwise from the top, shows progress out of max; inside it the text
 * and, smaller below, the text type.
 */
public class RoundProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int cricleColor = Color.LTGRAY, cricleProgressColor = Color.BLUE, textColor = Color.BLUE;
	private float roundWidth = 10, textSize = 20;
	private boolean textIsDisplayable;
	private String text = "", textType = "";
	private int max = 100, progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// Example: a 200×120 view with roundWidth 10 gives centre (100, 60) and radius 60 − 5 =
		// 55.
		float radius = Math.min(cx, cy) - roundWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(cricleColor);
		canvas.drawCircle(cx, cy, radius, paint);
		// A max of 0 or less skips the arc and avoids dividing by zero; progress above max is
		// clamped to a full circle, and e.g. 25 of 100 sweeps 90 degrees clockwise from −90, the
		// top.
		if (max > 0) {
			paint.setColor(cricleProgressColor);
			RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
			canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, paint);
		}
		if (textIsDisplayable) {
			// Text is filled and centred on cx; its baseline is at cy, so the main text sits just
			// above the centre of the ring.
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(textSize);
			canvas.drawText(text, cx, cy, paint);
			paint.setTextSize(textSize * 0.7f);
			// The type line is 70% of textSize with its baseline one textSize lower; e.g. size 20
			// puts 14-px text at cy + 20.
			canvas.drawText(textType, cx, cy + textSize, paint);
		}
	}

	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextIsDisplayable(boolean textIsDisplayable) {
		this.textIsDisplayable = textIsDisplayable;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextType(String textType) {
		this.textType = textType;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
}
