/*
 * Wraps Compose content in a Material 3 light color scheme whose primary and secondary colors come
 * from the app's color resources. Composables read them through MaterialTheme.colorScheme, and
 * every other color keeps lightColorScheme's defaults.
 */
package com.ralrimex.indaevents.views.profile.kotlin

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

import com.ralrimex.indaevents.R

@Composable
fun IndaEventsTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = colorResource(R.color.indaDarkBlue),
            secondary = colorResource(R.color.indaLightBlue)
        ),
        content = content
    )
}
