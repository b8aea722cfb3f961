// Stand-in for the ad network SDK's image view (served by no registry). It does no network I/O: any
// URL shows a plain solid placeholder.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    private static final int PLACEHOLDER = 0xFFB0BEC5;

    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        setImageDrawable(url == null || url.isEmpty() ? null : new ColorDrawable(PLACEHOLDER));
    }
}
