/*
 * Creates, upgrades and empties the app's SQLite tables through ORMLite, one table per data class.
 * The platform open helper calls onCreate when the database file is missing and onUpgrade when the
 * stored version is below DATABASE_VERSION. onUpgrade then replays drop-and-recreate steps that
 * discard the stored rows of six tables. Bookmark is created in onCreate but no upgrade step drops
 * it, so its rows survive an upgrade. The clear methods delete rows but keep the tables. All table
 * work goes through the connectionSource field inherited from OrmLiteSqliteOpenHelper, not the
 * parameter passed to onCreate or onUpgrade.
 */
package com.garvanex.xindb.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.garvanex.xindb.R;
import com.garvanex.xindb.data.Advertisement;
import com.garvanex.xindb.data.Android;
import com.garvanex.xindb.data.Bookmark;
import com.garvanex.xindb.data.Category;
import com.garvanex.xindb.data.Common;
import com.garvanex.xindb.data.SubCat;
import com.garvanex.xindb.data.User;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Name of the database file; changing it makes the helper open a new, empty file and run
     * onCreate instead of onUpgrade, leaving the old file's data behind.
     */
    public static final String DATABASE_NAME = "Ou Hua Times.sqlite";
    // any time you make changes to your database objects,
    // you may have to increase the database version
    public static final int DATABASE_VERSION = 13;

    private Context context;


    /**
     * R.raw.ormlite_config makes ORMLite read table and field settings from that raw resource. The
     * null argument keeps the default cursor factory.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
        this.context = context;
    }

    /**
     * Runs only when no database file exists yet. A createTable that throws is printed and rethrown,
     * so the open fails without stamping DATABASE_VERSION and the next open creates the tables
     * again.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // Seven tables are created here, one more than each upgrade step rebuilds.
            // createTable, unlike createTableIfNotExists, fails if the table is already there.
            TableUtils.createTable(connectionSource, Common.class);
            TableUtils.createTable(connectionSource, Android.class);
            TableUtils.createTable(connectionSource, Category.class);
            TableUtils.createTable(connectionSource, Advertisement.class);
            TableUtils.createTable(connectionSource, Bookmark.class);
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, SubCat.class);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Called when the stored oldVersion is below DATABASE_VERSION; newVersion is not read.
     * Each case falls into the next, so a stored version of 5 runs steps 5 through 12. That is
     * eight drop-and-recreate passes, ending with the same tables a single pass would give.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Intentional fall-through: every step from the old version onward runs
        switch (oldVersion) {
            // A stored 1 runs all twelve steps and a stored 12 runs only the last. Any value
            // outside 1 to 12 reaches default and leaves the tables as they are.
            case 1:
                updateFromVersion1();
            case 2:
                updateFromVersion2();
            case 3:
                updateFromVersion3();
            case 4:
                updateFromVersion4();
            case 5:
                updateFromVersion5();
            case 6:
                updateFromVersion6();
            case 7:
                updateFromVersion7();
            case 8:
                updateFromVersion8();
            case 9:
                updateFromVersion9();
            case 10:
                updateFromVersion10();
            case 11:
                updateFromVersion11();
            case 12:
                updateFromVersion12();
                // Step 12 is the last case, so a new step goes after it and this break moves down
                // with it; otherwise the new step would never be reached by fall-through.
                break;
            default:
        }
    }


    /**
     * Deletes the rows of six tables and leaves User alone; clearUserTable empties that one.
     * Tables are cleared in the order shown. The first clearTable that throws stops the rest, and
     * the error is only printed, so the caller gets no signal and the later tables keep their
     * rows.
     */
    public void clearAllTable() {
        try {
            TableUtils.clearTable(connectionSource, Common.class);
            TableUtils.clearTable(connectionSource, Android.class);
            TableUtils.clearTable(connectionSource, Category.class);
            TableUtils.clearTable(connectionSource, Advertisement.class);
            TableUtils.clearTable(connectionSource, Bookmark.class);
            TableUtils.clearTable(connectionSource, SubCat.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties Category alone and leaves every other table as it is. A failure is printed and not
     * passed to the caller.
     */
    public void clearCategoryTable() {
        try {
            TableUtils.clearTable(connectionSource, Category.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties User alone, the one table clearAllTable skips. A failure is printed and not passed
     * on.
     */
    public void clearUserTable() {
        try {
            TableUtils.clearTable(connectionSource, User.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only for a stored version of 1. It drops six tables with ignoreErrors set to true, so a
     * missing table does not stop it, then recreates them empty from the current class
     * definitions. Unlike step 12, an SQLException here is printed and swallowed, so onUpgrade
     * goes on to step 2 even if this step stops partway.
     */
    private void updateFromVersion1() {
        try {
            // All drops come before any create. If the old table were still present,
            // createTableIfNotExists would keep it with its old columns and rows.
            TableUtils.dropTable(connectionSource, Common.class, true);
            TableUtils.dropTable(connectionSource, Android.class, true);
            TableUtils.dropTable(connectionSource, Advertisement.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, SubCat.class, true);
            TableUtils.dropTable(connectionSource, Category.class, true);
            TableUtils.createTableIfNotExists(connectionSource, Common.class);
            TableUtils.createTableIfNotExists(connectionSource, Android.class);
            TableUtils.createTableIfNotExists(connectionSource, Advertisement.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, SubCat.class);
            TableUtils.createTableIfNotExists(connectionSource, Category.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same drop-and-recreate as step 1. It runs for stored versions 1 and 2, and a failure is
     * swallowed so that step 3 still runs.
     */
    private void updateFromVersion2() {
        try {
            TableUtils.dropTable(connectionSource, Common.class, true);
            TableUtils.dropTable(connectionSource, Android.class, true);
            TableUtils.dropTable(connectionSource, Advertisement.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, SubCat.class, true);
            TableUtils.dropTable(connectionSource, Category.class, true);
            TableUtils.createTableIfNotExists(connectionSource, Common.class);
            TableUtils.createTableIfNotExists(connectionSource, Android.class);
            TableUtils.createTableIfNotExists(connectionSource, Advertisement.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, SubCat.class);
            TableUtils.createTableIfNotExists(connectionSource, Category.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached for stored versions 1 to 3. Any tables it leaves behind on failure are dropped again
     * by later steps.
     */
    private void updateFromVersion3() {
        try {
            TableUtils.dropTable(connectionSource, Common.class, true);
            TableUtils.dropTable(connectionSource, Android.class, true);
            TableUtils.dropTable(connectionSource, Advertisement.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, SubCat.class, true);
            TableUtils.dropTable(connectionSource, Category.class, true);
            TableUtils.createTableIfNotExists(connectionSource, Common.class);
            TableUtils.createTableIfNotExists(connectionSource, Android.class);
            TableUtils.createTableIfNotExists(connectionSource, Advertisement.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, SubCat.class);
            TableUtils.createTableIfNotExists(connectionSource, Category.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached for stored versions 1 to 4. It prints and swallows any error, like every step before
     * 12.
     */
    private void updateFromVersion4() {
        try {
            TableUtils.dropTable(connectionSource, Common.class, true);
            TableUtils.dropTable(connectionSource, Android.class, true);
            TableUtils.dropTable(connectionSource, Advertisement.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, SubCat.class, true);
            TableUtils.dropTable(connectionSource, Category.class, true);
            TableUtils.createTableIfNotExists(connectionSource, Common.class);
            TableUtils.createTableIfNotExists(connectionSource, Android.class);
            TableUtils.createTableIfNotExists(connectionSource, Advertisement.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, SubCat.class);
            TableUtils.createTableIfNotExists(connectionSource, Category.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached for stored versions 1 to 5. The rows it recreates are empty, and each later step
     * empties them again.
     */
    private void updateFromVersion5() {
        try {
            TableUtils.dropTable(connectionSource, Common.class, true);
            TableUtils.dropTable(connectionSource, Android.class, true);
            TableUtils.dropTable(connectionSource, Advertisement.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, SubCat.class, true);
            TableUtils.dropTable(connectionSource, Category.class, true);
            TableUtils.createTableIfNotExists(connectionSource, Common.class);
            TableUtils.createTableIfNotExists(connectionSource, Android.class);
            TableUtils.createTableIfNotExists(connectionSource, Advertisement.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, SubCat.class);
            TableUtils.createTableIfNotExists(connectionSource, Category.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached for stored versions 1 to 6. Its drop and create order matches every other step.
     */
    private void updateFromVersion6() {
        try {
            TableUtils.dropTable(connectionSource, Common.class, true);
            TableUtils.dropTable(connectionSource, Android.class, true);
            TableUtils.dropTable(connectionSource, Advertisement.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, SubCat.class, true);
            TableUtils.dropTable(connectionSource, Category.class, true);
            TableUtils.createTableIfNotExists(connectionSource, Common.class);
            TableUtils.createTableIfNotExists(connectionSource, Android.class);
            TableUtils.createTableIfNotExists(connectionSource, Advertisement.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, SubCat.class);
            TableUtils.createTableIfNotExists(connectionSource, Category.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached for stored versions 1 to 7. A swallowed failure here is covered by the later steps,
     * which drop and recreate the same tables.
     */
    private void updateFromVersion7() {
        try {
            TableUtils.dropTable(connectionSource, Common.class, true);
            TableUtils.dropTable(connectionSource, Android.class, true);
            TableUtils.dropTable(connectionSource, Advertisement.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, SubCat.class, true);
            TableUtils.dropTable(connectionSource, Category.class, true);
            TableUtils.createTableIfNotExists(connectionSource, Common.class);
            TableUtils.createTableIfNotExists(connectionSource, Android.class);
            TableUtils.createTableIfNotExists(connectionSource, Advertisement.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, SubCat.class);
            TableUtils.createTableIfNotExists(connectionSource, Category.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached for stored versions 1 to 8. Like steps 1 to 11, it cannot make the upgrade fail.
     */
    private void updateFromVersion8() {
        try {
            TableUtils.dropTable(connectionSource, Common.class, true);
            TableUtils.dropTable(connectionSource, Android.class, true);
            TableUtils.dropTable(connectionSource, Advertisement.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, SubCat.class, true);
            TableUtils.dropTable(connectionSource, Category.class, true);
            TableUtils.createTableIfNotExists(connectionSource, Common.class);
            TableUtils.createTableIfNotExists(connectionSource, Android.class);
            TableUtils.createTableIfNotExists(connectionSource, Advertisement.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, SubCat.class);
            TableUtils.createTableIfNotExists(connectionSource, Category.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached for stored versions 1 to 9. For a stored 9 it is the first of four passes.
     */
    private void updateFromVersion9() {
        try {
            TableUtils.dropTable(connectionSource, Common.class, true);
            TableUtils.dropTable(connectionSource, Android.class, true);
            TableUtils.dropTable(connectionSource, Advertisement.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, SubCat.class, true);
            TableUtils.dropTable(connectionSource, Category.class, true);
            TableUtils.createTableIfNotExists(connectionSource, Common.class);
            TableUtils.createTableIfNotExists(connectionSource, Android.class);
            TableUtils.createTableIfNotExists(connectionSource, Advertisement.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, SubCat.class);
            TableUtils.createTableIfNotExists(connectionSource, Category.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached for stored versions 1 to 10. For a stored 10 it is the first of three passes.
     */
    private void updateFromVersion10() {
        try {
            TableUtils.dropTable(connectionSource, Common.class, true);
            TableUtils.dropTable(connectionSource, Android.class, true);
            TableUtils.dropTable(connectionSource, Advertisement.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, SubCat.class, true);
            TableUtils.dropTable(connectionSource, Category.class, true);
            TableUtils.createTableIfNotExists(connectionSource, Common.class);
            TableUtils.createTableIfNotExists(connectionSource, Android.class);
            TableUtils.createTableIfNotExists(connectionSource, Advertisement.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, SubCat.class);
            TableUtils.createTableIfNotExists(connectionSource, Category.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached for stored versions 1 to 11. It is the last step whose errors are swallowed, so only
     * step 12 can make the upgrade fail.
     */
    private void updateFromVersion11() {
        try {
            TableUtils.dropTable(connectionSource, Common.class, true);
            TableUtils.dropTable(connectionSource, Android.class, true);
            TableUtils.dropTable(connectionSource, Advertisement.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, SubCat.class, true);
            TableUtils.dropTable(connectionSource, Category.class, true);
            TableUtils.createTableIfNotExists(connectionSource, Common.class);
            TableUtils.createTableIfNotExists(connectionSource, Android.class);
            TableUtils.createTableIfNotExists(connectionSource, Advertisement.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, SubCat.class);
            TableUtils.createTableIfNotExists(connectionSource, Category.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for every upgrade, since every case in onUpgrade falls through to it. It alone
     * determines the final table layout, so an exception is printed and rethrown: the open fails
     * without stamping the new version and the next open runs the upgrade again.
     */
    private void updateFromVersion12() {
        try {
            // These drops also remove whatever the earlier steps just created, so the create calls
            // below set the columns the upgraded database ends up with.
            TableUtils.dropTable(connectionSource, Common.class, true);
            TableUtils.dropTable(connectionSource, Android.class, true);
            TableUtils.dropTable(connectionSource, Advertisement.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, SubCat.class, true);
            TableUtils.dropTable(connectionSource, Category.class, true);
            TableUtils.createTableIfNotExists(connectionSource, Common.class);
            TableUtils.createTableIfNotExists(connectionSource, Android.class);
            TableUtils.createTableIfNotExists(connectionSource, Advertisement.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, SubCat.class);
            TableUtils.createTableIfNotExists(connectionSource, Category.class);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }


}
