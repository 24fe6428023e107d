package com.ralrimex.indaevents.views.profile.kotlin

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry

// Placeholder destination contents shared by the profile navigation graph.
internal object `ComposableSingletons$ProfileNavHostKt` {
    
    /**
     * Each destination body is built once and kept here, so every recomposition reuses the same
     * lambda instance instead of allocating a new one. The number passed in is the lambda's group
     * key and matches the property name. False leaves it untracked, since the lambda captures
     * nothing. Only this object can reassign it.
     */
    internal var `lambda$825906678`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = composableLambdaInstance(825906678, false, @Composable { _: AnimatedContentScope, _: NavBackStackEntry -> Text("Personal info") }) as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
    private set
    
    internal var `lambda$998320759`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = composableLambdaInstance(998320759, false, @Composable { _: AnimatedContentScope, _: NavBackStackEntry -> Text("Personal info") }) as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
    private set
    
    internal var `lambda$653492597`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = composableLambdaInstance(653492597, false, @Composable { _: AnimatedContentScope, _: NavBackStackEntry -> Text("Personal info") }) as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
    private set
    
    /**
     * Only this destination shows "Login"; the other five show "Personal info".
     */
    internal var `lambda$1515563002`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = composableLambdaInstance(1515563002, false, @Composable { _: AnimatedContentScope, _: NavBackStackEntry -> Text("Login") }) as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
    private set
    
    internal var `lambda$1343148921`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = composableLambdaInstance(1343148921, false, @Composable { _: AnimatedContentScope, _: NavBackStackEntry -> Text("Personal info") }) as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
    private set
    
    internal var `lambda$1170734840`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = composableLambdaInstance(1170734840, false, @Composable { _: AnimatedContentScope, _: NavBackStackEntry -> Text("Personal info") }) as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
    private set
}
