/*
 * Starts the game activity, opens a HeroTDEditBoxDialog and checks which text each way of closing
 * it hands to the engine, as recorded in EngineCalls.calls. The dialog's row is read by child
 * position: 0 is the EditText, 1 the button that hands its text over, and 2 the one that hands
 * empty text. Because the text reaches the engine on its thread, calls are compared only after
 * HeroTDLaunch.settle.
 */
package com.ralrotix.htdt;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralrotix.htdt.engine.EngineCalls;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HeroTDEditBoxDialogTest {

	private HeroTDEditBoxDialog dialog;

	@Before
	public void setUp() throws Exception {
		HeroTDActivity activity = (HeroTDActivity) HeroTDLaunch.start(HeroTDActivity.class.getName());
		// Clearing after the start drops the engine calls the launch itself made, such as the
		// server data.
		EngineCalls.calls.clear();
		dialog = new HeroTDEditBoxDialog(activity, "Name", "Hero", 0, 0, 1, 12);
		dialog.show();
	}

	private ViewGroup row() {
		// The first child of the window's content frame is the dialog's row holding the input and
		// the buttons.
		ViewGroup content = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
		return (ViewGroup) content.getChildAt(0);
	}

	// OK, the keyboard's action key and Back hand the text to the engine on its thread.
	@Test
	public void textReachesEngine() throws Exception {
		EditText input = (EditText) row().getChildAt(0);
		input.setText("Ann");
		row().getChildAt(1).performClick();
		assertFalse(dialog.isShowing());
		dialog.show();
		input.setText("Bob");
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		dialog.show();
		input.setText("Cy");
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		HeroTDLaunch.settle();
		assertEquals(Arrays.asList("nativeSetEditTextDialogResult(Ann)", "nativeSetEditTextDialogResult(Bob)",
				"nativeSetEditTextDialogResult(Cy)"), EngineCalls.calls);
	}

	@Test
	public void cancelHandsEmptyText() throws Exception {
		row().getChildAt(2).performClick();
		HeroTDLaunch.settle();
		assertEquals(Arrays.asList("nativeSetEditTextDialogResult()"), EngineCalls.calls);
		assertFalse(dialog.isShowing());
	}
}
