/*
 * Checks what the editor shows when it opens program position 2 with six or three channels, and
 * that its client drops the connection when the device closes.
 */
package brasara.dmx4allremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class OpenEditorTest extends EditorTestBase {

	@Test
	public void opensTheProgramAndListsItsSteps() throws Exception {
		launch(2, 6);

		// Position 2 selects device program 3, the position plus one.
		assertEquals(3, device.currentProgram);
		ListView list = stepList();
		assertEquals(2, list.getAdapter().getCount());
		// Fade 15 and wait 20 tenths show as 1.5s and 2.0s, and levels are padded to three digits.
		assertEquals("Step: 1   \tFadeTime: 1.5s - WaitTime: 2.0s\n\t\t\t\t\tCh: 010; 020; 030; 040; 050; 060", list.getAdapter().getItem(0));
		assertTrue(((String) list.getAdapter().getItem(1)).startsWith("Step: 2   \tFadeTime: 0.0s - WaitTime: 3.0s"));
		assertEquals("Show", ((EditText) view(R.id.editTextProgram)).getText().toString());
		assertTrue(view(R.id.vertical_fader_06).isEnabled());
	}

	@Test
	public void fewerChannelsListAndEnableOnlyThose() throws Exception {
		// With three channels the list shows three levels, and faders 4-6 and group 2 are
		// disabled.
		launch(2, 3);

		assertTrue(((String) stepList().getAdapter().getItem(0)).endsWith("Ch: 010; 020; 030"));
		assertTrue(view(R.id.vertical_fader_03).isEnabled());
		assertFalse(view(R.id.vertical_fader_04).isEnabled());
		assertFalse(view(R.id.vertical_fader_06).isEnabled());
		assertFalse(view(R.id.toggleGroup2).isEnabled());
	}

	@Test
	public void clientStopsWhenTheDeviceClosesTheConnection() throws Exception {
		launch(2, 6);
		Object client = ReflectionHelpers.getField(activity, "TcpClient");

		device.close();
		// close() also closes the accepted socket, so the client sees its connection end.
		await(() -> ReflectionHelpers.getField(client, "outputTcpData") == null);

		assertNull(ReflectionHelpers.getField(client, "outputTcpData"));
	}
}
