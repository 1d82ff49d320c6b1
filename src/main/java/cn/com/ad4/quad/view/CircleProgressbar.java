/*
 * A TextView that draws a filled circle with a seconds countdown in its centre and an arc that
 * grows by one step each second. start posts tickRunnable, which moves progress by one, notifies
 * the ProgressListener, messages the Handler to set the remaining seconds as text, redraws and
 * reposts itself. onDraw sizes the arc from progress relative to totalTime in whole seconds.
 * setTotalTime should come before start, since it sets both the limit the tick checks and the
 * first text shown.
 */
package cn.com.ad4.quad.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * [圆形进度条控件]
 */
public final class CircleProgressbar extends TextView {

	private int ringColor = 0x90000000;
	private int startValue = 0;

	private ColorStateList fillColors = ColorStateList
			.valueOf(0x90000000);
	private int currentFillColor = 0xfff5f5f5;
	private int strokeColor = 0xffffffff;
	private int strokeWidth = 4;
	private Paint paint = new Paint();
	private RectF arcRect = new RectF();

	/**
	 * [当前进位]
	 */
	private int progress = 0;

	private ProgressType progressType = ProgressType.COUNT;
	/**
	 * [默认时间为3000毫秒]
	 */
	private long totalTime = 3000;
	private Rect drawingRect = new Rect();

	private ProgressListener listener;

	/**
	 * [上次数值]
	 */
	private int lastValue = 0;

	private Handler handler;

	/**
	 * [进度类型枚举]
	 */
	public enum ProgressType {
		/**
		 * [计数]
		 */
		COUNT,

		/**
		 * [递减]
		 */
		COUNT_BACK;
	}

	public CircleProgressbar(Context context) {
		this(context, null);

		// Only this public constructor creates the Handler; tickRunnable sends it what 1 to
		// refresh the text.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					// Shows seconds left and never goes below zero: with totalTime 3000 and
					// progress 1 the text is 2, and from progress 3 on it is 0.
					if(totalTime / 1000 - progress > 0) {
						setText(totalTime / 1000 - progress + "");
					}else {
						setText("0");
					}
				}
			}
		};
	}

	private CircleProgressbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private CircleProgressbar(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is not forwarded; the superclass always receives 0.
		super(context, attrs, 0);
	}


	/**
	 * [进度条跳转到指定值]
	 * 
	 * @param progress
	 *            要设置的值
	 */
	public void setProgress(int progress) {
		// Clamped to 0 through 100, while onDraw reads it against totalTime in seconds: 3 of 6
		// seconds gives a half turn.
		progress = clamp(progress);

		this.progress = progress;
		invalidate();
	}
	/**
	 * 获取当前进度
	 */
	public  int getProgress(){
		return  progress;
	}


	/**
	 * [设置倒计时的时间]
	 * 
	 * @param totalTime
	 *            设置的时间数
	 */
	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
		// Integer division, so 3500 ms shows 3 and anything under 1000 ms shows 0.
		setText(totalTime / 1000+"");
		invalidate();

	}

	/**
	 * [设置进度监听接口]
	 * 
	 * @param listener
	 *            ProgressListener
	 */
	public void setOnProgressListener(ProgressListener listener) {
		this.listener = listener;
	}

	/**
	 * [立刻开始画圆环]
	 */
	public void start() {
		// Removing first keeps repeated start calls from running two tick chains at once.
		removeCallbacks(tickRunnable);
		post(tickRunnable);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		getDrawingRect(drawingRect);
		int radius;
		// Half the smaller side keeps the circle inside the view: a 100 by 80 rect gives radius
		// 40.
		if(drawingRect.height() > drawingRect.width()){
			radius = drawingRect.width();
		}else{
			radius = drawingRect.height();
		}
		radius = radius / 2 ;
		int centerX = drawingRect.centerX();
		int centerY = drawingRect.centerY();

		// draw fill circle
		int fillColor = fillColors.getColorForState(getDrawableState(), 0);
		Paint paint = this.paint;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		canvas.drawCircle(centerX, centerY, radius, paint);

		// draw stroke circle
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		paint.setColor(ringColor);
		canvas.drawCircle(centerX, centerY, radius, paint);

		//绘制文字
		Paint textPaint = this.getPaint();
		textPaint.setColor(Color.WHITE);
		//设置抗锯齿模式
		textPaint.setAntiAlias(true);
		//设置字体居中
		textPaint.setTextAlign(Paint.Align.CENTER);

		float x = centerX;
		//计算绘制文字的基线
		float y = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(this.getText().toString(), x, y, textPaint);

		//draw stroke
		paint.setColor(strokeColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		// With strokeWidth 4 the arc box is inset 2 on each side, 6 at the top and 10 at the
		// bottom.
		arcRect.set(drawingRect.left + 2, drawingRect.top + strokeWidth + 2,
				drawingRect.right - 2, drawingRect.bottom - 2
						- (strokeWidth << 1));

		// Starts at the top and sweeps counterclockwise: totalTime 3000 and progress 1 give -360 /
		// 3 = -120 degrees, a third of the ring.
		canvas.drawArc(arcRect, -90, -360 * progress
				/ (totalTime / 1000f), false, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int def = 0;
		final int min = 4;

		// Padding is four stroke widths, 16 by default; a 60 by 40 measure becomes a 76 by 76
		// square.
		final int padding = (def + strokeWidth) * min;

		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		final int diameter = w > h ? w : h;

		int realSize = diameter + padding;

		setMeasuredDimension(realSize, realSize);
	}

	/**
	 * Steps progress by one and reposts every 1000 ms while the new value stays between 0 and
	 * totalTime in whole seconds. Otherwise progress is clamped to 0 to 100 and the chain stops.
	 */
	private Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			// Dropping any pending copy leaves this tick as the only one scheduled.
			removeCallbacks(this);
			int currentValue = 0;
			switch (progressType) {
			case COUNT:
				progress += 1;
				currentValue = progress;
				break;

			case COUNT_BACK:
				progress -= 1;
				currentValue = progress;
				break;

			default:
				break;
			}

			// Tests the new value: counting up with totalTime 3000 runs ticks 1, 2 and 3; the
			// fourth reaches 4, fails, and the chain stops without reposting.
			if (currentValue >= 0 && currentValue <= totalTime / 1000) {
				if (listener != null) {
					listener.onProgress(progress);
				}
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
				invalidate();
				postDelayed(this, 1000);
			
			}else {
				// Counting back from 0 gives -1, which is clamped to 0.
				progress = clamp(progress);
			}
		}
	};

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Redraws only when a state change alters the fill colour.
		int fillColor = fillColors.getColorForState(getDrawableState(), 0);
		if (currentFillColor != fillColor) {
			currentFillColor = fillColor;
			invalidate();
		}
	}

	private static int clamp(int value) {
		if (value > 100) {
			value = 100;
		} else if (value < 0) {
			value = 0;
		}
		return value;
	}

	/**
	 * [进度监听接口]
	 */
	public interface ProgressListener {
		/**
		 * [进度监听中]
		 * 
		 * @param progress
		 *            当前进度
		 */
		void onProgress(int progress);
	}
}
