/*
 * Unchecked exception whose message names the minimum API level, e.g. 21 gives "Requires API level
 * 21".
 */
package com.melnofen.stickyheader;

public class ApiLevelTooLowException extends RuntimeException {
	private static final long serialVersionUID = -5480068364264456757L;

	public ApiLevelTooLowException(final int minVersion) {
        super("Requires API level " + minVersion);
    }
}
