/*
 * Sells one in-app product through the Play Billing client and, once it succeeds, saves a
 * "purchase" flag in default shared preferences and opens MainActivity. onCreate builds the
 * billing client with a purchases-updated listener, wires both buttons to startPurchase, and loads
 * a banner photo in the background. A tap connects the client; purchase then queries the product
 * details and launches the billing flow. Results come back to the listener, which passes purchased
 * items to handlePurchase to consume, and then finishes through completePurchase. onDestroy ends
 * the client connection.
 */
package vellavio.belsatra.com.activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.querySkuDetails
import com.google.android.material.appbar.MaterialToolbar

import android.widget.Button
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Response

import vellavio.belsatra.com.R
import vellavio.belsatra.com.data.model.Photo
import vellavio.belsatra.com.data.service.PhotoService
import vellavio.belsatra.com.helpers.ImageLoader
import vellavio.belsatra.common.extensions.applyTheme
import vellavio.belsatra.common.extensions.getThemePreference
import vellavio.belsatra.common.extensions.showToast

class UpgradeActivity : AppCompatActivity(){

    /**
     * These are assigned in onCreate, and the companion helpers read billingClient and sharedPref
     * through the activity, so those helpers can only run after onCreate.
     */
    lateinit var sharedPref: SharedPreferences
    lateinit var purchaseUpdateListener: PurchasesUpdatedListener
    lateinit var billingClient: BillingClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so the inflated views pick it up.
        applyTheme(this, getThemePreference(this))

        setContentView(R.layout.activity_buy_pro)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar_purchase)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this)

        // Receives the result of every billing flow. An OK code with a list sends each purchase to
        // handlePurchase. ITEM_ALREADY_OWNED goes straight to completePurchase without consuming
        // anything. Every other code shows a toast on the UI thread.
        purchaseUpdateListener = PurchasesUpdatedListener { result: BillingResult, purchases: List<Purchase>? ->
            val responseCode = result.responseCode
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (purchase in purchases) {
                    handlePurchase(this, purchase)
                }
            } else {
                runOnUiThread {
                    when (responseCode) {
                        BillingClient.BillingResponseCode.USER_CANCELED -> {
                            showToast(this, getString(R.string.error))
                        }
                        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                            completePurchase(this)
                        }
                        else -> {
                            showToast(this, getString(R.string.error))
                        }
                    }
                }
            }
        }
        // enablePendingPurchases lets pending purchases reach the listener, where handlePurchase
        // skips them because their state is not PURCHASED.
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchaseUpdateListener)
            .enablePendingPurchases()
            .build()

        val purchaseButton = findViewById<Button>(R.id.purchaseButton)!!
        val restoreButton = findViewById<Button>(R.id.restoreButton)!!
        val purchase_banner_image_view = findViewById<ImageView>(R.id.purchase_banner_image_view)!!
        // Both buttons take the same connect, query and launch path. An item that is already owned
        // comes back to the listener as ITEM_ALREADY_OWNED.
        purchaseButton.setOnClickListener {
            startPurchase(this)
        }

        restoreButton.setOnClickListener {
            startPurchase(this)
        }

        val photoService = PhotoService()
        // Requests a single photo for the banner, and a failure is ignored. The isFinishing and
        // isDestroyed check stops the image from loading into a closed activity when the response
        // arrives after the user has left.
        photoService.getRandomPhotos(2424468, false, null, null, null, 1, object : PhotoService.PhotosCallback {
            override fun onResponse(call: Call<List<Photo>>?, response: Response<List<Photo>>?) {
                if (response!!.isSuccessful) {
                    val photo: Photo = response.body()!![0]
                    if(!isFinishing && !isDestroyed) {
                        val url = photo.urls.thumb
                        ImageLoader.loadImage(purchase_banner_image_view, url, photo.color, this@UpgradeActivity)
                    }
                }
            }
            override fun onFailure(call: Call<List<Photo>>?, t: Throwable?) {}
        })
    }

    override fun onDestroy() {
        // Closes the billing connection before the activity is torn down.
        billingClient.endConnection()
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Runs in the IO coroutine that startPurchase launches after setup returns OK. The query
     * suspends on Dispatchers.IO. A null or empty details list shows an error toast and returns
     * before any flow is launched.
     */
    suspend fun purchase(){
        val skuList = ArrayList<String>()
        skuList.add("walldrobepro.belsatra.com")
        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setType(BillingClient.SkuType.INAPP)
            .setSkusList(skuList)
            .build()

        val result: SkuDetailsResult = withContext(Dispatchers.IO) {
            billingClient.querySkuDetails(skuDetailsParams)
        }
        if (result.skuDetailsList.isNullOrEmpty()) {
            runOnUiThread{
                showToast(this, getString(R.string.error))
            }
            return
        }

        // Only one product id was requested, so the first entry is the one to buy.
        val skuDetails: SkuDetails = result.skuDetailsList!![0]

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()

        billingClient.launchBillingFlow(this, billingFlowParams)
        return
    }

    companion object{
        /**
         * Each call opens a new connection. When setup returns OK, purchase runs in a new IO
         * CoroutineScope that is not tied to the activity lifecycle. Any other setup code shows an
         * error toast on the UI thread.
         */
        private fun startPurchase(activity: UpgradeActivity){
            Log.d("PurchaseActivity", "startPurchase: ${true}")
            val listener = object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        CoroutineScope(Dispatchers.IO).launch {
                            activity.purchase()
                        }
                    }
                    else activity.runOnUiThread { showToast(activity, activity.getString(R.string.error)) }
                }

                override fun onBillingServiceDisconnected() {}
            }
            activity.billingClient.startConnection(listener)
        }

        private fun handlePurchase(activity: UpgradeActivity, purchase: Purchase){
            // Only PURCHASED purchases are acted on, so pending or unspecified states return
            // without saving anything.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                return
            }
            // The purchase token is consumed, and completePurchase runs only if the consume
            // returns OK. Any other result leaves the flag unset.
            val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            activity.billingClient.consumeAsync(consumeParams, ConsumeResponseListener { billingResult, _ ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    completePurchase(activity)
                }
            })
        }

        private fun completePurchase(activity: UpgradeActivity) {
            // apply writes the flag in the background. MainActivity is started and this activity
            // finished, so pressing back does not return to the upgrade screen.
            val pref = activity.sharedPref
            pref.edit().putBoolean("purchase", true).apply()
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.runOnUiThread{
                showToast(activity, activity.getString(R.string.error))
            }
            activity.finish()
        }
    }

}
