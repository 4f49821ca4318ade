/*
 * List adapter for navigation rows, where each row shows the string at its position next to an
 * icon chosen by that position.
 */
package com.norveza.bestagram;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class NavigationAdapter extends ArrayAdapter<String> {
        private final Context context;
        private final String[] values;



        /**
         * values is kept as the same array given to super, so getView can index it directly by
         * position.
         */
        public NavigationAdapter(Context context, String[] values) {
            super(context, R.layout.navigation_item, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a fresh row, and convertView is not reused. Passing parent with
            // attachToRoot false applies the layout params while the list adds the row itself.
            View rowView = inflater.inflate(R.layout.navigation_item, parent, false);
            TextView textView = (TextView) rowView.findViewById(R.id.textViewNavigationItem);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.imageViewNavigationItem);
            // Assumes position is within values, which matches the count taken from the same
            // array.
            textView.setText(values[position]);
            // pick the icon by item position
            // Only positions 0 to 4 have icons; any later row keeps the layout's default image.
            switch(position){
                case 0:
                    imageView.setImageResource(R.drawable.most_liked_photos);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.tag);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.top_instagramer);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.most_liked_week);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.categories);
                    break;
            }

            return rowView;
        }
}
