/*
 * Shows a list of diary entries, each with a date, text, a count text and a nested list of images.
 * A year label appears only on the first entry of each year. setDiaries replaces the whole list
 * and refreshes every row. The inner view holder reads the adapter's diaries and clickListener
 * directly, so its year check compares each row with the row above it. Image taps from a nested
 * DiaryImageAdapter are forwarded as a pair of row and image positions.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cylerio.company.R
import com.cylerio.company.model.bean.DiaryDetail
import com.cylerio.company.model.bean.DiaryImg
import kotlinx.android.synthetic.main.item_diary_detail_step.view.*

class DiaryDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // This list backs both getItemCount and the holders' year check. Replacing it through
    // setDiaries notifies the list of the change.
    val diaries = mutableListOf<DiaryDetail>()

    var clickListener: (Int, Int) -> Unit = { _, _ -> }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder is the only place this adapter creates
        // holders.
        bindItemViewHolder(holder as DiaryViewHolder , position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun setDiaries(value: List<DiaryDetail>) {
        diaries.clear()
        diaries.addAll(value)
        notifyDataSetChanged()
    }

    override fun getItemCount() = diaries.size

    fun createItemViewHolder(parent: ViewGroup, viewType: Int) = DiaryViewHolder (
        LayoutInflater.from(parent.context).inflate(R.layout.item_diary_detail_step, parent, false)
    )

    fun bindItemViewHolder(holder: DiaryViewHolder, position: Int) {
        holder.bindDetail(diaries[position])
    }

    inner class DiaryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        lateinit var adapter: DiaryImageAdapter

        fun bindDetail(item: DiaryDetail) {
            with(itemView) {
                tvYear.text = item.getYear()
                tvMAndDay.text = item.getDayAndM()
                diaryContent.text = item.content
                tvDiarySortNum.text = item.add_count_txt
                setImages(item.imgs)
                // A year is labelled only where it differs from the previous row, so entries of
                // the same year must sit next to each other to share one label.
                val isFirstOfYear = isFirstOfYear(adapterPosition)
                setYearVisible(isFirstOfYear)
            }
        }

        /**
         * Row 0 always starts a year. For later rows, year A followed by year B gives true for the
         * B row, while two rows of year A give false.
         */
        private fun isFirstOfYear(position: Int): Boolean {
            return if (position == 0) true
            else diaries[position].getYear() != diaries[position - 1].getYear()
        }

        private fun setYearVisible(visible: Boolean) {
            itemView.tvYear.visibility =
                    if (visible) {
                        if (adapterPosition != 0) {
                            // Year labels below the first row get a bottom padding computed by
                            // DensityUtils.dp2px for 12.
                            itemView.tvYear.setPadding(0, 0, 0, DensityUtils.dp2px(itemView.context, 12))
                        }
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
        }

        private fun setImages(list: List<DiaryImg>) {
            // A new image adapter is created on each bind, so a recycled row never keeps the
            // previous entry's images.
            adapter = DiaryImageAdapter()
            itemView.diaryImageListView.setAdapter(adapter)
            adapter.setImages(list)
            // The lambda reads adapterPosition at tap time, so it reports the row's current
            // position.
            adapter.imageClickListener = { position -> clickListener(adapterPosition, position) }
        }
    }
}
