/*
 * Uploads monitor events, caching them in a local greenDAO table when they are flagged or fail to
 * send. reportMonitor serializes a Monitor with Gson, then either stores it or sends it through
 * the IMonitor call. pushLocMonitor later resends up to ten cached rows and deletes them once the
 * server accepts them. The DAO is created lazily on first use, and no upload happens until
 * initialize sets an IMonitor.
 */
package com.cylerio.networklib.push

import com.google.gson.Gson
import com.cylerio.base.push.DaoMaster
import com.cylerio.base.push.MonitorPushDao
import com.cylerio.base.utils.AppUtils
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback
import com.cylerio.networklib.api.retrofitImpl.BaseRetrofitApi
import com.cylerio.networklib.db.MonitorPush
import com.cylerio.networklib.push.entity.Monitor

object MonitorClient {

    private lateinit var dbDao: MonitorPushDao
    private var iMonitor: IMonitor? = null

    fun initialize(iMonitor: IMonitor) {
        this.iMonitor = iMonitor
    }

    fun reportMonitor(monitor: Monitor) {
        // Without an IMonitor the upload filter is bypassed, so every monitor continues.
        iMonitor?.let {
            if (!it.isUpload(monitor)) {
                return
            }
        }
        val dataList = ArrayList<String>()
        val dataStr = Gson().toJson(monitor)
        dataList.add(dataStr)
        //level 或 type 为 1 时先缓存到本地，否则直接上报，失败时再缓存
        if (monitor.level == 1 || monitor.type == 1) {
            saveMonitor(dataStr)
        } else {
            // The body is the list's toString, e.g. [{json}], with every space removed, including
            // spaces inside JSON values.
            iMonitor?.getCall(dataList.toString().replace(" ", ""))?.enqueue(BaseRetrofitApi.RetrofitApiCallback<BaseResult>(object : ApiCallback<BaseResult> {
                override fun onFail(code: Int, msg: String) {
                    saveMonitor(dataStr)
                }

                override fun onSucceed(result: BaseResult) {

                }
            }))
        }
    }

    fun pushLocMonitor() {
        try {
            // Only the first ten rows in query order are sent per call.
            val monitorPushList = getMonitorPushList(0, 10)
            if (monitorPushList.isNotEmpty()) {
                val dataList = monitorPushList.map { it.data }
                iMonitor?.getCall(dataList.toString().replace(" ", ""))?.enqueue(BaseRetrofitApi.RetrofitApiCallback<BaseResult>(object : ApiCallback<BaseResult> {
                    override fun onSucceed(result: BaseResult) {
                        try {
                            // Deletes exactly the rows that were sent; rows saved in the meantime
                            // stay for the next push.
                            getDao().deleteInTx(monitorPushList)
                        } catch (e: Exception) {

                        }
                    }

                    override fun onFail(code: Int, msg: String) {

                    }
                }))
            }
        } catch (e: Exception) {

        }

    }

    private fun saveMonitor(dataStr: String) {
        val push = MonitorPush().apply {
            data = dataStr
        }
        getDao().save(push)
    }

    private fun getDao(): MonitorPushDao {
        if (!::dbDao.isInitialized) {
            // Requires AppUtils.applicationContext to be set; a null context throws here.
            val db = DBHelper(AppUtils.applicationContext!!, "report").writableDb
            val session = DaoMaster(db).newSession()
            dbDao = session.monitorPushDao
        }
        return dbDao
    }

    /**
     * A negative page becomes 0 and a non-positive pageSize becomes 1; e.g. page 2 with size 10
     * skips 20 rows.
     */
    private fun getMonitorPushList(page: Int, pageSize: Int): List<MonitorPush> {
        return getDao().queryBuilder()
                .offset(if (page < 0) 0 else page * (if (pageSize <= 0) 1 else pageSize))
                .limit(if (pageSize <= 0) 1 else pageSize).list() ?: ArrayList()
    }
}
