/*
 * Wraps the main activity's inflated layout, whose root is a LinearLayout, so callers reach it
 * through getRoot. Both inflate overloads read the layout and hand its root to bind, which only
 * checks for null and casts, because no child view is looked up.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.elmetix.offline.player.R;

/**
 * View binding for layout/activity_main.xml, in the form the view binding generator gives it.
 */
public final class ActivityMainBinding {
    private final LinearLayout rootView;

    private ActivityMainBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated unattached and added afterwards, so bind receives the layout's
        // own root with the parent's layout params; attachToParent true with a null parent throws
        // here.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ActivityMainBinding((LinearLayout) rootView);
    }
}
