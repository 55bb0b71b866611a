/*
 * Checks the Edge panel with this test playing the host. Broadcasts show or update the panel, the
 * RemoteViews the provider publishes are inflated with apply, and the list is filled from the list
 * service's factory the way the host fills it. Every test starts with two picked contacts: Ann,
 * with several numbers, emails and an Im id, and Bob, with one number and Phone alone. A row tap
 * therefore either opens a page of buttons or runs the single app at once. Each tap or broadcast
 * is followed by idling the main looper, because the provider reacts only once the queued work has
 * run.
 */
package com.meldaren.quickcontactfors6edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.meldaren.quickcontactfors6edge.controller.AppPreferences;
import com.meldaren.quickcontactfors6edge.controller.Controller;
import com.meldaren.quickcontactfors6edge.list.CocktailListAdapterService;
import com.meldaren.quickcontactfors6edge.model.Constants;
import com.meldaren.quickcontactfors6edge.view.WakelookActivity;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Edge panel's jobs P1-P5, with this test as the Edge host. */
public class EdgePanelTest extends HostTest {

    /**
     * Any panel id will do, as long as showPanel and shown share it; the update test uses 8 to
     * check a second id.
     */
    private static final int PANEL = 7;
    /**
     * Address-book ids returned by addContact; set again before each test.
     */
    private String ann;
    private String bob;

    /** Ann: several numbers, emails and a Skype id, every app on. Bob: Phone alone. */
    @Before
    public void savedContacts() throws Exception {
        ann = addContact("Ann", "ann.sky", new String[]{"0901", "0902"}, "0901",
                new String[]{"ann@home.example", "ann@work.example"}, "ann@work.example");
        bob = addContact("Bob", null, new String[]{"555"}, null, new String[0], null);
        // Contacts reach the app's list only through the picker, so each one is picked on the
        // settings screen, Ann first so she is row 0.
        MainActivity main = startMain();
        pick(main, ann);
        pick(main, bob);
        // Index 1 is Bob; the flags enable only the first app, Phone, so tapping his row starts
        // the call at once.
        Controller.getInstance(app).commitContactList(1, new boolean[]{true, false, false, false, false, false});
    }

    private void hostSends(Intent broadcast) {
        app.sendBroadcast(broadcast);
        // Broadcasts are delivered on the main looper; idling it runs the provider's handling
        // before the caller inspects the panel.
        ShadowLooper.idleMainLooper();
    }

    private void showPanel() {
        hostSends(new Intent(SlookCocktailProvider.ACTION_COCKTAIL_VISIBILITY_CHANGED)
                .putExtra(SlookCocktailProvider.EXTRA_COCKTAIL_ID, PANEL)
                .putExtra(SlookCocktailProvider.EXTRA_COCKTAIL_VISIBILITY, 1));
    }

    private RemoteViews shown() {
        return SlookCocktailManager.getInstance(app).getCocktailView(PANEL);
    }

    private View screen() {
        // Inflates the panel last published for PANEL into a fresh parent; shown() is null until
        // the panel has been shown, so showPanel must come first.
        return shown().apply(app, new FrameLayout(app));
    }

    /** The list of the shown panel filled, as the host does, with the service's factory rows. */
    private ListView rows(View panel) {
        final RemoteViewsService.RemoteViewsFactory factory = Robolectric
                .setupService(CocktailListAdapterService.class).onGetViewFactory(new Intent());
        ListView list = (ListView) panel.findViewById(R.id.widgetlist);
        // getItem returns null because the list reads only the views and ids the factory provides.
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return factory.getCount();
            }

            public Object getItem(int position) {
                return null;
            }

