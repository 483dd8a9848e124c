/*
 * Gets every tablet's location data by calling the editor's network controller with its JWT token
 * and phone number, and returns the resulting triple unchanged.
 */
package com.velvinia.tabletorder

import com.velvinia.tabletorder.Model.TabletInformation

class LoadLayoutFetchAll(private val editor: PosMode_edit_free) {
    suspend fun fetch(): Triple<List<Pair<Float, Float>>?, List<Int>?, List<TabletInformation>> {
        return editor.networkController.getAllTabletLocation(
            editor,
            editor.jwtToken,
            editor.phoneNumber
        )
    }
}
