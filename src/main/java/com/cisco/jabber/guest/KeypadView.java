/*
 * Provides a dial pad that inflates the keypad layout, listens to its twelve keys, and on each
 * press appends the key's tag string to a digits line and sends it to the current JabberGuestCall.
 * The digits line is trimmed from the left so it always fits its width, and in right-to-left
 * locales it is prefixed with RLM. Construction calls getInstance() and registers this context
 * with it, so a call instance must already exist.
 */
package com.cisco.jabber.guest;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

public class KeypadView extends FrameLayout implements View.OnClickListener
{

  private TextView mText;
  private Paint mPaint;
  private boolean mIsRtl;

  public KeypadView(Context context)
  {
    super(context);
    doLayout(context);
  }

  public KeypadView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    doLayout(context);
  }

  public KeypadView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    doLayout(context);
  }

  protected void doLayout(Context context)
  {
    // Inflate the layout from XML
    inflate(getContext(), R.layout.jgsdk_keypad, this);
    addButtonClickListeners();

    mText = (TextView) findViewById(R.id.jgsdk_digits_entered);
    mPaint = new Paint();
    mPaint.setTextSize(mText.getTextSize());
    // Register the new Keyboard view in the JabberGuestCall
    JabberGuestCall.getInstance().registerContext(getContext());
    
    // Determine if we are in a RTL locale
    Locale deviceLocale = context.getResources().getConfiguration().locale;
    // The locale counts as right-to-left when the first character of its display name has
    // right-to-left directionality.
    int directionality = Character.getDirectionality(deviceLocale.getDisplayName().charAt(0));
    if ( directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ) {
      mIsRtl = true;
    } else {
      mIsRtl = false;
    }
  }

  private void addButtonClickListeners()
  {
    // Attach OnClick listeners to all of the buttons.
    int[] buttonIds = new int[] { R.id.jgsdk_dial0, R.id.jgsdk_dial1,
        R.id.jgsdk_dial2, R.id.jgsdk_dial3, R.id.jgsdk_dial4, R.id.jgsdk_dial5,
        R.id.jgsdk_dial6, R.id.jgsdk_dial7, R.id.jgsdk_dial8, R.id.jgsdk_dial9,
        R.id.jgsdk_dial_hash, R.id.jgsdk_dial_star };

    // Each id must be present in jgsdk_keypad, since the view found is used without a null check.
    for (int id : buttonIds)
    {
      View v = findViewById(id);
      v.setOnClickListener(this);
      // Don't play clickety-clack when a key has been clicked.
      v.setSoundEffectsEnabled(false);
    }
  }

  @Override
  public void onClick(View view)
  {
    // The string sent is the key view's tag, not its label; a key with no tag is ignored.
    String keyPressed = (String)view.getTag();

    JabberGuestCall call = JabberGuestCall.getInstance();
    if (call != null && keyPressed != null)
    {
      displayDigits(keyPressed);
      call.sendDigits(keyPressed);
    }
  }

  private void displayDigits(String digit) {
    CharSequence existingDigits = mText.getText();

    // Remove the direction mark previously added for RTL locales
    if ( existingDigits.length() > 0 && existingDigits.charAt( 0 ) == RLM ) {
      // The mark is stripped so it is neither counted in the fitting width nor prefixed twice.
      existingDigits = existingDigits.subSequence( 1, existingDigits.length() );
    }

    CharSequence digits = existingDigits + digit;

    // Scroll through the digits as the user enters them
    int length = digits.length();
    int maxWidth = mText.getMeasuredWidth() - mText.getPaddingLeft()
        - mText.getPaddingRight();
    // Measuring backwards gives how many trailing characters fit; if only 10 of 14 digits fit,
    // subSequence(4, 14) keeps the newest ten.
    int keep = mPaint.breakText(digits, 0, length, false, maxWidth, null);
    CharSequence displayDigits = digits.subSequence(length-keep, length);

    if ( mIsRtl ) {
      mText.setText( RLM+displayDigits.toString() );
    } else {
      mText.setText( displayDigits );
    }
  }

  public void clearDisplayedDigits()
  {
    if (mText != null)
    {
      mText.setText("");
    }
  }

  public void setDigitsTextViewVisibility(int visibility){
    mText.setVisibility(visibility);
  }

  // Direction mark prefixed to the digits in RTL locales
  private static final char RLM = 0x200E;
}
