/*
 * Shows a list of Pojo items as layout_pdf rows, each with the item's name and languages, and
 * reports a tap on a row as its index through OnItemClickListener. Every bind reads the caller's
 * list directly. Each holder receives the listener when it is created, so setOnItemClickListener
 * must be called before the list is first laid out. Holders built earlier keep the listener they
 * got, which may be null.
 */
package com.raldaro.finquest.ui.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;

import java.util.ArrayList;

public class PDFAdaptor extends  RecyclerView.Adapter<PDFAdaptor.PostViewHolder> {

    private ArrayList<Pojo> alItems;
    private Context context;
    private PDFAdaptor.OnItemClickListener mListener;

public void setOnItemClickListener(PDFAdaptor.OnItemClickListener listener)
{
 mListener = listener;
}


    /**
     * Keeps a reference to the caller's list, not a copy, so later changes to it show once the
     * adapter is notified.
     */
    public PDFAdaptor(Context context, ArrayList<Pojo> alItems) {
        // Pass in the context and the item list
        this.alItems = alItems;
        this.context = context;

    }

    @Override
    public PDFAdaptor.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflate the layout
        View view = inflater.inflate(R.layout.layout_pdf,parent,false);
        PDFAdaptor.PostViewHolder postViewHolder = new PDFAdaptor.PostViewHolder(view,mListener);

        return postViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PDFAdaptor.PostViewHolder viewHolder, final int position) {

        viewHolder.tvName.setText(alItems.get(position).getName());

        // String concatenation turns a null languages value into "Lang.: null" instead of
        // throwing.
        viewHolder.tvLanguage.setText("Lang.: "+alItems.get(position).getLanguages());


    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder{


        TextView tvName,tvLanguage;
        public PostViewHolder(@NonNull View itemView,final PDFAdaptor.OnItemClickListener listener) {
            super(itemView);
           

            tvName=itemView.findViewById(R.id.tv_name);
            tvLanguage=itemView.findViewById(R.id.tv_lang);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener!=null)
                    {
                        // getAdapterPosition gives NO_POSITION while the row is being removed or
                        // is not yet laid out, and such taps are dropped instead of being passed
                        // on as a bad index.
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
