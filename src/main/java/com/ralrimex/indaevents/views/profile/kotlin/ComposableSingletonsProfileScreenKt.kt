package com.ralrimex.indaevents.views.profile.kotlin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.ralrimex.indaevents.R

// Button labels used by the profile screen.
internal object `ComposableSingletons$ProfileScreenKt` {
    
    /**
     * Both labels go through stringResource when composed, so they follow the current locale,
     * unlike the literal text in the navigation graph.
     */
    internal var `lambda$16410622`: @Composable RowScope.() -> Unit = composableLambdaInstance(16410622, false, @Composable { _: RowScope -> Text(stringResource(R.string.logout)) }) as @Composable RowScope.() -> Unit
    private set
    
    internal var `lambda$1651424620`: @Composable RowScope.() -> Unit = composableLambdaInstance(1651424620, false, @Composable { _: RowScope -> Text(stringResource(R.string.login_title)) }) as @Composable RowScope.() -> Unit
    private set
}
