// Stand-in for the UMPay Huafubao SDK's payment kinds (com.umpay.huafubao.PayType).
package com.umpay.huafubao;

public enum PayType {
	HFB
}
