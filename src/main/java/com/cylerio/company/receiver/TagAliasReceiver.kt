/*
 * Retries failed JPush tag and alias operations after a two-minute delay. Each result callback
 * compares the reply's sequence with the one PushTagManager stored for its latest request, so only
 * a failure of that request is retried. On a match, the callback queues a message on
 * TagAliasHandler. When the handler runs, it calls PushTagManager to set the alias again or to
 * restore the tags.
 */
package com.cylerio.company.receiver

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log

import cn.jpush.android.api.JPushMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.cylerio.base.utils.AppUtils
import com.cylerio.base.utils.HZLog

import unnamed.PushTagManager

class TagAliasReceiver : JPushMessageReceiver(), HZLog {

    private val handler = TagAliasHandler()

    override fun onTagOperatorResult(context: Context?, message: JPushMessage?) {
        super.onTagOperatorResult(context, message)
        // A null message counts as a failure (code 1) with sequence 1. It is then retried only if
        // PushTagManager.tagSequence is also 1.
        val errorCode = message?.errorCode ?: 1
        val i = message?.sequence ?: 1
        if(errorCode!=0&&i == PushTagManager.tagSequence){
            // 120000 ms is two minutes, and what = 1 makes the handler call restoreTags.
            handler.sendEmptyMessageDelayed(1,120000)
        }
        if (AppUtils.debuggable && Log.isLoggable(loggerTag, Log.ERROR)) {
            Log.e(loggerTag, "--------onTagOperatorResult----$errorCode--")
        }
    }

    override fun onAliasOperatorResult(context: Context?, message: JPushMessage?) {
        super.onAliasOperatorResult(context, message)
        val errorCode = message?.errorCode ?: 1
        val alias = message?.alias ?: ""
        val i = message?.sequence ?: 1
        // An empty alias is not retried, because the handler needs the alias text in obj to call
        // setAlias.
        if (errorCode!=0&&alias.isNotEmpty()&&i == PushTagManager.aliasSequence){
            val message = handler.obtainMessage()
            message.what = 0
            message.obj = alias
            handler.sendMessageDelayed(message,120000)
        }
        if (AppUtils.debuggable && Log.isLoggable(loggerTag, Log.ERROR)) {
            Log.e(loggerTag, "--------onAliasOperatorResult----$errorCode--$alias----")
        }
    }

    /**
     * The no-argument constructor binds the handler to the Looper of the thread that built the
     * receiver. Messages with a what other than 0 or 1 are ignored.
     */
    private class TagAliasHandler : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when{
                msg?.what == 0 ->{
                    val obj = msg.obj as String
                    PushTagManager.setAlias(obj)
                }
                msg?.what == 1 ->{
                    PushTagManager.restoreTags()
                }
            }
        }
    }
}
