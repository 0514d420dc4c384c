/*
 * Draws two polylines across five equal columns, the daily highs and the daily lows, with a dot
 * and the value at each point. setWeather parses the temperatures, keeps the extremes and asks for
 * a redraw; onDraw draws nothing until setWeather has been called, and yOf places each temperature
 * on the height between two margins.
 */
package com.alralin.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alralin.weather.model.Weather_info_a;
import com.alralin.wxcs.single.App;

/**
 * 天气趋势图: the five days' highs and lows as two lines with their values, scaled to the view's
 * height.
 */
public class TrendPaint extends View {
	private int[] highs, lows;
	/** The highest high and the lowest low of the five days. */
	private int max, min;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TrendPaint(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStrokeWidth(4);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(28);
	}

	public void setWeather(Weather_info_a weather, App app) {
		highs = new int[] { Integer.parseInt(weather.getTempmaxc1()), Integer.parseInt(weather.getTempmaxc2()),
				Integer.parseInt(weather.getTempmaxc3()), Integer.parseInt(weather.getTempmaxc4()),
				Integer.parseInt(weather.getTempmaxc5()) };
		lows = new int[] { Integer.parseInt(weather.getTempminc1()), Integer.parseInt(weather.getTempminc2()),
				Integer.parseInt(weather.getTempminc3()), Integer.parseInt(weather.getTempminc4()),
				Integer.parseInt(weather.getTempminc5()) };
		// Starting from the opposite extremes means the first day always replaces them.
		max = Integer.MIN_VALUE;
		min = Integer.MAX_VALUE;
		for (int i = 0; i < 5; i++) {
			max = Math.max(max, highs[i]);
			min = Math.min(min, lows[i]);
		}
		invalidate();
	}

	/** The y of a temperature: the highest at the top, the lowest at the bottom, a margin kept. */
	public float yOf(int temp) {
		float margin = textPaint.getTextSize() * 1.5f;
		// A span of at least 1 avoids dividing by zero when every high and low is equal. With
		// height 400 and text size 28 the margin is 42; with max 20 and min 10, 15° sits at 42 + 5
		// × 316 / 10 = 200.
		float span = Math.max(max - min, 1);
		return margin + (max - temp) * (getHeight() - 2 * margin) / span;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (highs == null) {
			return;
		}
		// Each high's label sits half a text size above its dot, and each low's label a full text
		// size below its dot.
		drawLine(canvas, highs, Color.rgb(0xFF, 0x98, 0x00), -textPaint.getTextSize() / 2);
		drawLine(canvas, lows, Color.rgb(0x29, 0xB6, 0xF6), textPaint.getTextSize());
	}

	private void drawLine(Canvas canvas, int[] temps, int color, float textOffset) {
		linePaint.setColor(color);
		float step = getWidth() / 5f;
		for (int i = 0; i < 5; i++) {
			// Each point is centred in its column, e.g. a width of 500 gives x = 50, 150, 250,
			// 350, 450; from the second point on, a segment joins it to the previous one.
			float x = step * i + step / 2, y = yOf(temps[i]);
			if (i > 0) {
				canvas.drawLine(x - step, yOf(temps[i - 1]), x, y, linePaint);
			}
			canvas.drawCircle(x, y, 6, linePaint);
			canvas.drawText(temps[i] + "°", x, y + textOffset, textPaint);
		}
	}
}
