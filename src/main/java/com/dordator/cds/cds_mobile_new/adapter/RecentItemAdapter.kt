/*
 * Shows the items list in a RecyclerView. Each row is inflated from report_row and filled by
 * RecentViewHolder. Every holder gets the same isUploading check.
 */
package com.dordator.cds.cds_mobile_new.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dordator.cds.cds_mobile_new.R
import com.dordator.cds.cds_mobile_new.model.ReportPlan

/**
 * The device list: each RecentUI in report_row, shown by RecentViewHolder.
 */
class RecentItemAdapter(private val isUploading: (ReportPlan) -> Boolean) : RecyclerView.Adapter<RecentViewHolder>() {

    val items = mutableListOf<RecentUI>()

    /**
     * Both changes redraw the whole list.
     */
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends, so callers clear first to replace the list.
     */
    fun addAll(list: List<RecentUI>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.report_row, parent, false)
        return RecentViewHolder(view, isUploading)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecentViewHolder, position: Int) {
        holder.bindData(items[position])
    }
}
