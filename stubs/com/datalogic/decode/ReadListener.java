/*
 * Stand-in for the Datalogic device SDK's listener of decoded barcodes.
 */
package com.datalogic.decode;

public interface ReadListener {
    void onRead(DecodeResult result);
}
