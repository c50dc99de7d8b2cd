/*
 * Drives a four-step progress header on the home screen. A step index picks which numbered
 * circles, labels and connecting lines are highlighted, which finished circles show a finish icon
 * instead of their number, and which single hint under the steps is visible. The fragment
 * implements HomeView from the home presenter and is built through the Factory companion, which
 * attaches an empty arguments Bundle. Its view fields come from the synthetic fragment_home
 * layout, so step rendering needs the fragment's view to exist already.
 */
package com.cylerio.company.fragment

import android.os.Bundle
import android.view.View
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import kotlinx.android.synthetic.main.fragment_home.*
import unnamed.HomePresenter.HomeView

class HomeFragment:CommonBaseFragment(),HomeView{

    /**
     * Each branch sets every circle's background, text and selection, every label and line
     * selection, and all three hint visibilities, so the result never depends on the previously
     * shown step. Any value outside -1..3 matches no branch and leaves the views as they were.
     * Example, step 2: circles one and two show the finish icon with empty text, circle three is
     * selected and still reads "3", line and line2 are selected, line3 is not, and only the third
     * hint is visible.
     */
    private fun updateStepView(step :Int){
        when(step){
            //无状态
            -1 -> {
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
                stepOneContent.isSelected = false
                line.isSelected = false
                stepTwo.isSelected = false
                stepTwoContent.isSelected = false
                line2.isSelected = false
                stepThird.isSelected = false
                stepThirdContent.isSelected = false
                stepThirdContent.isSelected = false
                line3.isSelected = false
                stepFour.isSelected = false
                stepFourContent.isSelected = false
            }
            // Step one is the current step: it is selected but keeps its number and selector
            // background, and no hint is shown.
            0 -> {
                registerStepTwoHint.visibility = View.INVISIBLE
                registerStepThirdHint.visibility = View.INVISIBLE
                registerStepFourHint.visibility = View.INVISIBLE
                stepOne.setBackgroundResource(R.drawable.selector_order_process)
                stepTwo.setBackgroundResource(R.drawable.selector_order_process)
                stepThird.setBackgroundResource(R.drawable.selector_order_process)
                stepFour.setBackgroundResource(R.drawable.selector_order_process)
                stepOne.isSelected = true
                stepOneContent.isSelected = true
                stepOne.text = "1"
                line.isSelected = false
                stepTwo.isSelected = false
                stepTwoContent.isSelected = false
                stepTwo.text = "2"
                line2.isSelected = false
                stepThird.isSelected = false
                stepThirdContent.isSelected = false
                stepThird.text = "3"
                line3.isSelected = false
                stepFour.isSelected = false
                stepFourContent.isSelected = false
                stepFour.text = "4"
            }
            // From step N (1 to 3), circles before the current one switch to the finish icon with
            // their text cleared, circle N+1 and the lines leading to it are selected, and only
            // hint N+1 is shown.
            1 -> {
                registerStepTwoHint.visibility = View.VISIBLE
                registerStepThirdHint.visibility = View.INVISIBLE
                registerStepFourHint.visibility = View.INVISIBLE
                stepTwo.setBackgroundResource(R.drawable.selector_order_process)
                stepThird.setBackgroundResource(R.drawable.selector_order_process)
                stepFour.setBackgroundResource(R.drawable.selector_order_process)
                stepTwo.text = "2"
                stepThird.text = "3"
                stepFour.text = "4"
                stepOne.isSelected = true
                // The finish icon replaces the selector background, and the number is cleared on
                // the next line so only the icon shows.
                stepOne.setBackgroundResource(R.mipmap.ic_process_finish)
                stepOne.text = ""
                stepOneContent.isSelected = true
                line.isSelected = true
                stepTwo.isSelected = true
                stepTwoContent.isSelected = true
                line2.isSelected = false
                stepThird.isSelected = false
                stepThirdContent.isSelected = false
                line3.isSelected = false
                stepFour.isSelected = false
                stepFourContent.isSelected = false
            }
            2 -> {
                registerStepTwoHint.visibility = View.INVISIBLE
                registerStepThirdHint.visibility = View.VISIBLE
                registerStepFourHint.visibility = View.INVISIBLE
                // Steps three and four are reset to the selector background and their numbers,
                // because an earlier call may have left them showing the finish icon.
                stepThird.setBackgroundResource(R.drawable.selector_order_process)
                stepFour.setBackgroundResource(R.drawable.selector_order_process)
                stepThird.text = "3"
                stepFour.text = "4"
                stepOne.isSelected = true
                stepOne.setBackgroundResource(R.mipmap.ic_process_finish)
                stepOne.text = ""
                stepOneContent.isSelected = true
                line.isSelected = true
                stepTwo.isSelected = true
                stepTwo.setBackgroundResource(R.mipmap.ic_process_finish)
                stepTwo.text = ""
                stepTwoContent.isSelected = true
                line2.isSelected = true
                stepThird.isSelected = true
                stepThirdContent.isSelected = true
                line3.isSelected = false
                stepFour.isSelected = false
                stepFourContent.isSelected = false
            }

            // Final state: all four circles, labels and three lines are selected, but step four
            // keeps the selector background and its number rather than a finish icon.
            3 -> {
                registerStepTwoHint.visibility = View.INVISIBLE
                registerStepThirdHint.visibility = View.INVISIBLE
                registerStepFourHint.visibility = View.VISIBLE
                stepFour.setBackgroundResource(R.drawable.selector_order_process)
                stepThird.text = "3"
                stepFour.text = "4"
                stepOne.isSelected = true
                stepOne.setBackgroundResource(R.mipmap.ic_process_finish)
                stepOne.text = ""
                stepOneContent.isSelected = true
                line.isSelected = true
                stepTwo.isSelected = true
                stepTwo.setBackgroundResource(R.mipmap.ic_process_finish)
                stepTwo.text = ""
                stepTwoContent.isSelected = true
                line2.isSelected = true
                stepThird.isSelected = true
                stepThird.setBackgroundResource(R.mipmap.ic_process_finish)
                stepThird.text = ""
                stepThirdContent.isSelected = true
                line3.isSelected = true
                stepFour.isSelected = true
                stepFourContent.isSelected = true
            }
        }
    }

    companion object Factory {
        /**
         * Attaches an empty Bundle so arguments is non-null for later reads, and the system keeps
         * that Bundle when it recreates the fragment through its no-argument constructor.
         */
        fun newInstance(): HomeFragment {
            val instance = HomeFragment()
            val args = Bundle()
            instance.arguments = args
            return instance
        }
    }
}
