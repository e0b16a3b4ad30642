/*
 * Shows a three-option menu for one app slot, given by index, and reports the choice through
 * ItemChoose. The remove option appears only when DBManager holds an app at that index, and every
 * option dismisses the dialog before calling back.
 */
package com.easy.swipe.control.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.easy.swipe.control.R;
import com.easy.swipe.control.databases.DBManager;

public class MenuChooseDialog extends AlertDialog {
    /**
     * Slot index, passed unchanged to deleteApplication.
     */
    private int index;
    private ItemChoose itemChoose;
    public MenuChooseDialog(@NonNull Context context, int index, ItemChoose itemChoose) {
        super(context);
        this.index = index;
        this.itemChoose = itemChoose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose);
        // Visibility is recomputed from DBManager each time onCreate runs, so an empty slot never
        // offers removal.
        if (DBManager.INSTANCE.checkAppAtPosition(index)){
            findViewById(R.id.tv_remove_application).setVisibility(View.VISIBLE);
        } else{
            findViewById(R.id.tv_remove_application).setVisibility(View.GONE);
        }
        findViewById(R.id.tv_remove_application).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                itemChoose.deleteApplication(index);
            }
        });
        findViewById(R.id.tv_choose_application).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                itemChoose.applicationChoose();
            }
        });
        findViewById(R.id.tv_choose_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                itemChoose.colorChoose();
            }
        });
    }
    /**
     * Implemented by the caller: this dialog makes no data changes itself and only reports which
     * option was chosen.
     */
    public interface ItemChoose{
        void deleteApplication(int index);
        void applicationChoose();
        void colorChoose();
    }
}
