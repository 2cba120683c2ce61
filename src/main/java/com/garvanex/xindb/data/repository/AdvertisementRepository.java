/*
 * Reads the advertisement configuration from the first row of the Advertisement table, using an
 * ORMLite DAO obtained from the shared DatabaseHelper, and hands out its fields one per method.
 * The per-category lookups share one layout. insertAdCat holds '@'-separated groups, and each
 * group is either one category id or comma-separated ids. insertAdPosition and insertAdId hold
 * '@'-separated values that line up with those groups by index, so getCatIndex finds a category's
 * group and the other methods pick the value at that index. Except for getAdvertisementConfig,
 * every method catches SQLException, logs it and returns null.
 */
package com.garvanex.xindb.data.repository;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.garvanex.xindb.data.Advertisement;
import com.garvanex.xindb.data.repository.repositoryInterface.IAdvertisementRepository;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.utils.LogUtils;

import java.sql.SQLException;

public class AdvertisementRepository implements IAdvertisementRepository {
  /**
   * Supplies every DAO used here; each method asks it for the DAO again rather than caching one.
   */
  private DatabaseHelper databaseHelper;

  public AdvertisementRepository(DatabaseHelper databaseHelper) {
    this.databaseHelper = databaseHelper;
  }

  @Override
  public Advertisement getAdvertisementConfig() throws SQLException{
    Advertisement result = null;
    Dao<Advertisement, String> advertisementDao = databaseHelper.getDao(Advertisement.class);
    QueryBuilder<Advertisement, String> advertisementStringQueryBuilder = advertisementDao.queryBuilder();
    final Advertisement advertisement = advertisementStringQueryBuilder.queryForFirst();
    if (advertisement != null) {
      result = advertisement;
    }
    return result;
  }


  @Override
  public String getInsertAdvertisementPosition(String catId){
    String result = null;
    try {
      Dao<Advertisement, String> advertisementDao = databaseHelper.getDao(Advertisement.class);
      QueryBuilder<Advertisement, String> advertisementStringQueryBuilder = advertisementDao.queryBuilder();

      final Advertisement advertisement = advertisementStringQueryBuilder.queryForFirst();
      if (advertisement != null) {

        String insertAdPosition = advertisementDao.queryBuilder().queryForFirst().getInsertAdPosition();
        if ( insertAdPosition.contains( "@" ) ) {

          int catIndex = getCatIndex(catId);
          if ( catIndex >= 0 ) {
            result = insertAdPosition.split("@")[getCatIndex(catId)];
          }

        } else {
          result = insertAdPosition;
        }
      }
    } catch (SQLException e) {
      LogUtils.E("AdvertisementRepository", e.getMessage());
    }
    return result;
  }

  /**
   * Returns the index of the '@' group in insertAdCat that contains catId. Returns -1 when there
   * is no row, no match or a SQLException. Returns 0 whenever insertAdCat has no '@', even if
   * catId is not in it.
   */
  private int getCatIndex(String catId){
    int result = -1;
    try {
      Dao<Advertisement, String> advertisementDao = databaseHelper.getDao(Advertisement.class);
      QueryBuilder<Advertisement, String> advertisementStringQueryBuilder = advertisementDao.queryBuilder();

      final Advertisement advertisement = advertisementStringQueryBuilder.queryForFirst();
      if (advertisement != null) {

        String insertAdCat =  advertisementDao.queryBuilder().queryForFirst().getInsertAdCat();
        if ( insertAdCat.contains( "@" ) ) {

          String [] tmpInsertAdCats = insertAdCat.split("@");
          int i = 0;
          for(String tmpCatId: tmpInsertAdCats){
            // Groups with commas are matched id by id. For "1,2@3", catId "2" returns 0 from
            // inside this loop.
            if(tmpCatId.contains(",")) {
              String [] tmpIds = tmpCatId.split( "," );
              for(String tmpId: tmpIds) {
                if(tmpId.equals(catId)){
                  return i;
                }
              }
            } else {
              // A group without a comma must equal catId as a whole string; "12" does not match
              // "1".
              if(tmpCatId.equals(catId))
              {
                result = i;
                break;
              }
            }
            // Counts groups in split order. String.split drops trailing empty strings, so "1@2@"
            // counts only two groups.
            i++;
          }
        } else {
          result = 0;
        }
      }
    } catch (SQLException e) {
      LogUtils.E("AdvertisementRepository", e.getMessage());
    }
    return result;
  }


