/*
 * Compose profile screen with a list of setting rows, each sending a route name through
 * onNavigate. Below the list is a login or logout button, chosen by whether the view model's user
 * is null. The screen asks the view model to load the user once when it enters composition and
 * again after logging out. The other screens here each show a fixed text.
 */
package com.ralrimex.indaevents.views.profile.kotlin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralrimex.indaevents.R
import com.ralrimex.indaevents.managers.DataManager
import com.ralrimex.indaevents.managers.SharedPref

@Composable
fun ProfileScreen(viewModel: ProfileViewModel, onNavigate: (String) -> Unit) {
    // collectAsState without a start value reads a StateFlow's current value, and each new value
    // recomposes the screen.
    val user by viewModel.user.collectAsState()

    // Keyed on Unit, so it runs once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadUser()
    }

    // Rebuilt on each recomposition, since stringResource must be read inside composition. Only
    // the last row is marked destructive.
    val items = listOf(
        SettingItem(stringResource(R.string.profile_personal_title), Icons.Default.Person) { onNavigate("personal_info") },
        SettingItem(stringResource(R.string.profile_security_title), Icons.Default.Lock) { onNavigate("security_settings") },
        SettingItem(stringResource(R.string.profile_billing_title), Icons.Default.ShoppingCart) { onNavigate("billing_info") },
        SettingItem(stringResource(R.string.profile_social_title), Icons.Default.Share) { onNavigate("social_settings") },
        SettingItem(stringResource(R.string.delete_account_button), Icons.Default.Delete, isDestructive = true) { onNavigate("delete_account") }
    )

    Column(modifier = Modifier.padding(16.dp)) {
        items.forEach { SettingRow(it) }

        // A null user shows the login button, which only navigates to the "login" route.
        if (user != null) {
            // The stored token and the shared user are dropped, as in ProfileFragment.logOut.
            Button(onClick = {
                SharedPref.remove("TOKEN")
                DataManager.getShared().user = null
                viewModel.loadUser()
            }) {
                Text(stringResource(R.string.logout))
            }
        } else {
            Button(onClick = { onNavigate("login") }) {
                Text(stringResource(R.string.login_title))
            }
        }
    }
}

@Composable
private fun SettingRow(item: SettingItem) {
    // Destructive rows tint both icon and title with the theme's error color, and the rest use
    // onSurface.
    val color = if (item.isDestructive) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface
    // clickable comes before padding, so the padding lies inside the tappable area. The icon has
    // no content description because the title beside it names the row, and weight(1f) pushes any
    // trailing text to the row's end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = item.onClick)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(item.icon, contentDescription = null, tint = color)
        Spacer(Modifier.width(16.dp))
        Text(item.title, color = color, modifier = Modifier.weight(1f))
        item.trailingText?.let { Text(it) }
    }
}

@Composable
fun PersonalInfoScreen() {
    Text("Personal info")
}

@Composable
fun SecuritySettingsScreen() {
    Text("Personal info")
}

@Composable
fun BillingInfoScreen() {
    Text("Personal info")
}

@Composable
fun SocialSettingsScreen() {
    Text("Personal info")
}

@Composable
fun DeleteAccountScreen() {
    Text("Personal info")
}

@Composable
fun LoginScreen() {
    Text("Login")
}
