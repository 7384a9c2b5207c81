/*
 * Checks validatePurchase against a local PurchaseValidationServer, whose URL reaches the SDK
 * through a system property. Unity receives receivePurchaseValidationStatus: the product id, a
 * newline, then a ValidationStatus ordinal.
 */
package com.zenvetix.core

import com.zenvetix.core.CoreTestSupport.awaitMessage
import com.zenvetix.core.CoreTestSupport.initSdk
import com.zenvetix.core.CoreTestSupport.newUnityActivity
import com.zenvetix.core.managers.ValidationManager
import com.zenvetix.core.managers.ValidationManager.ValidationStatus
import com.zenvetix.stubs.PurchaseValidationServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreInteractorValidationTest {
    private lateinit var server: PurchaseValidationServer
    private val purchase = """{"orderId":"GPA.1","productId":"gems_100","purchaseToken":"t0k"}"""

    @Before
    fun setUp() {
        newUnityActivity()
        initSdk()
        server = PurchaseValidationServer(0)
        System.setProperty(ValidationManager.VALIDATION_URL_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        // System properties outlive a test, so clearing this property keeps one test's server URL
        // out of the next.
        System.clearProperty(ValidationManager.VALIDATION_URL_PROPERTY)
    }

    private fun validate(data: String) =
        CoreInteractor.validatePurchase(CoreTestSupport.UNITY_OBJECT, data, "c2lnbmF0dXJl").let {
            // The result of validatePurchase is discarded. The answer is the message Unity
            // receives, polled for up to 20 seconds while the main looper idles.
            awaitMessage("receivePurchaseValidationStatus")
        }

    @Test
    fun purchaseIsPostedAndReportedNotValid() {
        // For example, "gems_100", a newline, then the NOT_VALID ordinal. The request also carries
        // the raw data, the signature and app id 42.
        assertEquals("gems_100\n${ValidationStatus.NOT_VALID.ordinal}", validate(purchase))
        val request = JSONObject(server.requests.single())
        assertEquals(purchase, request.getString("data"))
        assertEquals("c2lnbmF0dXJl", request.getString("signature"))
        assertEquals(42, request.getInt("app"))
    }

    @Test
    fun withoutAServerTheStatusIsError() {
        System.clearProperty(ValidationManager.VALIDATION_URL_PROPERTY)
        assertEquals("gems_100\n${ValidationStatus.ERROR.ordinal}", validate(purchase))
    }

    @Test
    fun unreadablePurchaseDataIsAnErrorWithoutProduct() {
        // Unparsable data yields the literal text null in place of the product, and nothing is
        // posted.
        assertEquals("null\n${ValidationStatus.ERROR.ordinal}", validate("not json"))
        assertEquals(0, server.requests.size)
    }
}
