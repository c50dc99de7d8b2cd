/*
 * A no-argument function object that builds a new TaskPresenter on every call.
 */
package com.cylerio.company.fragment

import unnamed.TaskPresenter

/**
 * 活动
 */
internal object ActiveAdapterFactory : () -> TaskPresenter {
    override fun invoke() = TaskPresenter()
}
