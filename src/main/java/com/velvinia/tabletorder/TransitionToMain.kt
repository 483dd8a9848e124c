/*
 * Moves the tablet view into its MAIN state.
 */
package com.velvinia.tabletorder

suspend fun transitionToMain(view: EasyOrderView_tablet) {
    view.transitionTo(EasyOrderView_tablet.EasyViewState.MAIN)
}
