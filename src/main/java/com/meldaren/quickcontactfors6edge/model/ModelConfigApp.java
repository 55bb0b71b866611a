/*
 * Serializable holder for one app entry: its ID, icon value, display name, selection flag, user
 * name and extra data, read and written through plain getters and setters.
 */
package com.meldaren.quickcontactfors6edge.model;

import java.io.Serializable;

public class ModelConfigApp implements Serializable {

	private int appID;
	private int appIcon;
	private String appName;
	private boolean isChoose;
	private String userName;
	private String extraData;

	/**
	 * userName and extraData are not set here and stay null until their setters are called.
	 */
	public ModelConfigApp(int appID, String appName, boolean isChoose,
			int appIcon) {

		this.appID = appID;
		this.appName = appName;
		this.isChoose = isChoose;
		this.appIcon = appIcon;
	}

	public int getAppID() {
		return appID;
	}

	public int getAppIcon() {
		return appIcon;
	}

	public String getAppName() {
		return appName;
	}

	public String getExtraData() {
		return extraData;
	}

	public String getUserName() {
		return userName;
	}

	public void setAppID(int appID) {
		this.appID = appID;
	}

	public void setAppIcon(int appIcon) {
		this.appIcon = appIcon;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
