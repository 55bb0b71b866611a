/*
 * Stand-in for the Edge panel SDK's entry point. This host has the panel (played by
 * SlookCocktailManager), so initialize returns normally (see README).
 */
package com.samsung.android.sdk.look;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Slook {

    public void initialize(Context context) throws SsdkUnsupportedException {
    }
}
