package app.auth

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.norlatro.tunnels.data.auth.DeleteAccountRequest
import net.norlatro.tunnels.data.auth.UpdateProfileRequest
import net.norlatro.tunnels.data.auth.UserProfile
import net.norlatro.tunnels.data.deviceauth.DeviceApiError
import retrofit2.Response

/**
 * The signed-in account's profile calls, each answered as a [Result]; a failure carries the
 * server's message when its error body has one.
 */
object AuthRepository {

    private val gson = Gson()

    @JvmName("profile")
    suspend fun profile(): Result<UserProfile> = call { ApiServices.userApi.profile() }

    suspend fun getCurrentUser(): Result<UserProfile> = profile()

    /** Renames the account; the password fields stay unset. */
    @JvmName("updateProfile")
    suspend fun updateProfile(name: String): Result<UserProfile> =
        call { ApiServices.userApi.updateProfile(UpdateProfileRequest(fullName = name, currentPassword = null, newPassword = null)) }

    @JvmName("deleteAccount")
    suspend fun deleteAccount(): Result<String> =
        call { ApiServices.userApi.deleteAccount(DeleteAccountRequest()) }

    /** Runs [block] on the IO dispatcher; a 2xx with a body succeeds, anything else fails. */
    @JvmName("call")
    suspend fun <T> call(block: suspend () -> Response<T>): Result<T> = withContext(Dispatchers.IO) {
        try {
            val response = block()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                Result.success(body)
            } else {
                Result.failure(IllegalStateException(errorMessage(response)))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private fun errorMessage(response: Response<*>): String {
        val raw = runCatching { response.errorBody()?.string() }.getOrNull()
        val error = raw?.let { runCatching { gson.fromJson(it, DeviceApiError::class.java) }.getOrNull() }
        return error?.message ?: error?.errors?.firstOrNull() ?: "HTTP ${response.code()}"
    }
}
