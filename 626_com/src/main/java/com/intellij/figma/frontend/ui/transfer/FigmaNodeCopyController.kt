package com.intellij.figma.frontend.ui.transfer

import com.intellij.figma.frontend.FigmaService
import com.intellij.figma.frontend.getSession
import com.intellij.figma.frontend.isConnected
import com.intellij.figma.frontend.cache.decodeBase64ToImage
import com.intellij.figma.frontend.statistics.FigmaConnectUsagesCollector
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ide.CopyPasteManager

import java.awt.datatransfer.StringSelection
import java.awt.datatransfer.Transferable
import java.util.Base64
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** UI-facing copy/drag operations for the frontend. Builds the drag [Transferable] and copies node
 * content to the clipboard under the [NodeCopyType] given by the action. Availability state ([selectionCount] etc.)
 * lets menus/toolbars gate their enabled state. All clipboard writes go through [setClipboard]. */
internal class FigmaNodeCopyController(
    private val scope: CoroutineScope,
    private val selectedNodeIds: () -> List<String>,
    private val currentFileKey: () -> String?,
) {
    /**
     * Each property re-reads the selection supplier, so the enabled state always reflects the live
     * selection and is never cached.
     */
    val selectionCount: Int get() = selectedNodeIds().size
    val hasSelection: Boolean get() = selectionCount > 0
    val hasSingleSelection: Boolean get() = selectionCount == 1

    /** Whether copy actions that require a Figma file (URL links) can run. */
    val canBuildUrls: Boolean get() = currentFileKey() != null

    /** Whether the connected session can export node images (PNG/SVG) — requires a live connection. */
    val canExportImages: Boolean get() = FigmaService.getInstance().isConnected()

    /** Builds a [Transferable] for the current selection, or null if nothing is selected. */
    fun createDragTransferable(): Transferable? {
        val ids = selectedNodeIds()
        // An empty selection returns null, so no drag starts and no usage event is logged.
        if (ids.isEmpty()) return null
        FigmaConnectUsagesCollector.logNodeDragged(ids.size)
        return FigmaNodeTransferable(ids, currentFileKey())
    }

    /** Copies the full selection (IDs, or URLs when a file is loaded) as the default text. */
    fun copyDefault() {
        copyAsText(FigmaConnectUsagesCollector.NodeCopyType.DEFAULT, selectedNodeIds(), currentFileKey())
    }

    /** Copies a single node (e.g. the context-menu target) as the default text. */
    fun copyDefault(nodeId: String) {
        copyAsText(FigmaConnectUsagesCollector.NodeCopyType.DEFAULT, listOf(nodeId), currentFileKey())
    }

    fun copyNodeIds() {
        // A null file key forces plain ids even when a file is loaded.
        copyAsText(FigmaConnectUsagesCollector.NodeCopyType.NODE_ID, selectedNodeIds(), fileKey = null)
    }

    fun copyUrls() {
        // Without a file key no URL can be built, so this returns silently instead of falling back
        // to ids.
        val fileKey = currentFileKey() ?: return
        copyAsText(FigmaConnectUsagesCollector.NodeCopyType.URL, selectedNodeIds(), fileKey)
    }

    private fun copyAsText(copyType: FigmaConnectUsagesCollector.NodeCopyType, ids: List<String>, fileKey: String?) {
        // Returning before logging keeps usage counts to copies that actually reach the clipboard.
        if (ids.isEmpty()) return
        FigmaConnectUsagesCollector.logNodeCopied(copyType, ids.size)
        setClipboard(FigmaNodeTransferable(ids, fileKey))
    }

    /** Exports the single selected node as PNG and copies it as an image to the clipboard.
     * No-op unless exactly one node is selected. */
    fun copyPng() = copyExported(FigmaConnectUsagesCollector.NodeCopyType.PNG, "png") { data: String ->
        decodeBase64ToImage(data)?.let(::FigmaNodeImageTransferable)
    }

    /** Exports the single selected node as SVG and copies it as text to the clipboard.
     * No-op unless exactly one node is selected. */
    fun copySvg() = copyExported(FigmaConnectUsagesCollector.NodeCopyType.SVG, "svg") { data: String ->
        StringSelection(String(Base64.getDecoder().decode(data), Charsets.UTF_8))
    }

    /**
     * Shared logic for exporting the single selected node in [format] and placing the result on the
     * clipboard via [toTransferable] (the only part that differs between PNG and SVG). Decoding runs
     * on the IO dispatcher; the clipboard write runs on the EDT. [EXPORT_BOX_SIZE] is used as the export box.
     */
    private fun copyExported(copyType: FigmaConnectUsagesCollector.NodeCopyType, format: String, toTransferable: (String) -> Transferable?) {
        // singleOrNull gives null for both zero and several ids, so a multi-selection does
        // nothing.
        val nodeId = selectedNodeIds().singleOrNull() ?: return
        val session = FigmaService.getInstance().getSession() ?: return
        // This is logged before the export runs, so exports that later fail are still counted.
        FigmaConnectUsagesCollector.logNodeCopied(copyType, 1)
        scope.launch {
            try {
                val thumbnail = session.requestThumbnail(nodeId, format,
                    width = EXPORT_BOX_SIZE, height = EXPORT_BOX_SIZE)
                if (thumbnail == null) {
                    LOG.warn("Figma $format export returned nothing for node $nodeId")
                    return@launch
                }
                // Base64 and image decoding of a 2048-pixel export can be slow, so it stays off
                // the EDT.
                val transferable = withContext(Dispatchers.IO) { toTransferable(thumbnail.data) }
                if (transferable == null) {
                    LOG.warn("Figma $format export for node $nodeId is not a readable $format payload")
                    return@launch
                }
                // The clipboard write is switched back to the EDT after decoding finishes on IO.
                withContext(Dispatchers.EDT) { setClipboard(transferable) }
            } catch (e: CancellationException) {
                // Rethrowing keeps coroutine cancellation working; the generic catch below would
                // otherwise swallow it.
                throw e
            } catch (e: Exception) {
                // Network errors and malformed base64 are only logged here, so the user gets no
                // feedback.
                LOG.warn("Failed to copy Figma node $nodeId as ${format}", e)
            }
        }
    }

    private fun setClipboard(transferable: Transferable) {
        CopyPasteManager.getInstance().setContents(transferable)
    }

    private companion object {
        val LOG = Logger.getInstance(FigmaNodeCopyController::class.java)
        /** Width and height of the box requested for PNG/SVG exports. */
        const val EXPORT_BOX_SIZE = 2048
    }
}
