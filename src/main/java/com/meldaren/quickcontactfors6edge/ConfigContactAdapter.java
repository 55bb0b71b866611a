/*
 * Shows each ModelConfigApp as a list row in a dialog, with the app name and an editable username.
 * getView inflates a row only when no recycled view is given and caches its child views in a
 * ContactHolder tag, so reused rows skip the lookups. When a username field gains focus, the soft
 * keyboard is requested for it after a delay, using the dialog's context. Adding, inserting and
 * removing simply pass through to ArrayAdapter.
 */
package com.meldaren.quickcontactfors6edge;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldaren.quickcontactfors6edge.model.ModelConfigApp;

import java.util.ArrayList;

public class ConfigContactAdapter extends ArrayAdapter<ModelConfigApp> {
	Context mContext;
	int mLayoutResourceId;
	ArrayList<ModelConfigApp> mListApp;
	/**
	 * Used only to reach a Context for the InputMethodManager when the keyboard is shown.
	 */
	Dialog rootDialog;

	public ConfigContactAdapter(Context context, int layoutResourceId,
			ArrayList<ModelConfigApp> list, Dialog rootDialog) {
		super(context, layoutResourceId, list);
		// The same list object is handed to the superclass, so changes made through add, insert or
		// remove are the ones getView reads by position.
		this.mListApp = list;
		this.mContext = context;
		this.rootDialog = rootDialog;
		this.mLayoutResourceId = layoutResourceId;
	}

	@Override
	public void add(ModelConfigApp object) {
		super.add(object);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final ContactHolder holder;

		// A null convertView means there is no recycled row to reuse; inflating with attachToRoot
		// false leaves attaching the row to the ListView.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(mLayoutResourceId, parent, false);

			holder = new ContactHolder();
			holder.imgIcon = (ImageView) row
					.findViewById(R.id.btnIconAppLication);
			holder.txtName = (TextView) row.findViewById(R.id.txtNameApp);
			holder.edtUsername = (EditText) row.findViewById(R.id.txtUsername);
			holder.cb = (CheckBox) row.findViewById(R.id.checkboxShow);

			row.setTag(holder);
		} else {
			// Recycled rows were built by this method, so their tag is always a ContactHolder.
			holder = (ContactHolder) row.getTag();
		}

		ModelConfigApp app = mListApp.get(position);
		holder.txtName.setText(app.getAppName());
		holder.edtUsername.setText(app.getUserName());

		// The listener is replaced on every bind, so a recycled row's field reports the position
		// it now shows; position is used only in the log.
		holder.edtUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.e("Hazard", "Hazard on focus change: " + position + " - "
						+ hasFocus);
				final EditText edt = (EditText) v;
				// Losing focus does nothing here, so the keyboard is not hidden when the field is
				// left.
				if (hasFocus) {
					Log.e("Hazard", "Hazard show keyboard");
					// Delay so the dialog is ready before the keyboard is requested
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager) rootDialog
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(edt,
									InputMethodManager.SHOW_FORCED);
						}
					}, 1000);
				}
			}
		});

		return row;
	}

	@Override
	public void insert(ModelConfigApp object, int index) {
		super.insert(object, index);
	}

	@Override
	public void remove(ModelConfigApp object) {
		super.remove(object);
	}

	/**
	 * Holds the child views looked up once per inflated row.
	 */
	static class ContactHolder {
		ImageView imgIcon;
		TextView txtName;
		EditText edtUsername;
		CheckBox cb;
	}
}
