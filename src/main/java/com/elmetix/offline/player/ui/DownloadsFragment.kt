/*
 * Shows the downloads list and a toolbar with an about action. The list adapter is owned by
 * MainActivity, so this fragment only attaches it to the RecyclerView with a vertical
 * LinearLayoutManager. The same adapter therefore survives when the view is recreated. The view
 * binding is valid only from onCreateView until onDestroyView. The toolbar menu is inflated in
 * onViewCreated, after the binding exists. Choosing the about item opens a custom tab whose
 * toolbar is tinted with the theme's primary colour and whose close button is a back arrow.
 */
package com.elmetix.offline.player.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.graphics.drawable.toBitmap
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.color.MaterialColors
import com.elmetix.offline.player.MainActivity
import com.elmetix.offline.player.R
import databinding.FragmentDownloadsBinding

class DownloadsFragment : Fragment() {
    private var _binding: FragmentDownloadsBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.inflateMenu(R.menu.toolbar_actions)
        // The listener returns true only for action_about, which marks the click as consumed;
        // every other item returns false.
        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_about) {
                val params = CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(MaterialColors.getColor(view, R.attr.colorPrimary)).build()
                val arrowBack = AppCompatResources.getDrawable(requireContext(), R.drawable.baseline_arrow_back_24)
                val intent =
                    CustomTabsIntent.Builder().setDefaultColorSchemeParams(params)
                        .setCloseButtonIcon(arrowBack!!.toBitmap()).build()
                intent.launchUrl(requireContext(), "https://www.media-portal.example/app.html".toUri())
                return@setOnMenuItemClickListener true
            }
            false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDownloadsBinding.inflate(inflater, container, false)

        val recyclerView = binding.recyclerView
        // The host activity must be MainActivity, or this cast throws ClassCastException.
        val adapter = (activity as MainActivity).listAdapter
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)

        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    companion object
}
