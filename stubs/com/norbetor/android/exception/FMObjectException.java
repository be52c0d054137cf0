// Stand-in for the norbetor map SDK's FMObjectException: a map object could not be made.
package com.norbetor.android.exception;

public class FMObjectException extends Exception {
    public FMObjectException(String message) {
        super(message);
    }
}
