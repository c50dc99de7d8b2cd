/*
 * Shows a confirmation screen with up to two names taken from the launching intent, and hides the
 * row of any name that is blank. initView stores the names and wires the buttons, and initData
 * then puts those stored names into their text views, so it relies on initView having run first.
 * Every way out of the screen (the back icon, the add button and the system back key) goes through
 * onBackPressed, which posts OrderStaffSetEvent(true) on the default EventBus before the activity
 * closes.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderStaffSetEvent
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityLauncher
import com.gyf.barlibrary.ImmersionBar

class StaffSetSuccessActivity : ActionBarActivity(){

    /**
     * Kept in a field so onDestroy can release the status bar setup made in initView.
     */
    private var immersionBar: ImmersionBar? = null
    private var name1: String = ""
    private var name2: String = ""

    companion object Launcher {
        @JvmStatic
        fun start(act: Activity,
                  name1: String,
                  name2: String
        ) {
            // The extra keys "name1" and "name2" must match the keys that initView reads back.
            ActivityLauncher.start(act, StaffSetSuccessActivity::class.java,
                "name1" to name1,
                "name2" to name2)
        }
    }
    override fun getInflateId() =  R.layout.activity_staff_set_success

    override fun initView() {
        name1 = intent.getStringExtra("name1")
        name2 = intent.getStringExtra("name2")
        immersionBar = ImmersionBar.with(this)
        immersionBar!!.init()
        ImmersionBar.setStatusBarView(this, findViewById(R.id.statusBarView))

        // Both buttons call onBackPressed rather than finish, so the staff-set event is always
        // posted.
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<Button>(R.id.btnAdd).setOnClickListener {
            onBackPressed()
        }

        // isBlank also matches whitespace-only text, so a name of "  " hides userInfoLayout1 just
        // as an empty name does.
        if(name1.isBlank()){
            findViewById<ConstraintLayout>(R.id.userInfoLayout1).visibility = View.GONE
        }

        if(name2.isBlank()){
            findViewById<ConstraintLayout>(R.id.userInfoLayout2).visibility = View.GONE
        }
    }

    override fun initData() {
        (findViewById<TextView>(R.id.roleContent1)).text =  name1
        (findViewById<TextView>(R.id.roleContent2)).text =  name2
    }

    override fun onBackPressed() {
        // Posted before super closes the activity, so subscribers hear of the change while this
        // screen is still finishing.
        EventBus.getDefault().post(OrderStaffSetEvent(true))
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        immersionBar?.destroy()
    }
}
