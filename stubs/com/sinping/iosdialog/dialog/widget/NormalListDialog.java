/*
 * Item text color and size are read each time a row is drawn, so setters called before show() take
 * effect. widthScale sets the window width at once, from the current screen width. There is no
 * cancel row, and item clicks do not close the dialog.
 */
package com.sinping.iosdialog.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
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
 * 替身：代替 iOS 风格对话框库的 NormalListDialog。
 * 居中的列表对话框：带底色的标题栏加选项列表（图标 + 文字）。点选项时把位置交给 OnOperItemClickL。
 */
public class NormalListDialog extends Dialog {

    private final TextView mTitle;
    private final ListView mList;
    private final GradientDrawable mBg = new GradientDrawable();
    private final GradientDrawable mTitleBg = new GradientDrawable();
    private int mItemTextColor = Color.BLACK;
    private float mItemTextSize = 16;
    private OnOperItemClickL mListener;

    public NormalListDialog(Context context, ArrayList<DialogMenuItem> items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mBg.setColor(Color.WHITE);
        layout.setBackground(mBg);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitleBg.setColor(Color.DKGRAY);
        mTitle.setPadding(30, 30, 30, 30);
        mTitle.setBackground(mTitleBg);
        mTitle.setVisibility(View.GONE);
        layout.addView(mTitle);

        mList = new ListView(context);
        mList.setAdapter(new ArrayAdapter<DialogMenuItem>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                DialogMenuItem item = getItem(position);
                text.setText(item.name);
                text.setTextColor(mItemTextColor);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mItemTextSize);
                text.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
                return text;
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onOperItemClick(parent, view, position, id);
                }
            }
        });
        layout.addView(mList);
        setContentView(layout);
    }

    public NormalListDialog title(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalListDialog titleTextSize_SP(float size) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public NormalListDialog titleBgColor(int color) {
        mTitleBg.setColor(color);
        return this;
    }

    /** 选项按下时的底色 */
    public NormalListDialog itemPressColor(int color) {
        mList.setSelector(new ColorDrawable(color));
        return this;
    }

    public NormalListDialog itemTextColor(int color) {
        mItemTextColor = color;
        return this;
    }

    /** 选项文字大小（sp） */
    public NormalListDialog itemTextSize(float size) {
        mItemTextSize = size;
        return this;
    }

    /** 圆角半径（dp） */
    public NormalListDialog cornerRadius(float dp) {
        float r = dp * getContext().getResources().getDisplayMetrics().density;
        mBg.setCornerRadius(r);
        // Only the title's top two corners are rounded, and the dp value is turned into px first:
        // a radius of 8 at density 2 gives 16.
        mTitleBg.setCornerRadii(new float[] {r, r, r, r, 0, 0, 0, 0});
        return this;
    }

    /** 对话框宽度占屏幕宽度的比例 */
    public NormalListDialog widthScale(float scale) {
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * scale);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /** 以给定的窗口动画样式显示 */
    public void show(int animStyle) {
        getWindow().setWindowAnimations(animStyle);
        show();
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        mListener = listener;
    }
}
