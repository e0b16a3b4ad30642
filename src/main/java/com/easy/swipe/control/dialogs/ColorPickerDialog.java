/*
 * Shows a dialog with a four-column grid of colors supplied by ColorPickerAdapter. When a color is
 * picked, the dialog closes and passes the ColorObject to the caller's ColorPicked callback. No
 * data is loaded here: the adapter receives only the context, the colorPosition and the selection
 * listener.
 */
package com.easy.swipe.control.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.easy.swipe.control.R;
import com.easy.swipe.control.adapters.ColorPickerAdapter;
import com.easy.swipe.control.models.ColorObject;

public class ColorPickerDialog extends AlertDialog{
    private RecyclerView rvColorPicker;
    private Context context;
    private ColorPickerAdapter colorPickerAdapter;
    private ColorPicked colorPicked;
    /**
     * Not read anywhere else in this dialog; it is only passed on to ColorPickerAdapter.
     */
    private int colorPosition;

    public interface ColorPicked{
        void colorPicked(ColorObject colorObject);
    }

    public ColorPickerDialog(Context context, int colorPosition, ColorPicked colorPicked) {
        super(context);
        this.context = context;
        this.colorPosition = colorPosition;
        this.colorPicked = colorPicked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color_picker);

        rvColorPicker = (RecyclerView) findViewById(R.id.rv_color_picker);

        colorPickerAdapter = new ColorPickerAdapter(context, colorPosition, new ColorPickerAdapter.OnItemSelected() {
            @Override
            public void colorPicked(ColorObject colorObject) {
                // The dialog is dismissed before the callback runs. Unlike AppPicked, the callback
                // carries no position, only the chosen ColorObject.
                dismiss();
                colorPicked.colorPicked(colorObject);
            }
        });

        rvColorPicker.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        rvColorPicker.setHasFixedSize(true);
        rvColorPicker.setAdapter(colorPickerAdapter);
    }
}
