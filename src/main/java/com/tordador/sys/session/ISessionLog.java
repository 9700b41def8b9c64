package com.tordador.sys.session;

/**
 * 会话日志服务，由应用提供
 */
public interface ISessionLog {
}
