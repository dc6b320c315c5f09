// Stand-in for the engine's side of HeroTDEditBoxDialog's native (see EngineCalls).
package com.ralrotix.htdt.engine;

import com.ralrotix.htdt.HeroTDEditBoxDialog;

import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@Implements(HeroTDEditBoxDialog.class)
public class ShadowHeroTDEditBoxDialog extends ShadowDialog {

	@Implementation
	protected static void nativeSetEditTextDialogResult(byte[] bytesUTF8) {
		EngineCalls.record("nativeSetEditTextDialogResult", new String(bytesUTF8, StandardCharsets.UTF_8));
	}
}
