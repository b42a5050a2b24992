/*
 * Turns an HTML string into styled text in the given TextView, and the text shows at once while
 * each <img> source loads through Glide. The ImageGetter hands Html.fromHtml an empty
 * LevelListDrawable for each image. When the bitmap arrives, that drawable receives it as level 1,
 * is sized to the TextView's content width with the aspect ratio kept, and the text is set again
 * so the new bounds are laid out. The context and TextView are held for the object's life and used
 * again inside the Glide callback.
 */
package com.app.studentsj.readings.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 把服务器返回的 HTML 显示到 TextView 中；&lt;img&gt; 图片异步加载，加载完后按 TextView 宽度缩放并刷新文字。
 */
public class TextHtml {
    private Context context;
    private TextView textView;

    public TextHtml(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    public void setTextHtml(String html) {
        // Html.fromHtml calls imageGetter once for each <img> while parsing. The drawables it
        // returns start with empty bounds, so images take no space until their loads finish.
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
    }

    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            final LevelListDrawable drawable = new LevelListDrawable();
            Glide.with(context).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    // This is the content width inside the padding. If the view has not been laid
                    // out yet, so the width is 0 or less, the bitmap's own width is used instead.
                    int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    if (width <= 0) {
                        width = bitmap.getWidth();
                    }
                    // Scales the height by the same ratio as the width. For example, a 600x400
                    // bitmap in a 300px content area gives 300x200. Integer division drops any
                    // fraction.
                    int height = bitmap.getHeight() * width / bitmap.getWidth();
                    // The level range 1..1 together with setLevel(1) below makes the bitmap the
                    // drawable that is shown.
                    drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
                    drawable.setBounds(0, 0, width, height);
                    drawable.setLevel(1);
                    //重新设置文字，让 TextView 按图片大小重新排版
                    textView.setText(textView.getText());
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
            return drawable;
        }
    };
}
