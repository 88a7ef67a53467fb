/*
 * Routes pasted and dropped images and code snippets in an Air prompt field through a shared
 * attachment controller. Each transfer request gets a zero-width range marker at the caret, kept
 * in an identity map. When decoded items arrive, the marker's current offset is reported as the
 * insertion point, and only then are the items attached. Markers are disposed when a transfer
 * finishes or the scope completes. Paste arrives through a handler stored on the editor, while
 * editor, dialog and extra drop targets share one drop handler.
 */
package com.intellij.air.frontend.prompt.image

import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.isCodeSnippetAttachment
import com.intellij.openapi.application.EDT
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.project.Project
import com.intellij.platform.util.coroutines.childScope
import java.util.IdentityHashMap
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public fun installAirPromptImageAttachments(
  project: Project,
  promptField: AirPromptEditorTextField,
  parentScope: CoroutineScope,
  onItemsAttached: (AgentPromptImageTransferKind, List<AgentPromptContextItem>) -> Unit,
  onItemsInsertionPoint: (AgentPromptImageTransferKind, Int) -> Unit = { _, _ -> },
  dropTargets: List<JComponent> = emptyList(),
  dialogRoot: JComponent? = null,
  decodeImages: suspend (AgentPromptImageTransferRequest) -> List<AgentPromptContextItem> = { request ->
    AgentPromptImageContextItems.buildContextItems(project, request)
  },
) {
  // Child of the parent scope running on the EDT, so cancelling the parent also ends this scope.
  val scope = parentScope.childScope(
    name = "Air prompt image attachments",
    context = Dispatchers.EDT,
  )
  // Keyed by reference, so two equal requests still keep separate markers; every access is
  // synchronized because the completion handler may run on another thread.
  val insertionMarkers = IdentityHashMap<AgentPromptImageTransferRequest, RangeMarker>()
  // Disposes markers of transfers still pending when the scope ends.
  scope.coroutineContext[Job]?.invokeOnCompletion {
    synchronized(insertionMarkers) {
      insertionMarkers.values.forEach { it.dispose() }
      insertionMarkers.clear()
    }
  }

  val controller = AgentPromptImageAttachmentController(
    project = project,
    scope = scope,
    onItemsAttached = { request, items ->
      val insertionMarker = synchronized(insertionMarkers) { insertionMarkers[request] }
      val insertionOffset = insertionMarker?.takeIf { it.isValid }?.startOffset ?: promptField.document.textLength
      onItemsInsertionPoint(request.kind, insertionOffset)
      onItemsAttached(request.kind, items)
      if (request.kind == AgentPromptImageTransferKind.PASTE) {
        val repasteHandler = promptField.editor?.getUserData(AGENT_PROMPT_SNIPPET_REPASTE_HANDLER_KEY)
        items.forEach { item ->
          if (item.isCodeSnippetAttachment()) {
            // Only code-snippet items with an id are recorded with the repaste handler.
            item.itemId?.let { repasteHandler?.rememberSnippetPaste(it, item.body) }
          }
        }
      }
    },
    onTransferFinished = { request ->
      synchronized(insertionMarkers) { insertionMarkers.remove(request) }?.dispose()
    },
    decodeImages = decodeImages,
  )

  fun enqueueTransfer(request: AgentPromptImageTransferRequest) {
    // A pasted snippet that the repaste handler expands in place needs no attachment
    if (request.content is AgentPromptImageTransferContent.CodeSnippet &&
        request.kind == AgentPromptImageTransferKind.PASTE &&
        promptField.editor?.getUserData(AGENT_PROMPT_SNIPPET_REPASTE_HANDLER_KEY)
          ?.tryExpandRepastedSnippet((request.content as AgentPromptImageTransferContent.CodeSnippet).text) == true) {
      return
    }
    // Without an editor the marker goes at the end of the document.
    val offset = promptField.editor?.caretModel?.offset ?: promptField.document.textLength
    synchronized(insertionMarkers) {
      insertionMarkers[request] = promptField.document.createRangeMarker(offset, offset)
    }
    controller.onTransferRequested(request)
  }

  val dropHandler = AgentPromptImageDropHandler { request ->
    enqueueTransfer(request)
    // Every drop request is reported as handled.
    true
  }

  // Runs for each editor the field sets up, so every one gets the paste handler and drop support.
  promptField.addEditorSetupHook { editor ->
    editor.putUserData(
      AGENT_PROMPT_IMAGE_PASTE_HANDLER_KEY,
      AgentPromptImagePasteHandler { request ->
      enqueueTransfer(request)
      },
    )
    installAgentPromptEditorImageDropSupport(editor, dropHandler)
  }

  dialogRoot?.let { installAgentPromptDialogImageDropSupport(it, dropHandler, scope) }

  dropTargets.forEach { dropTarget ->
    installAgentPromptImageDropSupport(dropTarget, dropHandler, scope)
  }
}
