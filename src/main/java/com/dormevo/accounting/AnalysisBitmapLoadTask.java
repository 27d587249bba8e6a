/*
 * Loads the analysis chart. doInBackground lets AnalysisActivity refresh its chart data and
 * fetches the image at the resulting URL, then onPostExecute puts the bitmap and its title on
 * screen. The progress dialog is shown by the constructor and dismissed in onPostExecute whether
 * or not a bitmap arrived.
 */
package com.dormevo.accounting;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dormevo.accounting.util.ImageLoader;
import com.bugsense.trace.BugSenseHandler;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;

/**
 * Bitmap Load AsyncTask,load the chart from the server.
 * 
 * 
 */
final class AnalysisBitmapLoadTask extends AsyncTask<Void, Void, Void> {

	Bitmap bitmap;
	final AnalysisActivity activity;
	ProgressDialog progressDialog;

	AnalysisBitmapLoadTask(AnalysisActivity activity) {
		this.activity = activity;
		// The dialog is built and shown at construction, so the spinner appears as soon as the
		// task object is created, before execute is called.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.resources
				.getString(R.string.loadingMsg));
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {

		AnalysisActivity.loadChartData(activity);
		final String path = activity.getImageUrl();

		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		// Load failures are reported to BugSense and swallowed; the bitmap field then keeps
		// whatever value it had before.
		try {
			bitmap = ImageLoader.loadBitmap(path);
		} catch (ClientProtocolException e) {
			BugSenseHandler.sendException(e);
			e.printStackTrace();
		} catch (IOException e) {
			BugSenseHandler.sendException(e);
			e.printStackTrace();
		} catch (URISyntaxException e) {
			BugSenseHandler.sendException(e);
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (bitmap != null) {
			activity.chartTitleView.setText(activity.chartTitle);
			activity.chartImage.setImageBitmap(bitmap);
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
