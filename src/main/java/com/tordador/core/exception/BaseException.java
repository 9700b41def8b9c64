/*
 * Unchecked exception that can wrap another exception while carrying a separate user-facing
 * message and an arbitrary data payload. toString puts the user message first when one is set.
 */
package com.tordador.core.exception;

public class BaseException extends RuntimeException {
	private String userMsg = "";
	private Object userData = null;
	
	public BaseException() {
	}

	public BaseException(String message) {
		super(message);
	}

	/****************************************
	 * 构造函数,将系统异常转换为业务异常.
	 * 
	 * @param source :
	 *            系统异常.
	 ****************************************/
	public BaseException(Exception source) {
		// Takes over the wrapped exception's stack trace so traces show the original failure. The
		// cause can be set here because no super constructor set it, and initCause throws if it is
		// called a second time.
		setStackTrace(source.getStackTrace());
		super.initCause(source);
	}
	
	/****************************************
	 * 构造函数,将系统异常转换为业务异常.
	 * @param userMsg : 用户信息.
	 * @param source : 系统异常.
	 ****************************************/
	public BaseException(String userMsg, Exception source) {
		setStackTrace(source.getStackTrace());
		super.initCause(source);
		setUserMsg(userMsg);
	}

	public String getUserMsg() {
		return userMsg;
	}

	public void setUserMsg(String userMsg) {
		this.userMsg = userMsg;
	}

	@Override
	public String toString() {
		String ret = super.toString();
		// When userMsg is set, the result is userMsg, a newline and a space, getMessage(), the
		// platform line separator, then the standard class-and-message text. When userMsg is empty
		// or null, only the standard text is returned.
		if(userMsg == null || userMsg.length() == 0)
			return ret;
		else 
			return userMsg + "\n " + getMessage() + System.getProperty("line.separator") + ret;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}
}
