/*
 * Shows each Item as a row_item row with its title and a bundled image.
 */
package obvovia.com.bangkokaging.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import obvovia.com.bangkokaging.R;
import obvovia.com.bangkokaging.model.Item;

public class AdapterItem extends ArrayAdapter<Item> {
    public AdapterItem(Context context) {
        super(context, R.layout.row_item, R.id.tv_title);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter inflates or reuses the row and puts toString() in tv_title before the title
        // is set.
        View vi = super.getView(position, convertView, parent);
        Item item = getItem(position);

        TextView tv_title = vi.findViewById(R.id.tv_title);
        ImageView img = vi.findViewById(R.id.img);

        tv_title.setText(item.title);
        // Item.img is treated as a drawable resource id, not a URL or bitmap.
        img.setImageResource(item.img);

        return vi;
    }

}
