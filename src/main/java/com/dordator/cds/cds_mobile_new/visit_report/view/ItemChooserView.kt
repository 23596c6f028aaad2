/*
 * A visit-report form section in which the user answers found or not found with a radio group,
 * then ticks entries in a main checklist and a sub-checklist, optionally adding photos. Both lists
 * use the same adapter type over ItemChoose objects. View holders write checkbox and text changes
 * straight into those objects, so the adapters' item lists are the state that validate and the
 * getters read back. Changing the radio choice runs updateUI, which shows or hides the lists and
 * tells the toggle listener. Callers fill it with addData and addSubData, then setGroupId and, if
 * needed, enablePhotoChooser, before reading results.
 */
package com.dordator.cds.cds_mobile_new.visit_report.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.binaryfork.spanny.Spanny
import com.dordator.cds.cds_mobile_new.AppCode.ProcessingImage
import com.dordator.cds.cds_mobile_new.R
import com.dordator.cds.cds_mobile_new.model.Stationery
import com.dordator.cds.cds_mobile_new.model.StationeryImage
import com.dordator.cds.cds_mobile_new.model.StoreStationery
import com.dordator.cds.cds_mobile_new.utils.DateUtils
import com.dordator.cds.cds_mobile_new.utils.ImageUtils

import java.io.File

/**
 * Uses the two-argument constructor so the view can be inflated from XML layouts.
 */
