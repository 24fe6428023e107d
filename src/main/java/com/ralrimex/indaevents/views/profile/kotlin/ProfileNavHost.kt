/*
 * Builds the profile area's navigation graph, which starts at the "profile" route. Only the
 * profile screen gets a callback, and it pushes whatever route string it is given onto the back
 * stack. The other destinations get no navigation handle. A route passed by ProfileScreen must
 * match one of the names registered here.
 */
package com.ralrimex.indaevents.views.profile.kotlin

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

@Composable
fun ProfileNavigation() {
    val navController = rememberNavController()
    NavHost(
        navController = navController,
        startDestination = "profile"
    ) {
        composable("profile") {
            // Inside a NavHost destination this view model is scoped to the "profile" back stack
            // entry, so it survives while that entry stays on the stack.
            val viewModel = viewModel<ProfileViewModel>()
            ProfileScreen(
                viewModel,
                { route -> navController.navigate(route) }
            )
        }
        composable("personal_info") {
            PersonalInfoScreen()
        }
        composable("security_settings") {
            SecuritySettingsScreen()
        }
        composable("billing_info") {
            BillingInfoScreen()
        }
        composable("social_settings") {
            SocialSettingsScreen()
        }
        composable("delete_account") {
            DeleteAccountScreen()
        }
        composable("login") {
            LoginScreen()
        }
    }
}
