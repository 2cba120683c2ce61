/*
 * Reads settings from the first row of the Common table through an ORMLite DAO. The string getters
 * start from "" and keep it when there is no row or a SQLException is caught and logged. getCommon
 * is the only method that throws, and it picks the row with the highest htmlDownloadVersion
 * instead of the first row.
 */
package com.garvanex.xindb.data.repository;

import com.j256.ormlite.dao.Dao;
import com.garvanex.xindb.data.Common;
import com.garvanex.xindb.data.repository.repositoryInterface.ICommonRepository;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.utils.LogUtils;

import java.sql.SQLException;

public class CommonRepository implements ICommonRepository {
  private DatabaseHelper databaseHelper;

  public CommonRepository(DatabaseHelper databaseHelper) {
    this.databaseHelper = databaseHelper;
  }

  @Override
  public String getNetworkDomain(){
    String result = "";

    try {
      Dao<Common, String> commonDao = databaseHelper.getDao(Common.class);

      if (commonDao.queryBuilder().queryForFirst() !=null)
      {
        if (commonDao.queryBuilder().queryForFirst().getDomain() !=null)
        {
          result = commonDao.queryBuilder().queryForFirst().getDomain();
        }
      }
    } catch (SQLException e) {
      LogUtils.E("AndroidRepository getNetworkDomain", e.getMessage());
    }
    LogUtils.D("Common Repo","Default Domain: " + result,true);
    return result;
  }

  @Override
  public String getDefaultLanguage(){
    String result = "";

    try {
      Dao<Common, String> commonDao = databaseHelper.getDao(Common.class);

      if (commonDao.queryBuilder().queryForFirst() !=null)
      {
        if (commonDao.queryBuilder().queryForFirst().getDefault_language() !=null)
        {
          result = commonDao.queryBuilder().queryForFirst().getDefault_language();
        }
      }
    } catch (SQLException e) {
      LogUtils.E("AndroidRepository getDefaultLanguage", e.getMessage());
    }
    LogUtils.D("Common Repo","Default Language: " + result,true);
    return result;
  }

  @Override
  public boolean isWechatShareEnable(){
    boolean result = false;
    try {
      Dao<Common, String> commonDao = databaseHelper.getDao(Common.class);

      if (commonDao.queryBuilder().queryForFirst() !=null)
      {
        if (commonDao.queryBuilder().queryForFirst().getWechatShareEnable() !=null)
        {
          String wechatShareEnable = commonDao.queryBuilder().queryForFirst().getWechatShareEnable();
          if (wechatShareEnable != null && !"".equals( wechatShareEnable ))
          {
            if (wechatShareEnable.equals("1")){
              result = true;
              LogUtils.E("CommonRepository", "isWechatShareEnable True");
            }
          }
        }
      }
    } catch (SQLException e) {
      LogUtils.E("AndroidRepository isWechatShareEnable", e.getMessage());
    }
    return result;
  }

  @Override
  public String getWechatAppId(){
    String result = "";
    try {
      Dao<Common, String> commonDao = databaseHelper.getDao(Common.class);

      if (commonDao.queryBuilder().queryForFirst() !=null)
      {
        result = commonDao.queryBuilder().queryForFirst().getWechatAppID();
      }

    } catch (SQLException e) {
      LogUtils.E("AndroidRepository getWechatAppId", e.getMessage());
    }
    return result;
  }

  @Override
  public Common getCommon() throws SQLException {
    Dao<Common, String> commonDao = databaseHelper.getDao(Common.class);
    Common common = commonDao.queryBuilder().queryForFirst();
    // Descending order, so the first row is the one with the highest htmlDownloadVersion.
    common = commonDao.queryBuilder().orderBy("htmlDownloadVersion", false).queryForFirst();
    return common;
  }
}
