/*
 * Inflates one track-list row and holds its title, number, clickable row layout, and favourite and
 * ringtone buttons, each looked up once per holder so that rebinding reuses them.
 */
package viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solterio.quran.aboukhater.R;

/** One row of the track list. */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText, numberText;
    public View itemLayout;
    public ImageView favoriteButton, ringtoneButton;

    public ItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passing parent with attachToRoot false applies the parent's layout params and leaves
        // attaching the row to RecyclerView.
        super(inflater.inflate(R.layout.item_row, parent, false));
        titleText = itemView.findViewById(R.id.title_text);
        numberText = itemView.findViewById(R.id.number_text);
        itemLayout = itemView.findViewById(R.id.item_layout);
        favoriteButton = itemView.findViewById(R.id.favorite_button);
        ringtoneButton = itemView.findViewById(R.id.ringtone_button);
    }
}
