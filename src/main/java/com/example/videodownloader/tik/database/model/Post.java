/*
 * Carries a post's username to the post screen as an intent extra; the parcel holds only that one
 * string, which writeToParcel and CREATOR write and read.
 */
package com.example.videodownloader.tik.database.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A downloaded post, by the user who posted it.
 */
public class Post implements Parcelable {

    public String username;

    public Post(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            // A null username comes back as null, since readString returns whatever writeString
            // wrote, null included.
            return new Post(in.readString());
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}
