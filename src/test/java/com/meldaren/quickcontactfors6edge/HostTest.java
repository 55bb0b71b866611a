/*
 * Base for the Robolectric tests. Before each test it takes the sandbox application, clears the
 * app's static singletons and registers an address-book content provider under the contacts
 * authority. Helpers write contacts into that provider as batches, answer the app's contact picker
 * with a chosen id, make intents resolvable, and read back the serialized contact list the app
 * keeps in its data directory. A contact must be added with addContact before it is passed to
 * pick, because the picker reply carries only an id that the app then looks up in the provider.
 */
package com.meldaren.quickcontactfors6edge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.meldaren.quickcontactfors6edge.controller.AppPreferences;
import com.meldaren.quickcontactfors6edge.controller.Controller;
import com.meldaren.quickcontactfors6edge.list.CocktailListAdapterProvider;
import com.meldaren.quickcontactfors6edge.model.ModelContact;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;

import dalvik.system.CloseGuard;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import addressbook.AddressBookProvider;

/**
 * Plays the hosts for the tests: a new process (the app's singletons dropped), the address book
 * stand-in, the contacts picker, and the app's data file read back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    /**
     * The sandbox application, taken anew before each test.
     */
    protected Application app;

    @Before
    public void startProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Turns off CloseGuard so its leaked-resource warnings are not raised while the tests run.
        CloseGuard.setEnabled(false);
        // JUnit does not reset static fields between tests, so they are cleared before each one,
        // as at a real process start.
        newProcess();
        Robolectric.setupContentProvider(AddressBookProvider.class, ContactsContract.AUTHORITY);
    }

    /** Drops what a process keeps in memory, as a restart of the app does. */
    protected static void newProcess() throws Exception {
        // Each field is looked up by name through reflection; renaming one of them in the app
        // makes every test fail here with NoSuchFieldException.
        setStatic(Controller.class, "instance", null);
        setStatic(AppPreferences.class, "instance", null);
        setStatic(SlookCocktailManager.class, "instance", null);
        setStatic(CocktailListAdapterProvider.class, "mCocktailID", -1);
        setStatic(CocktailListAdapterProvider.class, "idContactClicked", "");
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Adds a contact to the address book as ContactManager.addContact does; returns its id. */
    protected String addContact(String name, String skype, String[] numbers, String primaryNumber,
                                String[] emails, String primaryEmail) throws Exception {
        // Operation 0 inserts the raw contact; every data row points back to the id it creates
        // through back reference 0.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null).build());
        ops.add(row(StructuredName.CONTENT_ITEM_TYPE, name, 0).build());
        for (String n : numbers) {
            // IS_SUPER_PRIMARY is 1 only for the number equal to primaryNumber; a null
            // primaryNumber marks none of them.
            ops.add(row(Phone.CONTENT_ITEM_TYPE, n, n.equals(primaryNumber) ? 1 : 0).build());
        }
        for (String e : emails) {
            ops.add(row(Email.CONTENT_ITEM_TYPE, e, e.equals(primaryEmail) ? 1 : 0).build());
        }
        if (skype != null) {
            ops.add(row(Im.CONTENT_ITEM_TYPE, skype, 0).withValue(Im.PROTOCOL, Im.PROTOCOL_SKYPE).build());
        }
        // Returns the id from the first result, the raw contact insert; pick and deleteContact
        // later use it as a Contacts id.
        return String.valueOf(ContentUris.parseId(
                app.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops)[0].uri));
    }

    private static ContentProviderOperation.Builder row(String mimetype, String data1, int superPrimary) {
        return ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, mimetype)
                .withValue(Data.DATA1, data1)
                .withValue(Data.IS_SUPER_PRIMARY, superPrimary);
    }

    /** Installs a host app, packageName.Main, that handles this intent. */
    protected void hostHandles(Intent intent, String packageName) {
        // Robolectric's package manager returns this ResolveInfo for a matching intent, so the
        // intent can be started even with activity checks on, and its component is
        // packageName.Main.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = packageName;
        handler.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    protected void deleteContact(String id) {
        app.getContentResolver().delete(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id)), null, null);
    }

    protected static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Add, then the contacts picker answers with the contact of this id. */
    protected static void pick(MainActivity main, String id) {
        // Clicking Add starts the picker for a result; the request is taken from the shadow so the
        // reply can be matched to it.
        main.findViewById(R.id.btnAdd).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // The reply carries only a Contacts URI holding the id; the app reads everything else from
        // the provider.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id))));
        // Runs the work the result posted to the main looper before the caller checks the list.
        ShadowLooper.idleMainLooper();
    }

    /** The contacts in the app's data file, as saved. */
    @SuppressWarnings("unchecked")
    protected ArrayList<ModelContact> saved() throws Exception {
        // Name and folder must match where the app writes its list, a Java-serialized ArrayList of
        // ModelContact.
        File file = new File(app.getApplicationInfo().dataDir, "S6CONTACT_V2.data");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (ArrayList<ModelContact>) in.readObject();
        }
    }

    /**
     * Ids in saved order, for checking list order after drags, removals and updates.
     */
    protected ArrayList<String> savedIds() throws Exception {
        ArrayList<String> ids = new ArrayList<>();
        for (ModelContact c : saved()) {
            ids.add(c.getId());
        }
        return ids;
    }
}
