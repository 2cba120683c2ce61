/*
 * Keeps the DatabaseHelper given at construction in a private field and logs its creation; nothing
 * else is done here.
 */
package com.garvanex.xindb.network;

import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.utils.LogUtils;

public class OrmliteCacheHelper {

    private DatabaseHelper databaseHelper;

    public OrmliteCacheHelper(DatabaseHelper databaseHelper) {
        LogUtils.D("OrmliteCacheHelper", "Init", true);

        this.databaseHelper = databaseHelper;
    }
}
