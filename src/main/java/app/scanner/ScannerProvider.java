/*
 * Abstract scan-source type with a pause hook; its create factory returns null.
 */
package app.scanner;

public abstract class ScannerProvider {

    public static ScannerProvider create(){
        return null;
    }

    public abstract void pause();
}
