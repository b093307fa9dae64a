/*
 * Dialog with hour and minute wheels seeded from a "date HH:mm" string. On OK it passes "date
 * HH:mm" back through ResultHandler, reusing the date part of the input unchanged. Call
 * showSpecificTime and setIsLoop before show, because the wheels read both flags when they are
 * built.
 */
package com.branobex.main.common;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 时间选择框：选择时、分，结果以 "yyyy-MM-dd HH:mm" 回调
 */
public class HwCustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;
    private final String startDate;
    private boolean showTime;
    private boolean isLoop;

    public HwCustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        this.startDate = startDate;
    }

    public void showSpecificTime(boolean show) {
        this.showTime = show;
    }

    public void setIsLoop(boolean loop) {
        this.isLoop = loop;
    }

    /**
     * @param time 初始时间 "yyyy-MM-dd HH:mm"，时分可缺省
     */
    public void show(String time) {
        String[] parts = time.trim().split(" ");
        // An empty date part falls back to the date portion of startDate.
        final String date = parts[0].isEmpty() ? startDate.split(" ")[0] : parts[0];
        int hour = 0;
        int minute = 0;
        if (parts.length > 1) {
            String[] hm = parts[1].split(":");
            // A missing minute or a non-number resets both values to 0. For example, "<date> 7"
            // throws on hm[1] and becomes 0:00, while "<date> 7:5" gives 7 and 5.
            try {
                hour = Integer.parseInt(hm[0]);
                minute = Integer.parseInt(hm[1]);
            } catch (RuntimeException e) {
                hour = 0;
                minute = 0;
            }
        }
        final NumberPicker hourPicker = picker(23, hour);
        final NumberPicker minutePicker = picker(59, minute);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(hourPicker);
        layout.addView(minutePicker);
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> handler.handle(String.format("%s %02d:%02d",
                        date, showTime ? hourPicker.getValue() : 0, showTime ? minutePicker.getValue() : 0)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private NumberPicker picker(int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // Clamps out-of-range values, so an hour of 30 starts the wheel at 23.
        picker.setValue(Math.max(0, Math.min(max, value)));
        picker.setWrapSelectorWheel(isLoop);
        picker.setEnabled(showTime);
        return picker;
    }
}
