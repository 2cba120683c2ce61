/*
 * Reads settings from the first row of the Android table, one string column per method, through an
 * ORMLite DAO from DatabaseHelper. Each method starts from "" and keeps it when the table is empty
 * or a SQLException is caught. The exception is logged with a tag that names the method. When the
 * row exists, its column value is returned as is, so a null column gives null rather than "".
 */
package com.garvanex.xindb.data.repository;

import com.j256.ormlite.dao.Dao;
import com.garvanex.xindb.data.Android;
import com.garvanex.xindb.data.repository.repositoryInterface.IAndroidRepository;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.utils.LogUtils;

import java.sql.SQLException;

public class AndroidRepository implements IAndroidRepository {
  /**
   * Supplies the Android DAO; getGCMRegisterUrl is the only method that checks it for null.
   */
  private DatabaseHelper databaseHelper;

  public AndroidRepository(DatabaseHelper databaseHelper) {
    this.databaseHelper = databaseHelper;
  }

  @Override
  public String getBaiduTtsAppId(){
    String result = "";

      try {
        Dao<Android, String> androidDao = databaseHelper.getDao(Android.class);

        if (androidDao.queryBuilder().queryForFirst() != null) {
          result = androidDao.queryBuilder().queryForFirst().getBaiduTtsAppId();
        }
      } catch (SQLException e) {
          LogUtils.E("AndroidRepository getBaiduTtsAppId", e.getMessage());
      }

    return result;
  }

  @Override
  public String getBaiduTtsApiKey(){
    String result = "";

    try {
      Dao<Android, String> androidDao = databaseHelper.getDao(Android.class);

      if (androidDao.queryBuilder().queryForFirst() !=null)
      {
        result = androidDao.queryBuilder().queryForFirst().getBaiduTtsApiKey();
      }
    } catch (SQLException e) {
      LogUtils.E("AndroidRepository getBaiduTtsApiKey", e.getMessage());
    }

    return result;
  }

  @Override
  public String getBaiduTtsSecretKey(){
    String result = "";

    try {
      Dao<Android, String> androidDao = databaseHelper.getDao(Android.class);

      if (androidDao.queryBuilder().queryForFirst() !=null)
      {
        result = androidDao.queryBuilder().queryForFirst().getBaiduTtsSecretKey();
      }
    } catch (SQLException e) {
      LogUtils.E("AndroidRepository getBaiduTtsSecretKey", e.getMessage());
    }

    return result;
  }

  @Override
  public String getHtmlDownloadVer(){
    String result = "";

    try {
      Dao<Android, String> androidDao = databaseHelper.getDao(Android.class);

      if (androidDao.queryBuilder().queryForFirst() !=null)
      {
        result = androidDao.queryBuilder().queryForFirst().getHtmlDownloadVer();
      }
    } catch (SQLException e) {
      LogUtils.E("AndroidRepository getHtmlDownloadVer", e.getMessage());
    }
    return result;

  }

  @Override
  public String getHtmlForceUpdate(){
    String result = "";

    try {
      Dao<Android, String> androidDao = databaseHelper.getDao(Android.class);

      if (androidDao.queryBuilder().queryForFirst() !=null)
      {
        result = androidDao.queryBuilder().queryForFirst().getHtmlForceUpdate();
      }
    } catch (SQLException e) {
      LogUtils.E("AndroidRepository getHtmlForceUpdate", e.getMessage());
    }
    return result;

  }

  @Override
  public String getGCMRegisterUrl(){
    String result = "";

    try {
      // A null helper or DAO leaves the result at "" instead of reaching the query.
      if ( databaseHelper != null ) {
        Dao<Android, String> androidDao = databaseHelper.getDao( Android.class );
        if (androidDao != null) {
          if ( androidDao.queryBuilder().queryForFirst() != null ) {
            result = androidDao.queryBuilder().queryForFirst().getGCMRegisterUrl();
          }
        }
      }
    } catch (SQLException e) {
      LogUtils.E("AndroidRepository getGCMRegisterUrl", e.getMessage());
    }
    return result;

  }
}
