/*
 * Draws a horizontal score bar as up to three rounded rectangles: a gray background across the
 * full measured size, then two bars from the left edge whose lengths are grPoint and bjfPoint
 * scaled against maxPoint. The setters only store values. onMeasure caches the view size in mWidth
 * and mHeight, and onDraw reads the size and the scores on every pass. The scores must therefore
 * be set before the view draws, and a later change needs invalidate() from the caller before it
 * shows.
 */
package com.dortavo.yxx.android.view.colorprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dortavo.yxx.android.R;

public class ColorProgressBar extends View {
	
    private Paint mPaint;
    
	private int mWidth; // 控件本身宽度
	private int mHeight; // 控件本身高度
	
	private float maxPoint;
	private float bjfPoint;
	private float grPoint;
	
	/**
	 * Pixels per score point, recomputed in every onDraw; for example, width 300 and maxPoint 100
	 * give 3.
	 */
	private float pixelsPerPoint;
	
	private float grRight,bjfRight;
    
	public ColorProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ColorProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ColorProgressBar(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
       
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//圆角矩形的圆角半径
		int rx=(int)getContext().getResources().getDimension(R.dimen.myprogressbar_cornerRadius); 
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);

		mPaint.setColor(getResources().getColor(R.color.progressbar_gray));
		RectF bgRect = new RectF();
		bgRect.left = 0;
		bgRect.right = mWidth;
		bgRect.top = 0;
		bgRect.bottom = mHeight;
		canvas.drawRoundRect(bgRect, rx, rx, mPaint);
		
		// maxPoint must be set to a positive value before the first draw, so that this scale is
		// finite and the bar lengths are usable.
		pixelsPerPoint=mWidth/maxPoint;
		
		grRight=grPoint*pixelsPerPoint;
		bjfRight=bjfPoint*pixelsPerPoint;
		
		RectF grRect = new RectF();
		grRect.left = 0;
		grRect.right = grRight;
		grRect.top = 0;
		grRect.bottom = mHeight;
		RectF bjfRect = new RectF();
		bjfRect.left = 0;
		bjfRect.right = bjfRight;
		bjfRect.top = 0;
		bjfRect.bottom = mHeight;
		// The longer bar is drawn first so the shorter one stays visible on top. Example: maxPoint
		// 100, width 300, grPoint 60 and bjfPoint 80 give bjfRight 240 and grRight 180, so orange
		// covers 0–240 and blue covers 0–180 over it.
		if(bjfPoint>grPoint){
			mPaint.setColor(getResources().getColor(R.color.progressbar_orange));
			canvas.drawRoundRect(bjfRect, rx, rx, mPaint);
			mPaint.setColor(getResources().getColor(R.color.progressbar_blue));
			canvas.drawRoundRect(grRect, rx, rx, mPaint);
		}else{
			mPaint.setColor(getResources().getColor(R.color.progressbar_blue));
			canvas.drawRoundRect(grRect, rx, rx, mPaint);
			mPaint.setColor(getResources().getColor(R.color.progressbar_orange));
			canvas.drawRoundRect(bjfRect, rx, rx, mPaint);
		}
		
	}
	
	//设置最大分数
	public void setMaxPoint(float maxPoint){
		this.maxPoint=maxPoint;
	}
	//设置班级分
	public void setBjfPoint(float bjfPoint){
		this.bjfPoint=bjfPoint;
	}
	//设置个人分
	public void setGrPoint(float grPoint){
		this.grPoint=grPoint;
	}
	//获取最大分数
	public float getMaxPoint(){
		return maxPoint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured sizes are kept for onDraw, which spans the background and bars over the
		// whole size without taking padding into account.
		mWidth = getMeasuredSize(widthMeasureSpec, true);
		mHeight = getMeasuredSize(heightMeasureSpec, false);
		setMeasuredDimension(mWidth, mHeight);
	}

	/**
	 * EXACTLY returns the spec size. Any other mode returns the current size plus padding, which
	 * is just the padding before the first layout. AT_MOST then limits it to the spec size.
	 */
	private int getMeasuredSize(int length, boolean width) {
		int mode = MeasureSpec.getMode(length);
		int size = MeasureSpec.getSize(length);
		int padding = width ? getPaddingLeft() + getPaddingRight()
				: getPaddingTop() + getPaddingBottom();
		int retSize = 0;
		if (mode == MeasureSpec.EXACTLY) {
			retSize = size;
		} else {
			retSize = width ? getWidth() + padding : getHeight() + padding;
			if (mode == MeasureSpec.AT_MOST) {
				retSize = Math.min(retSize, size);
			}
		}
		return retSize;
	}
	
}
