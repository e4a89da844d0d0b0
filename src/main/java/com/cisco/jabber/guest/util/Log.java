package com.cisco.jabber.guest.util;

import com.cisco.jabber.guest.JabberGuestCall;
import com.cisco.jabber.guest.jcf.JcfJabberGuestCall;

/**
 * Wrapper over android.util.Log that writes every message under the single tag GLOBAL_LOG_TAG. The
 * caller's tag and thread id are folded into the message text, so all SDK output can be filtered
 * by one tag.
 */
public class Log {
    public static final String GLOBAL_LOG_TAG = "JabberGuestSDK";

    // Preference keys for default settings
    public static final String KEY_PREF_LOGLEVEL = "LOGLEVEL";
    public static final String KEY_PREF_JCF_LOGLEVEL = "JCF_LOGLEVEL";
    public static final String KEY_PREF_CPVE_LOGLEVEL = "CPVE_LOGLEVEL";

    /**
     * Caller tag, then the thread id in lowercase hex padded to at least two digits, then the
     * message. Tag "Call", thread 10 and message "ok" give "Call|0a|ok"; thread 300 gives "12c",
     * which is not truncated.
     */
    private static final String LOG_FORMAT = "%s|%02x|%s";
    // min log level keys are values as defined by android.util.Log#isLoggable(String, int)
    protected static int mLogLevel = android.util.Log.WARN;
    /**
     * These two levels are only stored here and forwarded to the call; check() looks at mLogLevel
     * alone.
     */
    protected static int mCpveLogLevel = android.util.Log.WARN;
    protected static int mJcfLogLevel = android.util.Log.WARN;

    /**
     * Send a log message.
     * 
     * @param tag
     *            is used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            is the message you would like logged.
     * @param tr
     *            an exception to log
     * @see android.util.Log#v(String tag, String msg, Throwable tr)
     */
    public static void v(String tag, String msg, Throwable tr) {
        // The level test comes first so String.format is skipped for filtered messages; the other
        // level methods follow the same pattern.
        if (Log.check(android.util.Log.VERBOSE)) {
            android.util.Log.v(GLOBAL_LOG_TAG, String.format(LOG_FORMAT, tag, Thread.currentThread().getId(), msg), tr);
        }
    }

    /**
     * Send a log message.
     * 
     * @param tag
     *            is used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            is the message you would like logged.
     * @see android.util.Log#v(String tag, String msg)
     */
    public static void v(String tag, String msg) {
        if (Log.check(android.util.Log.VERBOSE)) {
            android.util.Log.v(GLOBAL_LOG_TAG, String.format(LOG_FORMAT, tag, Thread.currentThread().getId(), msg));
        }
    }

    /**
     * Send a log message.
     * 
     * @param tag
     *            is used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            is the message you would like logged.
     * @param tr
     *            an exception to log
     * @see android.util.Log#d(String tag, String msg, Throwable tr)
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (Log.check(android.util.Log.DEBUG)) {
            android.util.Log.d(GLOBAL_LOG_TAG, String.format(LOG_FORMAT, tag, Thread.currentThread().getId(), msg), tr);
        }
    }

    /**
     * Send a log message.
     * 
     * @param tag
     *            is used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            is the message you would like logged.
     * @see android.util.Log#d(String tag, String msg)
     */
    public static void d(String tag, String msg) {
        if (Log.check(android.util.Log.DEBUG)) {
            android.util.Log.d(GLOBAL_LOG_TAG, String.format(LOG_FORMAT, tag, Thread.currentThread().getId(), msg));
        }
    }

    /**
     * Send a log message.
     * 
     * @param tag
     *            is used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            is the message you would like logged.
     * @param tr
     *            an exception to log
     * @see android.util.Log#i(String tag, String msg, Throwable tr)
     */
    public static void i(String tag, String msg, Throwable tr) {
        if (Log.check(android.util.Log.INFO)) {
            android.util.Log.i(GLOBAL_LOG_TAG, String.format(LOG_FORMAT, tag, Thread.currentThread().getId(), msg), tr);
        }
    }

    /**
     * Send a log message.
     * 
     * @param tag
     *            is used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            is the message you would like logged.
     * @see android.util.Log#i(String tag, String msg)
     */
    public static void i(String tag, String msg) {
        if (Log.check(android.util.Log.INFO)) {
            android.util.Log.i(GLOBAL_LOG_TAG, String.format(LOG_FORMAT, tag, Thread.currentThread().getId(), msg));
        }
    }

    /**
     * Send a log message.
     * 
     * @param tag
     *            is used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            is the message you would like logged.
     * @param tr
     *            an exception to log
     * @see android.util.Log#w(String tag, String msg, Throwable tr)
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (Log.check(android.util.Log.WARN)) {
            android.util.Log.w(GLOBAL_LOG_TAG, String.format(LOG_FORMAT, tag, Thread.currentThread().getId(), msg), tr);
        }
    }

    /**
     * Send a log message.
     * 
     * @param tag
     *            is used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            is the message you would like logged.
     * @see android.util.Log#w(String tag, String msg)
     */
    public static void w(String tag, String msg) {
        if (Log.check(android.util.Log.WARN)) {
            android.util.Log.w(GLOBAL_LOG_TAG, String.format(LOG_FORMAT, tag, Thread.currentThread().getId(), msg));
        }
    }

