/*
 * Declares category queries and updates: full or enabled lists sorted by ordering, saved main
 * categories, sub-category lists, lookups of a name, external link or ordering by id, and saving a
 * category's custom ordering.
 */
package com.garvanex.xindb.data.repository.repositoryInterface;

import com.garvanex.xindb.data.Category;

import java.sql.SQLException;
import java.util.List;

public interface ICategoryRepository {
    List<Category> getAllSortByOrdering()throws SQLException;
    List<Category> getAllSavedMainCategory()throws SQLException;
    List<Category> getAllByEnableSortByOrdering()throws SQLException;
    Category getCategoryOrdering(String id) throws SQLException;
    Category getCategoryByCustomOrderingAndId(int customOrdering, String id) throws SQLException ;
    void updateCategoryCustomOrdering(Category category) throws SQLException ;
    List<Category> getAllSubCat() throws SQLException;
    String getCategoryExternalLinkById(String categoryId) throws SQLException;
    List<Category> getSubCatList(String parentId) throws SQLException;
    String getCatNameFromID(String catID) throws SQLException;
    /**
     * Takes the ids as one String rather than a list and, unlike the other methods, declares no
     * SQLException.
     */
    void deletedCategoryByIdList(String interestedCategoryIdList);


}
