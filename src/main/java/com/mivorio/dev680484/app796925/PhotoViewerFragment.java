/*
 * Builds one page of the pager from its arguments only. newInstance packs the asset path, title,
 * caption and caption visibility into a Bundle, and onCreateView reads them back, loading the
 * photo with Glide from the app's assets. The caption flag is written back to the arguments on
 * every change, so a view recreated later starts in the last state. captionPanel is set only while
 * the view exists.
 */
package com.mivorio.dev680484.app796925;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo pager: the photo, fitted to the page, with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Argument keys, written by newInstance and read by onCreateView and setCaptionVisible.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Null before onCreateView and after onDestroyView; setCaptionVisible checks for that before
     * touching it.
     */
    private View captionPanel;

    /** adHelper would place a page's ads; the ad service is a stand-in here and shows none. */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, AdHelper adHelper) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ImageView photo = view.findViewById(R.id.photo);
        Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ASSET_PATH))).into(photo);
        // Registered on the activity, so a long press on the photo opens the activity's context
        // menu.
        getActivity().registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // animate is false, so the first state is applied without a fade.
        setCaptionVisible(args.getBoolean(CAPTIONS_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so a later setCaptionVisible only updates the arguments instead of a detached
        // view.
        captionPanel = null;
    }

    /** Shows or hides the title and caption; kept in the arguments for a view made later. */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Stored even when no view exists, so the next onCreateView starts from it.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        // Returns when the view is gone or already in the asked state, which also keeps a repeated
        // call from replaying the fade.
        if (captionPanel == null || (captionPanel.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        if (animate) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // Uses the system's short animation time.
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(fade);
        }
        // GONE rather than INVISIBLE, so the hidden panel takes no space.
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
