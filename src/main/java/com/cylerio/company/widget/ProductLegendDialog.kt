/*
 * A bottom sheet that lists ProductActive items through LegendAdapter in a vertical RecyclerView.
 * show stores the list in the fragment arguments under LEGEND_LIST. onCreate reads it back into
 * legendList, falling back to an empty list, and onViewCreated hands a mutable copy to the
 * adapter. Because the list travels through the arguments, it is available again when the fragment
 * is recreated.
 */
package com.cylerio.company.widget

import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import org.jetbrains.anko.bundleOf

import com.cylerio.company.R
import com.cylerio.company.model.bean.ProductActive

import kotlinx.android.synthetic.main.layout_dialog_product_legend.*

import unnamed.LegendAdapter

import kotlin.jvm.JvmStatic

class ProductLegendDialog : BottomSheetDialogFragment() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    // Read in onCreate so the list is ready before onViewCreated; missing arguments or a missing
    // key yield an empty list.
    legendList = arguments?.getParcelableArrayList<ProductActive>(
      LEGEND_LIST
    ) ?: emptyList()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.layout_dialog_product_legend, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    legendRecyclerView.layoutManager =
      LinearLayoutManager(activity)
    val adapter = LegendAdapter()
    legendRecyclerView.adapter = adapter
    // toMutableList hands the adapter its own copy, so changes the adapter makes do not touch
    // legendList.
    adapter.data = legendList.toMutableList();
    close
      .setOnClickListener { dismiss() }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return super.onCreateDialog(savedInstanceState)
  }

  private var legendList = emptyList<ProductActive>()

  companion object {

    @JvmStatic
    fun show(fm: FragmentManager, list: List<ProductActive>) {
        val dialog = ProductLegendDialog()
        // Keeping the list in the arguments rather than in a field lets it be restored when the
        // system recreates the fragment.
        dialog.arguments = bundleOf(
            LEGEND_LIST to list
        )
        dialog.show(fm,"legendDialog")
    }

    // The one key that both show and onCreate use.
    private const val LEGEND_LIST = "legendList"
  }
}
