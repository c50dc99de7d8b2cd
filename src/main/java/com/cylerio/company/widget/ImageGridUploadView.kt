/*
 * Shows a grid of images and uploads each one in turn through CosSdkHelper, tracking the progress
 * of each. Callers add image sources with addDatas or the datas setter. Both wrap each source in
 * an UploadItem held in beanList and then call uploadAt(0). uploadAt walks the list, uploads the
 * first item not yet done, and moves on from that upload's callback. Each upload is tagged with a
 * key in remark, so its callbacks can find the item again after earlier items are removed. Results
 * are read back through getUrls and getUrl, and isUploading tells whether every item has finished.
 */
package com.cylerio.company.widget

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import com.cylerio.baselib.helper.CosSdkHelper
import unnamed.DensityUtils
import unnamed.ImageGridAdapter
import unnamed.UploadItem

class ImageGridUploadView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var mAdapter = ImageGridAdapter()
    lateinit var lm: GridLayoutManager
    /**
     * Set true when an upload starts and false when one ends or when isUploading finds every item
     * done; isUploading recomputes it instead of reading it.
     */
    var uploading = false

    /**
     * The setter appends rather than replaces: new sources go into beanList through setBeanList,
     * which also starts uploading, and into the existing backing list, so assigning two sources to
     * a view holding three leaves five.
     */
    var datas: MutableList<String> = arrayListOf()
        get() {
            return field
        }
        set(value) {
            setBeanList(value.map { url -> UploadItem().also { it.imageUrl = url } }.toMutableList())
            field.addAll(value)
        }

    /**
     * Grows and shrinks in step with datas in addDatas, the datas setter and the remove handler,
     * so a position refers to the same image in both lists.
     */
    private var beanList = arrayListOf<UploadItem>()//封装传递进来的imageUrl

    /**
     * Returns true as soon as any item has a status other than 2, which only onSuccess sets, so
     * waiting, running and failed items all count; an empty list gives false.
     */
    fun isUploading(): Boolean {
        beanList.forEach {
            if (it.status != 2) {
                uploading = true
                return true
            }
        }

        uploading = false
        return false
    }

    /**
     * 获取剩余可用数量
     */
    fun getRemainingCount(): Int {
        // Example: maxSize 9 with 4 items gives 5.
        return maxSize - beanList.size
    }

    var maxSize = 9
        get() {
            return field
        }
        set(value) {
            // The adapter gets the limit too, and the full refresh lets it redraw with the new
            // count.
            mAdapter.maxCount = value
            field = value
            mAdapter.notifyDataSetChanged()
        }

    fun setSpanCount(num: Int) {
        // lm is assigned in init, so this can be called right after construction.
        lm.spanCount = num
    }

    init {
        lm = GridLayoutManager(context, 3)
        layoutManager = lm
        adapter = mAdapter

        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                // Indexed assignment on Rect calls set(left, top, right, bottom), so every item
                // gets a 2 dp margin on all four sides.
                outRect[DensityUtils.dp2px(context, 2), DensityUtils.dp2px(context, 2), DensityUtils.dp2px(context, 2)] =
                        DensityUtils.dp2px(context, 2)
            }
        })
        isNestedScrollingEnabled = false

        // Removes the clicked position from both lists, rebinds the adapter and then passes the
        // position to onCloseClickListener; an upload still running for that item then finds no
        // match in indexOfPath.
        mAdapter.onImageClick = {
            datas.removeAt(it)
            beanList.removeAt(it)
            mAdapter.setImages(beanList)
            this.onCloseClickListener.invoke(it)
        }
        // Uploads only this item again, without continuing the chain; uploadAt skips it if it
        // already has a localPath or status 1.
        mAdapter.onDeleteClick = {
            uploadAt(it, true)
        }
    }

    fun addDatas(datas: List<String>) {
        this.datas.addAll(datas)
        // Only the new sources are wrapped and appended; uploadAt(0) then skips items already
        // uploaded or running, so earlier items are not sent twice.
        val uploadItems = datas.map { url -> UploadItem().also { it.imageUrl = url } }.toMutableList()
        beanList.addAll(uploadItems)
        mAdapter.setImages(beanList)
        uploadAt(0)
    }

    /**
     * 获取（上传后，如果上传失败，则路径为空）
     */
    fun getUrls(): List<String> {
        // localPath holds the URL passed to onSuccess, so items not yet uploaded or failed give
        // empty strings at their positions.
        return beanList.map {
            it.localPath
        }.toMutableList()
    }

    fun getUrl(index: Int = 0): String {
        // An index past the end gives an empty string instead of throwing.
        return if (beanList.size > index) {
            beanList[index].localPath
        } else {
            ""
        }
    }

    var onCloseClickListener: (Int) -> Unit = {}

    private fun setBeanList(list: List<UploadItem>) {
        beanList.addAll(list)
        mAdapter.setImages(beanList)
        mAdapter.notifyDataSetChanged()
        uploadAt(0)
    }

    private fun indexOfPath(path: String): Int {
        // Finds an upload's current position by the key stored in remark with a linear scan,
        // returning -1 once the item has been removed.
        beanList.forEachIndexed { index, uploadItem ->
            if (uploadItem.remark == path) {
                return index
            }
        }

        return -1
    }

    /**
     * 从index开始依次上传未上传的图片，isSingle为true时只上传这一张
     */
    private fun uploadAt(index: Int, isSingle: Boolean = false) {
        // Past the end of the list the chain stops.
        if (index < beanList.size) {
            // An item is uploaded only when it has a source, has no uploaded URL yet and is not in
            // progress (status 1); otherwise the next index is tried.
            if (beanList[index].imageUrl
                            .isNotEmpty() && beanList[index].localPath.isEmpty() && beanList[index].status != 1
            ) {
                // The key joins the source and its starting position, e.g. "a.jpg" at index 2
                // gives "a.jpg2", so the same image added at two positions gets two keys.
                val path = beanList[index].imageUrl + index
                beanList[index].remark = path
                CosSdkHelper.uploadImage(beanList[index].imageUrl,
                        object : CosSdkHelper.OnUploadListener {
                            override fun onFail(msg: String) {
                                val i = indexOfPath(path)
                                // The item was removed during the upload, so the grid is
                                // refreshed and the chain goes on from the start.
                                if (i == -1) {
                                    mAdapter.notifyDataSetChanged()
                                    if (!isSingle) {
                                        uploadAt(0)
                                    }
                                } else {
                                    // Status 3 marks the failure; the chain moves past it without
                                    // retrying, and a retry comes only from onDeleteClick.
                                    beanList[i].status = 3
                                    adapter?.notifyItemChanged(i)
                                    if (!isSingle) {
                                        uploadAt(i + 1)
                                    }
                                }
                                uploading = false
                            }

                            override fun onProgress(count: Long, total: Long) {
                                val index = indexOfPath(path)
                                // A removed item only triggers a full refresh; no item state
                                // changes.
                                if (index == -1) {
                                    mAdapter.notifyDataSetChanged()
                                } else {
                                    beanList[index].status = 1
                                    // Integer percentage, e.g. 512 of 2048 gives 51200 / 2048 =
                                    // 25.
                                    val progress = (count * 100 / total).toInt()
                                    beanList[index].progress = progress
                                    adapter?.notifyItemChanged(index)
                                }
                            }

                            override fun onSuccess(url: String) {
                                val index = indexOfPath(path)
                                if (index == -1) {
                                    mAdapter.notifyDataSetChanged()
                                    if (!isSingle) {
                                        uploadAt(0)
                                    }
                                } else {
                                    // Status 2 with the returned URL in localPath marks the item
                                    // done, which makes uploadAt skip it and getUrls report it.
                                    beanList[index].status = 2
                                    beanList[index].localPath = url
                                    adapter?.notifyItemChanged(index)
                                    if (!isSingle) {
                                        uploadAt(index + 1)
                                    }
                                }
                                uploading = false
                            }
                        })
                // After the upload starts, the item is looked up again by key and shown as running
                // at 0 percent, which keeps a later uploadAt call from starting it a second time.
                val index = indexOfPath(path)
                if (index != -1) {
                    beanList[index].status = 1
                    beanList[index].progress = 0
                    adapter?.notifyItemChanged(index)
                    uploading = true
                }
            } else {
                // Skipped items recurse to the next index, so a run of finished items is passed
                // over within one call chain.
                uploadAt(index + 1)
            }
        }
    }

}
