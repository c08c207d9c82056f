/*
 * Holds one account reply as strings plus an integer user type. All string fields start empty, so
 * success() can compare responseCode on a fresh instance without a null check. Instances are
 * filled through the setters and read back through the getters.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

public class Account implements Serializable
{

	private static final long serialVersionUID = 3927465738452218832L;
	String responseCode="";
	String sessionId="";
	String msg="";
	String balance="";
	String channel="";
	String userName="";
	int userType;
	public String getBalance()
	{
		return balance;
	}
	public String getChannel()
	{
		return channel;
	}
	public String getMsg()
	{
		return msg;
	}
	public String getResponseCode()
	{
		return responseCode;
	}
	public String getSessionId()
	{
		return sessionId;
	}
	public String getUserName()
	{
		return userName;
	}
	public int getUserType()
	{
		return userType;
	}
	public void setBalance(String balance)
	{
		this.balance = balance;
	}
	public void setChannel(String channel)
	{
		this.channel = channel;
	}
	public void setMsg(String msg)
	{
		this.msg = msg;
	}
	public void setResponseCode(String responseCode)
	{
		this.responseCode = responseCode;
	}
	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	public void setUserType(int userType)
	{
		this.userType = userType;
	}
	/**
	 * Returns true only when responseCode is exactly "0". The initial empty string counts as
	 * failure, and a null stored through setResponseCode makes the equals call throw
	 * NullPointerException.
	 */
	public boolean  success()
	{
		if(this.responseCode.equals("0"))
		{
			return true;
		}
		return false;
	}
	@Override
	public String toString()
	{
		// Leaves out balance and userType.
		return "Account [responseCode=" + responseCode + ", sessionId=" + sessionId + ", msg=" + msg + ", channel=" + channel
				+ ", username=" + userName + "]";
	}
	
	
}
