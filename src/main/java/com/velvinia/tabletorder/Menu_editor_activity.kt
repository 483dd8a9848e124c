/*
 * Edits one menu item in a form. onCreate builds the extra description rows and wires every
 * control, then loadMenu fetches menus, categories and boards and fills the form from a saved
 * draft or from the item. formState captures all editable content as one JSON string: fillForm
 * reads the same keys back, saveDraft stores it in SharedPreferences, and comparing it with
 * savedState decides whether leaving needs a prompt. Options live in a list of OptionData, and
 * renderOptions redraws them in full after every change. Saving sends the item through one of two
 * server calls, uploads a locally picked photo, clears the draft and closes the screen.
 */
@file:Suppress("UNCHECKED_CAST")

package com.velvinia.tabletorder

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItemBase
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import com.velvinia.tabletorder.components.Modal_dynamic
import com.velvinia.tabletorder.controller.NetworkController_
import com.velvinia.tabletorder.databinding.MenuEditorTabletOrderLandscapeBinding
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * 메뉴 편집: 메뉴 관리에서 새 메뉴(menuItemId -1)나 고른 메뉴를 엽니다. 이름·영문명, 가격, 설명(알레르기, 영양 정보),
 * 카테고리와 메뉴판, 사진(앨범·카메라), 필수/선택 옵션과 그 항목을 고칩니다. 임시 저장은 이 기기에 초안을 남기고,
 * 저장 및 업데이트는 메뉴를 서버에 보냅니다.
 */
class Menu_editor_activity : AppCompatActivity() {

    /** 옵션 하나: 이름, 라벨("필수"/"선택"), 항목 이름과 추가 가격. 메뉴 Options JSON의 한 원소입니다. */
    class OptionData(
        var name: String,
        var label: String,
        val names: MutableList<String> = mutableListOf(),
        val prices: MutableList<Int> = mutableListOf()
    )

    /**
     * onCreate inflates this first, and every other step reaches views through it.
     */
    lateinit var binding: MenuEditorTabletOrderLandscapeBinding
    val networkController = NetworkController_()
    var jwtToken = ""
    var userId: String? = null
    var phoneNumber = ""
    /**
     * -1 marks a new menu; after the first successful save it is replaced by the id found on the
     * server, so later saves update that item.
     */
    var menuItemId = -1
    var menuItemList: List<MenuItem> = emptyList()
    var menuCategoryList: List<MenuItem_category> = emptyList()
    var menuBoardInfoList: List<MenuItem_menuBoardInfo> = emptyList()
    var selectedCategory: MenuItem_category? = null
    var selectedMenuBoard: MenuItem_menuBoardInfo? = null
    /**
     * Taken from the loaded item and sent unchanged on save; new menus use "ON".
     */
    var status = "ON"
    /**
     * Either a file name in cacheDir for a photo picked on this device, or the server image name
     * of the loaded item; empty means no image.
     */
    var imageName = ""
    /**
     * Each OptionData keeps names and prices as parallel lists, so a choice is added or removed at
     * the same index in both.
     */
    val options = mutableListOf<OptionData>()
    /**
     * Both views are created in onCreate before loadMenu runs, because fillForm writes into them.
     */
    lateinit var detailEdit: EditText
    lateinit var nutrition: TextView

    // 마지막으로 불러오거나 저장한 내용. 지금 내용과 다르면 뒤로 가기 전에 묻습니다.
    private var savedState = ""

