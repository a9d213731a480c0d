package brasara.dmx4allremote;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.StringReader;
import java.io.StringWriter;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/* Starts the device stand-in and the editor as Android starts it, with its three extras */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestBase {

	/* Program 3 (position 2): "Show" with two steps, fade;wait;ch1..ch6 */
	static final String SHOW = "P003C000L010C001L020C002L030C003L040C004L050C005L060U+0001500020"
			+ "C000L001C001L002C002L003C003L004C004L005C005L006U+0000000030Us" + "Show\r\nC000L000C001L000C002L000C003L000C004L000C005L000";
	/**
	 * U? answer for SHOW: each line is fade;wait in tenths of a second, then the six levels that
	 * were live when that U+ arrived. SHOW ends by zeroing channels 0-5, so tests begin with every
	 * live level at 0 while the steps keep 10..60 and 1..6.
	 */
	static final String SHOW_STEPS = "\fShow\r\n15;20;10;20;30;40;50;60;\r\n0;30;1;2;3;4;5;6;\r\n";

	DMX4ALLDevice device;
	ActivityController<UserStepEditorActivity> controller;
	UserStepEditorActivity activity;

	@Before
	public void startDevice() throws Exception {
		device = new DMX4ALLDevice();
		device.start(10001);
		// Fed straight into serve() rather than over a socket, so program 3 and its steps exist
		// before the activity connects.
		send(SHOW);
	}

	@After
	public void stop() throws Exception {
		if (controller != null)
			controller.pause();
		// Pausing makes the activity send its last commands; the wait gives them time to reach the
		// device before close() drops the connections.
		Thread.sleep(500);
		device.close();
	}

	void send(String commands) throws Exception {
		device.serve(new StringReader(commands), new StringWriter());
	}

	String steps() {
		return device.take("U?");
	}

	UserStepEditorActivity launch(int position, int channels) throws Exception {
		Intent intent = new Intent().putExtra("intentIpAddress", "127.0.0.1").putExtra("intentPosition", position).putExtra("intentNumberOfCh", channels);
		controller = Robolectric.buildActivity(UserStepEditorActivity.class, intent).setup();
		activity = controller.get();
		Object client = ReflectionHelpers.getField(activity, "TcpClient");
		// The client's outputTcpData is set only while it is connected (OpenEditorTest sees it
		// return to null when the device closes), so tests act only after that.
		await(() -> ReflectionHelpers.getField(client, "outputTcpData") != null);
		// Runs the main-thread work posted during startup, such as filling the step list that
		// tests read right after launch.
		idle(1000);
		return activity;
	}

	void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/* Waits for what the client sends in real time to reach the device */
	void await(BooleanSupplier done) throws InterruptedException {
		// Polls for about 3 s (150 × 20 ms) and returns quietly on timeout, leaving the caller's
		// next assertion to report the failure. The lock is the one take() holds, so a check never
		// sees a half-applied command.
		for (int i = 0; i < 150; i++) {
			synchronized (device) {
				if (done.getAsBoolean())
					return;
			}
			Thread.sleep(20);
		}
	}

	int[] levels() {
		synchronized (device) {
			// Only channels 0-5 are compared, copied under the lock so later commands can't change
			// the result.
			return java.util.Arrays.copyOf(device.level, 6);
		}
	}

	int[] faderLevels() {
		int[] ids = { R.id.vertical_fader_01, R.id.vertical_fader_02, R.id.vertical_fader_03, R.id.vertical_fader_04, R.id.vertical_fader_05, R.id.vertical_fader_06 };
		int[] progress = new int[6];
		for (int i = 0; i < 6; i++)
			progress[i] = ((VerticalSeekBar) view(ids[i])).getProgress();
		return progress;
	}

	<T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	ListView stepList() {
		return view(R.id.listStepView);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void swipe(float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		// Down and up share the time and y=100 and differ only in x; 300→100 shows the colour page
		// and 100→300 the faders. The idle runs what the flip posts.
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 100, 0));
		idle(500);
	}
}
