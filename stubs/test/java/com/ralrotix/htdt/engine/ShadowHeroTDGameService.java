// Stand-in for the engine's side of HeroTDGameService's natives (see EngineCalls).
package com.ralrotix.htdt.engine;

import com.ralrotix.htdt.HeroTDGameService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HeroTDGameService.class)
public class ShadowHeroTDGameService {

	@Implementation
	protected static void SetCurrentPlayerRankAndScore(int rank, int score) {
		EngineCalls.record("SetCurrentPlayerRankAndScore", rank, score);
	}

	@Implementation
	protected static void AddScoreResult(String name, int rank, int score) {
		EngineCalls.record("AddScoreResult", name, rank, score);
	}

	@Implementation
	protected static void SetSubmitScoreStatus(int result) {
		EngineCalls.record("SetSubmitScoreStatus", result);
	}
}
