/*
 * Shows video Pojo items in a RecyclerView using layout_video rows, each with a thumbnail, name,
 * lesson name, duration and language. The list and context come from the caller, and the context
 * drives the Glide loads, which are bound to its lifecycle. Clicks flow from each row to the
 * OnItemClickListener with the row's current adapter position, as in the topic list.
 */
package com.raldaro.finquest.ui.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;

import java.util.ArrayList;

public class VideoAdaptor extends RecyclerView.Adapter<VideoAdaptor.PostViewHolder> {
    private ArrayList<Pojo> alItems;
    private Context context;

    public interface OnItemClickListener {
        void onUsersClick(int position);
    }

    /**
     * Copied into each holder when it is created, so a listener set later reaches only rows
     * inflated afterwards.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public VideoAdaptor(Context context, ArrayList<Pojo> alItems) {
        this.alItems = alItems;
        this.context = context;
    }


    @NonNull
    @Override
    public PostViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_video, viewGroup,false);
        return new PostViewHolder(view,mListener);
    }

    public class PostViewHolder extends RecyclerView.ViewHolder{
        TextView tvName,tvDuration,tvLanguage,tvLessonname;
        ImageView imgVideo;

        public PostViewHolder(@NonNull View itemView,final OnItemClickListener listener) {
            super(itemView);
            imgVideo = itemView.findViewById(R.id.img_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLessonname = itemView.findViewById(R.id.tv_lname);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvLanguage = itemView.findViewById(R.id.tv_language);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Read at click time so the index tracks inserts and moves. NO_POSITION,
                        // as for a row being removed, is ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onUsersClick(position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder postViewHolder, final int i) {
        // An empty image string means no thumbnail is requested and the old one is cleared.
        // getImages() must not return null, since equals is called on it.
        if (!alItems.get(i).getImages().equals("")){
            // Loading into a recycled holder's ImageView replaces any request Glide still has
            // pending for that view, so an old thumbnail cannot land on the new row.
            Glide.with(context).load(alItems.get(i).getImages()).centerCrop().into(postViewHolder.imgVideo);
        } else {
            Glide.with(context).clear(postViewHolder.imgVideo);
        }

        postViewHolder.tvName.setText(alItems.get(i).getName());
        postViewHolder.tvLanguage.setText("Lang.: "+alItems.get(i).getLanguages());
        // E.g. a value of 6 reads "Course duration: 6 months". The unit is fixed in the text
        // whatever the source holds.
        postViewHolder.tvDuration.setText("Course duration: "+alItems.get(i).getDurations()+" months");
        postViewHolder.tvLessonname.setText(alItems.get(i).getLessonName());

    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }
}
