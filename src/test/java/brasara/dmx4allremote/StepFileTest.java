/*
 * Exercises the step-file dialog opened from the action_save menu item: saving the device's steps
 * to a .dmx file in internal or external storage, loading a file onto the device, listing,
 * deleting and switching storage. openDialog() must run after launch() and sets dialog and files
 * for the click helpers. External storage is marked mounted before launch in the tests that use
 * it.
 */
package brasara.dmx4allremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class StepFileTest extends EditorTestBase {

	/**
	 * Two steps, in the same \f-name, fade;wait;levels form that the device's U? answer uses.
	 */
	static final String PARTY = "\fParty\r\n5;10;1;2;3;4;5;6;\r\n7;0;9;8;7;6;5;4;\r\n";

	Dialog dialog;
	ListView files;

	File internal(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	File external(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	void openDialog() {
		shadowOf(activity).clickMenuItem(R.id.action_save);
		dialog = ShadowDialog.getLatestDialog();
		files = dialog.findViewById(R.id.listReadFiles);
	}

	void click(int id) {
		dialog.findViewById(id).performClick();
	}

	@Test
	public void savesTheDeviceStepsToInternalThenExternalFiles() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch(2, 6);
		openDialog();

		click(R.id.dialogButtonSave);
		// The file is named after the program, Show, and holds the U? answer unchanged.
		assertEquals(SHOW_STEPS, Files.readString(internal("Show.dmx").toPath()));
		assertEquals("Show.dmx", files.getAdapter().getItem(0));

		click(R.id.dialogButtonExternal);
		// Switching to external lists that directory, which is empty until the save below.
		assertEquals(0, files.getAdapter().getCount());
		click(R.id.dialogButtonSave);
		assertEquals(SHOW_STEPS, Files.readString(external("Show.dmx").toPath()));
		assertEquals("Show.dmx", files.getAdapter().getItem(0));
	}

	@Test
	public void loadingAFileSendsItsStepsToTheDevice() throws Exception {
		launch(2, 6);
		Files.writeString(internal("Party.dmx").toPath(), PARTY);
		openDialog();

		shadowOf(files).performItemClick(0);
		idle(500);

		// Picking a file closes the dialog.
		assertFalse(dialog.isShowing());
		// Loading replaces the device's steps but not its stored name, which stays Show, while the
		// program field shows Party.
		assertEquals("\fShow\r\n5;10;1;2;3;4;5;6;\r\n7;0;9;8;7;6;5;4;\r\n", steps());
		assertEquals(2, stepList().getAdapter().getCount());
		assertEquals("Party", ((EditText) view(R.id.editTextProgram)).getText().toString());
	}

	@Test
	public void listsOnlyStepFilesDeletesThemSwitchesStorageAndCancels() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch(2, 6);
		Files.writeString(internal("A.dmx").toPath(), PARTY);
		Files.writeString(internal("notes.txt").toPath(), PARTY);
		Files.writeString(external("B.DMX").toPath(), PARTY);
		openDialog();
		TextView memory = dialog.findViewById(R.id.dialogTextMemory);
		// Only A.dmx is listed; notes.txt lacks the extension.
		assertEquals(1, files.getAdapter().getCount());
		// A long click deletes the file from disk and from the list at once.
		files.getOnItemLongClickListener().onItemLongClick(files, null, 0, 0);
		assertFalse(internal("A.dmx").exists());
		assertEquals(0, files.getAdapter().getCount());

		click(R.id.dialogButtonExternal);
		assertEquals(activity.getString(R.string.selectedExternal), memory.getText().toString());
		// The uppercase B.DMX is listed as well.
		assertEquals("B.DMX", files.getAdapter().getItem(0));
		files.getOnItemLongClickListener().onItemLongClick(files, null, 0, 0);
		assertFalse(external("B.DMX").exists());
		assertEquals(0, files.getAdapter().getCount());

		click(R.id.dialogButtonInternal);
		assertEquals(activity.getString(R.string.selectedInternal), memory.getText().toString());
		click(R.id.dialogButtonExternal);
		// Cancel closes the dialog without saving.
		click(R.id.dialogButtonCancel);
		assertFalse(dialog.isShowing());

		//Opened again it shows internal storage, and so it saves there
		openDialog();
		click(R.id.dialogButtonSave);
		assertTrue(internal("Show.dmx").exists());
		assertFalse(external("Show.dmx").exists());
	}
}
