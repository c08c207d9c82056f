// Stand-in for the push client's service states (com.tortemex.ipush.client.service.PushStatus).
package com.tortemex.ipush.client.service;

public enum PushStatus {
	init, running, stopped
}
