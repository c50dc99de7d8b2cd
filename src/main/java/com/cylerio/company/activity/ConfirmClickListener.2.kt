package com.cylerio.company.activity

import android.view.View
import android.widget.Toast

import com.cylerio.baselib.weight.CommonAlertDialog

class ConfirmClickListener(val activity: ChangeSupervisorActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        val person = activity.adapter.getSelectedPossessor()
        // No selection yet: prompt and do nothing else.
        if (person == null) {
            Toast.makeText(activity, "请选择新的监理", Toast.LENGTH_SHORT).show()
        }else{
            // Submission happens only after the user confirms this dialog naming the chosen
            // person.
            val dialog = CommonAlertDialog(activity).apply {
                setTitle("确定将所选的工地分配给\""+person.name+"\"")
                setMessage("分配成功后，将由" + person.name + "继续施工管理，且这些工地只有管理员和"+ person.name + "可见")
                setPositiveButton("确定", ConfirmOkListener(this, this@ConfirmClickListener, person))
                setNegativeButton("取消", ConfirmCancelListener(this))
            }
            dialog.show()
        }
    }

}
