/*
 * Shows the saved contacts in a drag-sortable list. The user can add contacts with the system
 * contact picker, reorder or remove them, and configure each one in a dialog. The adapter is built
 * over the list that Controller returns, and the dialog edits ModelContact entries of that same
 * list. Tapping a row refreshes that contact from the contacts provider and opens a dialog with
 * one row per app, where the user chooses which apps show, which number, email or username each
 * app uses, and a background color. The dialog keeps its state in mContactInfo, mIsInfoChanged and
 * isShowApp, which showMyDialog resets and the OK button reads back before calling
 * commitContactList. AppPreferences holds the global hide-name and circle flags and the color of
 * each contact.
 */
package com.meldaren.quickcontactfors6edge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.meldaren.quickcontactfors6edge.controller.AppPreferences;
import com.meldaren.quickcontactfors6edge.controller.ContactManager;
import com.meldaren.quickcontactfors6edge.controller.Controller;
import com.meldaren.quickcontactfors6edge.model.Constants;
import com.meldaren.quickcontactfors6edge.model.ModelConfigApp;
import com.meldaren.quickcontactfors6edge.model.ModelContact;
import com.mobeta.android.dslv.DragSortListView;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.look.Slook;

import java.util.ArrayList;

public class MainActivity extends Activity {

    /**
     * Shared Controller instance set in onCreate; it supplies the contact list and app configs and
     * commits dialog edits, so it must be set before any click can open the dialog.
     */
    private Controller mControl;
    /**
     * The one settings dialog; showMyDialog checks whether it is showing before it rebuilds the
     * fields it shares with it.
     */
    Dialog mDialogContact;
    private AppPreferences mPre;
    private ArrayList<ModelContact> mContactList;
    /**
     * Request code that pairs the picker launched by btnAdd with the branch in onActivityResult.
     */
    static final int PICK_CONTACT = 1;

    private ItemContactAdapter adapter;

    private Button btnAdd;
    private ImageButton btnUpdate;
    private CheckBox cbHideName;
    private CheckBox cbCircleStyle;
    /**
     * Per-dialog copy of which apps the contact shows, indexed by app index; the OK button copies
     * it back only if at least one entry is true.
     */
    private boolean[] isShowApp;
    /**
     * Parallel to mColor_id: the button at index j stands for the drawable at the same index, so
     * both arrays must keep the same length and order.
     */
    private final int[] mColor_button_id = {R.id.btn_Color1, R.id.btn_Color2,
            R.id.btn_Color3, R.id.btn_Color4, R.id.btn_Color5, R.id.btn_Color6,
            R.id.btn_Color7, R.id.btn_Color8,};
    /**
     * Drawable ids stored as a contact's color by AppPreferences.saveColor and compared with
     * getColor to preselect a button.
     */
    private final int[] mColor_id = {R.drawable.bg_1, R.drawable.bg_2,
            R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6,
            R.drawable.bg_7, R.drawable.bg_8,};
    private String TAG = "MainActivity";
    /**
     * Indexed by app index, holding the phone number, email or Skype id picked or typed in the
     * open dialog.
     */
    private String[] mContactInfo = new String[Constants.NUM_APP];
    /**
     * Set when a spinner reports a pick or a username is typed. OK writes mContactInfo back only
     * when this is set.
     */
    private boolean mIsInfoChanged = false;
    AlertDialog.Builder mBuilderContact;

    /**
     * Tries the store's market: scheme first; if no activity handles it, ActivityNotFoundException
     * leads to the same page over https in a browser.
     */
    private void openMoreApps() {
        try {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://apps/developer?id=Example+Developer"));
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            startActivity(goToMarket);
        }
    }

