/*
 * Wraps the Android Contacts provider in static helpers that map provider rows to ModelContact
 * objects and back. Contacts are created with one batched insert, read in bulk (all contacts or
 * starred ones), looked up by id or phone number, and refreshed one at a time. When a single
 * contact is refreshed, the email and the phone number for each app slot chosen earlier are kept
 * if they still exist; otherwise the super-primary or first entry is used. The class keeps no
 * fields; each method opens its own cursors and closes them before returning, and photos are
 * decoded into Bitmaps.
 */
package com.meldaren.quickcontactfors6edge.controller;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.util.Log;

import com.meldaren.quickcontactfors6edge.R;
import com.meldaren.quickcontactfors6edge.model.Constants;
import com.meldaren.quickcontactfors6edge.model.ModelContact;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ContactManager {
	
	/*
	 * Add a contact to the system.
	 */
	public static void addContact(Context context, ModelContact contact){
		
		// The ops are applied as one batch, so the name and phone rows are written together with
		// the raw contact or not at all.
		final ArrayList< ContentProviderOperation > ops = new ArrayList< ContentProviderOperation >(); 
		// Holds 0, the index the raw-contact insert gets in ops; the data rows below
		// back-reference it to receive the new raw contact id, so that insert must stay first.
		int rawContactID = ops.size();

        // Add an empty contact.
		ops.add( ContentProviderOperation.newInsert( RawContacts.CONTENT_URI ) 
		        .withValue( RawContacts.ACCOUNT_TYPE, null ) 
                .withValue( RawContacts.ACCOUNT_NAME, null )
		        .build() ); 

        // Add the contact's phone number.
		ops.add( ContentProviderOperation.newInsert( Data.CONTENT_URI ) 
		        .withValueBackReference( StructuredName.RAW_CONTACT_ID, rawContactID ) 
		        .withValue( Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE ) 
		        .withValue( Phone.NUMBER, contact.getPhone(Constants.INDEX_PHONE) ) 
		        .build() );

        // Add the contact's name.
		ops.add( ContentProviderOperation.newInsert( Data.CONTENT_URI ) 
		        .withValueBackReference( StructuredName.RAW_CONTACT_ID, rawContactID ) 
		        .withValue( Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE ) 
		        .withValue( StructuredName.DISPLAY_NAME, contact.getName() ) 
		        .build() );

        // Ask the Contact provider to create a new contact
        ContentResolver resolver = context.getContentResolver();
        try {
			// Any failure is only printed and swallowed, so the caller cannot tell whether the
			// contact was created.
			resolver.applyBatch( ContactsContract.AUTHORITY, ops );
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * Fetch id of contact from phone number.
	 */
	public static String fetchContactIdFromPhoneNumber(Context c, String phoneNumber)
	{
	    // The number is URI-encoded so it can be appended as a single path segment of the phone
	    // lookup filter URI.
	    Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));   
	    Cursor cursor = null;
	    String contactId = "";
	    try {
	    	cursor = c.getContentResolver().query(uri,new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup._ID},null,null,null);
	    	if(cursor!=null)
	    	{
		    	// If several contacts match, the loop overwrites contactId each time, so the id
		    	// from the last row wins; with no match the empty string is returned.
		    	if (cursor.moveToFirst())
		        {
		            do {
		            	contactId = cursor.getString(cursor.getColumnIndex(PhoneLookup._ID));
		            } while (cursor.moveToNext()) ;
		        }
	    	}
	    } catch (Exception e) {
			// Any query error is logged and the empty string is returned, the same result as no
			// match.
			Log.e("Hazard", "Hazard error fetchContactIdFromPhoneNumber: "+e.toString());
	    } finally{
	    	if (cursor!=null){
	    		cursor.close();
	    	}
	    }
	    return contactId;
	}
	
	/*
	 * Get real ringtone from ringtone uri
	 */
	private static String getDefaultRingtone(Context context){
		// Resolves the device's current default ringtone URI to a file path through the same
		// MediaStore DATA lookup used for custom ringtones.
		return getRealPathFromURI(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
	}
	
	/*
	 * Get real path from uri
	 */
	private static String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try { 
	        String[] proj = { MediaStore.Images.Media.DATA };
	        cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
	        // A null cursor gives null. An empty cursor also gives null: moveToFirst fails,
	        // getString then throws, and the catch below returns null.
	        if (cursor == null)
	        	return null;
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        return cursor.getString(column_index);
	    } catch (Exception e) {
			return null;
	    } finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
	}
	
	/*
	 * Get name, phone and email of contact from id.
	 */
	public static ModelContact getContactByID(Context c, String idContact){
		ModelContact contact = null;
		
		// A null or empty id returns null without querying the provider.
		if (idContact==null || idContact.equals(""))
			return contact;

		ContentResolver cr = c.getContentResolver();
		Cursor cur = null;
		
		try {
			cur = cr.query(Contacts.CONTENT_URI, null, Contacts._ID + " = ?", new String[]{idContact}, null);

			if (cur != null && cur.getCount() > 0) {
				ModelContact oldInfoContact = null;
				// Finds the cached copy of this contact held by Controller; its previously chosen
				// email and per-slot phones are kept below when they still exist.
				ArrayList<ModelContact> listContact = Controller.getInstance(c).getListContact();
				if (listContact!=null) {
					for (int i=0; i<listContact.size(); i++){
						if (listContact.get(i).getId().equals(idContact)) {
							oldInfoContact = listContact.get(i);
							break;
						}
					}
				}
				
				// Only the first row is used; the query is by _ID, so at most one row is expected.
				if (cur.moveToNext()) {
					contact = new ModelContact();
					String id = cur.getString(cur.getColumnIndex(Contacts._ID));
					contact.setId(id);
					String info = cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME));
					contact.setName(info);
					
					Cursor emailCur = cr.query(
				            CommonDataKinds.Email.CONTENT_URI, 
				            null,
				            CommonDataKinds.Email.CONTACT_ID + " = ?", 
				            new String[]{idContact}, 
				            null);
					
					String defaultEmail = null;
					ArrayList<String> listEmail = null;
			        // Collects every email of the contact and remembers the one flagged
			        // super-primary (IS_SUPER_PRIMARY == 1); if several are flagged, the last one
			        // wins.
			        while (emailCur!=null && emailCur.moveToNext()) { 
			            String email = emailCur.getString(emailCur.getColumnIndex(CommonDataKinds.Email.DATA));      
			            int isDefaultEmail = emailCur.getInt(emailCur.getColumnIndex(CommonDataKinds.Email.IS_SUPER_PRIMARY));
			            Log.e("Email", email+", isDefaultEmail = "+isDefaultEmail);
			            
			            if (listEmail == null)
			            	listEmail = new ArrayList<>();
			            listEmail.add(email);
						if (isDefaultEmail==1)
							defaultEmail = email;
			        }
			        
			        // Email choice, for example list [a, b] with b super-primary: a cached email a
			        // is kept; a cached email c gives b; with nothing flagged the fallback is the
			        // first entry, a.
			        if(listEmail!=null && oldInfoContact!=null) {
			        	if (oldInfoContact.getEmail()!=null && listEmail.contains(oldInfoContact.getEmail())) {
			        		contact.setEmail(oldInfoContact.getEmail());
			        	} else {
				        	// Picks the first email only when none is super-primary; otherwise
				        	// picks the default. The result is null when the contact has no
				        	// emails.
				        	String strEmail = (listEmail!=null && listEmail.size()>0 && defaultEmail==null)?(listEmail.get(0)):(defaultEmail);
				        	contact.setEmail(strEmail);
			        	}
			        } else {
			        	String strEmail = (listEmail!=null && listEmail.size()>0 && defaultEmail==null)?(listEmail.get(0)):(defaultEmail);
			        	contact.setEmail(strEmail);
			        }
			        contact.setEmailList(listEmail);
			        
			        if (emailCur!=null && !emailCur.isClosed())
			        	emailCur.close();
					
			        contact.setSkype(getSkypeID(c, idContact));
			        
			        // HAS_PHONE_NUMBER is read as a string and parsed; when it is 0, no phone
			        // slots or number list are set on the contact.
			        if (Integer.parseInt(cur.getString(cur.getColumnIndex( Contacts.HAS_PHONE_NUMBER))) > 0) {
			        	String defaultPhoneNumber = null;
			        	ArrayList<String> listPhoneNumber = null;
			        	Cursor pCur = null;
			        	try {
				        	pCur = cr.query(
				        			ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
				        			null, 
				        			ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", 
				        			new String[]{id}, 
				        			null);
					    	
					        while (pCur!=null && pCur.moveToNext()) {
					        	String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					        	int isDefaultContact = pCur.getInt(pCur.getColumnIndex(CommonDataKinds.Phone.IS_SUPER_PRIMARY));
					        	
					        	if (listPhoneNumber == null)
					        		listPhoneNumber = new ArrayList<>();
					        	listPhoneNumber.add(phoneNo);
					        	
					        	Log.e("Phone", phoneNo+", isDefaultContact = "+isDefaultContact);
								if (isDefaultContact==1)
									defaultPhoneNumber = phoneNo;
					        }
					        
					        if(listPhoneNumber!=null && oldInfoContact!=null) {
					        	// Each of the NUM_APP slots is handled on its own: a cached number
					        	// still present in the provider is kept; otherwise the slot gets
					        	// the super-primary number, or failing that the first number.
					        	for (int i=0; i<Constants.NUM_APP; i++){
				        			String phoneApp = oldInfoContact.getPhone(i);
				        			if (phoneApp==null || !listPhoneNumber.contains(phoneApp)) {
							        	String strPhone = (defaultPhoneNumber!=null)?(defaultPhoneNumber):((listPhoneNumber!=null && listPhoneNumber.size()>0)?(listPhoneNumber.get(0)):(null));
										contact.setPhone(strPhone, i);
				        			} else {
							        	contact.setPhone(oldInfoContact.getPhone(i), i);
				        			}
					        	}
					        } else {
					        	// With no cached contact (or no numbers), every slot gets the same
					        	// value: the super-primary number, else the first number, else
					        	// null.
					        	String strPhone = (defaultPhoneNumber!=null)?(defaultPhoneNumber):((listPhoneNumber!=null && listPhoneNumber.size()>0)?(listPhoneNumber.get(0)):(null));
					        	for (int i=0; i<Constants.NUM_APP; i++){
					        		contact.setPhone(strPhone, i);
					        	}
					        }

					        contact.setNumberList(listPhoneNumber);
			        	} catch (Exception e) {
			        		Log.d("", "getContactByID e: "+e.toString());
			        	} finally {
			        		if (pCur!=null && !pCur.isClosed())
			        			pCur.close();
				        }
			        }
				}
			}
		} catch (Exception e) {
			Log.e("Hazard", "Hazard error getContactByID: "+e.toString());
			// An error anywhere outside the phone block discards any partly filled contact.
			contact = null;
		} finally {
			if (cur!=null && !cur.isClosed())
				cur.close();
		}
        
		return contact;
	}
	
	/*
	 * Get skype ID of contact
	 */
	public static String getSkypeID(Context baseContext, String contactId) {
		String skypeID="";
		// Scans every data row of the contact, of any MIME type, and reads DATA5 as the IM
		// protocol and DATA1 as the value.
		Cursor cursor = baseContext.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				null,
				ContactsContract.Data.CONTACT_ID + " = ?",
				new String[]{contactId}, null );

		while(cursor!=null && cursor.moveToNext()) {
			int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.DATA5));
			String data = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));
			switch (type) {
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE:
				// The last row whose protocol equals the Skype constant wins; with no such row the
				// result stays the empty string.
				skypeID = data;
				break;
			}
		}
		
		if (cursor!=null && !cursor.isClosed())
			cursor.close();
		
		Log.e("Hazard", "Hazard get contact skype: "+skypeID);
		return skypeID;
	}
	
	/*
	 * Read all contact in phone
	 */
	public static ArrayList<ModelContact> readContacts(Context c) {
		Log.e("Hazard", "Hazard readcontact");
		
		ArrayList<ModelContact> list = new ArrayList<>(); 
		ContentResolver cr = c.getContentResolver();
		Cursor cur = null;
		try {
			/*Start to get contact*/
			cur = cr.query(Contacts.CONTENT_URI, null, null, null, null);

			// Walks every contact; only those with HAS_PHONE_NUMBER > 0 are added to the result
			// list.
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					ModelContact contact = new ModelContact();
					String id = cur.getString(cur.getColumnIndex(Contacts._ID));
					contact.setId(id);

					String name = cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME));
					contact.setName(name);
					// A missing CUSTOM_RINGTONE falls back to the device default ringtone. Either
					// way the URI is turned into a file path, which may be null.
					String ringtone = cur.getString(cur.getColumnIndex(Contacts.CUSTOM_RINGTONE));
					if (ringtone==null) {
						ringtone = getDefaultRingtone(c);
					} else {
						ringtone = getRealPathFromURI(c, Uri.parse(ringtone));
					}
					contact.setRingtone(ringtone);
					
					// Only contacts with a phone number are listed
					if (Integer.parseInt(cur.getString(cur.getColumnIndex( Contacts.HAS_PHONE_NUMBER))) > 0) {
						Cursor pCur = null;
						try {
							pCur = cr.query(
									CommonDataKinds.Phone.CONTENT_URI, 
									null, 
									CommonDataKinds.Phone.CONTACT_ID + " = ?", 
									new String[]{id}, 
									null);
							// Each phone row overwrites the INDEX_TOTAL slot, and the loop stops
							// at the super-primary row. Rows A, B (primary), C give B; rows A, C
							// with none flagged give C.
							while (pCur!=null && pCur.moveToNext()) { 
								String phoneNo = pCur.getString(pCur.getColumnIndex(CommonDataKinds.Phone.NUMBER));
								contact.setPhone(phoneNo, Constants.INDEX_TOTAL);
								int isDefaultContact = pCur.getInt(pCur.getColumnIndex(CommonDataKinds.Phone.IS_SUPER_PRIMARY));
								if (isDefaultContact==1)
									break;
							}
						} catch (Exception e) {
							// If the phone query fails, the contact is skipped without being
							// added; the finally block still closes pCur first.
							continue;
						} finally{
							if (pCur!=null){
								pCur.close();
							}
						}

						list.add(contact);
					}
				}
			}
		} catch (Exception e) {
			// An error in the outer query ends the walk; contacts gathered so far are still
			// returned.
			Log.e("Hazard", "Hazard error readContacts: "+e.toString());
		} finally {
			if (cur!=null && !cur.isClosed())
				cur.close();
		}
	
		return list;
	}

	/**
	 * Same mapping as readContacts, limited to starred contacts (STARRED = 1); outer errors are
	 * swallowed without logging, and the partial list is returned.
	 */
	public static ArrayList<ModelContact> readFavoriteContacts(Context c) {
		ArrayList<ModelContact> list = new ArrayList<>();
		ContentResolver cr = c.getContentResolver();
		Cursor cur = null;
		try {
			cur = cr.query(Contacts.CONTENT_URI, null, Contacts.STARRED+"=?", new String[]{"1"}, null);

			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					ModelContact contact = new ModelContact();
					String id = cur.getString(cur.getColumnIndex(Contacts._ID));
					contact.setId(id);

					String name = cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME));
					contact.setName(name);
					String ringtone = cur.getString(cur.getColumnIndex(Contacts.CUSTOM_RINGTONE));
					if (ringtone==null) {
						ringtone = getDefaultRingtone(c);
					} else {
						ringtone = getRealPathFromURI(c, Uri.parse(ringtone));
					}
					contact.setRingtone(ringtone);

					// Only contacts with a phone number are listed
					if (Integer.parseInt(cur.getString(cur.getColumnIndex( Contacts.HAS_PHONE_NUMBER))) > 0) {
						Cursor pCur = null;
						try {
							pCur = cr.query(
									CommonDataKinds.Phone.CONTENT_URI,
									null,
									CommonDataKinds.Phone.CONTACT_ID + " = ?",
									new String[]{id},
									null);
							while (pCur!=null && pCur.moveToNext()) {
								String phoneNo = pCur.getString(pCur.getColumnIndex(CommonDataKinds.Phone.NUMBER));
								// Same rule as in readContacts: the INDEX_TOTAL slot ends with the
								// super-primary number if one appears, else the last number.
								contact.setPhone(phoneNo, Constants.INDEX_TOTAL);
								int isDefaultContact = pCur.getInt(pCur.getColumnIndex(CommonDataKinds.Phone.IS_SUPER_PRIMARY));
								if (isDefaultContact==1)
									break;
							}
						} catch (Exception e) {
							continue;
						} finally{
							if (pCur!=null){
								pCur.close();
							}
						}

						list.add(contact);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (cur!=null && !cur.isClosed()) {
				cur.close();
			}
		}
		return list;
	}
	
	
	/**
	 * Builds two update operations that select data rows by contact id and MIME type, one for
	 * email rows and one for phone rows, and applies them in one batch. It returns false on a null
	 * result or a provider exception, and true otherwise.
	 */
	public static boolean updateContact(Context context, ModelContact contact ) {
		boolean result = true;
	    ArrayList < ContentProviderOperation > ops = new ArrayList < ContentProviderOperation > ();
	    
	    /*Update email*/
	    ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
	    		.withSelection(ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Contacts.Data.MIMETYPE + " = ?", new String[] { contact.getId(), ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE})
	    		.withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, "contact@mail.example")
	    		.withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME)
	    		.build());
	    
	    /*Update phone number*/
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
        // The selection matches every phone row of the contact, so all of its numbers receive the
        // same value.
        builder.withSelection(ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Contacts.Data.MIMETYPE + " = ?", new String[] { contact.getId(), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE});
        builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, "123456");
        ops.add(builder.build());
	    
	    // Ask the Contact provider to apply the updates
	    try {
	        ContentProviderResult[] res = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
	        if (res!=null)
	        	Log.e("Hazard", "Hazard update success: "+contact.getName());
	        else {
	        	Log.e("Hazard", "Hazard update fail: "+contact.getName());
	        	result = false;
	        }
	    } catch (RemoteException e) {
	        e.printStackTrace();
	        Log.e("Hazard", "Hazard update fail: "+contact.getName());
	        result = false;
	    } catch (OperationApplicationException e) {
	        e.printStackTrace();
	        Log.e("Hazard", "Hazard update fail: "+contact.getName());
	        result = false;
	    }
		return result;
	}
	
	/**
	 * Refreshes the given contact in place from the provider, using its own current email and
	 * phone slots as the earlier choices to keep. It returns true once a row with its id is found,
	 * even if the phone step fails later.
	 */
	public static boolean updateContactByID(ModelContact contact, Context c) {
		boolean result = false;
		if (contact==null) {
			return result;
		}
		ContentResolver cr = c.getContentResolver();
		Cursor cur = null;
		try {
			// The query is by the contact's stored id; when no row matches, control falls through
			// to the phone-number lookup below.
			cur = cr.query(Contacts.CONTENT_URI, null, Contacts._ID + " = ?", new String[]{contact.getId()}, null);
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					result = true;
					String id = cur.getString(cur.getColumnIndex(Contacts._ID));
					String info = cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME));
					contact.setName(info);
					
					Cursor emailCur = cr.query(
							CommonDataKinds.Email.CONTENT_URI,
							null,
							CommonDataKinds.Email.CONTACT_ID + " = ?",
							new String[]{contact.getId()},
							null);

					ArrayList<String> listEmail = null;
					String defaultEmail = null;
					while (emailCur!=null && emailCur.moveToNext()) {
						String email = emailCur.getString(emailCur.getColumnIndex(CommonDataKinds.Email.DATA));
						int isDefaultEmail = emailCur.getInt(emailCur.getColumnIndex(CommonDataKinds.Email.IS_SUPER_PRIMARY));
						Log.e("Email", email);

						if (listEmail == null)
							listEmail = new ArrayList<>();
						listEmail.add(email);
						if (isDefaultEmail==1)
							defaultEmail = email;
					}

					// contact is non-null here because of the check at the top, so this branch
					// depends only on whether any emails were found.
					if (listEmail!=null && contact!=null) {
						if (contact.getEmail()!=null && listEmail.contains(contact.getEmail())) {
							contact.setEmail(contact.getEmail());
						} else {
							String strEmail = (defaultEmail==null && listEmail!=null && listEmail.size()>0)?(listEmail.get(0)):(defaultEmail);
							contact.setEmail(strEmail);
						}
					} else {
						String strEmail = (defaultEmail==null && listEmail!=null && listEmail.size()>0)?(listEmail.get(0)):(defaultEmail);
						contact.setEmail(strEmail);
					}
					contact.setEmailList(listEmail);

					if (emailCur!=null && !emailCur.isClosed())
						emailCur.close();

					contact.setSkype(getSkypeID(c, contact.getId()));
					
					if (Integer.parseInt(cur.getString(cur.getColumnIndex( Contacts.HAS_PHONE_NUMBER))) > 0) {
						Cursor pCur = null;
						try {
							pCur = cr.query(
									CommonDataKinds.Phone.CONTENT_URI,
									null,
									CommonDataKinds.Phone.CONTACT_ID + " = ?",
									new String[]{id},
									null);
							ArrayList<String> listPhoneNumber=null;
							String defaultPhoneNumber = null;
							while (pCur!=null && pCur.moveToNext()) {
								String phoneNo = pCur.getString(pCur.getColumnIndex(CommonDataKinds.Phone.NUMBER));
								int isDefaultContact = pCur.getInt(pCur.getColumnIndex(CommonDataKinds.Phone.IS_SUPER_PRIMARY));
								if (listPhoneNumber == null)
									listPhoneNumber = new ArrayList<>();
								listPhoneNumber.add(phoneNo);
								if (isDefaultContact==1)
									defaultPhoneNumber = phoneNo;
							}
							if(listPhoneNumber!=null) {
								for (int i=0; i<Constants.NUM_APP; i++){
									String phoneApp = contact.getPhone(i);
									// A slot is replaced only when its number is null or no longer
									// present. defaultPhoneNumber is reassigned to the fallback,
									// so every replaced slot gets the same number.
									if (phoneApp==null || !listPhoneNumber.contains(phoneApp)) {
										defaultPhoneNumber = (defaultPhoneNumber!=null)?(defaultPhoneNumber):((listPhoneNumber!=null &&
												listPhoneNumber.size()>0)?(listPhoneNumber.get(0)):(null));
										contact.setPhone(defaultPhoneNumber, i);
									}
								}
							} else {
								// With no phone rows, defaultPhoneNumber is still null, so every
								// slot is cleared.
								for (int i=0; i<Constants.NUM_APP; i++){
									contact.setPhone(defaultPhoneNumber, i);
								}
							}

							contact.setNumberList(listPhoneNumber);
						} catch (Exception e) {
							Log.d("", "getContactByID e: "+e.toString());
						} finally {
							if (pCur!=null && !pCur.isClosed())
								pCur.close();
						}
					}
				}
				// Returning here still runs the finally block, which closes cur.
				return result;
			}

			/*Contact not found by its ID: look it up again by phone number*/
			String realId = fetchContactIdFromPhoneNumber(c, contact.getPhone(Constants.INDEX_PHONE));
			if (realId!=null && realId.length()>0) {
				Log.e("Hazard", "Hazard update ID contact "+contact.getName()+": "+contact.getId()+"->"+realId);
				AppPreferences prefs = AppPreferences.getInstance(c);
				// The saved color is copied from the old id to the new one before setId, because
				// getColor reads contact.getId() and would use the new id after the switch.
				prefs.saveColor(realId, prefs.getColor(contact.getId()));
				contact.setId(realId);

				// The call repeats with the new id and returns that call's result.
				result = updateContactByID(contact, c);
			}
		} catch (Exception e) {
			Log.e("Hazard", "Hazard error when update contact byID: "+e.toString());
		} finally {
			if (cur!=null && !cur.isClosed())
				cur.close();
		}

		return result;
	}
	
	/*
	 * Get photo of contact from id of contact, or the default avatar
	 */
	public static Bitmap getContactPhoto(Context context, String contactIDOfPhoto){
		Bitmap bitmap =null;
		InputStream input = null;
		try {
			input= ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
					ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,  new Long(contactIDOfPhoto)));
			if (input!=null) {
				// The two-argument openContactPhotoInputStream gives the contact's thumbnail; a
				// null stream means there is no photo.
				bitmap = BitmapFactory.decodeStream(input);
				input.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (input!=null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (bitmap==null) {
			Log.e("Hazard", "Hazard photo null");
			// Falls back to the bundled avdefault drawable, so the caller gets a bitmap whenever
			// the photo is missing or cannot be decoded.
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.avdefault);
		} else {
			Log.e("Hazard", "Hazard photo ! null");
		}
		
		return bitmap;
	}

	/**
	 * Same thumbnail loading as getContactPhoto, but returns null instead of the default avatar
	 * when no photo is found.
	 */
	public static Bitmap getContactPhotoForMain(Context context, String contactIDOfPhoto){
		Bitmap bitmap =null;
		InputStream input = null;
		try {
			input= ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
					ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,  new Long(contactIDOfPhoto)));
			if (input!=null) {
				bitmap = BitmapFactory.decodeStream(input);
				input.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (input!=null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}
	
	/*
	 * Get photo from id
	 */
	public static Bitmap getDisplayPhoto(Context context, String displayPhotoId) {
		Bitmap bitmap = null;
			// A null or empty id returns null before any parsing.
			if (displayPhotoId==null || displayPhotoId.equals("")) {
				return bitmap;
			}
			long numContactId = Long.valueOf(displayPhotoId);
			// Builds contacts/<id>/display_photo, which opens the full-size photo rather than the
			// thumbnail.
			Uri contactPhotoUri = Uri.withAppendedPath(
					ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
							numContactId), ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
			try {
				AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(contactPhotoUri, "r");
				bitmap = BitmapFactory.decodeStream(fd.createInputStream());
				fd.close();
			} catch (IOException ex) { }
		return bitmap;
	}
}
