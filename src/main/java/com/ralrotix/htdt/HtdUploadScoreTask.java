/*
 * Sends one score payload, uri[0], through HeroTDGameService.sendData off the UI thread, then
 * clears isUploadingScore whatever the result.
 */
package com.ralrotix.htdt;

import android.os.AsyncTask;

public class HtdUploadScoreTask extends AsyncTask<String, Void, Boolean> {

    @Override
    protected Boolean doInBackground(String... uri) {
        return HeroTDGameService.sendData(uri[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        HeroTDGameService.isUploadingScore = false;
    }
}
