package com.lorvetor.tappsdk.split.octopus.executes.harvest.unavailable

import android.content.Context

import com.lorvetor.tappsdk.core.global.blocking
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.Harvest
import com.lorvetor.tappsdk.split.core.services.harvest.SplitHarvestService
import com.lorvetor.tappsdk.split.models.config.submodels.Alignment
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget
import com.lorvetor.tappsdk.split.octopus.executes.harvest.any.ExecutableSplitAlignmentHarvest
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

/**
 * Does nothing unless the alignment's states report unavailable for this context. It then opens a
 * countdown session, keyed by the alignment's uuid, that runs up to state.to and refreshes the
 * widget every 1000 ms. When the session finishes, the widget is synced with data() inside
 * blocking, and only after that is countdown.finish() called.
 */
internal class SplitAlignmentHarvestUnavailableExecute : ExecutableSplitAlignmentHarvest() {

    /**
     * This is a getter, not a stored field, so SplitHarvestService.shared is read on every access
     * instead of being captured when the class is created.
     */
    private val service get() = SplitHarvestService.shared

    /**
     * Executa a ação principal do harvest unavailable.
     *
     * @param id Identificador único da requisição Octopus.
     * @param harvest Objeto Harvest configurado.
     * @param context Contexto Android.
     * @param metadata Metadados do Octopus.
     * @param alignment Alinhamento atual.
     * @param widgetConfig Configuração do widget.
     * @param splitWidget Instância do SplitAppWidget.
     * @param globalAlignment Estado global do alinhamento.
     */
    override suspend fun onExecute(
        id: OctopusId,
        harvest: Harvest,
        context: Context,
        metadata: OctopusMetadata,
        alignment: Alignment,
        widgetConfig: WidgetConfig,
        splitWidget: SplitAppWidget,
        globalAlignment: GlobalSplitAlignment
    ) {
        // Está indisponível?
        val state = globalAlignment.states.unavailable(context) ?: return

        // Prepara a sessão de contagem regressiva específica para este alinhamento.
        val countdown = service.countdown(globalAlignment.uuid)

        // Executa o serviço de countdown
        countdown.newSession(state.to).run(
            1000L,
            onTick = {
                splitWidget.update(context)
            },
            onFinish = {
                blocking { splitWidget.sync(context) { data() } }
                countdown.finish()
            }
        )
    }
}
