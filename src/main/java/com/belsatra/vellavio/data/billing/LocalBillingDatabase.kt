/*
 * Keeps one shared LocalBillingDatabase, named purchase_db and built from the application context,
 * which hands out the entitlement, product and purchase DAOs.
 */
package com.belsatra.vellavio.data.billing

import android.content.Context
import dao.EntitlementDao
import dao.ProductDao
import dao.PurchaseDao
import i1.t_2
import i1.u_2

abstract class LocalBillingDatabase : u_2() {

    abstract fun entitlementDao(): EntitlementDao

    abstract fun productDao(): ProductDao

    abstract fun purchaseDao(): PurchaseDao

    companion object {

        @Volatile
        @JvmField
        var INSTANCE: LocalBillingDatabase? = null

        /**
         * The second INSTANCE check inside synchronized stops two threads that both saw null from
         * each building a database.
         */
        fun getInstance(context: Context): LocalBillingDatabase = INSTANCE ?: synchronized(this) {
            INSTANCE ?: t_2.a(
                context.applicationContext,
                LocalBillingDatabase::class.java,
                "purchase_db"
            )
                .apply { c() }
                .b()
                .also {
                    INSTANCE = it
                }
        }
    }
}
