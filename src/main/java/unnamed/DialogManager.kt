/*
 * Queues dialogs by integer id, where a larger id means higher priority, and keeps the highest one
 * on screen. enqueue stores each dialog and hooks its dismiss listener to dismiss, so every
 * dismissal passes through dismiss and then showNext, which shows the highest remaining id.
 * currentId holds the id last chosen and returns to 99999 when the map empties. Map changes run
 * under synchronized(this), except in clear.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper

import com.growingio.android.sdk.autoburry.VdsAgent
import com.cylerio.baselib.utils.HZActivityManager

/**
 * Dialog优先级管理器
 *
 * 目前采用的是队列方式，优先级越大的Dialog越先展示。
 *
 * 优先级与Dialog死活无关，只和显示先后相关。当优先级高的Dialog显示时，优先级最大的将被拿进来去显示。
 *
 * 用法：
 *
 * 1. 创建Dialog
 *      val dialog =  Dialog(activity)
 * 2. 设置你的Dialog属性，如样式、布局、事件等内容
 *      dialog.window.setContentView(R.layout.xxxxxxxx)
 *      ......
 * 3. 将Dialog推入队列管理器
 *      DialogManager.enqueue(DialogManager.getCriticalPriority(),dialog)
 */
object DialogManager {
    /**
     * 默认值,没有优先级
     */
    val noPriority = 0
    /*
     * 最高级
     */
    val topPriority = 90
    /*
     * 次于最高级
     */
    var criticalPriority = 80

    /*
     * 比较紧急的事件
     */
    val urgentPriority = 78
    /*
     *  很重要的事件
     */
    var highPriority = 70
    /*
     * 较高级
     */
    val aboveMediumPriority = 68

    /*
     * 稍高一点的
     */
    var elevatedPriority = 66
    /*
     * 中等优先级
     */
    var mediumPriority = 60

    /*
     * 正常优先级
     */
    var normalPriority = 55

    /*
     * 低一点的优先级
     */
    var lowPriority = 50
    /*
     * 略低优先级
     */
    var minorPriority = 45
    /*
     * 最低一点的优先级
     */
    var trivialPriority = 40
    /*
     * 略高于最低优先级
     */
    var lowestPriority = 30
    /*
     * 在没有Dialog弹出的时候才有机会
     */
    val deferredPriority = 20
    /*
     * 最低优先级
     */
    var idlePriority = 10
    /*
     * 按兵不动
     */
    var backgroundPriority = 5

    /**
     * 记录当前正在显示的Dialog
     */
    private var currentId: Int = 0
    /**
     * 以优先级为键，其Dialog实例为值的KV对
     */
    private val dialogs = LinkedHashMap<Int, Dialog?>()

    /**
     * 99999 exceeds every priority, so the first enqueue into an empty manager goes to showNext.
     */
    init {
        currentId = 99999
    }


    /**
     * 将一个Dialog放入管理器，并触发展示
     */
    fun enqueue(id: Int, dialog: Dialog?) {
        synchronized(this) {
            // An entry with the same id is replaced, and the replaced dialog is not dismissed.
            dialogs.put(id, dialog)
            if (dialog != null) {
                dialog!!.setOnDismissListener(DialogInterface.OnDismissListener { di ->
                    dismiss(id)
                })
            }
            // Example: 60 is showing and 80 arrives. 60 is dismissed, and its listener's
            // dismiss(60) keeps it queued because 60 is below currentId 80. showNext then shows
            // 80, and 60 returns after 80 closes.
            if (currentId < id) {
                val oldDialog = dialogs[currentId]
                currentId = id
                if (oldDialog != null) {
                    oldDialog!!.dismiss()
                }

            } else {
                // A lower or equal id waits; showNext re-selects the current highest entry.
                showNext()
            }
        }
    }

    /**
     * 通知DialogManager将某个Dialog给dismiss掉
     */
    fun dismiss(id: Int) {
        synchronized(this) {
            if (!dialogs.containsKey(id)) {
                return
            }
            val dialog = dialogs[id]
            if (dialog != null && dialog!!.isShowing) {
                dialog.dismiss()
            }
            // A lower id, such as a preempted dialog, is kept and shown again later.
            if (id >= currentId) {
                dialogs.remove(id)
            }
            showNext()
        }
    }

    /**
     * 展示管理器中下一个Dialog，将我们当前的值切换为新的id
     */
    private fun showNext() {
        synchronized(this) {
            if (dialogs.isEmpty()) {
                currentId = 99999
                return
            }
            //获取最大的id
            val id = dialogs.keys.sortedDescending()[0]
            val dialog = dialogs[id]

            var context: Context? = null

            // An Activity behind one theme wrapper is unwrapped to reach it.
            if (dialog?.context is ContextThemeWrapper) {
                context = (dialog.context as ContextThemeWrapper).baseContext
            } else if (dialog != null) {
                context = dialog.context
            }
            // Set before the checks, so a non-Activity context leaves this entry current while
            // nothing is shown.
            currentId = id//设置当前id
            // If the Activity is finishing or destroyed, nothing is shown; the entry is dropped and
            // the next one is tried.
            if (context is Activity && !context.isFinishing && !context.isDestroyed && dialog != null) {
                (dialog as Dialog).show()
                VdsAgent.showDialog(dialog)
            } else if (context is Activity) {
                dialogs.remove(id)
                showNext()
            }
        }
    }

    /**
     * 同enqueue：将Dialog放入管理器并触发展示
     */
    fun show(id: Int, dialog: Dialog?) = enqueue(id, dialog)

    /**
     * 当前正在显示（或将要显示）的Dialog的id；队列为空时为99999
     */
    fun current(): Int = currentId

    /*
     * 各业务Dialog的id即其优先级，数值越大越先展示；版本更新（showDialog）为topPriority
     */
    fun getInstallDialogId(): Int = criticalPriority

    fun getErrorDialogId(): Int = urgentPriority

    fun getMissDialogId(): Int = highPriority

    fun getNotifyDialogId(): Int = aboveMediumPriority

    fun getSupervisorDialogId(): Int = elevatedPriority

    fun getExamDialogId(): Int = mediumPriority

    fun renewalDialogId(): Int = normalPriority

    fun allotSettingDialogId(): Int = lowPriority

    fun monthDefNumDialogId(): Int = minorPriority

    /**
     * 临时Dialog的id：从trivialPriority起每次减一，每个临时Dialog各占一个位置，先要的先展示
     */
    private var nextDialogId = trivialPriority

    /**
     * Returns, then decrements: 40, 39, 38 and so on.
     */
    fun nextId(): Int {
        synchronized(this) {
            return nextDialogId--
        }
    }

    /**
     * 栈顶Activity，没有时为null
     */
    fun getTopActivity(): Activity? = HZActivityManager.currentActivity

    /**
     * 以最高优先级展示Dialog；activity为空或正在结束时不展示
     */
    fun showDialog(activity: Activity?, dialog: Dialog) {
        // The fixed topPriority id means a second call replaces the first entry.
        if (activity != null && !activity.isFinishing) {
            enqueue(topPriority, dialog)
        }
    }

    fun clear(){
        // Showing dialogs stay on screen; their later dismissal finds no entry and returns.
        dialogs.clear()
        currentId = 99999
    }

}
