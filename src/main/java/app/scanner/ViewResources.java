/*
 * Gathers four view identifiers from R.id under short names for static lookup.
 */
package app.scanner;

public abstract class ViewResources {

    public static final int titleView = R.id.txt_title;
    public static final int listView = R.id.list_view;
    public static final int buttonView = R.id.button_view;
    public static final int statusView = R.id.txt_status;


}
