/*
 * Shows the profile navigation graph inside a Material bottom sheet dialog. onCreateView hosts the
 * Compose content in a ComposeView wrapped in the app theme. onStart runs once the dialog exists,
 * then finds the sheet's container view and sizes it to 95% of the screen height. It also gives
 * that view a white background with rounded top corners and opens it fully expanded.
 */
package com.ralrimex.indaevents.views.profile.kotlin

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

class ProfileSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                IndaEventsTheme {
                    ProfileNavigation()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The sheet view belongs to the dialog, so it is looked up here rather than in
        // onCreateView; if either is absent, sizing and styling are skipped.
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return
        
        // Sheet height is 95% of the screen
        val screenHeight = resources.displayMetrics.heightPixels
        // For example, a 2000-pixel-tall display gives 1900 pixels, and toInt drops any fraction.
        val expandedHeight = (screenHeight * 0.95).toInt()
        
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = expandedHeight
        bottomSheet.requestLayout()

        // Rounded top corners
        val shapeAppearanceModel = ShapeAppearanceModel.Builder()
            .setTopLeftCorner(CornerFamily.ROUNDED, 16.dpToPx())
            .setTopRightCorner(CornerFamily.ROUNDED, 16.dpToPx())
            .build()
        
        val materialShapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        materialShapeDrawable.fillColor = ColorStateList.valueOf(Color.WHITE)
        // Setting this replaces whatever background drawable the theme gave the sheet.
        bottomSheet.background = materialShapeDrawable
        
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Without this the dialog would open the sheet at its collapsed peek height instead of
        // full size.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Uses the system display density, not the fragment's context; for example 16 dp at density
     * 2.75 gives 44 pixels.
     */
    fun Float.dpToPx(): Float =
        this * Resources.getSystem().displayMetrics.density

    fun Int.dpToPx(): Float = this.toFloat().dpToPx()
}
