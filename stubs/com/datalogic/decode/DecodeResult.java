/*
 * Stand-in for the Datalogic device SDK's decoded barcode.
 */
package com.datalogic.decode;

public interface DecodeResult {
    String getText();
}
