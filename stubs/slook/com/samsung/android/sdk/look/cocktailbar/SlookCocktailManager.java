/*
 * Stand-in for the Edge panel host's manager. The host is a device, so this keeps the RemoteViews
 * each panel id was last given: that is what the panel shows, and a run reads it with
 * getCocktailView (see README).
 */
package com.samsung.android.sdk.look.cocktailbar;

import android.content.Context;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

public class SlookCocktailManager {

    private static SlookCocktailManager instance;
    private final Map<Integer, RemoteViews> shown = new HashMap<>();

    public static synchronized SlookCocktailManager getInstance(Context context) {
        if (instance == null) {
            instance = new SlookCocktailManager();
        }
        return instance;
    }

    public void updateCocktail(int cocktailId, RemoteViews views) {
        shown.put(cocktailId, views);
    }

    public void notifyCocktailViewDataChanged(int cocktailId, int viewId) {
    }

    /** The RemoteViews the panel with this id shows now, or null before any update. */
    public RemoteViews getCocktailView(int cocktailId) {
        return shown.get(cocktailId);
    }
}
