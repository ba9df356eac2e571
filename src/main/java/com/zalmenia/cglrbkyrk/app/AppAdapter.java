/*
 * Shows a list of AppInfo entries as a grid of icon-and-name tiles and turns a tap into a game
 * launch. onCreateViewHolder inflates item_app and the ViewHolder binds its three views.
 * onBindViewHolder fills in the name and icon for each position. A tap records the package name in
 * PreferenceStore, then opens BoostToStartGame.
 */
package com.zalmenia.cglrbkyrk.app;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmenia.cglrbkyrk.R;
import com.zalmenia.cglrbkyrk.model.AppInfo;
import com.zalmenia.cglrbkyrk.boost.BoostToStartGame;
import com.zalmenia.cglrbkyrk.prefs.PreferenceStore;

import java.util.List;

class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {
    private List<AppInfo> apps;
    private Context context;

    /**
     * Keeps a reference to the caller's list, not a copy, so the item count and click lookups
     * follow that list.
     */
    AppAdapter(List<AppInfo> apps,Context context){
       this.apps = apps;
       this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_app, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        AppInfo appInfo = apps.get(i);
        viewHolder.appName.setText(appInfo.getName());
        viewHolder.appImage.setImageDrawable(appInfo.getIcon());

    }

    @Override
    public int getItemCount() {
        return apps.size();
    }


     class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.appImage)
         ImageView appImage;

        @BindView(R.id.appName)
        TextView appName;

        @BindView(R.id.appItem)
         LinearLayout appItem;

        ViewHolder(View itemView) {
            super(itemView);
            // The three view fields stay null until this binding runs, so it must come before the
            // listener is set on appItem.
            ButterKnife.bind(this, itemView);
            appItem.setOnClickListener(this);
        }



        @Override
        public void onClick(View view) {

            // The adapter position indexes straight into apps. The package name is written under
            // "CURENT_GAME" before BoostToStartGame is started.
            AppInfo appInfo = apps.get(getAdapterPosition());
            PreferenceStore prefs = new PreferenceStore(context);
            prefs.setString("CURENT_GAME",appInfo.getPackageName());

            Intent intent = new Intent(context, BoostToStartGame.class);
            context.startActivity(intent);
        }
    }
}
