/*
 * Keeps the tablet's ad data in step with the server. syncAdsFromServer runs on the IO dispatcher,
 * fetches one schedule response through the shared NetworkController_ and stores its weights block
 * via DatabaseHelper. It then walks the ads array and decides for each ad whether its media file
 * under filesDir/local_ads must be fetched again. Ads whose file is present afterwards, fresh or
 * from the old cache, are gathered in memory and written to the database in one saveAdList call at
 * the end. Any exception stops the walk, is logged and is not rethrown.
 */
package com.velvinia.tabletorder.controller

import android.content.Context
import android.util.Log
import com.velvinia.tabletorder.Model.AdItem
import com.velvinia.tabletorder.Model.AdWeightInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

object AdCacheManager {
    /**
     * Created once with the object and reused by every sync call.
     */
    private val networkController = NetworkController_()

    /**
     * 서버에서 최신 광고 스케줄을 가져와 로컬 SQLite와 내부 파일 저장소에 동기화합니다.
     * 반환값은 마지막으로 기록된 로그 호출의 결과입니다.
     */
    suspend fun syncAdsFromServer(context: Context, storeId: Int, jwtToken: String): Int = withContext(Dispatchers.IO) {
        // A new helper is made per sync, and weights are saved before any ad is processed, so they
        // persist even if the ad loop later throws.
        val dbHelper = DatabaseHelper(context)
        // Only ads with a usable local file end up here, and nothing is written to the ad table
        // until the whole loop finishes.
        val validatedAds = ArrayList<AdItem>()
        
        try {
            Log.d(TAG, "Starting ad sync from server for store: $storeId")
            val response = networkController.fetchAdSchedule(context, storeId, jwtToken)
            
            val weightsObj = response.optJSONObject("weights")
            if (weightsObj != null) {
                // Missing keys fall back to an even 50/50 split, a 30-second rotation and the
                // storeId passed in, so a partial weights object still yields a full record.
                val weightInfo = AdWeightInfo(
                    store_id = weightsObj.optInt("store_id", storeId),
                    monetag_weight = weightsObj.optInt("monetag_weight", 50),
                    local_weight = weightsObj.optInt("local_weight", 50),
                    rotation_interval_seconds = weightsObj.optInt("rotation_interval_seconds", 30)
                )
                dbHelper.saveAdStoreWeight(weightInfo)
                Log.d(TAG, "Saved ad weights to SQLite: monetag=${weightInfo.monetag_weight}, local=${weightInfo.local_weight}")
            }
            
            val adsArray = response.optJSONArray("ads")
            if (adsArray != null) {
                for (i in 0 until adsArray.length()) {
                    // getJSONObject throws if an entry is not an object, and the outer catch then
                    // ends the sync before saveAdList, so no ad from this response is saved.
                    val adObj = adsArray.getJSONObject(i)
                    val adId = adObj.optInt("ad_id")
                    val adName = adObj.optString("ad_name")
                    val adType = adObj.optString("ad_type")
                    val mediaUrl = adObj.optString("media_url")
                    val durationSeconds = adObj.optInt("duration_seconds", 15)
                    val targetGeohash = adObj.optString("target_geohash", "")
                    // Only the value 1 counts as active: a missing key also gives 1, while 0 or 2
                    // give false. A missing duration defaults to 15 seconds.
                    val isActive = adObj.optInt("is_active", 1) == 1
                    val lastModified = adObj.optString("last_modified")
                    
                    val adItem = AdItem(
                        ad_id = adId,
                        ad_name = adName,
                        ad_type = adType,
                        media_url = mediaUrl,
                        duration_seconds = durationSeconds,
                        target_geohash = targetGeohash,
                        is_active = isActive,
                        last_modified = lastModified
                    )
                    
                    // Keeps the text after the last slash, so ".../media/promo.mp4" gives
                    // "promo.mp4", and a URL without a slash is used whole. Ads whose URLs end in
                    // the same name share one local file.
                    val localFileName = adItem.media_url.takeLastWhile { it != '/' }
                    val adsDirectory = File(context.filesDir, "local_ads")
                    val localFile = File(adsDirectory, localFileName)
                    
                    val cachedAdItem = dbHelper.getAdItemById(adItem.ad_id)
                    var needsDownload = false
                    
                    // Any of three conditions forces a download: no cached row, no file on disk,
                    // or a different last_modified string (cached "A" against server "B"). The
                    // comparison is exact string equality, not a date comparison.
                    if (cachedAdItem == null || !localFile.exists() || cachedAdItem.last_modified != adItem.last_modified) {
                        needsDownload = true
                        Log.d(TAG, "Cache EXPIRED or MISSING for ad [${adItem.ad_name}]. Downloading: $localFileName")
                    } else {
                        Log.d(TAG, "Cache VALID for ad [${adItem.ad_name}]. Skip Downloading: $localFileName")
                    }
                    
                    if (needsDownload) {
                        // The old file is kept: downloadAdFile overwrites it only once the server answers.
                        val downloadedFile = downloadAdFile(context, localFileName, adItem.media_url)
                        if (downloadedFile != null && downloadedFile.exists()) {
                            Log.d(TAG, "Successfully downloaded ad file to: ${downloadedFile.absolutePath}")
                            // 파일 다운로드에 성공했으므로 데이터베이스 저장/갱신 대기 목록에 추가
                            validatedAds.add(adItem)
                        } else {
                            Log.e(TAG, "Failed to download ad file for: ${adItem.ad_name}")
                            // 다운로드 실패 시: 캐시가 있으며 로컬 파일이 존재하면 캐시된 광고를 목록에 포함
                            if (cachedAdItem != null && localFile.exists()) {
                                validatedAds.add(cachedAdItem)
                            }
                        }
                    } else {
                        // 다운로드가 불필요한 기존 검증된 광고는 그대로 목록에 포함
                        validatedAds.add(adItem)
                    }
                }
            }
            
            // 모든 파일 다운로드 및 캐시 검증이 끝난 후, 검증을 통과한 광고 목록을 일괄적으로 DB에 저장/갱신
            dbHelper.saveAdList(validatedAds)
            Log.d(TAG, "Ad sync completed. Synced ads count: ${validatedAds.size}")
            
        } catch (e: Exception) {
            Log.e(TAG, "Error during ad sync", e)
        }
    }

    private const val TAG = "AdCacheManager"
}
