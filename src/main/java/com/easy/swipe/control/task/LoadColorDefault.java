/*
 * Builds twelve ColorObject entries that pair indexes 0 to 11 with the first twelve circle
 * drawables, then passes them to DBManager to seed its default colors. The list is filled in
 * doInBackground and handed over in onPostExecute, which AsyncTask runs only after the background
 * step returns.
 */
package com.easy.swipe.control.task;

import android.os.AsyncTask;

import com.easy.swipe.control.R;
import com.easy.swipe.control.databases.DBManager;
import com.easy.swipe.control.models.ColorObject;

import java.util.ArrayList;

public class LoadColorDefault extends AsyncTask<Void, Void, Void> {
    private ArrayList<ColorObject> colorList;

    public LoadColorDefault() {
        colorList = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Each index equals the drawable's position in Constants.circles, so index n here maps to
        // circles[n] for n from 0 to 11.
        colorList.add(new ColorObject(0, R.drawable.im_circle_0));
        colorList.add(new ColorObject(1, R.drawable.im_circle_1));
        colorList.add(new ColorObject(2, R.drawable.im_circle_2));
        colorList.add(new ColorObject(3, R.drawable.im_circle_3));
        colorList.add(new ColorObject(4, R.drawable.im_circle_4));
        colorList.add(new ColorObject(5, R.drawable.im_circle_5));
        colorList.add(new ColorObject(6, R.drawable.im_circle_6));
        colorList.add(new ColorObject(7, R.drawable.im_circle_7));
        colorList.add(new ColorObject(8, R.drawable.im_circle_8));
        colorList.add(new ColorObject(9, R.drawable.im_circle_9));
        colorList.add(new ColorObject(10, R.drawable.im_circle_10));
        colorList.add(new ColorObject(11, R.drawable.im_circle_11));
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        DBManager.INSTANCE.initDefaultColorDB(colorList);
    }
}
