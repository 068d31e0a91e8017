/*
 * Unchecked exception with an optional message and cause, so callers need not declare it.
 */
package com.ai.guard.vicohome.modules.library.download;

public class M3u8Exception extends RuntimeException {
    public M3u8Exception() {
    }

    public M3u8Exception(String message) {
        super(message);
    }

    public M3u8Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
