/*
 * Robolectric tests, built on HostTest's helpers, that check the rules the app's jobs rest on.
 * They cover how ConfigContactAdapter fills a config row and defers the soft keyboard after focus,
 * and how re-reading a contact keeps earlier phone and email picks only while they still exist.
 * They also run ContactManager's calls against the stub address book, check that a data file that
 * does not parse yields an empty contact list, and check that phone slots and colour choices map
 * as the app expects.
 */
package com.meldaren.quickcontactfors6edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meldaren.quickcontactfors6edge.controller.AppPreferences;
import com.meldaren.quickcontactfors6edge.controller.ContactManager;
import com.meldaren.quickcontactfors6edge.controller.Controller;
import com.meldaren.quickcontactfors6edge.model.Constants;
import com.meldaren.quickcontactfors6edge.model.ModelConfigApp;
import com.meldaren.quickcontactfors6edge.model.ModelContact;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The rules the jobs rest on, and ConfigContactAdapter (C1). */
public class RulesTest extends HostTest {

    @Test
    public void configRowsShowAppsAndFocusAsksForKeyboardLater() {
        MainActivity main = startMain();
        ArrayList<ModelConfigApp> apps = Controller.getInstance(main).getListAppConfig();
        // Gives the first configured app a user name, so the row built below must show it in its
        // username field.
        apps.get(0).setUserName("0901");
        ConfigContactAdapter adapter = new ConfigContactAdapter(main, R.layout.item_config_contact,
                apps, new Dialog(main));
        // A null convertView makes the adapter build a fresh row rather than reuse one.
        View row = adapter.getView(0, null, new FrameLayout(main));
        assertEquals("Phone", ((TextView) row.findViewById(R.id.txtNameApp)).getText().toString());
        EditText user = (EditText) row.findViewById(R.id.txtUsername);
        assertEquals("0901", user.getText().toString());

        // Calls the focus listener directly, as if the field had just gained focus.
        user.getOnFocusChangeListener().onFocusChange(user, true);
        InputMethodManager keyboard = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is still hidden right after focus, so the listener must post its request
        // rather than show the keyboard at once.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // Advancing the main looper by one second runs the posted request; the test therefore
        // requires the delay to be no longer than that.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void readingAContactKeepsEarlierPicksThatStillExist() throws Exception {
        // Ann has two numbers, with 0902 passed as the extra phone argument, and a home and a work
        // address.
        String ann = addContact("Ann", null, new String[]{"0901", "0902"}, "0902",
                new String[]{"a@home.example", "a@work.example"}, null);
        pick(startMain(), ann);
        ModelContact listed = Controller.getInstance(app).getListContact().get(0);
        // The Viber slot starts on 0902, not on the first number, and the email starts on the
        // first address.
        assertEquals("0902", listed.getPhone(Constants.INDEX_VIBER));
        assertEquals("a@home.example", listed.getEmail());

        listed.setPhone("0901", Constants.INDEX_PHONE);
        // 0999 is not one of Ann's numbers, so this pick no longer matches anything in the address
        // book.
        listed.setPhone("0999", Constants.INDEX_SMS);
        listed.setEmail("a@work.example");
        ModelContact read = ContactManager.getContactByID(app, ann);
        assertEquals("0901", read.getPhone(Constants.INDEX_PHONE));
        // The phone pick 0901 survives the re-read because Ann still has it, while the SMS pick
        // 0999 falls back to 0902.
        assertEquals("0902", read.getPhone(Constants.INDEX_SMS));
        assertEquals("a@work.example", read.getEmail());

        listed.setEmail("gone@example");
        // An address Ann does not have falls back to her first one, as on first listing.
        assertEquals("a@home.example", ContactManager.getContactByID(app, ann).getEmail());
    }

