// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view), which no registry serves:
// shows the options in a list dialog (then the second level, if any) and reports the picked indexes.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView {
    private final Context context;
    private final String titleText;
    private final OnOptionsSelectListener listener;
    private List<String> options1Items;
    private List<List<String>> options2Items;
    private int selectOption1;

    public OptionsPickerView(Context context, String titleText, OnOptionsSelectListener listener) {
        this.context = context;
        this.titleText = titleText;
        this.listener = listener;
    }

    public void setPicker(List<String> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<String> options1Items, List<List<String>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    public void setSelectOptions(int option1) {
        selectOption1 = option1;
    }

    public void show() {
        showList(options1Items, selectOption1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int option1) {
                dialog.dismiss();
                if (options2Items == null) {
                    // The listener always gets 0 for the third option and null for the view, and
                    // at most two levels are offered; the library's wheels also support a third
                    // level.
                    listener.onOptionsSelect(option1, 0, 0, null);
                    return;
                }
                showList(options2Items.get(option1), -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int option2) {
                        dialog.dismiss();
                        listener.onOptionsSelect(option1, option2, 0, null);
                    }
                });
            }
        });
    }

    private void showList(List<String> items, int checkedItem, DialogInterface.OnClickListener onPick) {
        new AlertDialog.Builder(context)
                .setTitle(titleText)
                .setSingleChoiceItems(items.toArray(new String[0]), checkedItem, onPick)
                .show();
    }
}
