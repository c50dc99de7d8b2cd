/*
 * Shows a dialog for one purchased advert fee item in one of two modes, with the item and the mode
 * passed as arguments built by newInstance. onCreate reads the item and the mode. onViewCreated
 * sizes the title and the list area, fills in the date and the amount summary, and then picks a
 * path. In record mode it calls loadRecords to fetch the item's consumption records into
 * BuyRecordAdapter. Otherwise it shows the item's allot_fee_conf entries through AllotFeeAdapter
 * without a network call. The DataLoadingLayout, typeTv, bottomLayout and RecyclerView
 * visibilities are switched together, so either the list with its heading shows or the bottom and
 * empty state shows.
 */
package com.cylerio.company.widget

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.R
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.AdvertFeeItem
import com.cylerio.company.model.bean.AdvertFeeRecord
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback
import unnamed.BuyRecordAdapter
import unnamed.AllotFeeAdapter
import unnamed.DensityUtils
import org.jetbrains.anko.bundleOf
import unnamed.formatDate
import unnamed.getScreenWidth

class AdvertBuyRecordDialog : DialogFragment() {

    /**
     * Item read from the "mDatil" argument; when it is null the date stays blank and records are
     * requested with id "0".
     */
    private var feeItem: AdvertFeeItem? = null
    /**
     * Last non-empty record list from a successful response; it is the source of mAdapter's data.
     */
    private var records: List<AdvertFeeRecord>? = null
    /**
     * Pixel height shared by the loading layout and, in record mode, the RecyclerView; it is
     * computed in onViewCreated before either view is sized.
     */
    private var listHeight: Int = 0
    private val mAdapter by lazy {
        BuyRecordAdapter()
    }

    private val mHouseAdapter by lazy {
        AllotFeeAdapter()
    }

