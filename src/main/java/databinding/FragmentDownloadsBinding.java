/*
 * Binds the downloads tab's layout: a LinearLayout root with a toolbar and a RecyclerView, kept as
 * public fields. The inflate overloads read the layout and pass its root to bind, which looks the
 * two views up in turn and stops at the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.elmetix.offline.player.R;

/**
 * View binding for layout/fragment_downloads.xml, in the form the view binding generator gives it.
 */
public final class FragmentDownloadsBinding {
    private final LinearLayout rootView;

    public final Toolbar toolbar;

    public final RecyclerView recyclerView;

    private FragmentDownloadsBinding(LinearLayout rootView, Toolbar toolbar, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentDownloadsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentDownloadsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_downloads, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDownloadsBinding bind(View rootView) {
        int id;
        // The lookups run toolbar first, then list, so if both are missing only the toolbar's id
        // is named in the exception.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            // id is overwritten only after the toolbar was found, so the shared error path below
            // always reports the lookup that failed.
            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            return new FragmentDownloadsBinding((LinearLayout) rootView, toolbar, recyclerView);
        }
        // getResourceName turns the numeric id into its readable package, type and name form for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
