package com.velvinia.tabletorder

import android.animation.ObjectAnimator
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Toast

import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import com.velvinia.tabletorder.Menu_management_activity.ViewPosition

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * A touch listener that handles the dragging of items on the menu board.
 *
 * @param activity The host activity (Menu_management_activity).
 * @param menuBoardContainer The container RelativeLayout that holds all menu items.
 * @param blinkAnimator The ObjectAnimator that makes the selected item blink.
 */
class MenuBoardTouchListener(
    private val activity: Menu_management_activity,
    private val menuBoardContainer: android.widget.RelativeLayout,
    private val blinkAnimator: ObjectAnimator
) : View.OnTouchListener {

    var dX = 0
    var dY = 0
    var isInitialized = false
    /**
     * Slot Y of the other items, keyed by view id and filled on the first MOVE. It is never
     * cleared, so it serves one drag only; the listener removes itself on UP.
     */
    val initialYOfOthers = HashMap<Int, Int>()

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Access scrollView from the activity
        val scrollView = activity.findViewById<ScrollView>(R.id.scrollView)

        when (event.action) {
            // Disallowing intercept keeps the ScrollView from turning the drag into a scroll.
            MotionEvent.ACTION_DOWN -> {
                // Remember where the touch started relative to the view's current position
                scrollView.requestDisallowInterceptTouchEvent(true)
                val layoutParams = v.layoutParams as RelativeLayout.LayoutParams
                dX = event.rawX.toInt() - layoutParams.leftMargin
                // dY folds in scrollY. Example: topMargin 120, rawY 300, scrollY 40 gives dY 220.
                // A MOVE at rawY 350 with scrollY still 40 gives newY 170, so the view follows the
                // finger by 50. A scroll change during the drag also shifts newY.
                dY = event.rawY.toInt() - layoutParams.topMargin + scrollView.scrollY
                isInitialized = true
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // Sent again on every MOVE so the ScrollView cannot reclaim the gesture mid-drag.
                scrollView.requestDisallowInterceptTouchEvent(true)

                val layoutParams = v.layoutParams as RelativeLayout.LayoutParams

                // Covers a MOVE that reaches this listener with no ACTION_DOWN before it.
                if (!isInitialized) {
                    dX = event.rawX.toInt() - layoutParams.leftMargin
                    dY = event.rawY.toInt() - layoutParams.topMargin + scrollView.scrollY
                    isInitialized = true
                }

                // Store the slot positions of the other items (only once)
                if (initialYOfOthers.isEmpty()) {
                    // Slots start at 20 and step by 50 in dpToPx units. The other items are packed
                    // into consecutive slots by their current y, as if the dragged item were
                    // absent.
                    var slotY = activity.dpToPx(20)
                    activity.menuBoard_category_viewPositions
                        .filter { it.viewId != v.id }
                        .sortedBy { it.y }
                        .forEach { vp ->
                            initialYOfOthers[vp.viewId] = slotY
                            slotY += activity.dpToPx(50)
                        }
                }
                // CRITICAL: Include scroll offset in Y position to match scrollable container coordinate system
                val newY = event.rawY.toInt() - dY + scrollView.scrollY

                // Horizontal position is pinned; only the vertical margin follows the finger.
                layoutParams.leftMargin = 0
                layoutParams.topMargin = newY
                v.layoutParams = layoutParams

                val slotCount = activity.menuBoard_category_viewPositions.size
                // Adding half a slot (25) before dividing rounds to the nearest slot. At one pixel
                // per dp, newY 96 gives (96-20+25)/50 = 2, whose slot top is 120. The result is
                // capped at the last slot index.
                val targetSlot = (((newY - activity.dpToPx(20) + activity.dpToPx(
                    25
                )) / activity.dpToPx(
                    50
                )).coerceAtMost(slotCount - 1))

                // Sort the other items by their reference Y values first
                val sortedOthers =
                    activity.menuBoard_category_viewPositions.filter { it.viewId != v.id }
                        .sortedBy { initialYOfOthers[it.viewId] ?: it.y }

                // Items at or below the target slot move down by one slot
                for ((index, vp) in sortedOthers.withIndex()) {
                    val otherView = menuBoardContainer.findViewById<View>(vp.viewId) ?: continue
                    val otherParams = otherView.layoutParams as RelativeLayout.LayoutParams
                    val baseY = initialYOfOthers[vp.viewId] ?: vp.y
                    // Items at index targetSlot or beyond shift down one slot, leaving that slot
                    // free for the dragged item. With targetSlot 2, indices 0 and 1 stay at 20 and
                    // 70, and index 2 moves from 120 to 170.
                    val newIndex = if (index < targetSlot) index else index + 1
                    val targetY =
                        if (newIndex >= targetSlot) baseY + activity.dpToPx(50) else baseY

                    // Only changed margins are written back, sparing a layout pass per item on
                    // every MOVE. vp.y mirrors the displaced position so the sort on UP sees it.
                    if (otherParams.topMargin != targetY) {
                        otherParams.topMargin = targetY
                        otherView.layoutParams = otherParams
                        vp.y = targetY
                    }
                }

                return true
            }

            // A gesture the system cancels ends like a drop where the finger last was.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Stop the blinking
                blinkAnimator.cancel()
                // cancel() leaves alpha wherever the blink stopped, so it is set back to opaque.
                v.alpha = 1.0f
                scrollView.requestDisallowInterceptTouchEvent(false)

                val layoutParams = v.layoutParams as RelativeLayout.LayoutParams

                // Reset the horizontal position
                layoutParams.leftMargin = 0

                // CRITICAL: Include scroll offset in Y position to match scrollable container coordinate system
                val newY = event.rawY.toInt() - dY + scrollView.scrollY
                val slotCount = activity.menuBoard_category_viewPositions.size

                // Work out the slot the item was dropped into
                val targetSlot =
                    ((newY - activity.dpToPx(20) + activity.dpToPx(25)) / activity.dpToPx(50)).coerceAtMost(
                        slotCount - 1
                    )
                // Top of the chosen slot: slot 2 gives 2*50+20 = 120.
                val snappedY = targetSlot * activity.dpToPx(50) + activity.dpToPx(20)

                layoutParams.topMargin = snappedY

                // Update the dragged item's position
                val draggedPosition =
                    activity.menuBoard_category_viewPositions.find { it.viewId == v.id }
                draggedPosition?.let { it.y = snappedY }
                v.layoutParams = layoutParams

                // The listener detaches after one drop, so the next drag needs a fresh listener
                // with an empty initialYOfOthers.
                v.setOnTouchListener(null)

                // The dragged item's snapped y and the others' displaced y together give the new
                // order. sortWith is stable for equal y.
                activity.menuBoard_category_viewPositions.sortWith(compareBy { it.y }) // sort by y

                // Lay out all items again at fixed intervals, starting at 20dp
                var currentSuggestedY = activity.dpToPx(20)

                // The counter advances even when a view is missing, so later items keep the slot
                // of their index.
                activity.menuBoard_category_viewPositions.forEach { viewPosition ->
                    val rowView =
                        menuBoardContainer.findViewById<View>(viewPosition.viewId)
                    if (rowView != null) {
                        val layoutParams =
                            rowView.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.topMargin = currentSuggestedY
                        rowView.layoutParams = layoutParams

                        viewPosition.y = currentSuggestedY
                    }
                    currentSuggestedY += activity.dpToPx(50)
                }

                val updatedMenuBoardInfoList = mutableListOf<MenuItem_menuBoardInfo>()
                val updatedMenuCategoryList = mutableListOf<MenuItem_category>()

                var currentMenuBoardForProcessing: MenuItem_menuBoardInfo? = null
                var targetMenuBoardId: Int? = null

                val firstItemInList =
                    activity.menuBoard_category_viewPositions.firstOrNull()

                // A category must sit under a board; when a category comes first, the change is
                // rejected and the board repopulated. An empty list passes this check and empties
                // both lists.
                if (firstItemInList?.type != "category") {
                    val iterator = activity.menuBoard_category_viewPositions.iterator()
                    while (iterator.hasNext()) {
                        val vp = iterator.next()
                        when (vp.type) {
                            "menuBoardInfo" -> {
                                // Reaching a board closes the previous one.
                                currentMenuBoardForProcessing?.let {
                                    updatedMenuBoardInfoList.add(it)
                                }

                                // The type tag must match menuItemBase's class, or this cast
                                // throws.
                                val menuBoard = vp.menuItemBase as MenuItem_menuBoardInfo

                                currentMenuBoardForProcessing = menuBoard

                                // The board's category list is rebuilt from the current order
                                currentMenuBoardForProcessing.includedCategoryList = ""

                                // A dragged board saves the order of the categories now under it
                                if (draggedPosition != null && vp.viewId == draggedPosition.viewId) {
                                    targetMenuBoardId = menuBoard.id
                                }
                            }

                            "category" -> {
                                val category =
                                    vp.menuItemBase as MenuItem_category

                                updatedMenuCategoryList.add(category)

                                // Categories attach to the nearest board above them. Board A,
                                // categories 3 and 7, then board B, category 5 give A "3,7" and B
                                // "5".
                                if (currentMenuBoardForProcessing != null) {
                                    val categoryId = category.id.toString()
                                    if (currentMenuBoardForProcessing.includedCategoryList.isEmpty()) {
                                        currentMenuBoardForProcessing.includedCategoryList =
                                            categoryId
                                    } else {
                                        currentMenuBoardForProcessing.includedCategoryList += ",$categoryId"
                                    }
                                }

                                // Remember the id of the menu board above the dragged category
                                if (draggedPosition != null &&
                                    vp.viewId == draggedPosition.viewId
                                ) {
                                    // Holds the board object's id, matched against
                                    // menuBoardInfoList below.
                                    targetMenuBoardId =
                                        currentMenuBoardForProcessing?.id
                                }
                            }
                        }
                    }

                    // Add the last menu board of the list
                    currentMenuBoardForProcessing?.let {
                        // The last board has no following board to trigger its add.
                        updatedMenuBoardInfoList.add(it)
                    }

                    // Clear and update the main lists
                    activity.menuBoardInfoList.clear()
                    activity.menuBoardInfoList.addAll(updatedMenuBoardInfoList)

                    activity.menuCategoryList.clear()
                    activity.menuCategoryList.addAll(updatedMenuCategoryList)

                    updatedMenuBoardInfoList.forEach { menuBoard ->
                        Log.d(
                            "UpdatedMenuBoard",
                            "Id: ${menuBoard.id}, IncludedCategoryList: ${menuBoard.includedCategoryList}"
                        )
                    }

                    updatedMenuCategoryList.forEach { category ->
                        Log.d(
                            "UpdatedMenuCategoryList",
                            "Id: ${category.id}, PackageName: ${category.packageName}, CategoryNameEnglish: ${category.categoryNameEnglish}"
                        )
                    }

                    if (draggedPosition != null) {
                        // Find the menu board the category was moved under
                        val targetMenuBoard = activity.menuBoardInfoList.find { it.id == targetMenuBoardId }

                        if (targetMenuBoard != null) {
                            val categoryViewsUnderTargetBoard = mutableListOf<ViewPosition>()
                            var foundTargetBoard = false

                            // Collect all category views that are currently under the target menu board
                            for (viewPos in activity.menuBoard_category_viewPositions) {
                                // The scan starts at the target board and stops at the next board,
                                // collecting its categories in display order.
                                if (viewPos.type == "menuBoardInfo") {
                                    val menuBoard = viewPos.menuItemBase as? MenuItem_menuBoardInfo
                                    if (menuBoard?.id == targetMenuBoard.id) {
                                        foundTargetBoard = true
                                    } else if (foundTargetBoard) {
                                        // We've reached the next menu board, stop collecting
                                        break
                                    }
                                } else if (viewPos.type == "category" && foundTargetBoard) {
                                    categoryViewsUnderTargetBoard.add(viewPos)
                                }
                            }

                            // Position of the dragged category under the target board
                            var targetPosition =
                                categoryViewsUnderTargetBoard.indexOfFirst { it.viewId == draggedPosition.viewId }

                            // Ensure position is within valid range
                            if (targetPosition < 0) {
                                // Falls back to the first position when the dragged view is not
                                // among the collected categories.
                                targetPosition = 0
                            }

                            Log.d("CategoryMoveDebug", "=== Categories Under Target Board [${targetMenuBoard.id}] (Count: ${categoryViewsUnderTargetBoard.size}) ===")
                            categoryViewsUnderTargetBoard.forEachIndexed { index, categoryView ->
                                val category = categoryView.menuItemBase as? MenuItem_category
                                val categoryName = category?.packageName ?: "Unknown"
                                val categoryId = categoryView.dbId
                                val viewId = categoryView.viewId
                                val yPosition = categoryView.y

                                Log.d("CategoryMoveDebug", "Slot $index: Category ID: $categoryId, Name: $categoryName, ViewId: $viewId, Y: $yPosition dp")
                            }

                            // Create the complete category order array for the target menu board
                            val categoryIdsInOrder = mutableListOf<Any>()

                            categoryViewsUnderTargetBoard.forEach { categoryView ->
                                val categoryId = categoryView.dbId
                                categoryIdsInOrder.add(categoryId)
                            }

                            // Kotlin list toString, for example "[4, 9, 2]".
                            val sortOrderJson = categoryIdsInOrder.toString()
                            Log.d("CategoryMoveDebug", "Target SortOrderJson for Bulk Update: $sortOrderJson")

                            val categoryDbId = draggedPosition.dbId

                            Log.d("CategoryMove", "Moving category $categoryDbId to MenuBoard ${targetMenuBoard.id} at position $targetPosition")

                            CoroutineScope(Dispatchers.IO).launch {
                                Log.d("CategoryMove", "Category ${draggedPosition.dbId} to MenuBoard ${targetMenuBoard.id} at position $targetPosition, order $sortOrderJson")
                                MenuMoveTask(activity, draggedPosition, targetMenuBoard, Ref.IntRef().apply { element = targetPosition }, sortOrderJson).execute()
                            }
                            return true
                        } else {
                            Log.e("CategoryMove", "Could not find target MenuBoard with ID: $targetMenuBoardId")
                            Toast.makeText(activity, "\uce74\ud14c\uace0\ub9ac\ub97c \uba54\ub274\ud310 \ud558\uc704\uc5d0 \uc704\uce58\uc2dc\ucf1c\uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show()
                            // The lists above were already rebuilt from the refused order, so the stored ones are loaded again.
                            activity.fetchAndPopulateAllData(-1) { context, token -> activity.networkController.unifiedGetMenuDataParsed(context, token, activity.phoneNumber) }
                        }
                    }
                } else {
                    // A category at the top of the list has no menu board above it
                    Toast.makeText(activity, "\uce74\ud14c\uace0\ub9ac\ub97c \uba54\ub274\ud310 \ud558\uc704\uc5d0 \uc704\uce58\ud558\ub3c4\ub85d \ud574\uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show()
                    activity.populateMenuBoard()
                }
                return true
            }
        }
        // Every action is consumed; actions not matched above leave the layout unchanged.
        return true
    }
}