    /**
     * True shows fetched consumption records, false shows the item's allot_fee_conf entries; it
     * defaults to true when the argument is absent.
     */
    private var isRecord: Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialog)

        // These keys must match the ones written by newInstance, spelling included, or the values
        // fall back to null and true.
        feeItem = arguments?.getParcelable("mDatil")
        isRecord = arguments?.getBoolean("isRecoed") ?: true


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_advert_buy_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
            dismiss()
        }

        val titleLp = view.findViewById<RelativeLayout>(R.id.titleLayout).layoutParams
        // The title spans the screen width minus 60dp, e.g. 1080px - 180px = 900px at density 3.
        titleLp.width = requireActivity().getScreenWidth() - DensityUtils.dp2px(requireActivity(), 60)
        view.findViewById<RelativeLayout>(R.id.titleLayout).layoutParams = titleLp

        val infoT = view.findViewById<TextView>(R.id.infoTv)

        val paint: TextPaint = infoT.paint
        val fontMetrics = paint.fontMetricsInt
        // Height is three text lines plus 40dp, then tripled with 1px between copies. Example:
        // ascent -30 and descent 8 give 38; 38*3 + 120 = 234; (234+1)*3 - 1 = 704px.
        listHeight = (fontMetrics.descent - fontMetrics.ascent) * 3 + DensityUtils.dp2px(requireActivity(), 40)
        listHeight = (listHeight + 1) * 3 - 1

        val lp = view.findViewById<DataLoadingLayout>(R.id.dataLoadingLayout).layoutParams
        lp.height = listHeight
        view.findViewById<DataLoadingLayout>(R.id.dataLoadingLayout).layoutParams = lp
        // The layout starts in the success state, so house-fee mode shows no spinner; record mode
        // switches it to loading in loadRecords.
        view.findViewById<DataLoadingLayout>(R.id.dataLoadingLayout).showDataLoadSuccess()

        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)

        view.findViewById<TextView>(R.id.dateTv).text = feeItem?.run {
            add_time.formatDate()
        }

        // Builds the summary from the recharge and bonus amounts. Only amounts above zero are
        // added, with a full-width semicolon between them, and a null item or two zero amounts
        // leave the text empty. Each !! is reached only after its > 0 check passed, so feeItem is
        // non-null there.
        val builder = StringBuilder()
        if ((feeItem?.amount ?: 0) > 0) {
            if (builder.isNotEmpty()) {
                builder.append("；")
            }
            builder.append("充值：${feeItem!!.amount.formatF2YClearZero()}元")
        }
        if ((feeItem?.activity_amount ?: 0) > 0) {
            if (builder.isNotEmpty()) {
                builder.append("；")
            }
            builder.append("赠送：${feeItem!!.activity_amount.formatF2YClearZero()}元")
        }
        view.findViewById<TextView>(R.id.infoTv).text = builder.toString()

        if (isRecord) {
            view.findViewById<TextView>(R.id.typeTv).text = "消费记录:"
            view.findViewById<LinearLayout>(R.id.houseTypeLayout).visibility = View.GONE
            // The list stays hidden until loadRecords gets a non-empty result.
            view.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            val lp = view.findViewById<RecyclerView>(R.id.recyclerView).layoutParams
            lp.height = listHeight
            view.findViewById<RecyclerView>(R.id.recyclerView).layoutParams = lp
            view.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

            // This must run after the view exists, because loadRecords dereferences view with !!.
            loadRecords()
        } else {

            view.findViewById<TextView>(R.id.typeTv).text = "房型扣费单价:"

            // 房型扣费单价
            if ((feeItem?.allot_fee_conf?.size ?: 0) > 0) {
                // A non-empty conf list shows the heading and the list and hides the bottom text.
                // A null or empty list hides both and shows the failure message in the loading
                // layout.
                view.findViewById<LinearLayout>(R.id.houseTypeLayout).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.typeTv).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.bottomLayout).visibility = View.GONE
                view.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                view.findViewById<RecyclerView>(R.id.recyclerView).adapter = mHouseAdapter
                mHouseAdapter.data = feeItem?.allot_fee_conf
            } else {
                view.findViewById<TextView>(R.id.typeTv).visibility = View.GONE
                view.findViewById<TextView>(R.id.bottomLayout).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.houseTypeLayout).visibility = View.GONE
                view.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                view.findViewById<DataLoadingLayout>(R.id.dataLoadingLayout).showDataLoadFailed("暂无房型扣费单价记录")
            }

        }

    }

    private fun loadRecords() {
        // Shows the loading state, then requests the records for the item's id, or for "0" when
        // there is no item.
        view!!.findViewById<DataLoadingLayout>(R.id.dataLoadingLayout).showDataLoading()
        ApiHelper.api.getAdvertFeeRecordList(feeItem?.id ?: "0", object : ApiCallback<BaseListResult<AdvertFeeRecord>> {
            override fun onSucceed(result: BaseListResult<AdvertFeeRecord>) {
                // The response can arrive after the view was destroyed; returning here keeps the
                // !! lookups below from throwing.
                if (view == null) return
                // Success needs both the success flag and at least one entry; a successful
                // response with an empty or null list takes the empty-view branch.
                if (result.isSuccess && result.data?.list?.size ?: 0 > 0) {
                    view!!.findViewById<DataLoadingLayout>(R.id.dataLoadingLayout).showDataLoadSuccess()

                    view!!.findViewById<TextView>(R.id.typeTv).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.bottomLayout).visibility = View.GONE
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

                    records = result.data?.list
                    // The adapter receives a new mutable list built from the records.
                    mAdapter.data = records?.toMutableList()
                } else {
                    view!!.findViewById<DataLoadingLayout>(R.id.dataLoadingLayout)
                        .showDataEmptyView(R.string.no_buy_record, Color.parseColor("#333333"))

                    view!!.findViewById<TextView>(R.id.typeTv).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.bottomLayout).visibility = View.VISIBLE
                }
            }

            // A failure shows the server message and the same bottom layout as the empty case.
            override fun onFail(code: Int, msg: String) {
                if (view == null) return
                view!!.findViewById<DataLoadingLayout>(R.id.dataLoadingLayout).showDataLoadFailed(msg)

                view!!.findViewById<TextView>(R.id.typeTv).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.bottomLayout).visibility = View.VISIBLE
            }

        })

    }

    companion object {

        /**
         * @param isRecord:   true：消费记录，false：房型扣费单价
         * @param mDatil: 已购内容
         *
         */
        fun newInstance(isRecord: Boolean, mDatil: AdvertFeeItem): AdvertBuyRecordDialog {
            // Stores the mode and the item under the keys that onCreate reads back.
            return AdvertBuyRecordDialog().apply {
                arguments = bundleOf("isRecoed" to isRecord, "mDatil" to mDatil)
            }
        }
    }
}
