/*
 * Declares advertisement-setting lookups: getAdvertisementConfig loads a whole Advertisement and
 * may throw SQLException, while the rest return single strings, two of them keyed by catId.
 */
package com.garvanex.xindb.data.repository.repositoryInterface;

import com.garvanex.xindb.data.Advertisement;

import java.sql.SQLException;

public interface IAdvertisementRepository {


    Advertisement getAdvertisementConfig() throws SQLException;

    String getInsertAdId(String catId);

    String getInterstitialImage();

    String getInterstitialLink();

    String getInsertAdvertisementCategory();

    String getBannerAppId();

    String getInsertAdvertisementPosition(String catId);
}
