/*
 * When the task finishes, clears HeroTDGameService.isLoadingPlayer, whatever the result.
 */
package com.ralrotix.htdt;

public class HtdLBPlayerTask extends HtdUploadScoreTask {

    @Override
    protected void onPostExecute(Boolean result) {
        HeroTDGameService.isLoadingPlayer = false;
    }
}
