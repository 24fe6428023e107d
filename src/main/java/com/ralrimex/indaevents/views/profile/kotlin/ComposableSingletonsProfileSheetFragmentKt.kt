package com.ralrimex.indaevents.views.profile.kotlin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Content of the profile bottom sheet.
internal object `ComposableSingletons$ProfileSheetFragmentKt` {
    
    /**
     * One shared instance wraps ProfileNavigation, so the sheet's content lambda is not rebuilt on
     * recomposition.
     */
    internal var `lambda$1304194558`: @Composable () -> Unit = composableLambdaInstance(1304194558, false, @Composable { ProfileNavigation() }) as @Composable () -> Unit
    private set
}
