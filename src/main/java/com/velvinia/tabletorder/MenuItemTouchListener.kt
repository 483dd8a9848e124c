/*
 * Lets a menu item view be dragged up and down inside a scrolling RelativeLayout and dropped into
 * a fixed 50dp slot, then saves the new order. On down it records the finger's offset from the
 * view's margins. On each move it keeps the dragged view under the finger and pushes the other
 * items at or past the target slot down one slot. On up or cancel it snaps the view into its slot
 * and renumbers activity.menuItem_viewPositions. It then reorders the selected category's data and
 * sends that order through fetchAndPopulateAllData. The listener detaches itself on drop and never
 * resets its fields.
 */
package com.velvinia.tabletorder

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.widget.RelativeLayout
import android.widget.ScrollView

class MenuItemTouchListener(
    private val activity: Menu_management_activity,
    private val menuItemsContainer: RelativeLayout,
    private val blinkAnimator: ObjectAnimator
) : OnTouchListener {
    /**
     * Offsets between the finger's raw position and the view's margins, with the scroll at
     * touch-down folded into dY.
     */
    var dX = 0
    var dY = 0
    /**
     * Slot tops for every other item, keyed by view id, filled once on the first move and never
     * cleared.
     */
    val initialYOfOthers = HashMap<Int, Int>()
    var isInitialized = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Looked up on every event, because the offsets and new margins all correct for its
        // scrollY.
        val scrollView = activity.findViewById<ScrollView>(R.id.scrollView_items)
        return run {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Stops the scroll view from taking over the gesture, so vertical finger
                    // motion drags the item instead of scrolling the list.
                    scrollView.requestDisallowInterceptTouchEvent(true)
                    val params = v.layoutParams as RelativeLayout.LayoutParams
                    dX = event.rawX.toInt() - params.leftMargin
                    // Example: top margin 240, rawY 500, scrollY 0 gives dY 260. A later move to
                    // rawY 560 with scrollY still 0 gives a new top of 560 - 260 + 0 = 300.
                    dY = event.rawY.toInt() - params.topMargin + scrollView.scrollY // compensate for scroll offset
                    isInitialized = true
                }

                MotionEvent.ACTION_MOVE -> {
                    scrollView.requestDisallowInterceptTouchEvent(true)
                    val params = v.layoutParams as RelativeLayout.LayoutParams
                    // Covers a move that arrives without this listener having seen the down, so
                    // the offsets are still set before use.
                    if (!isInitialized) {
                        dX = event.rawX.toInt() - params.leftMargin
                        dY = event.rawY.toInt() - params.topMargin + scrollView.scrollY // compensate for scroll offset
                        isInitialized = true
                    }

                    // Packs the other items into consecutive slots from 20dp, 50dp apart, in their
                    // current y order. The dragged view is left out, so the others close the gap
                    // it leaves.
                    if (initialYOfOthers.isEmpty()) {
                        val others = activity.menuItem_viewPositions.filter { it.viewId != v.id }
                        var y = activity.dpToPx(20)
                        others.sortedBy { it.y }.forEach {
                            initialYOfOthers[it.viewId] = y
                            y += activity.dpToPx(50)
                        }
                    }

                    val newTopMargin = event.rawY.toInt() - dY + scrollView.scrollY // compensate for scroll offset
                    params.leftMargin = 0
                    params.topMargin = newTopMargin
                    v.layoutParams = params

                    val totalItemsCount = activity.menuItem_viewPositions.size
                    val normalizedY = newTopMargin - activity.dpToPx(20)
                    // Adding half a slot rounds to the nearest slot. If dpToPx(50) is 100 (so 20dp
                    // is 40 and 25dp is 50), a top of 230 gives (190 + 50) / 100 = slot 2. The
                    // result is capped at the last index.
                    val draggedSlotIndex = (normalizedY + activity.dpToPx(25)) / activity.dpToPx(50)
                    val newSlotIndex = draggedSlotIndex.coerceAtMost(totalItemsCount - 1)

                    val others = activity.menuItem_viewPositions.filter { it.viewId != v.id }

                    // Orders by packed slot when known and by stored y otherwise, so the index
                    // matches each item's slot without the dragged view.
                    val sortedOthers = others.sortedWith { a, b ->
                        val yA = initialYOfOthers[a.viewId] ?: a.y
                        val yB = initialYOfOthers[b.viewId] ?: b.y
                        yA.compareTo(yB)
                    }

                    // Items at or below the target slot move down by one slot
                    sortedOthers.forEachIndexed { index, item ->
                        val view = menuItemsContainer.findViewById<View>(item.viewId) ?: return@forEachIndexed
                        val viewParams = view.layoutParams as RelativeLayout.LayoutParams

                        var newY = initialYOfOthers[item.viewId] ?: item.y
                        if (index >= newSlotIndex) {
                            newY += activity.dpToPx(50)
                        }

                        // Writes layout params only on a real change, so a move that lands in the
                        // same slot does not request new layouts.
                        if (viewParams.topMargin != newY) {
                            viewParams.topMargin = newY
                            view.layoutParams = viewParams
                            item.y = newY
                        }
                    }
                }

                // A gesture the system cancels ends like a drop where the finger last was.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Ends the blink effect and restores full opacity before the view is placed.
                    blinkAnimator.cancel()
                    v.alpha = 1.0f
                    scrollView.requestDisallowInterceptTouchEvent(false)
                    val params = v.layoutParams as RelativeLayout.LayoutParams

                    params.leftMargin = 0
                    val newTopMargin = event.rawY.toInt() - dY + scrollView.scrollY // compensate for scroll offset
                    val totalItemsCount = activity.menuItem_viewPositions.size
                    val normalizedY = newTopMargin - activity.dpToPx(20)
                    val newSlotIndex = ((normalizedY + activity.dpToPx(25)) / activity.dpToPx(50)).coerceAtMost(totalItemsCount - 1)
                    // Same rounding as during the move; with the numbers above, slot 2 snaps to 40
                    // + 2 * 100 = 240.
                    val finalY = activity.dpToPx(20) + newSlotIndex * activity.dpToPx(50)

                    params.topMargin = finalY
                    activity.menuItem_viewPositions.find { it.viewId == v.id }?.y = finalY
                    v.layoutParams = params
                    // After this the view ignores touches until a new listener is attached, since
                    // this one's offsets and packed slots stay as they are.
                    v.setOnTouchListener(null)

                    if (activity.menuItem_viewPositions.size > 1) {
                        activity.menuItem_viewPositions.sortBy { it.y }
                    }

                    // Renumbers every position to 20dp plus 50dp per index. An entry whose view is
                    // not found still takes up a slot but keeps its old y.
                    var y = activity.dpToPx(20)
                    activity.menuItem_viewPositions.forEach {
                        val view = menuItemsContainer.findViewById<View>(it.viewId)
                        if (view != null) {
                            val viewParams = view.layoutParams as RelativeLayout.LayoutParams
                            viewParams.topMargin = y
                            view.layoutParams = viewParams
                            it.y = y
                        }
                        y += activity.dpToPx(50)
                    }

                    // Turns the visual order into menu items by matching dbId to id; positions
                    // with no matching item are dropped.
                    val newOrderMenuList = activity.menuItem_viewPositions.mapNotNull { visibleItemPosition ->
                        activity.menuItemList.find { it.id == visibleItemPosition.dbId }
                    }

                    val currentCategory = activity.selectedMenuItemCategory
                    if (currentCategory != null) {
                        // Keep the category's includedMenuList in sync with the new order
                        currentCategory.includedMenuList = newOrderMenuList.joinToString(",") { it.id.toString() }

                        // Update the in-memory list immediately to reflect the new order
                        // Keep every entry but the reordered ones (membership is by includedMenuList), then add those back
                        val otherCategoryItems = activity.menuItemList.filter { it !in newOrderMenuList }
                        // Changes the existing list in place rather than assigning a new one. The
                        // reordered items end up after all other entries, in their new order.
                        activity.menuItemList.clear()
                        activity.menuItemList.addAll(otherCategoryItems)
                        // Add back the reordered items from the current category
                        activity.menuItemList.addAll(newOrderMenuList)
                    }

                    // Get the current selected category's DB ID for logging and API call
                    val currentCategoryIdDb = activity.selectedMenuItemCategory?.id

                    if (currentCategoryIdDb != null) {
                        Log.d("MenuItemMoveDebug", "=== Menu Items Under Target Category [$currentCategoryIdDb] (Count: ${activity.menuItem_viewPositions.size}) ===")

                        activity.menuItem_viewPositions.forEachIndexed { index, visibleItemPosition ->

                            val menuItem = activity.menuItemList.find { it.id == visibleItemPosition.dbId }

                            val menuName = menuItem?.menuName ?: "Unknown"
                            val menuId = visibleItemPosition.dbId
                            val viewId = visibleItemPosition.viewId
                            val yPosDp = visibleItemPosition.y

                            Log.d("MenuItemMoveDebug", "Slot ${index}: Menu ID: ${menuId}, Name: ${menuName}, ViewId: ${viewId}, Y: ${yPosDp} dp")
                        }

                        // Join in current item order, consistent with the UI
                        val menuIdListToUpdate = newOrderMenuList.joinToString(",") { it.id.toString() }

                        Log.d("MenuItemMoveDebug", "Target MenuIdList for Update: $menuIdListToUpdate")

                        // The update is sent only when a category is selected. The lambda builds a
                        // CategoryChangeModalCoroutine for that category and the comma-joined ids,
                        // then invokes it with the context and token it is handed.
                        activity.fetchAndPopulateAllData(currentCategoryIdDb) { context, token ->
                            Log.d("MenuItemMoveDebug", "Calling update_menu_order_in_category API...")
                            CategoryChangeModalCoroutine(activity, currentCategoryIdDb, menuIdListToUpdate)(context, token)
                        }
                    }
                }
            }
            // Every event, including unhandled actions, is reported as consumed.
            true
        }
    }
}
