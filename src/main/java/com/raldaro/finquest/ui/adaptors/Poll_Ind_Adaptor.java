/*
 * Lists poll questions as layout_poll_ind rows, each with an image, the question text and yes and
 * no labels. Once a poll is answered, each label shows that answer's share of the counts as a
 * percentage. Three kinds of tap go through OnItemClickListener: the row itself, tvYes and tvNo.
 * The yes and no callbacks also receive the row's two TextViews, so the listener can rewrite the
 * labels directly. Each holder captures the listener when it is created, so the listener must be
 * set before the list first lays out.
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

public class Poll_Ind_Adaptor extends  RecyclerView.Adapter<Poll_Ind_Adaptor.PostViewHolder> {

    private ArrayList<Pojo> alItems;
    private Context context;
    private OnItemClickListener mListener;

public void setOnItemClickListener(OnItemClickListener listener)
{
 mListener = listener;
}


    public Poll_Ind_Adaptor(Context context, ArrayList<Pojo> alItems) {
        // Pass in the context and the item list
        this.alItems = alItems;
        this.context = context;

    }

    @Override
    public Poll_Ind_Adaptor.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflate the layout
        View view = inflater.inflate(R.layout.layout_poll_ind,parent,false);
        Poll_Ind_Adaptor.PostViewHolder postViewHolder = new Poll_Ind_Adaptor.PostViewHolder(view,mListener);

        return postViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder viewHolder, final int position) {

        // getImages() must be non-null because equals is called on it. An empty value clears
        // img_Insight, so a recycled holder drops the previous poll's picture.
        if(!alItems.get(position).getImages().equals("")) {
            Glide.with(context).load(alItems.get(position).getImages()).centerCrop().into(viewHolder.img_Insight);
        } else {
            Glide.with(context).clear(viewHolder.img_Insight);
        }

        // Percentages are filled in only when getStatussAns() is exactly "1". Otherwise tvYes and
        // tvNo keep the plain answer labels set here.
        viewHolder.tvYes.setText(R.string.poll_yes);
        viewHolder.tvNo.setText(R.string.poll_no);
        // getStatussAns() must also be non-null, since equals is called on it.
        if(alItems.get(position).getStatussAns().equals("1"))
        {
            // The counts are ints, and each must stay below about 21 million so that count*100 on
            // the next lines fits in an int.
            int tot=alItems.get(position).getNCount()+alItems.get(position).getPCount();

            // tot > 0 guards both divisions. With no votes the labels stay as plain answers.
            if(tot>0)
            {
                // Integer division truncates each share, so the two need not add up to 100. With 1
                // no and 2 yes votes, tot is 3, no is 100/3 = 33 and yes is 200/3 = 66, so the
                // labels read 66% and 33%.
                int no=((alItems.get(position).getNCount()*100)/tot);
                int yes=((alItems.get(position).getPCount()*100)/tot);

                viewHolder.tvYes.setText(yes+"%");
                viewHolder.tvNo.setText(no+"%");
            }



        }


        // The question text is set outside the status check, so it shows whether or not the poll
        // was answered.
        viewHolder.tvQuestion.setText(alItems.get(position).getQuestions());




    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder{


        ImageView img_Insight;
        TextView tvQuestion,tvYes,tvNo;


        public PostViewHolder(@NonNull View itemView,final OnItemClickListener listener) {
            super(itemView);
             //find views

            img_Insight=itemView.findViewById(R.id.img_inst);
            tvQuestion=itemView.findViewById(R.id.tv_mgn);
            tvYes=itemView.findViewById(R.id.tv_yes);
            tvNo=itemView.findViewById(R.id.tv_no);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener!=null)
                    {
                        int position=getAdapterPosition();

                        if(position!=RecyclerView.NO_POSITION )
                        {
                            listener.onUsersClick(position);

                        }

                    }
                }

            });

            // tvNo and tvYes get their own listeners, so a tap on either one goes to onNoClick or
            // onYesClick instead of the row's onUsersClick.
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener!=null)
                    {
                        int position=getAdapterPosition();

                        if(position!=RecyclerView.NO_POSITION )
                        {
                            listener.onNoClick(position,tvYes,tvNo);

                        }

                    }

                }
            });

            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener!=null)
                    {
                        int position=getAdapterPosition();

                        if(position!=RecyclerView.NO_POSITION )
                        {
                            listener.onYesClick(position,tvYes,tvNo);

                        }

                    }

                }
            });


        }
    }

    public interface OnItemClickListener
    {
        void onUsersClick(int position);
        /**
         * The views passed here belong to a recycled holder. Any text the listener writes into
         * them lasts only until that holder is bound again, when onBindViewHolder resets them from
         * the item's counts and status.
         */
        void onYesClick(int position,TextView tvYes,TextView tvNo);
        void onNoClick(int position,TextView tvYes,TextView tvNo);


    }


}
