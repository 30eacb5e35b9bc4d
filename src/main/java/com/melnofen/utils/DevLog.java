package com.melnofen.utils;

/**
 * <b>Description</b> custom Log helper; messages are currently discarded
 */
public class DevLog {

    /**
     * Calls have no effect, but message strings are still built at each call site.
     */
    public static void echo(String tag, String msg) {
    }
}
