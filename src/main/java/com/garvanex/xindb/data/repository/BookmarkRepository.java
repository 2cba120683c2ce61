/*
 * Reads and deletes rows of the Bookmark table through an ORMLite DAO keyed by String. The
 * bookmark's id is the news id, as isNewsBookmarked shows by passing newsId straight to idExists.
 * All three methods let SQLException propagate.
 */
package com.garvanex.xindb.data.repository;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.garvanex.xindb.data.Bookmark;
import com.garvanex.xindb.data.repository.repositoryInterface.IBookmarkRepository;
import com.garvanex.xindb.helpers.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class BookmarkRepository implements IBookmarkRepository
{
  private DatabaseHelper databaseHelper;

  public BookmarkRepository(DatabaseHelper databaseHelper) {
    this.databaseHelper = databaseHelper;
  }

  @Override
  public List<Bookmark> getAllBookMarkSortByBookmarkDate() throws SQLException {
    Dao<Bookmark,String> bookmarkDao = databaseHelper.getDao(Bookmark.class);
    QueryBuilder<Bookmark,String> bookmarkStringQueryBuilder = bookmarkDao.queryBuilder();
    // false means descending, so the most recently added bookmark comes first.
    bookmarkStringQueryBuilder.orderBy("addBookmarkDate", false);

    return bookmarkStringQueryBuilder.query();
  }

  @Override
  public boolean isNewsBookmarked(String newsId) throws SQLException {
    Dao<Bookmark,String> bookmarkDao = databaseHelper.getDao(Bookmark.class);

    // Checks the primary key, so it is true only for a bookmark row whose id equals newsId.
    return bookmarkDao.idExists(newsId);
  }

  @Override
  public void deleteSelectedBookmark(String id) throws  SQLException {
    Dao<Bookmark,String> bookmarkDao = databaseHelper.getDao(Bookmark.class);
    // Deleting an id that has no row leaves the table unchanged.
    bookmarkDao.deleteById(id);
  }

}
