/*
 * Drives step editing against the device: selecting, adding, replacing, deleting and clearing
 * steps, saving the program, and leaving the editor. Each change is checked on the device through
 * its U? answer (steps()) and live channel levels, and on screen through the step list, faders and
 * time fields. Dialog answers go through answer(), which idles the looper so the click's handlers
 * run before the next check.
 */
package brasara.dmx4allremote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class StepEditingTest extends EditorTestBase {

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle(0);
	}

	@Test
	public void selectingAStepShowsAndSendsIt() throws Exception {
		launch(2, 6);

		// Selecting a step loads its levels into the faders and its times into the fields, and
		// sends the levels to the device at once.
		shadowOf(stepList()).performItemClick(0);

		assertArrayEquals(new int[] { 10, 20, 30, 40, 50, 60 }, faderLevels());
		assertEquals("1.5", text(R.id.editTextFadeTime));
		assertEquals("2.0", text(R.id.editTextWaitTime));
		assertEquals(View.VISIBLE, view(R.id.buttonReplaceDevice).getVisibility());
		await(() -> device.level[5] == 60);
		assertArrayEquals(new int[] { 10, 20, 30, 40, 50, 60 }, levels());
	}

	@Test
	public void addingAStepSendsItAndRereadsTheList() throws Exception {
		launch(2, 6);
		shadowOf(stepList()).performItemClick(0);
		type(R.id.editTextWaitTime, "4.5");

		view(R.id.buttonAddDevice).performClick();
		idle(1000);

		// The new step keeps fade 15 from the selected step, takes the typed wait 45, and carries
		// levels 10..60 because the device's U+ copies the levels that selecting step 1 put on it.
		assertEquals(SHOW_STEPS + "15;45;10;20;30;40;50;60;\r\n", steps());
		assertEquals(3, stepList().getAdapter().getCount());
	}

	@Test
	public void addRefusesZeroOrEmptyTimesAndStopsAtSixteenSteps() throws Exception {
		launch(2, 6);

		// Opened without a selection the times are zero, so add shows the errorFadeWait toast. The
		// empty fade time below is refused the same way, two toasts in all, and the device's steps
		// stay as they were.
		view(R.id.buttonAddDevice).performClick();
		idle(1000);
		assertEquals(activity.getString(R.string.errorFadeWait), ShadowToast.getTextOfLatestToast());
		type(R.id.editTextFadeTime, "");
		type(R.id.editTextWaitTime, "2.0");
		view(R.id.buttonAddDevice).performClick();
		idle(1000);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(SHOW_STEPS, steps());

		// Thirteen steps sent straight to the device bring program 3 to 15. Adding one more
		// through the editor reaches 16, at which point the add button is hidden.
		send("U+0001000010".repeat(13));
		type(R.id.editTextFadeTime, "1.0");
		view(R.id.buttonAddDevice).performClick();
		idle(1000);
		assertEquals(16, stepList().getAdapter().getCount());
		assertEquals(View.INVISIBLE, view(R.id.buttonAddDevice).getVisibility());
	}

	@Test
	public void replacingTheSelectedStepChangesOnlyThatStep() throws Exception {
		launch(2, 6);
		// Replace rewrites only step index 1, with the new fade 25, its wait 30 and the levels
		// 1..6 that selecting it sent.
		shadowOf(stepList()).performItemClick(1);
		type(R.id.editTextFadeTime, "2.5");

		view(R.id.buttonReplaceDevice).performClick();
		idle(1000);

		assertEquals("\fShow\r\n15;20;10;20;30;40;50;60;\r\n25;30;1;2;3;4;5;6;\r\n", steps());
		assertTrue(((String) stepList().getAdapter().getItem(1)).startsWith("Step: 2   \tFadeTime: 2.5s - WaitTime: 3.0s"));

		// An empty wait time is refused with the same toast and leaves the device's steps
		// unchanged.
		type(R.id.editTextWaitTime, "");
		view(R.id.buttonReplaceDevice).performClick();
		idle(1000);
		assertEquals(activity.getString(R.string.errorFadeWait), ShadowToast.getTextOfLatestToast());
		assertEquals("\fShow\r\n15;20;10;20;30;40;50;60;\r\n25;30;1;2;3;4;5;6;\r\n", steps());
	}

	@Test
	public void longClickDeletesThatStep() throws Exception {
		launch(2, 6);
		ListView list = stepList();

		// The long click deletes step 0 directly; no dialog is answered before the U? answer is
		// checked.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);

		assertEquals("\fShow\r\n0;30;1;2;3;4;5;6;\r\n", steps());
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void clearDeletesAllStepsAndZeroesTheLevels() throws Exception {
		launch(2, 6);
		shadowOf(stepList()).performItemClick(0);

		view(R.id.buttonClearDevice).performClick();
		idle(1000);

		// Only the name header remains, and channels, faders, both times and the level text all
		// read zero.
		assertEquals("\fShow\r\n", steps());
		assertArrayEquals(new int[6], levels());
		assertArrayEquals(new int[6], faderLevels());
		assertEquals(0, stepList().getAdapter().getCount());
		assertEquals("0.0", text(R.id.editTextFadeTime));
		assertEquals("0.0", text(R.id.editTextWaitTime));
		assertEquals("000", text(R.id.progressText06));
	}

	@Test
	public void saveOnTheDeviceWithoutAndWithProgramOrNot() throws Exception {
		launch(2, 6);
		type(R.id.editTextProgram, "Night");

		// The first dialog is answered negative. The neutral answer on the second stores the name
		// Night with withProgram still false, and the positive answer below then sets it.
		view(R.id.buttonSaveDevice).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		view(R.id.buttonSaveDevice).performClick();
		answer(DialogInterface.BUTTON_NEUTRAL);
		await(() -> device.program(3).name.equals("Night"));
		assertEquals("Night", device.program(3).name);
		assertFalse(device.program(3).withProgram);

		view(R.id.buttonSaveDevice).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		await(() -> device.program(3).withProgram);
		assertTrue(device.program(3).withProgram);
	}

	@Test
	public void leavingUnsavedAsksFirst() throws Exception {
		launch(2, 6);
		ListView list = stepList();
		// Deleting step 2 leaves an unsaved change, so back asks first: negative keeps the editor
		// open and positive finishes it.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);

		activity.onBackPressed();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingSavedFinishesAndPauseReselectsAndDisconnects() throws Exception {
		launch(2, 6);
		// Switches the device to program 9 without the editor; pausing must select program 3 again
		// before disconnecting.
		send("P009");

		// With nothing changed, back finishes without a dialog.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		Object client = ReflectionHelpers.getField(activity, "TcpClient");
		controller.pause();
		await(() -> device.currentProgram == 3 && ReflectionHelpers.getField(client, "outputTcpData") == null);
		assertEquals(3, device.currentProgram);
		assertEquals(null, ReflectionHelpers.getField(client, "outputTcpData"));
	}
}