    /**
     * Builds the settings dialog of the contact at contactPosition in mContactList.
     */
    private void showMyDialog(final int contactPosition) {
        Log.d(TAG, "Robin showMyDialog - id = " + contactPosition);
        // Returns while a dialog is open, so a second tap cannot clear mContactInfo or replace
        // isShowApp under the dialog that is still in use.
        if (mDialogContact != null && mDialogContact.isShowing()) {
            return;
        }
        // mContactInfo outlives each dialog, so values from the previously edited contact are
        // cleared; null means nothing was chosen for that app.
        for (int i = 0; i < mContactInfo.length; i++) {
            mContactInfo[i] = null;
        }
        mBuilderContact = new AlertDialog.Builder(this, R.style.myThemeDialog);
        LayoutInflater inflater = LayoutInflater
                .from(getApplicationContext());
        View v = inflater.inflate(R.layout.manual_config_layout, null);
        mBuilderContact.setView(v);
        mDialogContact = mBuilderContact.create();
        ImageView imgAvatar = (ImageView) v.findViewById(R.id.img_avatar);
        imgAvatar.setImageBitmap(ContactManager.getContactPhoto(
                getApplicationContext(), mContactList.get(contactPosition).getId()));
        final TextView nameContact = (TextView) v.findViewById(R.id.txt_Name);
        nameContact.setText(mContactList.get(contactPosition).getName());

        LinearLayout llApp = (LinearLayout) v.findViewById(R.id.layoutApp);
        // A new array per dialog, so listeners from an earlier dialog write into an array the new
        // OK button never reads.
        isShowApp = new boolean[Constants.NUM_APP];

        ArrayList<ModelConfigApp> appConfigList = mControl.getListAppConfig();
        // Reset before the rows are built, so only a spinner report or typing after this point can
        // make OK write contact info.
        mIsInfoChanged = false;
        // One row per app index; appConfigList must hold at least NUM_APP entries or get(i) below
        // throws.
        for (int i = 0; i < Constants.NUM_APP; i++) {
            final int appIndex = i;
            View itemView = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.item_config_contact, null);
            ImageView imgIcon = (ImageView) itemView
                    .findViewById(R.id.btnIconAppLication);
            TextView txtName = (TextView) itemView.findViewById(R.id.txtNameApp);
            EditText edtUsername = (EditText) itemView.findViewById(R.id.txtUsername);
            CheckBox cbShow = (CheckBox) itemView.findViewById(R.id.checkboxShow);
            final Spinner fieldSpinner = (Spinner) itemView.findViewById(R.id.spinnerFieldList);
            ArrayList<String> tmpList = null;
            String info = null;
            // Phone, SMS, WhatsApp and Viber choose among the contact's numbers and email among
            // its emails; every other index leaves tmpList null, so the row gets the text field.
            switch (appIndex) {
                case Constants.INDEX_PHONE:
                    tmpList = mContactList.get(contactPosition).getNumberList();
                    info = mContactList.get(contactPosition).getPhone(Constants.INDEX_PHONE);
                    break;
                case Constants.INDEX_SMS:
                    tmpList = mContactList.get(contactPosition).getNumberList();
                    info = mContactList.get(contactPosition).getPhone(Constants.INDEX_SMS);
                    break;
                case Constants.INDEX_EMAIL:
                    tmpList = mContactList.get(contactPosition).getEmailList();
                    info = mContactList.get(contactPosition).getEmail();
                    break;
                case Constants.INDEX_WHATSAPP:
                    tmpList = mContactList.get(contactPosition).getNumberList();
                    info = mContactList.get(contactPosition).getPhone(Constants.INDEX_WHATSAPP);
                    break;
                case Constants.INDEX_VIBER:
                    tmpList = mContactList.get(contactPosition).getNumberList();
                    info = mContactList.get(contactPosition).getPhone(Constants.INDEX_VIBER);
                    break;
                default:
                    break;
            }
            Log.d(TAG, "Robin showMyDialog - app id = " + i);
            // A spinner is shown only when there is a real choice, meaning more than one number or
            // email; with zero or one entry the user types into the text field instead.
            if (tmpList != null && tmpList.size() > 1) {
                Log.d(TAG, "Robin showMyDialog - show spinner");
                fieldSpinner.setVisibility(View.VISIBLE);
                edtUsername.setVisibility(View.GONE);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.my_simple_item, tmpList);
                adapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                fieldSpinner.setAdapter(adapter);
                // Preselects the stored value. With numbers ["111", "222"] and stored "222", j
                // reaches 1 and the spinner opens on the second number. If the stored value is
                // null or not in the list, it opens on the first entry.
                int exist_pos = 0;
                if (info != null) {
                    for (int j = 0; j < tmpList.size(); j++) {
                        if (tmpList.get(j) != null && tmpList.get(j).equals(info)) {
                            exist_pos = j;
                            break;
                        }
                    }
                }
                fieldSpinner.setSelection(exist_pos);
                // The listener keeps its own shallow copy, so later changes to the contact's list
                // cannot move which string a position points to.
                final ArrayList<String> listTmp = (ArrayList<String>) tmpList.clone();
                fieldSpinner
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent,
                                                       View view, int position, long id) {
                                // Each reported position, including the preselected one if it is
                                // reported, is stored under this row's app index and marks the
                                // dialog as changed.
                                if (listTmp != null && position >= 0 && position < listTmp.size()) {
                                    Log.d("", "onItemSelected item " + position
                                            + ", field " + listTmp.get(position) + ", view = " + view);
                                    switch (appIndex) {
                                        case Constants.INDEX_PHONE:
                                            mContactInfo[Constants.INDEX_PHONE] = listTmp.get(position);
                                            mIsInfoChanged = true;
                                            break;
                                        case Constants.INDEX_SMS:
                                            mContactInfo[Constants.INDEX_SMS] = listTmp.get(position);
                                            mIsInfoChanged = true;
                                            break;
                                        case Constants.INDEX_EMAIL:
                                            mContactInfo[Constants.INDEX_EMAIL] = listTmp.get(position);
                                            mIsInfoChanged = true;
                                            break;
                                        case Constants.INDEX_WHATSAPP:
                                            mContactInfo[Constants.INDEX_WHATSAPP] = listTmp.get(position);
                                            mIsInfoChanged = true;
                                            break;
                                        case Constants.INDEX_VIBER:
                                            mContactInfo[Constants.INDEX_VIBER] = listTmp.get(position);
                                            mIsInfoChanged = true;
                                            break;
                                        // Reached only for an app index that has no spinner case.
                                        default:
                                            mIsInfoChanged = false;
                                            break;
                                    }
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                // Do nothing.
                            }
                        });
            } else {
                Log.d(TAG, "Robin showMyDialog - gone spinner");
                fieldSpinner.setVisibility(View.GONE);
                edtUsername.setVisibility(View.VISIBLE);
            }
            // The config at index i is taken to describe the same app index used by the switch and
            // by getListApp.
            ModelConfigApp modelApp = appConfigList.get(i);
            // Called with this contact before modelApp.getUserName() is read to fill the text
            // field.
            mControl.getUserNameOfApp(mContactList.get(contactPosition),
                    modelApp);
            txtName.setText(modelApp.getAppName());
            edtUsername.setText(modelApp.getUserName());
            // Added after setText, so only what the user types is kept, like a spinner pick.
            edtUsername.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is stored as an empty string, not null, so clearing the field
                    // still passes the non-null checks in OK and writes the empty value.
                    mContactInfo[appIndex] = s.toString();
                    mIsInfoChanged = true;
                }
            });

            imgIcon.setImageBitmap(BitmapFactory.decodeResource(
                    getApplicationContext().getResources(),
                    modelApp.getAppIcon()));
            // Copied into a final local so the checkbox listener captures this iteration's index.
            final int checkIndex = i;
            // The checkbox and isShowApp start from the contact's saved per-app flags, and later
            // only the listener changes isShowApp.
            cbShow.setChecked(mContactList.get(contactPosition).getListApp().get(i));
            isShowApp[checkIndex] = mContactList.get(contactPosition).getListApp().get(i);
            cbShow
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            isShowApp[checkIndex] = isChecked;
                        }
                    });
            // Rows are appended in app index order.
            llApp.addView(itemView);
        }
        // Stored drawable id for this contact; a button is preselected only if it equals one of
        // the mColor_id entries.
        int lastColor = mPre.getColor(mContactList.get(contactPosition).getId());
        Log.e("Tracer","Tracer color : "+ lastColor );
        for (int j = 0; j < mColor_button_id.length; j++) {
            ImageButton btn = (ImageButton) v.findViewById(mColor_button_id[j]);
            // Clicking a swatch clears the selection on all eight buttons before it selects the
            // clicked one, so at most one is selected when OK runs.
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v2) {
                    for (int k = 0; k < mColor_button_id.length; k++) {
                        ImageButton btnTmp = (ImageButton) v
                                .findViewById(mColor_button_id[k]);
                        btnTmp.setSelected(false);
                    }
                    v2.setSelected(true);
                }
            });
            if (lastColor == mColor_id[j]) {
                btn.setSelected(true);
            } else {
                btn.setSelected(false);
            }
        }
        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
        Button btnOk = (Button) v.findViewById(R.id.btnOK);
        // Resizes the dialog when the keyboard opens, so the username fields stay reachable.
        mDialogContact.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing without saving leaves the contact unchanged; mContactInfo is cleared
                // at the next showMyDialog.
                mDialogContact.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v2) {
                // Counts the apps that are checked. If none is checked, the dialog stays open with
                // a message and nothing is written.
                int count = 0;
                for (int i = 0; i < Constants.NUM_APP; i++) {
                    if (isShowApp[i]) {
                        count++;
                    }
                }
                if (count != 0) {
                    // App flags are written into the ModelContact before commitContactList, which
                    // also receives isShowApp.
                    for (int i = 0; i < Constants.NUM_APP; i++) {
                        mContactList.get(contactPosition).getListApp().set(i, isShowApp[i]);
                    }
                    // Saves the drawable of the first selected button. If none is selected, the
                    // contact's stored color is left as it was.
                    for (int i = 0; i < mColor_button_id.length; i++) {
                        ImageButton btn = (ImageButton) v
                                .findViewById(mColor_button_id[i]);
                        if (btn.isSelected()) {
                            mPre.saveColor(mContactList.get(contactPosition).getId(),
                                    mColor_id[i]);
                            break;
                        }
                    }
                    // Only non-null entries are written back, so an app whose spinner never
                    // reported a selection and whose field was not typed in keeps its current
                    // phone, email or Skype id.
                    if (mIsInfoChanged) {
                        if (mContactInfo[Constants.INDEX_PHONE] != null) {
                            mContactList.get(contactPosition).setPhone(mContactInfo[Constants.INDEX_PHONE], Constants.INDEX_PHONE);
                        }
                        if (mContactInfo[Constants.INDEX_SMS] != null) {
                            mContactList.get(contactPosition).setPhone(mContactInfo[Constants.INDEX_SMS], Constants.INDEX_SMS);
                        }
                        if (mContactInfo[Constants.INDEX_WHATSAPP] != null) {
                            mContactList.get(contactPosition).setPhone(mContactInfo[Constants.INDEX_WHATSAPP], Constants.INDEX_WHATSAPP);
                        }
                        if (mContactInfo[Constants.INDEX_VIBER] != null) {
                            mContactList.get(contactPosition).setPhone(mContactInfo[Constants.INDEX_VIBER], Constants.INDEX_VIBER);
                        }
                        if (mContactInfo[Constants.INDEX_EMAIL] != null) {
                            mContactList.get(contactPosition).setEmail(mContactInfo[Constants.INDEX_EMAIL]);
                        }
                        if (mContactInfo[Constants.INDEX_SKYPE] != null) {
                            mContactList.get(contactPosition).setSkype(mContactInfo[Constants.INDEX_SKYPE]);
                        }
                    }
                    // Runs after every field above is copied into the ModelContact at
                    // contactPosition, then the list is redrawn so the row shows the new settings.
                    mControl.commitContactList(contactPosition, isShowApp);
                    mDialogContact.dismiss();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please select at least one application",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
        // All listeners are attached before the dialog is shown.
        mDialogContact.show();

    }

    private void updateList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PICK_CONTACT:
                // A cancelled picker returns a code other than RESULT_OK, and nothing is added.
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    // Only the first row of the returned contact URI is read, for its _ID.
                    if (c != null && c.moveToFirst()) {
                        String id = c.getString(c
                                .getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        // Duplicates are rejected by contact id; break leaves the switch, so a
                        // duplicate is never looked up or added.
                        if (mControl.checkContactExist(id)) {
                            Toast.makeText(getApplicationContext(),
                                    "This contact already exist!",
                                    Toast.LENGTH_LONG).show();
                            break;
                        }
                        ModelContact modelContact = ContactManager.getContactByID(
                                getApplicationContext(), id);
                        // If ContactManager.getContactByID returns null, nothing is added.
                        if (modelContact != null) {
                            adapter.add(modelContact);
                        }
                    }
                }

                break;

            default:
                break;
        }
    }

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // Moving an item is done as remove then insert. For example, with [A, B, C, D] and
            // from 0 to 2, removing A gives [B, C, D], and inserting at 2 gives [B, C, A, D].
            if (from != to) {
                ModelContact temp = adapter.getItem(from);
                adapter.remove(temp);
                adapter.insert(temp, to);
            }
        }
    };

    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            // Removes the item at that position through the adapter, so the list and the rows
            // change together.
            adapter.remove(adapter.getItem(which));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Toast.makeText(this, "released by (XY) sample_user @releases.example", Toast.LENGTH_LONG).show();
        // super.onCreate and setContentView must run before any findViewById below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // change color status bar
        Window window = getWindow();
        // The system draws the status bar background only when this flag is set and the
        // translucent flag is cleared, so both calls come before setStatusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        try {
            // On platforms without this method the call throws NoSuchMethodError, which is caught
            // so the screen still opens with the default status bar.
            window.setStatusBarColor(Color.parseColor("#ff669900"));
        } catch (NoSuchMethodError e) {
            // setStatusBarColor is missing on older SDKs
            Log.e("Tracer", "Tracer 123");
        }
        // Both singletons are fetched before the adapter and listeners that use them are created.
        mPre = AppPreferences.getInstance(MainActivity.this);
        mControl = Controller.getInstance(MainActivity.this);
        Button btnMore = (Button) findViewById(R.id.btnMore);
        DragSortListView lvContact = (DragSortListView) findViewById(R.id.lv_test);
        // The same list object backs the adapter and is indexed by position in showMyDialog, so
        // list positions and adapter positions match.
        mContactList = mControl.getListContact();
        adapter = new ItemContactAdapter(this, R.layout.item_contact,
                mContactList);
        lvContact.setAdapter(adapter);
        lvContact.setDropListener(onDrop);
        lvContact.setRemoveListener(onRemove);
        // The position passed to showMyDialog is the index into mContactList, read after
        // updateContactByID has refreshed that entry.
        lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row is refreshed from the contacts provider before the dialog reads it.
                ContactManager.updateContactByID(mContactList.get(position), getApplicationContext());
                showMyDialog(position);
            }
        });
        TextView txtTitle = (TextView) findViewById(R.id.txtGallery);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/ff.ttf");
        txtTitle.setTypeface(face);
        cbHideName = (CheckBox) findViewById(R.id.cbHideName);
        cbHideName.setChecked(mPre.isHideName());
        // Only the stored preference changes here; unlike the circle option, the list is not
        // redrawn.
        cbHideName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                mPre.setHideName(isChecked);
            }
        });
        cbCircleStyle = (CheckBox) findViewById(R.id.cbCicle);
        cbCircleStyle.setChecked(mPre.isCircle());
        cbCircleStyle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                mPre.setCircle(isChecked);
                // Redraws the rows, so the new style shows at once.
                adapter.notifyDataSetChanged();
            }
        });
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the system contact picker; the result arrives in onActivityResult under
                // PICK_CONTACT.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, MainActivity.PICK_CONTACT);
            }
        });
        btnUpdate = (ImageButton) findViewById(R.id.imgBg);
        btnUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The controller refreshes its contacts, and the adapter then redraws from the
                // same list.
                mControl.updateList();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                Toast.makeText(getApplicationContext(), "Update Contacts infomation success!",
                        Toast.LENGTH_LONG).show();
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openMoreApps();
            }
        });
        // Slook.initialize throws SsdkUnsupportedException on devices without the feature; the
        // exception is caught so onCreate completes anyway.
        Slook slook = new Slook();
        try {
            slook.initialize(this);
        } catch (SsdkUnsupportedException e) {
        }

    }

}
