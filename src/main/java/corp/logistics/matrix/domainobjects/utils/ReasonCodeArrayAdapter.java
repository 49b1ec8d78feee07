/*
 * Shows ReasonCode items in a spinner or list by their description text. Both the closed view and
 * the drop-down rows are built by createItem from the layout resource passed to the constructor.
 * That layout must contain a TextView with the id android.R.id.text1.
 */
package corp.logistics.matrix.domainobjects.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import corp.logistics.matrix.domainobjects.ReasonCode;

public final class ReasonCodeArrayAdapter extends ArrayAdapter<ReasonCode> {
	
	private final LayoutInflater mInflater;
    private final int mResource;

	public ReasonCodeArrayAdapter(Context context,
								final int textViewResourceId) {
		super(context, textViewResourceId);
		mInflater = LayoutInflater.from(context);
		mResource = textViewResourceId;
	}
	
	/**
	 * Inflates a new row on every call and does not reuse convertView. If the layout has no
	 * android.R.id.text1, findViewById returns null and setText throws.
	 */
	private View createItem(int position, ViewGroup parent) {
		
		View view = mInflater.inflate(mResource, parent, false);
		
		TextView textView = view.findViewById(android.R.id.text1);
        // A null item gives an empty label rather than the text "null".
        if (this.getItem(position) != null) {
			textView.setText(this.getItem(position).getREASON_CODE_DESCRIPTION());
		}
		else {
			textView.setText("");
		}

		// setPadding takes raw pixels, so the padding looks smaller on denser screens.
		textView.setPadding(8, 30, 8, 30);
        
        return view;
	}
	
	
	 @Override
     public View getDropDownView(int position, View convertView, ViewGroup parent) {
         return createItem(position, parent);
     }

     @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
         return createItem(position, parent);
     }
	
	

}
