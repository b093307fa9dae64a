/*
 * Dialog assembled in code by its Builder: a title, a decimal number field for type 2 only, and
 * negative and positive buttons side by side. A button click only forwards to that button's
 * listener with the matching DialogInterface.BUTTON constant, so each listener must dismiss the
 * dialog itself. Read the number field through getDelayEditText after create.
 */
package com.branobex.main.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义对话框：标题、输入框（类型2为延时输入）和两个按钮；按钮不会自动关闭对话框
 */
public class HwCustomDialog extends Dialog {

    public HwCustomDialog(Context context) {
        super(context);
    }

    /**
     * Setters only record values. Each create() call builds a fresh dialog and, for type 2, a
     * fresh number field.
     */
    public static class Builder {
        private final Context context;
        private final int type;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private EditText delayEditText;

        public Builder(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public HwCustomDialog create() {
            final HwCustomDialog dialog = new HwCustomDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(40, 30, 40, 30);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            layout.addView(titleView);
            if (type == 2) {
                delayEditText = new EditText(context);
                // Accepts digits with an optional decimal point.
                delayEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                layout.addView(delayEditText);
            }
            LinearLayout buttons = new LinearLayout(context);
            // The negative button is added first, so it sits to the left of the positive one.
            buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE));
            buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE));
            layout.addView(buttons);
            dialog.setContentView(layout);
            return dialog;
        }

        private Button button(final HwCustomDialog dialog, String text, final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(v -> {
                // A button given no listener does nothing when clicked.
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            });
            return button;
        }

        public EditText getDelayEditText() {
            // Null until create() runs with type 2. After a later create() it refers to the newest
            // dialog's field.
            return delayEditText;
        }
    }
}
