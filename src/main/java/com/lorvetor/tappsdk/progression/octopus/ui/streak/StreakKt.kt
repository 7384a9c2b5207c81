package com.lorvetor.tappsdk.progression.octopus.ui.streak

import android.content.Context

import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.view.clickable
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.progression.models.streak.Streak
import com.lorvetor.tappsdk.progression.models.streaks.Streaks
import com.lorvetor.tappsdk.progression.octopus.actions.streak.StreakAction
import com.lorvetor.tappsdk.progression.octopus.ui.streak.background.StreakBackground
import com.lorvetor.tappsdk.progression.octopus.ui.streak.character.StreakCharacter
import com.lorvetor.tappsdk.progression.octopus.ui.streak.effects.StreakEffect
import com.lorvetor.tappsdk.progression.octopus.ui.streak.info.StreakInfo
import com.lorvetor.tappsdk.progression.octopus.widget.ProgressionAppWidget

/**
 * Main Streak component that composes all visual layers of the streak widget.
 *
 * This function creates the layered structure of the streak widget, combining:
 * - Background layer
 * - Effect layer
 * - Character layer
 * - Information layer
 *
 * All layers are stacked on top of each other using a CenterBox container. Tapping the widget
 * triggers [StreakAction].
 *
 * @param id Widget identifier
 * @param day Current day in the streak (not used here)
 * @param context Application context for creating views
 * @param metadata Widget metadata
 * @param streak Current streak data
 * @param streaks Streaks data (not used here)
 * @param clazz Widget class (not used here)
 * @return Configured ViewableOctopus with all layers
 */
internal fun Streak(
        id: OctopusId,
        day: Int,
        context: Context,
        metadata: OctopusMetadata,
        streak: Streak?,
        streaks: Streaks?,
        clazz: Class<out ProgressionAppWidget>
): ViewableOctopus {
        // The tap action is set on the outer box, so a tap anywhere on the widget goes to
        // StreakAction, whichever layer is drawn there. The layers are added in a fixed order:
        // background, effect, character, then info. Each layer receives the same nullable streak,
        // so each must handle null on its own. day, streaks and clazz are not passed to any layer.
        return OctopusCenterBox(context)
                .fillMaxWidth()
                .fillMaxHeight()
                .clickable(id, metadata, StreakAction::class)
                .apply {
                        // Add background layer
                        child(StreakBackground(streak, context, metadata))

                        // Add effects layer
                        child(StreakEffect(streak, context, metadata))

                        // Add character layer
                        child(StreakCharacter(streak, context, metadata))

                        // Add information layer
                        child(StreakInfo(streak, context, metadata))
                }
}
