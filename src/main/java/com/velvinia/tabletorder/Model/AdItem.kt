package com.velvinia.tabletorder.Model

/**
 * Immutable record of one ad: media, play duration, geohash target and active flag.
 */
data class AdItem(
    val ad_id: Int,
    val ad_name: String,
    val ad_type: String,
    val media_url: String,
    val duration_seconds: Int,
    val target_geohash: String,
    val is_active: Boolean,
    val last_modified: String
)
