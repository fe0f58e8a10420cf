/*
 * Binds the player screen's layout: a FrameLayout root holding the player view, which bind finds
 * by id and exposes as a public field. Both inflate overloads read the layout and pass its root to
 * bind, so a layout without the player view fails when it is inflated, not on first use.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.bitmovin.player.PlayerView;
import com.elmetix.offline.player.R;

/**
 * View binding for layout/activity_player.xml, in the form the view binding generator gives it.
 */
public final class ActivityPlayerBinding {
    private final FrameLayout rootView;

    public final PlayerView playerView;

    private ActivityPlayerBinding(FrameLayout rootView, PlayerView playerView) {
        this.rootView = rootView;
        this.playerView = playerView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPlayerBinding bind(View rootView) {
        int id;
        // The labelled block sends each failed lookup to one shared error path, and id keeps the
        // last id tried, so the message names the view that was missing.
        missingId: {
            id = R.id.player_view;
            PlayerView playerView = rootView.findViewById(id);
            if (playerView == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a FrameLayout; any other root type raises
            // ClassCastException here.
            return new ActivityPlayerBinding((FrameLayout) rootView, playerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
