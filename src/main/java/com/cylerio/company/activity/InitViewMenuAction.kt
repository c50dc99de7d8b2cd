/*
 * Turns a tap in the order detail bottom menu into an action on OrderDetailActivityV2, reading the
 * activity's schedule, order id, order detail and report params as shared state. invoke forwards
 * to handleMenuAction, which always closes the bottom dialog first and then branches on positions
 * 1 to 4. Most branches save a report through ReportClient before opening a confirmation dialog, a
 * time picker, another screen or the follow panel. Dialog button listeners receive the dialog and
 * the activity, so they can dismiss it and act on the order.
 */
package com.cylerio.company.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.animation.LinearInterpolator
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.cylerio.baselib.fragment.safeDismiss
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.FollowOperateItem
import com.cylerio.networklib.push.ReportClient
import java.util.Calendar
import unnamed.RemarkTimePicker
import unnamed.StringUtils

// Handles the item picked in the bottom menu of the order detail page; the first item depends on the order schedule.
internal class InitViewMenuAction(private val activity: OrderDetailActivityV2) : Function1<Int, Unit> {
    /**
     * Lets this action be passed wherever an (Int) -> Unit callback is expected; it only forwards
     * to handleMenuAction.
     */
    override fun invoke(position: Int) {
        handleMenuAction(position)
    }

    /**
     * Any position other than 1 to 4 does nothing beyond closing the bottom dialog.
     */
    fun handleMenuAction(position: Int) {
        activity.bottomDialog.safeDismiss()
        when (position) {
            // For item 1 the action follows the order schedule: 2 confirms measuring, 11 confirms
            // quoting, 1 picks a measuring time, 6 or 4 offers call options and 3 opens sign
            // records; any other schedule does nothing.
            1 -> when (activity.schedule) {
                2 -> {
                    // The report key joins schedule and position with no separator, so schedule 11
                    // with item 1 gives "111".
                    ReportClient.saveCVPush(activity.TAG, "${activity.schedule}$position", activity.orderParams)
                    val alertDialog = CommonAlertDialog(activity).apply {
                        setMessage("是否确认已量房")
                        setNegativeButton("取消", DismissDialogClickListener(this))
                        setPositiveButton("确定", SubmitFeedbackClickListener(this, activity))
                    }
                    alertDialog.show()
                }
                11 -> {
                    ReportClient.saveCVPush(activity.TAG, "${activity.schedule}$position", activity.orderParams)
                    val alertDialog = CommonAlertDialog(activity).apply {
                        setMessage("是否确认已报价")
                        setNegativeButton("取消", DismissDialogClickListener(this))
                        setPositiveButton("确定", SubmitFollowClickListener(this, activity))
                    }
                    alertDialog.show()
                }
                1 -> {
                    ReportClient.saveCVPush(activity.TAG, "${activity.schedule}$position", activity.orderParams)
                    // The type flags show year, month, day and hour only, and the chosen time goes
                    // to ReminderTimeSelectListener.
                    TimePickerBuilder(activity, ReminderTimeSelectListener(activity))
                            .setType(booleanArrayOf(true, true, true, true, false, false))
                            .setCancelText("取消")
                            .setCancelColor(activity.resources.getColor(R.color.color_808080))
                            .setSubmitText("确定")
                            .setRangDate(Calendar.getInstance(), Calendar.getInstance().apply {
                                // The selectable range runs from now to ten years ahead, and the
                                // picker opens at now.
                                add(Calendar.YEAR, 10)
                            })
                            .setDate(Calendar.getInstance())
                            .setSubmitColor(activity.resources.getColor(R.color.color_ff8635))
                            .setTitleText("选择量房时间")
                            .setLabel("年", "月", "日", "时", "", "")
                            .setOutSideCancelable(true)
                            .build()
                            .show()
                }
                6, 4 -> {
                    // Each flag is true only when its info field equals "1", so a null order
                    // detail makes both false; this branch saves no report.
                    activity.showCallOptions(activity.orderId, activity.orderDetail?.info?.isFreeCall == "1", activity.orderDetail?.info?.isNoFreeCall == "1", false)
                }
                3 -> {
                    ReportClient.saveCVPush(activity.TAG, "${activity.schedule}$position", activity.orderParams)
                    OrderSignRecordActivity.launch(activity, activity.orderId, activity.orderDetail?.info?.nearbySearch)
                }
            }
            2 -> {
                ReportClient.saveCVPush(activity.TAG, "${activity.schedule}$position", activity.orderParams)
                activity.orderDetail?.let {
                    // Cancelling is blocked with a notice only when ableCancel is 0 and a tip text
                    // exists, so ableCancel 0 with an empty tip still opens the cancel screen. A
                    // null order detail does nothing after the report.
                    if (it.info.ableCancel == 0 && !StringUtils.isEmpty(it.info.unableCancelTips)) {
                        val dialog = CommonAlertDialog(activity).apply {
                            setTitle("温馨提示")
                            setMessage(it.info.unableCancelTips)
                            // Only the acknowledge button is left, so the notice has a single way
                            // out.
                            closeCancelBtn()
                            setPositiveButton("我知道了", ExitDialogClickListener(this))
                        }
                        dialog.show()
                    } else {
                        OrderCancelActivity.start(activity, activity.orderId)
                    }
                }
            }
            // The follow item comes from the follow button's tag; if the tag is not a
            // FollowOperateItem, or its type is not 1, 2 or 3, nothing happens after the report.
            3 -> {
                ReportClient.saveCVPush(activity.TAG, "${activity.schedule}$position", activity.orderParams)
                (activity.bottomDialog.getFollowButton().tag as? FollowOperateItem)?.let { item ->
                    when (item.type) {
                        "1", "2" -> {
                            // Types 1 and 2 share the same picker and differ only in the title,
                            // which reads as setting or changing the next follow-up time.
                            RemarkTimePicker.showTimePicker(activity, if (item.type == "1") "设置下次跟进时间" else "修改下次跟进时间", FollowTimePickedListener(item, activity))
                        }
                        "3" -> {
                            // Type 3 asks the user to confirm today's follow-up before
                            // FollowOperateClickListener acts on the item.
                            val alertDialog = CommonAlertDialog(activity).apply {
                                setMessage("是否确认今日已跟进业主?")
                                setNegativeButton("取消", HideDialogClickListener(this))
                                setPositiveButton("确定", FollowOperateClickListener(this, item, activity))
                            }
                            alertDialog.show()
                        }
                    }
                }
            }
            4 -> {
                ReportClient.saveCVPush(activity.TAG, "${activity.schedule}$position", activity.orderParams)
                val followLayout = activity.findViewById<ConstraintLayout>(R.id.ctl_follow_layout)
                followLayout.visibility = View.VISIBLE
                // Posting defers the read of measuredHeight until the panel that was just made
                // visible has been laid out; read at once, it could still be 0 if the panel had
                // been gone.
                activity.findViewById<ConstraintLayout>(R.id.ctl_follow_layout).post {
                    val transY = followLayout.measuredHeight.toFloat()
                    // Starting one full panel height down and animating to 0 over 200 ms slides
                    // the panel in from its bottom edge.
                    followLayout.translationY = transY
                    followLayout.animate().setDuration(200)
                            .setInterpolator(LinearInterpolator())
                            .translationY(0f)
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    // Pins the panel at its resting offset once the animation
                                    // ends.
                                    followLayout.translationY = 0f
                                }
                            }).start()
                }
            }
        }
    }
}
