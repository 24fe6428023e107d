/*
 * Holds the current user and a ticket count as state flows for the profile UI. loadUser copies
 * both from the shared DataManager inside a coroutine. updateUser writes the new user to the flow
 * and back to DataManager. Both flows start at null and 0, so nothing shows until loadUser runs.
 */
package com.ralrimex.indaevents.views.profile.kotlin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralrimex.indaevents.managers.DataManager
import com.ralrimex.indaevents.models.UserModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ProfileViewModel : ViewModel() {
    private val _user = MutableStateFlow<UserModel?>(null)
    val user: StateFlow<UserModel?> = _user

    private val _liveTickets = MutableStateFlow(0)
    val liveTickets: StateFlow<Int> = _liveTickets

    fun loadUser() {
        viewModelScope.launch {
            val currentUser = DataManager.getShared().user
            _user.value = currentUser
            
            // With no user the ticket count keeps its earlier value rather than resetting to 0.
            if (currentUser != null) {
                val tickets = DataManager.getShared().myTickets
                _liveTickets.value = tickets.size
            }
        }
    }

    fun updateUser(updatedUser: UserModel) {
        _user.value = updatedUser
        DataManager.getShared().user = updatedUser
    }
}
