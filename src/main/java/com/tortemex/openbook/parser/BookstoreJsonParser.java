/*
 * Parses bookstore-page JSON into a YuanChuang. parse passes the string to parseBookstoreDetail,
 * which reads four optional arrays: three go through parseBookstores into Bookstore lists, and one
 * goes through parseRecommends into BookRecommend entries. Failures come back as null rather than
 * as exceptions. Unparsable text makes the whole result null, while a bad entry nulls the list of
 * a parseBookstores array or truncates the recommend list.
 */
package com.tortemex.openbook.parser;

import android.util.Log;

import com.tortemex.openbook.entity.BookRecommend;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.entity.YuanChuang;
import com.renmevik.loader.service.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookstoreJsonParser implements Parser {

	private static YuanChuang parseBookstoreDetail(String para) {
		YuanChuang result = null;
		try {
			result = new YuanChuang();
			JSONObject jsonObj = new JSONObject(para);
			// Each key is optional. When it is missing, optJSONArray returns null and the matching
			// setter is skipped, leaving that field as YuanChuang's constructor set it.
			JSONArray jsonArray = jsonObj.optJSONArray("boutique");
			if (jsonArray != null) {
				result.setBookBestList(parseBookstores(jsonArray));
			}
			jsonArray = jsonObj.optJSONArray("hotSelled");
			if (jsonArray != null) {
				result.setBookHotList(parseBookstores(jsonArray));
			}
			jsonArray = jsonObj.optJSONArray("handPicked");
			if (jsonArray != null) {
				result.setBookRecommendList(parseBookstores(jsonArray));
			}
			jsonArray = jsonObj.optJSONArray("recommend");
			if (jsonArray != null) {
				result.setBookRecommendPics(parseRecommends(jsonArray));
			}

		} catch (JSONException e) {
			// Only the JSONObject constructor can throw here, because both helpers catch their own
			// JSONException. The result is replaced by null and one line is logged.
			result = null;
			Log.i("openbook", "bookstore detail json parse error");
		}
		return result;
	}

	private static List<BookRecommend> parseRecommends(JSONArray jsonArray) {
		List<BookRecommend> result = null;
		if (jsonArray != null) {
			try {
				result = new ArrayList<BookRecommend>();
				for (int i = 0; i < jsonArray.length(); i++) {
					BookRecommend book = new BookRecommend();
					JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
					// getString throws if either key is absent, and the catch below keeps entries
					// already added. For example, three items whose second lacks detailPicURL
					// yield a one-item list.
					book.setId(jsonObj.getString("id"));
					book.setUrl(jsonObj.getString("detailPicURL"));
					result.add(book);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private static List<Bookstore> parseBookstores(JSONArray jsonArray) {
		List<Bookstore> result = null;

			try {
				result = new ArrayList<Bookstore>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Bookstore book = new Bookstore();
					JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
					// Every key below is required. One missing key, or a flag getBoolean cannot
					// read, discards the whole list instead of keeping the books read so far.
					book.setBookname(jsonObj.getString("detailName"));
					book.setId(jsonObj.getString("id"));
					book.setBookIntroduce(jsonObj.getString("detailIntro"));
					book.setBookUrl(jsonObj.getString("detailPicURL"));
					book.setBookAuthor(jsonObj.getString("detailAuthor"));
					book.setBookSort(jsonObj.getString("detailSort"));
					book.setBookPrice(jsonObj.getString("detailPrice"));
					book.setFeeType(jsonObj.getString("feeType"));
					book.setIsdiscount(jsonObj.getBoolean("isdiscount"));
					book.setRealprice(jsonObj.getString("realprice"));
					book.setIsprice(jsonObj.getBoolean("isprice"));
					book.setDiscountprice(jsonObj.getString("discountprice"));
					book.setDiscount(jsonObj.getString("discount"));
					book.setIsfree(jsonObj.getBoolean("isfree"));
					result.add(book);
				}

			} catch (JSONException e) {
				result = null;
				Log.i("openbook", "bookstore detail json parse error");
			}
		
		return result;
	}

	@Override
	public final Object parse(String para) {
		return parseBookstoreDetail(para);
	}

}
