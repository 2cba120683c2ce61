/*
 * Declares four view callbacks for a presenter to invoke; only intentToMain takes an argument.
 */
package com.garvanex.xindb.mvpview;

public interface DataPreloadView {
    void copyAssetsToAppFolder();
    void networkRequest();
    void intentToMain(boolean bNeedToDownLoadData);
    void grantPermissions();
}
