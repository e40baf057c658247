/*
 * Checks, through SupportViewModel and SmartPromptEvaluation on the real support DataStore, that
 * three "later" answers to the review prompt raise a streak to 3, turn the review prompt off, and
 * let the share prompt show instead. Every read, edit and evaluation goes through awaitOffMain, so
 * the main looper keeps turning while it runs. Time passes by pulling stored timestamps back with
 * age, not by moving a clock.
 */
package app.feedback

import android.app.Application
import android.os.Looper
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The smart prompt's rules (SmartPromptEvaluation) and the answers stored in support_prefs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmartPromptTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val keys = SupportPreferences.PreferenceKeys
    /**
     * One day in milliseconds is 86,400,000. The 1000L makes it Long, so age(61) can subtract
     * 5,270,400,000 without Int overflow.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Before
    fun clear() = awaitOffMain { app.supportDataStore.edit { it.clear() }; Unit }

    /** An empty edit runs after the ViewModels' pending ones, so none is left for the next test. */
    @After
    fun settle() = awaitOffMain { app.supportDataStore.edit { }; Unit }

    private fun stored(): Preferences = awaitOffMain { app.supportDataStore.data.first() }

    private fun evaluate(vm: SupportViewModel): PromptType? {
        // The prompt is read from the ViewModel's state after the evaluation finishes, not from
        // evaluate's return value.
        awaitOffMain { SmartPromptEvaluation(vm, false).evaluate() }
        return vm.state.value.activeSmartPrompt
    }

    /** Moves every stored time [days] into the past, as if that much time went by. */
    private fun age(days: Long) = awaitOffMain {
        // Only keys that are already set are moved. An absent time stays absent rather than
        // turning into a negative value.
        app.supportDataStore.edit { p ->
            listOf(keys.installTimestampKey, keys.lastReviewPromptKey, keys.lastSharePromptKey, keys.lastSmartPromptKey)
                .forEach { k -> p[k]?.let { p[k] = it - days * day } }
        }
    }

    private fun connect(times: Int, vm: SupportViewModel) =
        awaitOffMain { repeat(times) { vm.preferences.incrementSuccessfulConnections() } }

    /**
     * Polls for up to 5 s, idling the main looper between reads so main-thread writes can land. On
     * timeout it returns quietly, and the next assertion fails.
     */
    private fun awaitStored(check: (Preferences) -> Boolean) {
        val until = System.currentTimeMillis() + 5_000
        while (!check(stored()) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun threeLatersTurnTheReviewPromptOff() {
        var vm = SupportViewModel(app)
        // age can only shift times that exist, so the test first waits for the install time that
        // the new ViewModel writes.
        awaitStored { it[keys.installTimestampKey] != null }
        connect(3, vm)
        age(4)
        for (round in 1..3) {
            assertEquals(PromptType.REVIEW, evaluate(vm))
            vm.dismissPrompt("later")
            awaitStored { it[keys.reviewLaterStreakKey] == round }
            assertNull(evaluate(SupportViewModel(app))) // 24 h between prompts
            // Over the three rounds, stored times move back 4 + 3 × 61 = 187 days in all.
            age(61)
            vm = SupportViewModel(app)
        }
        assertEquals(true, stored()[keys.reviewDismissedKey])
        assertEquals(PromptType.SHARE, evaluate(vm)) // review is off; share: installed 14 days or more
    }
}
