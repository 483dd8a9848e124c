/*
 * Writes the tablet name into the table number text view, then invokes the completion callback on
 * the same thread.
 */
package com.velvinia.tabletorder

import android.widget.TextView

fun showTabletNameAndComplete(easyOrderView: EasyOrderView_tablet, tabletName: String, onCompleted: () -> Unit) {
    easyOrderView.findViewById<TextView>(R.id.text_table_number).text = tabletName
    // 完了したらコールバックを実行する
    onCompleted()
}
