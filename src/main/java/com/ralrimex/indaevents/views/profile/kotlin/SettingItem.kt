/*
 * Describes one settings row: title, icon, optional trailing text, a destructive flag and a click
 * action.
 */
package com.ralrimex.indaevents.views.profile.kotlin

import androidx.compose.ui.graphics.vector.ImageVector

data class SettingItem(
    val title: String,
    val icon: ImageVector,
    val trailingText: String? = null,
    val isDestructive: Boolean = false,
    val onClick: () -> Unit
)
