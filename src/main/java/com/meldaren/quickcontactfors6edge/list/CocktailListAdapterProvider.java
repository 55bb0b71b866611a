/*
 * Runs the edge-panel cocktail. onUpdate binds the contact list (served by
 * CocktailListAdapterService) into panel_layout and wires the list rows, the contact-app image and
 * the empty view. A row tap comes back to onReceive as COCKTAIL_LIST_ADAPTER_CLICK_ACTION with the
 * contact id in its extras. onReceive stores that id in a static, then either runs the contact's
 * single enabled action at once or replaces the panel with function_panel, which shows the
 * contact's photo, name and enabled app buttons. App buttons start WakelookActivity carrying the
 * stored id, while back, settings and list taps return here as broadcasts that clickButton
 * dispatches. The static mCocktailID, recorded when the panel becomes visible, is the target of
 * all panel pushes, and nothing is pushed while it is not positive.
 */
package com.meldaren.quickcontactfors6edge.list;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.meldaren.quickcontactfors6edge.MainActivity;
import com.meldaren.quickcontactfors6edge.R;
import com.meldaren.quickcontactfors6edge.controller.AppPreferences;
import com.meldaren.quickcontactfors6edge.controller.ContactManager;
import com.meldaren.quickcontactfors6edge.controller.Controller;
import com.meldaren.quickcontactfors6edge.model.Constants;
import com.meldaren.quickcontactfors6edge.model.ModelContact;
import com.meldaren.quickcontactfors6edge.view.WakelookActivity;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailProvider;

public class CocktailListAdapterProvider extends SlookCocktailProvider {

	private static final String TAG = "CocktailListAdapterProvider";
	/**
	 * Stays -1 until onVisibilityChanged records the shown cocktail; every update path here checks
	 * that it is positive first.
	 */
	private static int mCocktailID = -1;
	/**
	 * Filled by onUpdate with the ids it last pushed views to.
	 */
	private static int[] mCocktailIDs;
	/**
	 * Set from the extras of a row tap. It is read when button intents are built and when
	 * onReceive resolves the contact for a button action, and it is empty until the first tap.
	 */
	private static String idContactClicked = "";

