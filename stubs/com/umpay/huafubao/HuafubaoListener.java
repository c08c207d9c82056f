// Stand-in for the UMPay Huafubao SDK's result listener (com.umpay.huafubao.HuafubaoListener).
package com.umpay.huafubao;

public interface HuafubaoListener {

	boolean onError(int code, String message);
}
