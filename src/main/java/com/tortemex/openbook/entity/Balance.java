/*
 * Holds a fee or payment reply as strings: balance, fee, codes, the ids of paid chapters and a
 * count still to pay. Two separate checks are offered: success() and isSucess() test responseCode,
 * while getPayResult() tests result.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;
import java.util.Arrays;

public class Balance implements Serializable
{


	/**
	 * fee, balance and responseCode start empty so the success checks work on a fresh instance;
	 * result, msg, paidChapterId and needPayCount start null.
	 */
	String fee = "";
	String balance = "";
	String responseCode = "";
	String result;
	String msg;
	String[] paidChapterId;
	String needPayCount;
	
	public String getBalance()
	{
		return balance;
	}
	public String getFee()
	{
		return fee;
	}
	public String getMsg()
	{
		return msg;
	}
	
	public String getNeedPayCount()
	{
		return needPayCount;
	}
	public String[] getPaidChapterId()
	{
		return paidChapterId;
	}
	/**
	 * Compares result with "0", ignoring case. result has no initial value, so calling this before
	 * setResult throws NullPointerException.
	 */
	public boolean getPayResult()
	{
		return (result.equalsIgnoreCase("0")?true:false);
	}
	
	public String getResponseCode()
	{
		return responseCode;
	}
	
	public String getResult()
	{
		return result;
	}
	/**
	 * Performs the same test as success().
	 */
	public boolean isSucess()
	{
		if(responseCode.equals("0"))
			return true;
		return false;
	}
	public void setBalance(String balance)
	{
		this.balance = balance;
	}
	public void setFee(String fee)
	{
		this.fee = fee;
	}
	public void setMsg(String msg)
	{
		this.msg = msg;
	}
	
	public void setNeedPayCount(String needPayCount)
	{
		this.needPayCount = needPayCount;
	}
	public void setPaidChapterId(String[] paidChapterId)
	{
		this.paidChapterId = paidChapterId;
	}
	
	public void setResponseCode(String responseCode)
	{
		this.responseCode = responseCode;
	}
	
	public void setResult(String result)
	{
		this.result = result;
	}
	public boolean success()
	{
		if(this.responseCode.equals("0"))
			return true;
		return false;
	}
	
	@Override
	public String toString()
	{
		// Arrays.toString prints "null" when no chapter ids were set, instead of throwing.
		return "Balance [responseCode=" + responseCode + ", balance=" + balance + ", fee=" + fee + ", result=" + result + ", msg=" + msg
				+ ", paidChapterId=" + Arrays.toString(paidChapterId) + ", needPayCount=" + needPayCount + "]";
	}
	
}
