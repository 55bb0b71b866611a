/*
 * A screenless activity that performs one contact action and then closes. onCreate reads the
 * intent's action, uses it as the extra key for a contact ID, looks the contact up through
 * Controller, and passes both to clickButton. clickButton matches the action against the Constants
 * button values. It then starts the contacts app, the settings screen, a call, an SMS screen, an
 * email chooser, or Skype, WhatsApp or Viber; the last two go through openWhatsApp and openViber.
 */
package com.meldaren.quickcontactfors6edge.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.meldaren.quickcontactfors6edge.MainActivity;
import com.meldaren.quickcontactfors6edge.R;
import com.meldaren.quickcontactfors6edge.controller.Controller;
import com.meldaren.quickcontactfors6edge.model.Constants;
import com.meldaren.quickcontactfors6edge.model.ModelContact;

public class WakelookActivity extends Activity {

	private static final String TAG = "WakelookActivity";

	/**
	 * An action matching no branch does nothing. Every branch except contacts app and settings
	 * also does nothing when the contact is null.
	 */
	private void clickButton(Context mContext, ModelContact mContact,
			String action) {
		// Perform action on click
		if (action.equals(Constants.BUTTON_CONTACTAPP)) { // contacts app
															// button
			Log.e("Hazard",
					"Hazard  chrome button click ");
			try {
				// getLaunchIntentForPackage returns null when the package is absent, and
				// startActivity then throws; the catch only logs it.
				Intent i = mContext.getPackageManager()
						.getLaunchIntentForPackage("com.android.contacts");
				mContext.startActivity(i);
			} catch (Exception e) {
				Log.e("Hazard",
						"Hazard error chrome button: " + e.toString());
			}
		} else if (action.equals(Constants.SETTING)) { // setting button

			Log.e("Hazard",
					"Hazard  chrome button click ");
			try {
				Intent it = new Intent(mContext, MainActivity.class);
				mContext.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (Exception e) {
				Log.e("Hazard",
						"Hazard error setting button: " + e.toString());
			}
		} else if (action.equals(Constants.BUTTON_CALL)) { // phone button
			if (mContact != null) {
				// ACTION_CALL dials straight away instead of opening the dialer. Android allows
				// this only with the call-phone permission.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String uri = "tel:" + mContact.getPhone(Constants.INDEX_PHONE);
				intent.setData(Uri.parse(uri));
				mContext.startActivity(intent);
			}

		} else if (action.equals(Constants.BUTTON_MESSAGES)) { // sms button
			if (mContact != null) {
				String phoneNumber = mContact.getPhone(Constants.INDEX_SMS);
				Log.d(TAG, "zorro onClick : phoneNumber : " + phoneNumber);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The mms-sms type picks the messaging app, and the number travels in the address
				// extra.
				intent.setType("vnd.android-dir/mms-sms");
				intent.putExtra("address", phoneNumber);
				mContext.startActivity(intent);
			}

		} else if (action.equals(Constants.BUTTON_EMAIL)) { // email button
			if (mContact != null) {
				String[] TO = { mContact.getEmail() };

				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setData(Uri.parse("mailto:"));
				emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
				// setType clears the data set above. Apps are therefore matched by the
				// message/rfc822 type, and the recipient comes only from EXTRA_EMAIL.
				emailIntent.setType("message/rfc822");

				try {
					// The chooser lets the user pick the client. With no client, the
					// ActivityNotFoundException is logged.
					mContext.startActivity(Intent.createChooser(emailIntent,
							"Choose an Email client:").setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK));
					Log.i("Finished sending email...", "");
				} catch (ActivityNotFoundException ex) {
					Log.e("Hazard", "Hazard err send mail: " + ex.toString());
				}
			}

		} else if (action.equals(Constants.BUTTON_SKYPE)) {// skype button

			if (mContact != null) {
				String skypeID = mContact.getSkype();
				Log.e("Hazard", "Hazard skype: " + skypeID);
				try {
					// A stored ID opens a chat, e.g. ID someid gives skype:someid?chat. A null or
					// empty ID just opens Skype. Both paths target the Skype component directly,
					// so a missing app throws and shows the toast.
					if (skypeID != null && !skypeID.equalsIgnoreCase("")) {
						Uri uri = Uri.parse("skype:" + skypeID + "?chat");
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						i.setComponent(new ComponentName("com.skype.raider",
								"com.skype.raider.Main"));
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(i);
					} else {
						Uri uri = Uri
								.parse("skype:");
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						i.setComponent(new ComponentName("com.skype.raider",
								"com.skype.raider.Main"));
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(i);
					}
				} catch (Exception ex) {
					Log.e("Hazard", "Hazard error: " + ex.toString());
					Toast.makeText(mContext, "Skype not Installed",
							Toast.LENGTH_SHORT).show();
				}
			}

		} else if (action.equals(Constants.BUTTON_WHATSAPP)) {// whatsapp
																// button
			if (mContact != null) {
				// An empty or null number does nothing and shows no message.
				String phoneNumber = mContact.getPhone(Constants.INDEX_WHATSAPP);
				Log.e("Hazard", "Hazard whatsapp: " + phoneNumber);
				try {
					// E.g. 0912345678 is sent as 912345678. Only one zero is removed, so a number
					// starting 00 is sent starting with 0.
					if (phoneNumber != null && !phoneNumber.equalsIgnoreCase("")) {
						// drop the leading zero of the number
						openWhatsApp(mContext, phoneNumber.startsWith("0")?phoneNumber.substring(1):phoneNumber);
					}
				} catch (Exception ex) {
					Log.e("Hazard", "Hazard error: " + ex.toString());
				}
			}

		} else if (action.equals(Constants.BUTTON_VIBER)) {// viber
															// button
			if (mContact != null) {
				// openViber reads the number again from the contact.
				String phoneNumber = mContact.getPhone(Constants.INDEX_VIBER);
				Log.e("Hazard", "Hazard whatsapp: " + phoneNumber);
				try {
					if (phoneNumber != null
							&& !phoneNumber.equalsIgnoreCase("")) {
						openViber(mContext, mContact);
					}
				} catch (Exception ex) {
					Log.e("Hazard", "Hazard error: " + ex.toString());
				}
			}
		}
	}

