/*
 * Groups four fixed int constants under color names; the abstract class holds only these static
 * fields.
 */
package app.scanner;

public abstract class ColorResources {

    public static final int primaryColor = 2131100439;
    public static final int accentColor = 2131100452;
    public static final int textColor = 2131100470;
    public static final int dividerColor = 2131100471;


}
