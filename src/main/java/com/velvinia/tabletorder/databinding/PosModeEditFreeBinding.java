package com.velvinia.tabletorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvinia.tabletorder.R;

/**
 * A view binding class for the layout file {@code pos_mode_edit_free.xml}.
 * <p>
 * This class provides direct access to the views in the layout, eliminating the need for
 * {@code findViewById()} calls and making view access more type-safe and efficient.
 */
public final class PosModeEditFreeBinding implements ViewBinding {
    /** The root view of the bound layout file. */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnActionClone;

    @NonNull
    public final Button btnActionDelete;

    @NonNull
    public final Button btnActionLinkOrColor;

    @NonNull
    public final Button btnActionRename;

    @NonNull
    public final Button btnAllOrders;

    @NonNull
    public final Button btnBack;

    @NonNull
    public final Button btnCancelPaymentComplete;

    @NonNull
    public final Button btnFontDecrease;

    @NonNull
    public final Button btnFontIncrease;

    @NonNull
    public final Button btnPaymentComplete;

    @NonNull
    public final Button btnRecentPayments;

    @NonNull
    public final Button btnSelectedTable;

    @NonNull
    public final Button btnSettings;

    @NonNull
    public final Button btnUndo;

    @NonNull
    public final LinearLayout editActionBar;

    @NonNull
    public final FrameLayout freeLayoutParent;

    /**
     * Guidelines take part in the ConstraintLayout's constraint solving but draw nothing. They are
     * still required, so bind fails if one is missing.
     */
    @NonNull
    public final Guideline guidelineHorizontal12;

    @NonNull
    public final Guideline guidelineHorizontal88;

    @NonNull
    public final Guideline guidelineVertical75;

    @NonNull
    public final LinearLayout layoutFontSizeControls;

    @NonNull
    public final LinearLayout orderedList;

    /** The same view as the root view of the layout. */
    @NonNull
    public final ConstraintLayout posModeEditFreeRoot;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final TextView selectedSum;

    @NonNull
    public final TextView tvModeTitle;

    @NonNull
    public final TextView tvSelectedTableName;

    @NonNull
    public final LinearLayout upperBar;

