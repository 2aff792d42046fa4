/*
 * Robolectric tests of UpgradeActivity, each run in a fresh app from AppTest. The bought state is
 * read from the default SharedPreferences key "purchase" and is false when unset. One test waits
 * for the banner drawable to appear. One clicks purchase and then restore and expects the error
 * toast with nothing stored. One feeds ITEM_ALREADY_OWNED straight into purchaseUpdateListener and
 * checks that the flag is stored, MainActivity is started and the screen finishes.
 */
package vellavio.belsatra.com

import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import vellavio.belsatra.com.activities.MainActivity
import vellavio.belsatra.com.activities.UpgradeActivity

class UpgradeTest : AppTest() {
    private val purchased get() = PreferenceManager.getDefaultSharedPreferences(app).getBoolean("purchase", false)

    private fun open() = Robolectric.buildActivity(UpgradeActivity::class.java).setup().get()

    @Test
    fun opensWithItsBanner() {
        val banner = open().findViewById<ImageView>(R.id.purchase_banner_image_view)
        waitFor { banner.drawable != null }
    }

    @Test
    fun purchaseAndRestoreEndInTheErrorWithoutAPurchase() {
        val activity = open()
        for (button in listOf(R.id.purchaseButton, R.id.restoreButton)) {
            // Clearing the toasts stops the second wait from passing on the first button's toast.
            ShadowToast.reset()
            activity.findViewById<Button>(button).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error) }
        }
        assertFalse(purchased)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aPurchaseMadeIsStoredAndOpensTheMainScreen() {
        val activity = open()
        // the billing service's answer for an item the user owns; only a test may give it here
        val owned = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED).build()
        activity.purchaseUpdateListener.onPurchasesUpdated(owned, null)
        // Runs the main looper's queued tasks, so that any work the listener posted is done before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(purchased)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
