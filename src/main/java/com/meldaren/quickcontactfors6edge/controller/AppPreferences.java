/*
 * Keeps each package's chosen background drawable, plus two global display flags, in one private
 * SharedPreferences file reached through a singleton. getColor reads the drawable id saved by
 * saveColor, and getBG turns that id into its matching circle drawable. Every setter commits at
 * once, so a read that follows sees the new value.
 */
package com.meldaren.quickcontactfors6edge.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.meldaren.quickcontactfors6edge.R;

public class AppPreferences {
	private Context context;
	public static final String SHARE_PREFERENCE = "EHZ_QUICKCONTACT_S6EDGE";
	public static final String COLOR = "color";
	public static final String CIRCLE = "iscircle";
	public static final String HIDENAME = "ishidename";
	private static AppPreferences instance;

	/**
	 * Only the Context passed on the first call is stored; contexts passed in later calls are
	 * ignored.
	 */
	public static AppPreferences getInstance(Context mContext) {
		if (instance == null) {
			instance = new AppPreferences();
			instance.context = mContext;
		}
		return instance;
	}

	private AppPreferences() {
	}

	public int getBG(String packageName) {
		int colorRes = getColor(packageName);
		// Maps bg_N to bg_icon_circleN, so a stored bg_3 gives bg_icon_circle3. Any id outside
		// bg_1 to bg_8 falls back to bg_icon_circle1.
		switch (colorRes) {
		case R.drawable.bg_1:
			colorRes = R.drawable.bg_icon_circle1;
			break;
		case R.drawable.bg_2:
			colorRes = R.drawable.bg_icon_circle2;
			break;
		case R.drawable.bg_3:
			colorRes = R.drawable.bg_icon_circle3;
			break;
		case R.drawable.bg_4:
			colorRes = R.drawable.bg_icon_circle4;
			break;
		case R.drawable.bg_5:
			colorRes = R.drawable.bg_icon_circle5;
			break;
		case R.drawable.bg_6:
			colorRes = R.drawable.bg_icon_circle6;
			break;
		case R.drawable.bg_7:
			colorRes = R.drawable.bg_icon_circle7;
			break;
		case R.drawable.bg_8:
			colorRes = R.drawable.bg_icon_circle8;
			break;

		default:
			colorRes = R.drawable.bg_icon_circle1;
			break;
		}
		return colorRes;
	}

	public int getColor(String packageName) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCE,
				Context.MODE_PRIVATE);
		// The key is the package name with "color" appended. A package that was never saved gets
		// bg_1.
		return sp.getInt(packageName + COLOR, R.drawable.bg_1);
	}

	public void saveColor(String packageName, int color) {
		SharedPreferences.Editor editor;
		editor = context.getSharedPreferences(SHARE_PREFERENCE,
				Context.MODE_PRIVATE).edit();
		Log.e("Hazard", "Hazard save color: " + packageName + " - " + color);
		editor.putInt(packageName + COLOR, color);
		// commit writes synchronously and returns only after the value is stored.
		editor.commit();
	}

	public Boolean isCircle() {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCE,
				Context.MODE_PRIVATE);
		// This is true until setCircle stores false.
		boolean isCircle = sp.getBoolean(CIRCLE, true);
		return isCircle;
	}

	public void setCircle(boolean isCircle) {
		SharedPreferences.Editor editor;
		editor = context.getSharedPreferences(SHARE_PREFERENCE,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(CIRCLE, isCircle);
		editor.commit();
	}

	public Boolean isHideName() {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCE,
				Context.MODE_PRIVATE);
		// This is true until setHideName stores false.
		boolean isHide = sp.getBoolean(HIDENAME, true);
		return isHide;
	}
	public void setHideName(boolean isHide) {
		SharedPreferences.Editor editor;
		editor = context.getSharedPreferences(SHARE_PREFERENCE,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(HIDENAME, isHide);
		editor.commit();
	}
}