	private void openViber(Context mContext, ModelContact mContact) {

		// Applies the same single leading-zero strip as the WhatsApp path. The caller's null and
		// empty check keeps startsWith from failing.
		String phoneNumber = mContact.getPhone(Constants.INDEX_VIBER);
		if (phoneNumber.startsWith("0"))
			phoneNumber = phoneNumber.substring(1);
		try {

			// ACTION_SENDTO with an sms: URI, limited to the Viber package, opens a message to the
			// number with a fixed body. Any failure, including Viber being absent, shows a toast.
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
			sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
			sendIntent.setPackage("com.viber.voip");
			sendIntent.setData(Uri.parse("sms:" + phoneNumber));
			sendIntent.putExtra("address", "" + phoneNumber);
			sendIntent.putExtra("sms_body", "body  text");
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(sendIntent);

		} catch (Exception e) {
			Toast.makeText(mContext, "Viber not Installed", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void openWhatsApp(Context mContext, String phoneNumber) {
		try {
			// The number is already stripped of a leading zero.
			Uri uri = Uri.parse("smsto:" + phoneNumber);
			// ACTION_SENDTO with an smsto: URI, limited to the WhatsApp package, opens a chat with
			// an empty draft. Any exception shows the toast.
			Intent i = new Intent(Intent.ACTION_SENDTO, uri);
			i.putExtra("sms_body", "");
			i.setPackage("com.whatsapp");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(i);

		} catch (Exception e) {
			Toast.makeText(mContext, "WhatsApp not Installed",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// perform the requested action, then close
		Intent intent = this.getIntent();
		String action = intent.getAction();
		// The contact ID is stored under an extra whose key equals the action string, so senders
		// must use the same value for both.
		String idContact = intent.getStringExtra(action);
		ModelContact contact = Controller
				.getInstance(WakelookActivity.this)
				.getContactByIDinList(idContact);
		Log.d(TAG, "zorro action : " + action + "  id  : " + idContact);

		// finish runs straight after the launch, so no screen of this activity remains. A null
		// contact is handled inside the branches.
		clickButton(WakelookActivity.this, contact, action);
		finish();

	}

}
