package com.example.videodownloader.tik.fragment;

import android.app.PendingIntent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.example.videodownloader.tik.database.model.MediaItem;
import com.example.videodownloader.tik.listener.PostDeleteListener;

import java.io.File;
import java.util.Collections;

import tikstar.tiktokvideodownloader.savetiktokvideo.nowatermark.R;

/**
 * One page of a post: its picture or video, and a Delete button. A content:// item asks the user
 * first, whose answer reaches the activity's onActivityResult with request code 100.
 */
public class PostFragment extends Fragment {

    private MediaItem mediaItem;

    public static PostFragment newInstance(MediaItem mediaItem) {
        PostFragment fragment = new PostFragment();
        Bundle args = new Bundle();
        // The item travels in the arguments rather than in a field because the framework recreates
        // fragments with the no-argument constructor and restores only their arguments.
        args.putParcelable("mediaItem", mediaItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post, container, false);
        this.mediaItem = getArguments().getParcelable("mediaItem");
        // A file path parses to a uri with no scheme, which both views read as a file.
        final Uri uri = Uri.parse(this.mediaItem.path);
        ImageView image = view.findViewById(R.id.imgPost);
        VideoView video = view.findViewById(R.id.videoPost);
        if (this.mediaItem.isVideo) {
            image.setVisibility(View.GONE);
            video.setVideoURI(uri);
            video.start();
        } else {
            video.setVisibility(View.GONE);
            image.setImageURI(uri);
        }
        view.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(uri);
            }
        });
        return view;
    }

    void deleteItem(Uri uri) {
        // A uri with no content scheme, such as a plain path, is deleted here. The cast throws
        // ClassCastException unless the host activity implements PostDeleteListener. File.delete's
        // false, for a missing or undeletable file, is reported as well.
        if (!"content".equals(uri.getScheme())) {
            ((PostDeleteListener) requireActivity()).onPostDeleted(new File(this.mediaItem.path).delete(), this.mediaItem);
            return;
        }
        PendingIntent request = MediaStore.createDeleteRequest(requireContext().getContentResolver(), Collections.singletonList(uri));
        try {
            // Started through the activity so that its onActivityResult gets the answer. A
            // SendIntentException is only printed, and the listener hears nothing.
            requireActivity().startIntentSenderForResult(request.getIntentSender(), 100, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }
}
