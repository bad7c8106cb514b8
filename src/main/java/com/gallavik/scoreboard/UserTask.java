package com.gallavik.scoreboard;

import android.os.AsyncTask;

/**
 * Runs doInBackground off the main thread.
 */
public abstract class UserTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