    @Test
    public void contactManagerCallsRunAgainstTheAddressBook() throws Exception {
        ModelContact dan = new ModelContact();
        dan.setName("Dan");
        // INDEX_TOTAL fills every phone slot at once, as phoneSlotsFollowTheAppIndex shows, so
        // 0777 should come back in the Viber slot too.
        dan.setPhone("0777", Constants.INDEX_TOTAL);
        ContactManager.addContact(app, dan);
        String id = ContactManager.fetchContactIdFromPhoneNumber(app, "0777");
        ArrayList<ModelContact> all = ContactManager.readContacts(app);
        assertEquals(1, all.size());
        assertEquals(id, all.get(0).getId());
        assertEquals("Dan", all.get(0).getName());
        assertEquals("0777", all.get(0).getPhone(Constants.INDEX_VIBER));
        // With no Skype entry the id comes back as an empty string, not null; the photo calls give
        // null because the stub address book holds no photos.
        assertEquals("", ContactManager.getSkypeID(app, id));
        assertNull(ContactManager.getContactPhotoForMain(app, id));
        assertNull(ContactManager.getDisplayPhoto(app, id));

        assertTrue(ContactManager.readFavoriteContacts(app).isEmpty());
        ContentValues starred = new ContentValues();
        starred.put(ContactsContract.Contacts.STARRED, 1);
        // Stars Dan by writing straight to contacts/<id>, so the favourites read below depends
        // only on the stored starred flag.
        app.getContentResolver().update(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                Long.parseLong(id)), starred, null, null);
        assertEquals("Dan", ContactManager.readFavoriteContacts(app).get(0).getName());

        String eve = addContact("Eve", null, new String[]{"0888"}, null, new String[]{"eve@home.example"}, null);
        assertTrue(ContactManager.updateContact(app, ContactManager.getContactByID(app, eve)));
        ModelContact updated = ContactManager.getContactByID(app, eve);
        assertEquals("contact@mail.example", updated.getEmail());
        assertEquals("123456", updated.getPhone(Constants.INDEX_PHONE));
        // Dan still has 0777, so the update touched only Eve's rows.
        assertEquals("0777", ContactManager.getContactByID(app, id).getPhone(Constants.INDEX_PHONE));
    }

    @Test
    public void unreadableDataFileLoadsAnEmptyList() throws Exception {
        try (FileOutputStream out = new FileOutputStream(
                new File(app.getApplicationInfo().dataDir, "S6CONTACT_V2.data"))) {
            // Writes bytes that cannot be read back as a list under the name the contact list is
            // stored in.
            out.write("not a list".getBytes());
        }
        // The load must give an empty list rather than throw.
        assertTrue(Controller.getInstance(app).getListContact().isEmpty());
    }

    @Test
    public void phoneSlotsFollowTheAppIndex() {
        ModelContact c = new ModelContact();
        c.setPhone("1", Constants.INDEX_TOTAL);
        // Only the SMS slot takes 2, and the INDEX_EMAIL write below changes none of the phone
        // slots. PHONE, WHATSAPP, VIBER and SKYPE therefore all read 1.
        c.setPhone("2", Constants.INDEX_SMS);
        c.setPhone("3", Constants.INDEX_EMAIL);
        assertEquals("1", c.getPhone(Constants.INDEX_PHONE));
        assertEquals("2", c.getPhone(Constants.INDEX_SMS));
        assertEquals("1", c.getPhone(Constants.INDEX_WHATSAPP));
        assertEquals("1", c.getPhone(Constants.INDEX_VIBER));
        assertEquals("1", c.getPhone(Constants.INDEX_SKYPE));
    }

    @Test
    public void colourDefaultsToFirstAndMapsToItsCircle() {
        AppPreferences prefs = AppPreferences.getInstance(app);
        // An id with no saved colour gets bg_1.
        assertEquals(R.drawable.bg_1, prefs.getColor("7"));
        prefs.saveColor("7", R.drawable.bg_8);
        // A saved colour maps to its numbered circle, so bg_8 gives bg_icon_circle8.
        assertEquals(R.drawable.bg_icon_circle8, prefs.getBG("7"));
        prefs.saveColor("7", R.drawable.bg_icon);
        // bg_icon gives circle 1, the same background as the default colour.
        assertEquals(R.drawable.bg_icon_circle1, prefs.getBG("7"));
    }
}
