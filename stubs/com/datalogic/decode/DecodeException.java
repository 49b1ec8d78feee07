/*
 * Stand-in for the Datalogic device SDK's decoder error.
 */
package com.datalogic.decode;

public class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
