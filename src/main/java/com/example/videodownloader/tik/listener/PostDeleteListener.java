/*
 * PostFragment calls this with File.delete's result after it deletes a plain file itself.
 */
package com.example.videodownloader.tik.listener;

import com.example.videodownloader.tik.database.model.MediaItem;

/**
 * Told by a post's page when it deleted its media item, or failed to.
 */
public interface PostDeleteListener {
    void onPostDeleted(Boolean isDeleted, MediaItem mediaItem);
}
