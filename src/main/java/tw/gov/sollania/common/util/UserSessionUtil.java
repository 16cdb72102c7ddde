/*
 * Keeps the current HTTP request, response and session in per-thread slots, and offers static
 * helpers that read the logged-in Account, session messages and request data through them.
 * setServletRequest, and setServletResponse for the response, must run on a thread before that
 * thread's other helpers, which otherwise throw or fall back. Configuration and fallback values
 * live in static fields shared by every thread. They are filled through instance setters, so any
 * configured instance writes them for all callers. The user getters catch lookup failures and
 * return the fallback values, and the three directory paths keep the first value set.
 */
package tw.gov.sollania.common.util;

import java.io.File;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import tw.gov.sollania.common.acl.Account;
import tw.gov.sollania.common.acl.SecurityHelper;
import tw.gov.sollania.common.model.ApplicationConfiguration;

public class UserSessionUtil {
	static private Log log = LogFactory.getLog(UserSessionUtil.class);

	/**
	 * Session attribute names under which the Account and the user message are stored.
	 */
	public static final String KEY_USER_IN_SESSION = "myAccount";
	public static final String KEY_MSG_IN_SESSION = "myMessage";

	/**
	 * Each thread sees only the objects it set itself, so concurrent requests on different threads
	 * do not see each other's session.
	 */
	private static final ThreadLocal _session = new ThreadLocal();
	private static final ThreadLocal _request = new ThreadLocal();
	private static final ThreadLocal _response = new ThreadLocal();
	/**
	 * Shared by all threads. checkPrivilege, hasPrivilege, getSystemId and getCurrentProgramId
	 * need it set first, or they throw or fall back.
	 */
	private static ApplicationConfiguration _applicationConfiguration;
	private static String _uriPatterns[];

	/**
	 * Returned by the user getters when no account can be read, for example when no session is
	 * bound to the thread.
	 */
	private static String _dummyUserId;
	private static String _dummyDepartmentId;
	private static String _dummyRoleDepartmentId;
	private static String _dummyRemoteAddress;
	private static String _dummyTmpDirPath;
	private static String _dummyRptDirPath;

	private static String _tmpDirPath = null;
	private static String _rptDirPath = null;
	private static String _dummyRootDirPath;
	private static String _rootDirPath = null;

	public UserSessionUtil() {
	}

	public void setApplicationConfiguration(ApplicationConfiguration ac) {
		_applicationConfiguration = ac;
		// The two URI patterns are passed together to SecurityHelper when the program id is
		// derived.
		_uriPatterns = new String[]{ac.getUriPattern(), ac.getUriPattern2()};
	}

	public void setDummyUserId(final String s) {
		_dummyUserId = s;
	}

	public void setDummyDepartmentId(final String s) {
		_dummyDepartmentId = s;
	}

	public void setDummyRoleDepartmentId(final String s) {
		_dummyRoleDepartmentId = s;
	}

	public void setDummyRemoteAddress(final String s) {
		_dummyRemoteAddress = s;
	}

	public void setDummyTmpDirPath(final String s) {
		_dummyTmpDirPath = s;
	}

	public void setDummyRptDirPath(final String s) {
		_dummyRptDirPath = s;
	}

	public void setDummyRootDirPath(final String s) {
		_dummyRootDirPath = s;
	}

	public static String getSystemId() {
		return _applicationConfiguration.getSystemId();
	}

	/**
	 * Failures, such as no session bound to this thread, are logged and swallowed, so the account
	 * is then simply not stored.
	 */
	public static void setAccount(Account account) {
		try {
			setSessionAttribute(KEY_USER_IN_SESSION, account);
		} catch (Exception e) {
			log.error(e.toString());
		}
	}

	/**
	 * Returns null when no account is stored, when no session is bound, or when the attribute is
	 * not an Account.
	 */
	public static Account getAccount() {
		Account account = null;

		try {
			account = (Account) getSessionAttribute(KEY_USER_IN_SESSION);
		} catch (Exception e) {
			log.error(e.toString());
		}
		return account;
	}

	public static String getUserId() {
		try {
			// A null account raises NullPointerException here, which sends the call to the dummy
			// value.
			return getAccount().getId();
		} catch (Exception e) {
			log.error(e.getMessage() + ", use dummy value: " + _dummyUserId);
			return _dummyUserId;
		}
	}

	public static String getDepartmentId() {
		try {
			return getAccount().getDepartmentId();
		} catch (Exception e) {
			log.error(e.getMessage() + ", use dummy value: "
					+ _dummyDepartmentId);
			return _dummyDepartmentId;
		}
	}

	public static String getRoleDepartmentId() {
		try {
			return getAccount().getRoleDepartmentId();
		} catch (Exception e) {
			log.error(e.getMessage() + ", use dummy value: "
					+ _dummyRoleDepartmentId);
			return _dummyRoleDepartmentId;
		}
	}

	public static String getRemoteAddress() {
		String ipAddress = null;

		try {
			Account account = getAccount();
			// An account without an address also falls back to the dummy address, not only a
			// missing account.
			ipAddress = (null != account) ? account.getRemoteAddress() : null;

			return (null != ipAddress) ? ipAddress : _dummyRemoteAddress;
		} catch (Exception e) {
			log.error(e.getMessage() + ", use dummy value: "
					+ _dummyRemoteAddress);
		}
		return _dummyRemoteAddress;
	}

