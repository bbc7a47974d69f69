/*
 * Backs a RecyclerView of insight images inflated from layout_insight_view, one per Pojo. Each
 * holder's ImageView is filled by Glide from getImages(), or cleared when that value is empty. A
 * click sends the adapter position to the OnItemClickListener captured by the holder at creation,
 * so the listener has to be set first.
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

public class InsightView_Adaptor extends RecyclerView.Adapter<InsightView_Adaptor.PostViewHolder> {
    private ArrayList<Pojo> alItems;
    private Context context;
    /**
     * Given to each new holder. Changing it later does not affect holders that already exist.
     */
    private InsightView_Adaptor.OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onUsersClick(int position);
    }

    public void setOnItemClickListener(InsightView_Adaptor.OnItemClickListener listener) {
        mListener = listener;
    }

    public InsightView_Adaptor(Context context, ArrayList<Pojo> alItems) {
        this.alItems = alItems;
        this.context = context;
    }

    @Override
    public InsightView_Adaptor.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_insight_view, parent, false);
        // The current listener, possibly null, is fixed into this holder.
        return new InsightView_Adaptor.PostViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(InsightView_Adaptor.PostViewHolder holder, final int position) {
        // When getImages() is the empty string, no Glide request is made and the ImageView is
        // cleared.
        if (!alItems.get(position).getImages().equals("")) {
            // Calling equals on getImages() means the value must not be null. The load uses the
            // constructor's context and scales the image to fill the view with centerCrop.
            Glide.with(context).load(alItems.get(position).getImages()).centerCrop().into(holder.img_Insight);
        } else {
            // Clearing drops any request still pending for this reused view, so an image from its
            // previous row cannot appear.
            Glide.with(context).clear(holder.img_Insight);
        }
    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        ImageView img_Insight;

        public PostViewHolder(View itemView, final InsightView_Adaptor.OnItemClickListener listener) {
            super(itemView);
            img_Insight  = itemView.findViewById(R.id.img_insight);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // NO_POSITION means the holder is detached from the data, and the click is
                        // not reported.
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
