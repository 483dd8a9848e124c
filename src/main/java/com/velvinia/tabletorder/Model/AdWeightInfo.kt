package com.velvinia.tabletorder.Model

// 광고 재생 가중치 정보 모델
data class AdWeightInfo(
    val store_id: Int,
    val monetag_weight: Int,
    val local_weight: Int,
    val rotation_interval_seconds: Int
)
