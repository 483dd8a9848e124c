package com.velvinia.tabletorder

class LoadLayoutFetchLayout(private val mode: PosMode_edit_free) {
    /**
     * Returns Any?, so callers parse it only when it is a JSONArray.
     */
    suspend fun fetch(): Any? {
        return mode.networkController.manageFreeLayout(
            mode,
            mode.jwtToken,
            "get_list",
            null, null, null, null, null, null, null, null, null, null, null
        )
    }
}
