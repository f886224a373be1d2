/*
 * Carries a failure message that getMessage reads from its own field rather than the superclass,
 * so the constructor used decides the text callers see.
 */
package com.welrario.sdnunions.commons;

import android.text.TextUtils;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * @Package com.welrario.sdnunions.commons
 * @Description: 自定义异常
 */
public class AbAppException extends Exception {

	private static final long serialVersionUID = 1L;

	private String msg = null;
	
	public AbAppException(String detailMessage)
	{
		super(detailMessage);
		this.msg = detailMessage;
	}

	/**
	 * Connection, host, socket and timeout errors, a null argument (instanceof is false for null,
	 * so it reaches that test) and a message-less exception all get one fixed text; any other
	 * message gets a leading space, e.g. "disk full" becomes " disk full".
	 */
	public AbAppException(Exception e)
	{
		try
		{
			if (e instanceof ConnectException)
			{
				this.msg = "";
			}
			else if (e instanceof UnknownHostException)
			{
				this.msg = "";
			}
			else if (e instanceof SocketException)
			{
				this.msg = "";
			}
			else if ((e instanceof SocketTimeoutException))
			{
				this.msg = "";
			}
			else if ((e == null) || (TextUtils.isEmpty(e.getMessage())))
			{
				this.msg = "";
			}
			else
			{
				this.msg = (" " + e.getMessage());
			}
		}
		catch (Exception ignored)
		{

		}
	}

	@Override
	public String getMessage()
	{
		return this.msg;
	}
}
