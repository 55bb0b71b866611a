/*
 * Keeps one shared instance that holds the saved quick-contact list and the list of per-app
 * settings, plus a helper that crops a bitmap to a circle. Contacts are stored with Java
 * serialization in a file in the app's data directory. On load, each contact is refreshed through
 * ContactManager.updateContactByID, and any contact that fails the refresh is dropped. getInstance
 * must be called first: its first call stores the Context that every file and contact operation
 * later uses. The getters load the list the first time they need it, and the commit and update
 * methods write the whole list back to the file.
 */
package com.meldaren.quickcontactfors6edge.controller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import com.meldaren.quickcontactfors6edge.R;
import com.meldaren.quickcontactfors6edge.model.Constants;
import com.meldaren.quickcontactfors6edge.model.ModelConfigApp;
import com.meldaren.quickcontactfors6edge.model.ModelContact;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class Controller {

    private static final String TAG = "Controller";
    // Instance
    private static Controller instance = null;
    /**
     * Set only by the first getInstance call; contexts passed to later calls are ignored.
     */
    private static Context mContext = null;
    /**
     * Stays null until the first lazy load; after loadList runs it is never null.
     */
    private ArrayList<ModelContact> mList;
    /**
     * Filled with default entries whenever it is null or empty; these settings are not written to
     * the contact file.
     */
    ArrayList<ModelConfigApp> mListApp;
    /**
     * Index of the selected contact, as passed to saveCurrentContact; it is not checked against
     * the list size.
     */
    private int mCurrContact;

    private int mCocktailID;

    private Controller() {
    }

    // ==========================================================
    public static Bitmap getCroppedBitmap(Bitmap bitmap) {
        // A null input gives a null result.
        if (bitmap == null)
            return null;
        Bitmap output = null;
        try {
            // The output has the same size as the input and uses ARGB_8888 so the corners outside
            // the circle can be transparent.
            output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
        }
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // Clears the canvas to fully transparent, so only the circle drawn next has alpha.
        canvas.drawARGB(0, 0, 0, 0);
        // The circle only acts as a mask; with SRC_IN its colour is replaced by the bitmap's
        // pixels, so this colour does not appear in the result.
        paint.setColor(Color.parseColor("#BAB399"));
        paint.setStrokeWidth(10);
        int r = 0;

        // Diameter is the smaller side of the bitmap
        if (bitmap.getHeight() < bitmap.getWidth()) {
            r = bitmap.getHeight();
        } else {
            r = bitmap.getWidth();
        }

        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                r / 2 - 2f, paint);
        // SRC_IN keeps bitmap pixels only where the canvas already has alpha, which is inside the
        // circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is used as source and destination, so the bitmap is drawn 1:1 with no
        // scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    // ==========================================================
    // Instance
    public static Controller getInstance(Context con) {
        if (instance == null) {
            mContext = con;
            instance = new Controller();
        }
        return instance;
    }
    // ==========================================================

    private ArrayList<ModelContact> loadList() {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            // Finds the app's data directory; if the package lookup fails, dataDir stays as the
            // package name and is used as a relative path.
            PackageManager m = mContext.getPackageManager();
            String dataDir = mContext.getPackageName();
            try {
                PackageInfo p = m.getPackageInfo(dataDir, 0);
                dataDir = p.applicationInfo.dataDir;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "Error Package name not found ", e);
            }

            // saveList must use the same file name, or saved data would never be read back.
            File file = new File(dataDir, "S6CONTACT_V2.data");
            if (file.exists()) {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                try {
                    // The file holds the ArrayList that saveList serialized.
                    mList = (ArrayList<ModelContact>) ois.readObject();
                    // Drop contacts that can no longer be refreshed
                    for (int i_update = 0; i_update < mList.size(); i_update++) {
                        if (!ContactManager.updateContactByID(mList.get(i_update), mContext)) {
                            mList.remove(i_update);
                            i_update--;
                        }
                    }
                } catch (Exception e) {
                }

                ois.close();
            }
            Log.e("Hazard", "Hazard - load success");
        } catch (Exception e) {
            Log.e("Hazard", "Hazard - load faild: " + e.toString());
            e.printStackTrace();
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (ois != null)
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        // Makes sure a non-null list is returned; a missing file or a failed read ends up as an
        // empty list.
        if (mList == null || mList.size() == 0)
            mList = new ArrayList<ModelContact>();
        return mList;
    }

    private void loadListAppDefaultConfig() {
        mListApp = new ArrayList<ModelConfigApp>();
        // The loop index is matched against the Constants indexes, so entries are added in index
        // order; an index with no case adds nothing, and each default entry starts enabled.
        for (int i = 0; i < Constants.NUM_APP; i++) {
            switch (i) {
                case Constants.INDEX_PHONE:
                    mListApp.add(new ModelConfigApp(Constants.INDEX_PHONE, "Phone", true, R.drawable.btn_phone));
                    break;
                case Constants.INDEX_SMS:
                    mListApp.add(new ModelConfigApp(Constants.INDEX_SMS, "Messages", true, R.drawable.btn_sms));

                    break;
                case Constants.INDEX_EMAIL:
                    mListApp.add(new ModelConfigApp(Constants.INDEX_EMAIL, "Email", true, R.drawable.btn_email));

                    break;
                case Constants.INDEX_SKYPE:
                    mListApp.add(new ModelConfigApp(Constants.INDEX_SKYPE, "Skype", true, R.drawable.btn_skype));

                    break;
                case Constants.INDEX_WHATSAPP:
                    mListApp.add(new ModelConfigApp(Constants.INDEX_WHATSAPP, "Whatsapp", true, R.drawable.btn_whatsapp));

                    break;
                case Constants.INDEX_VIBER:
                    mListApp.add(new ModelConfigApp(Constants.INDEX_VIBER, "Viber", true, R.drawable.btn_viber));

                    break;
                default:
                    break;
            }
        }
    }//end loadListAppDefaultConfig

    /**
     * The parameter hides the field, and whatever list is passed is written, including null.
     */
    private void saveList(ArrayList<ModelContact> mList) {

        if (mList != null)
            Log.d(TAG, "Eagle saveList - size of list: " + mList.size());
        else
            Log.d(TAG, "Eagle saveList - list is null");

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            PackageManager m = mContext.getPackageManager();
            String dataDir = mContext.getPackageName();
            try {
                PackageInfo p = m.getPackageInfo(dataDir, 0);
                dataDir = p.applicationInfo.dataDir;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "Error Package name not found ", e);
            }

            File file = new File(dataDir, "S6CONTACT_V2.data");
            // Opening the stream replaces any existing file.
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(mList);
            oos.close();
            fos.close();
            Log.e("Hazard", "Eagle - write success");
        } catch (IOException e) {
            Log.e("Hazard", "Eagle - write err: " + e.toString());
            e.printStackTrace();
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (oos != null)
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }//end save list


    // ==========================================================

    public void CommitList() {
        saveList(mList);
    }

    /**
     * Needs mList to be loaded already; each stored id is compared with equals.
     */
    public boolean checkContactExist(String ID) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId().equals(ID))
                return true;
        }
        return false;
    }

    /**
     * idx must be a valid position in mList. Flags past the end of the contact's app list are
     * ignored: with 6 flags and 4 apps, only positions 0 to 3 are set. The whole list is then
     * saved.
     */
    public void commitContactList(int idx, boolean[] visibility) {
        if (mList == null) {
            getListContactReal();
        }
        for (int i = 0; i < visibility.length; i++) {
            if (i < mList.get(idx).getListApp().size()) {
                mList.get(idx).setVisibilityIndex(i, visibility[i]);
            }
        }
        saveList(mList);
    }//end function commitContactList

    /**
     * ID must not be null, because equals is called on it.
     */
    public ModelContact getContactByIDinList(String ID) {
        if (mList == null) {
            loadList();
        }
        for (int i = 0; i < mList.size(); i++) {
            if (ID.equals(mList.get(i).getId())) {
                return mList.get(i);
            }
        }
        return null;
    }//end function getContactByIDinList

    public int getCurrentContact() {
        return mCurrContact;
    }

    /**
     * The defaults are rebuilt only when the list is null or empty, so any changes made to these
     * entries last only while this instance is in memory.
     */
    public ArrayList<ModelConfigApp> getListAppConfig() {
        if (mListApp == null || mListApp.size() == 0) {
            loadListAppDefaultConfig();
        }
        return mListApp;
    }//end getListAppConfig

    /**
     * Loads from the file the first time only; later calls return the same list object.
     */
    public ArrayList<ModelContact> getListContact() {
        if (mList == null)
            loadList();
        return mList;
    }

    /**
     * Works the same way as getListContact.
     */
    public ArrayList<ModelContact> getListContactReal() {
        if (mList == null)
            loadList();
        return mList;
    }//end getListContactReal


    /**
     * Copies into appConfig the contact field that matches its app ID; the phone-based apps pass
     * their own index to getPhone to pick the number.
     */
    public void getUserNameOfApp(ModelContact contact, ModelConfigApp appConfig) {

        if (contact != null && appConfig != null) {
            switch (appConfig.getAppID()) {
                case Constants.INDEX_PHONE:
                    appConfig.setUserName(contact.getPhone(Constants.INDEX_PHONE));
                    break;
                case Constants.INDEX_SMS:
                    appConfig.setUserName(contact.getPhone(Constants.INDEX_SMS));
                    break;
                case Constants.INDEX_EMAIL:
                    appConfig.setUserName(contact.getEmail());
                    break;
                case Constants.INDEX_SKYPE:
                    appConfig.setUserName(contact.getSkype());
                    break;
                case Constants.INDEX_WHATSAPP:
                    appConfig.setUserName(contact.getPhone(Constants.INDEX_WHATSAPP));
                    break;
                case Constants.INDEX_VIBER:
                    appConfig.setUserName(contact.getPhone(Constants.INDEX_VIBER));
                    break;
                default:
                    break;
            }
        }
    }//end getUserNameOfApp

    public int getmCocktailID() {
        return mCocktailID;
    }

    public void saveCurrentContact(int _curr) {
        this.mCurrContact = _curr;
    }

    public void setmCocktailID(int CocktailID) {

        Log.d(TAG, "zorro setmCocktailID : " + CocktailID);
        this.mCocktailID = CocktailID;
    }

    /**
     * On the first load the list is refreshed once by loadList and then again here. Contacts that
     * fail the refresh are removed using the same index step-back, and the result is saved.
     */
    public void updateList() {
        if(mList==null) {
            loadList();
        }

        for (int i_update = 0; i_update < mList.size(); i_update++) {
            if (!ContactManager.updateContactByID(mList.get(i_update), mContext)) {
                mList.remove(i_update);
                i_update--;
            }
        }
        saveList(mList);
    }
}
