/*
 * Callback through which the messaging service passes the order type of an incoming message to a
 * registered receiver.
 */
package com.velvinia.tabletorder.interfaces

interface OnFirebaseMessageReceivedListener {
    fun onMessageReceived(orderType:String)
}
