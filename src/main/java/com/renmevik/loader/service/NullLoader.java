/*
 * Stores nothing: load always gives null and store always reports false.
 */
package com.renmevik.loader.service;

public final class NullLoader <Param,Result> extends WritableLoader<Param, Result> {
	@Override
	protected final Result load(Param loadParam) {
		return null;
	}

	@Override
	public final boolean store(Param loadParam, Result value) {
		return false;
	}

	@Override
	protected final void remove(Param loadParam) {
		
	}

}
