/*
 * Edits the user step program of a DMX device over TCP and mirrors six channel values between a
 * color picker, six faders, the step list and the device. onCreate wires the views and the
 * live-control listeners, and onResume opens a fresh TCPClientStack, selects the program after one
 * second and fills the list from the "U?" reply through updateStepList. Add, replace, delete,
 * clear and file-load actions each send a "U" command and then re-read the list, so StepValueList
 * and stepList always reflect the device. colorPickerValue is the shared copy of the six channels
 * used when swiping between views, and bNotSaved tracks edits not yet stored. onPause reselects
 * the program and stops the client, and the listeners assume onResume has already created
 * TcpClient.
 */
package brasara.dmx4allremote;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class UserStepEditorActivity extends AppCompatActivity {

	/**
	 * List of steps. Its adapter wraps stepList, and a row position is the same index as in
	 * StepValueList.
	 */
	protected ListView mainListView;
	/**
	 * File list inside the read/write dialog. It is rebound each time dialogReadWriteFile runs.
	 */
	protected ListView readFileListView;

	private ViewFlipper      viewEditorFlipper;
	private RGBColorPicker   rgbColorPicker;
	private ToggleButton     tgButton1, tgButton2;
	private VerticalSeekBar  verticalSeekBar1, verticalSeekBar2, verticalSeekBar3, verticalSeekBar4, verticalSeekBar5, verticalSeekBar6;
	private TextView         vsProgress1, vsProgress2, vsProgress3, vsProgress4, vsProgress5, vsProgress6;
	private AppCompatButton  btAddDevice, btReplaceDevice, btClearDevice, btSaveDevice;
	private EditText 	     etFadeTime, etWaitTime, etProgramName;

	private ProgressDialog   progressDialog;
	private AlertDialog.Builder alertDialogSave, alertDialogQuit;

	/**
	 * numberOfCh decides how many channel fields updateStepList parses and which faders stay
	 * enabled. currentProgram is the zero-based program index. selectedPosition is -1 while no
	 * step is selected.
	 */
	private int     numberOfCh, currentProgram, selectedPosition = -1;
	private ArrayList<String> fileList, stepList;
	private String  strIpAddress;

	/**
	 * Stays null until onResume creates it, and a new instance replaces it on every resume.
	 */
	private TCPClientStack TcpClient = null;
	private ArrayAdapter   listAdapter, fileAdapter;
	/**
	 * X position of the last ACTION_DOWN, compared with the ACTION_UP position to find the swipe
	 * direction.
	 */
	private float          lastX;
	public  boolean        useExternalStorage = false;

	/**
	 * Parsed steps in device order, rebuilt by each updateStepList call. The item click listener
	 * reads channel values and times from it by list position.
	 */
	private ArrayList<StepData> StepValueList;

	/**
	 * Shared copy of the six channels: indexes 0 to 2 belong to toggle group 1 and 3 to 5 to group
	 * 2. Picker actions write it, and swipes copy it to or from the faders.
	 */
	private int[]     colorPickerValue = new int [6];
	/**
	 * While true, SeekBarChangeListener updates labels but sends nothing to the device.
	 */
	private boolean   sendNoDataOnFlip = false;
	/**
	 * Set by every change sent to the device and cleared by both save choices. onBackPressed asks
	 * for confirmation only while it is true.
	 */
	private boolean   bNotSaved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fullscreen and keep-screen-on are applied to the window before the layout is inflated.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		strIpAddress   = intent.getStringExtra("intentIpAddress");
		currentProgram = intent.getIntExtra("intentPosition", 0);
		// Missing extras give program 0 and zero channels. With zero channels updateStepList
		// parses no channel fields and disables faders 2 to 6.
		numberOfCh     = intent.getIntExtra("intentNumberOfCh", 0);

		setContentView(R.layout.activity_userstepeditor);

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.app_name);
		toolbar.setSubtitle(R.string.app_user_step);

		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_launcher);

		viewEditorFlipper = findViewById(R.id.editorView);

		rgbColorPicker    = findViewById(R.id.viewRGBColorPicker);
		tgButton1         = findViewById(R.id.toggleGroup1);
		tgButton2         = findViewById(R.id.toggleGroup2);
		verticalSeekBar1  = findViewById(R.id.vertical_fader_01);
		verticalSeekBar2  = findViewById(R.id.vertical_fader_02);
		verticalSeekBar3  = findViewById(R.id.vertical_fader_03);
		verticalSeekBar4  = findViewById(R.id.vertical_fader_04);
		verticalSeekBar5  = findViewById(R.id.vertical_fader_05);
		verticalSeekBar6  = findViewById(R.id.vertical_fader_06);
		verticalSeekBar1.setOnSeekBarChangeListener(new SeekBarChangeListener());
		verticalSeekBar2.setOnSeekBarChangeListener(new SeekBarChangeListener());
		verticalSeekBar3.setOnSeekBarChangeListener(new SeekBarChangeListener());
		verticalSeekBar4.setOnSeekBarChangeListener(new SeekBarChangeListener());
		verticalSeekBar5.setOnSeekBarChangeListener(new SeekBarChangeListener());
		verticalSeekBar6.setOnSeekBarChangeListener(new SeekBarChangeListener());
		vsProgress1       = findViewById(R.id.progressText01);
		vsProgress2       = findViewById(R.id.progressText02);
		vsProgress3       = findViewById(R.id.progressText03);
		vsProgress4       = findViewById(R.id.progressText04);
		vsProgress5       = findViewById(R.id.progressText05);
		vsProgress6       = findViewById(R.id.progressText06);
		btAddDevice       = findViewById(R.id.buttonAddDevice);
		btReplaceDevice   = findViewById(R.id.buttonReplaceDevice);
		btClearDevice     = findViewById(R.id.buttonClearDevice);
		btSaveDevice      = findViewById(R.id.buttonSaveDevice);
		etFadeTime        = findViewById(R.id.editTextFadeTime);
		etWaitTime        = findViewById(R.id.editTextWaitTime);
		etProgramName     = findViewById(R.id.editTextProgram);
		mainListView      = findViewById(R.id.listStepView);
		// Replace stays hidden until a step is picked, because its command uses selectedPosition.
		btReplaceDevice.setVisibility(View.INVISIBLE);
		// Group 1 starts checked, so picker actions drive channels 0 to 2 by default.
		tgButton1.setChecked(true);

		stepList = new ArrayList<>();

		//The selected step is shown in yellow, all others in white
		listAdapter = new ArrayAdapter<String>(this, R.layout.step_row_layout, stepList) {

			// Both branches set the same text and icons and differ only in color, so only the
			// selected row's color changes.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				View listItemView = convertView;

				if (null == convertView) {
					listItemView = LayoutInflater.from(getContext()).inflate(R.layout.step_row_layout, null);
				}

				TextView txtView = listItemView.findViewById(R.id.listStep);

				if (position == selectedPosition) {
					txtView.setText(getItem(position));
					txtView.setTextColor(getResources().getColor(R.color.yellow));
					txtView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_step, 0, R.drawable.ic_action_delete, 0);
				} else {
					txtView.setText(getItem(position));
					txtView.setTextColor(getResources().getColor(R.color.white));
					txtView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_step, 0, R.drawable.ic_action_delete, 0);
				}

				listAdapter.notifyDataSetChanged();
				return txtView;
			}
		};
		mainListView.setAdapter( listAdapter );

		// Loads the tapped step into faders, time fields and picker and plays its six channels
		// live on the device. It also reveals Replace for this step.
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int positionStep, long id) {

				selectedPosition = positionStep;
				btReplaceDevice.setVisibility(View.VISIBLE);
				verticalSeekBar1.setProgressAndThumb(StepValueList.get(positionStep).chValue[0]);
				verticalSeekBar2.setProgressAndThumb(StepValueList.get(positionStep).chValue[1]);
				verticalSeekBar3.setProgressAndThumb(StepValueList.get(positionStep).chValue[2]);
				verticalSeekBar4.setProgressAndThumb(StepValueList.get(positionStep).chValue[3]);
				verticalSeekBar5.setProgressAndThumb(StepValueList.get(positionStep).chValue[4]);
				verticalSeekBar6.setProgressAndThumb(StepValueList.get(positionStep).chValue[5]);
				// Times are stored in tenths of a second, so a stored 25 shows as "2.5".
				etFadeTime.setText( String.valueOf( StepValueList.get(positionStep).fadeTime / 10.0f ) );
				etWaitTime.setText( String.valueOf( StepValueList.get(positionStep).waitTime / 10.0f ) );
				// Channel command with channel number and value padded to three digits. Channel 0
				// at value 128 gives "C000L128".
				TcpClient.sendMessage(String.format(Locale.getDefault(), "C000L%03d", StepValueList.get(positionStep).chValue[0]), 10);
				TcpClient.sendMessage(String.format(Locale.getDefault(), "C001L%03d", StepValueList.get(positionStep).chValue[1]), 10);
				TcpClient.sendMessage(String.format(Locale.getDefault(), "C002L%03d", StepValueList.get(positionStep).chValue[2]), 10);
				TcpClient.sendMessage(String.format(Locale.getDefault(), "C003L%03d", StepValueList.get(positionStep).chValue[3]), 10);
				TcpClient.sendMessage(String.format(Locale.getDefault(), "C004L%03d", StepValueList.get(positionStep).chValue[4]), 10);
				TcpClient.sendMessage(String.format(Locale.getDefault(), "C005L%03d", StepValueList.get(positionStep).chValue[5]), 10);
				colorPickerValue[0] = StepValueList.get(positionStep).chValue[0];
				colorPickerValue[1] = StepValueList.get(positionStep).chValue[1];
				colorPickerValue[2] = StepValueList.get(positionStep).chValue[2];
				colorPickerValue[3] = StepValueList.get(positionStep).chValue[3];
				colorPickerValue[4] = StepValueList.get(positionStep).chValue[4];
				colorPickerValue[5] = StepValueList.get(positionStep).chValue[5];
				// Builds an opaque ARGB color from channels 0 to 2. Subtracting 0x1000000 equals
				// adding 0xFF000000 in 32-bit int arithmetic. For r=255, g=128, b=0: 0xFF0000 -
				// 0x1000000 = 0xFFFF0000, and adding 0x8000 gives 0xFFFF8000. Channels 3 to 5 are
				// not shown in the picker.
				rgbColorPicker.setColor((colorPickerValue[0] << 16) - 0x1000000 + (colorPickerValue[1] << 8) + colorPickerValue[2]);
				listAdapter.notifyDataSetChanged();
			}
		});

		// Long press deletes the step at this zero-based position and re-reads the list. Returning
		// true consumes the gesture, so the item click does not also fire.
		mainListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				clearParameter();

				// The third list row (position 2) is sent as "Ud002", even though it is shown as
				// "Step: 3".
				TcpClient.sendMessage(String.format(Locale.getDefault(), "Ud%03d", position), 100);
				bNotSaved = true;
				updateStepList(false);

				return true;
			}
		});

		// Applies the picked color to every checked group. With both toggles checked, channels 0
		// to 2 and 3 to 5 get the same RGB values.
		rgbColorPicker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int pickerColor = rgbColorPicker.getColor();

				if (tgButton1.isChecked()) {
					colorPickerValue[0] = Color.red(pickerColor);
					colorPickerValue[1] = Color.green(pickerColor);
					colorPickerValue[2] = Color.blue(pickerColor);

					TcpClient.sendMessage(String.format(Locale.getDefault(), "C000L%03d", colorPickerValue[0]), 10);
					TcpClient.sendMessage(String.format(Locale.getDefault(), "C001L%03d", colorPickerValue[1]), 10);
					TcpClient.sendMessage(String.format(Locale.getDefault(), "C002L%03d", colorPickerValue[2]), 10);
				}

				if (tgButton2.isChecked()) {
					colorPickerValue[3] = Color.red(pickerColor);
					colorPickerValue[4] = Color.green(pickerColor);
					colorPickerValue[5] = Color.blue(pickerColor);

					TcpClient.sendMessage(String.format(Locale.getDefault(), "C003L%03d", colorPickerValue[3]), 10);
					TcpClient.sendMessage(String.format(Locale.getDefault(), "C004L%03d", colorPickerValue[4]), 10);
					TcpClient.sendMessage(String.format(Locale.getDefault(), "C005L%03d", colorPickerValue[5]), 10);
				}
			}
		});

		// Streams the color live while the finger moves, with the same group logic as the click
		// listener.
		rgbColorPicker.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					int pickerColor = rgbColorPicker.getColor();

					if (tgButton1.isChecked()) {
						colorPickerValue[0] = Color.red(pickerColor);
						colorPickerValue[1] = Color.green(pickerColor);
						colorPickerValue[2] = Color.blue(pickerColor);

						TcpClient.sendMessage(String.format(Locale.getDefault(), "C000L%03d", colorPickerValue[0]), 10);
						TcpClient.sendMessage(String.format(Locale.getDefault(), "C001L%03d", colorPickerValue[1]), 10);
						TcpClient.sendMessage(String.format(Locale.getDefault(), "C002L%03d", colorPickerValue[2]), 10);
					}

					if (tgButton2.isChecked()) {
						colorPickerValue[3] = Color.red(pickerColor);
						colorPickerValue[4] = Color.green(pickerColor);
						colorPickerValue[5] = Color.blue(pickerColor);

						TcpClient.sendMessage(String.format(Locale.getDefault(), "C003L%03d", colorPickerValue[3]), 10);
						TcpClient.sendMessage(String.format(Locale.getDefault(), "C004L%03d", colorPickerValue[4]), 10);
						TcpClient.sendMessage(String.format(Locale.getDefault(), "C005L%03d", colorPickerValue[5]), 10);
					}
				}
				// Returning false leaves the event to the picker's own handling, so it can still
				// update its color and fire its click.
				return false;
			}
		});

		// Sets the picker to 0 and zeroes only the channels of the checked groups, both locally
		// and on the device.
		ImageButton buttonOffColor = findViewById(R.id.imageOffButton);
		buttonOffColor.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {

				rgbColorPicker.setColor(0);

				if (tgButton1.isChecked()) {
					colorPickerValue[0] = 0;
					colorPickerValue[1] = 0;
					colorPickerValue[2] = 0;

					TcpClient.sendMessage(String.format(Locale.getDefault(), "C000L%03d", colorPickerValue[0]), 10);
					TcpClient.sendMessage(String.format(Locale.getDefault(), "C001L%03d", colorPickerValue[1]), 10);
					TcpClient.sendMessage(String.format(Locale.getDefault(), "C002L%03d", colorPickerValue[2]), 10);
				}

				if (tgButton2.isChecked()) {
					colorPickerValue[3] = 0;
					colorPickerValue[4] = 0;
					colorPickerValue[5] = 0;

					TcpClient.sendMessage(String.format(Locale.getDefault(), "C003L%03d", colorPickerValue[3]), 10);
					TcpClient.sendMessage(String.format(Locale.getDefault(), "C004L%03d", colorPickerValue[4]), 10);
					TcpClient.sendMessage(String.format(Locale.getDefault(), "C005L%03d", colorPickerValue[5]), 10);
				}
			}
		});
	}

	/**
	 * Switches between the color picker and the fader view on a horizontal
	 * swipe and carries the current channel values over.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent touchEvent) {

		switch (touchEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Remembers where the swipe started.
				lastX = touchEvent.getX();
				break;
			case MotionEvent.ACTION_UP: {
				float currentX = touchEvent.getX();

				// A swipe to the right. An ACTION_UP at the same x as the down moves neither way.
				if (lastX < currentX) {
					// Already on child 0, so there is nothing to flip to in this direction.
					if (viewEditorFlipper.getDisplayedChild() == 0)
						break;

					viewEditorFlipper.setInAnimation(this, R.anim.slide_in_from_left);
					viewEditorFlipper.setOutAnimation(this, R.anim.slide_out_to_right);
					viewEditorFlipper.showNext();
					// Raised while faders are loaded from colorPickerValue, so the change listener
					// does not resend six channel commands per fader.
					sendNoDataOnFlip = true;
					//Write current color values into the other view
					verticalSeekBar1.setProgressAndThumb(colorPickerValue[0]);
					verticalSeekBar2.setProgressAndThumb(colorPickerValue[1]);
					verticalSeekBar3.setProgressAndThumb(colorPickerValue[2]);
					verticalSeekBar4.setProgressAndThumb(colorPickerValue[3]);
					verticalSeekBar5.setProgressAndThumb(colorPickerValue[4]);
					verticalSeekBar6.setProgressAndThumb(colorPickerValue[5]);
					sendNoDataOnFlip = false;
				}

				// A swipe to the left flips the other way and copies the fader values back into
				// colorPickerValue and the picker.
				if (lastX > currentX) {
					if (viewEditorFlipper.getDisplayedChild() == 1)
						break;

					viewEditorFlipper.setInAnimation(this, R.anim.slide_in_from_right);
					viewEditorFlipper.setOutAnimation(this, R.anim.slide_out_to_left);
					viewEditorFlipper.showPrevious();

					//Write current color values into the other view
					colorPickerValue[0] = verticalSeekBar1.getProgress();
					colorPickerValue[1] = verticalSeekBar2.getProgress();
					colorPickerValue[2] = verticalSeekBar3.getProgress();
					colorPickerValue[3] = verticalSeekBar4.getProgress();
					colorPickerValue[4] = verticalSeekBar5.getProgress();
					colorPickerValue[5] = verticalSeekBar6.getProgress();
					// Same opaque-color packing as in the step click: only channels 0 to 2 reach
					// the picker.
					rgbColorPicker.setColor((colorPickerValue[0] << 16) - 0x1000000 + (colorPickerValue[1] << 8) + colorPickerValue[2]);
				}
				break;
			}
		}
		// Returning false leaves the event unconsumed.
		return false;
	}

	/**
	 * Connects to the device and reads the steps of the current program.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with TcpClient.stop() in onPause, so every resume works on a new connection.
		TcpClient = new TCPClientStack();
		TcpClient.init( strIpAddress );

		// The list is emptied here and refilled when the delayed read runs.
		StepValueList    = new ArrayList<StepData>();
		progressDialog   = new ProgressDialog(this);
		progressDialog.setTitle( getText(R.string.wait) );
		progressDialog.setMessage( getText(R.string.readParameter) );
		progressDialog.setCancelable( false );
		progressDialog.setIcon( R.drawable.warning_48x48 );
		progressDialog.show();
		// The runnable runs after one second on the main thread, while the non-cancelable progress
		// dialog blocks input.
		new Handler().postDelayed(new Runnable() {
			public void run() {

				// An empty message goes out before the program selection.
				TcpClient.sendMessage("", 10);

				//Select the current program
				TcpClient.sendMessage(String.format(Locale.getDefault(), "P%03d", currentProgram + 1), 10);
				// true lets the header line of the reply set the program name field.
				updateStepList(true);
				progressDialog.dismiss();
			}
		}, 1000);

		//Set default values
		rgbColorPicker.setColor(0x00000000);
		verticalSeekBar1.setProgressAndThumb(0);
		verticalSeekBar2.setProgressAndThumb(0);
		verticalSeekBar3.setProgressAndThumb(0);
		verticalSeekBar4.setProgressAndThumb(0);
		verticalSeekBar5.setProgressAndThumb(0);
		verticalSeekBar6.setProgressAndThumb(0);

		// The button listeners are assigned on each resume and replace the ones set before.
		btAddDevice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				progressDialog = new ProgressDialog(UserStepEditorActivity.this);
				progressDialog.setTitle( getText(R.string.wait) );
				progressDialog.setMessage( getText(R.string.addParameter) );
				progressDialog.setCancelable( false );
				progressDialog.show();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						float fadeTime, waitTime;
						// An empty or non-numeric field throws NumberFormatException and is
						// treated as zero.
						try {
							fadeTime = Float.parseFloat(etFadeTime.getText().toString());
							waitTime = Float.parseFloat(etWaitTime.getText().toString());
						} catch (NumberFormatException e) {
							//No number: refused like both 0
							fadeTime = 0; waitTime = 0;
						}
						// A step with both fade and wait at zero is refused with a toast.
						if( (fadeTime == 0.0) && (waitTime == 0.0) ) {
							Toast.makeText(getApplicationContext(), getResources().getString( R.string.errorFadeWait ), Toast.LENGTH_LONG).show();
						} else {
							// Seconds become tenths, cut down by the int cast. Fade 2.5 s and wait
							// 1.0 s give "U+0002500010", and 0.15 s gives 1. %05d pads but never
							// shortens, so more than 99999 tenths makes a longer field.
							TcpClient.sendMessage(String.format(Locale.getDefault(), "U+%05d%05d", (int) (fadeTime * 10), (int) (waitTime * 10)), 100);
							bNotSaved = true;
							updateStepList(false);
						}
						progressDialog.dismiss();
					}
				}, 1000);
			}
		});

		btReplaceDevice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				progressDialog = new ProgressDialog(UserStepEditorActivity.this);
				progressDialog.setTitle( getText(R.string.wait) );
				progressDialog.setMessage( getText(R.string.replaceParameter) );
				progressDialog.setCancelable( false );
				progressDialog.show();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						float fadeTime, waitTime;
						try {
							fadeTime = Float.parseFloat(etFadeTime.getText().toString());
							waitTime = Float.parseFloat(etWaitTime.getText().toString());
						} catch (NumberFormatException e) {
							//No number: refused like both 0
							fadeTime = 0; waitTime = 0;
						}
						if( (fadeTime == 0.0) && (waitTime == 0.0) ) {
							Toast.makeText(getApplicationContext(), getResources().getString( R.string.errorFadeWait ), Toast.LENGTH_LONG).show();
						} else {
							// Same encoding as Add, followed by the zero-based row to overwrite.
							// Fade 2.5 s, wait 1 s on the third row gives "Ur0002500010002".
							TcpClient.sendMessage(String.format(Locale.getDefault(), "Ur%05d%05d%03d", (int) (fadeTime * 10), (int) (waitTime * 10), selectedPosition), 100);
							bNotSaved = true;
							// The re-read resets selectedPosition to -1 and hides Replace again,
							// so a new row must be picked before the next replace.
							updateStepList(false);
						}
						progressDialog.dismiss();
					}
				}, 1000);
			}
		});

		btClearDevice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				progressDialog = new ProgressDialog(UserStepEditorActivity.this);
				progressDialog.setTitle( getText(R.string.wait) );
				progressDialog.setMessage( getText(R.string.clearParameter) );
				progressDialog.setCancelable( false );
				progressDialog.show();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// "Uc" empties the step list on the device. After that the fields reset
						// locally and all six channels are set to 0 live.
						TcpClient.sendMessage("Uc", 10);
						bNotSaved = true;
						clearParameter();
						TcpClient.sendMessage("C000L000", 10);
						TcpClient.sendMessage("C001L000", 10);
						TcpClient.sendMessage("C002L000", 10);
						TcpClient.sendMessage("C003L000", 10);
						TcpClient.sendMessage("C004L000", 10);
						TcpClient.sendMessage("C005L000", 10);
						updateStepList(false);
						progressDialog.dismiss();
					}
				}, 1000);
			}
		});

		// Three choices: both write the name line "Us", the positive one also sends "Ua", and the
		// negative one only closes the dialog.
		btSaveDevice.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				alertDialogSave = new AlertDialog.Builder( UserStepEditorActivity.this );
				alertDialogSave.setTitle( getResources().getString(R.string.saveTitle));
				alertDialogSave.setMessage( getResources().getString(R.string.saveMassage));
				alertDialogSave.setCancelable( false );
				alertDialogSave.setIcon( R.drawable.warning_48x48 );
				alertDialogSave.setPositiveButton( getText(R.string.saveWith), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						progressDialog = new ProgressDialog(UserStepEditorActivity.this);
						progressDialog.setTitle(getText(R.string.wait));
						progressDialog.setMessage(getText(R.string.writeStepsProgram));
						progressDialog.setCancelable(false);
						progressDialog.setIcon(R.drawable.warning_48x48);
						progressDialog.show();

						// The program name is sent followed by CRLF. No locale is needed because
						// only %s is formatted.
						TcpClient.sendMessage(String.format("Us%s\r\n", etProgramName.getText().toString()), 10);
						TcpClient.sendMessage("Ua", 10);
						bNotSaved = false;

						// The progress dialog closes after a fixed eight seconds, without checking
						// any reply.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								progressDialog.dismiss();
							}
						}, 8000);
					}
				});
				alertDialogSave.setNeutralButton(getText(R.string.saveWithout), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						progressDialog = new ProgressDialog(UserStepEditorActivity.this);
						progressDialog.setTitle( getText(R.string.wait) );
						progressDialog.setMessage( getText(R.string.writeSteps) );
						progressDialog.setCancelable( false );
						progressDialog.setIcon( R.drawable.warning_48x48 );
						progressDialog.show();

						TcpClient.sendMessage(String.format("Us%s\r\n", etProgramName.getText().toString()), 10);
						bNotSaved = false;

						new Handler().postDelayed(new Runnable() {
							public void run() {
								progressDialog.dismiss();
							}
						}, 8000);
					}
				});
				alertDialogSave.setNegativeButton( getText(R.string.saveNo), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				alertDialogSave.create().show();
			}
		});
	}

	/**
	 * Resets faders, value labels and the fade and wait fields to their resource defaults. It
	 * leaves colorPickerValue, the picker and the device untouched.
	 */
	public void clearParameter() {

		verticalSeekBar1.setProgressAndThumb(0);
		verticalSeekBar2.setProgressAndThumb(0);
		verticalSeekBar3.setProgressAndThumb(0);
		verticalSeekBar4.setProgressAndThumb(0);
		verticalSeekBar5.setProgressAndThumb(0);
		verticalSeekBar6.setProgressAndThumb(0);
		vsProgress1.setText(getResources().getString( R.string.channelValue ));
		vsProgress2.setText(getResources().getString( R.string.channelValue ));
		vsProgress3.setText(getResources().getString( R.string.channelValue ));
		vsProgress4.setText(getResources().getString( R.string.channelValue ));
		vsProgress5.setText(getResources().getString( R.string.channelValue ));
		vsProgress6.setText(getResources().getString( R.string.channelValue ));

		etFadeTime.setText(getResources().getString( R.string.valueFadeWait ));
		etWaitTime.setText(getResources().getString( R.string.valueFadeWait ));
	}

	@SuppressLint("ClickableViewAccessibility")
	public void dialogReadWriteFile() {
		final Dialog dialog = new Dialog( UserStepEditorActivity.this );

		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable( Color.TRANSPARENT ));
		dialog.setCancelable( false );
		dialog.setContentView(R.layout.dialog_read_files);
		readFileListView = dialog.findViewById(R.id.listReadFiles);

		Button buttonCancel       = dialog.findViewById(R.id.dialogButtonCancel);
		Button buttonSave         = dialog.findViewById(R.id.dialogButtonSave);
		Button btDialogInternal   = dialog.findViewById(R.id.dialogButtonInternal);
		Button btDialogExternal   = dialog.findViewById(R.id.dialogButtonExternal);
		TextView tvDialogShowMemory = dialog.findViewById(R.id.dialogTextMemory);

		// A new list each time the dialog opens. The adapter below wraps it, so showFileList fills
		// the rows in place.
		fileList = new ArrayList<>();
		useExternalStorage = false;

		tvDialogShowMemory.setText( getResources().getString(R.string.selectedInternal) );
		btDialogInternal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_sdcard_black, 0, 0, 0);
		btDialogInternal.setTextColor(getResources().getColor(R.color.yellow));
		btDialogInternal.setSelected(true);
		btDialogExternal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_sdcard_white, 0, 0, 0);
		btDialogExternal.setTextColor(getResources().getColor(R.color.white));

		// The list is filled before the adapter exists, so no notify is needed here.
		showFileList(ReadWriteInternalStorage.getFileList("dmx", UserStepEditorActivity.this));

		fileAdapter = new ArrayAdapter<String>(this, R.layout.file_row_layout, fileList) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				View listItemView = convertView;

				if (null == convertView) {
					listItemView = LayoutInflater.from(getContext()).inflate(R.layout.file_row_layout, null);
				}

				TextView txtView = listItemView.findViewById(R.id.listFiles);
				txtView.setText(getItem(position));
				txtView.setTextColor(getResources().getColor(R.color.white));
				txtView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_files, 0, R.drawable.ic_action_delete, 0);

				fileAdapter.notifyDataSetChanged();
				return txtView;
			}
		};
		readFileListView.setAdapter( fileAdapter );

		// Loading a file replays it into the device: the program is cleared, then for each line
		// the six channels are sent live and the step is added with "U+".
		readFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				progressDialog = new ProgressDialog(UserStepEditorActivity.this);
				progressDialog.setTitle( getText(R.string.wait) );
				progressDialog.setMessage( getText(R.string.readTransParameter) );
				progressDialog.setCancelable( false );
				progressDialog.setIcon( R.drawable.warning_48x48 );
				progressDialog.show();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						progressDialog.dismiss();
					}
				}, 2500);
				// The dialog closes at once, and the file is read 500 ms later while the 2.5 s
				// progress dialog is shown.
				dialog.dismiss();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						StepData stepData;
						String lineBuffer = null;
						String fName = null;
						String fBuffer = null;
						if( useExternalStorage ) {
							// The file is found again by position in a fresh listing, which relies
							// on getFileList returning the same order as when the list was shown.
							fName = ReadWriteExternalStorage.getFileList("dmx", UserStepEditorActivity.this)[position].getName();
							fBuffer = ReadWriteExternalStorage.fileRead( fName, UserStepEditorActivity.this);
						} else {
							fName = ReadWriteInternalStorage.getFileList("dmx", UserStepEditorActivity.this)[position].getName();
							fBuffer = ReadWriteInternalStorage.fileRead( fName, UserStepEditorActivity.this);
						}
						//manage header
						int headerNL = fBuffer.indexOf("\r\n");
						if( headerNL > -1 ){
							int headerFF = fBuffer.indexOf("\f");
							String programName = fBuffer.substring( headerFF + 1, headerNL );
							etProgramName.setText(programName);
							fBuffer = fBuffer.substring( headerNL + 2 );
						}
						// The header name is then replaced by the file name minus its last four
						// characters, so "Show1.dmx" becomes "Show1".
						etProgramName.setText( fName.substring( 0, fName.length() - 4 ));
						TcpClient.sendMessage("Uc", 10);
						// Each line holds semicolon-terminated fields: fade, wait, then six
						// channels. "25;10;255;128;0;0;0;0;" sends C000L255, C001L128, zeros for
						// the rest, then "U+0002500010".
						while( fBuffer.contains("\r\n") ) {
							lineBuffer = fBuffer.substring(0, fBuffer.indexOf("\r\n") );
							stepData = new StepData();
							int nextToken = lineBuffer.indexOf(";");
							if( nextToken > -1 ){
								stepData.fadeTime = Integer.parseInt( lineBuffer.substring(0, nextToken) );
								lineBuffer = lineBuffer.substring(nextToken + 1);
							}
							nextToken = lineBuffer.indexOf(";");
							if( nextToken > -1 ){
								stepData.waitTime = Integer.parseInt( lineBuffer.substring(0, nextToken) );
								lineBuffer = lineBuffer.substring(nextToken + 1);
							}
							// Unlike updateStepList, all six channels are read here regardless of
							// numberOfCh, and a missing field gives 0.
							for(int x = 0; x < 6; x++) {
								stepData.chValue[x] = 0;
								nextToken = lineBuffer.indexOf(";");
								if( nextToken > -1 ){
									stepData.chValue[x] = Integer.parseInt( lineBuffer.substring(0, nextToken) );
									lineBuffer = lineBuffer.substring(nextToken + 1);
								}
								TcpClient.sendMessage(String.format(Locale.getDefault(), "C%03dL%03d", x, stepData.chValue[x]), 10);
							}
							fBuffer = fBuffer.substring(fBuffer.indexOf("\r\n") + 2);
							// Times in the file are already tenths and are sent as they are.
							TcpClient.sendMessage(String.format(Locale.getDefault(), "U+%05d%05d", stepData.fadeTime, stepData.waitTime ), 100);
						}
						updateStepList(false);
						// The loaded steps are now on the device but not stored, so leaving asks
						// for confirmation.
						bNotSaved = true;
					}
				}, 500);
			}
		});

		// Long press deletes the file at this position in the current storage and refreshes the
		// list.
		readFileListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if( useExternalStorage ) {
					ReadWriteExternalStorage.fileDelete(ReadWriteExternalStorage.getFileList("dmx", UserStepEditorActivity.this)[position].getName(), UserStepEditorActivity.this);
					File[] dirFiles = ReadWriteExternalStorage.getFileList("dmx", UserStepEditorActivity.this);
					showFileList(dirFiles);
				} else {
					ReadWriteInternalStorage.fileDelete(ReadWriteInternalStorage.getFileList("dmx", UserStepEditorActivity.this)[position].getName(), UserStepEditorActivity.this);
					File[] dirFiles = ReadWriteInternalStorage.getFileList("dmx", UserStepEditorActivity.this);
					showFileList(dirFiles);
				}
				fileAdapter.notifyDataSetChanged();
				return true;
			}
		});

		// Switches the dialog to internal storage, lists its files and moves the highlight to the
		// Internal button.
		btDialogInternal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				useExternalStorage = false;
				File[] dirFiles = ReadWriteInternalStorage.getFileList("dmx", UserStepEditorActivity.this);
				showFileList( dirFiles );

				tvDialogShowMemory.setText( getResources().getString(R.string.selectedInternal) );
				btDialogInternal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_sdcard_black, 0, 0, 0);
				btDialogInternal.setTextColor(getResources().getColor(R.color.yellow));
				btDialogInternal.setSelected(true);
				btDialogExternal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_sdcard_white, 0, 0, 0);
				btDialogExternal.setTextColor(getResources().getColor(R.color.white));
				btDialogExternal.setSelected(false);
				fileAdapter.notifyDataSetChanged();
			}
		});

		// Switches the dialog to external storage. Later load, delete and save actions use it
		// through useExternalStorage.
		btDialogExternal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				useExternalStorage = true;
				File[] dirFiles = ReadWriteExternalStorage.getFileList("dmx", UserStepEditorActivity.this);
				showFileList(dirFiles);

				tvDialogShowMemory.setText( getResources().getString(R.string.selectedExternal) );
				btDialogInternal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_sdcard_white, 0, 0, 0);
				btDialogInternal.setTextColor(getResources().getColor(R.color.white));
				btDialogInternal.setSelected(false);
				btDialogExternal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_sdcard_black, 0, 0, 0);
				btDialogExternal.setTextColor(getResources().getColor(R.color.yellow));
				btDialogExternal.setSelected(true);
				fileAdapter.notifyDataSetChanged();
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The label takes the program name when the dialog opens and is not updated later.
		buttonSave.setText(getText(R.string.button_save) + " " + etProgramName.getText().toString());

		buttonSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Saves the raw "U?" reply under the program name plus ".dmx". It is the same
				// header-and-lines format that the loader above parses.
				String fileName = etProgramName.getText().toString() + ".dmx";
				String fileBuffer = TcpClient.sendMessage("U?", 1000);

				if( useExternalStorage ){
					ReadWriteExternalStorage.fileWrite(fileName, fileBuffer, UserStepEditorActivity.this);
					File[] dirFiles = ReadWriteExternalStorage.getFileList("dmx", UserStepEditorActivity.this);
					showFileList( dirFiles );
				} else {
					ReadWriteInternalStorage.fileWrite(fileName, fileBuffer, UserStepEditorActivity.this);
					File[] dirFiles = ReadWriteInternalStorage.getFileList("dmx", UserStepEditorActivity.this);
					showFileList( dirFiles );
				}
				fileAdapter.notifyDataSetChanged();
			}
		});
		dialog.show();
	}

	/**
	 * Replaces fileList with the names in dirFiles, keeping their order. The caller must notify
	 * fileAdapter afterward if the dialog is already showing.
	 */
	public void showFileList(File[] dirFiles){
		fileList.clear();
		for (int x = 0; x < dirFiles.length; x++) {
			fileList.add( dirFiles[x].getName() );
		}
	}

	/**
	 * Rebuilds StepValueList and the display rows from a fresh "U?" reply. Selection is cleared,
	 * and Add and the faders are enabled or disabled by step count and channel count. It returns
	 * true on every path.
	 */
	public boolean updateStepList(boolean writeName){

		// The adapter wraps stepList, so clearing it also empties stepList.
		listAdapter.clear();
		StepValueList.clear();
		selectedPosition = -1;
		btReplaceDevice.setVisibility(View.INVISIBLE);

		int StepNumber = 0;
		String receiveBuffer = TcpClient.sendMessage("U?", 1000);
		int headerNL = receiveBuffer.indexOf("\r\n");
		// writeName is true only on the first read after resume, so later reads keep any name the
		// user typed.
		if( headerNL > -1 ){
			if( writeName ) {
				int headerFF = receiveBuffer.indexOf("\f");
				String programName = receiveBuffer.substring( headerFF + 1, headerNL );
				etProgramName.setText(programName);
			}
			receiveBuffer = receiveBuffer.substring( headerNL + 2 );
		}
		while( receiveBuffer.contains("\r\n") ) {
			StepNumber++;
			String lineBuffer = receiveBuffer.substring(0, receiveBuffer.indexOf("\r\n") );
			StepData stepData = new StepData();
			int nextToken = lineBuffer.indexOf(";");
			if( nextToken > -1 ){
				stepData.fadeTime = Integer.parseInt( lineBuffer.substring(0, nextToken) );
				lineBuffer = lineBuffer.substring(nextToken + 1);
			}
			nextToken = lineBuffer.indexOf(";");
			if( nextToken > -1 ){
				stepData.waitTime = Integer.parseInt( lineBuffer.substring(0, nextToken) );
				lineBuffer = lineBuffer.substring(nextToken + 1);
			}
			// Only numberOfCh channel fields are read. Channels above that keep the array's
			// default 0.
			for(int x = 0; x < numberOfCh; x++) {
				nextToken = lineBuffer.indexOf(";");
				if( nextToken > -1 ){
					stepData.chValue[x] = Integer.parseInt( lineBuffer.substring(0, nextToken) );
					lineBuffer = lineBuffer.substring(nextToken + 1);
				}
			}
			receiveBuffer = receiveBuffer.substring(receiveBuffer.indexOf("\r\n") + 2);

			StepValueList.add(stepData);
			// With numberOfCh 3, fade 25, wait 10 and channels 255, 128, 0, the row reads "Step:
			// 1" padded to four, then a tab, "FadeTime: 2.5s - WaitTime: 1.0s", a newline, five
			// tabs and "Ch: 255; 128; 000". The decimal separator follows the default locale.
			String StepString = String.format(Locale.getDefault(), "Step: %-4d\t", StepNumber);
			String TimeString = String.format(Locale.getDefault(), "%sFadeTime: %.1fs - WaitTime: %.1fs\n", StepString, stepData.fadeTime / 10.0f, stepData.waitTime / 10.0f);
			String ChString   = String.format(Locale.getDefault(), "%s\t\t\t\t\tCh: %03d", TimeString, stepData.chValue[0]);
			if(numberOfCh > 1) {
				ChString = String.format(Locale.getDefault(), "%s; %03d", ChString, stepData.chValue[1]);
			}
			if(numberOfCh > 2) {
				ChString = String.format(Locale.getDefault(), "%s; %03d", ChString, stepData.chValue[2]);
			}
			if(numberOfCh > 3) {
				ChString = String.format(Locale.getDefault(), "%s; %03d", ChString, stepData.chValue[3]);
			}
			if(numberOfCh > 4) {
				ChString = String.format(Locale.getDefault(), "%s; %03d", ChString, stepData.chValue[4]);
			}
			if(numberOfCh > 5) {
				ChString = String.format(Locale.getDefault(), "%s; %03d", ChString, stepData.chValue[5]);
			}
			stepList.add(ChString);
		}
		// Once 16 or more steps are listed, Add is hidden. Loading a file sends its lines without
		// this check.
		if( StepNumber > 15 ) {
			btAddDevice.setVisibility(View.INVISIBLE);
		} else {
			btAddDevice.setVisibility(View.VISIBLE);
		}
		// The faders above numberOfCh are disabled. Group 1 needs at least four channels and group
		// 2 at least five before the toggles stay usable.
		if( numberOfCh < 2 )
			verticalSeekBar2.setEnabled( false );
		if( numberOfCh < 3 )
			verticalSeekBar3.setEnabled( false );
		if( numberOfCh < 4 ) {
			verticalSeekBar4.setEnabled(false);
			tgButton1.setEnabled(false);
			tgButton2.setEnabled(false);
		}
		if( numberOfCh < 5 ) {
			verticalSeekBar5.setEnabled(false);
			tgButton2.setEnabled(false);
		}
		if( numberOfCh < 6 )
			verticalSeekBar6.setEnabled( false );
		listAdapter.notifyDataSetChanged();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The program is reselected before the connection is stopped.
		TcpClient.sendMessage( String.format(Locale.getDefault(), "P%03d", currentProgram + 1), 10 );
		TcpClient.stop();
	}

	/**
	 * Asks for confirmation before leaving while changes are not saved,
	 * otherwise the activity is closed directly.
	 */
	@Override
	public void onBackPressed() {
		if( bNotSaved ) {

			alertDialogQuit = new AlertDialog.Builder( UserStepEditorActivity.this );
			alertDialogQuit.setTitle( getResources().getString(R.string.quit) );
			alertDialogQuit.setMessage( getResources().getString(R.string.sure) );
			alertDialogQuit.setCancelable( false );
			alertDialogQuit.setIcon( R.drawable.warning_48x48 );

			// Leaving discards the unsaved changes.
			alertDialogQuit.setPositiveButton( getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finish();
				}
			});
			alertDialogQuit.setNegativeButton(  getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			alertDialogQuit.create().show();
		} else {
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		getMenuInflater().inflate( R.menu.user_step_editor_activity_actions, menu );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		// The save action opens the file read/write dialog.
		switch( item.getItemId() ) {
			// Read or write step files
			case R.id.action_save:
				dialogReadWriteFile();
				return true;
			default:
				// The option is not recognized - so
				// handle it in the super class.
				return super.onOptionsItemSelected( item );
		}
	}

	/**
	 * Holds the fade time, wait time and channel values of one step
	 */
	private class StepData{
		/**
		 * Fade and wait are in tenths of a second, as the device list and the files store them.
		 */
		int   fadeTime;
		int   waitTime;
		/**
		 * Six channel slots are always allocated, even when fewer channels are in use.
		 */
		int[] chValue = new int[6];
	}

	/**
	 * One instance per fader. Each one updates the moved fader's label and then sends all six
	 * fader values.
	 */
	private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUserTouch) {
			switch( seekBar.getId() ) {
				case R.id.vertical_fader_01:
					vsProgress1.setText(String.format(Locale.getDefault(), "%03d", progress));
					break;
				case R.id.vertical_fader_02:
					vsProgress2.setText(String.format(Locale.getDefault(), "%03d", progress));
					break;
				case R.id.vertical_fader_03:
					vsProgress3.setText(String.format(Locale.getDefault(), "%03d", progress));
					break;
				case R.id.vertical_fader_04:
					vsProgress4.setText(String.format(Locale.getDefault(), "%03d", progress));
					break;
				case R.id.vertical_fader_05:
					vsProgress5.setText(String.format(Locale.getDefault(), "%03d", progress));
					break;
				case R.id.vertical_fader_06:
					vsProgress6.setText(String.format(Locale.getDefault(), "%03d", progress));
					break;
			}
			// Every progress change sends six channel commands, one per fader, not just the moved
			// one.
			if( !sendNoDataOnFlip ) {
				TcpClient.sendMessage(String.format(Locale.getDefault(), "C000L%03d", verticalSeekBar1.getProgress()), 10);
				TcpClient.sendMessage(String.format(Locale.getDefault(), "C001L%03d", verticalSeekBar2.getProgress()), 10);
				TcpClient.sendMessage(String.format(Locale.getDefault(), "C002L%03d", verticalSeekBar3.getProgress()), 10);
				TcpClient.sendMessage(String.format(Locale.getDefault(), "C003L%03d", verticalSeekBar4.getProgress()), 10);
				TcpClient.sendMessage(String.format(Locale.getDefault(), "C004L%03d", verticalSeekBar5.getProgress()), 10);
				TcpClient.sendMessage(String.format(Locale.getDefault(), "C005L%03d", verticalSeekBar6.getProgress()), 10);
			}
		}
		/**
		 * Nothing is done at touch start or stop, so values are sent only from onProgressChanged.
		 */
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}
}