class ItemChooserView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Backs the main checklist; validateMainChooser and getSelectedItems read its items list
     * directly.
     */
    private val adapter = ItemChooserAdapter()
    private val subAdapter = ItemChooserAdapter()
    private val pros = ProcessingImage()
    private val dateUtils = DateUtils()
    private var onToggleChangeListener: ((Boolean) -> Unit)? = null
    /**
     * Stamped into every Stationery, StoreStationery and StationeryImage the getters build; stays
     * 0 unless setGroupId is called first.
     */
    private var groupId: Int = 0

    init {
        // Attaches the inflated layout to this FrameLayout, so every later findViewById searches
        // it.
        LayoutInflater.from(context).inflate(R.layout.fragment_report_chooser, this, true)
        initView()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<RecyclerView>(R.id.subMenuRecyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.subMenuRecyclerView).adapter = subAdapter

        // The listener ignores its arguments; updateUI re-reads the checked id itself.
        findViewById<RadioGroup>(R.id.foundRadioGroup).setOnCheckedChangeListener { group, checkId ->
            updateUI()
        }
    }

    fun refresh() {
        // The photo chooser exists only after enablePhotoChooser inflates the stub, hence the safe
        // call here and elsewhere.
        findViewById<PhotoChooserView>(R.id.photoChooserView)?.refresh()
    }

    fun validate(): Boolean {
        // With nothing checked, checkedRadioButtonId is -1 and falls to else, so an unanswered
        // section fails validation.
        when(findViewById<RadioGroup>(R.id.foundRadioGroup).checkedRadioButtonId) {
            R.id.foundRadioButton -> {
                if (!validateMainChooser() || !validateSubChooser()) {
                    return false
                }

                // Comparing with false lets a missing photo chooser pass, because a null result is
                // not false.
                if (findViewById<PhotoChooserView>(R.id.photoChooserView)?.validate() == false) {
                    return false
                }
            }
            R.id.notFoundRadioButton -> return true
            else -> return false
        }
        return true
    }

    /**
     * At least one main entry must be checked, so an empty list fails.
     */
    private fun validateMainChooser(): Boolean = adapter.items.any { it.selected }

    // Valid when a regular item is picked and no "other" entry is, or when every "other" entry is picked and filled in
    private fun validateSubChooser(): Boolean {
        val items = subAdapter.items
        // Example: regular entry A checked and "other" entry O unchecked passes here; if O is
        // checked too, control falls to the next check, which also needs O's text to be non-empty.
        if (items.filter { !it.isOther }.any { it.selected } && !items.filter { it.isOther }.any { it.selected }) {
            return true
        }
        // With no "other" entries, any() is false, so an empty sub list, or one with nothing
        // checked, is invalid.
        return items.any { it.isOther } && items.filter { it.isOther }.all { it.selected && it.other.isNotEmpty() }
    }

    fun setGroupId(groupId: Int) {
        this.groupId = groupId
    }

    /**
     * Returns selections only while found is chosen; not found or no answer yields an empty list,
     * even if boxes were left checked.
     */
    fun getSelectedItems() = when(findViewById<RadioGroup>(R.id.foundRadioGroup).checkedRadioButtonId) {
        R.id.foundRadioButton -> adapter.items.filter { it.selected }
                .map { item -> Stationery(groupId, item.value) }
        else -> emptyList()
    }

    /**
     * The other text is copied as is; for regular entries it stays the empty default unless set
     * when the entry was added.
     */
    fun getSubSelectedItems() = when(findViewById<RadioGroup>(R.id.foundRadioGroup).checkedRadioButtonId) {
        R.id.foundRadioButton -> subAdapter.items.filter { it.selected }
                .map { item -> StoreStationery(groupId, item.value, item.other) }
        else -> emptyList()
    }

    fun getPhotoSelectedItems() = when(findViewById<RadioGroup>(R.id.foundRadioGroup).checkedRadioButtonId) {
        R.id.foundRadioButton -> findViewById<PhotoChooserView>(R.id.photoChooserView)?.getSelectedItems()?.map { item ->
            val exif = pros.GetExif(item)
            // Carries the encoded file contents, while getPhotoPathSelectedItems passes the file
            // path itself in the same position.
            StationeryImage(groupId,
                    ImageUtils.encode(File(item)), exif[0], exif[1], dateUtils.parse(exif[2])) } ?: emptyList()
        else -> emptyList()
    }

    fun getPhotoPathSelectedItems() = when(findViewById<RadioGroup>(R.id.foundRadioGroup).checkedRadioButtonId) {
        R.id.foundRadioButton -> findViewById<PhotoChooserView>(R.id.photoChooserView)?.getSelectedItems()?.map { item ->
            val exif = pros.GetExif(item)
            StationeryImage(groupId,
                    item, exif[0], exif[1], dateUtils.parse(exif[2])) } ?: emptyList()
        else -> emptyList()
    }

    /**
     * updateUI calls this with true for found and false for not found; only one listener is kept,
     * so a new one replaces the old.
     */
    fun setOnToggleChangeListener(listener: (Boolean) -> Unit) {
        this.onToggleChangeListener = listener
    }

    fun addData(item: ItemChoose) {
        // Each add makes the adapter rebind its whole list.
        adapter.add(item)
    }

    fun addSubData(item: ItemChoose) {
        subAdapter.add(item)
    }

    fun setTitle(title: String) {
        // Adds a red asterisk after the title to mark the section as required.
        findViewById<TextView>(R.id.titleTextView).text = Spanny(title)
                .append("*", ForegroundColorSpan(Color.RED))
    }

    fun setDescription(description: String) {
        findViewById<TextView>(R.id.descriptionTextView).text = description
    }

    fun setSubDescription(description: String) {
        findViewById<TextView>(R.id.subDescriptionTextView).text = description
    }

    fun enablePhotoChooser() {
        // A ViewStub can be inflated only once, because it removes itself from the hierarchy, so a
        // second call fails.
        findViewById<ViewStub>(R.id.photoStubView).inflate()
    }

    private fun updateUI() {
        when (findViewById<RadioGroup>(R.id.foundRadioGroup).checkedRadioButtonId) {
            R.id.foundRadioButton -> {
                // Only this handler sets found, so it stays null until a radio button is
                // checked.
                found = true
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                findViewById<PhotoChooserView>(R.id.photoChooserView)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.descriptionTextView).apply {
                    // The main description shows only if text was set, while the sub description
                    // below is shown even when empty.
                    visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
                }

                findViewById<TextView>(R.id.subDescriptionTextView).apply {
                    visibility = View.VISIBLE
                }

                findViewById<RecyclerView>(R.id.subMenuRecyclerView).apply {
                    visibility = View.VISIBLE
                    invalidate()
                }
                onToggleChangeListener?.invoke(true)
            }
            R.id.notFoundRadioButton -> {
                found = false
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                findViewById<PhotoChooserView>(R.id.photoChooserView)?.visibility = View.GONE
                findViewById<TextView>(R.id.descriptionTextView).visibility = View.GONE
                findViewById<TextView>(R.id.subDescriptionTextView).visibility = View.GONE
                findViewById<RecyclerView>(R.id.subMenuRecyclerView).visibility = View.GONE
                onToggleChangeListener?.invoke(false)
            }
        }
    }

    /**
     * Null means the user has not answered yet; only this class can change it.
     */
    var found: Boolean? = null
        private set

    private abstract class ItemChooserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        abstract fun bindData(item: ItemChoose)
    }

    private class ItemChooseViewHolder(itemView: View) : ItemChooserViewHolder(itemView) {

        /**
         * Holders are recycled, so bindData rebinds this to a new ItemChoose, and the checkbox
         * listener writes into whichever entry is currently bound.
         */
        private var chooser: ItemChoose? = null

        init {
            itemView.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, isChecked ->
                chooser?.selected = isChecked
            }
        }

        override fun bindData(item: ItemChoose) {
            // Must come before setting isChecked: the change listener fires on that set and writes
            // into chooser, so this order makes it write the new entry's own value back rather
            // than touching the previous entry.
            chooser = item
            itemView.findViewById<CheckBox>(R.id.checkbox).apply {
                text = item.label
                isChecked = item.selected
            }
        }
    }

    private class ItemChooseOtherViewHolder(itemView: View) : ItemChooserViewHolder(itemView), TextWatcher {

        private var chooser: ItemChoose? = null

        init {
            itemView.findViewById<CheckBox>(R.id.otherCheckbox).setOnCheckedChangeListener { _, isChecked ->
                chooser?.selected = isChecked
                // The text field can be edited only while its checkbox is checked.
                itemView.findViewById<EditText>(R.id.otherView).isEnabled = isChecked
            }

            itemView.findViewById<EditText>(R.id.otherView).addTextChangedListener(this)
        }

        override fun bindData(item: ItemChoose) {
            chooser = item
            itemView.findViewById<CheckBox>(R.id.otherCheckbox).apply {
                text = item.label
                isChecked = item.selected
            }
            itemView.findViewById<EditText>(R.id.otherView).apply {
                // setText triggers afterTextChanged, which copies the same text into the
                // just-bound entry; this also relies on chooser being set first.
                setText(item.other)
            }
        }

        override fun afterTextChanged(s: Editable?) {
            // Reads the EditText's current text instead of using s; both hold the same content
            // here.
            chooser?.other = itemView.findViewById<EditText>(R.id.otherView).text.toString()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private class ItemChooserAdapter : RecyclerView.Adapter<ItemChooserViewHolder>() {

        companion object {
            /**
             * View type codes that getItemViewType returns and onCreateViewHolder matches to a
             * layout.
             */
            const val CHOOSER = 1
            const val OTHER = 2
        }

        /**
         * Public so the outer view can read the selection state that the holders write into these
         * objects.
         */
        val items = ArrayList<ItemChoose>()

        fun add(item: ItemChoose) {
            items.add(item)
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int {
            return if (items[position].isOther) {
                OTHER
            } else {
                CHOOSER
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemChooserViewHolder {
            // Only the two codes from getItemViewType can arrive, so any other value throws
            // IllegalArgumentException.
            return when (viewType) {
                CHOOSER -> ItemChooseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_item_chooser, parent, false) )
                OTHER -> ItemChooseOtherViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_item_other_chooser, parent, false))
                else -> throw IllegalArgumentException()
            }
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ItemChooserViewHolder, position: Int) {
            holder.bindData(items[position])
        }
    }

    /**
     * selected and other are the mutable fields the view holders edit; value is the id placed into
     * the result objects, and label is the checkbox text.
     */
    data class ItemChoose(val value: Int,
                          val label: String,
                          val isOther: Boolean = false,
                          var other: String = "",
                          var selected: Boolean = false)
}
