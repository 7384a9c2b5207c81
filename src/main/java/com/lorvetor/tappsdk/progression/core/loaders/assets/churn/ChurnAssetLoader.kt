/*
 * Loads the assets of each churn template in a Streaks object and stores the results back on it.
 * load uses the streaks host as a prefix and fetches every template's icon, effects, characters
 * and backgrounds through one TemplateAssetLoader built with the churn name. It then assigns the
 * collected Template list to churnData. clear removes assets through that same loader.
 */
package com.lorvetor.tappsdk.progression.core.loaders.assets.churn

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.coroutineScopeMapIndexed
import com.lorvetor.tappsdk.progression.core.loaders.assets.template.TemplateAssetLoader
import com.lorvetor.tappsdk.progression.core.loaders.interfaces.ProgressionAssetLoader
import com.lorvetor.tappsdk.progression.models.streaks.Streaks
import com.lorvetor.tappsdk.progression.models.template.Template
import com.lorvetor.tappsdk.progression.models.template.asset.Asset

/**
 * Churn asset loader
 */
internal class ChurnAssetLoader : ProgressionAssetLoader {

    /**
     * [Template] asset loader
     */
    private val template: TemplateAssetLoader by lazy {
        TemplateAssetLoader("churn")
    }

    /**
     * Delete assets
     */
    override fun clear(context: Context) {
        template.clear(context)
    }

    /**
     * Fetching assets
     */
    override suspend fun load(day: Int, streaks: Streaks?, context: Context) {
        // A null streaks returns early and leaves churnData untouched.
        val data = streaks ?: return
        val prefix = data.host
        val templates = arrayListOf<Template<Asset<ByteArray>>>()
        // For each template, the four asset groups are loaded one after another and then paired
        // with that template in one Template entry.
        data.churnTemplates.coroutineScopeMapIndexed { _, template ->
            val icon = template.icon
            val iconAsset = this@ChurnAssetLoader.template.load(prefix, icon, context)
            val effects = this@ChurnAssetLoader.template.load(prefix, template.effects(10), context)
            val characters =
                this@ChurnAssetLoader.template.load(prefix, template.characters(10), context)
            val backgrounds =
                this@ChurnAssetLoader.template.load(prefix, template.backgrounds(10), context)
            templates.add(
                Template(
                    template,
                    Asset(iconAsset, effects, characters, backgrounds)
                )
            )
        }
        // Replaces churnData with the newly built list rather than merging into it.
        data.churnData = templates
    }
}
