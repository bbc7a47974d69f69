/*
 * Binds a list of Pojo courses to layout_course rows, showing each name and loading its image
 * through Glide into the row's ImageView. A tap on a whole row is reported through
 * OnItemClickListener as the adapter position. The listener is copied into each holder in
 * onCreateViewHolder, so it must be set before the first holders are created to reach all of them.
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

public class PaidCourseAdaptor extends  RecyclerView.Adapter<PaidCourseAdaptor.PostViewHolder> {

    private ArrayList<Pojo> alItems;
    private Context context;
    private OnItemClickListener mListener;

public void setOnItemClickListener(OnItemClickListener listener)
{
 mListener = listener;
}


    /**
     * Stores the caller's list by reference, so after changing it the caller has to notify the
     * adapter.
     */
    public PaidCourseAdaptor(Context context, ArrayList<Pojo> alItems) {
        // Pass in the context and the item list
        this.alItems = alItems;
        this.context = context;

    }

    @Override
    public PaidCourseAdaptor.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflate the layout
        View view = inflater.inflate(R.layout.layout_course,parent,false);
        PostViewHolder postViewHolder = new PostViewHolder(view,mListener);

        return postViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder viewHolder, final int position) {

        viewHolder.tvName.setText(alItems.get(position).getName());

        // getImages() must not be null, since equals is called on it. An empty string skips the
        // Glide load for this row and clears its image.
        if(!alItems.get(position).getImages().equals("")) {

            // centerCrop scales the image to fill imgCourse and trims whatever overflows.
            Glide.with(context).load(alItems.get(position).getImages()).centerCrop().into(viewHolder.imgCourse);

        } else {
            // Clearing matters because holders are recycled: without it, a row with no image could
            // keep showing, or later receive, the picture of the row that last used this holder.
            Glide.with(context).clear(viewHolder.imgCourse);
        }


    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder{


        ImageView imgCourse;
        TextView tvName;


        public PostViewHolder(@NonNull View itemView,final OnItemClickListener listener) {
            super(itemView);
            imgCourse=itemView.findViewById(R.id.img_course);

            tvName=itemView.findViewById(R.id.tv_name);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener!=null)
                    {
                        // The position is read at tap time, not captured at bind, so a row that
                        // has moved since binding still reports its current index.
                        int position=getAdapterPosition();

                        if(position!=RecyclerView.NO_POSITION )
                        {
                            listener.onUsersClick(position);

                        }

                    }
                }

            });



        }
    }

    public interface OnItemClickListener
    {
        void onUsersClick(int position);



    }

}
