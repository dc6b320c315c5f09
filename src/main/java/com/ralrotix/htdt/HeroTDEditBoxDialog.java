/*
 * Full-screen translucent dialog that collects one line of text and hands it to native code
 * through a JNI call on the GL thread. onCreate builds a row holding an EditText and OK and Cancel
 * buttons, applies the return-key action and length limit given to the constructor, then focuses
 * the field and opens the soft keyboard after a short delay. Every way out closes the keyboard,
 * dismisses the dialog and passes a string to setEditTextDialogResult: OK, tapping the backdrop,
 * the keyboard action, the back key or Cancel. Only Cancel sends an empty string.
 */
package com.ralrotix.htdt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tmgp.hnd.R;

import java.io.UnsupportedEncodingException;

public class HeroTDEditBoxDialog extends Dialog implements View.OnClickListener {
	
	private EditText mInputEditText;
	private Button mBtnOK;
	private Button mBtnCancel;
	
	//	EditBox constants
	
	//* EditBox input modes
	private final int kEditBoxInputModeAny = 0;
	private final int kEditBoxInputModeEmailAddr = 1;
	private final int kEditBoxInputModeNumeric = 2;
	private final int kEditBoxInputModePhoneNumber = 3;
	private final int kEditBoxInputModeUrl = 4;
	private final int kEditBoxInputModeDecimal = 5;
	private final int kEditBoxInputModeSingleLine = 6;
	    
	//* @brief EditBox input flags.
	private final int kEditBoxInputFlagPassword = 0;
	private final int kEditBoxInputFlagSensitive = 1;
	private final int kEditBoxInputFlagInitialCapsWord = 2;
	private final int kEditBoxInputFlagInitialCapsSentence = 3;
	private final int kEditBoxInputFlagInitialCapsAllCharacters = 4;
	
	//The EditBox return types.
	private final int kKeyboardReturnTypeDefault = 0;
	private final int kKeyboardReturnTypeDone = 1;
	private final int kKeyboardReturnTypeSend = 2;
	private final int kKeyboardReturnTypeSearch = 3;
	private final int kKeyboardReturnTypeGo = 4;
	
	private boolean mIsMultiline;
	private int mInputModeContraints;
	private int mInputFlagConstraints;
	
