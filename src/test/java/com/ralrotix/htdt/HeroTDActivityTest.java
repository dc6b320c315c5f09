package com.ralrotix.htdt;

import com.ralrotix.htdt.engine.EngineCalls;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HeroTDActivityTest {

	static final String PACK_101 = "nativeSetFlashGiftPack(101, 2026-12-01 00:00, 2026-12-31 23:59, 12, 6, "
			+ "Hero pack, Three heroes, id=11&num=3, 1, 1)";
	static final String PACK_102 = "nativeSetFlashGiftPack(102, 2026-12-01 00:00, 2026-12-31 23:59, 200, 100, "
			+ "Gem pack, Gems at half price, id=12&num=50, 0, 0)";
	static final String LIMIT_PACK_105 = "nativeSetFlashGiftPack(105, 2026-12-20 00:00, 2026-12-21 23:59, 80, 60, "
			+ "Limit pack for all, Today only, id=14&num=5, 1, 0)";
	static final String LIMIT_PACK_106 = "nativeSetFlashGiftPack(106, 2026-12-20 00:00, 2026-12-21 23:59, 30, 18, "
			+ "Limit channel pack, This channel only, id=15&num=2, 1, 1)";

	@Before
	public void setUp() {
		EngineCalls.calls.clear();
	}

	// The start runs the server queries in order and hands their results to the
	// engine; daily bonuses, settings and packs for another channel or version are left out. A limit
	// pack for all channels (1) goes straight to the item query, the others through the channel
	// query, which lets only this channel's and this version's packs through.
	@Test
	public void launchHandsServerDataToEngine() throws Exception {
		HeroTDLaunch.start(HeroTDActivity.class.getName());
		assertEquals(Arrays.asList(
				"nativeSetLocalStatus(5, 1)", "nativeSetLocalStatus(6, 0)",
				"nativeSetLocalStatus(22, 0)", "nativeSetLocalStatus(27, 1)",
				"nativeSetDailyBonus(1, gold=100)", "nativeSetDailyBonus(3, gem=10)",
				PACK_101, PACK_102, LIMIT_PACK_105, LIMIT_PACK_106), EngineCalls.calls);
		assertEquals("1001", HeroTDActivity.GetChannelID());
		assertEquals("1.0.0", HeroTDActivity.GetVersionID());
	}

	@Test
	public void channelVariantStartsTheGame() throws Exception {
		HeroTDLaunch.start(com.ralrotix.htdt.apus.HTDActivity.class.getName());
		assertTrue(HeroTDActivity.getContext() instanceof com.ralrotix.htdt.apus.HTDActivity);
		assertTrue(EngineCalls.calls.contains(PACK_101));
	}

	// MD5Verify, as written: one key character a digit of the seed; every MD5 is taken as legal.
	@Test
	public void md5KeyHasOneCharacterPerSeedDigit() {
		assertEquals(2, MD5Verify.GetMd5Key(6, 7).length());
		assertEquals(4, MD5Verify.GetMd5Key(9, 40).length());
		assertEquals("1", MD5Verify.isLegalMD5("anything", 0));
	}
}