    /**
     * Private constructor used by the {@code bind} method.
     *
     * @param rootView                The root view of the layout.
     * @param btnActionClone          The clone button.
     * @param btnActionDelete         The delete button.
     * @param btnActionLinkOrColor    The link or color button.
     * @param btnActionRename         The rename button.
     * @param btnAllOrders            The all orders button.
     * @param btnBack                 The back button.
     * @param btnCancelPaymentComplete The cancel payment complete button.
     * @param btnFontDecrease         The font decrease button.
     * @param btnFontIncrease         The font increase button.
     * @param btnPaymentComplete      The payment complete button.
     * @param btnRecentPayments       The recent payments button.
     * @param btnSelectedTable        The selected table button.
     * @param btnSettings             The settings button.
     * @param btnUndo                 The undo button.
     * @param editActionBar           The edit action bar.
     * @param freeLayoutParent        The parent layout for the free layout.
     * @param guidelineHorizontal12   The horizontal 12 guideline.
     * @param guidelineHorizontal88   The horizontal 88 guideline.
     * @param guidelineVertical75     The vertical 75 guideline.
     * @param layoutFontSizeControls  The font size control layout.
     * @param orderedList             The ordered list container.
     * @param posModeEditFreeRoot     The root container.
     * @param progressBar             The progress bar.
     * @param rightPanel              The right panel container.
     * @param selectedSum             The selected sum text view.
     * @param tvModeTitle             The mode title text view.
     * @param tvSelectedTableName     The selected table name text view.
     * @param upperBar                The upper bar container.
     */
    private PosModeEditFreeBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button btnActionClone, @NonNull Button btnActionDelete,
            @NonNull Button btnActionLinkOrColor, @NonNull Button btnActionRename,
            @NonNull Button btnAllOrders, @NonNull Button btnBack,
            @NonNull Button btnCancelPaymentComplete, @NonNull Button btnFontDecrease,
            @NonNull Button btnFontIncrease, @NonNull Button btnPaymentComplete,
            @NonNull Button btnRecentPayments, @NonNull Button btnSelectedTable,
            @NonNull Button btnSettings, @NonNull Button btnUndo,
            @NonNull LinearLayout editActionBar, @NonNull FrameLayout freeLayoutParent,
            @NonNull Guideline guidelineHorizontal12, @NonNull Guideline guidelineHorizontal88,
            @NonNull Guideline guidelineVertical75, @NonNull LinearLayout layoutFontSizeControls,
            @NonNull LinearLayout orderedList, @NonNull ConstraintLayout posModeEditFreeRoot,
            @NonNull ProgressBar progressBar, @NonNull LinearLayout rightPanel,
            @NonNull TextView selectedSum, @NonNull TextView tvModeTitle,
            @NonNull TextView tvSelectedTableName, @NonNull LinearLayout upperBar) {
        // Only stores references. All lookups and null checks happen in bind, so this constructor
        // assumes every argument is already a view from the same inflated layout.
        this.rootView = rootView;
        this.btnActionClone = btnActionClone;
        this.btnActionDelete = btnActionDelete;
        this.btnActionLinkOrColor = btnActionLinkOrColor;
        this.btnActionRename = btnActionRename;
        this.btnAllOrders = btnAllOrders;
        this.btnBack = btnBack;
        this.btnCancelPaymentComplete = btnCancelPaymentComplete;
        this.btnFontDecrease = btnFontDecrease;
        this.btnFontIncrease = btnFontIncrease;
        this.btnPaymentComplete = btnPaymentComplete;
        this.btnRecentPayments = btnRecentPayments;
        this.btnSelectedTable = btnSelectedTable;
        this.btnSettings = btnSettings;
        this.btnUndo = btnUndo;
        this.editActionBar = editActionBar;
        this.freeLayoutParent = freeLayoutParent;
        this.guidelineHorizontal12 = guidelineHorizontal12;
        this.guidelineHorizontal88 = guidelineHorizontal88;
        this.guidelineVertical75 = guidelineVertical75;
        this.layoutFontSizeControls = layoutFontSizeControls;
        this.orderedList = orderedList;
        this.posModeEditFreeRoot = posModeEditFreeRoot;
        this.progressBar = progressBar;
        this.rightPanel = rightPanel;
        this.selectedSum = selectedSum;
        this.tvModeTitle = tvModeTitle;
        this.tvSelectedTableName = tvSelectedTableName;
        this.upperBar = upperBar;
    }

    /**
     * Required by ViewBinding. Hosts use this view as the content view, or return it from a
     * fragment's view creation, so that the bound fields belong to what is shown on screen.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // This is the same object as posModeEditFreeRoot, because bind passes the cast root view
        // for both.
        return rootView;
    }

    /**
     * Inflates a new {@code PosModeEditFreeBinding} instance from the layout file,
     * using the given {@link LayoutInflater} without a parent.
     *
     * @param inflater The layout inflater.
     *
     * @return A {@code PosModeEditFreeBinding} instance.
     */
    @NonNull
    public static PosModeEditFreeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so layout parameters declared on the layout's root element are
        // not applied until the view is added to a container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new {@code PosModeEditFreeBinding} instance from the layout file,
     * using the specified {@link LayoutInflater} and {@link ViewGroup}.
     *
     * @param inflater The layout inflater.
     * @param parent   The parent view group.
     * @param attachToParent A boolean indicating whether the root view should be attached
     *                       to the parent.
     *
     * @return A {@code PosModeEditFreeBinding} instance.
     */
    @NonNull
    public static PosModeEditFreeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is always inflated with attachToParent set to false and only added to the
        // parent afterwards. Inflating with true would return the parent instead of the layout's
        // own root, and bind would then look for the views in the wrong place. The parent is still
        // passed so that the root's layout parameters are resolved against it. When attachToParent
        // is true, parent must not be null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.pos_mode_edit_free, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the {@code PosModeEditFreeBinding} instance to the layout file by finding
     * all views in the {@code root} and assigning them to the corresponding fields.
     *
     * @param rootView The root view of the layout.
     *
     * @return A {@code PosModeEditFreeBinding} instance.
     */
    @NonNull
    public static PosModeEditFreeBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that the ID of the failed lookup is still readable
        // after the break.
        int id;
        // Each lookup breaks out of this labeled block as soon as a view is not found, and leaves
        // id holding the ID that failed. Only the first missing view is reported, so the order of
        // the lookups decides which ID appears in the error.
        missingId: {
            id = R.id.btn_action_clone;
            Button btnActionClone = ViewBindings.findChildViewById(rootView, id);
            if (btnActionClone == null) {
                break missingId;
            }

            id = R.id.btn_action_delete;
            Button btnActionDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnActionDelete == null) {
                break missingId;
            }

            id = R.id.btn_action_link_or_color;
            Button btnActionLinkOrColor = ViewBindings.findChildViewById(rootView, id);
            if (btnActionLinkOrColor == null) {
                break missingId;
            }

            id = R.id.btn_action_rename;
            Button btnActionRename = ViewBindings.findChildViewById(rootView, id);
            if (btnActionRename == null) {
                break missingId;
            }

            id = R.id.btn_all_orders;
            Button btnAllOrders = ViewBindings.findChildViewById(rootView, id);
            if (btnAllOrders == null) {
                break missingId;
            }

            id = R.id.btn_back;
            Button btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_cancel_payment_complete;
            Button btnCancelPaymentComplete = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelPaymentComplete == null) {
                break missingId;
            }

            id = R.id.btn_font_decrease;
            Button btnFontDecrease = ViewBindings.findChildViewById(rootView, id);
            if (btnFontDecrease == null) {
                break missingId;
            }

            id = R.id.btn_font_increase;
            Button btnFontIncrease = ViewBindings.findChildViewById(rootView, id);
            if (btnFontIncrease == null) {
                break missingId;
            }

            id = R.id.btn_payment_complete;
            Button btnPaymentComplete = ViewBindings.findChildViewById(rootView, id);
            if (btnPaymentComplete == null) {
                break missingId;
            }

            id = R.id.btn_recent_payments;
            Button btnRecentPayments = ViewBindings.findChildViewById(rootView, id);
            if (btnRecentPayments == null) {
                break missingId;
            }

            id = R.id.btn_selected_table;
            Button btnSelectedTable = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectedTable == null) {
                break missingId;
            }

            id = R.id.btn_settings;
            Button btnSettings = ViewBindings.findChildViewById(rootView, id);
            if (btnSettings == null) {
                break missingId;
            }

            id = R.id.btn_undo;
            Button btnUndo = ViewBindings.findChildViewById(rootView, id);
            if (btnUndo == null) {
                break missingId;
            }

            id = R.id.edit_action_bar;
            LinearLayout editActionBar = ViewBindings.findChildViewById(rootView, id);
            if (editActionBar == null) {
                break missingId;
            }

            id = R.id.free_layout_parent;
            FrameLayout freeLayoutParent = ViewBindings.findChildViewById(rootView, id);
            if (freeLayoutParent == null) {
                break missingId;
            }

            id = R.id.guideline_horizontal_12;
            Guideline guidelineHorizontal12 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineHorizontal12 == null) {
                break missingId;
            }

            id = R.id.guideline_horizontal_88;
            Guideline guidelineHorizontal88 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineHorizontal88 == null) {
                break missingId;
            }

            id = R.id.guideline_vertical_75;
            Guideline guidelineVertical75 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineVertical75 == null) {
                break missingId;
            }

            id = R.id.layout_font_size_controls;
            LinearLayout layoutFontSizeControls = ViewBindings.findChildViewById(rootView, id);
            if (layoutFontSizeControls == null) {
                break missingId;
            }

            id = R.id.ordered_list;
            LinearLayout orderedList = ViewBindings.findChildViewById(rootView, id);
            if (orderedList == null) {
                break missingId;
            }

            // The root is not looked up by ID; it is the passed view itself, cast to
            // ConstraintLayout. A root of any other type throws a ClassCastException here rather
            // than the missing-view error.
            ConstraintLayout posModeEditFreeRoot = (ConstraintLayout) rootView;

            // This ID uses camelCase in the layout while the others use snake_case. The field name
            // is derived from the ID, so renaming the ID in the layout renames the field.
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.right_panel;
            LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = R.id.selected_sum;
            TextView selectedSum = ViewBindings.findChildViewById(rootView, id);
            if (selectedSum == null) {
                break missingId;
            }

            id = R.id.tv_mode_title;
            TextView tvModeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvModeTitle == null) {
                break missingId;
            }

            id = R.id.tv_selected_table_name;
            TextView tvSelectedTableName = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedTableName == null) {
                break missingId;
            }

            id = R.id.upper_bar;
            LinearLayout upperBar = ViewBindings.findChildViewById(rootView, id);
            if (upperBar == null) {
                break missingId;
            }

            // The arguments must follow the constructor's parameter order exactly. Fourteen of
            // them are Buttons, so swapping two would still compile and would silently wire each
            // field to the other view.
            return new PosModeEditFreeBinding((ConstraintLayout) rootView, btnActionClone, btnActionDelete,
                    btnActionLinkOrColor, btnActionRename, btnAllOrders, btnBack,
                    btnCancelPaymentComplete, btnFontDecrease, btnFontIncrease, btnPaymentComplete,
                    btnRecentPayments, btnSelectedTable, btnSettings, btnUndo, editActionBar,
                    freeLayoutParent, guidelineHorizontal12, guidelineHorizontal88,
                    guidelineVertical75, layoutFontSizeControls, orderedList, posModeEditFreeRoot,
                    progressBar, rightPanel, selectedSum, tvModeTitle, tvSelectedTableName,
                    upperBar);
        }
        // Turns the numeric ID into its resource name in the form package:type/entry, so the
        // message names the view instead of showing a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get a NullPointerException whenever the layout has no view with one of the
        // required IDs, for example when a variant of the layout omits it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