	private final String mTitle;
	private final String mMessage;
	private final int mInputMode;
	private final int mInputFlag;    // don't use it now
	private final int mReturnType;
	private final int mMaxLength;
	
	
	/**
	 * The constructor only stores its arguments; the views are built later in onCreate. returnType
	 * selects the keyboard action (0 default, 1 done, 2 send, 3 search, 4 go), and maxLength
	 * limits input only when it is positive.
	 */
	public HeroTDEditBoxDialog(final Context context, final String title, final String message, final int inputMode, final int inputFlag, final int returnType, final int maxLength) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		mTitle = title;
		mMessage = message;
		mInputMode = inputMode;
		mInputFlag = inputFlag;
		mReturnType = returnType;
		mMaxLength = maxLength;
	}
	
	@Override
	public void onClick(View v) {
		// This runs for taps on the layout itself, which onCreate registers with this listener.
		// Tapping outside the field and the buttons therefore submits the current text.
		setEditTextDialogResult(mInputEditText.getText().toString());
		closeKeyboard();
		dismiss();
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		// Semi-transparent black dims the game behind the dialog.
		final int TRANSCOLOR = 0x80000000;
		getWindow().setBackgroundDrawable(new ColorDrawable(TRANSCOLOR));
		
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setOnClickListener(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, 
			LinearLayout.LayoutParams.FILL_PARENT);
		
		// Get size of the display
		WindowManager wm = (WindowManager) HeroTDActivity.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
	
		// Each button is 80dp wide and the EditText takes the rest of the screen width. At density
		// 2.0 on a 1080px-wide display, each button is 160px and the field is 1080 - 320 = 760px.
		final int button_width = convertDipsToPixels(80);
		
		// EditText
		mInputEditText = new EditText(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels - button_width * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = convertDipsToPixels(0);
		params.rightMargin = params.leftMargin;
		layout.addView(mInputEditText, params);
		
		// Buttons
		mBtnOK = new Button(getContext());
		LinearLayout.LayoutParams btnparams = new LinearLayout.LayoutParams(button_width, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnparams.leftMargin = 0;
		btnparams.rightMargin = 0;
		layout.addView(mBtnOK, btnparams);
		
		mBtnCancel = new Button(getContext());
		LinearLayout.LayoutParams btnparams1 = new LinearLayout.LayoutParams(button_width, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnparams1.leftMargin = 0;
		btnparams1.rightMargin = 0;
		layout.addView(mBtnCancel, btnparams1);
		
		setContentView(layout, layoutParams);
		
		// Hide the status bar
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mBtnOK.setText(R.string.btn_ok);
		mBtnCancel.setText(R.string.btn_cancel);
		
		// The field is prefilled with the message, so pressing OK without editing returns it
		// unchanged.
		mInputEditText.setText(mMessage);
		
		mBtnOK.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					HeroTDEditBoxDialog.setEditTextDialogResult(mInputEditText.getText().toString());
					closeKeyboard();
					HeroTDEditBoxDialog.this.dismiss();
		        }
			});
			
	    mBtnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Cancel reports an empty string, so to the native side a cancel looks the
					// same as a submitted empty field.
					HeroTDEditBoxDialog.setEditTextDialogResult("");
					closeKeyboard();
					HeroTDEditBoxDialog.this.dismiss();
		        }
			});
			
		int oldImeOptions = mInputEditText.getImeOptions();
		final int kImeFlagNoAutoComplete = 0x10000000; // no fullscreen extract UI
		// The flag is ORed onto the EditText's existing IME options. oldImeOptions is then read
		// again so the return-type switch below keeps this flag.
		mInputEditText.setImeOptions(kImeFlagNoAutoComplete | oldImeOptions);
		
		oldImeOptions = mInputEditText.getImeOptions();

		mInputModeContraints = InputType.TYPE_CLASS_TEXT;
		mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		
		// use params to set InputType
		mInputEditText.setInputType(mInputFlagConstraints | mInputModeContraints);
		
		// Unknown return types fall back to IME_ACTION_NONE, the same as the default.
		switch (mReturnType) {
		case kKeyboardReturnTypeDefault:
			mInputEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_NONE);
			break;
			
		case kKeyboardReturnTypeDone:
			mInputEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_DONE);
			break;
			
		case kKeyboardReturnTypeSend:
			mInputEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_SEND);
			break;
			
		case kKeyboardReturnTypeSearch:
			mInputEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_SEARCH);
			break;
			
		case kKeyboardReturnTypeGo:
			mInputEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_GO);
			break;
			
		default:
			mInputEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_NONE);
			break;	
		}
		
		// A zero or negative maxLength leaves the field unlimited.
		if (mMaxLength > 0) {
			mInputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength) });
		}
		
		Handler initHandler = new Handler();
		final long time = 200;
		// This is deferred 200 ms so it runs after onCreate has returned and the dialog is shown.
		// It puts the caret at the end of the prefilled text before showing the keyboard.
		initHandler.postDelayed(new Runnable() {
			public void run() {
				 mInputEditText.requestFocus(); 
				 mInputEditText.setSelection(mInputEditText.length());
				 openKeyboard();
		    }
		}, time);
		
		
		mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView textview, int action, KeyEvent event) {
					boolean result;
					
					// Any real IME action submits. IME_NULL arrives for Enter on a hardware
					// keyboard, and only its key-down event submits, so the matching key-up does
					// not submit a second time.
					if (action != EditorInfo.IME_NULL || (action == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
						HeroTDEditBoxDialog.setEditTextDialogResult(mInputEditText.getText().toString());			        	
						closeKeyboard();
						HeroTDEditBoxDialog.this.dismiss();
						result = true;
					}
					else {
						result = false;
					}
					
					return result;
		        }
			});
	}

	private static native void nativeSetEditTextDialogResult(final byte[] bytesUTF8);

	/**
	 * The text is encoded to UTF-8 on the calling thread, and the native call is posted to the GL
	 * thread. The result therefore reaches native code after this method returns, not during it.
	 */
	public static void setEditTextDialogResult(final String result) {
		try {
		// the string is encoded by utf8
			final byte[] bytesutf8 = result.getBytes("UTF8");
			final HeroTDActivity _activity = HeroTDActivity.getContext();
			_activity.runOnGLThread(new Runnable() {
						public void run() {
							HeroTDEditBoxDialog.nativeSetEditTextDialogResult(bytesutf8);
		                }
					});
		}
		catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
	}
		
	/**
	 * The value is dips times density, rounded; for example, 80dp at density 1.5 gives 120px.
	 */
	private int convertDipsToPixels(final float dipValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return Math.round(dipValue * scale);
	}
	
	private void openKeyboard() {
		final InputMethodManager imm =  (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mInputEditText, 0);
	}
		
	private void closeKeyboard() {
		final InputMethodManager imm =  (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
	}
	
	// handle back key
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		
		// The back key submits the current text rather than an empty cancel. Every other key goes
		// through normal dialog handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			HeroTDEditBoxDialog.setEditTextDialogResult(this.mInputEditText.getText().toString());
			closeKeyboard();
			dismiss();
			result = true;
		}
		else  {
			result =  super.dispatchKeyEvent(event);
		}
				
		return result;
	}
}
