/*
 * Loads the assets for one day's streak and stores them on the Streaks object. For each template
 * of that day's streak, its icon, effects, characters and backgrounds are loaded through one
 * template loader built with the key "streak". Each template and its loaded bytes are then paired
 * into a Template with an Asset. clear goes to that same loader.
 */
package com.lorvetor.tappsdk.progression.core.loaders.assets.streak

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.coroutineScopeMapIndexed
import com.lorvetor.tappsdk.progression.core.loaders.assets.template.TemplateAssetLoader
import com.lorvetor.tappsdk.progression.core.loaders.interfaces.ProgressionAssetLoader
import com.lorvetor.tappsdk.progression.models.streaks.Streaks
import com.lorvetor.tappsdk.progression.models.template.Template
import com.lorvetor.tappsdk.progression.models.template.asset.Asset

internal class StreakAssetLoader : ProgressionAssetLoader {

    /**
     * Built on first use by clear or load, so clearing before any load still creates it.
     */
    private val templateLoader: TemplateAssetLoader by lazy { TemplateAssetLoader("streak") }

    override fun clear(context: Context) {
        templateLoader.clear(context)
    }

    override suspend fun load(day: Int, streaks: Streaks?, context: Context) {
        // With no Streaks there is nothing to write to, so streakData is not touched.
        streaks ?: return
        val host = streaks.host
        // If the day has no streak or no templates, the block below is skipped and streakData
        // becomes an empty list.
        val streak = streaks.streak(day)
        val data = mutableListOf<Template<Asset<ByteArray>>>()
        streak?.templates?.coroutineScopeMapIndexed { _, it ->
            val icon = templateLoader.load(host, it.icon, context)
            val effects = templateLoader.load(host, it.effects(10), context)
            val characters = templateLoader.load(host, it.characters(10), context)
            val backgrounds = templateLoader.load(host, it.backgrounds(10), context)

            data.add(Template(
                value = it,
                asset = Asset(
                    icon = icon,
                    effects = effects,
                    characters = characters,
                    backgrounds = backgrounds
                )
            ))
        }
        // This replaces any earlier streakData.
        streaks.streakData = data
    }
}
