/*
 * Builds one menu card for the easy-order screen: a rounded, recoloured panel that stacks the
 * item's image, its display name and its price. The card is always half the screen height. Its
 * width comes from weight 50, so two cards fill a row whose weightSum is 100. Inside the card the
 * three children share the height by weight in the ratio 0.60, 0.25 and 0.15. A tap goes through
 * the companion's handleClick, which calls showQtyDialog on the supplied screen with this card's
 * menu item.
 */
package com.velvinia.tabletorder.viewModel

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.velvinia.tabletorder.EasyOrderView_tablet
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.getDisplayName
import com.velvinia.tabletorder.R

import java.text.NumberFormat
import java.util.Locale

class EasyMenuItemView constructor(
    context: Context,
    private val easyOrderViewTablet: EasyOrderView_tablet,
    private val menuItem: MenuItem,
    private val itemBackgroundColor: Int,
    private val itemMargin: Int,
    private val itemNameTextColor: Int,
    private val itemPriceTextColor: Int,
    private val itemNameTextSize:Float,
    private val itemPriceTextSize:Float,
    private val itemFontResId: Int? = null // 폰트 리소스 ID (기본값: null)
) : LinearLayout(context) {

    init {
        // 전체 컨테이너 설정
        orientation = VERTICAL
        // On a 1200px-high screen this is 600px, whatever height the row itself measures.
        val height = (context.resources.displayMetrics.heightPixels * 0.50).toInt()
        layoutParams = LayoutParams(0, height,50f)
            .apply { setMargins(itemMargin, itemMargin, itemMargin, itemMargin)
        }


        // The cast throws if the drawable is not a GradientDrawable. setColor then replaces its
        // fill with itemBackgroundColor.
        val background = ContextCompat.getDrawable(context, R.drawable.rounded_button_white) as GradientDrawable
        background.setColor(itemBackgroundColor)
        this.background = background

        // 1. 이미지 뷰 설정
        val imageView = EasyAspectRatioImageView(context).apply {
            // Zero height with weight 0.60 makes the card give the image an exact height, so
            // resolveSize keeps the weighted height instead of 0.85 of the width.
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                0
            ).apply {
                weight = 0.60f
            }
            // A null uri passes null, which leaves the image empty.
            setImageURI(menuItem.uri?.let { Uri.parse(it) })
            scaleType = ImageView.ScaleType.CENTER_CROP

            this.background = ContextCompat.getDrawable(context, R.drawable.rounded_button_only_top)
            // This clips the photo to the outline of the top-rounded background, so CENTER_CROP
            // cannot cover the rounded corners.
            clipToOutline = true

        }

        // 2. 이름 텍스트뷰 추가
        val nameTextView = TextView(context).apply {
            layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, 0).apply { weight = 0.25f }

            text = menuItem.getDisplayName(context)
            textSize = itemNameTextSize
            setTextColor(itemNameTextColor) // 텍스트 색
            gravity = android.view.Gravity.CENTER

            // 폰트 설정 (만약 지정되었다면)
            if (itemFontResId != null) {
                try {
                    // getFont throws when the resource is missing. The catch logs the error and
                    // keeps the default font.
                    val customTypeface: Typeface? = ResourcesCompat.getFont(context, itemFontResId)
                    setTypeface(customTypeface) // 텍스트뷰 폰트 설정
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // 3. 가격 텍스트뷰 추가
        val priceTextView = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0).apply { weight = 0.15f }
            // Locale.KOREA groups digits with commas, so a price of 12500 shows as 12,500원.
            text = "${NumberFormat.getNumberInstance(Locale.KOREA).format(menuItem.price)}원"
            textSize = itemPriceTextSize
            setTextColor(itemPriceTextColor) // 텍스트 색
            gravity = android.view.Gravity.CENTER

            // 폰트 설정 (만약 지정되었다면)
            if (itemFontResId != null) {
                try {
                    val customTypeface: Typeface? = ResourcesCompat.getFont(context, itemFontResId)
                    setTypeface(customTypeface) // 텍스트뷰 폰트 설정
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // 4. 모든 구성 요소를 컨테이너에 추가
        addView(imageView)
        addView(nameTextView)
        addView(priceTextView)

        // The card passes itself, so handleClick can reach menuItem and the screen. The
        // clicked-view argument is not used.
        setOnClickListener { handleClick(this, it) }
    }

    companion object {
        @JvmStatic
        fun handleClick(view: EasyMenuItemView, v: View?) = view.easyOrderViewTablet.showQtyDialog(view.menuItem)
    }
}