	/**
	 * If starting the privileged call action throws, the same number is dialed with plain
	 * ACTION_CALL; an exception from that second attempt is not caught.
	 */
	private void callViber(ModelContact info, Context contextReceive) {
		try {
			Intent callIntent = new Intent("android.intent.action.CALL_PRIVILEGED");
			callIntent.setData(Uri.parse("tel:" + info.getPhone(Constants.INDEX_VIBER)));
			callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contextReceive.startActivity(callIntent);
		} catch (Exception e) {
			Log.e("Hazard", "Hazard err callviber: " + e.toString());
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + info.getPhone(Constants.INDEX_VIBER)));
			callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contextReceive.startActivity(callIntent);
		}
	}

	/**
	 * Dispatches on the action string. The contact-specific actions do nothing when contactByID is
	 * null, and an action matching no branch is ignored.
	 */
	private void clickButton(Context c, ModelContact contactByID,
			String action) {
		if (action.equals(Constants.BUTTON_CONTACTAPP)) {
			Log.e("Hazard", "Hazard  chrome button click ");
			try {

				// If the contacts package has no launch intent, the result is null; the exception
				// from starting it is caught and logged.
				Intent launchIntent = c.getPackageManager()
						.getLaunchIntentForPackage("com.android.contacts");
				c.startActivity(launchIntent);

			} catch (Exception e) {
				Log.e("Hazard", "Hazard error chrome button: " + e.toString());
			}
		}else if (action.equals(Constants.SETTING)) {

            Log.e("Hazard", "Hazard  chrome button click ");
            try {
                Intent startClass = new Intent(c, MainActivity.class);
                startClass.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                c.startActivity(startClass);

            } catch (Exception e) {
                Log.e("Hazard", "Hazard error setting button: " + e.toString());
            }
        } else if (action.equals(Constants.BUTTON_BACK)) {

            // Back rebuilds the list layout through onUpdate, which replaces function_panel on the
            // shown cocktail.
            Log.d(TAG, "zorro mCocktailID : " + mCocktailID);
            if ((mCocktailID > 0)) {
                Log.d(TAG, "zorro update after onRecive");
                onUpdate(c,
                        SlookCocktailManager.getInstance(c),
                        new int[]{mCocktailID});
            }
        } else if (action.equals(Constants.BUTTON_CALL)) {

            if (contactByID != null) {
                Intent call = new Intent(Intent.ACTION_CALL);
                call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Dials the number in the contact's phone slot directly with ACTION_CALL, which
                // needs the CALL_PHONE permission.
                final String phone = contactByID.getPhone(Constants.INDEX_PHONE);
                Log.d(TAG, "zorro onClick : "
                        + "phoneNumber : " + phone + " - id: "
                        + idContactClicked);
                call.setData(Uri.parse("tel:" + phone));
                c.startActivity(call);
            }
        } else if (action.equals(Constants.BUTTON_MESSAGES)) {

            if (contactByID != null) {
                final String phonenumber = contactByID.getPhone(Constants.INDEX_SMS);
                Log.d(TAG,
                        "zorro onClick : " + "phoneNumber : " + phonenumber);
                // Opens the messaging app with the contact's SMS-slot number passed as the
                // "address" extra.
                Intent msgintent = new Intent(Intent.ACTION_VIEW);
                msgintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                msgintent.setType("vnd.android-dir/mms-sms");
                msgintent.putExtra("address", phonenumber);
                c.startActivity(msgintent);
            }
        } else if (action.equals(Constants.BUTTON_EMAIL)) {
            if (contactByID != null) {
                final String address = contactByID.getEmail();
                String[] recipients = new String[]{address};
                // Goes through a chooser so the user picks the mail client; a missing handler is
                // only logged.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setData(Uri.parse("mailto:"));
                email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                email.putExtra(android.content.Intent.EXTRA_EMAIL,
                        recipients);
                email.setType("message/rfc822");
                // Launch email client app
                try {
                    c.startActivity(Intent
                            .createChooser(email,
                                    "Choose an Email client:").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    Log.i("Finished sending email...", "");
                } catch (ActivityNotFoundException exception) {
                    Log.e("Hazard", "Hazard err send mail: "+exception.toString());
                }
            }
        } else if (action.equals(Constants.BUTTON_SKYPE)) {
            if (contactByID != null) {
                String strName = contactByID.getSkype();
                Log.e("Hazard", "Hazard skype: " + strName);
                try {
                    // A null or empty Skype name opens the app alone; otherwise a chat with that
                    // name opens. Any failure shows a toast.
                    if (strName == null || strName.equalsIgnoreCase("")) {
                        Uri uri = Uri.parse("skype:");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setComponent(new ComponentName("com.skype.raider", "com.skype.raider.Main"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        c.startActivity(intent);
                    } else {
                        Uri uri = Uri.parse("skype:" + strName + "?chat");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setComponent(new ComponentName("com.skype.raider", "com.skype.raider.Main"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        c.startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.e("Hazard", "Hazard error: " + e.toString());

                    Toast.makeText(c, "Skype not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (action.equals(Constants.BUTTON_WHATSAPP)) {
            if (contactByID != null) {
                String phone = contactByID.getPhone(Constants.INDEX_WHATSAPP);
                Log.e("Hazard", "Hazard whatsapp: " + phone);
                try {
                    // A null or empty number does nothing. One leading zero is dropped before
                    // opening, so "0912345" becomes "912345".
                    if (phone != null && !phone.equalsIgnoreCase("")) {
                        if (phone.startsWith("0")) {
                            phone = phone.substring(1);
                        }
                        openWhatsApp(c, phone);
                    }
                } catch (Exception e) {
                    Log.e("Hazard", "Hazard error: " + e.toString());
                }
            }

        } else if (action.equals(Constants.BUTTON_VIBER)) {
            if (contactByID != null) {
                String phone = contactByID.getPhone(Constants.INDEX_VIBER);
				Log.e("Hazard", "Hazard whatsapp: " + phone);
				try {
					// This only checks that the number is present; openViber strips the leading
					// zero itself.
					if (phone != null && !phone.equalsIgnoreCase("")) {
                        openViber(c,contactByID);
					}
				} catch (Exception e) {
					Log.e("Hazard", "Hazard error: " + e.toString());
                }
            }
        }
    }

    /**
     * Maps an app index to its button action. An index outside the six cases gives an empty
     * string.
     */
    private String getAction(int i) {
        String action = "";
        switch (i) {
            case Constants.INDEX_PHONE:
                action = Constants.BUTTON_CALL;
                break;
            case Constants.INDEX_SMS:
                action = Constants.BUTTON_MESSAGES;
                break;
            case Constants.INDEX_EMAIL:
                action = Constants.BUTTON_EMAIL;
                break;
            case Constants.INDEX_SKYPE:
                action = Constants.BUTTON_SKYPE;
                break;
            case Constants.INDEX_WHATSAPP:
                action = Constants.BUTTON_WHATSAPP;
                break;
            case Constants.INDEX_VIBER:
                action = Constants.BUTTON_VIBER;
                break;
			default:
				break;
		}
		return action;
	}

	/**
	 * Reads the contact's color preference; onReceive passes the result to setBackgroundResource.
	 */
	private int getBG(String id, Context contextReceive) {
		AppPreferences mPre = AppPreferences.getInstance(contextReceive);
		return mPre.getColor(id);
	}

	/**
	 * Opens the package with no target data; a failure to start is only logged.
	 */
	private void openHangout(Context c, ModelContact info) {
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.setPackage("com.google.android.talk");
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			c.startActivity(sendIntent);
		} catch (Exception e) {
			Log.e("Hazard", "Hazard open error hangout: " + e.toString());
		}
	}

    private void openViber(Context c, ModelContact info) {
        String phone = info.getPhone(Constants.INDEX_VIBER);
        // Drops one leading zero, so "0123" becomes "123", then sends an sms: intent restricted to
        // the Viber package. A failure to start shows a toast.
        if (phone.startsWith("0")) {
            phone = phone.substring(1);
        }
        try {
            Intent viberIntent = new Intent(Intent.ACTION_SENDTO);
            viberIntent.addCategory(Intent.CATEGORY_DEFAULT);
            viberIntent.setPackage("com.viber.voip");
            viberIntent.setData(Uri.parse("sms:" + phone));
            viberIntent.putExtra("address", "" + phone);
            viberIntent.putExtra("sms_body", "body  text");
            viberIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(viberIntent);
        } catch (Exception e) {
            Toast.makeText(c, "Viber not Installed", Toast.LENGTH_SHORT).show();
        }
    }

	/**
	 * Uses an smsto: intent limited to the WhatsApp package; a failure to start shows a toast.
	 */
	private void openWhatsApp(Context c, String phone) {
		try {
			Uri uri = Uri.parse("smsto:" + phone);
			Intent i = new Intent(Intent.ACTION_SENDTO, uri);
			i.putExtra("sms_body", "");
			i.setPackage("com.whatsapp");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			c.startActivity(i);
		} catch (Exception e) {
			Toast.makeText(c, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * Wires one view by id. Contact action buttons and the contact-app image start
     * WakelookActivity with the currently stored contact id. Back, the list template and the empty
     * view broadcast back to this class, and an unknown id is left untouched.
     */
    private void setPendingIntent(Context context, RemoteViews remoteViews,
                                  int viewId) {
        Log.d(TAG, "zorro resId :" + viewId);
        switch (viewId) {
            case R.id.btn_call:
                remoteViews.setOnClickPendingIntent(viewId,
                        getPendingSelfIntentUnlock(context,
                                Constants.BUTTON_CALL));
                break;
            case R.id.btn_mess:
                remoteViews.setOnClickPendingIntent(viewId,
                        getPendingSelfIntentUnlock(context,
                                Constants.BUTTON_MESSAGES));
                break;
            case R.id.btn_gmail:
                remoteViews.setOnClickPendingIntent(viewId,
                        getPendingSelfIntentUnlock(context,
                                Constants.BUTTON_EMAIL));
                break;
            case R.id.btn_skype:
                remoteViews.setOnClickPendingIntent(viewId,
                        getPendingSelfIntentUnlock(context,
                                Constants.BUTTON_SKYPE));
                break;
			case R.id.btn_whatsapp:
                remoteViews.setOnClickPendingIntent(viewId,
                        getPendingSelfIntentUnlock(context,
                                Constants.BUTTON_WHATSAPP));

                break;
            case R.id.btn_viber:
                remoteViews.setOnClickPendingIntent(viewId,
                        getPendingSelfIntentUnlock(context,
                                Constants.BUTTON_VIBER));

                break;
            case R.id.btn_back:
                remoteViews.setOnClickPendingIntent(viewId,
                        getPendingSelfIntent(context,Constants.BUTTON_BACK));

                break;
            case R.id.imgContact:
                remoteViews.setOnClickPendingIntent(viewId,
                        getPendingSelfIntentUnlock(context, Constants.BUTTON_CONTACTAPP));

                break;
            // A template rather than a click intent, because collection rows supply their own
            // fill-in intents from CocktailListAdapterFactory.
            case R.id.widgetlist:
                remoteViews.setPendingIntentTemplate(viewId,
                getPendingSelfIntent(context, Constants.COCKTAIL_LIST_ADAPTER_CLICK_ACTION));
                break;
            case R.id.emptylist:
                remoteViews.setOnClickPendingIntent(viewId,
                        getPendingSelfIntent(context, Constants.SETTING));

                break;
            default:
                break;
        }
    }

	/**
	 * Builds an explicit broadcast to this class with request code 0 and FLAG_UPDATE_CURRENT.
	 * PendingIntents differ only by action, so each action gets its own.
	 */
	protected PendingIntent getPendingSelfIntent(Context context, String action) {
		Intent intent = new Intent(context, getClass());
		intent.setAction(action);
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * The contact id travels in an extra keyed by the action name, with the value read at build
	 * time. FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
	 * action, so after tapping contact "42" the call button carries "42" rather than the previous
	 * id.
	 */
	protected PendingIntent getPendingSelfIntentUnlock(Context context, String action) {
			Intent intent = new Intent(context, WakelookActivity.class);
			intent.setAction(action);
			Log.d("zorro", "zorro action before " +idContactClicked);
			intent.putExtra(action, idContactClicked);
			return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Log.d(TAG, "onEnabled");
	}

	@Override
	public void onReceive(Context contextReceive, Intent intentReceive) {
		super.onReceive(contextReceive, intentReceive);

		String action = intentReceive.getAction();
		Log.d(TAG, "zorro onReceive  action: " + action);

		// Resolved from the id stored by the previous tap, before a row tap can replace it. The
		// result is used only by the button branch at the end.
		ModelContact contactByID = ContactManager.getContactByID(contextReceive,idContactClicked);
		if (action.equals(Constants.COCKTAIL_LIST_ADAPTER_CLICK_ACTION)) {
			// The id is stored statically so that the button intents built below and later
			// broadcasts refer to this contact.
			idContactClicked = intentReceive.getExtras().getString(Constants.CONTACT_ID);
			ModelContact info = Controller.getInstance(contextReceive).getContactByIDinList(idContactClicked);
			// A contact missing from Controller's list falls to the else branch, which rebuilds
			// the list panel instead.
			if(info!=null){
				String name = intentReceive.getExtras().getString(Constants.CONTACT_NAME);
				Log.e("Hazard", "Hazard click: " + idContactClicked);
				RemoteViews views = new RemoteViews(contextReceive.getPackageName(), R.layout.function_panel);
				views.setTextViewText(R.id.tv_item, name);
				// The photo and background are set only for a non-empty id.
				if (idContactClicked != null
						&& !idContactClicked.equalsIgnoreCase("")) {
					// Circle mode crops the photo over the contact's color; otherwise the
					// uncropped photo sits on a transparent background.
					if(AppPreferences.getInstance(contextReceive).isCircle()) {
						views.setImageViewBitmap(
								R.id.imgIcon,
								Controller.getCroppedBitmap(ContactManager
										.getContactPhoto(contextReceive,
												idContactClicked)));
						views.setInt(
								R.id.imgIcon,
								"setBackgroundResource",
								getBG(idContactClicked,contextReceive));
					}else{
                        views.setImageViewBitmap(
                                R.id.imgIcon,
                                ContactManager
                                .getContactPhoto(contextReceive,
                                        idContactClicked));
                        views.setInt(
                                R.id.imgIcon,
                                "setBackgroundResource",R.color.transparent);
                    }
				}

				Log.e("Hazard", "Hazard contact clicked: " + idContactClicked);
				int countShownApps = 0;
				String shownAction = "";
				// Walks every app index. Apps the contact has switched off are hidden, and every
				// other index that has a button is shown and counted. shownAction keeps the action
				// of the last shown button, so with only email enabled the count is 1 and the
				// action is BUTTON_EMAIL.
				for (int i = 0; i < Constants.NUM_APP; i++) {
					int viewID = 0;
					switch (i) {
						case Constants.INDEX_PHONE:
							viewID = R.id.btn_call;
							break;
						case Constants.INDEX_SMS:
							viewID = R.id.btn_mess;
							break;
						case Constants.INDEX_EMAIL:
							viewID = R.id.btn_gmail;
							break;
						case Constants.INDEX_SKYPE:
							viewID = R.id.btn_skype;
							break;
						case Constants.INDEX_WHATSAPP:
							viewID = R.id.btn_whatsapp;
							break;
						case Constants.INDEX_VIBER:
							viewID = R.id.btn_viber;
							break;
						default:
							break;
					}
					if (info != null
                            && !info.getListApp().get(i)) {
						if (viewID != 0) {
							views.setViewVisibility(viewID, View.GONE);
						}
						Log.e("Hazard", "Hazard set gone: " + viewID);
					} else {
						if (viewID != 0) {
							views.setViewVisibility(viewID, View.VISIBLE);
							countShownApps++;
							shownAction = getAction(i);
						}
					}
				}
                // only one app enabled: run its action directly
                if (countShownApps == 1) {
                    clickButton(contextReceive, info,shownAction);
                } else {
                    // With zero or several shown apps, the back button and all six action buttons
                    // are wired and function_panel replaces the list. With zero shown apps the
                    // panel appears with every action button hidden.
                    setPendingIntent(contextReceive, views, R.id.btn_back);
                    setPendingIntent(contextReceive, views, R.id.btn_call);
                    setPendingIntent(contextReceive, views, R.id.btn_mess);
                    setPendingIntent(contextReceive, views, R.id.btn_skype);
                    setPendingIntent(contextReceive, views,
                            R.id.btn_gmail);
                    setPendingIntent(contextReceive, views,
                            R.id.btn_whatsapp);

                    setPendingIntent(contextReceive, views, R.id.btn_viber);
                    Log.d(TAG, "zorro mCocktailID : " + mCocktailID);

                    if ((mCocktailID > 0)) {
                        SlookCocktailManager.getInstance(contextReceive)
                                .updateCocktail(mCocktailID, views);
                    }
                }
			} else {
				Log.d(TAG, "zorro mCocktailID : " + mCocktailID);

				// For an unknown contact the list is rebuilt and its data refreshed, which re-runs
				// the factory's onDataSetChanged.
				if ((mCocktailID > 0)) {
					Log.d(TAG, "zorro update after onRecive");
					onUpdate(contextReceive, SlookCocktailManager.getInstance(contextReceive), new int[] { mCocktailID });
				}
				// Called whatever value mCocktailID holds.
				SlookCocktailManager.getInstance(contextReceive).notifyCocktailViewDataChanged(mCocktailID, R.id.widgetlist);
			}
		} else {
			// Every other action, including those from button broadcasts, goes to clickButton with
			// the contact resolved from the stored id.
			clickButton(contextReceive, contactByID,action);
		}


	}

	@Override
	public void onUpdate(Context contextReceive,
						 SlookCocktailManager cocktailManager, int[] cocktailIds) {
		// Builds one panel_layout and pushes that same RemoteViews to every id given.
		final int N = cocktailIds.length;
		Intent svcIntent = new Intent(contextReceive,
				CocktailListAdapterService.class);
		// Setting the data to the intent's own URI form makes the host's intent comparison include
		// the intent's full contents.
		svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
		RemoteViews remoteViews = new RemoteViews(contextReceive.getPackageName(),
				R.layout.panel_layout);
		Log.e("Hazard", "Hazard performance onupdate");
		remoteViews.setRemoteAdapter(R.id.widgetlist, svcIntent);
		// The empty view shows when the factory reports zero rows; tapping it sends SETTING, which
		// opens MainActivity.
		remoteViews.setEmptyView(R.id.widgetlist, R.id.emptylist);
		setPendingIntent(contextReceive, remoteViews, R.id.widgetlist);
		setPendingIntent(contextReceive, remoteViews, R.id.imgContact);
        setPendingIntent(contextReceive, remoteViews, R.id.emptylist);
		// Replaced on each call, so it holds only the ids from the latest update.
		mCocktailIDs= new int[N];
		for (int i = 0; i < N; ++i) {
			int cocktailId = cocktailIds[i];
			mCocktailIDs[i]=cocktailIds[i];
			Log.d(TAG, "zorro mCocktailIDs[] : "+i+" : "+mCocktailIDs[i]);
			cocktailManager.updateCocktail(cocktailId, remoteViews);
		}

	}

	@Override
	public void onVisibilityChanged(Context contextReceive, int cocktailId,
                                    int visibility) {
		super.onVisibilityChanged(contextReceive, cocktailId, visibility);
		Log.e("Hazard", "Hazard on visibiliti change: " + visibility);

		// Only a visibility value of 1 is handled. The id is stored before onUpdate runs, so later
		// taps and back presses target this cocktail; the panel is then rebuilt and its list data
		// refreshed.
		if (visibility == 1) {
			Log.e("Hazard", "Hazard performance update from visibility");
			
			mCocktailID = cocktailId;
			Log.d(TAG, "zorro onVisibilityChanged mCocktailID " + mCocktailID);

			if(mCocktailID>0){
				Log.d(TAG, "zorro update after onRecive");
				onUpdate(
						contextReceive,
						SlookCocktailManager.getInstance(contextReceive),
						new int[] { mCocktailID });
			}
			
			SlookCocktailManager.getInstance(contextReceive).notifyCocktailViewDataChanged(mCocktailID, R.id.widgetlist);
		}
	}

}
