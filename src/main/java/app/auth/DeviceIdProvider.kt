package app.auth

import android.content.Context
import device.identity.DeviceIdentity

/** Supplies the device id sent as X-Device-Id. */
class DeviceIdProvider(private val context: Context) : () -> String {
    override fun invoke(): String = DeviceIdentity.getDeviceId(context)
}
