/*
 * Builds its layout in code: a title that stays hidden until title() is called, a list that takes
 * the remaining height, and a cancel row that calls cancel(); the window sits at the bottom at
 * full width. String items get icon 0, so no icon is drawn.
 */
package com.sinping.iosdialog.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sinping.iosdialog.dialog.entity.DialogMenuItem;
import com.sinping.iosdialog.dialog.listener.OnOperItemClickL;

import java.util.ArrayList;

/**
 * 替身：代替 iOS 风格对话框库的 ActionSheetDialog。
 * 屏幕底部弹出：标题、选项列表、“取消”。点选项时把位置交给 OnOperItemClickL，关闭由调用方决定。
 */
public class ActionSheetDialog extends Dialog {

    private final TextView mTitle;
    private OnOperItemClickL mListener;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        this(context, toItems(items), animateView);
    }

    /** animateView 不用（无动画） */
    public ActionSheetDialog(Context context, ArrayList<DialogMenuItem> items, View animateView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.GRAY);
        mTitle.setPadding(20, 30, 20, 30);
        mTitle.setVisibility(View.GONE);
        layout.addView(mTitle);

        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<DialogMenuItem>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                DialogMenuItem item = getItem(position);
                text.setText(item.name);
                text.setGravity(Gravity.CENTER);
                text.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
                return text;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onOperItemClick(parent, view, position, id);
                }
            }
        });
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(20, 30, 20, 30);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        layout.addView(cancel);

        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static ArrayList<DialogMenuItem> toItems(String[] names) {
        ArrayList<DialogMenuItem> items = new ArrayList<>();
        for (String name : names) {
            items.add(new DialogMenuItem(name, 0));
        }
        return items;
    }

    public ActionSheetDialog title(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog titleTextSize_SP(float size) {
        mTitle.setTextSize(size);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        mListener = listener;
    }
}
