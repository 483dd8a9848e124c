/*
 * Builds three Android dialogs in code rather than from layouts: a name dialog with Korean and
 * English fields beside a searchable list of existing items, a picker for four menu statuses, and
 * a dialog with a row of caller-labelled buttons. Each method builds its view tree, shows the
 * dialog and gives clicks to listener objects whose constructor arguments match the parameters of
 * the companion handlers at the end. The name dialog keeps the picked item in one Ref.ObjectRef
 * that the text watchers, list rows, reselect button and confirm button all share. The confirm
 * button reads that ref last, so every path that changes the text must leave it null unless a list
 * item was just picked.
 */
package com.velvinia.tabletorder.components

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velvinia.tabletorder.MenuClickListener
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItemBase
import com.velvinia.tabletorder.MultiActionClickListener
import com.velvinia.tabletorder.R
import com.velvinia.tabletorder.ViewClickRouter

import kotlin.jvm.internal.Ref

/**
 * Silences the warnings from the companion handlers, which cast a star-projected Ref.ObjectRef
 * back to a type whose element can be assigned.
 */
@Suppress("UNCHECKED_CAST")
class Modal_dynamic  {

    /**
     * Calls onResult once, with either the item picked from existingList or a new item built from
     * the typed names; cancelling closes the dialog without calling it. With select_mode
     * "select_only" both inputs are disabled, a reselect button is added and the list is not
     * filtered as the user types, so list rows are the only way to fill the fields.
     */
    fun showEditName_and_existLists_Modal(
        context: Context,
        title_text: String,
        max_length:Int,
        existingList: List<MenuItemBase>,
        initialKoreanName:String,
        initialEnglishName:String,
        englishInputVisibility:Int? = View.VISIBLE,
        select_mode:String? = null, // 선택 모드(예: "select_only")
        explain:String? = null, // 입력란 아래에 표시할 설명 (null 또는 빈 값이면 생략)
        onResult: (MenuItemBase) -> Unit
    ) {
        // Holds the picked item, or null when the fields were typed by hand; it starts null. It is
        // an explicit ref so the listener objects built below can write to the same slot that the
        // closures read.
        val selectedItemRef = Ref.ObjectRef<MenuItemBase>()
        val dialog = Dialog(context)
        val inflater = LayoutInflater.from(context)

        val rootLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // With weightSum 100, the weights 10, 75 and 15 on the title, body and button rows
            // give them exactly those percentages of the dialog height.
            weightSum = 100f
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        }

