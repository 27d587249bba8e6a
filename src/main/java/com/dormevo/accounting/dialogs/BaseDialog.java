/*
 * Base for the app's custom dialogs. The constructor hides the window title, inflates the given
 * layout and keeps the context, its resources and the dlgTitle view for subclasses, and the
 * setTitle overrides write into that view. Subclasses read resultListener and deleteListener,
 * which callers set through the final setters.
 */
package com.dormevo.accounting.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Window;
import android.widget.TextView;

import com.dormevo.accounting.R;

public class BaseDialog extends Dialog {
	
	public ResultListener resultListener;
	
	public OnDeleteListener deleteListener;
	
	public Context context;
	
	public Resources resources;
		
	public TextView titleView ;

	public BaseDialog(Context context, int resId) {
		super(context);
		// This must run before setContentView, since window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		setContentView(resId);
		
		this.context = context;
		resources = context.getResources();
		titleView = (TextView) findViewById(R.id.dlgTitle);			
	}
	
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}
	
	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}
	

	/**
	 * Adds Dialog button ok listener
	 * @param l
	 *            button ok clicked listener
	 */
	public final void setResultListener(ResultListener l) {
		resultListener = l;
	}
	
	
	/**
	 * Adds Dialog delete button listener
	 * @param l
	 *            delete button clicked listener
	 */
	public final void setDeleteListener(OnDeleteListener l) {
		deleteListener = l;
	}
	
	
}
