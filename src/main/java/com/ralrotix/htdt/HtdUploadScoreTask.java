package com.ralrotix.htdt;

import android.os.AsyncTask;

public class HtdUploadScoreTask extends AsyncTask<String, Void, Boolean> {

    @Override
    protected Boolean doInBackground(String... uri) {
        if (HeroTDGameService.sendData(uri[0])) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        HeroTDGameService.isUploadingScore = false;
    }
}
