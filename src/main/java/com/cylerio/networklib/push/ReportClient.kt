/*
 * Stores analytics reports (page views, clicks, activations and crashes) in a local table and
 * uploads them in batches through the registered IReport. Each save method fills the shared base
 * fields via buildBasicParam, sets its own type and tag, and hands the object to report(), which
 * serialises it to JSON, inserts it and starts pushToServer. Upload is serialised by the
 * isReporting flag: one batch is in flight at a time, and each success deletes the sent rows and
 * pulls the next batch until the table is empty. Sequence ids come from a persisted prefix plus a
 * persisted counter in the "push" preferences.
 */
package com.cylerio.networklib.push

import android.util.Log
import com.google.gson.Gson
import com.cylerio.base.push.DaoMaster
import com.cylerio.base.push.ReportDao
import com.cylerio.base.utils.AppUtils
import com.cylerio.base.utils.HZLog
import com.cylerio.base.utils.NetworkUtils
import com.cylerio.base.utils.io.DataManager
import com.cylerio.base.utils.io.put
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback
import com.cylerio.networklib.api.retrofitImpl.BaseRetrofitApi
import com.cylerio.networklib.db.Report
import com.cylerio.networklib.push.entity.BaseReport
import com.cylerio.networklib.push.entity.CRASH
import com.cylerio.networklib.push.entity.CV
import com.cylerio.networklib.push.entity.PV
import com.cylerio.networklib.util.MD5
import java.util.ArrayList

object ReportClient : HZLog {

    val ACTIVE_TAG = "ACTIVE_COMPANY"
    val ACTIVE_VERIFY_TAG = "ACTIVE_VERIFY_COMPANY"
    /**
     * Type codes and tags below are written into each report so the server can tell report kinds
     * apart.
     */
    private var ACTIVE_TYPE = 7

    private val CV_TYPE = 2
    private val CV_TAG = "CV_COMPANY"

    private val PV_TYPE = 1
    private val PV_TAG = "PV_COMPANY"

    private val CRASH_TYPE = 6
    private val CRASH_TAG = "CRASH_COMPANY"

    private val KEY_REPORT_SEQ = "key_report_seq"
    private val KEY_REPORT_SEQ_PREFIX = "key_report_seq_prefix"

    private var dbDao: ReportDao? = null
    private val pushPref = DataManager.getSp("push")

    /**
     * Set while a batch is being loaded or uploaded; every exit path of pushToServer, including
     * failure callbacks and exceptions, clears it so later calls can start a new upload.
     */
    private var isReporting = false
    /**
     * Batch size for one upload; zero or below makes pushToServer send every stored row at once.
     */
    var push_threshold = 6
    /**
     * Until initialize is called, reports are still stored but pushToServer cannot send them, and
     * buildBasicParam uses only local defaults.
     */
    private var iReport: IReport? = null

    /**
     * @param iReport
     * 初始化上传能力
     */
    fun initialize(iReport: IReport) {
        ReportClient.iReport = iReport
    }

    /**
     * 入库，推送至服务端
     */
    fun <T : BaseReport> report(report: T): Boolean {
        // The counter is read before pushSeq runs, so the id and the increment agree: with counter
        // 3 the report gets "<prefix>_3" and the counter becomes 4 only if the insert succeeds.
        val reportSeq = pushPref.getInt(KEY_REPORT_SEQ, 0)
        report.seqid = pushSeq
        val reportEntity = Report()
        reportEntity.data = Gson().toJson(report)
        val result = getDao().insertOrReplace(reportEntity) > 0
        if (result) {
            pushPref.put(KEY_REPORT_SEQ, reportSeq + 1)
            pushToServer()
        }
        return result
    }

    /**
     * 推送至服务端
     */
    internal fun pushToServer() {
        if (!isReporting) {
            isReporting = true
            try {
                // Always reads from offset 0, because sent rows are deleted on success, so the
                // next batch starts at the front again.
                val list = if (push_threshold > 0) getReportList(0, push_threshold) else getDao().loadAll()
                if (list != null && list.isNotEmpty()) {
                    val pushList = list.map { it.data }
                    // The JSON strings are joined by List.toString into "[a, b]" and every space
                    // is stripped. If there is no IReport or no call, the flag is cleared through
                    // the elvis branch.
                    iReport?.getCall(pushList.toString().replace(" ", ""))?.enqueue(BaseRetrofitApi.RetrofitApiCallback(object : ApiCallback<BaseResult> {
                        override fun onSucceed(result: BaseResult) {
                            // Only the rows in this batch are deleted, and the recursive call
                            // sends the next batch. On failure the rows stay stored and go out on
                            // a later report call.
                            getDao().deleteInTx(list)
                            isReporting = false
                            pushToServer()
                        }

                        override fun onFail(code: Int, msg: String) {
                            isReporting = false
                        }
                    })) ?: run { isReporting = false }
                } else {
                    isReporting = false
                }
            } catch (e: Exception) {
                isReporting = false
            }
        }
    }


    /**
     * 业务中请勿自行调用
     */
    internal fun getDao(): ReportDao {
        if (dbDao == null) {
            // Opened lazily on first use; the non-null assertion throws if the application context
            // has not been set yet.
            val openHelper = DBHelper(AppUtils.applicationContext!!, "report")
            val daoMaster = DaoMaster(openHelper.writableDb)
            val daoSession = daoMaster.newSession()
            dbDao = daoSession.reportDao
        }
        return dbDao!!
    }

