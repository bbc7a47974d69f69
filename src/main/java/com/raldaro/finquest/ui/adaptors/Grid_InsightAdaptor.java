/*
 * Fills a grid of image-only cells, inflated from layout_insightgrid, with one Glide-loaded
 * picture per Pojo in the list. No text is bound; each cell shows only the image at its Pojo's
 * getImages() location. Clicking a cell sends its adapter position to the listener that was set
 * when the holder was made. setOnItemClickListener therefore has to come before holders are
 * created.
 */
package com.raldaro.finquest.ui.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;

import java.util.ArrayList;

public class Grid_InsightAdaptor extends RecyclerView.Adapter<Grid_InsightAdaptor.PostViewHolder> {
    private ArrayList<Pojo> alItems;
    private Context context;
    /**
     * Read only in onCreateViewHolder, where it is handed to the new holder.
     */
    private Grid_InsightAdaptor.OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onUsersClick(int position);
    }

    public void setOnItemClickListener(Grid_InsightAdaptor.OnItemClickListener listener) {
        mListener = listener;
    }

    public Grid_InsightAdaptor(Context context, ArrayList<Pojo> alItems) {
        this.alItems = alItems;
        this.context = context;
    }

    @Override
    public Grid_InsightAdaptor.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_insightgrid, parent, false);
        // Passing mListener here fixes it for the lifetime of this holder.
        return new Grid_InsightAdaptor.PostViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(Grid_InsightAdaptor.PostViewHolder holder, final int position) {
        // An empty image string means no load and a cleared cell. Glide is tied to the context
        // passed to the constructor, not the parent view's.
        if (!alItems.get(position).getImages().equals("")) {
            // getImages() has to be non-null, because equals is called on it. centerCrop fills the
            // whole cell and trims the overflow.
            Glide.with(context).load(alItems.get(position).getImages()).centerCrop().into(holder.img_Insight);
        } else {
            // Cancels a pending load and empties the view, so a reused cell shows no leftover
            // picture.
            Glide.with(context).clear(holder.img_Insight);
        }
    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        ImageView img_Insight;

        public PostViewHolder(View itemView, final Grid_InsightAdaptor.OnItemClickListener listener) {
            super(itemView);
            img_Insight  = itemView.findViewById(R.id.img_insight);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // NO_POSITION means the holder is no longer tied to an item, and the click
                        // is dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onUsersClick(position);
                        }
                    }
                }
            });

        }

    }
}
