package com.dormevo.product.library.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs the listener's background step behind a progress dialog that shows the message, then
 * dismisses the dialog and runs the listener's UI step.
 */
public class LoadingTask {

	private final AsyncTaskListener listener;
	private final ProgressDialog progressDialog;

	public LoadingTask(AsyncTaskListener listener, Context context, String message) {
		this.listener = listener;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
	}

	/**
	 * Starts the job; the params are not used.
	 */
	public void execute(Void... params) {
		progressDialog.show();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... p) {
				listener.doInBackground();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				listener.onPostExecute();
			}
		}.execute();
	}
}
