/*
 * Checks two things against stores backed by SharedPreferences. First, which resources
 * SyncEngine.plan picks as stale, given stored versions, the stored schema epoch and forced keys.
 * Second, how ExecutionPipeline.dispatchResources retries failing resources and which versions it
 * writes.
 */
package app.sync

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncRulesTest {

    @Before
    fun stores() {
        val ctx = ApplicationProvider.getApplicationContext<Application>()
        PreferencesHolder.prefs = ctx.getSharedPreferences("sync_version_store", 0)
        SecondaryPreferencesHolder.prefs = ctx.getSharedPreferences("sync_schema_epoch_store", 0)
    }

    /**
     * The manifest lists subscription 4, quota 5 and profile 1; only the epoch varies between
     * calls.
     */
    private fun manifest(epoch: Long) =
        ParsedManifest(1, true, epoch, mapOf("subscription" to 4L, "quota" to 5L, "profile" to 1L), emptyMap())

    @Test
    fun onlyChangedOrForcedResourcesRun() {
        storeSchemaEpoch(2)
        storeResourceVersion("subscription", 3)
        storeResourceVersion("quota", 5)
        // Trace: subscription has 3 stored against 4, so it is stale. Quota has 5 against 5, so it
        // is current. Profile has nothing stored, so it is stale. A forced quota is appended after
        // these and is also marked optional.
        assertEquals(listOf("subscription", "profile"), SyncEngine.plan(manifest(2), emptySet()).staleResourceTypes)
        val forced = SyncEngine.plan(manifest(2), setOf("quota"))
        assertEquals(listOf("subscription", "profile", "quota"), forced.staleResourceTypes)
        assertEquals(setOf("quota"), forced.optionalResourceTypes)
        // A new schema epoch voids every stored version.
        assertEquals(listOf("subscription", "quota", "profile"), SyncEngine.plan(manifest(3), emptySet()).staleResourceTypes)
    }

    @Test
    fun failingSessionIsRetriedAndItsVersionNotWritten() = runBlocking {
        // The subscription executor returns false twice and true on its third run; the profile
        // executor throws every time.
        var flakyRuns = 0
        var brokenRuns = 0
        val sessions = mapOf<String, ResourceExecutor>(
            "subscription" to object : ResourceExecutor {
                override suspend fun execute() = ++flakyRuns == 3
            },
            "profile" to object : ResourceExecutor {
                override suspend fun execute(): Boolean { brokenRuns++; throw IOException("backend down") }
            },
        )
        // With RetryPolicy(3, 0), each resource gets three runs here, as the counts below show.
        val applied = ExecutionPipeline.dispatchResources(
            SynchronizationPlan(listOf("subscription", "profile"), emptySet()), manifest(1), ExecutionReason.Manual,
            sessions::get, ::storeResourceVersion, ::storeSchemaEpoch, { false }, SyncLog("t"), RetryPolicy(3, 0), "t",
        )
        assertFalse(applied)
        assertEquals(3, flakyRuns)
        assertEquals(3, brokenRuns)
        // Subscription succeeded on its third run, so the manifest's 4 was written; profile never
        // succeeded, so nothing was written for it.
        assertEquals(4L, PreferencesHolder.prefs.getLong("subscription", -1))
        assertFalse(PreferencesHolder.prefs.contains("profile"))
    }
}
