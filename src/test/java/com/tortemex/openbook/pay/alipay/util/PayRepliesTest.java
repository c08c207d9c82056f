/*
 * Plain JUnit with no Android runner: it feeds literal replies to PayUtils.parseOrderInfo and
 * PayResultParser and checks the parsed fields and status.
 */
package com.tortemex.openbook.pay.alipay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tortemex.openbook.entity.OrderInfo;

import java.io.StringReader;

import org.junit.Test;

public class PayRepliesTest {

    @Test
    public void orderReplyIsReadAfterTheAppEscapesAmpersands() {
        String reply = "<result><success>T</success><content>partner=\"1\"&out_trade_no=\"9\"</content></result>";
        // A bare & is not valid XML, so the reply is escaped first; the parsed content comes back
        // with plain & characters.
        OrderInfo info = PayUtils.parseOrderInfo(new StringReader(reply.replace("&", "&amp;")));
        assertEquals("T", info.getSuccess());
        assertEquals("partner=\"1\"&out_trade_no=\"9\"", info.getContent());

        // an unreadable reply gives no success flag, so RechargeHandler shows 参数异常
        assertNull(PayUtils.parseOrderInfo(new StringReader("<html>busy")).getSuccess());
    }

    @Test
    public void onlyAPaidResultWithoutSignNeedsSign() {
        // Status 1 comes only from resultStatus 9000 with no sign in result; adding sign, or any
        // other status, gives 0.
        assertEquals(1, new PayResultParser("resultStatus={9000};memo={};result={a=\"1\"}").getStatus());
        assertEquals(0, new PayResultParser("resultStatus={9000};memo={};result={a=\"1\"&sign=\"x\"}").getStatus());
        assertEquals(0, new PayResultParser("resultStatus={4000};memo={订单未支付};result={a=\"1\"}").getStatus());
    }
}
