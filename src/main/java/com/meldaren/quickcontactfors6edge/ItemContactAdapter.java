/*
 * Shows each ModelContact as a row with name, phone number and photo, and signals the shared
 * Controller after every list change. Each change made through add, insert or remove goes first to
 * ArrayAdapter, which edits the same list this adapter reads, and then calls
 * Controller.CommitList(). getView reuses recycled rows through a ContactHolder tag and picks
 * between two styles from AppPreferences: a round cropped photo with a per-contact colour marker,
 * or the plain photo with the marker hidden.
 */
package com.meldaren.quickcontactfors6edge;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldaren.quickcontactfors6edge.controller.AppPreferences;
import com.meldaren.quickcontactfors6edge.controller.ContactManager;
import com.meldaren.quickcontactfors6edge.controller.Controller;
import com.meldaren.quickcontactfors6edge.model.Constants;
import com.meldaren.quickcontactfors6edge.model.ModelContact;

import java.util.ArrayList;

public class ItemContactAdapter extends ArrayAdapter<ModelContact> {
	Context mContext;
	int mLayoutResourceId;
	ArrayList<ModelContact> mListContact;
	Controller mControl;

	public ItemContactAdapter(Context context, int layoutResourceId,
			ArrayList<ModelContact> list) {
		super(context, layoutResourceId, list);
		this.mListContact = list;
		this.mContext = context;
		this.mLayoutResourceId = layoutResourceId;
		// Fetched once here and reused by add, insert and remove.
		mControl = Controller.getInstance(context);
	}

	@Override
	public void add(ModelContact object) {
		super.add(object);
		Log.e("Hazard","Hazard add contact: " + object.getId() + " - " + object.getName());
		// Called after super.add, so the controller sees the list with the new item already in it.
		mControl.CommitList();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ContactHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(mLayoutResourceId, parent, false);

			holder = new ContactHolder();
			holder.imgIcon = (ImageView) row.findViewById(R.id.img_avatar);
			holder.txtName = (TextView) row.findViewById(R.id.txt_Name);
			holder.txtPhone = (TextView) row.findViewById(R.id.txt_PhoneNumber);
			holder.imgColor = (ImageView) row.findViewById(R.id.btn_color);

			// The holder tag lets recycled rows skip findViewById on later binds.
			row.setTag(holder);
		} else {
			holder = (ContactHolder) row.getTag();
		}
		ModelContact contact = mListContact.get(position);
		holder.txtName.setText(contact.getName());
		// Only the number chosen for the phone app is shown.
		holder.txtPhone.setText(contact.getPhone(Constants.INDEX_PHONE));
		// The preference is read on every bind, so a changed style shows as rows are redrawn.
		if (AppPreferences.getInstance(mContext).isCircle()) {
			holder.imgColor.setVisibility(View.VISIBLE);
			// getColor takes the contact id and returns a resource id, so each contact keeps its
			// own marker colour across rebinds.
			holder.imgColor.setBackgroundResource(AppPreferences.getInstance(mContext).getColor(mListContact.get(position).getId()));
			// The photo is loaded from ContactManager on every bind; nothing here caches it.
			holder.imgIcon.setImageBitmap(Controller.getCroppedBitmap(ContactManager.getContactPhoto(mContext, contact.getId())));
		}else{
			// INVISIBLE rather than GONE keeps the marker's space, so rows keep the same layout in
			// both styles.
			holder.imgColor.setVisibility(View.INVISIBLE);
			holder.imgIcon.setImageBitmap(ContactManager.getContactPhoto(mContext, contact.getId()));
		}
		return row;
	}

	@Override
	public void insert(ModelContact object, int index) {
		super.insert(object, index);
		// As with add, the commit follows the change so the controller sees the updated order.
		mControl.CommitList();
	}

	@Override
	public void remove(ModelContact object) {
		super.remove(object);
		// The commit runs after super.remove, once the item is gone from the list.
		mControl.CommitList();
	}

	/**
	 * Holds the four child views looked up once per inflated row.
	 */
	static class ContactHolder {
		ImageView imgIcon;
		TextView txtName;
		TextView txtPhone;
		ImageView imgColor;
	}
}
