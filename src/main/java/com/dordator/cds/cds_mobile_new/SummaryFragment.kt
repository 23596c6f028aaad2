/*
 * Hosts a ViewPager that switches between two child pages titled "My Device" and "Server". The
 * pager adapter keeps one instance of each page and returns it by index.
 */
package com.dordator.cds.cds_mobile_new

import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

class SummaryFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sammary, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireView works here because onCreateView has already returned the inflated layout.
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        // childFragmentManager ties the pages to this fragment's lifecycle instead of the
        // activity's.
        viewPager.adapter = PagerAdapter(childFragmentManager)
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        // The menu is emptied before the superclass call runs.
        menu.clear()
        super.onCreateContextMenu(menu, v, menuInfo)
    }

    class PagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

        /**
         * Both pages are created once with the adapter, and titles must keep the same order and
         * length as fragments.
         */
        private val fragments = arrayListOf(HomeDeviceFragment(), HomeFragment())
        private val titles = arrayListOf("My Device", "Server")

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }
}
