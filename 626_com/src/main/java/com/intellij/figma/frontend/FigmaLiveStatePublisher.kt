package com.intellij.figma.frontend

import com.intellij.figma.frontend.settings.FigmaSettings
import com.intellij.figma.model.design.FigmaDesignSpec
import com.intellij.figma.model.shared.FigmaNodeDescriptor
import com.intellij.figma.model.shared.FigmaNodeRef
import com.intellij.figma.shared.FigmaContextMode
import com.intellij.figma.shared.FigmaSelection
import com.intellij.figma.shared.rpc.FigmaLiveState
import com.intellij.figma.shared.rpc.FigmaLiveStateApi
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.platform.project.projectId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * Per-project startup activity on the frontend: publishes the current Figma plugin state — connection,
 * auto-include toggle, selection, and (when available) detailed design data — to the backend.
 * Publishing is restarted whenever the AI availability for this project changes and runs only while it is available.
 */
class FigmaLiveStatePublisher : ProjectActivity {

    override suspend fun execute(project: Project) {
        if (!FigmaRegistry.isPluginEnabled()) return

        val service: FigmaService = FigmaService.getInstance()
        val settings: FigmaSettings = FigmaSettings.getInstance()

        // transformLatest cancels the running publishers whenever availability changes, so at most
        // one set runs. An unavailable value emits nothing, which leaves publishing stopped until
        // the next change.
        FigmaAiAvailabilityService.getInstance(project).availability
            .transformLatest { availability ->
                if (availability.isAvailable) emitAll(publishFlow(project, service, settings))
            }
            .collect {}
    }

    // Runs the live state and deleted nodes publishers; a missing backend is only logged at debug level.
    private fun publishFlow(project: Project, service: FigmaService, settings: FigmaSettings): Flow<Nothing> = flow {
        try {
            // If either child fails, coroutineScope cancels the other, so both publishers stop
            // together and the failure reaches the catch below.
            coroutineScope {
                launch(CoroutineName("Figma live state")) {
                    merge(
                        getCurrentSelectionFlow(service),
                        service.ideActiveNodeFlow,
                        settings.autoIncludeSelectionFlow,
                        settings.contextModeFlow,
                    ).collectLatest {
                        // The emitted value is ignored; publish reads all current state itself.
                        // collectLatest cancels an in-flight publish, including a pending design
                        // spec request, when any source emits again.
                        publish(project, service, settings)
                    }
                }
                launch(CoroutineName("Figma deleted nodes")) {
                    FigmaDeletedNodeIndex.getInstance().deleted.collect { deleted ->
                        FigmaLiveStateApi.getInstance().updateDeletedNodes(project.projectId(), deleted)
                    }
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so cancellation from transformLatest is not logged as a missing backend.
            throw e
        } catch (e: Exception) {
            // After this, publishing stays stopped until availability emits again.
            LOG.debug("No FigmaLiveStateApi backend available; chat-side Figma auto-include stays unavailable", e)
        }
    }

    private suspend fun publish(
        project: Project,
        service: FigmaService,
        settings: FigmaSettings,
    ) {
        val session: FigmaSession? = getSession(service)
        val selection: FigmaSelection? =
            narrowToIdeActiveNode(session?.selection?.value, service.ideActiveNodeFlow.value)
        val mode: FigmaContextMode = settings.contextMode

        val basicState: FigmaLiveState = FigmaLiveState(
            isConnected(service), settings.isAutoIncludeSelection, mode, selection
        )
        // The basic state goes out first so the backend sees connection and selection even if the
        // design spec is slow or fails.
        FigmaLiveStateApi.getInstance().updateState(project.projectId(), basicState)
        // Design data is fetched only for a non-empty selection in BUILT_IN mode with auto-include
        // on.
        if (session == null || selection == null || mode != FigmaContextMode.BUILT_IN || !settings.isAutoIncludeSelection) return

        try {
            // A null spec leaves the basic state as the last published one.
            val designSpec: FigmaDesignSpec = session.requestDesignSpec(selection.nodes.map { it.id }) ?: return
            val detailedState: FigmaLiveState = basicState.copy(designSpec = designSpec)
            FigmaLiveStateApi.getInstance().updateState(project.projectId(), detailedState)
        } catch (e: CancellationException) {
            // Rethrown so collectLatest can cancel a stale request.
            throw e
        } catch (e: Exception) {
            LOG.warn("Failed to fetch detailed Figma node data for auto-include", e)
        }
    }

    /**
     * The WebSocket selection is the session-wide selection (whatever is selected in Figma). When a node is
     * active in the IDE, the selection is replaced by that single node in the selection's file; otherwise the
     * full selection is kept. Returns null when there is no selection or it is empty.
     */
    private fun narrowToIdeActiveNode(selection: FigmaSelection?, ideActiveNode: FigmaNodeDescriptor?): FigmaSelection? {
        if (selection == null || selection.nodes.isEmpty()) return null
        val ideNode = ideActiveNode ?: return selection
        val ref = FigmaNodeRef(id = ideNode.id, name = ideNode.name, type = ideNode.type, file = selection.file)
        return FigmaSelection(selection.file, listOf(ref))
    }

    companion object {
        private val LOG: Logger = logger<FigmaLiveStatePublisher>()
    }
}
