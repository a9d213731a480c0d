/*
 * Draws a field of hues left to right that darkens toward black at the bottom, and marks the
 * stored colour with a white ring. Touches turn the finger position into a fully saturated colour
 * that is stored through setColor, whose invalidate triggers a redraw of the marker.
 */
package brasara.dmx4allremote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A field of colours, hue across and brightness down, with a marker at the
 * current colour. A touch picks the colour drawn there, lifting the finger clicks.
 */
public class RGBColorPicker extends View {

	/**
	 * Red repeats at both ends so the gradient runs the full hue circle from 0 to 360 degrees.
	 */
	private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int color;

	public RGBColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int newColor) {
		color = newColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		float[] hsv = new float[3];

		paint.setStyle(Paint.Style.FILL);
		paint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, w, h, paint);
		// Overlay fades to black downward, so row y shows value 1 - y/h, matching onTouchEvent.
		paint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, w, h, paint);

		//Marker at the current colour
		Color.colorToHSV(color, hsv);
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		// Saturation is ignored; hue 120 and value 0.5 on a 360x200 view give centre (120, 100).
		canvas.drawCircle(w * hsv[0] / 360f, h * (1f - hsv[2]), 12, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Clamping keeps hue within 0..360 and value within 0..1 when the finger leaves the view.
		float x = Math.max(0, Math.min(event.getX(), getWidth()));
		float y = Math.max(0, Math.min(event.getY(), getHeight()));

		setColor(Color.HSVToColor(new float[] { 360f * x / getWidth(), 1f, 1f - y / getHeight() }));
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}
}
