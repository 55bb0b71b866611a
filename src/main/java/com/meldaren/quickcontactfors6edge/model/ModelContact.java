/*
 * Serializable record of one contact. It holds identity, a separate number for calls, SMS,
 * WhatsApp and Viber, email and Skype details, and per-app visibility flags indexed by the
 * Constants INDEX values. Numbers are read and written through a type index. copyContact gives a
 * copy with its own lists. setVisibilityIndex rebuilds the flag list when it is missing or shorter
 * than NUM_APP.
 */
package com.meldaren.quickcontactfors6edge.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelContact implements Serializable {

	private String id;
	private String name;
	private String phoneNumber;
	private String messageNumber;
	private String whatAppNumber;
	private String viberNumber;

	private ArrayList<String> numberList;
	private String ringtone;
	private String email;
	private ArrayList<String> emailList;
	private String hangout;
	private String skype;
	private boolean isShowSetting;
	private ArrayList<Boolean> isShowApp;

	// init default
	public ModelContact() {
		// Every app starts visible (NUM_APP true flags) and settings start shown. numberList and
		// emailList stay null until set.
		initList();
		isShowSetting = true;
	}

	private void initList() {
		isShowApp = new ArrayList<Boolean>();
		for (int i = 0; i < Constants.NUM_APP; i++) {
			isShowApp.add(true);
		}
	}

	/**
	 * Starts from a fresh default contact, then overwrites every field. The three lists are
	 * cloned, so adding to or removing from the copy's lists leaves the original alone. numberList
	 * and emailList must be non-null or the clone call throws.
	 */
	public ModelContact copyContact() {

		ModelContact result = new ModelContact();
		result.id = id;
		result.name = name;
		result.phoneNumber = phoneNumber;
		result.messageNumber = messageNumber;
		result.whatAppNumber = whatAppNumber;
		result.viberNumber = viberNumber;

		result.numberList = (ArrayList<String>) numberList.clone();
		result.ringtone = ringtone;
		result.email = email;
		result.emailList = (ArrayList<String>) emailList.clone();
		result.skype = skype;
		result.hangout = hangout;
		result.isShowSetting = isShowSetting;
		result.isShowApp = (ArrayList<Boolean>) isShowApp.clone();

		return result;
	}

	public String getEmail() {

		return email;
	}

	public ArrayList<String> getEmailList() {
		return emailList;
	}

	public String getHangout() {
		return hangout;
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns the live list, so changes made through it alter this contact.
	 */
	public ArrayList<Boolean> getListApp() {
		Log.e("Hazard", "Hazard list app: " + isShowApp.size());
		return isShowApp;
	}

	public String getName() {
		return name;
	}

	public ArrayList<String> getNumberList() {
		return numberList;
	}

	public String getPhone(int typePhone) {

		// Starts from the call number, so any index without a case returns the call number. For
		// example, INDEX_EMAIL (2) and INDEX_SKYPE (3) both do.
		String result = phoneNumber;
		switch (typePhone) {
		case Constants.INDEX_PHONE:
			result = phoneNumber;
			break;
		case Constants.INDEX_SMS:
			result = messageNumber;
			break;
		case Constants.INDEX_WHATSAPP:
			result = whatAppNumber;
			break;
		case Constants.INDEX_VIBER:
			result = viberNumber;
			break;
		}
		return result;
	}

	public String getRingtone() {
		return ringtone;
	}

	public String getSkype() {
		return skype;
	}

	public boolean isShowSetting() {
		return isShowSetting;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmailList(ArrayList<String> emailList) {
		this.emailList = emailList;
	}

	public void setHangout(String hangout) {
		this.hangout = hangout;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumberList(ArrayList<String> numberList) {
		this.numberList = numberList;

	}

	public void setPhone(String phoneNumber, int typePhone) {
		// INDEX_TOTAL (-1) fills all four number fields at once. Other unmatched indices change
		// nothing.
		switch (typePhone) {
		case Constants.INDEX_TOTAL:
			this.phoneNumber = phoneNumber;
			this.messageNumber = phoneNumber;
			this.whatAppNumber = phoneNumber;
			this.viberNumber = phoneNumber;
			break;
		case Constants.INDEX_PHONE:
			this.phoneNumber = phoneNumber;
			break;
		case Constants.INDEX_SMS:
			this.messageNumber = phoneNumber;
			break;
		case Constants.INDEX_WHATSAPP:
			this.whatAppNumber = phoneNumber;
			break;
		case Constants.INDEX_VIBER:
			this.viberNumber = phoneNumber;
			break;

		}
	}

	public void setRingtone(String ringtone) {
		this.ringtone = ringtone;
	}

	public void setShowSetting(boolean isShowSetting) {
		this.isShowSetting = isShowSetting;
	}

	public void setSkype(String skype) {
		this.skype = skype;
	}

	public void setVisibilityIndex(int index, boolean isShow) {
		// Rebuilding resets every flag to true, so earlier choices are lost when the list was
		// shorter than NUM_APP. An index at or past the list size is ignored.
		if (isShowApp == null || isShowApp.size() < Constants.NUM_APP)
			initList();
		if (isShowApp != null && isShowApp.size() > index)
			isShowApp.set(index, isShow);
	}

}
