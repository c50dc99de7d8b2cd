package com.cylerio.company.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R

class HomeFragmentNew2 : CommonBaseFragment(), HomeContract.View2 {

    /**
     * The arguments Bundle is always empty.
     */
    companion object Factory {
        fun newInstance(): HomeFragmentNew2 {
            return HomeFragmentNew2().apply {
                arguments = Bundle().apply {
                }
            }
        }
    }

    /**
     * Redraws the four-step indicator for a step. 0, 1, 2 and 3 select steps one through one to
     * four, and -1 selects none. Any other value leaves every view as it was.
     */
    private fun updateStep(step: Int) {

        when (step) {
            // Step one keeps its number and is selected as the current step. All four backgrounds
            // are reset, because any earlier state may have put ic_process_finish on steps one to
            // three.
            0 -> {//未注册
                registerStepTwoHint.visibility = View.INVISIBLE
                registerStepThirdHint.visibility = View.INVISIBLE
                registerStepFourHint.visibility = View.INVISIBLE

                stepOne.setBackgroundResource(R.drawable.selector_order_process)
                stepTwo.setBackgroundResource(R.drawable.selector_order_process)
                stepThird.setBackgroundResource(R.drawable.selector_order_process)
                stepFour.setBackgroundResource(R.drawable.selector_order_process)

                stepOne.isSelected=true
                stepOneContent.isSelected=true
                stepOne.text = "1"
                line.isSelected = false
                stepTwo.isSelected = false
                stepTwoContent.isSelected=false
                stepTwo.text = "2"
                line2.isSelected = false
                stepThird.isSelected = false
                stepThirdContent.isSelected=false
                stepThird.text = "3"
                line3.isSelected = false
                stepFour.isSelected = false
                stepFourContent.isSelected=false
                stepFour.text = "4"
            }
            2//注册门店完成
            -> {
                registerStepTwoHint.visibility = View.INVISIBLE
                registerStepThirdHint.visibility = View.VISIBLE
                registerStepFourHint.visibility = View.INVISIBLE

                // Steps three and four get their default background and number back, because an
                // earlier call with step 3 may have left stepThird showing ic_process_finish with
                // empty text.
                stepThird.setBackgroundResource(R.drawable.selector_order_process)
                stepFour.setBackgroundResource(R.drawable.selector_order_process)
                stepThird.text = "3"
                stepFour.text = "4"


                // Steps one and two show ic_process_finish with no text. Step three is selected
                // but keeps its default background and number, which marks it as the current step
                // and not a finished one.
                stepOne.isSelected=true
                stepOne.setBackgroundResource(R.mipmap.ic_process_finish)
                stepOne.text = ""
                stepOneContent.isSelected=true
                line.isSelected = true
                stepTwo.isSelected = true
                stepTwoContent.isSelected=true
                stepTwo.setBackgroundResource(R.mipmap.ic_process_finish)
                stepTwo.text = ""
                line2.isSelected = true
                stepThird.isSelected = true
                stepThirdContent.isSelected=true
                line3.isSelected = false
                stepFour.isSelected = false
                stepFourContent.isSelected=false

            }
            3 -> {//注册店铺完成
                registerStepTwoHint.visibility = View.INVISIBLE
                registerStepThirdHint.visibility = View.INVISIBLE
                registerStepFourHint.visibility = View.VISIBLE

                // Only stepFour needs its default background here, since steps one to three all
                // get ic_process_finish below. Its text is set back to "4" because an earlier
                // state may have cleared it.
                stepFour.setBackgroundResource(R.drawable.selector_order_process)
                stepThird.text = "3"
                stepFour.text = "4"


                // Steps one to three show ic_process_finish with no text, and step four is
                // selected as the current step. All three connecting lines are selected.
                stepOne.isSelected=true
                stepOne.setBackgroundResource(R.mipmap.ic_process_finish)
                stepOne.text = ""
                stepOneContent.isSelected=true
                line.isSelected = true
                stepTwo.isSelected = true
                stepTwoContent.isSelected=true
                stepTwo.setBackgroundResource(R.mipmap.ic_process_finish)
                stepTwo.text = ""
                line2.isSelected = true
                stepThird.isSelected = true
                stepThird.setBackgroundResource(R.mipmap.ic_process_finish)
                stepThird.text = ""
                stepThirdContent.isSelected=true
                line3.isSelected = true
                stepFour.isSelected = true
                stepFourContent.isSelected=true



            }
            // Step one is drawn as finished and step two is selected but keeps its number. Steps
            // three and four are reset, because a later state may have been shown before this one.
            1 -> {//注册门店
                registerStepTwoHint.visibility = View.VISIBLE
                registerStepThirdHint.visibility = View.INVISIBLE
                registerStepFourHint.visibility = View.INVISIBLE


                stepTwo.setBackgroundResource(R.drawable.selector_order_process)
                stepThird.setBackgroundResource(R.drawable.selector_order_process)
                stepFour.setBackgroundResource(R.drawable.selector_order_process)
                stepTwo.text = "2"
                stepThird.text = "3"
                stepFour.text = "4"

                stepOne.isSelected=true
                stepOne.setBackgroundResource(R.mipmap.ic_process_finish)
                stepOne.text = ""
                stepOneContent.isSelected=true
                line.isSelected = true
                stepTwo.isSelected = true
                stepTwoContent.isSelected=true
                line2.isSelected = false
                stepThird.isSelected = false
                stepThirdContent.isSelected=false
                line3.isSelected = false
                stepFour.isSelected = false
                stepFourContent.isSelected=false
            }
            -1 -> {//门店解绑
                registerStepTwoHint.visibility = View.INVISIBLE
                registerStepThirdHint.visibility = View.INVISIBLE
                registerStepFourHint.visibility = View.INVISIBLE


                stepOne.setBackgroundResource(R.drawable.selector_order_process)
                stepTwo.setBackgroundResource(R.drawable.selector_order_process)
                stepThird.setBackgroundResource(R.drawable.selector_order_process)
                stepFour.setBackgroundResource(R.drawable.selector_order_process)


                stepOne.text = "1"
                stepTwo.text = "2"
                stepThird.text = "3"
                stepFour.text = "4"

                stepOne.isSelected = false
                stepOneContent.isSelected=false
                line.isSelected = false
                stepTwo.isSelected = false
                stepTwoContent.isSelected=false
                line2.isSelected = false
                stepThird.isSelected = false
                stepThirdContent.isSelected=false
                stepThirdContent.isSelected=false
                line3.isSelected = false
                stepFour.isSelected = false
                stepFourContent.isSelected=false
            }
        }
    }

}
