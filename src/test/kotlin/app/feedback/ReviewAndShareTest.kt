package app.feedback

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import app.ui.ShareAppAction
import app.ui.ShareAppWithTrackingAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import androidx.datastore.preferences.core.edit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** In-app review through Play's ReviewManager (no Play Store here: it falls back to the store page), and share. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReviewAndShareTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The ViewModel's install-time edit finishes before the next test. */
    @After
    fun settle() = awaitOffMain { activity.supportDataStore.edit { }; Unit }

    private fun nextStarted(): Intent? {
        val until = System.currentTimeMillis() + 10_000
        var intent: Intent? = null
        while (intent == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(activity).nextStartedActivity
            if (intent == null) Thread.sleep(10)
        }
        return intent
    }

    @Test
    fun failedReviewOpensTheStorePage() {
        SupportViewModel(activity.application).requestReview(activity, "manual")
        val intent = nextStarted()
        assertNotNull(intent)
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        assertEquals("market://details?id=${activity.packageName}", intent.dataString)
        assertEquals("com.android.vending", intent.`package`)
    }

    @Test
    fun shareStartsTheChooserWithTheStoreLink() {
        val vm = SupportViewModel(activity.application)
        for (share in listOf(ShareAppAction(activity), ShareAppWithTrackingAction(vm, activity))) {
            share()
            val chooser = nextStarted()!!
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION")
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!
                .contains("https://play.google.com/store/apps/details?id=${activity.packageName}"))
        }
    }
}
