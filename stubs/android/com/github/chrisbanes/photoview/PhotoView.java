/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView), a library that no registry
 * here serves. The app uses it only as the image view of its zoom dialogs, into which Glide loads
 * the full photo; this one shows the photo as a plain ImageView does.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
