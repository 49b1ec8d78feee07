/*
 * Holds a single int constant under a layout name, read statically.
 */
package app.scanner;

public abstract class LayoutResources {

    public static final int scannerLayout = 2131492892;

}
