package drivers

import app.auth.AuthRepository
import app.sync.ResourceExecutor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import net.norlatro.tunnels.data.auth.UsageInfo

/**
 * The "quota" session: the account's traffic use and daily limit, which the backend sends as the
 * usage part of api/user/profile, kept for this process.
 */
object QuotaCache : ResourceExecutor {

    private val state = MutableStateFlow<UsageInfo?>(null)

    /** The last usage fetched; null before the first quota sync. */
    val usage: StateFlow<UsageInfo?> = state.asStateFlow()

    override suspend fun execute(): Boolean =
        AuthRepository.profile().onSuccess { state.value = it.usage }.isSuccess
}
