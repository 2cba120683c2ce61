/*
 * Queries and maintains the Category table through an ORMLite DAO. Rows with parent 0 are
 * top-level categories and any other parent value marks a sub-category. List queries sort
 * ascending by iCustomOrdering. getCategoryByCustomOrderingAndId finds another top-level row that
 * holds a given ordering value, and updateCategoryCustomOrdering saves a changed row with
 * createOrUpdate. deletedCategoryByIdList removes every row whose id is missing from a kept list,
 * using bound parameters. It logs SQLException, while every other method throws it.
 */
package com.garvanex.xindb.data.repository;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.garvanex.xindb.data.Category;
import com.garvanex.xindb.data.repository.repositoryInterface.ICategoryRepository;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.utils.LogUtils;

import java.sql.SQLException;
import java.util.List;

public class CategoryRepository implements ICategoryRepository {
  private DatabaseHelper databaseHelper;

  public CategoryRepository(DatabaseHelper databaseHelper) {
    this.databaseHelper = databaseHelper;
  }

  @Override
  public List<Category> getAllSortByOrdering() throws SQLException {
    Dao<Category, String> categoryDao = databaseHelper.getDao(Category.class);

    QueryBuilder<Category, String> categoryStringQueryBuilder = categoryDao.queryBuilder();
    // Returns top-level categories only, including disabled ones, ordered lowest iCustomOrdering
    // first.
    categoryStringQueryBuilder.orderBy("iCustomOrdering", true).where().eq("parent", 0);

    return categoryStringQueryBuilder.query();
  }

  @Override
  public List<Category> getAllSavedMainCategory() throws SQLException {

    Dao<Category, String> categoryDao = databaseHelper.getDao(Category.class);

    QueryBuilder<Category, String> categoryStringQueryBuilder = categoryDao.queryBuilder();
    // Runs the same query as getAllSortByOrdering.
    categoryStringQueryBuilder.orderBy("iCustomOrdering", true).where().eq("parent", 0);

    return categoryStringQueryBuilder.query();
  }

  @Override
  public List<Category> getAllByEnableSortByOrdering() throws SQLException {
    Dao<Category, String> categoryDao = databaseHelper.getDao(Category.class);

    QueryBuilder<Category, String> categoryStringQueryBuilder = categoryDao.queryBuilder();
    // Returns enabled top-level categories in ascending order.
    categoryStringQueryBuilder.orderBy("iCustomOrdering", true).where().eq("bEnable", true).and().eq("parent", 0);

    return categoryStringQueryBuilder.query();
  }

  @Override
  public List<Category> getAllSubCat() throws SQLException {
    Dao<Category, String> categoryDao = databaseHelper.getDao(Category.class);

    QueryBuilder<Category, String> categoryStringQueryBuilder = categoryDao.queryBuilder();
    // Returns enabled sub-categories of all parents in one list, ordered only by iCustomOrdering.
    categoryStringQueryBuilder.orderBy("iCustomOrdering", true).where().eq("bEnable", true).and().ne("parent", 0);

    return categoryStringQueryBuilder.query();
  }

  @Override
  public Category getCategoryOrdering(String id) throws SQLException {
    Dao<Category, String> categoryDao = databaseHelper.getDao(Category.class);

    QueryBuilder<Category, String> categoryStringQueryBuilder = categoryDao.queryBuilder();

    // Matches top-level rows only, so an id that belongs to a sub-category returns null.
    categoryStringQueryBuilder.where().eq("id", id).and().eq("parent", 0);
    return categoryStringQueryBuilder.queryForFirst();
  }

  @Override
  public String getCategoryExternalLinkById(String id) throws SQLException {
    Dao<Category, String> categoryDao = databaseHelper.getDao(Category.class);

    QueryBuilder<Category, String> categoryStringQueryBuilder = categoryDao.queryBuilder();

    categoryStringQueryBuilder.where().eq("id", id).and().eq("parent", 0);
    Category category = categoryStringQueryBuilder.queryForFirst();
    // Returns null when no top-level category has this id.
    return category == null ? null : category.getExternalLink();
  }

  @Override
  public String getCatNameFromID(String id) throws SQLException {
    Dao<Category, String> categoryDao = databaseHelper.getDao(Category.class);

    QueryBuilder<Category, String> categoryStringQueryBuilder = categoryDao.queryBuilder();

    // Has no parent filter, so both top-level and sub-category ids resolve to a title.
    categoryStringQueryBuilder.where().eq("id", id);
    Category category = categoryStringQueryBuilder.queryForFirst();
    return category == null ? null : category.getTitle();
  }

  @Override
  public List<Category> getSubCatList(String sParentId) throws SQLException {
    Dao<Category, String> categoryDao = databaseHelper.getDao(Category.class);
    QueryBuilder<Category, String> categoryStringQueryBuilder = categoryDao.queryBuilder();
    // Returns every child of sParentId, enabled or not, in no set order.
    return categoryStringQueryBuilder.where().eq("parent", sParentId).query();
  }

  @Override
  public Category getCategoryByCustomOrderingAndId(int customOrdering, String id) throws SQLException {
    Dao<Category, String> categoryDao = databaseHelper.getDao(Category.class);
    final List<Category> categoryList = categoryDao.queryBuilder().orderBy("iCustomOrdering", true).query();

    // Returns the first top-level category holding this ordering value other than the one with id,
    // or null if there is none.
    return categoryDao.queryBuilder().where().eq("iCustomOrdering",customOrdering).and().ne("id",id).and().eq("parent", 0).queryForFirst();
  }

  @Override
  public void updateCategoryCustomOrdering(Category category) throws SQLException {
    Dao<Category, String> categoryDao = databaseHelper.getDao(Category.class);
    // Inserts the row when its id is not stored yet, and otherwise updates it.
    categoryDao.createOrUpdate(category);
  }

  @Override
  public void deletedCategoryByIdList(String idList) {
    try {
      Dao<Category, String> categoryDao = databaseHelper.getDao(Category.class);
      if (idList == null) {
        return;
      }
      String[] ids = splitIdList(idList);
      String sql = "Delete from Category where id not in (" + placeholders(ids.length) + ")";
      // Each id is bound to a '?' placeholder rather than pasted into the SQL text.
      categoryDao.executeRaw(sql, ids);
    } catch (SQLException e) {
      LogUtils.E("CategoryRepository", e.getMessage());
    }
  }

  /**
   * Splits on commas, trims each id and strips one pair of surrounding single quotes. Example: "
   * '3', 5 ,'7' " becomes ["3","5","7"]. A lone "'" has length 1 and is kept as it is.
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
   * Builds count comma-separated '?' marks: 3 gives "?,?,?", and 0 gives "".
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
