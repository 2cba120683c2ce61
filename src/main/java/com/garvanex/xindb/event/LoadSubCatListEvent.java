/*
 * Bundles two id strings and a load flag, with constructor order subCategoryId, cat_id, then
 * shouldLoad.
 */
package com.garvanex.xindb.event;

public class LoadSubCatListEvent {
    public boolean load;
    public String subCatId;
    public String cat_id;

    public LoadSubCatListEvent(String subCategoryId, String cat_id, boolean shouldLoad) {
        subCatId = subCategoryId;
        load = shouldLoad;
        this.cat_id = cat_id;
    }
}
