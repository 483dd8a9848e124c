package com.velvinia.tabletorder.Model

/**
 * Immutable record of one ad impression: device, view time, click, screen and timestamp.
 */
data class AdReportItem(
    val device_id: String,
    val store_id: Int,
    val ad_type: String,
    val ad_id: Int?,
    val view_duration_seconds: Int,
    val clicked: Boolean,
    val screen_type: String,
    val impression_timestamp: String
)