  @Override
  public String getInsertAdvertisementCategory(){
    String result = null;
    try {
      Dao<Advertisement, String> advertisementDao = databaseHelper.getDao(Advertisement.class);
      QueryBuilder<Advertisement, String> advertisementStringQueryBuilder = advertisementDao.queryBuilder();

      final Advertisement advertisement = advertisementStringQueryBuilder.queryForFirst();
      if (advertisement != null) {
        result = advertisementDao.queryBuilder().queryForFirst().getInsertAdCat();
        result = trimInsertAdCat(result);
      }
    } catch (SQLException e) {
      LogUtils.E("AdvertisementRepository", e.getMessage());
    }
    return result;
  }

  /**
   * Turns the '@' group separators into commas. '@' is not a regex metacharacter, so replaceAll
   * replaces it literally.
   */
  private String trimInsertAdCat(String insertAdCat)
  {
    String result;
    if( insertAdCat.indexOf("@") >= 0){
      result = insertAdCat.replaceAll("@", ",");
    } else {
      result = insertAdCat;
    }
    return result;
  }


  @Override
  public String getInterstitialImage(){
    String result = null;
    try {
      Dao<Advertisement, String> advertisementDao = databaseHelper.getDao(Advertisement.class);
      QueryBuilder<Advertisement, String> advertisementStringQueryBuilder = advertisementDao.queryBuilder();

      final Advertisement advertisement = advertisementStringQueryBuilder.queryForFirst();
      if (advertisementDao.queryBuilder().queryForFirst() != null) {
        result = advertisementDao.queryBuilder().queryForFirst().getIntersitialAdImage();
      }
    } catch (SQLException e) {
      LogUtils.E("AdvertisementRepository", e.getMessage());
    }
    return result;
  }

  @Override
  public String getInterstitialLink(){
    String result = null;
    try {
      Dao<Advertisement, String> advertisementDao = databaseHelper.getDao(Advertisement.class);
      QueryBuilder<Advertisement, String> advertisementStringQueryBuilder = advertisementDao.queryBuilder();

      final Advertisement advertisement = advertisementStringQueryBuilder.queryForFirst();

      if (advertisement != null) {
        result = advertisementDao.queryBuilder().queryForFirst().getIntersitialAdLink();
      }

    } catch (SQLException e) {
      LogUtils.E("AdvertisementRepository", e.getMessage());
    }
    return result;
  }

  @Override
  public String getInsertAdId(String catId){
    String result = null;
    try {
      Dao<Advertisement, String> advertisementDao = databaseHelper.getDao(Advertisement.class);

      QueryBuilder<Advertisement, String> advertisementStringQueryBuilder = advertisementDao.queryBuilder();

      final Advertisement advertisement = advertisementStringQueryBuilder.queryForFirst();

      if (advertisementDao.queryBuilder().queryForFirst() != null) {
        String insertAdId = advertisementDao.queryBuilder().queryForFirst().getInsertAdId();
        if( insertAdId != null && !"".equals( insertAdId )) {
          if ( insertAdId.contains( "@" ) ) {

            String insertAdCat = advertisementDao.queryBuilder().queryForFirst().getInsertAdCat();
            if ( insertAdCat.contains( "@" ) ) {
              String[] tmpCatIds = insertAdCat.split( "@" );

              int j = 0;
              for ( String tmpCatId : tmpCatIds ) {
                if ( tmpCatId.contains( "," ) ) {
                  String[] tmpIds = tmpCatId.split( "," );
                  for ( String tmpId : tmpIds ) {
                    if ( tmpId.equals( catId ) ) {
                      // A match inside a comma group returns at once, and j is the index of that
                      // group.
                      return insertAdId.split( "@" )[ j ];
                    }
                  }
                } else {
                  if ( tmpCatId.equals( catId ) ) {
                    result = insertAdId.split( "@" )[ j ];
                    break;
                  }
                }
                j++;
              }
            } else {
              // insertAdCat has only one group, so the first id segment is used whatever catId is.
              result = insertAdId.split( "@" )[ 0 ];
            }
          } else {
            // An id with no '@' is shared by every category.
            result = insertAdId;
          }
        }
      }
    } catch (SQLException e) {
      LogUtils.E("AdvertisementRepository", e.getMessage());
    }
    return result;
  }

  @Override
  public String getBannerAppId() {
    String result = null;
    try {
      Dao<Advertisement, String> advertisementDao = databaseHelper.getDao(Advertisement.class);
      QueryBuilder<Advertisement, String> advertisementStringQueryBuilder = advertisementDao.queryBuilder();

      final Advertisement advertisement = advertisementStringQueryBuilder.queryForFirst();
      if (advertisementDao.queryBuilder().queryForFirst() != null) {
        result = advertisementDao.queryBuilder().queryForFirst().getBannerAppId();

      }
    } catch (SQLException e) {
      LogUtils.E("AdvertisementRepository", e.getMessage());
    }
    return result;
  }
}
