/*
 * Drives the settings screen as a user would, through clicks, item clicks, a drag, touch events
 * and picker replies. It then checks three places: the views, the saved preferences and the
 * serialized list file. Each test starts from a cleared process, adds contacts to the provider and
 * picks them. A call to newProcess followed by startMain checks that state survives a restart. Row
 * views are read only after the list has been measured and laid out, because before that a
 * ListView has no children.
 */
package com.meldaren.quickcontactfors6edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldaren.quickcontactfors6edge.controller.AppPreferences;
import com.meldaren.quickcontactfors6edge.controller.Controller;
import com.meldaren.quickcontactfors6edge.model.ModelContact;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The settings screen's jobs M1-M10, run as a user does. */
public class MainActivityTest extends HostTest {

    /**
     * Measuring and laying out at a fixed 480x800 makes the list create views for its visible
     * rows; getChildAt counts from the first visible row, which is position 0 here.
     */
    private static View row(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.lv_test);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    /**
     * Ids of the contacts added by startWithPicked, in pick order, so ids.get(0) belongs to the
     * first name.
     */
    private final ArrayList<String> ids = new ArrayList<>();

    /** Adds contacts of these names, numbered 1, 2, ..., to the address book and picks each. */
    private MainActivity startWithPicked(String... names) throws Exception {
        MainActivity main = startMain();
        for (String name : names) {
            // The phone number is the contact's 1-based place, taken before the id is added: Ann
            // gets 1, Bob 2, Cid 3.
            ids.add(addContact(name, null, new String[]{String.valueOf(ids.size() + 1)}, null, new String[0], null));
            pick(main, ids.get(ids.size() - 1));
        }
        return main;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTitleButtonsAndDefaults() {
        MainActivity main = startMain();
        // The title uses its own typeface, so it must differ from the default one.
        assertNotEquals(Typeface.DEFAULT, ((TextView) main.findViewById(R.id.txtGallery)).getTypeface());
        assertTrue(main.findViewById(R.id.btnAdd).isShown());
        assertTrue(main.findViewById(R.id.btnMore).isShown());
        assertTrue(main.findViewById(R.id.imgBg).isShown());
        // With no saved preference, both checkboxes start checked.
        assertTrue(((CheckBox) main.findViewById(R.id.cbHideName)).isChecked());
        assertTrue(((CheckBox) main.findViewById(R.id.cbCicle)).isChecked());
    }

    @Test
    public void startShowsSavedPreferencesAndContacts() throws Exception {
        // 0902 is the super-primary number, and the row must show it instead of the first number,
        // 0901.
        String ann = addContact("Ann", null, new String[]{"0901", "0902"}, "0902", new String[0], null);
        pick(startMain(), ann);
        AppPreferences.getInstance(app).setHideName(false);
        AppPreferences.getInstance(app).setCircle(false);
        // After the restart, everything the screen shows must come from the saved preferences and
        // the data file.
        newProcess();

        MainActivity main = startMain();
        assertFalse(((CheckBox) main.findViewById(R.id.cbHideName)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.cbCicle)).isChecked());
        View row = row(main, 0);
        assertEquals("Ann", text(row, R.id.txt_Name));
        assertEquals("0902", text(row, R.id.txt_PhoneNumber));
        // With circle off the colour marker is invisible, and with no photo the avatar is the
        // avdefault bitmap.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.btn_color).getVisibility());
        assertEquals(R.drawable.avdefault, shadowOf(((android.graphics.drawable.BitmapDrawable)
                ((ImageView) row.findViewById(R.id.img_avatar)).getDrawable()).getBitmap()).getCreatedFromResId());
    }

    @Test
    public void addPicksFromAddressBookAndRefusesDuplicate() throws Exception {
        String ann = addContact("Ann", "ann.sky", new String[]{"0901"}, null, new String[]{"ann@home.example"}, null);
        MainActivity main = startMain();
        main.findViewById(R.id.btnAdd).performClick();
        // peek leaves the request queued; pick then clicks again and answers the oldest queued
        // request.
        Intent picker = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());
        pick(main, ann);
        assertEquals("Ann", text(row(main, 0), R.id.txt_Name));
        ModelContact saved = saved().get(0);
        assertEquals(ann, saved.getId());
        assertEquals("ann@home.example", saved.getEmail());
        assertEquals("ann.sky", saved.getSkype());

        // Picking the same id again is refused with a toast, and the file still holds one contact.
        pick(main, ann);
        assertEquals("This contact already exist!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().size());
    }

