/*
 * Carries a media item's path and video flag between screens and into fragment arguments as a
 * Parcelable; writeToParcel and CREATOR must write and read the same fields in the same order.
 */
package com.example.videodownloader.tik.database.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or video of a post, at a file path or a content:// uri.
 */
public class MediaItem implements Parcelable {

    public String path;
    public boolean isVideo;

    public MediaItem(String path, boolean isVideo) {
        this.path = path;
        this.isVideo = isVideo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        // The flag is written as an int, 1 or 0, and CREATOR reads it back as true only for 1.
        dest.writeInt(this.isVideo ? 1 : 0);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in.readString(), in.readInt() == 1);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
