package com.dordator.cds.cds_mobile_new

import android.content.Context
import android.widget.ArrayAdapter

/**
 * The map apps a company's location can be opened with, one name a row.
 */
class MapListAdapter(context: Context) : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
