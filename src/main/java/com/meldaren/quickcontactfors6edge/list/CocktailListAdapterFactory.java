/*
 * Supplies the rows of the edge panel's contact list. The constructor and each onDataSetChanged
 * call load the contact list from Controller, and the host then asks for getCount rows and builds
 * each one through getViewAt. Each row gets the contact's name, an avatar and a fill-in intent
 * carrying the contact id and name. The host merges that fill-in intent into the template
 * PendingIntent that CocktailListAdapterProvider sets on R.id.widgetlist, so a row tap reaches the
 * provider's onReceive. Preferences decide which name layout shows and whether the avatar is
 * circle-cropped over a per-contact background.
 */
package com.meldaren.quickcontactfors6edge.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.meldaren.quickcontactfors6edge.R;
import com.meldaren.quickcontactfors6edge.controller.AppPreferences;
import com.meldaren.quickcontactfors6edge.controller.ContactManager;
import com.meldaren.quickcontactfors6edge.controller.Controller;
import com.meldaren.quickcontactfors6edge.model.Constants;
import com.meldaren.quickcontactfors6edge.model.ModelContact;

import java.util.ArrayList;

public class CocktailListAdapterFactory implements
		RemoteViewsService.RemoteViewsFactory {

	static final String TAG = "CocktailListAdapter "; 

	private final Context mContext;
	private final Controller mController;
	/**
	 * Replaced as a whole on each refresh and read by getCount and getViewAt; getViewAt also
	 * guards against a null list and positions past its end.
	 */
	private ArrayList<ModelContact> mContactList;
	AppPreferences mPre;

	public CocktailListAdapterFactory(Context context) {
		Log.d(TAG, "CocktailListAdapterFactory constructor ");
		mContext = context;
		mController = Controller.getInstance(mContext);
		mPre = AppPreferences.getInstance(mContext);
		initData();
	}

	/**
	 * Returns a drawable resource id stored in preferences for this contact id, applied as the
	 * circle avatar's background.
	 */
	private int getBG(String id) {
		return mPre.getBG(id);
	}

	private void initData() {
		mContactList = mController.getListContactReal();
		Log.e("Hazard", "Hazard list contact: " + mContactList.size());

	}

	/**
	 * Scales to exactly width by height with filtering, without keeping the aspect ratio. A null
	 * input returns null, which getViewAt takes as "no photo" and answers with the default avatar.
	 */
	private Bitmap resizeBitmap(Bitmap input, int width, int height) {
		Bitmap bm = null;
		if (input != null)
			bm = Bitmap.createScaledBitmap(input, width, height, true);

		return bm;
	}

	public int getCount() {
		return mContactList.size();
	}

	/**
	 * The position doubles as the id; hasStableIds returns false, so the host does not rely on ids
	 * matching across refreshes.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returning null makes the host use its default loading view.
	 */
	public RemoteViews getLoadingView() {
		return null;
	}

	/**
	 * A position out of range or a null contact returns the bare panel_item layout, with no text,
	 * click intent or avatar set.
	 */
	public RemoteViews getViewAt(int position) {

		RemoteViews remoteView = new RemoteViews(mContext.getPackageName(),
				R.layout.panel_item);
		if (mContactList != null && position>=0 && position < mContactList.size() && mContactList.get(position) != null) {

            // fill-in intent identifies the clicked contact to the provider
                Bundle extras = new Bundle();
                Intent fillInIntent = new Intent();
                fillInIntent.setAction(Constants.COCKTAIL_LIST_ADAPTER_CLICK_ACTION);
                extras.putString(Constants.CONTACT_ID, mContactList.get(position).getId());
                extras.putString(Constants.CONTACT_NAME, mContactList.get(position).getName());
                fillInIntent.putExtras(extras);
                // Only the extras differ between rows, so the host can tell which contact was
                // tapped.
                remoteView.setOnClickFillInIntent(R.id.widget_item_layout, fillInIntent);

                try {
                    remoteView.setTextViewText(R.id.tv_item,mContactList.get(position).getName());
                    // Each branch sets all four views, so the row's layout depends only on the
                    // current preference. Hidden name shows the top and bottom blocks and drops
                    // the divider; otherwise the name block and divider show instead.
                    if(mPre.isHideName()) {
                        remoteView.setViewVisibility(R.id.layoutName, View.GONE);
                        remoteView.setViewVisibility(R.id.layoutbottom, View.VISIBLE);
                        remoteView.setViewVisibility(R.id.layoutTop, View.VISIBLE);
                        remoteView.setViewVisibility(R.id.div, View.GONE);
                    }else{
                        remoteView.setViewVisibility(R.id.layoutName, View.VISIBLE);
                        remoteView.setViewVisibility(R.id.layoutbottom, View.GONE);
                        remoteView.setViewVisibility(R.id.layoutTop, View.GONE);
                        remoteView.setViewVisibility(R.id.div, View.VISIBLE);
                    }
                }catch (IndexOutOfBoundsException e){
                    Log.d(TAG, "zorro set text err : "+e.toString());
                }

                long time = System.currentTimeMillis();
                // The photo is loaded for each row and shrunk to 100 by 100 before any cropping.
                Bitmap photo = resizeBitmap(ContactManager.getContactPhoto(mContext,mContactList.get(position).getId()), 100,100);
                if(photo != null){
                    // Circle mode crops the photo and uses the per-contact background; square mode
                    // uses the fixed bg_icon background.
                    if(mPre.isCircle()) {
                        // circle image
                        photo = Controller.getCroppedBitmap(photo);
                        remoteView.setImageViewBitmap(R.id.imgIconCircle, photo);
                        remoteView.setInt(R.id.imgIconCircle, "setBackgroundResource", getBG(mContactList.get(position).getId()));
                    }else{
                        remoteView.setImageViewBitmap(R.id.imgIconCircle, photo);
                        remoteView.setInt(R.id.imgIconCircle, "setBackgroundResource", R.drawable.bg_icon);
                    }
                }else {
                    if(mPre.isCircle()) {
                        remoteView.setImageViewResource(R.id.imgIconCircle, R.drawable.avdefaultsmall);
                        remoteView.setInt(R.id.imgIconCircle, "setBackgroundResource", getBG(mContactList.get(position).getId()));
                    }else{
                        remoteView.setImageViewResource(R.id.imgIconCircle, R.drawable.avdefaultsmall);
                        remoteView.setInt(R.id.imgIconCircle, "setBackgroundResource", R.drawable.bg_icon);
                    }
                }
				Log.e("Hazard", "Hazard time get view at: " + position+" = "+(System.currentTimeMillis()-time));
        }
		return remoteView;
	}


	public int getViewTypeCount() {
		return 1;
	}

	public boolean hasStableIds() {
		return false;
	}

	public void onCreate() {
	}

	/**
	 * Re-reads the list so that the following getCount and getViewAt calls reflect the change. The
	 * provider's notifyCocktailViewDataChanged calls on R.id.widgetlist lead here.
	 */
	public void onDataSetChanged() {
		mContactList = mController.getListContactReal();
		Log.e("Hazard", "Hazard performance datachange");
	}

	public void onDestroy() {
	}
}
