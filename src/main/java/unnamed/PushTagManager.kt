/*
 * Wraps JPushInterface around one process-wide set of tags and the alias. initPush must run first,
 * because it initializes JPush and stores the environment tag that restoreTags resends. Each tag
 * or alias call passes a freshly incremented sequence number. The numbers are exposed so that
 * results can be matched to the latest request.
 */
package unnamed

import cn.jpush.android.api.JPushInterface
import com.cylerio.company.App

/**
 * JPush 标签与别名管理：环境标签（如 "rls"）和商家别名（"shopId_shopUserId"）。
 * 每次设置都带一个新的序号，TagAliasReceiver 只对最新序号的失败结果重试。
 */
object PushTagManager {

    /**
     * 最近一次设置标签的序号
     */
    var tagSequence: Int = 0
        private set

    /**
     * 最近一次设置别名的序号
     */
    var aliasSequence: Int = 0
        private set

    /**
     * Guarded by its own lock. restoreTags copies it under that lock, so setTags gets a snapshot
     * that later changes cannot touch.
     */
    private val tags: MutableSet<String> = LinkedHashSet()

    /**
     * 初始化推送，并以环境名作为标签
     */
    fun initPush(environment: String, debug: Boolean) {
        JPushInterface.setDebugMode(debug)
        JPushInterface.init(App.mAppContext)
        synchronized(tags) {
            tags.clear()
            tags.add(environment)
        }
        restoreTags()
    }

    fun setAlias(alias: String) {
        JPushInterface.setAlias(App.mAppContext, ++aliasSequence, alias)
    }

    /**
     * 重新设置已记录的标签（初始化时及失败重试时）
     */
    fun restoreTags() {
        val current = synchronized(tags) { LinkedHashSet(tags) }
        // With no stored tag, nothing is sent and tagSequence stays as it was.
        if (current.isNotEmpty()) {
            JPushInterface.setTags(App.mAppContext, ++tagSequence, current)
        }
    }

    /**
     * 退出登录：删除别名，标签保留
     */
    fun reset() {
        JPushInterface.deleteAlias(App.mAppContext, ++aliasSequence)
    }

    fun isPushStopped(): Boolean = JPushInterface.isPushStopped(App.mAppContext)

    fun stopPush() {
        JPushInterface.stopPush(App.mAppContext)
    }

    fun resumePush() {
        // 只有停止过才需要恢复
        if (isPushStopped()) {
            JPushInterface.resumePush(App.mAppContext)
        }
    }
}
