/*
 * Shows a dialog with a four-column grid of apps taken from DBManager's default app list, loaded
 * off the main thread and sorted by name. When an app is tapped, the dialog closes and passes that
 * app, together with the position given at construction, back to the caller's AppPicked callback.
 * The adapter is built over appList, which the background task fills once loading completes; the
 * layout's progress bar is then hidden.
 */
package com.easy.swipe.control.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.easy.swipe.control.R;
import com.easy.swipe.control.adapters.AppPickerAdapter;
import com.easy.swipe.control.databases.DBManager;
import com.easy.swipe.control.models.AppObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppPickerDialog extends AlertDialog {
    private RecyclerView rvPickApp;
    private Context mActivity;
    private ArrayList<AppObject> appList = new ArrayList<>();
    private AppPickerAdapter appPickerAdapter;
    /**
     * Not read anywhere else in this dialog; it is only passed back unchanged through
     * afterAppPicked so the caller can tell which slot the pick is for.
     */
    private int position;
    private AppPicked appPicked;

    public AppPickerDialog(Context context, int position,
                           AppPicked appPicked) {
        super(context);
        mActivity = context;
        this.position = position;
        this.appPicked = appPicked;
    }

    public interface AppPicked{
        void afterAppPicked(AppObject appObject,int position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_picker);

        rvPickApp = (RecyclerView) findViewById(R.id.rv_pick_app);

        // appList is still empty here. doInBackground loads and sorts a list of its own, and
        // onPostExecute, on the main thread, adds it to appList and calls notifyDataSetChanged.
        appPickerAdapter = new AppPickerAdapter(mActivity, appList, new AppPickerAdapter.OnItemClicked() {
            @Override
            public void itemClicked(AppObject appObject) {
                // The dialog is dismissed before the callback runs, so the caller's handler
                // already sees it closing.
                dismiss();
                appPicked.afterAppPicked(appObject, position);
            }
        });

        rvPickApp.setLayoutManager(new GridLayoutManager(mActivity, 4, GridLayoutManager.VERTICAL, false));
        rvPickApp.setHasFixedSize(true);
        rvPickApp.setAdapter(appPickerAdapter);

        new AsyncTask<Void, Void, ArrayList<AppObject>>() {
            @Override
            protected ArrayList<AppObject> doInBackground(Void... params) {
                ArrayList<AppObject> apps = DBManager.INSTANCE.getDefaultAppList(mActivity);

                Collections.sort(apps, new Comparator<AppObject>() {
                    @Override
                    public int compare(AppObject lhs, AppObject rhs) {
                        // String.compareTo is case-sensitive, so uppercase letters sort before
                        // lowercase ones: "Zoom" comes before "alarm".
                        return lhs.getAppName().compareTo(rhs.getAppName());
                    }
                });
                return apps;
            }

            @Override
            protected void onPostExecute(ArrayList<AppObject> loaded) {
                super.onPostExecute(loaded);

                // Runs on the main thread after doInBackground returns. appList is the list object
                // that was passed to the adapter, so it is appended to here rather than
                // reassigned.
                appList.addAll(loaded);
                appPickerAdapter.notifyDataSetChanged();

                // The progress bar is hidden only here, after the list has been added.
                findViewById(R.id.pb_app_picker).setVisibility(View.GONE);
            }
        }.execute();
    }
}
