/*
 * Keeps the tablet ordering app's local data in one SQLite database. It holds the tablet's
 * registration record, the downloaded menu (items, categories, boards and a single selected board)
 * and advertising data (the ad list, per-store weights and a buffer of impression logs). Each
 * public method opens the database through the helper, does its work and closes it before
 * returning, so callers never hold a connection themselves. Menu records are linked by
 * comma-separated id strings: the selected board lists category ids, and each category lists menu
 * item ids, which getSelectedMenuBoard follows to build the menu. Impression logs pile up through
 * insertAdImpressionLog until getBufferedAdLogs reads them and clearBufferedAdLogs empties the
 * table, and downloadMissingImages fills in image uris for menu items whose files are not yet on
 * disk.
 */
package com.velvinia.tabletorder.controller

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import android.widget.Toast
import com.velvinia.tabletorder.Model.AdItem
import com.velvinia.tabletorder.Model.AdReportItem
import com.velvinia.tabletorder.Model.AdWeightInfo
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import com.velvinia.tabletorder.Model.TabletInformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Single access point for the app's SQLite file; the name and version passed to SQLiteOpenHelper
 * decide whether onCreate or onUpgrade runs when the database is first opened.
 */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        // Database info
        private const val DATABASE_NAME = "MenuDatabase.db"
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops
         * and rebuilds the menu and advertisement tables.
         */
        private const val DATABASE_VERSION = 2

        // Table names
        private const val TABLE_TABLET_INFORMATION = "TabletInformation"
        private const val TABLE_MENU_ITEMS = "menu_items"
        private const val TABLE_MENU_CATEGORIES = "menu_categories"
        private const val TABLE_MENU_BOARD_INFO = "menu_board_info"
        private const val TABLE_SELECTED_MENU_BOARD = "selected_menuboard"

        // Advertisement table names and columns
        const val TABLE_AD_LIST = "ad_list"
        /**
         * The ad column names are public, unlike the other columns; COLUMN_AD_ID and
         * COLUMN_AD_TYPE are reused by the impression log table with the same names.
         */
        const val COLUMN_AD_ID = "ad_id"
        const val COLUMN_AD_NAME = "ad_name"
        const val COLUMN_AD_TYPE = "ad_type"
        const val COLUMN_MEDIA_URL = "media_url"
        const val COLUMN_DURATION_SECONDS = "duration_seconds"
        const val COLUMN_TARGET_GEOHASH = "target_geohash"
        const val COLUMN_IS_ACTIVE = "is_active"
        const val COLUMN_LAST_MODIFIED = "last_modified"

        const val TABLE_AD_STORE_WEIGHT = "ad_store_weight"
        /**
         * Primary key of the weight table, and also a plain column of the impression log, so one
         * store id appears in both tables.
         */
        const val COLUMN_STORE_ID = "store_id"
        const val COLUMN_MONETAG_WEIGHT = "monetag_weight"
        const val COLUMN_LOCAL_WEIGHT = "local_weight"
        const val COLUMN_ROTATION_INTERVAL_SECONDS = "rotation_interval_seconds"

        /**
         * Rows in this table form a local buffer: they are written one per impression and read and
         * cleared in bulk.
         */
        const val TABLE_AD_IMPRESSION_LOG = "ad_impression_log"
        const val COLUMN_LOG_ID = "log_id"
        const val COLUMN_DEVICE_ID = "device_id"
        const val COLUMN_VIEW_DURATION_SECONDS = "view_duration_seconds"
        const val COLUMN_CLICKED = "clicked"
        const val COLUMN_SCREEN_TYPE = "screen_type"
        const val COLUMN_CREATED_AT = "created_at"

        // Tablet Information columns
        private const val COLUMN_ID = "id"
        /**
         * Holds the id that TabletInformation carries, kept apart from COLUMN_ID, which is the
         * local key the caller chooses in upsertTabletInformation.
         */
        private const val COLUMN_SERVER_SAVED_ID = "server_saved_id"
        private const val COLUMN_CUSTOMER_PHONE_NUMBER = "CustomerPhoneNumber"
        private const val COLUMN_TABLET_NAME = "TabletName"
        private const val COLUMN_REGISTRATION_DATE = "RegistrationDate"
        private const val COLUMN_LAST_LOGIN_DATE = "LastLoginDate"
        private const val COLUMN_DEVICE_MODEL_NAME = "DeviceModelName"
        private const val COLUMN_ANDROID_VERSION = "AndroidVersion"
        private const val COLUMN_USAGE_TYPE = "UsageType"
        /**
         * Shared by the TabletInformation and menu_items tables, so renaming it changes both
         * schemas.
         */
        private const val COLUMN_STATUS = "status"
        private const val COLUMN_BATTERY_STATUS = "BatteryStatus"
        private const val COLUMN_SCREEN_SETTINGS = "ScreenSettings"
        private const val COLUMN_MENU_BOARD_ID = "MenuBoardId"
        private const val COLUMN_MENU_BOARD_LAST_EDIT_DATE = "MenuBoardLastEditDate"
        private const val COLUMN_CURRENT_ORDER_COUNT = "CurrentOrderCount"
        private const val COLUMN_FIRST_ORDER_TIME = "FirstOrderTime"
        private const val COLUMN_PAYMENT_STATUS = "PaymentStatus"

        // MenuItem columns
        private const val COLUMN_MENU_NAME = "menuName"
        private const val COLUMN_MENU_NAME_ENGLISH = "menuNameEnglish"
        private const val COLUMN_PRICE = "price"
        private const val COLUMN_MENU_DESCRIPTION = "menuDescription"
        private const val COLUMN_IMAGE = "image"
        private const val COLUMN_OPTIONS = "options"
        private const val COLUMN_IMAGE_UPDATE_DATE = "imageUpdateDate"

        // MenuCategory columns
        private const val COLUMN_PACKAGE_NAME = "packageName"
        private const val COLUMN_CATEGORY_NAME_ENGLISH = "categoryNameEnglish"
        /**
         * Stores menu item ids as one comma-separated string; getSelectedMenuBoard splits it on
         * commas to find the items.
         */
        private const val COLUMN_INCLUDED_MENU_LIST = "includedMenuList"

        // MenuBoard columns
        private const val COLUMN_MENU_BOARD_NAME = "menuBoardName"
        private const val COLUMN_MENU_BOARD_NAME_ENGLISH = "menuBoardNameEnglish"
        /**
         * Comma-separated category ids, used by both the board table and the selected board table.
         */
        private const val COLUMN_INCLUDED_CATEGORY_LIST = "includedCategoryList"
        private const val COLUMN_LAST_EDIT_DATE = "lastEditDate"
    }

    /**
     * Runs only when the database file does not exist yet; it delegates to createTables so that
     * onUpgrade and checkAndCreateTables build the same schema.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        createTables(db)
    }

    /**
     * Only the menu and advertisement tables are dropped, so TabletInformation rows survive a
     * version change, and because createTables uses IF NOT EXISTS the existing TabletInformation
     * table keeps its current definition.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Drop menu tables
        db?.execSQL("DROP TABLE IF EXISTS $TABLE_MENU_ITEMS")
        db?.execSQL("DROP TABLE IF EXISTS $TABLE_MENU_CATEGORIES")
        db?.execSQL("DROP TABLE IF EXISTS $TABLE_MENU_BOARD_INFO")
        db?.execSQL("DROP TABLE IF EXISTS $TABLE_SELECTED_MENU_BOARD")

        // Drop advertisement tables
        db?.execSQL("DROP TABLE IF EXISTS $TABLE_AD_LIST")
        db?.execSQL("DROP TABLE IF EXISTS $TABLE_AD_STORE_WEIGHT")
        db?.execSQL("DROP TABLE IF EXISTS $TABLE_AD_IMPRESSION_LOG")

        // Create all tables again
        onCreate(db)
    }

    /**
     * Every statement uses CREATE TABLE IF NOT EXISTS, so the method can run any number of times
     * without touching existing tables or rows; a null db makes each call a no-op.
     */
    private fun createTables(db: SQLiteDatabase?) {
        // TabletInformation table
        db?.execSQL("""
            CREATE TABLE IF NOT EXISTS $TABLE_TABLET_INFORMATION (
                $COLUMN_ID INTEGER PRIMARY KEY,
                $COLUMN_SERVER_SAVED_ID INTEGER,
                $COLUMN_CUSTOMER_PHONE_NUMBER TEXT NOT NULL,
                $COLUMN_TABLET_NAME TEXT NOT NULL,
                $COLUMN_REGISTRATION_DATE DATETIME NOT NULL,
                $COLUMN_LAST_LOGIN_DATE DATETIME NOT NULL,
                $COLUMN_DEVICE_MODEL_NAME TEXT,
                $COLUMN_ANDROID_VERSION INTEGER,
                $COLUMN_USAGE_TYPE TEXT,
                $COLUMN_STATUS TEXT,
                $COLUMN_BATTERY_STATUS INTEGER,
                $COLUMN_SCREEN_SETTINGS TEXT,
                $COLUMN_MENU_BOARD_ID INTEGER,
                $COLUMN_MENU_BOARD_LAST_EDIT_DATE DATETIME,
                $COLUMN_CURRENT_ORDER_COUNT INTEGER,
                $COLUMN_FIRST_ORDER_TIME DATETIME,
                $COLUMN_PAYMENT_STATUS TEXT
            )
        """)

        // Advertisement list table
        db?.execSQL("""
            CREATE TABLE IF NOT EXISTS $TABLE_AD_LIST (
                $COLUMN_AD_ID INTEGER PRIMARY KEY,
                $COLUMN_AD_NAME TEXT,
                $COLUMN_AD_TYPE TEXT,
                $COLUMN_MEDIA_URL TEXT,
                $COLUMN_DURATION_SECONDS INTEGER,
                $COLUMN_TARGET_GEOHASH TEXT,
                $COLUMN_IS_ACTIVE INTEGER,
                $COLUMN_LAST_MODIFIED TEXT
            )
        """)

        // Store weight table
        db?.execSQL("""
            CREATE TABLE IF NOT EXISTS $TABLE_AD_STORE_WEIGHT (
                $COLUMN_STORE_ID INTEGER PRIMARY KEY,
                $COLUMN_MONETAG_WEIGHT INTEGER,
                $COLUMN_LOCAL_WEIGHT INTEGER,
                $COLUMN_ROTATION_INTERVAL_SECONDS INTEGER
            )
        """)

        // Ad impression log table
        db?.execSQL("""
            CREATE TABLE IF NOT EXISTS $TABLE_AD_IMPRESSION_LOG (
                $COLUMN_LOG_ID INTEGER PRIMARY KEY AUTOINCREMENT,
                $COLUMN_DEVICE_ID TEXT,
                $COLUMN_STORE_ID INTEGER,
                $COLUMN_AD_TYPE TEXT,
                $COLUMN_AD_ID INTEGER,
                $COLUMN_VIEW_DURATION_SECONDS INTEGER,
                $COLUMN_CLICKED INTEGER,
                $COLUMN_SCREEN_TYPE TEXT,
                $COLUMN_CREATED_AT TEXT
            )
        """)

        // MenuItem table
        db?.execSQL("""
            CREATE TABLE IF NOT EXISTS $TABLE_MENU_ITEMS (
                $COLUMN_ID INTEGER PRIMARY KEY,
                $COLUMN_MENU_NAME TEXT,
                $COLUMN_MENU_NAME_ENGLISH TEXT,
                $COLUMN_PRICE INTEGER,
                $COLUMN_MENU_DESCRIPTION TEXT,
                $COLUMN_IMAGE TEXT,
                $COLUMN_OPTIONS TEXT,
                $COLUMN_STATUS TEXT,
                $COLUMN_IMAGE_UPDATE_DATE TEXT
            )
        """)

        // MenuCategory table
        db?.execSQL("""
            CREATE TABLE IF NOT EXISTS $TABLE_MENU_CATEGORIES (
                $COLUMN_ID INTEGER PRIMARY KEY,
                $COLUMN_PACKAGE_NAME TEXT,
                $COLUMN_CATEGORY_NAME_ENGLISH TEXT,
                $COLUMN_INCLUDED_MENU_LIST TEXT
            )
        """)

        // MenuBoard table
        db?.execSQL("""
            CREATE TABLE IF NOT EXISTS $TABLE_MENU_BOARD_INFO (
                $COLUMN_ID INTEGER PRIMARY KEY,
                $COLUMN_MENU_BOARD_NAME TEXT,
                $COLUMN_MENU_BOARD_NAME_ENGLISH TEXT,
                $COLUMN_INCLUDED_CATEGORY_LIST TEXT,
                $COLUMN_LAST_EDIT_DATE TEXT
            )
        """)

        // Selected MenuBoard table (only one record)
        db?.execSQL("""
            CREATE TABLE IF NOT EXISTS $TABLE_SELECTED_MENU_BOARD (
                $COLUMN_ID INTEGER PRIMARY KEY,
                $COLUMN_MENU_BOARD_NAME TEXT,
                $COLUMN_MENU_BOARD_NAME_ENGLISH TEXT,
                $COLUMN_INCLUDED_CATEGORY_LIST TEXT,
                $COLUMN_LAST_EDIT_DATE TEXT
            )
        """)
    }

    /**
     * Builds any table that is missing on an already opened database, for example one dropped
     * outside onUpgrade, and then closes the connection.
     */
    fun checkAndCreateTables() {
        val db = writableDatabase
        createTables(db)
        db.close()
    }

    /**
     * Writes the whole record under the local key sqldb_id. CONFLICT_REPLACE deletes any row with
     * that key and inserts the new one, so calling it twice with id 1 leaves one row. It returns
     * the row id, or -1 if the insert fails, for example when a NOT NULL column such as TabletName
     * gets null.
     */
    fun upsertTabletInformation(sqldb_id: Int, tabletInfo: TabletInformation): Long {
        val db = writableDatabase
        val values = ContentValues().apply {
            put(COLUMN_ID,  sqldb_id)
            put(COLUMN_SERVER_SAVED_ID, tabletInfo.id)
            put(COLUMN_CUSTOMER_PHONE_NUMBER, tabletInfo.customerPhoneNumber)
            put(COLUMN_TABLET_NAME, tabletInfo.tabletName)
            put(COLUMN_REGISTRATION_DATE, tabletInfo.registrationDate)
            put(COLUMN_LAST_LOGIN_DATE, tabletInfo.lastLoginDate)
            put(COLUMN_DEVICE_MODEL_NAME, tabletInfo.deviceModelName)
            put(COLUMN_ANDROID_VERSION, tabletInfo.androidVersion)
            put(COLUMN_USAGE_TYPE, tabletInfo.usageType)
            put(COLUMN_STATUS, tabletInfo.status)
            put(COLUMN_BATTERY_STATUS, tabletInfo.batteryStatus)
            put(COLUMN_SCREEN_SETTINGS, tabletInfo.screenSettings)
            put(COLUMN_MENU_BOARD_ID, tabletInfo.menuBoardId)
            put(COLUMN_MENU_BOARD_LAST_EDIT_DATE, tabletInfo.menuBoardLastEditDate)
            put(COLUMN_CURRENT_ORDER_COUNT, tabletInfo.currentOrderCount)
            put(COLUMN_FIRST_ORDER_TIME, tabletInfo.firstOrderTime)
            put(COLUMN_PAYMENT_STATUS, tabletInfo.paymentStatus)
        }

        val result = db.insertWithOnConflict(TABLE_TABLET_INFORMATION,
            null,
            values,
            SQLiteDatabase.CONFLICT_REPLACE)
        db.close()
        return result
    }

    /**
     * Replaces the whole ad list in one transaction: the delete and all inserts commit together,
     * and if anything throws before setTransactionSuccessful, endTransaction rolls back and the
     * previous list stays. An empty list leaves the table empty, and if two ads share an ad_id,
     * the later one wins through CONFLICT_REPLACE.
     */
    fun saveAdList(ads: List<AdItem>) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            db.delete(TABLE_AD_LIST, null, null)
            ads.forEach { ad ->
                val values = ContentValues().apply {
                    put(COLUMN_AD_ID, ad.ad_id)
                    put(COLUMN_AD_NAME, ad.ad_name)
                    put(COLUMN_AD_TYPE, ad.ad_type)
                    put(COLUMN_MEDIA_URL, ad.media_url)
                    put(COLUMN_DURATION_SECONDS, ad.duration_seconds)
                    put(COLUMN_TARGET_GEOHASH, ad.target_geohash)
                    // SQLite has no boolean type, so the flag is stored as 1 or 0; readers turn it
                    // back with == 1.
                    put(COLUMN_IS_ACTIVE, if (ad.is_active) 1 else 0)
                    put(COLUMN_LAST_MODIFIED, ad.last_modified)
                }
                db.insertWithOnConflict(TABLE_AD_LIST, null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            // Without this call, endTransaction in the finally block would roll back every insert
            // above.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            db.close()
        }
    }

    /**
     * Returns only rows whose type matches exactly and whose is_active is 1; no ORDER BY is given,
     * so the list order is whatever SQLite returns, and no match gives an empty list.
     */
    fun getAdListByType(adType: String): List<AdItem> {
        val db = readableDatabase
        val adList = mutableListOf<AdItem>()
        val cursor = db.query(
            TABLE_AD_LIST,
            null,
            "$COLUMN_AD_TYPE=? AND $COLUMN_IS_ACTIVE=1",
            arrayOf(adType),
            null, null, null
        )
        // moveToFirst is false on an empty result, which skips the do-while loop so it never reads
        // from a cursor with no row.
        if (cursor.moveToFirst()) {
            do {
                adList.add(AdItem(
                    ad_id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_AD_ID)),
                    ad_name = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AD_NAME)),
                    ad_type = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AD_TYPE)),
                    media_url = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MEDIA_URL)),
                    duration_seconds = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_DURATION_SECONDS)),
                    target_geohash = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TARGET_GEOHASH)),
                    is_active = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IS_ACTIVE)) == 1,
                    last_modified = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LAST_MODIFIED))
                ))
            } while (cursor.moveToNext())
        }
        cursor.close()
        db.close()
        return adList
    }

    /**
     * Looks up by primary key alone, so unlike getAdListByType it also returns inactive ads; null
     * means no row has that id.
     */
    fun getAdItemById(adId: Int): AdItem? {
        val db = readableDatabase
        val cursor = db.query(
            TABLE_AD_LIST,
            null,
            "$COLUMN_AD_ID=?",
            arrayOf(adId.toString()),
            null, null, null
        )
        val ad = if (cursor.moveToFirst()) {
            AdItem(
                ad_id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_AD_ID)),
                ad_name = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AD_NAME)),
                ad_type = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AD_TYPE)),
                media_url = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MEDIA_URL)),
                duration_seconds = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_DURATION_SECONDS)),
                target_geohash = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TARGET_GEOHASH)),
                is_active = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IS_ACTIVE)) == 1,
                last_modified = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LAST_MODIFIED))
            )
        } else null
        cursor.close()
        db.close()
        return ad
    }

    /**
     * One row per store_id; saving again for the same store overwrites its weights and rotation
     * interval.
     */
    fun saveAdStoreWeight(weight: AdWeightInfo) {
        val db = writableDatabase
        val values = ContentValues().apply {
            put(COLUMN_STORE_ID, weight.store_id)
            put(COLUMN_MONETAG_WEIGHT, weight.monetag_weight)
            put(COLUMN_LOCAL_WEIGHT, weight.local_weight)
            put(COLUMN_ROTATION_INTERVAL_SECONDS, weight.rotation_interval_seconds)
        }
        db.insertWithOnConflict(TABLE_AD_STORE_WEIGHT, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        db.close()
    }

    /**
     * Returns null when no weights were saved for the store, so callers must supply their own
     * defaults.
     */
    fun getAdStoreWeight(storeId: Int): AdWeightInfo? {
        val db = readableDatabase
        val cursor = db.query(
            TABLE_AD_STORE_WEIGHT,
            null,
            "$COLUMN_STORE_ID=?",
            arrayOf(storeId.toString()),
            null, null, null
        )
        val weight = if (cursor.moveToFirst()) {
            AdWeightInfo(
                store_id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_STORE_ID)),
                monetag_weight = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_MONETAG_WEIGHT)),
                local_weight = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_LOCAL_WEIGHT)),
                rotation_interval_seconds = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ROTATION_INTERVAL_SECONDS))
            )
        } else null
        cursor.close()
        db.close()
        return weight
    }

    /**
     * Appends one impression and returns the new log_id, or -1 if the insert fails. A null adId is
     * stored as SQL NULL, and created_at records the device's local time in yyyy-MM-dd HH:mm:ss
     * form at the moment of the call.
     */
    fun insertAdImpressionLog(
        deviceId: String,
        storeId: Int,
        adType: String,
        adId: Int?,
        duration: Int,
        clicked: Boolean,
        screenType: String
    ): Long {
        val db = writableDatabase
        val values = ContentValues().apply {
            put(COLUMN_DEVICE_ID, deviceId)
            put(COLUMN_STORE_ID, storeId)
            put(COLUMN_AD_TYPE, adType)
            put(COLUMN_AD_ID, adId)
            put(COLUMN_VIEW_DURATION_SECONDS, duration)
            put(COLUMN_CLICKED, if (clicked) 1 else 0)
            put(COLUMN_SCREEN_TYPE, screenType)
            put(COLUMN_CREATED_AT, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()))
        }
        val result = db.insert(TABLE_AD_IMPRESSION_LOG, null, values)
        db.close()
        return result
    }

    /**
     * Reads every buffered impression with no filter or ordering. The log_id and the table rows
     * themselves are left in place, so the same rows come back until clearBufferedAdLogs runs.
     */
    fun getBufferedAdLogs(): List<AdReportItem> {
        val db = readableDatabase
        val list = mutableListOf<AdReportItem>()
        val cursor = db.query(
            TABLE_AD_IMPRESSION_LOG, null,
            null,
            null,
            null, null, null
        )
        if (cursor.moveToFirst()) {
            do {
                // ad_id is checked with isNull first because getInt returns a plain Int and cannot
                // stand for NULL; this keeps impressions stored without an ad id as null in
                // AdReportItem.
                list.add(
                    AdReportItem(
                        device_id = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DEVICE_ID)),
                        store_id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_STORE_ID)),
                        ad_type = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AD_TYPE)),
                        ad_id = if (cursor.isNull(cursor.getColumnIndexOrThrow(COLUMN_AD_ID))) null else cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_AD_ID)),
                        view_duration_seconds = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_VIEW_DURATION_SECONDS)),
                        clicked = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_CLICKED)) == 1,
                        screen_type = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SCREEN_TYPE)),
                        impression_timestamp = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CREATED_AT))
                    )
                )
            } while (cursor.moveToNext())
        }
        cursor.close()
        db.close()
        return list
    }

    /**
     * Deletes every impression row; because log_id is AUTOINCREMENT, rows inserted later never
     * reuse an id that was already issued.
     */
    fun clearBufferedAdLogs() {
        val db = writableDatabase
        db.delete(TABLE_AD_IMPRESSION_LOG, null, null)
        db.close()
    }

    /**
     * Looks up by the local key, but the id field of the returned object comes from
     * server_saved_id, so it can differ from the id passed in.
     */
    fun getTabletInformation(id: Int): TabletInformation? {
        val db = readableDatabase
        val cursor = db.query(
            TABLE_TABLET_INFORMATION,
            null,
            "$COLUMN_ID=?",
            arrayOf(id.toString()),
            null,
            null,
            null
        )

        // Both branches close the cursor and the database before returning, whether or not a row
        // was found.
        return if (cursor.moveToFirst()) {
            TabletInformation(
                id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SERVER_SAVED_ID)),
                customerPhoneNumber = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CUSTOMER_PHONE_NUMBER)),
                tabletName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TABLET_NAME)),
                registrationDate = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_REGISTRATION_DATE)),
                lastLoginDate = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LAST_LOGIN_DATE)),
                deviceModelName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DEVICE_MODEL_NAME)),
                androidVersion = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ANDROID_VERSION)),
                usageType = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USAGE_TYPE)),
                status = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_STATUS)),
                batteryStatus = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_BATTERY_STATUS)),
                screenSettings = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SCREEN_SETTINGS)),
                menuBoardId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_MENU_BOARD_ID)),
                menuBoardLastEditDate = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MENU_BOARD_LAST_EDIT_DATE)),
                currentOrderCount = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_CURRENT_ORDER_COUNT)),
                firstOrderTime = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FIRST_ORDER_TIME)),
                paymentStatus = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PAYMENT_STATUS))
            ).also {
                cursor.close()
                db.close()
            }
        } else {
            cursor.close()
            db.close()
            null
        }
    }

    /**
     * Returns how many rows were deleted; because id is the primary key, the count is 0 or 1.
     */
    fun deleteTabletInformation(id: Int): Int {
        val db = writableDatabase
        val result = db.delete(TABLE_TABLET_INFORMATION,
            "$COLUMN_ID=?",
            arrayOf(id.toString()))
        db.close()
        return result
    }

    /**
     * Upserts by menu id with CONFLICT_REPLACE, so a re-downloaded item fully replaces the stored
     * copy instead of failing on the duplicate key.
     */
    fun insertMenuItem(menuItem: MenuItem): Long {
        val db = writableDatabase
        val values = ContentValues().apply {
            put(COLUMN_ID, menuItem.id)
            put(COLUMN_MENU_NAME, menuItem.menuName)
            put(COLUMN_MENU_NAME_ENGLISH, menuItem.menuNameEnglish)
            put(COLUMN_PRICE, menuItem.price)
            put(COLUMN_MENU_DESCRIPTION, menuItem.menuDescription)
            put(COLUMN_IMAGE, menuItem.image)
            put(COLUMN_OPTIONS, menuItem.options)
            put(COLUMN_STATUS, menuItem.status)
            put(COLUMN_IMAGE_UPDATE_DATE, menuItem.imageUpdateDate)
        }
        val result = db.insertWithOnConflict(TABLE_MENU_ITEMS, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        db.close()
        return result
    }

    /**
     * Upserts a category by id; includedMenuList is stored as given and parsed only when read
     * back.
     */
    fun insertMenuCategory(menuCategory: MenuItem_category): Long {
        val db = writableDatabase
        val values = ContentValues().apply {
            put(COLUMN_ID, menuCategory.id)
            put(COLUMN_PACKAGE_NAME, menuCategory.packageName)
            put(COLUMN_CATEGORY_NAME_ENGLISH, menuCategory.categoryNameEnglish)
            put(COLUMN_INCLUDED_MENU_LIST, menuCategory.includedMenuList)
        }
        val result = db.insertWithOnConflict(TABLE_MENU_CATEGORIES, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        db.close()
        return result
    }

    /**
     * Upserts a board into the table of all boards, separate from the single selected board.
     */
    fun insertMenuBoardInfo(menuBoardInfo: MenuItem_menuBoardInfo): Long {
        val db = writableDatabase
        val values = ContentValues().apply {
            put(COLUMN_ID, menuBoardInfo.id)
            put(COLUMN_MENU_BOARD_NAME, menuBoardInfo.menuBoardName)
            put(COLUMN_MENU_BOARD_NAME_ENGLISH, menuBoardInfo.menuBoardNameEnglish)
            put(COLUMN_INCLUDED_CATEGORY_LIST, menuBoardInfo.includedCategoryList)
            put(COLUMN_LAST_EDIT_DATE, menuBoardInfo.lastEditDate)
        }
        val result = db.insertWithOnConflict(TABLE_MENU_BOARD_INFO, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        db.close()
        return result
    }

    /**
     * Clearing the table before inserting keeps at most one selected board, so
     * getSelectedMenuBoard only ever reads its first row. The plain insert returns the new row id,
     * or -1 on failure.
     */
    fun insertSelectedMenuBoard(menuBoardInfo: MenuItem_menuBoardInfo): Long {
        val db = writableDatabase

        // First, delete any existing selected menu board
        db.delete(TABLE_SELECTED_MENU_BOARD, null, null)

        // Then insert the new selected menu board
        val values = ContentValues().apply {
            put(COLUMN_ID, menuBoardInfo.id)
            put(COLUMN_MENU_BOARD_NAME, menuBoardInfo.menuBoardName)
            put(COLUMN_MENU_BOARD_NAME_ENGLISH, menuBoardInfo.menuBoardNameEnglish)
            put(COLUMN_INCLUDED_CATEGORY_LIST, menuBoardInfo.includedCategoryList)
            put(COLUMN_LAST_EDIT_DATE, menuBoardInfo.lastEditDate)
        }

        val result = db.insert(TABLE_SELECTED_MENU_BOARD, null, values)
        db.close()
        return result
    }


    /**
     * Follows the chain board to categories to items, one query per id, and returns (board,
     * categories, items). With no selected board it returns (null, empty, empty). Ids that have no
     * matching row are skipped without error.
     */
    fun getSelectedMenuBoard(context: Context): Triple<MenuItem_menuBoardInfo?, List<MenuItem_category>, List<MenuItem>> {
        val db = readableDatabase
        val selectedMenuBoardCursor = db.query(
            TABLE_SELECTED_MENU_BOARD,
            null,
            null,
            null,
            null,
            null,
            null
        )

        var selectedMenuBoard: MenuItem_menuBoardInfo? = null
        val categoryList = mutableListOf<MenuItem_category>()
        val menuList = mutableListOf<MenuItem>()

        if (selectedMenuBoardCursor.moveToFirst()) {
            // Parse selected menu board
            val menuBoardId = selectedMenuBoardCursor.getInt(selectedMenuBoardCursor.getColumnIndexOrThrow(COLUMN_ID))
            val menuBoardName = selectedMenuBoardCursor.getString(selectedMenuBoardCursor.getColumnIndexOrThrow(COLUMN_MENU_BOARD_NAME))
            val menuBoardNameEnglish = selectedMenuBoardCursor.getString(selectedMenuBoardCursor.getColumnIndexOrThrow(COLUMN_MENU_BOARD_NAME_ENGLISH))
            val includedCategoryList = selectedMenuBoardCursor.getString(selectedMenuBoardCursor.getColumnIndexOrThrow(COLUMN_INCLUDED_CATEGORY_LIST))
            val lastEditDate = selectedMenuBoardCursor.getString(selectedMenuBoardCursor.getColumnIndexOrThrow(COLUMN_LAST_EDIT_DATE))

            selectedMenuBoard = MenuItem_menuBoardInfo(
                id = menuBoardId,
                menuBoardName = menuBoardName,
                menuBoardNameEnglish = menuBoardNameEnglish,
                includedCategoryList = includedCategoryList,
                lastEditDate = lastEditDate
            )

            // Get IDs from includedCategoryList
            val categoryIds = includedCategoryList.split(",").mapNotNull { it.toIntOrNull() }

            // For each category, get its details and menu items
            for (categoryId in categoryIds) {
                val categoryCursor = db.query(
                    TABLE_MENU_CATEGORIES,
                    null,
                    "$COLUMN_ID=?",
                    arrayOf(categoryId.toString()),
                    null,
                    null,
                    null
                )

                // A category id listed by the board but missing from menu_categories adds nothing
                // and its menus are not read, which is what happens after clearMenuData removes
                // categories but leaves the selected board.
                if (categoryCursor.moveToFirst()) {
                    val packageName = categoryCursor.getString(categoryCursor.getColumnIndexOrThrow(COLUMN_PACKAGE_NAME))
                    val categoryNameEnglish = categoryCursor.getString(categoryCursor.getColumnIndexOrThrow(COLUMN_CATEGORY_NAME_ENGLISH))
                    val includedMenuList = categoryCursor.getString(categoryCursor.getColumnIndexOrThrow(COLUMN_INCLUDED_MENU_LIST))

                    val category = MenuItem_category(
                        id = categoryId,
                        packageName = packageName,
                        categoryNameEnglish = categoryNameEnglish,
                        includedMenuList = includedMenuList
                    )
                    categoryList.add(category)

                    Log.d("categoryList", category.packageName)

                    // Get menu items
                    val menuIds = includedMenuList.split(",").mapNotNull { it.toIntOrNull() }
                    for (menuId in menuIds) {
                        val menuCursor = db.query(
                            TABLE_MENU_ITEMS,
                            null,
                            "$COLUMN_ID=?",
                            arrayOf(menuId.toString()),
                            null,
                            null,
                            null
                        )

                        if (menuCursor.moveToFirst()) {
                            val menuItem = MenuItem(
                                id = menuCursor.getInt(menuCursor.getColumnIndexOrThrow(COLUMN_ID)),
                                menuName = menuCursor.getString(menuCursor.getColumnIndexOrThrow(COLUMN_MENU_NAME)),
                                menuNameEnglish = menuCursor.getString(menuCursor.getColumnIndexOrThrow(COLUMN_MENU_NAME_ENGLISH)),
                                price = menuCursor.getInt(menuCursor.getColumnIndexOrThrow(COLUMN_PRICE)),
                                menuDescription = menuCursor.getString(menuCursor.getColumnIndexOrThrow(COLUMN_MENU_DESCRIPTION)),
                                image = menuCursor.getString(menuCursor.getColumnIndexOrThrow(COLUMN_IMAGE)),
                                options = menuCursor.getString(menuCursor.getColumnIndexOrThrow(COLUMN_OPTIONS)),
                                status = menuCursor.getString(menuCursor.getColumnIndexOrThrow(COLUMN_STATUS)),
                                imageUpdateDate = menuCursor.getString(menuCursor.getColumnIndexOrThrow(COLUMN_IMAGE_UPDATE_DATE)),
                            )
                            menuList.add(menuItem)
                            Log.d("added select menuitem", "${menuItem.menuName}\t${menuItem.image}\t${menuItem.imageUpdateDate}\t")
                        }
                        menuCursor.close()
                    }
                }
                categoryCursor.close()
            }
        }
        selectedMenuBoardCursor.close()
        db.close()

        // distinctBy keeps the first occurrence of each id, so the item order follows the board's
        // category order and then each category's menu order. For example, categories [3, 5] that
        // both list item 7 give item 7 once, in its position under category 3.
        return Triple(selectedMenuBoard, categoryList.distinctBy { it.id },menuList.distinctBy { it.id })
    }

    /**
     * Runs the file checks and the download on the IO dispatcher and returns the same list
     * instance, with uri set in place on items whose image was just downloaded. Items whose file
     * already exists, or whose image is empty, keep whatever uri they had.
     */
    suspend fun downloadMissingImages(
        context: Context,
        jwtToken: String,
        menuList: List<MenuItem>
    ): List<MenuItem> = withContext(Dispatchers.IO) {
        val networkController = NetworkController_()
        try {
            for (item in menuList) {
                Log.d("MenuItem Image", "Menu item ${item.menuName}: ${item.image}")
            }

            // 1. 파일이 없는 아이템만 필터
            val itemsToDownload = menuList.filter {
                // A file path is built from the item id and the image name under tablet_order in
                // the app's external files directory: id 12 with image "a.png" checks
                // "tablet_order/12_a.png". Duplicate ids are then reduced to one download.
                it.image.isNotEmpty() && !File(
                    context.getExternalFilesDir(null),
                    "tablet_order/${it.id}_${it.image}"
                ).exists()
            }.distinctBy { it.id }

            // 3. imageName 리스트 생성
            val imageNames = itemsToDownload.map { "${it.id}_${it.image}" }

            // Nothing to fetch, so no network call is made and no uri is changed.
            if (imageNames.isEmpty()) return@withContext menuList

            // 4. 이미지 다운로드
            val resultUris = networkController.loadImagesFromSasUrl(context, jwtToken, imageNames)

            // Results are matched to itemsToDownload by position: the uri at index 0 belongs to
            // the first filtered item, index 1 to the second, and so on. The assignments run on
            // the main dispatcher.
            withContext(Dispatchers.Main) {
                // 5. 결과 매핑
                for ((idx, item) in itemsToDownload.withIndex()) {
                    // getOrNull means a result list shorter than the request, or a null entry,
                    // only logs a failure and leaves that item's uri unchanged instead of
                    // throwing.
                    resultUris.getOrNull(idx)?.let {
                        Log.d("Image downloaded","${item.menuName}\t${item.image}\t${item.imageUpdateDate}\t")
                        item.uri = it.toString()
                    } ?: Log.d("Image download failed", "${item.menuName}\t${item.image}\t${item.imageUpdateDate}\t")
                }
            }

            for (item in menuList) {
                Log.d("MenuItem Image result", "Menu item ${item.menuName}: ${item.image}, ${item.uri}")
            }

            menuList

        } catch (e: Exception) {
            // Any exception from the filtering or download is shown as a long Toast, which has to
            // be created on the main thread. The method then still returns menuList, with whatever
            // uris were set before the failure.
            withContext(Dispatchers.Main) {
                Toast.makeText(context, "Error: ${e.message}", Toast.LENGTH_LONG).show()
            }
            for (item in menuList) {
                Log.d("MenuItem Imageresulterr", "Menu item ${item.menuName}: ${item.image}, ${item.uri}")
            }
            menuList
        }
    }

    /**
     * Empties items, categories and the list of all boards, but not the selected board table.
     * After this, getSelectedMenuBoard still returns the board, with empty category and item
     * lists, until the menu data is inserted again.
     */
    fun clearMenuData() {
        val db = writableDatabase
        db.delete(TABLE_MENU_ITEMS, null, null)
        db.delete(TABLE_MENU_CATEGORIES, null, null)
        db.delete(TABLE_MENU_BOARD_INFO, null, null)
        db.close()
    }

    /**
     * Removes the single selected board row, so the next getSelectedMenuBoard returns (null,
     * empty, empty).
     */
    fun clearSelectedMenuBoardTable() {
        val db = writableDatabase
        db.delete(TABLE_SELECTED_MENU_BOARD, null, null)
        db.close()
    }
}