    /**
     * A cancelled pick returns a null uri and changes nothing.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { uploadImage(it) } }
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let {
            // The preview bitmap goes to one fixed cache file that each shot overwrites;
            // uploadImage then copies it under a fresh name, so an earlier photo is not lost.
            val file = File(cacheDir, "camera.png")
            file.outputStream().use { out -> it.compress(Bitmap.CompressFormat.PNG, 100, out) }
            uploadImage(Uri.fromFile(file))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MenuEditorTabletOrderLandscapeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        jwtToken = intent.getStringExtra("jwtToken") ?: ""
        userId = intent.getStringExtra("userId")
        phoneNumber = intent.getStringExtra("phoneNumber") ?: ""
        // A missing extra also gives -1, so the form opens as a new menu.
        menuItemId = intent.getIntExtra("menuItemId", -1)
        if (menuItemId == -1) binding.orderHistoriesNew.setText(R.string.menu_manage_new_item)

        // 설명 아래: 설명 수정(그 자리에서 고침), 알레르기 추가, 영양 정보 추가, 그리고 영양 정보 줄(누르면 전체 보기, 수정, 삭제)
        val fields = binding.menuDetail.parent as LinearLayout
        // Stays hidden until the edit button switches the description into edit mode.
        detailEdit = EditText(this).apply { visibility = View.GONE; minLines = 2 }
        nutrition = text("", 1f).apply { setHint(R.string.menu_editor_nutrition); maxLines = 1 }
        nutrition.setOnClickListener(MenuEditorTextClickListener(this, nutrition, 0))
        val editDetail = button(R.string.menu_editor_edit, null)
        editDetail.setOnClickListener(MultiActionClickListener(this, editDetail, binding.menuDetail, detailEdit, 0))
        val at = fields.indexOfChild(binding.menuDetail)
        fields.addView(detailEdit, at + 1)
        fields.addView(row(editDetail, button(R.string.menu_editor_allergy_add, MenuEditorButtonClickListener(this, 2)),
            button(R.string.menu_editor_nutrition_add, MenuEditorButtonClickListener(this, 0))), at + 2)
        fields.addView(row(nutrition, button(R.string.menu_editor_edit, MenuEditorTextClickListener(this, nutrition, 2)),
            button(R.string.menu_editor_delete, MenuEditorTextClickListener(this, nutrition, 1))), at + 3)

        binding.menuName.setOnClickListener {
            // The name result comes back as a MenuItemBase, so the English name travels with the
            // shown name.
            Modal_dynamic().showEditName_and_existLists_Modal(this, getString(R.string.menu_editor_name), 30, menuItemList,
                binding.menuName.text.toString(), englishName(), onResult = MenuEditorFunction(binding.menuName, 0) as (MenuItemBase) -> Unit)
        }
        binding.menuCategory.setOnClickListener {
            // The category and board pickers use select-only mode, and each callback carries the
            // label view it updates.
            pick(R.string.menu_editor_category_hint, menuCategoryList, MenuCallbackFunction(1, binding.menuCategory, this) as (MenuItemBase) -> Unit)
        }
        binding.menuboardName.setOnClickListener {
            pick(R.string.menu_editor_board_hint, menuBoardInfoList, MenuCallbackFunction(0, binding.menuboardName, this) as (MenuItemBase) -> Unit)
        }
        binding.selectedImageview.setOnClickListener(MenuEditorButtonClickListener(this, 1))
        binding.selectedImageview2.setOnClickListener(MenuEditorButtonClickListener(this, 3))
        // Both option buttons share one listener kind and the same options container.
        binding.optionEssential.setOnClickListener(MenuEditorLayoutClickListener(this, binding.firstOption, 0))
        binding.optionOptional.setOnClickListener(MenuEditorLayoutClickListener(this, binding.firstOption, 0))
        binding.tempSave.setOnClickListener { saveDraft() }
        binding.saveAndUpdateMenu.setOnClickListener { saveAndUpdateMenuToServer() }
        // The callback is registered with this activity as owner, so it is removed when the
        // activity is destroyed; the unchecked cast fits the listener object to the receiver
        // lambda type.
        onBackPressedDispatcher.addCallback(this, onBackPressed = MenuEditorBackCallbackFunction(this, 0) as OnBackPressedCallback.() -> Unit)

        // Taken before loading, so a back press during the load compares against the empty form
        // and leaves without asking.
        savedState = formState()
        binding.progressBar.visibility = View.VISIBLE
        // The load runs in the lifecycle scope, and the network calls inside are suspend
        // functions.
        lifecycleScope.launch { loadMenu() }
    }

    /** 메뉴판·카테고리·메뉴를 받아 고칠 메뉴(새 메뉴면 관리 화면에서 고른 카테고리와 메뉴판)를, 임시 저장한 초안이 있으면 그것을 채웁니다. */
    private suspend fun loadMenu() {
        try {
            // Only the menus and boards of this result are used.
            val (menus, _, boards) = networkController.getMenuData(this, jwtToken)
            menuItemList = menus
            // get_menu_data에는 직원 호출 카테고리 표시(menuBoardId -100)가 없어, 카테고리는 통합 API로 받습니다.
            menuCategoryList = networkController.unifiedGetMenuDataParsed(this, jwtToken, phoneNumber).second.distinctBy { it.id }
            menuBoardInfoList = boards
        } catch (e: Exception) {
            Toast.makeText(this, R.string.request_failed, Toast.LENGTH_SHORT).show()
        }
        // Null when menuItemId is -1 or not in the fetched list, and every later lookup then falls
        // back to empty values.
        val item = menuItemList.find { it.id == menuItemId }
        status = item?.status ?: "ON"
        // The categoryId extra wins. Otherwise the category whose comma list contains the item's
        // id is used, such as "4,11,20" for item 11, and -1 when neither is found.
        val categoryId = intent.getIntExtra("categoryId", -1).takeIf { it != -1 }
            ?: menuCategoryList.find { item != null && it.includedMenuList.split(",").contains(item.id.toString()) }?.id ?: -1
        // A draft for this phone number and menu id replaces the server values entirely.
        val draft = drafts().getString(draftKey(), null)
        // The put chain belongs only to the no-draft branch: the item's fields, the resolved
        // category and the menuBoardId extra, with empty strings for a new menu.
        fillForm(if (draft != null) JSONObject(draft) else JSONObject()
            .put("name", item?.menuName ?: "").put("nameEnglish", item?.menuNameEnglish ?: "")
            .put("price", item?.price?.toString() ?: "").put("description", item?.menuDescription ?: "")
            .put("categoryId", categoryId).put("menuBoardId", intent.getIntExtra("menuBoardId", -1))
            .put("image", item?.image ?: "").put("options", item?.options ?: ""))
        if (draft != null) Toast.makeText(this, R.string.menu_editor_draft_loaded, Toast.LENGTH_SHORT).show()
        // Reset after filling, so loaded content, including a loaded draft, counts as saved.
        savedState = formState()
        binding.progressBar.visibility = View.GONE
        // Image loading waits until the progress bar is hidden and suspends on the server fetch
        // when one is needed.
        if (imageName.isNotEmpty()) showImage(imageName)
    }

