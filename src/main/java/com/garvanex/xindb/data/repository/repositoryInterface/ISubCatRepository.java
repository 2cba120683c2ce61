/*
 * Declares sub-category queries and updates: lists by ordering, by enabled state or by parent id,
 * a lookup by custom ordering and id, external links by id, and saving custom ordering.
 */
package com.garvanex.xindb.data.repository.repositoryInterface;

import com.garvanex.xindb.data.SubCat;

import java.sql.SQLException;
import java.util.List;

public interface ISubCatRepository {
    SubCat getSubCatByCustomOrderingAndId(int customOrdering, String id) throws SQLException;
    List<SubCat> getSubCatOrdering(String id) throws SQLException;
    List<SubCat> getSubCatOrderingParent(String parentId) throws SQLException;
    List<SubCat> getAllByEnableSortByOrdering()throws SQLException;
    void updateSubCatCustomOrdering(SubCat subCat) throws SQLException ;
    String getSubCatExternalLinkById(String id) throws SQLException;
    List<SubCat> getAllSortByOrdering() throws SQLException;
    /**
     * Ids arrive as one String, and unlike the other methods this declares no SQLException.
     */
    void deletedSubCatByIdList(String subCatIdString);
}
