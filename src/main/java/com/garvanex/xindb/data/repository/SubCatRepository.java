/*
 * Queries and maintains the SubCat table through an ORMLite DAO, sorting lists ascending by
 * iCustomOrdering. Unlike Category, no method filters on parent = 0.
 * getSubCatByCustomOrderingAndId and updateSubCatCustomOrdering let a caller find another row that
 * holds a given ordering value and save a changed one. deletedSubCatByIdList deletes every row
 * whose id is not in a kept list, using bound parameters. It logs SQLException, while every other
 * method throws it.
 */
package com.garvanex.xindb.data.repository;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.garvanex.xindb.data.SubCat;
import com.garvanex.xindb.data.repository.repositoryInterface.ISubCatRepository;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.utils.LogUtils;

import java.sql.SQLException;
import java.util.List;

public class SubCatRepository implements ISubCatRepository {
  private DatabaseHelper databaseHelper;

  public SubCatRepository(DatabaseHelper databaseHelper) {
    this.databaseHelper = databaseHelper;
  }

  @Override
  public List<SubCat> getAllSortByOrdering() throws SQLException {
    Dao<SubCat, String> subCatDao = databaseHelper.getDao(SubCat.class);

    QueryBuilder<SubCat, String> subcatQueryBuilder = subCatDao.queryBuilder();
    final List<SubCat> subCatList = subCatDao.queryBuilder().orderBy("iCustomOrdering", true).query();

    // Returns all sub-categories, enabled or not, lowest iCustomOrdering first.
    subcatQueryBuilder.orderBy("iCustomOrdering", true);
    return subcatQueryBuilder.query();
  }

  @Override
  public List<SubCat> getAllByEnableSortByOrdering() throws SQLException {
    Dao<SubCat, String> subCatDao = databaseHelper.getDao(SubCat.class);

    QueryBuilder<SubCat, String> subCatStringQueryBuilder = subCatDao.queryBuilder();
    // Keeps only rows with bEnable true, still in ascending order.
    subCatStringQueryBuilder.orderBy("iCustomOrdering", true).where().eq("bEnable", true);

    return subCatStringQueryBuilder.query();
  }

  @Override
  public List<SubCat> getSubCatOrdering(String id) throws SQLException {
    Dao<SubCat, String> subCatDao = databaseHelper.getDao(SubCat.class);

    QueryBuilder<SubCat, String> subcatQueryBuilder = subCatDao.queryBuilder();
    // Returns a list of the rows with this id, which is empty when nothing matches.
    return subcatQueryBuilder.where().eq("id", id).query();
  }

  @Override
  public List<SubCat> getSubCatOrderingParent(String parent) throws SQLException {
    Dao<SubCat, String> subCatDao = databaseHelper.getDao(SubCat.class);

    QueryBuilder<SubCat, String> subCatStringQueryBuilder = subCatDao.queryBuilder();

    // Returns all rows under this parent, unsorted and regardless of bEnable.
    return subCatStringQueryBuilder.where().eq("parent",parent).query();
  }

  @Override
  public String getSubCatExternalLinkById(String id) throws SQLException {
    Dao<SubCat, String> subCatDao = databaseHelper.getDao(SubCat.class);

    QueryBuilder<SubCat, String> subCatStringQueryBuilder = subCatDao.queryBuilder();

    subCatStringQueryBuilder.where().eq("id", id);
    SubCat subCat = subCatStringQueryBuilder.queryForFirst();
    // Returns null when no row has this id.
    return subCat == null ? null : subCat.getExternalLink();
  }

  @Override
  public SubCat getSubCatByCustomOrderingAndId(int customOrdering, String id) throws SQLException {
    Dao<SubCat, String> subCatDao = databaseHelper.getDao(SubCat.class);
    final List<SubCat> subCatList = subCatDao.queryBuilder().orderBy("iCustomOrdering", true).query();

    // Has no parent filter, so the match may come from any parent. Returns null when only the row
    // with id holds this ordering value.
    return subCatDao.queryBuilder().where().eq("iCustomOrdering",customOrdering).and().ne("id",id).queryForFirst();
  }

  @Override
  public void updateSubCatCustomOrdering(SubCat subCat) throws SQLException {
    Dao<SubCat, String> subCatDao = databaseHelper.getDao(SubCat.class);
    // Inserts the row when its id is new, and otherwise updates it.
    subCatDao.createOrUpdate(subCat);
  }

  @Override
  public void deletedSubCatByIdList(String idList) {
    try {
      Dao<SubCat, String> subCatDao = databaseHelper.getDao(SubCat.class);
      if (idList == null) {
        return;
      }
      String[] ids = splitIdList(idList);
      String sql = "Delete from SubCat where id not in ("+ placeholders(ids.length) + ")";
      subCatDao.executeRaw(sql, ids);
    } catch (SQLException e) {
      LogUtils.E("SubCatRepository", e.getMessage());
    }
  }

  /**
   * Trims each comma-separated id and removes one pair of wrapping single quotes, so "'a', 'b'"
   * becomes ["a","b"]. Trailing empty pieces are dropped by split, but "a,,b" keeps an empty id.
   */
  private static String[] splitIdList(String idList) {
    String trimmed = idList.trim();
    if (trimmed.isEmpty()) {
      return new String[0];
    }
    String[] ids = trimmed.split(",");
    for (int i = 0; i < ids.length; i++) {
      String id = ids[i].trim();
      if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
        id = id.substring(1, id.length() - 1);
      }
      ids[i] = id;
    }
    return ids;
  }

  /**
   * Returns count '?' marks joined by commas, one for each id to bind, so 2 gives "?,?".
   */
  private static String placeholders(int count) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < count; i++) {
      if (i > 0) {
        builder.append(",");
      }
      builder.append("?");
    }
    return builder.toString();
  }
}