    private fun fillForm(state: JSONObject) {
        // Goes through onNamePicked so the English name ends up in the label's tag, where
        // englishName reads it.
        onNamePicked(binding.menuName, MenuItemBase(menuItemId, state.getString("name"), state.getString("nameEnglish")))
        binding.menuPrice.setText(state.getString("price"))
        // Splits at the first nutrition marker only: the text before it goes to the description
        // and everything after it to the nutrition row. With no marker, the nutrition row is
        // empty.
        val description = state.getString("description").split(NUTRITION, limit = 2)
        binding.menuDetail.text = description[0]
        nutrition.text = description.getOrElse(1) { "" }
        // An id with no matching category, such as -1, leaves it null and the label empty.
        selectedCategory = menuCategoryList.find { it.id == state.getInt("categoryId") }
        binding.menuCategory.text = selectedCategory?.packageName
        // The board stored in the state wins; otherwise the board that lists the selected category
        // is used.
        selectedMenuBoard = menuBoardInfoList.find { it.id == state.getInt("menuBoardId") } ?: selectedCategory?.let { boardOf(it) }
        binding.menuboardName.text = selectedMenuBoard?.menuBoardName
        imageName = state.getString("image")
        // 한 묶음만 있는 옵션은 배열로 감싸서 읽습니다 (주문 화면과 같음).
        val groups = state.getString("options").trim().let { JSONArray(if (it.isEmpty()) "[]" else if (it.startsWith("[")) it else "[$it]") }
        options.clear()
        for (i in 0 until groups.length()) {
            val group = groups.getJSONObject(i)
            // Each group must have detailOptions, optionName and label; a missing key throws from
            // getJSONArray or getString.
            val choices = group.getJSONArray("detailOptions")
            options.add(OptionData(group.getString("optionName"), group.getString("label"),
                MutableList(choices.length()) { choices.getJSONObject(it).getString("name") },
                MutableList(choices.length()) { choices.getJSONObject(it).getInt("price") }))
        }
        renderOptions()
    }

    /** 지금 편집 중인 내용: 임시 저장되는 초안이고, 마지막으로 저장한 내용과 비교됩니다. */
    private fun formState() = JSONObject()
        .put("name", binding.menuName.text.toString()).put("nameEnglish", englishName())
        .put("price", binding.menuPrice.text.toString()).put("description", description())
        .put("categoryId", selectedCategory?.id ?: -1).put("menuBoardId", selectedMenuBoard?.id ?: -1)
        .put("image", imageName).put("options", optionsJson()).toString()

    /**
     * Empty when onNamePicked never set the tag.
     */
    private fun englishName() = (binding.menuName.tag as? MenuItemBase)?.engName ?: ""

    /**
     * While the description is being edited, the edit box holds the live text, so drafts, saves
     * and allergy lines use it.
     */
    private fun detailField(): TextView = if (detailEdit.visibility == View.VISIBLE) detailEdit else binding.menuDetail

    /** 설명 뒤에 영양 정보를 붙여 메뉴 설명 하나로 저장합니다. */
    private fun description() = detailField().text.toString() + if (nutrition.text.isBlank()) "" else NUTRITION + nutrition.text

