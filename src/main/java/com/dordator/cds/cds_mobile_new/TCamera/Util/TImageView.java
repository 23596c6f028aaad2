package com.dordator.cds.cds_mobile_new.TCamera.Util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of fragment_camera_edit that shows the drawn photo.
 */
public class TImageView extends AppCompatImageView {

    public TImageView(Context context) {
        super(context);
    }

    public TImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
