/*
 * Binds the web tab's layout: a FrameLayout root holding a WebView, found by id in bind and kept
 * as a public field. The inflate overloads read the layout, optionally add it to the parent, then
 * bind the root, so a missing WebView surfaces as a NullPointerException naming its resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.elmetix.offline.player.R;

/**
 * View binding for layout/fragment_web.xml, in the form the view binding generator gives it.
 */
public final class FragmentWebBinding {
    private final FrameLayout rootView;

    public final WebView webView;

    private FragmentWebBinding(FrameLayout rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentWebBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentWebBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false to the inflater and adding the view by hand keeps the returned view the
        // layout's own root. With true the inflater would return the parent, and bind would search
        // and cast the wrong view.
        View root = inflater.inflate(R.layout.fragment_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentWebBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.web_view;
            WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }
            return new FragmentWebBinding((FrameLayout) rootView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
