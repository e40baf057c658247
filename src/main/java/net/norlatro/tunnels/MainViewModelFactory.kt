package net.norlatro.tunnels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth2.DeviceAuthViewModel

/** Builds the start-up [DeviceAuthViewModel] with the application context, never the activity. */
class MainViewModelFactory(private val activity: MainActivity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        DeviceAuthViewModel(activity.applicationContext) as T
}