    /**
     * 上传标识
     */
    private val pushSeq: String
        get() {
            var pid = pushPref.getString(KEY_REPORT_SEQ_PREFIX, "")
            // The prefix is created once per install, as an MD5 of machine id plus the current
            // time, and reused for every later sequence id.
            if (pid.isEmpty()) {
                pid = MD5.GetMD5Code("%s%s".format(AppUtils.machineId, System.currentTimeMillis()))
                pushPref.put(KEY_REPORT_SEQ_PREFIX, pid)
            }
            val reportSeq = pushPref.getInt(KEY_REPORT_SEQ, 0)
            return "%s_%s".format(pid, reportSeq)
        }


    private fun getReportList(page: Int, pageSize: Int): List<Report> {
        var pg = page
        // Page is clamped to at least 0 and size to at least 1, so the offset is page × size, e.g.
        // page 2, size 6 gives offset 12.
        pg = if (pg < 0) 0 else pg
        val ps = if (pageSize <= 0) 1 else pageSize
        val offset = pg * ps
        return getDao().queryBuilder().offset(offset).limit(ps).list() ?: ArrayList<Report>()
    }

    /**
     * 保存浏览点击push
     */
    fun saveCVPush(className: String,
                   methodName: String,
                   other: Map<String, String> = mutableMapOf()) {
        report(CV().apply {
            // Base fields are filled first so the caller's map replaces the other value set by
            // buildBasicParam.
            buildBasicParam(this)
            this.type = CV_TYPE
            this.tag = CV_TAG
            this.other = other
            this.className = className
            this.methodName = methodName
        })
    }


    /**
     * 激活次数统计
     */
    fun checkVersionActive() {

        val lastVersionName = DataManager.getSp().getString("lastVersionName", "")
        val versionName = AppUtils.getVersionName(AppUtils.applicationContext!!)

        if (AppUtils.debuggable) {
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, "lastVersion = $lastVersionName,currVersion = $versionName")
            }
        }

        // Reports an activation only when the stored version differs from the running one. The
        // version is saved only after a successful insert, so a failed insert is retried on the
        // next check.
        if (lastVersionName != versionName) {

            val isSuccess = saveActivePush()

            if (AppUtils.debuggable) {
                val tag = loggerTag
                if (Log.isLoggable(tag, Log.ERROR)) {
                    Log.e(tag, "isSuccess = $isSuccess,currVersion = $versionName")
                }
            }
            if (isSuccess) {
                DataManager.getSp().put("lastVersionName", versionName)
            }
        }
    }


    fun saveActivePush(): Boolean {
        if (AppUtils.debuggable) {
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, "saveActivePush")
            }
        }

        val activeEntity = BaseReport()
        buildBasicParam(activeEntity)

        activeEntity.type = ACTIVE_TYPE
        activeEntity.tag = ACTIVE_TAG

        // Replaces any other map from buildBasicParam with one holding only the device IMEI.
        activeEntity.other = hashMapOf("imei" to AppUtils.getIMEI(AppUtils.applicationContext!!))
        return report(activeEntity)
    }


    fun savePVPush(className: String,
                   startTime: Long,
                   endTime: Long,
                   other: Map<String, String> = mutableMapOf()) {
        report(PV().apply {
            buildBasicParam(this)
            this.className = className
            this.stime = startTime
            this.etime = endTime
            this.other = other
            this.type = PV_TYPE
            this.tag = PV_TAG
        })
    }

    fun saveCRASHPush(crashInfo: String) {
        report(CRASH().apply {
            buildBasicParam(this)
            this.crashinfo = crashInfo
            // Overrides the channel supplied by buildBasicParam with a fixed value for crash
            // reports.
            this.channel = "hz"
            this.type = CRASH_TYPE
            this.tag = CRASH_TAG
            this.mtype = AppUtils.getPhoneType()
            this.mversion = AppUtils.getPhoneVersion()
            this.pageid = 0
        })
    }

    /**
     * 构造BaseReport的基本参数
     */
    private fun <T : BaseReport> buildBasicParam(report: T): T {
        // Each field calls createBasicParam again, so the IReport is asked once per field. A null
        // IReport or a null field falls back to the local default on the right.
        report.channel = iReport?.createBasicParam()?.channel ?: "hz"
        report.appid = iReport?.createBasicParam()?.appid ?: 420
        report.timestamp = iReport?.createBasicParam()?.timestamp ?: System.currentTimeMillis()
        report.lat = iReport?.createBasicParam()?.lat ?: 0.0
        report.lng = iReport?.createBasicParam()?.lng ?: 0.0
        report.machineid = iReport?.createBasicParam()?.machineid ?: AppUtils.machineId
        report.deviceid = iReport?.createBasicParam()?.deviceid ?: AppUtils.deviceId
        report.network = iReport?.createBasicParam()?.network ?: NetworkUtils.getNetworkType()
        report.platform = iReport?.createBasicParam()?.platform ?: 1
        report.siteid = iReport?.createBasicParam()?.siteid ?: 0
        report.userid = iReport?.createBasicParam()?.userid ?: 0
        report.shopid = iReport?.createBasicParam()?.shopid ?: 0
        // Unlike the fields above, this has no fallback and may stay null.
        report.other = iReport?.createBasicParam()?.other
        return report
    }

}
