/*
 * Makes one JSON parser per reply class: every factory method wraps the class in a GsonParser,
 * whose parse turns the reply text into an object or throws ParseException. Subclasses in other
 * packages add more names for these same factories.
 */
package com.tortemex.openbook.common;

import com.google.gson.Gson;
import com.tortemex.openbook.datas.BookDetailDatas;
import com.tortemex.openbook.datas.BookShelfRecommends;
import com.tortemex.openbook.datas.OriginalDatas;
import com.tortemex.openbook.entity.Account;
import com.tortemex.openbook.entity.Activitiew_info;
import com.tortemex.openbook.entity.Balance;
import com.tortemex.openbook.entity.BookInfor;
import com.tortemex.openbook.entity.Book_Activity;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.entity.Catalog;
import com.tortemex.openbook.entity.Deducts;
import com.tortemex.openbook.entity.ParticipateResult;
import com.tortemex.openbook.entity.Recharges;
import com.tortemex.openbook.entity.SubjectContextEntity;
import com.tortemex.openbook.entity.Subject_all;
import com.tortemex.openbook.entity.UpdateBook;
import com.renmevik.loader.service.Parser;

import java.text.ParseException;

/**
 * One parser per data class. Every reply is a JSON object whose keys are the field names of the
 * data class.
 */
public class ApiEndpoints {

	/**
	 * Protected, so the subclasses that add parser names can extend it while other packages cannot
	 * create instances.
	 */
	protected ApiEndpoints() {
	}

	/**
	 * Holds only the target class, so one instance can parse any number of replies.
	 */
	public static class GsonParser<T> implements Parser<T> {
		private final Class<T> type;

		public GsonParser(Class<T> type) {
			this.type = type;
		}

		/**
		 * A new Gson is built for every reply. Whether Gson throws or returns null, the caller
		 * gets a ParseException with the class name and the raw text at offset 0; for example, a
		 * Balance parser given the text null fails with not a Balance: null.
		 */
		@Override
		public T parse(String data) throws ParseException {
			T result = null;
			try {
				result = new Gson().fromJson(data, type);
			} catch (RuntimeException e) {
				// reported below
			}
			if (result == null)
				throw new ParseException("not a " + type.getSimpleName() + ": "
						+ data, 0);
			return result;
		}
	}

	/**
	 * Each factory call returns a new parser; none are cached.
	 */
	public static Parser<BookShelfRecommends> shelfRecommendParser() {
		return new GsonParser<BookShelfRecommends>(BookShelfRecommends.class);
	}

	public static Parser<BookDetailDatas> bookDetailParser() {
		return new GsonParser<BookDetailDatas>(BookDetailDatas.class);
	}

	public static Parser<OriginalDatas> originalParser() {
		return new GsonParser<OriginalDatas>(OriginalDatas.class);
	}

	public static Parser<BookInfor> bookInfoParser() {
		return new GsonParser<BookInfor>(BookInfor.class);
	}

	public static Parser<Bookstore> bookstoreParser() {
		return new GsonParser<Bookstore>(Bookstore.class);
	}

	public static Parser<Account> accountParser() {
		return new GsonParser<Account>(Account.class);
	}

	public static Parser<Recharges> rechargeParser() {
		return new GsonParser<Recharges>(Recharges.class);
	}

	public static Parser<Deducts> deductParser() {
		return new GsonParser<Deducts>(Deducts.class);
	}

	public static Parser<Catalog> catalogParser() {
		return new GsonParser<Catalog>(Catalog.class);
	}

	public static Parser<Book_Activity> bookActivityParser() {
		return new GsonParser<Book_Activity>(Book_Activity.class);
	}

	public static Parser<Activitiew_info> activityInfoParser() {
		return new GsonParser<Activitiew_info>(Activitiew_info.class);
	}

	public static Parser<Subject_all> subjectAllParser() {
		return new GsonParser<Subject_all>(Subject_all.class);
	}

	public static Parser<SubjectContextEntity> subjectContextParser() {
		return new GsonParser<SubjectContextEntity>(SubjectContextEntity.class);
	}

	public static Parser<Balance> balanceParser() {
		return new GsonParser<Balance>(Balance.class);
	}

	public static Parser<ParticipateResult> participateParser() {
		return new GsonParser<ParticipateResult>(ParticipateResult.class);
	}

	public static Parser<UpdateBook> updateParser() {
		return new GsonParser<UpdateBook>(UpdateBook.class);
	}
}