    /**
     * An empty option list becomes an empty string rather than "[]", and fillForm reads both as no
     * options.
     */
    private fun optionsJson() = if (options.isEmpty()) "" else JSONArray(options.map { option ->
        JSONObject().put("optionName", option.name).put("label", option.label).put("detailOptions",
            JSONArray(option.names.indices.map { JSONObject().put("name", option.names[it]).put("price", option.prices[it]) }))
    }).toString()

    /**
     * Returns the first board whose comma list of category ids contains this category, or null.
     */
    fun boardOf(category: MenuItem_category) =
        menuBoardInfoList.find { it.includedCategoryList.split(",").contains(category.id.toString()) }

    /** 옵션마다 머리줄(누르면 삭제, 필수 여부), 항목 줄(삭제), 새 항목 줄(메뉴에서 고르기, 추가)을 그립니다. */
    fun renderOptions() {
        // Everything is rebuilt from options on each call, so row indexes and tags always match
        // the list.
        binding.firstOption.removeAllViews()
        for (option in options) {
            val section = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                // The tag carries the option so the header, checkbox and delete handlers can find
                // it from the section.
                tag = option
                setBackgroundResource(R.drawable.rounded_button_white)
                setPadding(16, 8, 16, 8)
            }
            // The title must stay the first view of the first row, because onOptionCheckedChange
            // rewrites it by that position.
            val title = text("[${option.label}] ${option.name}", 1f)
            title.setOnClickListener(MenuEditorLayoutClickListener(this, section, 1))
            val required = CheckBox(this).apply {
                setText(R.string.menu_editor_required)
                // Checked exactly when the label is the required one.
                isChecked = option.label == REQUIRED
                setOnCheckedChangeListener(ViewCheckChangeListener(section, 1))
            }
            section.addView(row(title, required))
            val choices = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
            // Each delete button captures its index at render time; the index stays valid because
            // every change redraws.
            option.names.forEachIndexed { index, name ->
                choices.addView(row(text("$name  +" + getString(R.string.currency_format, option.prices[index]), 1f),
                    button(R.string.menu_editor_delete, EasyOrderItemClickListener(this, section, choices, index, 1))))
            }
            section.addView(choices)
            val textField = EditText(this).apply { setHint(R.string.menu_editor_choice_hint); layoutParams = weight(2f) }
            val priceField = EditText(this).apply {
                setHint(R.string.menu_editor_choice_price_hint)
                // Shows a number-only keyboard, and onChoiceAddClick still turns non-numbers into
                // 0.
                inputType = InputType.TYPE_CLASS_NUMBER
                layoutParams = weight(1f)
            }
            val fromMenu = button(R.string.menu_editor_from_menu, null)
            fromMenu.setOnClickListener {
                // The picker result fills this section's name and price fields and relabels the
                // from-menu button.
                pick(R.string.menu_editor_from_menu, menuItemList, MenuItemFunction(textField, this, fromMenu, priceField) as (MenuItemBase) -> Unit)
            }
            section.addView(row(textField, priceField, fromMenu,
                button(R.string.menu_editor_add, MenuEditorClickListener(this, choices, section, option, priceField, textField))))
            binding.firstOption.addView(section, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = 8 })
        }
    }

    /**
     * Zero width with a weight, so a row divides its width by weight, 2 to 1 for name and price.
     */
    private fun weight(weight: Float) = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight)

    private fun text(text: String, weight: Float) = TextView(this).apply {
        this.text = text
        textSize = 18f
        setTextColor(Color.BLACK)
        layoutParams = weight(weight)
    }

    private fun button(text: Int, listener: View.OnClickListener?) = Button(this).apply {
        setText(text)
        setOnClickListener(listener)
    }

    /**
     * Horizontal by the LinearLayout default, with children centered vertically.
     */
    private fun row(vararg views: View) = LinearLayout(this).apply {
        gravity = Gravity.CENTER_VERTICAL
        views.forEach { addView(it) }
    }

    /** 목록에서 하나를 고르는 모달. 아무것도 고르지 않으면 id -1이 갑니다. */
    private fun pick(title: Int, list: List<MenuItemBase>, onResult: (MenuItemBase) -> Unit) =
        Modal_dynamic().showEditName_and_existLists_Modal(this, getString(title), 50, list, "", "", select_mode = "select_only", onResult = onResult)

    /** 확인·취소 대화상자. 누른 버튼의 동작을 실행하고 닫힙니다. */
    fun showDialog(title: String, message: String?, onConfirm: () -> Any? = ReturnSupplier(2),
                   onCancel: () -> Any? = ReturnSupplier(3), view: View? = null): AlertDialog =
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setView(view)
            .setPositiveButton(R.string.btn_confirm, DialogClickRouter(onConfirm, 0))
            .setNegativeButton(R.string.btn_cancel, DialogClickRouter(onCancel, 0))
            .show()

    /** 글 한 줄을 입력받는 대화상자. */
    fun askText(title: Int, initial: String, onResult: (String) -> Any?) {
        // Only the confirm button passes the typed text on.
        val input = EditText(this).apply { setText(initial) }
        showDialog(getString(title), null, { onResult(input.text.toString()) }, view = input)
    }

    /**
     * Drafts live in a private preferences file.
     */
    private fun drafts() = getSharedPreferences("menu_editor_drafts", MODE_PRIVATE)

    /**
     * Keeps one draft per phone number and menu id; every new menu uses id -1 and so shares one
     * key.
     */
    private fun draftKey() = "${phoneNumber}_$menuItemId"

    /** 임시 저장: 지금 내용을 이 기기에 초안으로 남깁니다. 이 메뉴를 다시 열면 초안을 불러옵니다. */
    private fun saveDraft() {
        // savedState is updated first, so a back press right after saving a draft leaves without
        // asking.
        savedState = formState()
        drafts().edit().putString(draftKey(), savedState).apply()
        Toast.makeText(this, R.string.menu_editor_draft_saved, Toast.LENGTH_SHORT).show()
    }

    /**
     * 저장 및 업데이트: 이름과 가격, 카테고리가 있으면 메뉴를 고른 카테고리와 메뉴판 아래에(직원 호출 카테고리면 메뉴판 없이
     * 직원 호출 메뉴에) 저장하고, 고른 사진을 올린 뒤 메뉴 관리로 돌아갑니다.
     */
    fun saveAndUpdateMenuToServer() {
        val name = binding.menuName.text.toString().trim()
        // Anything that is not an integer, such as "4,500" or an empty field, becomes null and
        // stops the save.
        val price = binding.menuPrice.text.toString().toIntOrNull()
        val category = selectedCategory
        val board = selectedMenuBoard
        // Staff call categories, marked with menuBoardId -100, need no board.
        val staffCall = category?.menuBoardId == -100
        if (name.isEmpty()) return Toast.makeText(this, R.string.menu_editor_name_empty, Toast.LENGTH_SHORT).show()
        if (price == null) return Toast.makeText(this, R.string.menu_editor_price_empty, Toast.LENGTH_SHORT).show()
        // && binds tighter than ||: a missing category always stops the save, and a missing board
        // stops it only outside a staff call category.
        if (category == null || board == null && !staffCall) return Toast.makeText(this, R.string.menu_manage_select_category, Toast.LENGTH_SHORT).show()
        binding.progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // Staff call items go through the unified upsert with the numeric userId, or -1;
                // all others go through the menu procedure with the category and board names. Past
                // the check above, board is non-null on that second path.
                val message = if (staffCall) networkController.unifiedUpsertMenu(this@Menu_editor_activity, jwtToken, phoneNumber,
                    userId?.toIntOrNull() ?: -1, menuItemId, name, englishName(), price, description(), imageName, optionsJson(), status, category.id)
                else networkController.insertMenuInfoProcedure(this@Menu_editor_activity, jwtToken,
                    if (imageName.isEmpty()) "no_image" else "image", menuItemId, name, englishName(), price, description(),
                    imageName, optionsJson(), status, category.id, category.packageName, category.categoryNameEnglish,
                    board!!.id, board.menuBoardName, board.menuBoardNameEnglish)
                // The draft is cleared only after the server call has returned.
                drafts().edit().remove(draftKey()).apply()
                // 새 메뉴의 id: 저장한 뒤 받은 목록에서 처음 보이는 메뉴. 다시 저장하면 이 메뉴를 고칩니다.
                if (menuItemId == -1) menuItemId = networkController.getMenuData(this@Menu_editor_activity, jwtToken).first
                    .filter { menu -> menuItemList.none { it.id == menu.id } }.maxOf { it.id }
                // The staff call list is changed only when the id is not already in the category's
                // comma list.
                if (staffCall && menuItemId.toString() !in category.includedMenuList.split(","))
                    networkController.unifiedManageStaffCallMenu(this@Menu_editor_activity, jwtToken, phoneNumber, "ADD", menuItemId)
                // 고른 사진은 주문 화면이 읽는 이름 "<메뉴 id>_<Image>"로 올립니다.
                File(cacheDir, imageName).takeIf { it.isFile }?.let {
                    networkController.uploadFileWithSasUrl(this@Menu_editor_activity, it.path,
                        networkController.getImageSasUrl(this@Menu_editor_activity, jwtToken, "${menuItemId}_$imageName"))
                    it.delete()
                }
                // Marked as saved before finish, so the back prompt cannot appear.
                savedState = formState()
                Toast.makeText(this@Menu_editor_activity, message, Toast.LENGTH_LONG).show()
                finish()
            } catch (e: Exception) {
                // An exception at any step shows its message and keeps the form open, and steps
                // already done, such as clearing the draft, stay done.
                showDialog(getString(R.string.request_failed), e.message, ReturnSupplier(0))
            }
            // Runs after both success and failure.
            binding.progressBar.visibility = View.GONE
        }
    }

    /** 고른 사진을 새 파일 이름으로 이 기기에 두고 보여 줍니다. 저장하면 메뉴의 사진이 되어 블롭 저장소에 올라갑니다. */
    private fun uploadImage(uri: Uri) {
        // The extension comes from the content's MIME type, so image/jpeg gives jpg, and an
        // unknown type falls back to png.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri)) ?: "png"
        // The timestamp keeps file names distinct between picks.
        val name = "${phoneNumber}_${System.currentTimeMillis()}.$extension"
        binding.progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val file = File(cacheDir, name)
                // Copied on the IO dispatcher; a null stream throws and lands in the catch.
                withContext(Dispatchers.IO) { contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } } }
                // imageName changes only after the copy succeeds, so a failed pick keeps the
                // previous photo.
                imageName = name
                binding.selectedImageview.setImageURI(Uri.fromFile(file))
            } catch (e: Exception) {
                Toast.makeText(this@Menu_editor_activity, R.string.menu_editor_image_failed, Toast.LENGTH_SHORT).show()
            }
            binding.progressBar.visibility = View.GONE
        }
    }

    /** 메뉴의 사진("<메뉴 id>_<Image>", 아직 올리지 않았으면 이 기기의 파일)을 보여 줍니다. 받지 못하면 지금 그림을 둡니다. */
    private suspend fun showImage(name: String) {
        val picked = File(cacheDir, name)
        // A local file wins, so a picked but unsaved photo is shown without a request.
        if (picked.isFile) return binding.selectedImageview.setImageURI(Uri.fromFile(picked))
        try {
            // Server images are looked up as "<menu id>_<name>", and an empty result leaves the
            // current picture.
            networkController.loadImagesFromSasUrl(this, jwtToken, listOf("${menuItemId}_$name")).firstOrNull()?.let { binding.selectedImageview.setImageURI(it) }
        } catch (e: Exception) {
            Toast.makeText(this, R.string.menu_editor_image_failed, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * The order screen checks the same literal for required groups.
         */
        private const val REQUIRED = "필수"
        private const val OPTIONAL = "선택"
        // 메뉴 설명 안에서 영양 정보가 시작하는 곳
        private const val NUTRITION = "\n[영양 정보] "

        private fun toast(a: Menu_editor_activity, resId: Int) = Toast.makeText(a, resId, Toast.LENGTH_SHORT).show()

        // ---- 뒤로 가기와 글 입력 (MenuEditorBackCallbackFunction)

        /** 저장하지 않은 변경이 있으면 나가기 전에 묻습니다. */
        @JvmStatic
        fun handleBackPressed(a: Menu_editor_activity, callback: OnBackPressedCallback): Any =
            if (a.formState() == a.savedState) a.finish()
            else a.showDialog(a.getString(R.string.menu_editor_unsaved_title), a.getString(R.string.menu_editor_unsaved_message),
                ActivitySupplier(a, 4))

        /** 영양 정보 추가 대화상자의 결과를 영양 정보 뒤에 붙입니다. */
        @JvmStatic
        fun onNutritionEntered(a: Menu_editor_activity, text: String): Any {
            // Blank parts are dropped and the rest are joined by a comma, so "200 kcal" plus
            // "Sugar 5 g" gives "200 kcal, Sugar 5 g".
            a.nutrition.text = listOf(a.nutrition.text, text).filter { it.isNotBlank() }.joinToString(", ")
            return Unit
        }

        /** 알레르기 추가 대화상자의 결과를 설명 끝에 한 줄로 붙입니다. */
        @JvmStatic
        fun onAllergyEntered(a: Menu_editor_activity, text: String): Any {
            // Blank input adds nothing.
            if (text.isBlank()) return Unit
            // Appends to whichever field is live, which is the edit box while editing.
            val field = a.detailField()
            field.setText(listOf(field.text, a.getString(R.string.menu_editor_allergy_line, text)).filter { it.isNotBlank() }.joinToString("\n"))
            return Unit
        }

        // ---- 버튼 (MenuEditorButtonClickListener)

        @JvmStatic
        fun onNutritionAddClick(a: Menu_editor_activity, view: View) =
            a.askText(R.string.menu_editor_nutrition_add, "", MenuEditorBackCallbackFunction(a, 1) as (String) -> Any)

        @JvmStatic
        fun onAlbumClick(a: Menu_editor_activity, view: View) = a.pickImage.launch("image/*")

        @JvmStatic
        fun onAllergyAddClick(a: Menu_editor_activity, view: View) =
            a.askText(R.string.menu_editor_allergy_add, "", MenuEditorBackCallbackFunction(a, 2) as (String) -> Any)

        /** 카메라 권한이 없으면 먼저 받고, 있으면 사진을 찍습니다. */
        @JvmStatic
        fun onCameraClick(a: Menu_editor_activity, view: View) {
            // When permission is missing, this tap only requests it with request code 0 and takes
            // no picture.
            if (ContextCompat.checkSelfPermission(a, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(a, arrayOf(Manifest.permission.CAMERA), 0)
            else try {
                // The preview contract takes no input, hence null; a device without a camera app
                // throws ActivityNotFoundException, shown as a toast.
                a.takePicture.launch(null)
            } catch (e: ActivityNotFoundException) {
                toast(a, R.string.menu_editor_camera_unavailable)
            }
        }

        // ---- 이름, 카테고리, 메뉴판 고르기 (MenuEditorFunction 0, MenuCallbackFunction 0/1)

        /** 이름 모달의 결과: 한글 이름을 보이고, 영문명은 tag로 둡니다. */
        @JvmStatic
        fun onNamePicked(textView: TextView, item: MenuItemBase): Any {
            // The tag keeps the whole item so englishName can read it.
            textView.text = item.name
            textView.tag = item
            return Unit
        }

        /** 카테고리(저장에 꼭 필요). 메뉴판을 아직 고르지 않았으면 그 카테고리의 메뉴판을 씁니다. */
        @JvmStatic
        fun onCategoryPicked(textView: TextView, a: Menu_editor_activity, item: MenuItemBase): Any {
            // A result that is not a category changes nothing.
            val category = item as? MenuItem_category ?: return Unit
            a.selectedCategory = category
            textView.text = category.packageName
            // A board chosen earlier is kept; only an empty board is filled from the category.
            if (a.selectedMenuBoard == null) a.selectedMenuBoard = a.boardOf(category)
            a.binding.menuboardName.text = a.selectedMenuBoard?.menuBoardName
            return Unit
        }

        /** 메뉴판 (고르지 않으면 카테고리의 메뉴판). */
        @JvmStatic
        fun onMenuBoardPicked(textView: TextView, a: Menu_editor_activity, item: MenuItemBase): Any {
            (item as? MenuItem_menuBoardInfo)?.let {
                // A result that is not a board leaves the current board.
                a.selectedMenuBoard = it
                textView.text = it.menuBoardName
            }
            return Unit
        }

        // ---- 옵션

        /** 필수/선택 옵션 추가: option_text의 이름으로 누른 버튼 종류의 옵션을 만듭니다. */
        @JvmStatic
        fun onSectionAddClick(a: Menu_editor_activity, layout: LinearLayout, view: View) {
            val name = a.binding.optionText.text.toString().trim()
            // An empty name is refused with a toast, and the text stays.
            if (name.isEmpty()) return toast(a, R.string.menu_manage_name_empty)
            // The label depends on the pressed button: the essential button's id gives the
            // required label, and any other view the optional one.
            a.options.add(OptionData(name, if (view.id == R.id.option_essential) REQUIRED else OPTIONAL))
            a.binding.optionText.setText("")
            a.renderOptions()
        }

        /** 옵션 머리줄을 누르면 그 옵션을 지울지 묻습니다. */
        @JvmStatic
        fun onSectionHeaderClick(a: Menu_editor_activity, layout: LinearLayout, view: View) {
            val option = layout.tag as OptionData
            a.showDialog(a.getString(R.string.menu_editor_delete), a.getString(R.string.menu_editor_option_delete, option.name), {
                // Removal is by object, so the option captured when the dialog opened is removed
                // even if the list changed since.
                a.options.remove(option)
                a.renderOptions()
            })
        }

        @JvmStatic
        fun onOptionCheckedChange(layout: LinearLayout, button: CompoundButton, isChecked: Boolean) {
            val option = layout.tag as OptionData
            // Changes the label in place without a redraw, so text typed into the new-choice
            // fields survives.
            option.label = if (isChecked) REQUIRED else OPTIONAL
            ((layout.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text = "[${option.label}] ${option.name}"
        }

        /** 새 항목 줄의 추가: 항목 이름과 추가 가격(비우면 0)을 옵션에 더합니다. */
        @JvmStatic
        fun onChoiceAddClick(a: Menu_editor_activity, choices: LinearLayout, section: LinearLayout, option: OptionData,
                              priceField: EditText, textField: EditText, view: View) {
            val name = textField.text.toString().trim()
            if (name.isEmpty()) return toast(a, R.string.menu_manage_name_empty)
            option.names.add(name)
            // A blank or non-numeric price adds 0.
            option.prices.add(priceField.text.toString().toIntOrNull() ?: 0)
            a.renderOptions()
        }

        /** 항목 줄의 삭제. */
        @JvmStatic
        fun onChoiceDeleteClick(a: Menu_editor_activity, section: LinearLayout, choices: LinearLayout, index: Int, view: View) {
            // Removes from both parallel lists at the same index, then redraws so the remaining
            // buttons get new indexes.
            val option = section.tag as OptionData
            option.names.removeAt(index)
            option.prices.removeAt(index)
            a.renderOptions()
        }

        /** 메뉴에서 고른 항목: 이름을 넣고, 가격을 그 메뉴 가격으로 합니다 (다른 가격을 적어 두었으면 묻고). */
        @JvmStatic
        fun onChoiceMenuPicked(nameField: TextView, a: Menu_editor_activity, fromMenu: TextView, priceField: EditText, item: MenuItemBase): Any {
            // Only MenuItem results carry a price; anything else is ignored.
            val price = (item as? MenuItem)?.price?.toString() ?: return Unit
            nameField.text = item.name
            fromMenu.text = item.name
            // An empty price takes the menu price, an equal price stays, and a different price is
            // replaced only when the confirm button is pressed.
            if (priceField.text.isEmpty()) updateEditText(priceField, price)
            else if (priceField.text.toString() != price)
                a.showDialog(a.getString(R.string.menu_editor_price), a.getString(R.string.menu_editor_price_change, price), MenuEditorInvoker(priceField, 0, price))
            return Unit
        }

        @JvmStatic
        fun updateEditText(editText: EditText, text: String): Any {
            editText.setText(text)
            return Unit
        }

        @JvmStatic
        fun updateOptionData(option: OptionData, text: String): Any {
            option.name = text
            return Unit
        }

        // ---- 설명과 영양 정보

        /** 설명 수정: 누르면 그 자리에서 고치고, 다시 누르면(완료) 설명에 넣습니다. */
        @JvmStatic
        fun onEditFieldClick(a: Menu_editor_activity, button: TextView, field: TextView, editor: EditText, view: View) {
            val editing = editor.visibility == View.VISIBLE
            // Entering edit mode copies the shown text into the box, and leaving copies the box
            // back into the label.
            if (editing) field.text = editor.text.toString() else editor.setText(field.text)
            editor.visibility = if (editing) View.GONE else View.VISIBLE
            field.visibility = if (editing) View.VISIBLE else View.GONE
            // The button reads done while editing and edit otherwise.
            button.setText(if (editing) R.string.menu_editor_edit else R.string.menu_editor_done)
        }

        @JvmStatic
        fun onNutritionClick(a: Menu_editor_activity, textView: TextView, view: View) {
            // Shows the full nutrition text, which the one-line row may cut off.
            a.showDialog(a.getString(R.string.menu_editor_nutrition), textView.text.toString())
        }

        @JvmStatic
        fun onNutritionDeleteClick(a: Menu_editor_activity, textView: TextView, view: View) {
            // Once the text is cleared, description() adds no nutrition marker.
            textView.text = ""
        }

        @JvmStatic
        fun onNutritionEditClick(a: Menu_editor_activity, textView: TextView, view: View) =
            a.askText(R.string.menu_editor_nutrition, textView.text.toString()) { textView.text = it }

        // ---- 대화상자 (DialogClickRouter 0, ReturnSupplier 0/2/3, ActivitySupplier)

        @JvmStatic
        fun runOnDialogClick(action: () -> Any?, dialog: DialogInterface, which: Int) {
            // Runs the bound action and ignores which dialog and button were used.
            action()
        }

        @JvmStatic
        fun onConfirmAction(): Any = Unit

        @JvmStatic
        fun onCancelAction(): Any = Unit

        /** 저장 실패 안내를 닫은 뒤: 편집 화면에 그대로 머뭅니다. */
        @JvmStatic
        fun onSaveCompleted(): Any = Unit

        /** 저장하지 않고 나가기. */
        @JvmStatic
        fun runEditorAction(a: Menu_editor_activity): Any = a.finish()
    }
}
