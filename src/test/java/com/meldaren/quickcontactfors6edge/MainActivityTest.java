package com.meldaren.quickcontactfors6edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldaren.quickcontactfors6edge.controller.AppPreferences;

import org.junit.Test;

/** The settings screen's jobs M1-M10, run as a user does. */
public class MainActivityTest extends HostTest {

    private static View row(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.lv_test);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTitleButtonsAndDefaults() {
        MainActivity main = startMain();
        assertNotEquals(Typeface.DEFAULT, ((TextView) main.findViewById(R.id.txtGallery)).getTypeface());
        assertTrue(main.findViewById(R.id.btnAdd).isShown());
        assertTrue(main.findViewById(R.id.btnMore).isShown());
        assertTrue(main.findViewById(R.id.imgBg).isShown());
        assertTrue(((CheckBox) main.findViewById(R.id.cbHideName)).isChecked());
        assertTrue(((CheckBox) main.findViewById(R.id.cbCicle)).isChecked());
    }

    @Test
    public void startShowsSavedPreferencesAndContacts() throws Exception {
        String ann = addContact("Ann", null, new String[]{"0901", "0902"}, "0902", new String[0], null);
        pick(startMain(), ann);
        AppPreferences.getInstance(app).setHideName(false);
        AppPreferences.getInstance(app).setCircle(false);
        newProcess();

        MainActivity main = startMain();
        assertFalse(((CheckBox) main.findViewById(R.id.cbHideName)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.cbCicle)).isChecked());
        View row = row(main, 0);
        assertEquals("Ann", text(row, R.id.txt_Name));
        assertEquals("0902", text(row, R.id.txt_PhoneNumber));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.btn_color).getVisibility());
        assertEquals(R.drawable.avdefault, shadowOf(((android.graphics.drawable.BitmapDrawable)
                ((ImageView) row.findViewById(R.id.img_avatar)).getDrawable()).getBitmap()).getCreatedFromResId());
    }
}
