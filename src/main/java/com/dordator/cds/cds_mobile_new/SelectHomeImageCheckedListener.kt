/*
 * Records each image checkbox's checked state in the adapter's SparseBooleanArray, keyed by the
 * button's Int tag.
 */
package com.dordator.cds.cds_mobile_new

import android.widget.CompoundButton

class SelectHomeImageCheckedListener() : CompoundButton.OnCheckedChangeListener {

    lateinit var adapter: HomeFragment.SelectHomeImageAdapter

    constructor (adapter: HomeFragment.SelectHomeImageAdapter) : this() {
        this.adapter = adapter
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The tag must be an Int set on the button before this listener fires; otherwise the cast
        // throws.
        adapter.mSparseBooleanArray.put(buttonView.tag as Int, isChecked)
    }
}
