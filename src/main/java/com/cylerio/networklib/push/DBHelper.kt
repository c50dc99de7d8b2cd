/*
 * Opens the greenDAO database and, when the schema version rises, migrates the report and
 * monitor-push tables after the base upgrade step runs.
 */
package com.cylerio.networklib.push

import android.content.Context
import com.cylerio.base.push.DaoMaster
import com.cylerio.base.push.MonitorPushDao
import com.cylerio.base.push.ReportDao
import org.greenrobot.greendao.database.Database
import com.github.yuweiguocn.library.greendao.MigrationHelper

class DBHelper(context: Context, name: String) : DaoMaster.OpenHelper(context, name) {

    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {
        super.onUpgrade(db, oldVersion, newVersion)
        // Migration runs only when the version actually increases.
        if (oldVersion < newVersion) {
            //        升级时迁移 ReportDao 和 MonitorPushDao 对应的表
            MigrationHelper.migrate(db, ReportDao::class.java, MonitorPushDao::class.java)
        }
    }
}
