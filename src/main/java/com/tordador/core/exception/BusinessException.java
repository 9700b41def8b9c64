/*
 * Unchecked exception with the same fields and behaviour as BaseException, but not a subclass of
 * it, so a handler for one does not catch the other.
 */
package com.tordador.core.exception;

public class BusinessException extends RuntimeException {

    private String userMsg = "";
    private Object userData = null;

    public BusinessException() {
    }

    public BusinessException(String message) {
        super(message);
    }

    public BusinessException(Exception source) {
        // Copies the source's stack trace and then sets it as cause; initCause works only because
        // no super constructor set a cause first.
        setStackTrace(source.getStackTrace());
        super.initCause(source);
    }

    public BusinessException(String userMsg, Exception source) {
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
        // A non-empty userMsg is placed ahead of getMessage() and the standard text, separated by
        // a newline-and-space and then by the line separator.
        if (userMsg == null || userMsg.length() == 0) return ret;
        else return userMsg + "\n " + getMessage() + System.getProperty("line.separator") + ret;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
