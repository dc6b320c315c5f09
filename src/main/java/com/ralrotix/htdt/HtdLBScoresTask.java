/*
 * When the task finishes, clears HeroTDGameService.isLoadingScores, whatever the result.
 */
package com.ralrotix.htdt;

public class HtdLBScoresTask extends HtdUploadScoreTask {

    @Override
    protected void onPostExecute(Boolean result) {
        HeroTDGameService.isLoadingScores = false;
    }
}
