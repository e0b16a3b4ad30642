/*
 * Shows AppObject entries as rows, each with the app name looked up from its package name through
 * Utils and an icon loaded from a URI string; tapping a row hands that entry to the OnItemClicked
 * listener given to the constructor.
 */
package com.easy.swipe.control.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.swipe.control.R;
import com.easy.swipe.control.models.AppObject;
import com.easy.swipe.control.utils.Utils;

import java.util.ArrayList;

public class AppPickerAdapter extends RecyclerView.Adapter<AppPickerAdapter.ViewHolder> {
    private Context mActivity;
    private OnItemClicked onItemClicked;
    private ArrayList<AppObject> appList;

    public AppPickerAdapter(Context activity, ArrayList<AppObject> list,OnItemClicked listener) {
        appList = new ArrayList<>();
        this.mActivity=activity;
        // The caller's list is stored by reference, so the row count follows that list and changes
        // need a notify call on the adapter to show.
        this.appList = list;
        this.onItemClicked=listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The name is resolved on every bind instead of being stored in the AppObject.
        holder.tvAppName.setText(Utils.getAppName(appList.get(position).getPkgName(),mActivity));
        holder.imApp.setImageURI(Uri.parse(appList.get(position).getAppIcon()));
        // A new listener is set on each bind, so a recycled row reports the entry at the position
        // it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked.itemClicked(appList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    public interface OnItemClicked{
        public void itemClicked(AppObject appObject);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imApp;
        private TextView tvAppName;
        public ViewHolder(View itemView) {
            super(itemView);
            imApp=(ImageView) itemView.findViewById(R.id.im_app);
            tvAppName=(TextView) itemView.findViewById(R.id.tv_app_name);
        }
    }
}
