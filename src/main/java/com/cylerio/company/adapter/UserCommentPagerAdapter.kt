/*
 * Supplies a two-page comment pager where position 0 gets a new WaitCommentFragment on each
 * getItem call. Position 1 reuses one CommentFragment built from the CommentDescribeResult passed
 * in, and titles show counts from that same result.
 */
package com.cylerio.company.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.cylerio.company.fragment.CommentFragment
import com.cylerio.company.fragment.WaitCommentFragment
import com.cylerio.company.model.bean.CommentDescribeResult

class UserCommentPagerAdapter(fm: FragmentManager, private var result : CommentDescribeResult) : FragmentPagerAdapter(fm) {

    /**
     * Built once at construction and kept as a property so callers can reach the page-1 fragment;
     * only this class can replace it.
     */
    var commentFragment: CommentFragment? = CommentFragment.newInstance(result)
        private set


    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return WaitCommentFragment()
            1 -> return commentFragment ?: Fragment()
        }
        return Fragment()
    }

    override fun getPageTitle(position: Int): CharSequence {
        when (position) {
            0 -> return "待评价(${result.to_writ_comment_num})"
            1 -> return "已评价(${result.all_count_num})"
        }
        return ""
    }

    override fun getCount(): Int {
        return 2
    }
}
