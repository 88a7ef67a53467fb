/*
 * Routes pasted and dropped images and code snippets into a prompt field, and brings focus back to
 * the prompt after a drop. installAirPromptImageAttachments records a range marker at the caret
 * for each request, then passes the request to the controller. When decoded items come back, it
 * reports the marker's offset before the items themselves, and it disposes the marker once the
 * request finishes or the scope completes. The image store stays published on the document for the
 * scope's lifetime. focusPromptAfterDrop starts waiting for the window to gain focus, asks the
 * platform to activate the window, and only then requests focus on the prompt.
 */
package com.intellij.air.frontend.prompt.image

import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.isCodeSnippetAttachment
import com.intellij.air.frontend.prompt.mentions.promptCaretInsertionOffset
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.AppIcon
import java.awt.Window
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import java.util.IdentityHashMap
import javax.swing.JComponent
import javax.swing.SwingUtilities
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.VisibleForTesting

@ApiStatus.Internal
@Suppress("LongParameterList")
fun installAirPromptImageAttachments(
  project: Project,
  promptField: AirPromptEditorTextField,
  parentScope: CoroutineScope,
  onItemsAttached: (AgentPromptImageTransferKind, List<AgentPromptContextItem>) -> Unit,
  onItemsInsertionPoint: (kind: AgentPromptImageTransferKind, offset: Int) -> Unit = { _, _ -> },
  dropTargets: List<JComponent> = emptyList(),
  dialogRoot: JComponent? = null,
  sessionDirectory: () -> String? = { null },
  /**
   * Optional component that accepts editor-tab drag-and-drop and serves as the [AirPromptDropArea] accept target.
   * When null we fall back to the dialog root, then to the first [dropTargets] entry, then the prompt field itself.
   */
  tabDropArea: JComponent? = null,
  decodeImages: suspend (AgentPromptImageTransferRequest) -> List<AgentPromptContextItem> = { transferRequest ->
    AgentPromptImageContextItems.buildContextItems(project, transferRequest, sessionDirectory())
  },
) {
  // All installed work runs on the EDT, and cancelling parentScope ends it, which triggers the
  // cleanup registered below.
  val scope = parentScope.childScope("Air prompt image attachments", Dispatchers.EDT)
  // Requests are keyed by reference, so two equal requests keep separate markers; access is
  // synchronized because the completion handler is not bound to the EDT.
  val insertionMarkers = IdentityHashMap<AgentPromptImageTransferRequest, RangeMarker>()
  val imageStore = AgentPromptImageStoreImpl(project, sessionDirectory)
  promptField.document.putUserData(AGENT_PROMPT_IMAGE_STORE_KEY, imageStore)
  // On completion, every pending marker is disposed, and the store is removed only if the document
  // still holds this same instance.
  scope.coroutineContext[Job]?.invokeOnCompletion {
    synchronized(insertionMarkers) {
      insertionMarkers.values.forEach(RangeMarker::dispose)
      insertionMarkers.clear()
    }
    if (promptField.document.getUserData(AGENT_PROMPT_IMAGE_STORE_KEY) === imageStore) {
      promptField.document.putUserData(AGENT_PROMPT_IMAGE_STORE_KEY, null)
    }
  }
  val controller = AgentPromptImageAttachmentController(
    project = project,
    scope = scope,
    addItems = { request, contextItems ->
      val markerOffset = synchronized(insertionMarkers) {
        insertionMarkers[request]
      }?.takeIf { marker -> marker.isValid }?.startOffset
        ?: promptField.document.textLength
      onItemsInsertionPoint(request.kind, markerOffset)
      onItemsAttached(request.kind, contextItems)
      if (request.kind == AgentPromptImageTransferKind.PASTE) {
        val snippetHandler = promptField.editor?.getUserData(AGENT_PROMPT_SNIPPET_REPASTE_HANDLER_KEY)
        for (contextItem in contextItems) {
          if (contextItem.isCodeSnippetAttachment()) {
            contextItem.itemId?.let { itemId -> snippetHandler?.rememberSnippetPaste(itemId, contextItem.body) }
          }
        }
      }
    },
    onRequestFinished = { request ->
      synchronized(insertionMarkers) {
        // remove returns null if completion cleanup already cleared the map, so a marker is never
        // disposed twice.
        insertionMarkers.remove(request)
      }?.dispose()
    },
    decodeImages = decodeImages,
  )
  val enqueueTransfer: (AgentPromptImageTransferRequest) -> Unit = enqueueTransfer@{ request ->
    val snippetContent = request.content as? AgentPromptImageTransferContent.CodeSnippet
    val isRepasteKind = request.kind == AgentPromptImageTransferKind.PASTE
    // When the repaste handler expands a pasted snippet inline, the transfer ends here with no
    // marker and no controller request.
    if (isRepasteKind && snippetContent != null &&
        promptField.editor?.getUserData(AGENT_PROMPT_SNIPPET_REPASTE_HANDLER_KEY)
          ?.tryExpandRepastedSnippet(snippetContent.text) == true
    ) {
      return@enqueueTransfer
    }
    // An empty marker at the caret, or at the document end when there is no editor, shifts with
    // edits made while decoding runs.
    val offset = promptField.editor?.promptCaretInsertionOffset() ?: promptField.document.textLength
    synchronized(insertionMarkers) {
      insertionMarkers[request] = promptField.document.createRangeMarker(offset, offset)
    }
    controller.onTransferRequested(request)
  }
  // Every drop is queued, focus restoration is launched on the scope, and the drop is reported as
  // handled.
  val dropHandler = AgentPromptImageDropHandler { request ->
    enqueueTransfer(request)
    scope.launch { focusPromptAfterDrop(project, promptField) }
    true
  }
  // Accept target: the tab drop area, else the dialog root, else the first drop target, else the prompt field.
  val acceptComponent = tabDropArea ?: dialogRoot ?: dropTargets.firstOrNull() ?: promptField
  val dropArea = AirPromptDropArea(acceptComponent, promptField).also {
    it.watchSwingDrags(scope)
  }
  // Each editor the field sets up gets its own paste handler and drop support, all feeding the
  // same queue.
  promptField.addEditorSetupHook { editor ->
    editor.putUserData(AGENT_PROMPT_IMAGE_PASTE_HANDLER_KEY, AgentPromptImagePasteHandler(enqueueTransfer))
    installAgentPromptEditorImageDropSupport(editor, dropHandler, dropArea)
  }
  dialogRoot?.let { root -> installAgentPromptDialogImageDropSupport(root, dropHandler, scope, dropArea) }
  dropTargets.forEach { dropTarget ->
    installAgentPromptImageDropSupport(dropTarget, dropHandler, scope, dropArea)
  }
  // Tab drops are installed on the same accept component chosen for the drop area.
  installAirPromptEditorTabDropSupport(project, acceptComponent, promptField, dropHandler, scope, dropArea)
}

