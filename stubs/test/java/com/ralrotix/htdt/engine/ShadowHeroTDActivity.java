// Stand-in for the engine's side of HeroTDActivity's natives (see EngineCalls).
package com.ralrotix.htdt.engine;

import com.ralrotix.htdt.HeroTDActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(HeroTDActivity.class)
public class ShadowHeroTDActivity extends ShadowActivity {

	@Implementation
	protected static void nativeSetLocalStatus(int id, int status) {
		EngineCalls.record("nativeSetLocalStatus", id, status);
	}

	@Implementation
	protected static void nativeSetFlashGiftPack(int id, String beginTime, String endTime, int price,
			int localPrice, String name, String tips, String items, int isOnce, int isRmb) {
		EngineCalls.record("nativeSetFlashGiftPack", id, beginTime, endTime, price, localPrice, name, tips,
				items, isOnce, isRmb);
	}

	@Implementation
	protected static void nativeSetDailyBonus(int day, String reward) {
		EngineCalls.record("nativeSetDailyBonus", day, reward);
	}
}
