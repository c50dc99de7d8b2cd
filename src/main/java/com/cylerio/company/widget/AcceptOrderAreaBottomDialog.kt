/*
 * Bottom sheet that lets the user pick service areas from a list passed in arguments and hands the
 * checked ones to a caller-set callback. newInstance stores the list in the arguments bundle.
 * onCreate reads it back and builds the adapter, and onViewCreated then gives the adapter a
 * mutable copy and wires tag taps and the confirm button. Taps toggle checks on the adapter's own
 * items and keep the area with id 0 exclusive of all others.
 */
package com.cylerio.company.widget

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.jetbrains.anko.bundleOf
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.AcceptOrderNumBaseData
import com.cylerio.company.widget.hzcopy.flowtaglayout.FlowTagLayout
import unnamed.AreaAdapter
import unnamed.FlowTagItemClickListener

class AcceptOrderAreaBottomDialog : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(areaList: List<AcceptOrderNumBaseData.Area>): AcceptOrderAreaBottomDialog {
            return AcceptOrderAreaBottomDialog().apply {
                arguments = bundleOf(
                    "areaList" to areaList
                )
            }
        }
    }

    private var areas: List<AcceptOrderNumBaseData.Area>? = null

    private var adapter: AreaAdapter? = null

    /**
     * Defaults to a no-op, so confirm does nothing until setConfirmListener is called.
     */
    private var confirmListener: (List<AcceptOrderNumBaseData.Area>) -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read back under the same key newInstance wrote; stays null when arguments are missing.
        this.areas = arguments?.getParcelableArrayList("areaList")
        this.adapter = AreaAdapter()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_accept_service_area, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_accept_service_city).text =
            App.instance.user?.site_name ?: ""


        view.findViewById<FlowTagLayout>(R.id.ftl_area_list).apply {
            setAdapter(this@AcceptOrderAreaBottomDialog.adapter)
            // An empty list is used when no areas arrived, so the adapter never receives null.
            this@AcceptOrderAreaBottomDialog.adapter?.setData(areas?.toMutableList() ?: arrayListOf())
        }

        view.findViewById<FlowTagLayout>(R.id.ftl_area_list)
            .setOnTagClickListener(object : FlowTagItemClickListener {
                override fun onTagClick(parent: FlowTagLayout?, view: View?, pos: Int) {
                    adapter?.areas?.let { areas ->
                        val area = areas[pos]
                        // Example: with areas 0, 5 and 7 where 5 and 7 are checked, tapping 0
                        // checks it and unchecks 5 and 7. Tapping 5 afterwards checks 5 and
                        // unchecks 0. Unchecking a tag never changes the others.
                        area.isCheck = !area.isCheck
                        // the area with id 0 and the other areas exclude each other
                        if (area.areaId == 0) {
                            if (area.isCheck) {
                                areas.filter { it.areaId != 0 }.forEach {
                                    it.isCheck = false
                                }
                            }
                        } else {
                            if (area.isCheck) {
                                areas.find { it.areaId == 0 }?.isCheck = false
                            }
                        }
                        // Redraw all tags, since one tap can change several check states.
                        adapter?.notifyDataSetChanged()
                    }
                }
            })



        view.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Reads the adapter's items, which the taps mutated. An empty list is still passed
            // when nothing is checked, and the sheet is not dismissed here.
            adapter?.areas?.let { areas ->
                areas.filter { it.isCheck }.let { areaList ->

                    confirmListener(areaList)
                }
            }

        }

    }

    fun setConfirmListener(func: (List<AcceptOrderNumBaseData.Area>) -> Unit) {
        confirmListener = func
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
