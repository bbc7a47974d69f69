/*
 * Drives a RecyclerView of insight banners inflated from item_insight. Each banner is filled by
 * Glide from the matching Pojo's getImages() value. A tap reports the banner's adapter position to
 * the OnItemClickListener. That listener is copied into each holder at creation, so it must be
 * registered before holders are built.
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

public class InsightAdaptor extends RecyclerView.Adapter<InsightAdaptor.PostViewHolder> {
    private ArrayList<Pojo> alItems;
    private Context context;
    /**
     * Handed to each holder in onCreateViewHolder and not read again afterwards.
     */
    private InsightAdaptor.OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onUsersClick(int position);
    }

    public void setOnItemClickListener(InsightAdaptor.OnItemClickListener listener) {
        mListener = listener;
    }

    public InsightAdaptor(Context context, ArrayList<Pojo> alItems) {
        this.alItems = alItems;
        this.context = context;
    }

    @Override
    public InsightAdaptor.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated from item_insight, whose ImageView carries the id img_insight.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insight, parent, false);
        return new InsightAdaptor.PostViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(InsightAdaptor.PostViewHolder holder, final int position) {
        // An empty image string skips loading and clears the banner. Otherwise Glide
        // centerCrops the image into it.
        if (!alItems.get(position).getImages().equals("")) {
            // The value from getImages() must be non-null, because equals is called on it.
            // centerCrop scales the picture to cover the banner and crops the excess.
            Glide.with(context).load(alItems.get(position).getImages()).centerCrop().into(holder.imgBanner);
        } else {
            // Cancels any pending request for the reused banner and removes its image, so an
            // earlier row's picture is not shown.
            Glide.with(context).clear(holder.imgBanner);
        }
    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBanner;

        public PostViewHolder(View itemView, final InsightAdaptor.OnItemClickListener listener) {
            super(itemView);
            imgBanner  = itemView.findViewById(R.id.img_insight);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // A removed or not-yet-laid-out holder yields NO_POSITION, and that tap is
                        // dropped.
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