            public long getItemId(int position) {
                return factory.getItemId(position);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                RemoteViews row = factory.getViewAt(position);
                // Without this flag, apply would not wire the row's fill-in click to the list's
                // pending intent template, so item clicks would do nothing.
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(app, parent);
            }
        });
        // Measuring and laying out in a fixed 200x1000 box makes the list create its child views,
        // so getChildAt and performItemClick have rows to work with.
        list.measure(0, 0);
        list.layout(0, 0, 200, 1000);
        return list;
    }

    private void tapRow(int position) {
        ListView list = rows(screen());
        // The clicked child is passed so that its fill-in intent is merged with the list's
        // template and sent.
        list.performItemClick(list.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    private void tap(View panel, int id) {
        panel.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The panel button's activity run as Android runs it; returns what it started. */
    private Intent press(int buttonId) {
        tap(screen(), buttonId);
        // Panel buttons start WakelookActivity rather than the target app; the test checks that,
        // then runs the activity with the same intent.
        Intent wake = shadowOf(app).getNextStartedActivity();
        assertEquals(WakelookActivity.class.getName(), wake.getComponent().getClassName());
        // The activity must hand off and finish during setup, so its next started intent is the
        // real target returned to the caller.
        WakelookActivity activity = Robolectric.buildActivity(WakelookActivity.class, wake).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void visibleOrUpdateShowsTheListPanel() {
        hostSends(new Intent(SlookCocktailProvider.ACTION_COCKTAIL_VISIBILITY_CHANGED)
                .putExtra(SlookCocktailProvider.EXTRA_COCKTAIL_ID, PANEL)
                .putExtra(SlookCocktailProvider.EXTRA_COCKTAIL_VISIBILITY, 0));
        // A visibility of 0 publishes nothing, so after the per-test reset there is still no panel
        // for this id.
        assertNull(shown());
        showPanel();
        assertEquals(R.layout.panel_layout, shown().getLayoutId());
        // An update broadcast names its ids in an array; the panel for id 8 must be published
        // without any visibility broadcast.
        hostSends(new Intent(SlookCocktailProvider.ACTION_COCKTAIL_UPDATE)
                .putExtra(SlookCocktailProvider.EXTRA_COCKTAIL_IDS, new int[]{8}));
        assertEquals(R.layout.panel_layout, SlookCocktailManager.getInstance(app).getCocktailView(8).getLayoutId());

        View panel = screen();
        ListView list = rows(panel);
        // The list shows both contacts as 2 children, and the empty view is still registered for
        // when the list has none.
        assertEquals(R.id.emptylist, list.getEmptyView().getId());
        assertEquals(2, list.getChildCount());
        // Tapping the empty view opens the settings screen.
        tap(panel, R.id.emptylist);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsFollowHideNameAndCircle() {
        // With circle on, Ann's saved colour bg_3 shows as bg_icon_circle3; after circle is turned
        // off, the plain bg_icon is used.
        AppPreferences.getInstance(app).saveColor(ann, R.drawable.bg_3);
        showPanel();
        // Hide name and circle are both on by default, so the name layout is gone and the top
        // layout is visible.
        View row = rows(screen()).getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.layoutName).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutTop).getVisibility());
        assertEquals(R.drawable.bg_icon_circle3, shadowOf(
                ((ImageView) row.findViewById(R.id.imgIconCircle)).getBackground()).getCreatedFromResId());

        AppPreferences.getInstance(app).setHideName(false);
        AppPreferences.getInstance(app).setCircle(false);
        row = rows(screen()).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutName).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.layoutTop).getVisibility());
        assertEquals("Ann", text(row, R.id.tv_item));
        assertEquals(R.drawable.bg_icon, shadowOf(
                ((ImageView) row.findViewById(R.id.imgIconCircle)).getBackground()).getCreatedFromResId());
    }

    @Test
    public void tapShowsButtonsOfEnabledAppsAndBackReturns() {
        // Enables every app for Ann (index 0) except the fourth flag, the one matching btn_skype,
        // so only that button must be hidden.
        Controller.getInstance(app).commitContactList(0, new boolean[]{true, true, true, false, true, true});
        showPanel();
        tapRow(0);
        // A contact with more than one enabled app switches the panel to function_panel, with a
        // visible button for each enabled app.
        assertEquals(R.layout.function_panel, shown().getLayoutId());
        View panel = screen();
        assertEquals("Ann", text(panel, R.id.tv_item));
        for (int id : new int[]{R.id.btn_call, R.id.btn_mess, R.id.btn_gmail, R.id.btn_whatsapp, R.id.btn_viber}) {
            assertEquals(View.VISIBLE, panel.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, panel.findViewById(R.id.btn_skype).getVisibility());

        tap(panel, R.id.btn_back);
        assertEquals(R.layout.panel_layout, shown().getLayoutId());
    }

    @Test
    public void tapOnSingleAppContactRunsItAtOnce() {
        showPanel();
        // Bob has Phone alone, so the tap calls his only number, 555, and the list panel stays in
        // place.
        tapRow(1);
        assertEquals(R.layout.panel_layout, shown().getLayoutId());
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555", call.getDataString());
    }

    @Test
    public void tapOnContactNoLongerListedShowsTheList() {
        showPanel();
        ListView list = rows(screen());
        // Ann is removed from the controller after the rows were built, so the tapped row refers
        // to a contact no longer listed; the panel must stay on the list layout.
        Controller.getInstance(app).getListContact().remove(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(R.layout.panel_layout, shown().getLayoutId());
    }

    @Test
    public void buttonsStartTheirApps() {
        showPanel();
        // Makes the contacts app resolvable so the contacts icon has a launcher activity to start;
        // its component comes from hostHandles.
        hostHandles(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.android.contacts"), "com.android.contacts");
        assertEquals(new ComponentName("com.android.contacts", "com.android.contacts.Main"),
                press(R.id.imgContact).getComponent());
        // The settings route is reached by the SETTING action and extra on WakelookActivity, not
        // by a panel tap.
        WakelookActivity settings = Robolectric.buildActivity(WakelookActivity.class,
                new Intent(app, WakelookActivity.class).setAction(Constants.SETTING)
                        .putExtra(Constants.SETTING, "")).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The app buttons exist only on the function panel, which tapping Ann's row opens; each
        // press re-inflates the current panel.
        tapRow(0);
        assertEquals("tel:0901", press(R.id.btn_call).getDataString());
        assertEquals("0901", press(R.id.btn_mess).getStringExtra("address"));
        // The mail intent comes wrapped in EXTRA_INTENT, so the address is read from the inner
        // intent; it is the super-primary one.
        Intent mail = press(R.id.btn_gmail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ann@work.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("skype:ann.sky?chat", press(R.id.btn_skype).getDataString());
        // The expected data for both of the last two buttons is 901: the leading 0 of Ann's
        // primary number 0901 is not part of it.
        assertEquals("smsto:901", press(R.id.btn_whatsapp).getDataString());
        Intent viber = press(R.id.btn_viber);
        assertEquals("sms:901", viber.getDataString());
        assertEquals("com.viber.voip", viber.getPackage());
    }

    @Test
    public void absentAppsShowNotInstalled() {
        showPanel();
        tapRow(0);
        // With activity checks on, starting an intent that nothing resolves fails; no handler was
        // installed for these three apps, so each press must show its not-installed toast.
        shadowOf(app).checkActivities(true);
        press(R.id.btn_skype);
        assertEquals("Skype not Installed", ShadowToast.getTextOfLatestToast());
        press(R.id.btn_whatsapp);
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        press(R.id.btn_viber);
        assertEquals("Viber not Installed", ShadowToast.getTextOfLatestToast());
    }
}