    @Test
    public void rowOpensRefreshedSettingsDialogAndOkSavesThem() throws Exception {
        String ann = addContact("Ann", "ann.sky", new String[]{"0901", "0902"}, null,
                new String[]{"ann@home.example", "ann@work.example"}, null);
        MainActivity main = startMain();
        pick(main, ann);
        // The number is added after the pick, so the dialog must read the address book again to
        // show 3 numbers.
        addNumber(ann, "0903");

        ListView list = (ListView) main.findViewById(R.id.lv_test);
        list.performItemClick(row(main, 0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Ann", ((TextView) dialog.findViewById(R.id.txt_Name)).getText().toString());
        ViewGroup apps = (ViewGroup) dialog.findViewById(R.id.layoutApp);
        // One row per app, in the order listed below, which is also the order of the flags in
        // getListApp.
        assertEquals(6, apps.getChildCount());
        String[] names = {"Phone", "Messages", "Email", "Skype", "Whatsapp", "Viber"};
        for (int i = 0; i < 6; i++) {
            assertEquals(names[i], text(apps.getChildAt(i), R.id.txtNameApp));
        }
        Spinner phones = (Spinner) apps.getChildAt(0).findViewById(R.id.spinnerFieldList);
        assertEquals(View.VISIBLE, phones.getVisibility());
        assertEquals(3, phones.getCount());
        assertEquals(View.VISIBLE, apps.getChildAt(2).findViewById(R.id.spinnerFieldList).getVisibility());
        assertEquals(View.VISIBLE, apps.getChildAt(3).findViewById(R.id.txtUsername).getVisibility());
        assertEquals("ann.sky", text(apps.getChildAt(3), R.id.txtUsername));
        // No colour was saved, so the first colour is selected.
        assertTrue(dialog.findViewById(R.id.btn_Color1).isSelected());

        // With all six apps unchecked, OK must refuse with a toast and leave the dialog open.
        for (int i = 0; i < 6; i++) {
            ((CheckBox) apps.getChildAt(i).findViewById(R.id.checkboxShow)).setChecked(false);
        }
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals("Please select at least one application", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((CheckBox) apps.getChildAt(0).findViewById(R.id.checkboxShow)).setChecked(true);
        ((CheckBox) apps.getChildAt(2).findViewById(R.id.checkboxShow)).setChecked(true);
        // Position 2 is 0903, the number added last; once saved it becomes phone 0, and the former
        // first, 0901, becomes phone 1.
        phones.setSelection(2);
        ((Spinner) apps.getChildAt(2).findViewById(R.id.spinnerFieldList)).setSelection(1);
        ((EditText) apps.getChildAt(3).findViewById(R.id.txtUsername)).setText("ann.chat");
        // Runs the posted spinner selection callbacks before OK reads the choices.
        ShadowLooper.idleMainLooper();
        // Colour buttons are exclusive: choosing the third clears the first, and OK saves bg_3 for
        // the contact.
        dialog.findViewById(R.id.btn_Color3).performClick();
        assertFalse(dialog.findViewById(R.id.btn_Color1).isSelected());
        dialog.findViewById(R.id.btnOK).performClick();
        assertFalse(dialog.isShowing());

        ModelContact saved = saved().get(0);
        assertEquals(Arrays.asList(true, false, true, false, false, false), saved.getListApp());
        assertEquals("0903", saved.getPhone(0));
        assertEquals("0901", saved.getPhone(1));
        assertEquals("ann@work.example", saved.getEmail());
        assertEquals("ann.chat", saved.getSkype());
        assertEquals(R.drawable.bg_3, AppPreferences.getInstance(app).getColor(ann));

        list.performItemClick(row(main, 0), 0, 0);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel must close the dialog too.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Inserts a phone row directly on the raw contact, without marking it primary.
     */
    private void addNumber(String id, String number) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, row);
    }

    @Test
    public void dragMovesRowAndSavesOrder() throws Exception {
        MainActivity main = startWithPicked("Ann", "Bob");
        ((DragSortListView) main.findViewById(R.id.lv_test)).moveItem(0, 1);
        assertEquals("Bob", text(row(main, 0), R.id.txt_Name));
        assertEquals(Arrays.asList(ids.get(1), ids.get(0)), savedIds());
    }

    @Test
    public void removeControlRemovesAndSaves() throws Exception {
        MainActivity main = startWithPicked("Ann", "Bob");
        ListView list = (ListView) main.findViewById(R.id.lv_test);
        // The remove control is touched at its centre in window coordinates, so the touch goes
        // through the window as a finger's would.
        View remove = list.getChildAt(0).findViewById(R.id.btn_delete);
        int[] at = new int[2];
        remove.getLocationInWindow(at);
        float x = at[0] + remove.getWidth() / 2f;
        float y = at[1] + remove.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        // A down and an up at the same point, 50 ms apart, make a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the main looper 60 times by 16 ms, about 960 ms, so the delayed work the tap
        // started can finish before the checks.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, list.getCount());
        assertEquals(Arrays.asList(ids.get(1)), savedIds());
    }

    @Test
    public void hideNameCheckboxSavesPreference() {
        MainActivity main = startMain();
        main.findViewById(R.id.cbHideName).performClick();
        // Clicking the checked box unchecks it, so the preference reads false.
        assertFalse(AppPreferences.getInstance(app).isHideName());
    }

    @Test
    public void circleCheckboxSavesPreferenceAndRedrawsRows() throws Exception {
        MainActivity main = startWithPicked("Ann");
        View marker = row(main, 0).findViewById(R.id.btn_color);
        assertEquals(View.VISIBLE, marker.getVisibility());
        // A newly picked contact with no saved colour shows bg_1.
        assertEquals(R.drawable.bg_1, shadowOf(marker.getBackground()).getCreatedFromResId());
        main.findViewById(R.id.cbCicle).performClick();
        assertFalse(AppPreferences.getInstance(app).isCircle());
        assertEquals(View.INVISIBLE, row(main, 0).findViewById(R.id.btn_color).getVisibility());
    }

    @Test
    public void updateRefreshesDropsVanishedAndKeepsColourOfRefound() throws Exception {
        MainActivity main = startWithPicked("Ann", "Bob", "Cid");
        String ann = ids.get(0);
        String bob = ids.get(1);
        String cid = ids.get(2);
        // bg_6 is saved under Cid's old id; Cid is then deleted and added again under a new id,
        // and the update must carry the colour over to that id.
        AppPreferences.getInstance(app).saveColor(cid, R.drawable.bg_6);
        deleteContact(bob);
        deleteContact(cid);
        // Cid again, now under a new id and with a new email.
        String cidAgain = addContact("Cid", null, new String[]{"3"}, null, new String[]{"cid@new.example"}, null);
        addNumber(ann, "11");
        ContentValues name = new ContentValues();
        name.put(ContactsContract.Data.DATA1, "Anna");
        // Renames Ann by updating the name row of her raw contact.
        app.getContentResolver().update(ContactsContract.Data.CONTENT_URI, name,
                ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{ann, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE});

        // Clicking imgBg refreshes the list from the address book.
        main.findViewById(R.id.imgBg).performClick();
        assertEquals("Update Contacts infomation success!", ShadowToast.getTextOfLatestToast());
        // Bob, deleted, is dropped, and Cid keeps his place under the new id.
        assertEquals(Arrays.asList(ann, cidAgain), savedIds());
        // Ann's numbers are read again: her 1 and the added 11.
        assertEquals(Arrays.asList("1", "11"), saved().get(0).getNumberList());
        assertEquals("cid@new.example", saved().get(1).getEmail());
        assertEquals(R.drawable.bg_6, AppPreferences.getInstance(app).getColor(cidAgain));
        assertEquals(2, ((ListView) main.findViewById(R.id.lv_test)).getCount());
        assertEquals("Anna", text(row(main, 0), R.id.txt_Name));
    }

    @Test
    public void moreAppsOpensStoreOrElseWebPage() {
        MainActivity main = startMain();
        main.findViewById(R.id.btnMore).performClick();
        // Without activity checks the market link starts at once; once checks are on and only the
        // web URL resolves, the market start fails and the https link is started instead.
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());

        hostHandles(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")), "browser");
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.btnMore).performClick();
        assertEquals("https", shadowOf(main).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void restartLoadsSavedListAndDropsVanished() throws Exception {
        MainActivity main = startWithPicked("Ann", "Bob");
        deleteContact(ids.get(1));
        addNumber(ids.get(0), "11");
        // Bob is deleted and Ann gains a number before the restart; loading must drop Bob and read
        // Ann's numbers again.
        newProcess();

        main = startMain();
        ListView list = (ListView) main.findViewById(R.id.lv_test);
        assertEquals(1, list.getCount());
        assertEquals("Ann", text(row(main, 0), R.id.txt_Name));
        assertEquals(Arrays.asList("1", "11"), Controller.getInstance(app).getListContact().get(0).getNumberList());
    }
}
