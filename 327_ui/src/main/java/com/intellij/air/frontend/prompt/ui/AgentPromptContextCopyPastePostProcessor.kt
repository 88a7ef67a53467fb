/*
 * Carries the prompt document's context chips through the clipboard. On copy, a collector stored
 * on the document supplies offset-tagged items, which are written into one JSON payload together
 * with the selected text. On paste, that payload is decoded, the pasted range is rewritten, and
 * the relocated items go to a restorer stored on the document. Each step does nothing unless the
 * document is a prompt document and its user-data hook has been installed.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.AirPromptDocuments
import com.intellij.air.frontend.prompt.api.toFrontendContextItem
import com.intellij.codeInsight.editorActions.CopyPastePostProcessor
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.intellij.psi.PsiFile
import java.awt.datatransfer.Transferable
import kotlinx.serialization.json.Json

/**
 * Restores Air context chips from copy/paste operations within the Air prompt document.
 *
 * On copy, the context items of the selection are stored as a JSON payload next to the copied text;
 * on paste, the text is inserted again and the items are handed to the document's paste restorer.
 */
internal class AgentPromptContextCopyPastePostProcessor :
  CopyPastePostProcessor<AgentPromptContextTransferableData>() {

  override fun collectTransferableData(
    file: PsiFile,
    editor: Editor,
    startOffsets: IntArray,
    endOffsets: IntArray,
  ): List<AgentPromptContextTransferableData> {
    val document = file.viewProvider.document ?: return emptyList()
    if (!AirPromptDocuments.isPromptDocument(document)) return emptyList()
    val collector = document.getUserData(AGENT_PROMPT_CONTEXT_COPY_ITEMS) ?: return emptyList()
    // A null or empty result from the collector means there is nothing to carry, so no payload is
    // added and the copy proceeds as plain text.
    val items = collector(startOffsets, endOffsets)?.takeIf { it.isNotEmpty() } ?: return emptyList()
    val text = document.immutableCharSequence
    // Selections from several carets are joined with newlines. Each range is clamped to the
    // document with end never before start, so start 5 and end 3 yields an empty piece.
    val rawText = startOffsets.indices.joinToString("\n") { index ->
      val start = startOffsets[index].coerceIn(0, text.length)
      val end = endOffsets[index].coerceIn(start, text.length)
      text.subSequence(start, end).toString()
    }
    // Entry offsets are later added to the paste start, so they are read as positions inside
    // rawText.
    val payload = AgentPromptContextClipboardPayload(
      rawText = rawText,
      entries = items.map { (offset, item) ->
        AgentPromptContextClipboardEntry(offset = offset, item = item.toClipboardItem())
      },
    )
    return listOf(AgentPromptContextTransferableData(JSON.encodeToString(payload)))
  }

  override fun extractTransferableData(content: Transferable): List<AgentPromptContextTransferableData> {
    if (!content.isDataFlavorSupported(AGENT_PROMPT_CONTEXT_DATA_FLAVOR)) return emptyList()
    // Any exception while reading the flavor becomes null, and data of another type is dropped, so
    // both cases return an empty list.
    val data = runCatching { content.getTransferData(AGENT_PROMPT_CONTEXT_DATA_FLAVOR) }.getOrNull()
    return listOfNotNull(data as? AgentPromptContextTransferableData)
  }

  override fun processTransferableData(
    project: Project,
    editor: Editor,
    bounds: RangeMarker,
    caretOffset: Int,
    indented: Ref<in Boolean>,
    values: List<AgentPromptContextTransferableData>,
  ) {
    val document = editor.document
    if (!AirPromptDocuments.isPromptDocument(document)) return
    val restorer = document.getUserData(AGENT_PROMPT_CONTEXT_PASTE_RESTORER) ?: return
    // Only the first payload is used, even if several were extracted.
    val transferableData = values.firstOrNull() ?: return
    // If the payload fails to decode, a warning is logged and the text the editor already inserted
    // is left unchanged.
    val payload = runCatching {
      JSON.decodeFromString<AgentPromptContextClipboardPayload>(transferableData.json)
    }.getOrElse { error ->
      Logger.getInstance(AgentPromptContextCopyPastePostProcessor::class.java)
        .warn("Failed to restore pasted Air prompt context", error)
      return
    }

    val start = bounds.startOffset
    // The inserted text is replaced with the stored raw text so that entry offsets line up with
    // it.
    ApplicationManager.getApplication().runWriteAction {
      document.replaceString(start, bounds.endOffset, payload.rawText)
    }
    editor.caretModel.moveToOffset((start + payload.rawText.length).coerceIn(0, document.textLength))
    // With start 10 and entry offset 4, the chip lands at 14; any offset beyond the document is
    // clamped to its length.
    val placements = payload.entries.map { entry ->
      val offset = (start + entry.offset).coerceIn(0, document.textLength)
      offset to entry.item.toFrontendContextItem()
    }
    restorer(placements)
  }

  /**
   * Returning false lets paste processing run without committing documents first.
   */
  override fun requiresAllDocumentsToBeCommitted(editor: Editor, project: Project): Boolean = false

  private companion object {
    /**
     * ignoreUnknownKeys lets payloads that carry extra fields still decode.
     */
    val JSON: Json = Json { ignoreUnknownKeys = true }
  }
}
