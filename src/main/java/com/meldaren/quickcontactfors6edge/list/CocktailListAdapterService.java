/*
 * Hands the host a new CocktailListAdapterFactory, built on the application context, for each
 * factory request.
 */
package com.meldaren.quickcontactfors6edge.list;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class CocktailListAdapterService extends RemoteViewsService {

	@Override
	public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {

		return new CocktailListAdapterFactory(getApplicationContext());
	}

}
