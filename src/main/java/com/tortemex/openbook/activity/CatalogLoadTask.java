/*
 * Loads the first page of a book's chapter list in the background and turns each chapter into a
 * map with name and isVip keys. On success it stores the total in pageOffset and passes the maps
 * to setCatalogAdapter; a null result is only logged. The progress dialog closes either way.
 */
package com.tortemex.openbook.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.tortemex.openbook.entity.Catalog;
import com.tortemex.openbook.entity.Catalog_Item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CatalogLoadTask extends AsyncTask
{

	final BookInforActivity activity;

	CatalogLoadTask(BookInforActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		String url = "http://mobile.reader.example/" + "RC/book/chapter.htm?" + "id=" + activity.bookId+ "&total=0" + "&page=1";
		return activity.catalogService.load(url);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		Catalog catalog = (Catalog) result;
		// Both lists are replaced before the null check, so after a failed load the activity holds
		// empty lists rather than stale ones.
		activity.catalogItems = new ArrayList<Catalog_Item>();
		activity.catalogMaps = new ArrayList<Map<String, Object>>();
		if (catalog != null)
		{
			activity.pageOffset=catalog.getTotal();
			List<Catalog_Item> catalogs = Arrays.asList(catalog.getchapters());
			for (Catalog_Item chapter : catalogs)
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", chapter.getName());
				map.put("isVip", chapter.getIsVip());
				activity.catalogMaps.add(map);
			}
			activity.setCatalogAdapter(activity.catalogMaps);
		} else
		{
			Log.i("info", "Error");
		}
		
		activity.getDefaultProgressDialog().dismiss();
	}
}
