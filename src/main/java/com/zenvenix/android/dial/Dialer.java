/*
 * Turns the on-screen keypad into input for the digits field. Each digit and the backspace button
 * map to a key code, and a click sends a synthetic key-down to the field, whose DialerKeyListener
 * inserts the character or deletes one. The Dialer also watches the field's text and enables the
 * call and backspace buttons only while the field is non-empty. It turns off the soft keyboard, so
 * the keypad is the only way to type.
 */
package com.zenvenix.android.dial;

import android.app.Activity;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zenvenix.android.R;

import java.util.HashMap;
import java.util.Map;

public class Dialer implements View.OnClickListener, TextWatcher {

	/**
	 * Maps button ids to key codes; the backspace entry makes a short press delete one character,
	 * while long presses are handled separately. The serialVersionUID is there because the
	 * anonymous HashMap subclass is Serializable.
	 */
	private static final Map<Integer, Integer> DIGITS_BUTTONS = new HashMap<Integer, Integer>() {
		private static final long serialVersionUID = 1L;
		{
			put(R.id.zero, KeyEvent.KEYCODE_0);
			put(R.id.one, KeyEvent.KEYCODE_1);
			put(R.id.two, KeyEvent.KEYCODE_2);
			put(R.id.three, KeyEvent.KEYCODE_3);
			put(R.id.four, KeyEvent.KEYCODE_4);
			put(R.id.five, KeyEvent.KEYCODE_5);
			put(R.id.six, KeyEvent.KEYCODE_6);
			put(R.id.seven, KeyEvent.KEYCODE_7);
			put(R.id.eight, KeyEvent.KEYCODE_8);
			put(R.id.nine, KeyEvent.KEYCODE_9);
			put(R.id.backspaceButton, KeyEvent.KEYCODE_DEL);
		}
	};

	private EditText digitsField;
	private View callButton;
	private View backspaceButton;

	private Activity activity;

	public Dialer(Activity activity) {

		this.activity = activity;

		// Obtaining view objects
		digitsField = (EditText) activity.findViewById(R.id.digitsField);
		callButton = activity.findViewById(R.id.callButton);
		backspaceButton = activity.findViewById(R.id.backspaceButton);

		initDialingButtons();
	}

	protected void initDialingButtons() {

		// Setting on the click listeners
		for (int buttonId : DIGITS_BUTTONS.keySet()) {
			// Every mapped button, backspace included, shares this object's onClick.
			activity.findViewById(buttonId).setOnClickListener(Dialer.this);
		}
		activity.findViewById(R.id.zero).setOnLongClickListener(
				new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View button) {
						// A long press on zero inserts a plus sign instead; returning true
						// consumes the event, so no zero is added by a click.
						keyPressed(button, KeyEvent.KEYCODE_PLUS);
						return true;
					}

				});

		backspaceButton
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View view) {

						// A long press on backspace empties the whole field; setPressed(false)
						// removes the pressed look.
						digitsField.getText().clear();
						backspaceButton.setPressed(false);
						return true;
					}

				});

		callButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View button) {

				// Only gives haptic feedback; the hosting activity can replace this listener with
				// its own.
				keyPressVibrate(button);

			}

		});

		// Show the cursor on click once the field has content
		digitsField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (digitsField.length() != 0)
					digitsField.setCursorVisible(true);
			}
		});

		// Set up the keyboard
		digitsField.setKeyListener(DialerKeyListener.getInstance());

		// Set up the formatter and listener
		PhoneNumberFormattingTextWatcher digitFormater = new PhoneNumberFormattingTextWatcher();
		digitsField.addTextChangedListener(digitFormater);
		// Registered alongside the formatter on the same field, so the button states follow every
		// change of the field's length.
		digitsField.addTextChangedListener(this);

		// Hide the soft keyboard
		digitsField
				.setInputType(InputType.TYPE_NULL);
		digitsField.setCursorVisible(false);

		// Run once at start so that the buttons begin disabled while the field is empty.
		afterTextChanged(digitsField.getText());

	}

	protected void keyPressed(View view, int keyCode) {

		// For example, pressing R.id.five sends KEYCODE_5 and appends "5" at the cursor.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);

		// Vibrate
		keyPressVibrate(view);

		// Send event
		digitsField.onKeyDown(keyCode, event);

	}

	@Override
	public void onClick(View view) {

		int viewID = view.getId();

		// Send key code to the digit field
		Integer keyCode = DIGITS_BUTTONS.get(viewID);
		// Clicks on views that are not in the map are ignored.
		if (keyCode != null) {
			keyPressed(view, keyCode);
		}

	}

	protected void keyPressVibrate(View view) {
		view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Setup the enabling and disabling of last button and call button
		boolean empty = digitsField.length() == 0;

		callButton.setEnabled(!empty);
		backspaceButton.setEnabled(!empty);

		// Hide the cursor when empty
		if (empty) {
			digitsField.setCursorVisible(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Button states are also checked during each change, not only after it.
		afterTextChanged(digitsField.getText());
	}

	/**
	 * Called when the hosting activity is destroyed.
	 */
	public void onDestroy() {

	}

}
