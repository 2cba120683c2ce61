/*
 * Declares reads of shared settings: the whole Common record, or single values such as the share
 * app id and share flag, the default language and the network domain.
 */
package com.garvanex.xindb.data.repository.repositoryInterface;

import com.garvanex.xindb.data.Common;

import java.sql.SQLException;

public interface ICommonRepository {

    Common getCommon() throws SQLException;

    String getWechatAppId() throws SQLException;

    boolean isWechatShareEnable() throws SQLException;

    String getDefaultLanguage() throws SQLException;

    String getNetworkDomain() throws SQLException;

}