/**
 * Sequences AWT focus acquisition behind IDE activation.
 *
 * If the prompt field has no window or the application is already active, the prompt field is focused right away.
 * Otherwise:
 *  1. Start listening for the next window focus gain on the prompt's window.
 *  2. Ask the platform AppIcon to raise/activate that window.
 *  3. Wait until the window gains focus.
 *  4. Ask [IdeFocusManager] to focus the prompt field.
 */
internal suspend fun focusPromptAfterDrop(
  project: Project,
  promptField: AirPromptEditorTextField,
) {
  val requestPromptFocus = {
    IdeFocusManager.getInstance(project).requestFocusInProject(promptField, project)
  }
  val promptWindow = SwingUtilities.getWindowAncestor(promptField)

  // With no window, or when the application is already active, no activation wait is needed.
  if (promptWindow == null || ApplicationManager.getApplication().isActive) {
    requestPromptFocus()
  }
  else {
    requestFocusAfterActivation(
      awaitFocusGained = { awaitWindowFocusGained(promptWindow) },
      activate = { AppIcon.getInstance().requestFocus(promptWindow) },
      requestFocus = requestPromptFocus,
    )
  }
}

@VisibleForTesting
internal suspend fun requestFocusAfterActivation(
  awaitFocusGained: suspend () -> Unit,
  activate: () -> Unit,
  requestFocus: () -> Unit,
) {
  // coroutineScope makes requestFocus wait until the focus gain has been observed.
  coroutineScope {
    // UNDISPATCHED runs awaitFocusGained up to its first suspension before activate, so a listener
    // can register first and an immediate focus event is not missed.
    val focusGained = launch(start = CoroutineStart.UNDISPATCHED) {
      awaitFocusGained()
    }
    activate()
    focusGained.join()
  }

  requestFocus()
}

private suspend fun awaitWindowFocusGained(window: Window) {
  suspendCancellableCoroutine { continuation ->
    val listener = object : WindowAdapter() {
      override fun windowGainedFocus(e: WindowEvent) {
        // The listener removes itself on the first focus gain, so resume runs once.
        window.removeWindowFocusListener(this)
        continuation.resume(Unit)
      }
    }
    window.addWindowFocusListener(listener)
    // If the caller is cancelled before focus arrives, the listener is removed so it does not stay
    // attached to the window.
    continuation.invokeOnCancellation { window.removeWindowFocusListener(listener) }
  }
}
