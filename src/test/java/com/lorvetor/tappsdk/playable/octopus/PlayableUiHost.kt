package com.lorvetor.tappsdk.playable.octopus

import com.lorvetor.tappsdk.runStartedServices
import com.lorvetor.tappsdk.forgetWorkers
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import backend.BackendStandIn
import com.lorvetor.tappsdk.core.extensions.extraOctoActionClass
import com.lorvetor.tappsdk.playable.core.network.widget.config.WidgetConfigService
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.collections.assets.AssetsMap
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.models.widget.config.common.cooldown.CooldownComponents
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.asset.AssetSource
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.badge.Badge
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks.DeepLinks
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks.fallback.Fallback
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks.paths.Paths
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.fonts.Fonts
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.Harvest
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.network.Network
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.Scratch
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.Shared
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.Wheel
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.rotation.Rotation
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.currentStateDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.PlayableDefinition
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue
import com.lorvetor.tappsdk.playable.receivers.PlayableAppWidgetReceiver
import java.time.Duration
import org.junit.Assert
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import kotlin.reflect.KClass
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.badge.appearances.Appearances as BadgeLooks
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.animations.Animations as HarvestAnimations
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances as HarvestLooks
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset as HarvestAsset
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.network.assets.Assets as NetworkAssets
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.network.attributes.Attributes as NetworkAttributes
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.network.fonts.Fonts as NetworkFonts
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.animations.Animations as ScratchAnimations
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.appearances.Appearances as ScratchLooks
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.Asset as ScratchAsset
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.attributes.Attributes as ScratchAttributes
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.appearances.Appearances as SharedLooks
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.asset.Asset as SharedAsset
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.animations.Animations as WheelAnimations
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.appearances.Appearances as WheelLooks
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset as WheelAsset

/** The host app's playable widget receiver, as a host writes it, over [PlayableUiConfigs]. */
class PlayableUiReceiver : PlayableAppWidgetReceiver(PlayableUiConfigs, "playui-key") {
    override val playableWidget: PlayableAppWidget get() = PlayableUiHost.widget
}

/**
 * The widget's config service: serves [config] as version 1, as the backend does; asked again with
 * the version it already holds, the request fails and the widget keeps its stored config.
 */
object PlayableUiConfigs : WidgetConfigService {
    var config: WidgetConfig = PlayableUiHost.config()

    override suspend fun fetchBy(id: String, version: Int, context: Context): WidgetConfigService.FetchByResponse {
        check(version < 1) { "config not modified" }
        return WidgetConfigService.FetchByResponse(1, config)
    }
}

/**
 * Android's and the launcher's part for the playable widget under Robolectric: placing the widget,
 * delivering its own broadcasts (taps and execute requests) to its receiver, started services and
 * the main looper. Assets come from the backend stand-in. Days: 1 wheel, 2 scratch, 3 harvest.
 */
object PlayableUiHost {
    const val ID = 4711
    const val WHEEL = 1
    const val SCRATCH = 2
    const val HARVEST = 3

    val widget = PlayableAppWidget()
    val app: Context get() = RuntimeEnvironment.getApplication()
    /** The receiver the launcher places: over [PlayableUiConfigs] unless [place] names another. */
    private var receiverClass: Class<out PlayableAppWidgetReceiver> = PlayableUiReceiver::class.java
    val receiver get() = ComponentName(app, receiverClass)
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private var delivered = 0

    /** The backend stand-in of this run (one per JVM, started again if a test class stopped it). */
    lateinit var backend: BackendStandIn
    private val probes = mutableSetOf<Int>()

    private val look get() = Appearance()
    private fun prizes() = listOf(Prize("coins", "prizes/coins.png", 1f), Prize("gems", "prizes/gems.png", 1f))
    private val cooldown get() = CooldownComponents(0, 0, 2)

    /** A config with the three games; [withAssets] false leaves the days without assets. */
    fun config(withAssets: Boolean = true): WidgetConfig {
        fun <A : AssetSource> days(day: Int, asset: A) = AssetsMap<A>(if (withAssets) mutableMapOf("$day" to asset) else mutableMapOf())
        val wheel = Wheel(
            days = setOf(WHEEL), texts = listOf("Spin it"), prizes = prizes(),
            assets = days(WHEEL, WheelAsset<String, String>("bg.png", "glow.png", "wheel.png", "sparks.png", "spin.png", "frame.png", "picker.png", "again.png", "tutorial.png", null)),
            rotation = Rotation("easeOut", 0f, 300, 1, 1),
            animations = WheelAnimations(0, 0, 0, 0, 0, 0, 0),
            appearances = WheelLooks(look, look, look, look, look, look, look),
            cooldownComponents = cooldown
        )
        val scratch = Scratch(
            setOf(SCRATCH), prizes(),
            days(SCRATCH, ScratchAsset<String, String>("bg.png", "glow.png", "sparks.png", "board.png", "tutorial.png", "again.png", null)),
            ScratchAnimations(40f, 100f, 300f, 0, 0, mapOf("$SCRATCH" to "#FF3366")),
            cooldown, ScratchAttributes(3, 3), ScratchLooks(look, look, look, look, look), listOf("Scratch it")
        )
        val harvest = Harvest(
            days = setOf(HARVEST), texts = listOf("Harvest it"), prizes = prizes(),
            assets = days(HARVEST, HarvestAsset<String, String>("bg.png", "glow.png", "sparks.png", "action.png", "board.png", "off.png", null, null, "offbg.png", "offalt.png", null)),
            animations = HarvestAnimations(),
            appearances = HarvestLooks(harvestBoard = look, cooldownText = look, harvestPrize = look, harvestUnavailableBoard = look, harvestUnavailablePrize = look, harvestUnavailableBackground = look),
            cooldownComponents = cooldown
        )
        return WidgetConfig(
            id = "playui", type = "playable", name = "Playable UI",
            wheel = wheel, scratch = scratch, harvest = harvest,
            badge = Badge(BadgeLooks(look)),
            shared = Shared(SharedAsset<String>("logo.png", "claim.png", "small.png", "overlay.png"), SharedLooks(look, look)),
            network = Network(NetworkFonts("https://${BackendStandIn.ASSET_HOST}"), NetworkAssets("https://${BackendStandIn.ASSET_HOST}"), NetworkAttributes()),
            deepLinks = DeepLinks(Paths("reward/{token}"), Fallback("https://apps.example/ios"), "playui://", "https://playui.example"),
            fonts = Fonts(bold = "nunito_black", regular = "nunito_bold")
        )
    }

