/*
 * Returns the first row of the User table, or null when the table is empty or a SQLException is
 * caught and logged.
 */
package com.garvanex.xindb.data.repository;

import com.j256.ormlite.dao.Dao;
import com.garvanex.xindb.data.User;
import com.garvanex.xindb.data.repository.repositoryInterface.IUserRepository;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.utils.LogUtils;

import java.sql.SQLException;

public class UserRepository implements IUserRepository {
  private DatabaseHelper databaseHelper;

  public UserRepository(DatabaseHelper databaseHelper) {
    this.databaseHelper = databaseHelper;
  }

  @Override
  public User getUser(){
    User result = null;
    try {
      // This DAO is keyed by Integer, while the other repositories use String ids.
      Dao<User, Integer> userDao = databaseHelper.getDao(User.class);
      result = userDao.queryBuilder().queryForFirst();

    } catch (SQLException e) {
      LogUtils.E("UserRepository", e.getMessage());
    }

    return result;
  }
}
