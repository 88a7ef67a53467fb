/*
 * Turns the Figma service's server state into a single UI state flow and exposes the actions the
 * panel triggers. uiState follows each server state change, and flatMapLatest drops the previous
 * inner flow. Once connected, it follows the current selection. For a non-empty selection, it
 * builds a flow that emits a HasSelection snapshot right away and again whenever the thumbnail
 * repository reports an update for one of the selected nodes' image keys. The action methods read
 * either uiState.value or the service's current server state, and they return without acting when
 * that state is not the kind they expect.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.FigmaService
import com.intellij.figma.frontend.cache.FigmaImageKey
import com.intellij.figma.frontend.cache.FigmaThumbnailRepository
import com.intellij.figma.frontend.getCurrentSelectionFlow
import com.intellij.figma.frontend.getSession
import com.intellij.figma.frontend.model.FigmaFocusNodeResponse
import com.intellij.figma.frontend.model.FigmaServerState
import com.intellij.figma.frontend.statistics.FigmaConnectUsagesCollector
import com.intellij.figma.frontend.ui.FigmaRefreshHandler
import com.intellij.figma.model.shared.FigmaNodeRef
import com.intellij.figma.shared.FigmaSelection
import com.intellij.figma.shared.url.FigmaUrlDetector
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.project.Project
import java.awt.image.BufferedImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn

/**
 * Shared ViewModel for Figma selection state and actions.
 */
