package com.lorvetor.tappsdk.playable.core.network

import backend.BackendStandIn
import com.lorvetor.tappsdk.playable.core.network.deeplink.requests.DeepLinkRequestsService
import com.lorvetor.tappsdk.playable.core.network.token.requests.TokenRequestsService
import com.lorvetor.tappsdk.playable.core.network.widget.config.requests.WidgetConfigRequestsService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The code's own request services reach the backend stand-in through the hosts file and trust store settings. */
@RunWith(RobolectricTestRunner::class)
class BackendStandInTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendStandIn

    @Before
    fun start() {
        backend = BackendStandIn.start()
        backend.clear()
    }

    @Test
    fun configFetchedFromTheStandInDecodesIntoWidgetConfig() = runBlocking {
        val response = WidgetConfigRequestsService().fetchBy("playable_wheel", 0, context)

        assertEquals("playable_wheel", response.widgetConfig.id)
        assertNotNull(response.widgetConfig.wheel)
    }

    @Test
    fun recordedTokenOpensTheUsersCooldown() = runBlocking {
        val params = mapOf("token" to "t-1", "user_id" to "user-7", "widget_id" to "playable_wheel", "widget_type" to "wheel")
        assertEquals("t-1", DeepLinkRequestsService().post("t-1", context, params))

        val cooldown = TokenRequestsService().cooldown("user-7", context).cooldown
        assertEquals("playable_wheel", cooldown.widgetId)
        assertTrue(cooldown.cooldown > 0)
        assertTrue(cooldown.isStillCoolDown)
        assertFalse(TokenRequestsService().cooldown("someone-else", context).cooldown.isStillCoolDown)
    }
}
