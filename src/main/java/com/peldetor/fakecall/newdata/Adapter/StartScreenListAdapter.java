/*
 * RecyclerView adapter that shows a list of ImageUploadInfo entries as rows with an image view and
 * a name. Each bind sets the name text, tags the image view with the row position and attaches the
 * one click listener shared by every row. That listener can read the tag back to find the tapped
 * entry in the list. No image is loaded here, so the image view keeps whatever its layout defines.
 */
package com.peldetor.fakecall.newdata.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldetor.fakecall.R;
import com.peldetor.fakecall.newdata.Model.ImageUploadInfo;

import java.util.List;

public class StartScreenListAdapter extends RecyclerView.Adapter<StartScreenListAdapter.ViewHolder> {

    Context context;
    View.OnClickListener onClickListener;
    List<ImageUploadInfo> MainImageUploadInfoList;

    public StartScreenListAdapter(Context context, List<ImageUploadInfo> TempList, View.OnClickListener onClickListener) {
        this.MainImageUploadInfoList = TempList;
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    public StartScreenListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.startlist_items, parent, false);
        return new StartScreenListAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Taken from the list on every bind, so a null name gives an empty row text.
        holder.imageNameTextView.setText(MainImageUploadInfoList.get(position).getImageName());


        // The position is the only link back to the entry; it becomes stale if items are inserted
        // or removed without a rebind.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(onClickListener);


    }


    @Override
    public int getItemCount() {
        return MainImageUploadInfoList.size();

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView imageNameTextView;

        public ViewHolder(View itemView) {

            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);

            imageNameTextView = itemView.findViewById(R.id.ImageNameTextView);

            // Selected state lets marquee ellipsizing scroll long names, if the layout enables it.
            imageNameTextView.setSelected(true);
        }
    }
}
