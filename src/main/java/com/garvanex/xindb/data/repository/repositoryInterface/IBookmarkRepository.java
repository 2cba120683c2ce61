/*
 * Declares bookmark operations: testing whether a news id is bookmarked, deleting one bookmark by
 * id, and listing all of them by bookmark date.
 */
package com.garvanex.xindb.data.repository.repositoryInterface;

import com.garvanex.xindb.data.Bookmark;

import java.sql.SQLException;
import java.util.List;

public interface IBookmarkRepository {
    boolean isNewsBookmarked(String newsId) throws SQLException;
    void deleteSelectedBookmark(String id) throws SQLException;
    List<Bookmark> getAllBookMarkSortByBookmarkDate() throws SQLException;
}
