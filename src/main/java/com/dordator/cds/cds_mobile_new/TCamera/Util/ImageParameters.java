/*
 * Parcelable holder of three preview values for EditSavePhotoFragment. The parcel has a fixed
 * order: the portrait flag as one byte, then the cover height, then the cover width. The reading
 * constructor must keep the same order as writeToParcel.
 */
package com.dordator.cds.cds_mobile_new.TCamera.Util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Preview facts handed to EditSavePhotoFragment: the orientation and the size of the cover
 * view that was drawn over the preview.
 */
public class ImageParameters implements Parcelable {

    /**
     * The no-arg constructor leaves them false and 0, as CameraFragment passes them.
     */
    public boolean mIsPortrait;
    public int mCoverHeight, mCoverWidth;

    public ImageParameters() {
    }

    protected ImageParameters(Parcel in) {
        // Any nonzero byte reads back as portrait.
        mIsPortrait = in.readByte() != 0;
        mCoverHeight = in.readInt();
        mCoverWidth = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mIsPortrait ? 1 : 0));
        dest.writeInt(mCoverHeight);
        dest.writeInt(mCoverWidth);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to rebuild instances and arrays.
     */
    public static final Creator<ImageParameters> CREATOR = new Creator<ImageParameters>() {
        @Override
        public ImageParameters createFromParcel(Parcel in) {
            return new ImageParameters(in);
        }

        @Override
        public ImageParameters[] newArray(int size) {
            return new ImageParameters[size];
        }
    };
}
