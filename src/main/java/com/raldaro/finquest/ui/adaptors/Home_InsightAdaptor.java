/*
 * Binds a home-screen strip of insight images. Each row inflates layout_insighthome and gets its
 * picture from the Pojo's getImages() through Glide. Clicks on a row report its adapter position
 * to the OnItemClickListener held by that row's holder. The holder receives the listener in
 * onCreateViewHolder, so the listener must be set before the list first lays out.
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

public class Home_InsightAdaptor extends RecyclerView.Adapter<Home_InsightAdaptor.PostViewHolder> {
    private ArrayList<Pojo> alItems;
    private Context context;
    /**
     * Read only when a holder is created. Setting it afterwards leaves existing holders unchanged.
     */
    private Home_InsightAdaptor.OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onUsersClick(int position);
    }

    public void setOnItemClickListener(Home_InsightAdaptor.OnItemClickListener listener) {
        mListener = listener;
    }

    public Home_InsightAdaptor(Context context, ArrayList<Pojo> alItems) {
        this.alItems = alItems;
        this.context = context;
    }

    @Override
    public Home_InsightAdaptor.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_insighthome, parent, false);
        return new Home_InsightAdaptor.PostViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(Home_InsightAdaptor.PostViewHolder holder, final int position) {
        // Only a non-empty image string starts a Glide load with centerCrop. Otherwise the
        // ImageView is cleared.
        if (!alItems.get(position).getImages().equals("")) {
            // getImages() must not be null, because equals is called on it. The request is tied to
            // the constructor's context.
            Glide.with(context).load(alItems.get(position).getImages()).centerCrop().into(holder.img_Insight);
        } else {
            // This also cancels a load still running for the recycled view, so no earlier image
            // arrives late.
            Glide.with(context).clear(holder.img_Insight);
        }
    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        ImageView img_Insight;

        public PostViewHolder(View itemView, final Home_InsightAdaptor.OnItemClickListener listener) {
            super(itemView);
            img_Insight  = itemView.findViewById(R.id.img_insight);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // NO_POSITION means the holder has no current adapter position, and the
                        // click is then ignored.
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
