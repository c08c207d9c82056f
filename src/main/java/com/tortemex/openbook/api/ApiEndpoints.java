/*
 * Adds more static names for the balance, participate and activity info parsers; every one
 * forwards to the inherited factory, so each call returns a new GsonParser and the names differ
 * only in how callers spell them.
 */
package com.tortemex.openbook.api;

import com.tortemex.openbook.entity.Activitiew_info;
import com.tortemex.openbook.entity.Balance;
import com.tortemex.openbook.entity.ParticipateResult;
import com.renmevik.loader.service.Parser;

/**
 * Other names for parsers of {@link com.tortemex.openbook.common.ApiEndpoints}.
 */
public class ApiEndpoints extends com.tortemex.openbook.common.ApiEndpoints {

	public static Parser<Balance> balance() {
		return balanceParser();
	}

	public static Parser<Balance> balanceEndpoint() {
		return balanceParser();
	}

	public static Parser<Balance> getBalanceParser() {
		return balanceParser();
	}

	public static Parser<ParticipateResult> participate() {
		return participateParser();
	}

	public static Parser<ParticipateResult> getParticipateUrl() {
		return participateParser();
	}

	public static Parser<Activitiew_info> getActivityInfoUrl() {
		return activityInfoParser();
	}
}
