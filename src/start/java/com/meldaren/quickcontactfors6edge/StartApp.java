/*
 * Runs the app end to end under Robolectric and prints what a user and the Edge host would see,
 * with no assertions, so a problem shows up only as an exception. First the settings screen is
 * built, and its title, buttons, the two checkboxes and the contact rows are read back. Then a
 * visibility broadcast makes the panel provider publish a panel, which is inflated and read. The
 * list service's factory supplies the rows the host would put in that panel.
 */
package com.meldaren.quickcontactfors6edge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.meldaren.quickcontactfors6edge.list.CocktailListAdapterService;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (see README): launches the settings screen under Robolectric and prints what it
 * shows, then plays the Edge host, reports the panel shown and prints what the panel shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Id the host gives the panel; the broadcast and the later getCocktailView lookup must use the
     * same id, or the lookup will not see the view the broadcast produced.
     */
    private static final int PANEL_ID = 1;

    @Test
    public void start() {
        // setup() drives the activity through create, start and resume until it is visible, so
        // findViewById below sees the inflated screen.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== Settings screen ==");
        System.out.println("Title: " + text(main, R.id.txtGallery));
        System.out.println("Buttons: [" + text(main, R.id.btnAdd) + "] [" + text(main, R.id.btnMore)
                + "] [" + main.findViewById(R.id.imgBg).getContentDescription() + "]");
        // Prints each checkbox as [x] or [ ] by its checked state, followed by its label.
        for (int id : new int[]{R.id.cbHideName, R.id.cbCicle}) {
            CheckBox cb = (CheckBox) main.findViewById(id);
            System.out.println((cb.isChecked() ? "[x] " : "[ ] ") + cb.getText());
        }
        ListAdapter rows = ((ListView) main.findViewById(R.id.lv_test)).getAdapter();
        System.out.println("Contacts: " + rows.getCount());
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is inflated fresh with a null convertView into a throwaway parent, so the
            // adapter has a parent for its layout params.
            View row = rows.getView(i, null, new FrameLayout(main));
            System.out.println("  " + text(row, R.id.txt_Name) + "  " + text(row, R.id.txt_PhoneNumber));
        }

        Intent visible = new Intent(SlookCocktailProvider.ACTION_COCKTAIL_VISIBILITY_CHANGED)
                .putExtra(SlookCocktailProvider.EXTRA_COCKTAIL_ID, PANEL_ID)
                .putExtra(SlookCocktailProvider.EXTRA_COCKTAIL_VISIBILITY, 1);
        // The broadcast is queued on the main looper; idling it delivers it to the panel provider,
        // which must publish a view before getCocktailView is called.
        main.sendBroadcast(visible);
        ShadowLooper.idleMainLooper();
        // apply inflates the published RemoteViews into a real view tree so its children can be
        // looked up.
        View panel = SlookCocktailManager.getInstance(main).getCocktailView(PANEL_ID)
                .apply(main, new FrameLayout(main));
        System.out.println("== Edge panel " + PANEL_ID + " ==");
        // The host fills the panel's list from this factory rather than from the panel's
        // RemoteViews, so the rows are taken from the service directly.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric
                .setupService(CocktailListAdapterService.class).onGetViewFactory(new Intent());
        System.out.println("Contacts icon: " + (panel.findViewById(R.id.imgContact) != null));
        System.out.println("Rows: " + factory.getCount());
        for (int i = 0; i < factory.getCount(); i++) {
            View row = factory.getViewAt(i).apply(main, new FrameLayout(main));
            System.out.println("  " + text(row, R.id.tv_item));
        }
        // The empty view's text is printed only when the factory has no rows.
        if (factory.getCount() == 0) {
            System.out.println("Empty view: " + text(panel, R.id.emptylist));
        }
    }

    private static CharSequence text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText();
    }

    private static CharSequence text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText();
    }
}