class FigmaSelectionViewModel(
    private val project: Project,
    private val scope: CoroutineScope,
) : FigmaRefreshHandler {

    private val figmaService = FigmaService.getInstance()
    private val thumbnailRepository = FigmaThumbnailRepository.getInstance()

    /** UI state for different views */
    sealed interface UiState {
        /** Not connected */
        data object NotConnected : UiState

        /** Waiting for connection */
        data object WaitingForConnection : UiState

        /** User approval required before proceeding */
        data class PendingApproval(val clientInfo: String?, val fileName: String? = null) : UiState

        /** Connected but no node selected */
        data object NoSelection : UiState

        /** Connected with selected node(s) */
        data class HasSelection(
            val selection: FigmaSelection,
            val nodes: List<SelectionNodeState>
        ) : UiState
    }

    /**
     * Pairs a selected node with the image found for it when the snapshot was built; image is null
     * when both repository lookups return null.
     */
    data class SelectionNodeState(
        val nodeRef: FigmaNodeRef,
        val image: BufferedImage?,
    )

    /**
     * flatMapLatest cancels the inner flow of the old state, so selection updates stop as soon as
     * the connection is lost. Eagerly starts collecting in scope at once, and NotConnected is the
     * value until the first emission.
     */
    val uiState: StateFlow<UiState> = figmaService.serverState
        .flatMapLatest { serverState ->
            when (serverState) {
                FigmaServerState.Idle,
                is FigmaServerState.Failed -> flowOf(UiState.NotConnected)

                FigmaServerState.Starting,
                is FigmaServerState.Listening -> flowOf(UiState.WaitingForConnection)

                is FigmaServerState.PendingApproval -> flowOf(UiState.PendingApproval(serverState.clientInfo, serverState.fileName))

                is FigmaServerState.Connected -> getCurrentSelectionFlow(figmaService).flatMapLatest { selection ->
                    when {
                        // A null selection and an empty one both map to NoSelection, so every
                        // HasSelection built here holds at least one node.
                        selection == null || selection.nodes.isEmpty() -> flowOf(UiState.NoSelection)
                        else -> buildSelectionStateFlow(selection)
                    }
                }
            }
        }
        .stateIn(scope, SharingStarted.Eagerly, UiState.NotConnected)

    /**
     * All key building in this class goes through this method, so the reads, the update filter,
     * the preview and refresh use the same key for a node.
     */
    private fun imageKey(selection: FigmaSelection, nodeId: String): FigmaImageKey {
        return FigmaImageKey.of(selection.file.key, selection.file.name, nodeId)
    }

    private fun buildSelectionStateFlow(selection: FigmaSelection): Flow<UiState.HasSelection> {
        // A set, because every update event is checked for membership against it.
        val selectionKeys = selection.nodes
            .map { node -> imageKey(selection, node.id) }
            .toSet()

        // A single node also listens to preview updates because createSelectionState prefers the
        // preview for it. Several nodes use only thumbnails, so preview events would only cause
        // needless rebuilds.
        val relevantUpdates: Flow<FigmaImageKey> = if (isSingleNode(selection)) {
            merge(thumbnailRepository.previewUpdated, thumbnailRepository.thumbnailUpdated)
        } else {
            thumbnailRepository.thumbnailUpdated
        }

        return flow {
            // The first emit shows whatever is cached without waiting for an event. Each matching
            // update rebuilds the snapshot for every node rather than only the updated one.
            emit(createSelectionState(selection))
            relevantUpdates.collect { updatedKey ->
                if (updatedKey in selectionKeys) {
                    emit(createSelectionState(selection))
                }
            }
        }
    }

    private fun createSelectionState(selection: FigmaSelection): UiState.HasSelection {
        val isSingleNode = isSingleNode(selection)
        val nodeStates = selection.nodes.map { node ->
            val key = imageKey(selection, node.id)
            // For example, if one node is selected and only its thumbnail is cached, the preview
            // lookup yields null and the thumbnail is used.
            val image = if (isSingleNode) {
                thumbnailRepository.getPreviewImageAsync(key)
                    ?: thumbnailRepository.getThumbnailAsync(key)
            } else {
                thumbnailRepository.getThumbnailAsync(key)
            }

            SelectionNodeState(
                nodeRef = node,
                image = image,
            )
        }
        return UiState.HasSelection(selection, nodeStates)
    }

    private fun isSingleNode(selection: FigmaSelection): Boolean {
        return selection.nodes.size == 1
    }

    fun disconnect() = figmaService.disconnect()

    /**
     * Does nothing unless approval is still pending when called, so a click after the request has
     * resolved has no effect.
     */
    fun approveConnection() {
        val currentState = figmaService.serverState.value
        if (currentState is FigmaServerState.PendingApproval) {
            currentState.approve()
        }
    }

    fun rejectConnection() {
        val currentState = figmaService.serverState.value
        if (currentState is FigmaServerState.PendingApproval) {
            currentState.reject()
        }
    }

    /**
     * Sends a selection holding only the clicked node, taken from the current file, and logs the
     * click before launching.
     */
    fun addToContext(nodeRef: FigmaNodeRef) {
        val state = uiState.value as? UiState.HasSelection ?: return
        FigmaConnectUsagesCollector.logAddToContextClicked(FigmaConnectUsagesCollector.AddToContextSource.CURRENT_SELECTION)
        launchAddToChat(scope, project, FigmaSelection(state.selection.file, listOf(nodeRef)))
    }

    fun openConnectPlugin() = launchOpenConnectPluginPage(scope)

    /**
     * Tries, in order: open Figma in general when no node is given, ask a live session to focus
     * the node, open a browser URL built from the current file key, and finally report failure.
     */
    fun openInFigma(nodeRef: FigmaNodeRef? = null) {
        if (nodeRef == null) {
            launchOpenFigma(project, scope)
            return
        }

        if (getSession(figmaService) != null) {
            launchFocusNode(scope, nodeRef.id) { notifyFigmaNavigationOutcome(project, it) }
            return
        }

        val state = uiState.value as? UiState.HasSelection
        val fileKey = state?.selection?.file?.key
        if (state != null && fileKey != null) {
            val url = FigmaUrlDetector.buildUrl(fileKey, nodeRef.id, state.selection.file.name)
            BrowserUtil.browse(url)
            return
        }

        notifyFigmaNavigationOutcome(project, FigmaFocusNodeResponse.Failed)
    }

    fun previewThumbnail(nodeId: String) {
        val state = uiState.value as? UiState.HasSelection ?: return
        // nodeName is null when nodeId is not in the current snapshot, but the preview is still
        // opened.
        val nodeName = state.nodes.firstOrNull { it.nodeRef.id == nodeId }?.nodeRef?.name
        thumbnailRepository.openPreview(
            project = project,
            key = imageKey(state.selection, nodeId),
            fileName = state.selection.file.name,
            nodeName = nodeName,
        )
    }

    override fun refresh() {
        // Only a current selection has keys to refresh.
        val state = uiState.value as? UiState.HasSelection ?: return
        val keys = state.nodes.map { imageKey(state.selection, it.nodeRef.id) }.toSet()
        if (keys.isEmpty()) return

        thumbnailRepository.invalidateAndRefresh(keys)

        // The returned image is discarded here. The call only requests the single node's preview,
        // matching the preview-first lookup in createSelectionState.
        if (isSingleNode(state.selection)) {
            state.nodes.firstOrNull()?.let { node ->
                thumbnailRepository.getPreviewImageAsync(imageKey(state.selection, node.nodeRef.id))
            }
        }
    }
}