    /**
     * Send a log message.
     * 
     * @param tag
     *            is used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            is the message you would like logged.
     * @param tr
     *            an exception to log
     * @see android.util.Log#e(String tag, String msg, Throwable tr)
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (Log.check(android.util.Log.ERROR)) {
            android.util.Log.e(GLOBAL_LOG_TAG, String.format(LOG_FORMAT, tag, Thread.currentThread().getId(), msg), tr);
        }
    }

    /**
     * Send a log message.
     * 
     * @param tag
     *            is used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            is the message you would like logged.
     * @see android.util.Log#e(String tag, String msg)
     */
    public static void e(String tag, String msg) {
        if (Log.check(android.util.Log.ERROR)) {
            android.util.Log.e(GLOBAL_LOG_TAG, String.format(LOG_FORMAT, tag, Thread.currentThread().getId(), msg));
        }
    }

    /**
     * Send a log message.
     * 
     * @param tag
     *            is used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            is the message you would like logged.
     * @param tr
     *            an exception to log
     * @see android.util.Log#wtf(String tag, String msg, Throwable tr)
     */
    public static void wtf(String tag, String msg, Throwable tr) {
        // wtf has no level check and is always sent, whatever mLogLevel is.
        android.util.Log.wtf(GLOBAL_LOG_TAG, String.format(LOG_FORMAT, tag, Thread.currentThread().getId(), msg), tr);
    }

    /**
     * Send a log message.
     * 
     * @param tag
     *            is used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg
     *            is the message you would like logged.
     * @see android.util.Log#wtf(String tag, String msg)
     */
    public static void wtf(String tag, String msg) {
        android.util.Log.wtf(GLOBAL_LOG_TAG, String.format(LOG_FORMAT, tag, Thread.currentThread().getId(), msg));
    }

    /**
     * A message passes if its level is at or above mLogLevel, or if Android reports GLOBAL_LOG_TAG
     * loggable at that level. The system setting can therefore lower the threshold but never hide
     * a message mLogLevel already allows. With the default WARN, DEBUG passes only through
     * isLoggable.
     */
    public static boolean check(int logLevel) {
        return (logLevel >= mLogLevel) || android.util.Log.isLoggable(GLOBAL_LOG_TAG, logLevel);
    }

    /**
     * No range check; any int is stored. With a value above ERROR, only isLoggable and wtf can
     * still produce output.
     */
    public static void setLogLevel(int level) {
        mLogLevel = level;
    }

    /**
     * Stores the level and, when the current call is a JcfJabberGuestCall, passes it on at once.
     * With no call, or another call type, the value is only stored.
     */
    public static void setJcfLogLevel(int level) {
        mJcfLogLevel = level;
        JabberGuestCall jabberGuestCall = JabberGuestCall.getInstance();
        if (jabberGuestCall != null && jabberGuestCall instanceof JcfJabberGuestCall) {
            ((JcfJabberGuestCall) jabberGuestCall).setJcfLogLevel(level);
        }
    }

    /**
     * Same as setJcfLogLevel, for the CPVE level.
     */
    public static void setCpveLogLevel(int level) {
        mCpveLogLevel = level;
        JabberGuestCall jabberGuestCall = JabberGuestCall.getInstance();
        if (jabberGuestCall != null && jabberGuestCall instanceof JcfJabberGuestCall) {
            ((JcfJabberGuestCall) jabberGuestCall).setCpveLogLevel(level);
        }
    }

    public static int getLogLevel() {
        return mLogLevel;
    }

    public static int getJcfLogLevel() {
        return mJcfLogLevel;
    }

    public static int getCpveLogLevel() {
        return mCpveLogLevel;
    }
    
    /**
     * Maps a display name to an android.util.Log level. Matching is exact and case-sensitive:
     * "Trace" and "Verbose" both give VERBOSE, and any other string, including "warning", gives
     * WARN. A null argument throws NullPointerException.
     */
    public static int convertLogLevelString(String strLogLevel) {
        int logLevel;
        
        if (strLogLevel.equals("Error")) {
            logLevel = android.util.Log.ERROR;
        } else if (strLogLevel.equals("Warning")) {
            logLevel = android.util.Log.WARN;
        } else if (strLogLevel.equals("Info")) {
            logLevel = android.util.Log.INFO;
        } else if (strLogLevel.equals("Debug")) {
            logLevel = android.util.Log.DEBUG;
        } else if (strLogLevel.equals("Verbose")) {
            logLevel = android.util.Log.VERBOSE;
        } else if (strLogLevel.equals("Trace")) {
            logLevel = android.util.Log.VERBOSE;
        } else {
            logLevel = android.util.Log.WARN;
        }
        
        return logLevel;
    }
}
