/*
 * Declares six string settings lookups, covering update HTML, a download version, service keys and
 * a registration URL; every one may throw SQLException.
 */
package com.garvanex.xindb.data.repository.repositoryInterface;

import java.sql.SQLException;

public interface IAndroidRepository {

    String getHtmlForceUpdate() throws SQLException;

    String getBaiduTtsAppId() throws SQLException;

    String getBaiduTtsSecretKey() throws SQLException;

    String getBaiduTtsApiKey() throws SQLException;

    String getHtmlDownloadVer() throws SQLException;

    String getGCMRegisterUrl() throws SQLException;

}