    /**
     * The launcher places the widget, which is to show [config] on [day]; Android sends enabled and
     * update to its receiver.
     */
    fun place(day: Int = WHEEL, config: WidgetConfig = config(), provider: Class<out PlayableAppWidgetReceiver> = PlayableUiReceiver::class.java): Int {
        receiverClass = provider
        // A new process: no data job of an earlier test is left for this update to join.
        forgetWorkers()
        PlayableUiConfigs.config = config
        // The day stays put only within the config's days (a later day wraps to day 1).
        playable.days.numberOfDays(config, app)
        playable.days.current(day, app)
        backend = BackendStandIn.start().also { it.clear() }
        // The device's id, which the widget's user id is made from.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5b1d0c3a9e7f2d41")
        val manager = AppWidgetManager.getInstance(app)
        // New views on each update: a view walk never meets one being reapplied.
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true)
        shadowOf(manager).bindAppWidgetId(ID, receiver)
        manager.updateAppWidgetOptions(ID, Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 350)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 350)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 170)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 170)
        })
        delivered = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.size
        probes.clear()
        broadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
        broadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(ID)))
        // Enabling shows the loading screen from a coroutine of its own: it is let finish first.
        settle(3_000, services = false) { views().any { it is ProgressBar } }
        return ID
    }

    /** Runs until the update of [place] has loaded the config. */
    fun load() {
        settle(5_000) { isAvailable() && views().none { it is ProgressBar } }
    }

    fun isAvailable() = currentStateDefinition(app) is PlayableDefinition.Available

    fun state(day: Int): PlayableStateRawValue? = playable.states.current(day, app)?.rawValue

    /** What the widget is at: for failure messages. */
    fun describe(): String = "day ${playable.days.current(app)}, " +
        "shown day ${(currentStateDefinition(app) as? PlayableDefinition.Available)?.currentDay}, " +
        "states ${(1..3).map { state(it) }}, taps ${taps().keys.map { it.substringAfterLast('.') }}"

    /** Asserts [ok], saying what the widget is at when it fails. */
    fun expect(ok: Boolean) = Assert.assertTrue(describe(), ok)

    /** A broadcast to the widget's receiver, as the system (or a PendingIntent) sends it. */
    fun broadcast(intent: Intent) {
        receiverClass.getDeclaredConstructor().newInstance().onReceive(app, intent.setComponent(receiver))
    }

    /**
     * Runs started services, delivers the widget's own broadcasts to its receiver and runs the
     * main looper until [done] holds or the time is up.
     */
    fun settle(timeoutMs: Long = 5_000, services: Boolean = true, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            if (services) runStartedServices()
            val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
            while (delivered < sent.size) {
                val index = delivered++
                if (index !in probes && sent[index].component == receiver) broadcast(Intent(sent[index]))
            }
            // The main looper's clock moves on with the wall clock, so animations' frame delays run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    private fun runStartedServices() { services.runStartedServices() }

    /** What the placed widget shows: the view the RemoteViews that reached AppWidgetManager apply to. */
    fun shown(): View? = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(ID)

    fun views(root: View? = shown()): List<View> {
        val all = mutableListOf<View>()
        fun walk(v: View) {
            all += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        root?.let(::walk)
        return all
    }

    fun image(id: Int): ImageView? = shown()?.findViewById(id)

    /**
     * The tap intents of what the widget shows: each clickable view is clicked and the broadcast its
     * PendingIntent sends is kept, by action class; none of them is delivered.
     */
    fun taps(): Map<String, Intent> {
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
        val found = mutableMapOf<String, Intent>()
        views().filter { it.hasOnClickListeners() }.forEach { view ->
            val before = sent.size
            view.performClick()
            for (index in before until sent.size) {
                probes += index
                sent[index].extraOctoActionClass(app)?.let { found[it] = Intent(sent[index]) }
            }
        }
        return found
    }

    fun taps(action: KClass<*>): Boolean = taps().containsKey(action.qualifiedName)

    /** The tap intent for [action], once the widget shows a view wired to it. */
    fun tap(action: KClass<*>): Intent? {
        var found: Intent? = null
        settle(3_000) { found = taps()[action.qualifiedName]; found != null }
        return found
    }

    /** The user taps the view wired to [action]; its broadcast reaches the receiver. */
    fun tapAndSettle(action: KClass<*>, done: () -> Boolean): Boolean {
        val intent = tap(action) ?: return false
        broadcast(intent)
        return settle(10_000, done = done)
    }
}
