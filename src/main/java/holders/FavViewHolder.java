/*
 * Inflates one favourites row and keeps its name, count, play and delete views, so the adapter can
 * fill and wire them without searching the layout again.
 */
package holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solterio.quran.aboukhater.R;

/** One row of the favourites list. */
public class FavViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText, countText;
    public ImageView playButton, deleteButton;

    public FavViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        super(inflater.inflate(R.layout.fav_row, parent, false));
        nameText = itemView.findViewById(R.id.name_text);
        countText = itemView.findViewById(R.id.count_text);
        playButton = itemView.findViewById(R.id.play_button);
        deleteButton = itemView.findViewById(R.id.delete_button);
    }
}
