package com.dormevo.product.library.task;

/**
 * A job that LoadingTask runs: doInBackground off the UI thread, then onPostExecute on the UI
 * thread.
 */
public interface AsyncTaskListener {

	void doInBackground();

	void onPostExecute();
}
