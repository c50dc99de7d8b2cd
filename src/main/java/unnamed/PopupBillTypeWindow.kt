/*
 * Shows a full-screen popup grid of bill types. Tapping an item makes it the only checked type,
 * refreshes the adapter, reports the index through onItemSelected and closes the popup. The close
 * icon and the rl_1 view also close it. On Android 7.0 and later, showAsDropDown first sizes the
 * popup to fill the space below the anchor.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.company.R
import com.cylerio.company.model.bean.WalletBillType

class PopupBillTypeWindow(private val context: Context?) : PopupWindow(-1, -1) {
    private var gridView: GridView? = null
    private val adapter: WalletTypeAdapter by lazy { WalletTypeAdapter() }
    /**
     * A no-op by default; the caller assigns it to receive the chosen grid position.
     */
    var onItemSelected: (y: Int) -> Unit = {}

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_popu_bill_type, null)
        gridView = view.findViewById<GridView>(R.id.grid_view_drop_down)
        val closeImg = view.findViewById<ImageView>(R.id.img_close)
        closeImg.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                dismiss()
            }
        })
        contentView = view
        isOutsideTouchable = false

        val rl1 = view.findViewById<RelativeLayout>(R.id.rl_1)
        rl1.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                dismiss()
            }
        })

        gridView?.adapter = adapter
        gridView?.onItemClickListener = object : AdapterView.OnItemClickListener {
            @Instrumented
            override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                VdsAgent.onItemClick(this, parent, itemView, position, id)
                val types = adapter.types
                // Clearing every flag first leaves exactly one checked item, and the changed items
                // go back to the adapter as a new list.
                types.forEach { it.isCheck = false }
                types[position].isCheck = true
                adapter.setData(types.toList())
                onItemSelected(position)
                dismiss()
            }
        }
    }

    fun updateBillTypes(data: List<WalletBillType>) {
        // An empty list is ignored, so the previously shown types stay.
        if (!data.isEmpty()) {
            adapter.setData(data)
        }
    }

    override fun showAsDropDown(anchor: View) {
        // 7.0及以上：高度取锚点下方到屏幕底部的距离
        if (Build.VERSION.SDK_INT >= 24) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            // For example, a 1920px-tall screen with the anchor ending at 300px gives a
            // 1620px-tall popup.
            val h = anchor.resources.displayMetrics.heightPixels - rect.bottom
            height = h
        }
        super.showAsDropDown(anchor)
        VdsAgent.showAsDropDown(this, anchor)
    }
}