	/**
	 * Throws NullPointerException when setServletRequest has not run on this thread.
	 */
	public static ServletContext getServletContext() {
		HttpSession session = (HttpSession) _session.get();
		return session.getServletContext();
	}

	public static void setSessionInvalidate() {
		HttpSession session = (HttpSession) _session.get();

		if (session != null) {
			session.invalidate();
		}
	}

	/**
	 * getSession() creates a session when the request has none, so a session is always bound after
	 * this call.
	 */
	public static void setServletRequest(HttpServletRequest request) {
		_session.set(request.getSession());
		_request.set(request);
	}

	public static HttpServletRequest getServletRequest() {
		return (HttpServletRequest) _request.get();
	}

	public static void setServletResponse(HttpServletResponse response) {
		_response.set(response);
	}

	public static HttpServletResponse getServletResponse() {
		return (HttpServletResponse) _response.get();
	}

	public static void setRequestAttribute(String name, Object value) {
		getServletRequest().setAttribute(name, value);
	}

	public static Object getRequestAttribute(String name) {
		return getServletRequest().getAttribute(name);
	}

	/**
	 * This and the other session attribute helpers throw when no session is bound to the thread;
	 * the wrappers above catch that.
	 */
	public static void setSessionAttribute(String name, Object value) {
		((HttpSession) _session.get()).setAttribute(name, value);
	}

	public static Object getSessionAttribute(String name) {
		return ((HttpSession) _session.get()).getAttribute(name);
	}

	public static void removeSessionAttribute(String name) {
		((HttpSession) _session.get()).removeAttribute(name);
	}

	/**
	 * Keeps the first non-null path and ignores later calls; passing null leaves the path open for
	 * the next call.
	 */
	public static void setTmpDirPath(final String s) {
		if (_tmpDirPath == null) {
			_tmpDirPath = s;
		}
	}

	public static String getTmpRealPath() {
		return _tmpDirPath;
	}

	/**
	 * Same set-once rule as setTmpDirPath.
	 */
	public static void setRptDirPath(final String s) {
		if (_rptDirPath == null) {
			_rptDirPath = s;
		}
	}

	public static String getRptRealPath() {
		return _rptDirPath;
	}

	public static String getRequestParameter(final String s) {
		HttpServletRequest request = (HttpServletRequest) _request.get();

		// Unlike the attribute helpers, a thread with no request gets null instead of an
		// exception.
		if (request == null) {
			return null;
		}
		return request.getParameter(s);
	}

	public static boolean checkPrivilege() {
		return _applicationConfiguration.getCheckUserPrivilege();
	}

	public static boolean hasPrivilege(String privilegeId) {
		try {
			// With privilege checking off, every id is allowed. With it on, the id must be a key
			// of the account's privilege map, and a missing account ends in the catch and returns
			// false.
			if (_applicationConfiguration.getCheckUserPrivilege()) {
				Map privilege = getAccount().getPrivilege();
				return privilege.containsKey(privilegeId);
			} else {
				return true;
			}
		} catch (Exception e) {
			log.error(e.toString());
		}
		return false;
	}

	public static void setMessage(String message) {
		try {
			setSessionAttribute(KEY_MSG_IN_SESSION, message);
		} catch (Exception e) {
			log.error(e.toString());
		}
	}

	public static void setMessage(String message, Throwable e) {
		try {
			// A null message with an exception stores only the exception message. A message of
			// "Save failed" with an exception message of "timeout" stores "Save failed : timeout".
			if (null != e) {
				if (null != message) {
					setSessionAttribute(KEY_MSG_IN_SESSION, message + " : "
							+ e.getMessage());
				} else {
					setSessionAttribute(KEY_MSG_IN_SESSION, e.getMessage());
				}
			} else {
				setSessionAttribute(KEY_MSG_IN_SESSION, message);
			}
		} catch (Exception ex) {
			log.error(ex.toString());
		}
	}

	public static String getCurrentProgramId() {
		try {
			// Any failure, for example no request bound to the thread, is logged and gives null.
			return SecurityHelper.getProgramIdFromURI(getServletRequest()
					.getServletPath(), _uriPatterns);
		} catch (Exception e) {
			log.error(e.toString());
		}
		return null;
	}

	public static String getMessage() {
		// Returns null when no message is stored; the empty string comes only when the lookup
		// throws.
		try {
			return (String) getSessionAttribute(KEY_MSG_IN_SESSION);
		} catch (Exception e) {
			log.error(e.toString());
		}
		return "";
	}

	public static void setRootDirPath(String rootPath) {
		if (_rootDirPath == null) {
			_rootDirPath = rootPath;
		}
	}

	public static String getRootRealPath() {
		// Falls back to the configured dummy root until setRootDirPath has run.
		return ((_rootDirPath == null) ? _dummyRootDirPath : _rootDirPath);
	}

	public static String getRootRealPath(String para) {
		// With a root of /srv/app and para reports, this gives /srv/app/reports on a system whose
		// separator is a slash.
		return ((_rootDirPath == null) ? _dummyRootDirPath : _rootDirPath)
				+ File.separator + para;
	}

}
