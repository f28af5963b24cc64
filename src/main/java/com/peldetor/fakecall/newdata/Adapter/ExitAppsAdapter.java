/*
 * RecyclerView adapter that shows a list of ImageUploadInfo entries as rows with an image, a name
 * and two blinking badges. For each row it loads the image through the application-wide image
 * loader, tags the image view with the row position and attaches the one click listener shared by
 * every row. The listener can read that tag to tell which entry was tapped. The list is held by
 * reference, so callers that change it must notify the adapter themselves.
 */
package com.peldetor.fakecall.newdata.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldetor.fakecall.R;
import com.peldetor.fakecall.newdata.Model.ImageUploadInfo;
import com.peldetor.fakecall.newdata.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ExitAppsAdapter extends RecyclerView.Adapter<ExitAppsAdapter.ViewHolder> {

    Context context;
    View.OnClickListener onClickListener;
    /**
     * Backing list, used as passed in; its size is the item count and its index matches the row
     * position.
     */
    List<ImageUploadInfo> MainImageUploadInfoList;

    public ExitAppsAdapter(Context context, List<ImageUploadInfo> TempList, View.OnClickListener onClickListener) {
        this.MainImageUploadInfoList = TempList;
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    public ExitAppsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custome_new_release, parent, false);
        return new ExitAppsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ImageUploadInfo imageUploadInfo = MainImageUploadInfoList.get(position);

        // A new options object is built on every bind; loading, an empty URL and a failed load all
        // show the same placeholder.
        MyApplication.getInstance().getImageLoader().displayImage(imageUploadInfo .getImageURL(), holder.imageView, getDisplayImageOptions());

        holder.tvName.setText(imageUploadInfo.imageName);

        // The shared listener gets only the view, so the position stored here is how it finds the
        // entry; the tag is set at bind time and is not updated if the list shifts without a
        // rebind.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(onClickListener);

        // blinking install label
        Animation animOne1 = new AlphaAnimation(0.0f, 1.0f);
        // Fades from invisible to fully visible over 800 ms after a 20 ms delay, then REVERSE with
        // INFINITE repeats keeps it fading in and out while the view is shown.
        animOne1.setDuration(800);
        animOne1.setStartOffset(20);
        animOne1.setRepeatMode(Animation.REVERSE);
        animOne1.setRepeatCount(Animation.INFINITE);
        holder.tvInstall.startAnimation(animOne1);

        // blinking ad badge
        Animation animTwo1 = new AlphaAnimation(0.0f, 1.0f);
        animTwo1.setDuration(800);
        animTwo1.setStartOffset(20);
        animTwo1.setRepeatMode(Animation.REVERSE);
        animTwo1.setRepeatCount(Animation.INFINITE);
        holder.ivAds.startAnimation(animTwo1);
    }

    @Override
    public int getItemCount() {
        return MainImageUploadInfoList.size();

    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 but drops transparency;
     * RoundedBitmapDisplayer with radius 0 draws square corners.
     */
    public DisplayImageOptions getDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_loading)
                .showImageOnFail(R.drawable.ic_loading)
                .showImageOnLoading(R.drawable.ic_loading)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView,ivAds;

        public TextView tvName,tvInstall;

        public ViewHolder(View itemView) {

            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            ivAds = itemView.findViewById(R.id.ivAds);
            tvName = itemView.findViewById(R.id.tvName);
            tvInstall = itemView.findViewById(R.id.tvInstall);
            // Selecting the TextView is what lets marquee scrolling run, if the layout sets
            // marquee ellipsizing, for names too long to fit.
            tvName.setSelected(true);

        } }
}
