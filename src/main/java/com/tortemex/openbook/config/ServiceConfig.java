/*
 * Gives short names to the balance and participate parsers; each call forwards to the common
 * factory and returns a new parser.
 */
package com.tortemex.openbook.config;

import com.tortemex.openbook.common.ApiEndpoints;
import com.tortemex.openbook.entity.Balance;
import com.tortemex.openbook.entity.ParticipateResult;
import com.renmevik.loader.service.Parser;

/**
 * Other names for parsers of {@link ApiEndpoints}.
 */
public final class ServiceConfig {

	public static Parser<Balance> balance() {
		return ApiEndpoints.balanceParser();
	}

	public static Parser<ParticipateResult> participate() {
		return ApiEndpoints.participateParser();
	}
}
