/* Stand-in for the BoomMenu library (no registry here serves it): written from the app's calls only. */
package com.nightonke.boommenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nightonke.boommenu.Types.BoomType;
import com.nightonke.boommenu.Types.ButtonType;
import com.nightonke.boommenu.Types.PlaceType;

/**
 * Shows the Builder's image; a tap opens its sub-buttons, each a labelled button in its colour,
 * and a pick tells the listener the button's index.
 */
public class BoomMenuButton extends FrameLayout {

    public interface OnSubButtonClickListener {
        void onClick(int buttonIndex);
    }

    private final ImageView image;
    private Builder builder;
    private Dialog menu;

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
    }

    public boolean isOpen() {
        return menu != null && menu.isShowing();
    }

    public void dismiss() {
        if (menu != null) {
            menu.dismiss();
        }
    }

    private void open() {
        if (builder == null || isOpen()) {
            return;
        }
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < builder.texts.length; i++) {
            final int index = i;
            Button button = new Button(getContext());
            button.setText(builder.texts[i]);
            button.setTextColor(builder.textColor);
            button.setBackgroundColor(builder.colors[i][0]);
            if (builder.drawables != null && builder.drawables[i] != null) {
                button.setCompoundDrawablesWithIntrinsicBounds(builder.drawables[i], null, null, null);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (builder.listener != null) {
                        builder.listener.onClick(index);
                    }
                }
            });
            list.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        menu = new Dialog(getContext());
        menu.setContentView(list);
        menu.show();
    }

    public static class Builder {
        private Drawable[] drawables;
        private int[][] colors;
        private String[] texts = new String[0];
        private int imageResource;
        private int textColor = 0xFFFFFFFF;
        private OnSubButtonClickListener listener;

        public Builder subButtons(Drawable[] drawables, int[][] colors, String[] texts) {
            this.drawables = drawables;
            this.colors = colors;
            this.texts = texts;
            return this;
        }

        public Builder button(ButtonType type) {
            return this;
        }

        public Builder boom(BoomType type) {
            return this;
        }

        public Builder place(PlaceType type) {
            return this;
        }

        public Builder setImageResource(int resource) {
            imageResource = resource;
            return this;
        }

        public Builder subButtonsShadow(int xOffset, int yOffset) {
            return this;
        }

        public Builder subButtonTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder onSubButtonClick(OnSubButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public BoomMenuButton init(BoomMenuButton button) {
            button.builder = this;
            button.image.setImageResource(imageResource);
            return button;
        }
    }
}