        //제목
        val title = TextView(context).apply {
            text = title_text
            setTextColor(Color.BLACK)
            textSize = 25f
            gravity = Gravity.CENTER
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,10f)
        }
        rootLayout.addView(title)
            //본문 (좌 : 이름 입력란 , 우 : 기존 목록)
        val mainLayout = LinearLayout(context).apply{
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            // Splits the body 60/40 between the input column and the scrolling list.
            weightSum = 100f
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 75f)
        }
        val subMainLeftLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            layoutParams =
                LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    60f
                )
        }

        val koreanNameLayout = LinearLayout(context).apply{
            orientation = LinearLayout.HORIZONTAL
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
        }

        val korean_title_textView = TextView(context).apply{
            text="한글 명칭 :"
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        koreanNameLayout.addView(korean_title_textView)

        val koreanNameInput = EditText(context).apply {
            hint = "${title_text} 입력"
            setText(initialKoreanName)
            layoutParams  = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // Set after setText, so the initial name is not filtered; the limit applies to later
            // edits, including text filled in from a list row.
            filters = arrayOf(InputFilter.LengthFilter(max_length))

            // 🔒 선택 전용 모드에서는 입력 불가
            if(select_mode == "select_only"){
                // Only the input is disabled; list rows stay clickable and can still fill it.
                isEnabled = false
            }
        }
        koreanNameLayout.addView(koreanNameInput)
        subMainLeftLayout.addView(koreanNameLayout)

        val englishNameLayout = LinearLayout(context).apply{
            // A null leaves the row at its default visibility. Hiding it with GONE does not drop
            // its text, which still goes into the new item on confirm.
            englishInputVisibility?.let { visibility = it }
            orientation = LinearLayout.HORIZONTAL
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
        }

        val english_title_textView = TextView(context).apply {
            text = "영문 명칭 :"
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        englishNameLayout.addView(english_title_textView)

        val englishNameInput = EditText(context).apply {
            hint = "영문 ${title_text} 입력"
            setText(initialEnglishName)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // 🔥 직접 입력하면 기존 선택된 베이스 아이템 초기화
            addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {}

                // Any change to the English text, typed or set in code, clears the pick. The
                // listener is added after setText(initialEnglishName), so the initial value does
                // not clear it.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    selectedItemRef.element = null
                }
            })

            filters = arrayOf(InputFilter.LengthFilter(max_length))

            // 🔒 선택 전용 모드에서는 입력 불가
            if(select_mode == "select_only"){
                isEnabled = false
            }
        }
        englishNameLayout.addView(englishNameInput)
        subMainLeftLayout.addView(englishNameLayout)

        //설명해주는 문구 (없는 경우도 있음)
        if (!explain.isNullOrEmpty()) {
            val explain_textView = TextView(context).apply {
                text = explain
                setTextColor(Color.GRAY)
                textSize = 14f
                gravity = Gravity.START

                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(10, 20, 10, 0)
                }
            }
            subMainLeftLayout.addView(explain_textView)
        }

            //다시 선택하기 버튼
        if(select_mode=="select_only") {
            val reselectButton = Button(context).apply {
                text = "다시 선택하기"

                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(10, 20, 10, 10)
                }

                // Gets the two inputs and the shared ref, the same arguments onClearClicked takes
                // to empty both fields and drop the pick.
                setOnClickListener(MenuClickListener(koreanNameInput, englishNameInput, selectedItemRef, 9))
            }
            subMainLeftLayout.addView(reselectButton)
        }

        mainLayout.addView(subMainLeftLayout)

        //기존 목록
        val scrollView2 = ScrollView(context).apply{
            layoutParams =
                LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    40f
                )
        }
        val existingListLayout = LinearLayout(context).apply{
            orientation = LinearLayout.VERTICAL
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
        }
        scrollView2.addView(existingListLayout)
        mainLayout.addView(scrollView2)
        rootLayout.addView(mainLayout)

        // 검색어(한글/영문 이름 포함)로 걸러낸 기존 목록을 표시, 항목 클릭 시 입력란에 채우고 선택
        fun updateExistingList(
            layout: LinearLayout,
            items: List<MenuItemBase>,
            context: Context,
            koreanInput: EditText,
            englishInput: EditText,
            selectedRef: Ref.ObjectRef<MenuItemBase>,
            query: String = ""
        ) {
            // Rows are rebuilt from scratch on every call, so a query that matches nothing leaves
            // the list empty rather than stale.
            layout.removeAllViews()

            // Matching is a case-sensitive substring test on either name. For example, query
            // "burger" matches engName "Cheeseburger" but not "Burger".
            val filteredList = if (query.isEmpty()) {
                items
            } else {
                items.filter {
                    it.name.contains(query) || it.engName.contains(query)
                }
            }

            for (item in filteredList) {

                val itemView = TextView(context).apply {
                    text = "${item.name} [${item.engName}]"
                    setTextColor(Color.BLACK)
                    textSize = 18f
                    setPadding(0, 20, 0, 20)

                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                    // The row listener carries the same values onItemInputClick takes: both
                    // inputs, this item and the shared ref.
                    setOnClickListener(MultiActionClickListener(koreanInput, item, englishInput, selectedRef))
                }

                layout.addView(itemView)
            }
        }

        //취소 / 확인 버튼
        val bottomButtonMainLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                15f
            ).apply {
                setMargins(0,30, 0, 0)
            }
        }

        val cancelButton = Button(context).apply {
            text = "취소"
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply{
                setMargins(0,0,100, 0)
            }

            setOnClickListener(ComponentClickListener(dialog, 0)) // onResult 호출 없이 닫기
        }
        bottomButtonMainLayout.addView(cancelButton)
        //확인 버튼
        val saveButton = Button(context).apply{
            text = "확인"
            setBackgroundColor(ContextCompat.getColor(context, R.color.orange))

            setOnClickListener {
                val finalKorean = koreanNameInput.text.toString()
                val finalEnglish = englishNameInput.text.toString()

                // With no picked item, the typed names become a new item whose id is -1. That id
                // marks it as not taken from existingList.
                val finalItem = selectedItemRef.element
                    ?: MenuItemBase(-1, finalKorean, finalEnglish)
                // onResult runs before dismiss, so the callback still sees the dialog open.
                onResult(finalItem)
                dialog.dismiss()
            }
        }
        bottomButtonMainLayout.addView(saveButton)
        rootLayout.addView(bottomButtonMainLayout)


        dialog.setContentView(rootLayout)
        // The window is resized only after show.
        dialog.show()
        // ✅ 화면 크기에 맞춰 동적으로 설정
        val displayMetrics = context.resources.displayMetrics
        // Half of each screen dimension, truncated to whole pixels; for example, a 1920x1200
        // screen gives a 960x600 dialog.
        val width = (displayMetrics.widthPixels * 0.5).toInt()  // 화면 너비 50%
        val height = (displayMetrics.heightPixels * 0.5).toInt() // 화면 높이 50%
        dialog.window?.setLayout(width, height)



        //선택 전용 모드가 아닐 때만 검색
        if (select_mode != "select_only") {
            // ✅ 검색 기능 (TextWatcher)
            koreanNameInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // Every change to the Korean text filters the list by that text and then clears
                // the pick. When a row is clicked, its name is written here first, so the list
                // narrows to entries matching that name. The watcher is added after the initial
                // setText and after show, so the first list shows every item even when
                // initialKoreanName is not empty.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateExistingList(
                        existingListLayout,
                        existingList,
                        context,
                        koreanNameInput,
                        englishNameInput,
                        selectedItemRef,
                        s.toString()
                    )
                    // Clears the ref after the list update, so a later manual edit never leaves an
                    // earlier pick in place.
                    selectedItemRef.element = null
                }
                override fun afterTextChanged(s: Editable?) {}
            })
        }
            // ✅ 처음에는 전체 목록 표시
        updateExistingList(
                existingListLayout,
                existingList,
                context,
                koreanNameInput,
                englishNameInput,
                selectedItemRef
            )

    }

    // ✅ 상태(ON / PREPARE / SOLD_OUT / HIDE) 선택 다이얼로그
    fun showStatusDialog(
        context: Context,
        textView: TextView,
        menuItem: MenuItem,
        onResult:(String) -> Unit) {
        // Created empty and filled with a custom button row through setView below.
        val dialog = AlertDialog.Builder(context)
            .setTitle("상태 선택")
            .create()

        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(20, 20, 20, 20)
        }

        // The status list and the drawable list are parallel by index, so status i gets drawable
        // i. A new status needs a drawable at the same position, or the index lookup fails.
        val statusList = listOf("ON", "PREPARE", "SOLD_OUT", "HIDE")
        val buttonDrawables = listOf(
            R.drawable.round_button_light_blue_small,    // ON
            R.drawable.round_button_light_yellow_small,  // PREPARE
            R.drawable.round_button_light_red_small,     // SOLD_OUT
            R.drawable.round_button_gray_small           // HIDE
        )

        statusList.forEachIndexed { index, status ->
            val button = Button(context).apply {
                text = status
                setTextColor(Color.WHITE)
                setBackgroundResource(buttonDrawables[index])
                // Width 0 with weight 1 gives each of the four buttons an equal share of the row.
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f).apply {
                    setMargins(5, 0, 5, 0)
                }
                setPadding(5, 10, 5, 10)
                // Passes the target TextView, the status, the drawables and this button's index,
                // matching onStatusSelected, which shows the choice on the TextView before
                // reporting it.
                setOnClickListener(ViewClickRouter(textView, status, buttonDrawables, index, dialog, onResult))
            }
            layout.addView(button)
        }

        dialog.setView(layout)
        dialog.show()
    }

    /**
     * The string passed to onResult is the clicked button's label, so two buttons with the same
     * label cannot be told apart. An empty buttons list shows only the title and content.
     */
    fun showMultiButtonDialog(
        context: Context,
        title: String,
        content: String,
        buttons: List<String>,
        buttonDrawables: List<Int>? = null,
        onResult: (String) -> Unit
    ) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .create()

        val rootLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(20, 20, 20, 20)
        }

        val contentTextView = TextView(context).apply {
            text = content
            setPadding(0, 0, 0, 20)
        }

        val buttonLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        buttons.forEachIndexed { index, text ->
            val button = Button(context).apply {
                this.text = text
                setTextColor(Color.WHITE)
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                ).apply {
                    marginStart = 8
                    marginEnd = 8
                }

                // Drawables are optional and matched by position. With 3 buttons and 2 drawables,
                // the third button keeps its default background.
                buttonDrawables?.let { drawables ->
                    if (index < drawables.size) {
                        setBackgroundResource(drawables[index])
                    }
                }

                // The dialog, callback and label match the parameters of onMultiButtonClicked.
                setOnClickListener(MenuClickListener(dialog, onResult, text, 8))
            }
            buttonLayout.addView(button)
        }

        rootLayout.addView(contentTextView)
        rootLayout.addView(buttonLayout)

        dialog.setView(rootLayout)
        dialog.show()
    }

    // The click handlers of the dialogs above, reached also by the shared click routers.
    companion object {
        @JvmStatic
        fun dismissDialog(dialog: Dialog, view: View?) {
            // The view argument is ignored; it is there only so the signature fits a click
            // handler.
            dialog.dismiss()
        }

        @JvmStatic
        fun onClearClicked(koreanNameInput: EditText, englishNameInput: EditText, selectedItemRef: Ref.ObjectRef<*>, view: View?) {
            // These setText calls fire the English watcher and, outside select_only mode, the
            // Korean one, which refills the list with every item because the query is now empty.
            // The ref is set to null after both calls.
            koreanNameInput.setText("")
            englishNameInput.setText("")
            (selectedItemRef as Ref.ObjectRef<Any?>).element = null
        }

        @JvmStatic
        fun onItemInputClick(koreanInput: EditText, item: MenuItemBase, englishInput: EditText, selectedRef: Ref.ObjectRef<*>, view: View?) {
            // The order matters: each setText fires watchers that set the ref to null, so the item
            // is stored only after both fields are written. Stored earlier, it would be cleared
            // before confirm reads it.
            koreanInput.setText(item.name)
            englishInput.setText(item.engName)
            (selectedRef as Ref.ObjectRef<MenuItemBase>).element = item
        }

        @JvmStatic
        fun onStatusSelected(textView: TextView, status: String, buttonDrawables: List<Int>, index: Int, dialog: AlertDialog, onResult: (String) -> Unit, view: View?) {
            // The index must be valid for buttonDrawables. The TextView takes the status text and
            // the same background as the button that was tapped.
            textView.text = status
            textView.setBackgroundResource(buttonDrawables[index])
            dialog.dismiss()
            onResult(status)
        }

        @JvmStatic
        fun onMultiButtonClicked(dialog: AlertDialog, onResult: (String) -> Unit, text: String, view: View?) {
            // Dismisses first and then reports the label, so onResult runs with the dialog already
            // closing.
            dialog.dismiss()
            onResult(text)
        }
    }
}
