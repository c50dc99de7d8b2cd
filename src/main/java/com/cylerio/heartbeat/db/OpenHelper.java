/*
 * Subclasses greenDAO's generated open helper so that, on a schema version upgrade, the
 * RequestEntity table is carried over by the migration library.
 */
package com.cylerio.heartbeat.db;

import android.content.Context;

import com.cylerio.heartbeat.dao.DaoMaster;
import com.cylerio.heartbeat.dao.RequestEntityDao;

import org.greenrobot.greendao.database.Database;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

public class OpenHelper extends DaoMaster.OpenHelper {
    public OpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Migration runs only when the version increases; a same-version or downgrade call does
        // nothing past the parent's handling.
        if (oldVersion < newVersion) {
            MigrationHelper.migrate(db, RequestEntityDao.class);
        }
    }
}
