/*
 * Checks that fader drags and colour picks show on screen and reach the device's channel levels,
 * and that levels carry across when the ViewFlipper swaps between the fader page (child 0) and the
 * colour page (child 1).
 */
package brasara.dmx4allremote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;

public class FaderAndColourTest extends EditorTestBase {

	void drag(int id, float part) {
		VerticalSeekBar fader = view(id);
		// VerticalSeekBar maps y to max - (int)(max * y / height); with max 255 and y at a quarter
		// of the height that gives 255 - 63 = 192.
		touch(fader, MotionEvent.ACTION_DOWN, 5, fader.getHeight() * part);
		touch(fader, MotionEvent.ACTION_UP, 5, fader.getHeight() * part);
	}

	void pick(float x, float y) {
		RGBColorPicker picker = view(R.id.viewRGBColorPicker);
		touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() * x, picker.getHeight() * y);
		touch(picker, MotionEvent.ACTION_UP, picker.getWidth() * x, picker.getHeight() * y);
	}

	@Test
	public void draggingAFaderShowsAndSendsItsLevel() throws Exception {
		launch(2, 6);

		drag(R.id.vertical_fader_01, 0.25f);

		assertEquals("192", ((TextView) view(R.id.progressText01)).getText().toString());
		await(() -> device.level[0] == 192);
		assertArrayEquals(new int[] { 192, 0, 0, 0, 0, 0 }, levels());
	}

	@Test
	public void pickedColourGoesToTheCheckedGroupAndOffClearsIt() throws Exception {
		launch(2, 6);
		swipe(300, 100);

		// The top-left corner gives pure red, which lands on channel 0, the first channel of the
		// group checked at launch.
		pick(0, 0);
		await(() -> device.level[0] == 255);
		assertArrayEquals(new int[] { 255, 0, 0, 0, 0, 0 }, levels());

		// Unchecking group 1 and checking group 2 sends later picks to channels 3-5, leaving
		// channel 0 at 255.
		view(R.id.toggleGroup1).performClick();
		view(R.id.toggleGroup2).performClick();
		pick(0.4f, 0.5f);
		int color = ((RGBColorPicker) view(R.id.viewRGBColorPicker)).getColor();
		// A non-zero green keeps the wait below from passing on the level's initial 0.
		assertNotEquals(0, Color.green(color));
		await(() -> device.level[4] == Color.green(color));
		assertArrayEquals(new int[] { 255, 0, 0, Color.red(color), Color.green(color), Color.blue(color) }, levels());

		view(R.id.imageOffButton).performClick();
		await(() -> device.level[4] == 0);
		assertArrayEquals(new int[] { 255, 0, 0, 0, 0, 0 }, levels());
	}

	@Test
	public void swipeCarriesTheLevelsBetweenFadersAndColours() throws Exception {
		launch(2, 6);
		ViewFlipper flipper = view(R.id.editorView);
		swipe(100, 300);
		assertEquals(0, flipper.getDisplayedChild());

		drag(R.id.vertical_fader_02, 0.25f);
		swipe(300, 100);
		assertEquals(1, flipper.getDisplayedChild());
		// 192 on channel 1 is group 1's green: 0xC0 = 192, so the picker shows 0xFF00C000.
		assertEquals(0xFF00C000, ((RGBColorPicker) view(R.id.viewRGBColorPicker)).getColor());

		pick(0, 0);
		swipe(100, 300);
		assertEquals(0, flipper.getDisplayedChild());
		assertArrayEquals(new int[] { 255, 0, 0, 0, 0, 0 }, faderLevels());
		assertEquals("255", ((TextView) view(R.id.progressText01)).getText().toString());
	}
}
