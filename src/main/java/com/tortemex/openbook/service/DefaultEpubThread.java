/*
 * Thread wrapper whose run calls the service's static loadDefaultBooks with the service it was
 * built with.
 */
package com.tortemex.openbook.service;

/**
 * Imports the bundled default book off the service's worker thread.
 */
final class DefaultEpubThread extends Thread {
	final LoadDefaultEpubSevice service;

	DefaultEpubThread(LoadDefaultEpubSevice service) {
		this.service = service;
	}

	@Override
	public void run() {
		LoadDefaultEpubSevice.loadDefaultBooks(service);
	}
}
