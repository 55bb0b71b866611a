/*
 * Holds shared keys and indices. The button strings double as intent actions, which the click
 * handler compares against. The index values choose which stored number a contact returns and
 * which slot of its visibility list gets set.
 */
package com.meldaren.quickcontactfors6edge.model;

public class Constants {

	public static final String BUTTON_BACK = "btnbackclick";
	public static final String BUTTON_CALL = "btncallclick";
	public static final String BUTTON_MESSAGES = "btnmessageclick";
	public static final String BUTTON_EMAIL = "btnemailclick";
	public static final String BUTTON_WHATSAPP = "btnwhatsappclick";
	public static final String BUTTON_SKYPE = "btnskypeclick";
	public static final String BUTTON_VIBER = "btnviber";
	public static final String BUTTON_CONTACTAPP = "btncontactapp";
	public static final String EMPTY_TEXT = "emttext";

	public static final String COCKTAIL_LIST_ADAPTER_CLICK_ACTION = "android.intent.action.COCKTAIL_LIST_ADAPTER_ITEM_CLICK";
	public static final String EXTRA_COCKTAIL_LIST_ADAPTER_COCKTAIL_ID = "CocktailListAdapterCocktailId";
	public static final String EXTRA_CONTENT_INTENT = "contentIntent";

	public static final String SETTING = "setting";

	public final static String ITEM_POSITION = "itemposition";
	public final static String CONTACT_ID = "contactid";
	public final static String CONTACT_NAME = "contactname";

	/**
	 * Indices 0 to 5 select a number in ModelContact.getPhone and setPhone. They are also
	 * positions in its per-app visibility list.
	 */
	public static final int INDEX_PHONE = 0;
	public static final int INDEX_SMS = 1;
	public static final int INDEX_EMAIL = 2;
	public static final int INDEX_SKYPE = 3;
	public static final int INDEX_WHATSAPP = 4;
	public static final int INDEX_VIBER = 5;
	/**
	 * Passing -1 to setPhone writes the same number to the call, SMS, WhatsApp and Viber fields.
	 */
	public static final int INDEX_TOTAL = -1;
	/**
	 * Sets the size of the per-contact visibility list. It is not final, so a changed value only
	 * affects lists built or checked afterwards.
	 */
	public static int NUM_APP = 6;

}
