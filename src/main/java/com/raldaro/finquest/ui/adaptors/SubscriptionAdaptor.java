/*
 * Lists subscription courses as layout_subs rows with an image, a name, a duration, a price and
 * start and end dates. A tap on a row is reported as its adapter position through
 * OnItemClickListener. Each bind builds the text from the item's fields, with fixed labels around
 * the duration and the price. The list is read by reference, and holders receive the listener only
 * when they are created, so it must be set before the list first lays out.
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

public class SubscriptionAdaptor extends  RecyclerView.Adapter<SubscriptionAdaptor.PostViewHolder> {

    private ArrayList<Pojo> alItems;
    private Context context;
    private OnItemClickListener mListener;

public void setOnItemClickListener(OnItemClickListener listener)
{
 mListener = listener;
}


    public SubscriptionAdaptor(Context context, ArrayList<Pojo> alItems) {
        // Pass in the context and the item list
        this.alItems = alItems;
        this.context = context;

    }

    @Override
    public SubscriptionAdaptor.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflate the layout
        View view = inflater.inflate(R.layout.layout_subs,parent,false);
        PostViewHolder postViewHolder = new PostViewHolder(view,mListener);

        return postViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder viewHolder, final int position) {



        // getImages() must be non-null. An empty string clears imgCourse.
        if(!alItems.get(position).getImages().equals(""))
        {
            Glide.with(context).load(alItems.get(position).getImages()).centerCrop().into(viewHolder.imgCourse);
        } else {
            // Clearing also cancels any load still pending for this holder's previous row, so an
            // old picture cannot appear late.
            Glide.with(context).clear(viewHolder.imgCourse);
        }




        viewHolder.tvName.setText(alItems.get(position).getName());
        // Concatenation formats whatever getDurations() returns: a duration of 6 shows as "Course
        // duration : 6 months", and a null would show as "Course duration : null months".
        viewHolder.tvDuration.setText("Course duration : "+alItems.get(position).getDurations()+" months");
        // The rupee sign follows the value, so a price of 499 shows as "499 ₹".
        viewHolder.tvPrice.setText(alItems.get(position).getPrices()+" ₹");

        // The dates are passed straight to setText, with no parsing or formatting here.
        viewHolder.tvStart.setText(alItems.get(position).getS_Date());
        viewHolder.tvEnd.setText(alItems.get(position).getE_Date());


    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder{


        ImageView imgCourse;
        TextView tvName, tvDuration,tvPrice,tvStart,tvEnd;

        public PostViewHolder(@NonNull View itemView,final OnItemClickListener listener) {
            super(itemView);
            imgCourse=itemView.findViewById(R.id.img_icon);
            tvName=itemView.findViewById(R.id.tv_name);
            tvDuration=itemView.findViewById(R.id.tv_duration);
            tvPrice=itemView.findViewById(R.id.tv_price);
            tvStart=itemView.findViewById(R.id.tv_startDate);
            tvEnd=itemView.findViewById(R.id.tv_enddate);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener!=null)
                    {
                        // The position is read at tap time, so a row that has moved reports its
                        // current index, and a row being removed (NO_POSITION) reports nothing.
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
