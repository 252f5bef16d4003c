/*
 * Adapts a folder's VideoItem list to a RecyclerView and owns the selection that the grid activity
 * reads through getSelectedCount and getSelectedItems. Selection mode has no flag of its own: it
 * is on while any position is selected. Every toggle and clear calls back into the activity's
 * updateSelectionUi. A play request hands the activity the tapped index, this folder's group index
 * and the whole list.
 */
package unnamed;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tools.videoplayforiphone.com.Ui.Activityes1.VideoListActivity11;
import topbuzz.slideshow.musically.video.musicvideoplayer.R;

/**
 * The folder's grid cells: a thumbnail and the name. A tap plays the video, or toggles it in
 * selection mode; a long press starts selection.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {
    private final VideoListActivity11 activity;
    private final Context context;
    private final ArrayList<VideoItem> videos;
    /**
     * This is the folder's index in PlaylistStore.groups, passed on with every play request.
     */
    private final int groupIndex;
    /** Holds only the selected positions. */
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public VideoAdapter(VideoListActivity11 activity, Context context, ArrayList<VideoItem> videos, int groupIndex) {
        this.activity = activity;
        this.context = context;
        this.videos = videos;
        this.groupIndex = groupIndex;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView name, selectedMark;

        Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            name = view.findViewById(R.id.name);
            selectedMark = view.findViewById(R.id.selected_mark);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        VideoItem item = videos.get(position);
        holder.name.setText(item.displayName);
        // A mini thumbnail is made from the file at item.path on every bind.
        holder.thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Video.Thumbnails.MINI_KIND));
        holder.selectedMark.setVisibility(selectedItems.get(position) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, so a recycled or
                // moved holder reports where it is now.
                int pos = holder.getAdapterPosition();
                if (isSelectionMode()) {
                    toggle(pos);
                } else {
                    Bundle extras = new Bundle();
                    // The whole folder list goes along with the tapped index, not just the tapped
                    // item.
                    extras.putSerializable("Data", videos);
                    activity.playVideoAt(pos, groupIndex, extras);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                toggle(holder.getAdapterPosition());
                return true;
            }
        });
    }

    private void toggle(int position) {
        // For example, a long press on cell 0 selects it and starts selection mode. Tapping cell 0
        // again removes it, the selection is empty, and taps play videos again.
        setSelected(position, !selectedItems.get(position));
        activity.updateSelectionUi(context);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public boolean isSelectionMode() {
        return selectedItems.size() > 0;
    }

    public void setSelected(int position, boolean selected) {
        if (selected) {
            // Only true entries are stored and deselected ones are deleted, so size() is exactly
            // the selected count that isSelectionMode and getSelectedCount rely on.
            selectedItems.put(position, true);
        } else {
            selectedItems.delete(position);
        }
        // Rebinding the row updates its selected mark.
        notifyItemChanged(position);
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public void clearSelections() {
        selectedItems.clear();
        // Any row may have shown a mark, so all rows are rebound.
        notifyDataSetChanged();
        activity.updateSelectionUi(context);
    }
}
