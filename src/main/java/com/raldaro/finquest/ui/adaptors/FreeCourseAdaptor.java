/*
 * Shows a course list in a RecyclerView. Each row is inflated from layout_course, showing the
 * Pojo's name and an image loaded by Glide. onBindViewHolder reads the Pojo at the bound position,
 * and a row click reports that position to the OnItemClickListener set before holders were
 * created. The listener reaches each holder through onCreateViewHolder and is fixed there.
 */
package com.raldaro.finquest.ui.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;

import java.util.ArrayList;

public class FreeCourseAdaptor extends RecyclerView.Adapter<FreeCourseAdaptor.PostViewHolder> {
    private ArrayList<Pojo> alItems;
    private Context context;
    /**
     * Passed into every holder when it is created. Replacing it later does not change existing
     * holders.
     */
    private FreeCourseAdaptor.OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onUsersClick(int position);
    }

    public void setOnItemClickListener(FreeCourseAdaptor.OnItemClickListener listener) {
        mListener = listener;
    }

    public FreeCourseAdaptor(Context context, ArrayList<Pojo> alItems) {
        this.alItems = alItems;
        this.context = context;
    }

    @Override
    public FreeCourseAdaptor.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_course, parent, false);
        return new FreeCourseAdaptor.PostViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(final FreeCourseAdaptor.PostViewHolder holder, final int position) {
        // getImages() below must not be null, because equals is called on it and a null would
        // throw.
        holder.tvName.setText(alItems.get(position).getName());

        // An empty image string skips the Glide load and clears the ImageView. The name above is
        // set either way.
        if (!alItems.get(position).getImages().equals("")) {
            // Glide is bound to the context from the constructor, so the request's lifetime
            // follows that context, not the RecyclerView.
            Glide.with(context).load(alItems.get(position).getImages()).centerCrop().into(holder.imgCourse);
        } else {
            // Clearing also cancels any request still pending for this recycled ImageView, so the
            // image from the row it showed before cannot appear late.
            Glide.with(context).clear(holder.imgCourse);
        }
    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCourse;
        TextView tvName;

        public PostViewHolder(View itemView, final FreeCourseAdaptor.OnItemClickListener listener) {
            super(itemView);
            imgCourse  = itemView.findViewById(R.id.img_course);
            tvName = itemView.findViewById(R.id.tv_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // A holder that was removed or is not yet laid out yields NO_POSITION, and
                        // the click is then ignored.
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
