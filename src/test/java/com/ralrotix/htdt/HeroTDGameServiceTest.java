/*
 * Drives the game service's leaderboard calls under Robolectric and checks which answers reach the
 * engine, in order, through the list that EngineCalls records. Each call is followed by
 * HeroTDLaunch.settle so its queued work runs before the next call or assertion. setUp starts the
 * launch with the activity's class name and then empties the recorded calls, so each test sees
 * only its own.
 */
package com.ralrotix.htdt;

import com.ralrotix.htdt.engine.EngineCalls;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HeroTDGameServiceTest {

	@Before
	public void setUp() throws Exception {
		HeroTDLaunch.start(HeroTDActivity.class.getName());
		// This runs after the start, so any engine calls the start makes are not counted against
		// the tests.
		EngineCalls.calls.clear();
	}

	// A submitted score is ranked among the leaderboard's top scores and the player's.
	@Test
	public void submittedScoreIsRanked() throws Exception {
		HeroTDGameService.doSubmitScore("boss_l2", 500, "Ann", 0);
		HeroTDLaunch.settle();
		HeroTDGameService.doLoadTopScores("boss_l2", 10);
		HeroTDLaunch.settle();
		HeroTDGameService.doLoadCurrentPlayerScore("boss_l2");
		HeroTDLaunch.settle();
		assertEquals(Arrays.asList("SetSubmitScoreStatus(1)", "AddScoreResult(Ann, 1, 500)",
				"SetCurrentPlayerRankAndScore(1, 500)"), EngineCalls.calls);
		// Once every answer has settled, all three busy flags must be false again.
		assertFalse(HeroTDGameService.isUploadingScore || HeroTDGameService.isLoadingScores
				|| HeroTDGameService.isLoadingPlayer);
	}

	// A second request while one of its kind is loading is dropped; the flag clears when it ends.
	@Test
	public void requestWhileLoadingIsDropped() throws Exception {
		HeroTDGameService.doSubmitScore("boss_l3", 300, "Bob", 0);
		// This is issued before settle, so the first submit is still running; only the 300 score
		// is expected to be ranked.
		HeroTDGameService.doSubmitScore("boss_l3", 900, "Bob", 0);
		HeroTDLaunch.settle();
		HeroTDGameService.doLoadTopScores("boss_l3", 10);
		// The same drop applies to top-score loads: one AddScoreResult is expected, not two.
		HeroTDGameService.doLoadTopScores("boss_l3", 10);
		HeroTDLaunch.settle();
		assertEquals(Arrays.asList("SetSubmitScoreStatus(1)", "AddScoreResult(Bob, 1, 300)"), EngineCalls.calls);
	}
}
