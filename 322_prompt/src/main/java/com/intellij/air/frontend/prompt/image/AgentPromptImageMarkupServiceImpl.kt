/*
 * Lets the user mark up an image that is attached to a prompt, then puts the marked image back
 * into the prompt. markUp first checks that the document is writable. If a context owner claims
 * the item, the marked image goes to that owner with an undo step. Otherwise the marked image is
 * saved in the document's image store and the mention text is rewritten to point at it. Each
 * markup runs as a coroutine on the EDT through launchMarkup and is cancelled when the chip's
 * lifetime ends.
 */
package com.intellij.air.frontend.prompt.image

import com.intellij.air.frontend.prompt.AgentPromptAttachmentText
import com.intellij.air.frontend.prompt.rememberAgentPromptAttachmentText
import com.intellij.air.frontend.prompt.withPromptText
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextOwners
import com.intellij.air.frontend.prompt.api.AgentPromptImageMarkupService
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipOpenInput
import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.air.frontend.prompt.image.markup.ImageMarkupEditorService
import com.intellij.air.frontend.prompt.image.markup.ImageMarkupFeature
import com.intellij.air.shared.prompt.agentPromptMentionText
import com.intellij.air.shared.prompt.agentPromptMentionValue
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.io.FileUtil
import java.awt.image.BufferedImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AgentPromptImageMarkupServiceImpl(
  private val scope: CoroutineScope,
  private val editorService: ImageMarkupEditorService,
  private val owners: AgentPromptContextOwners,
) : AgentPromptImageMarkupService {
  /**
   * Takes the editor service and the context owners from application services, so callers only
   * pass the coroutine scope.
   */
  constructor(cs: CoroutineScope) : this(
    cs,
    service<ImageMarkupEditorService>(),
    service<AgentPromptContextOwners>(),
  )

  override fun isEnabled(): Boolean = ImageMarkupFeature.isEnabled

  override fun markUp(input: AgentPromptTokenChipOpenInput, item: AgentPromptContextItem, title: String) {
    val document = input.document
    if (!document.isWritable) {
      LOG.warn("An image of a read-only prompt cannot be marked up")
      return
    }
    // Items an owner claims skip the image store and the mention rewrite; the result is reported
    // to the owner instead.
    if (owners.takesMarkedImage(item)) {
      launchMarkup(input) { markUpOwnedImage(input.project, document, item, title) }
      return
    }
    val store = document.getUserData(AGENT_PROMPT_IMAGE_STORE_KEY)
    if (store == null) {
      LOG.warn("A prompt with no image store cannot keep a marked image")
      return
    }
    // The marker is created before the coroutine starts, so edits made while the editor is open
    // move it or invalidate it; mentionText is kept so the text can be compared once the markup
    // ends.
    val mention = TextRange(input.range.first, input.range.last)
    val mentionText = document.getText(mention)
    val marker = document.createRangeMarker(mention)
    launchMarkup(input) {
      try {
        markUp(input.project, document, store, marker, mentionText, item, title)
      }
      finally {
        // Disposed in finally, so the marker is released on every outcome, including early
        // returns, failures and cancellation.
        marker.dispose()
      }
    }
  }

  /** Runs [work] on the EDT and cancels it once the lifetime of [input] ends. */
  private fun launchMarkup(input: AgentPromptTokenChipOpenInput, work: suspend () -> Unit) {
    // The modality is captured at the caller, so the EDT work can still be dispatched while a
    // modal dialog that was open at launch is showing.
    val job = scope.launch(Dispatchers.EDT + ModalityState.current().asContextElement()) { work() }
    val cancelOnDispose = Disposable { job.cancel() }
    // tryRegister returns false when the lifetime is already disposed, and the job is then
    // cancelled at once. Otherwise, disposing the disposable when the job completes removes it
    // from the lifetime, so finished markups leave nothing registered.
    if (Disposer.tryRegister(input.lifetime, cancelOnDispose)) {
      job.invokeOnCompletion { Disposer.dispose(cancelOnDispose) }
    }
    else {
      job.cancel()
    }
  }

  private suspend fun markUp(
    project: Project,
    document: Document,
    store: AgentPromptImageStore,
    marker: RangeMarker,
    mentionText: String,
    item: AgentPromptContextItem,
    title: String,
  ) {
    val image = readImage(project, item, "the mention $mentionText") ?: return
    val marked = editorService.markUp(project, image, title) ?: return
    val attachment = try {
      store.store(marked)
    }
    catch (error: Throwable) {
      // Cancellation and other control-flow exceptions propagate; only real storage failures are
      // logged and shown to the user.
      rethrowControlFlowException(error)
      LOG.warn("Failed to store the marked image of the mention $mentionText", error)
      showImageAttachmentError(project, error)
      return
    }
    val markedItem = AgentPromptImageContextItems.buildMarkedUpImageContextItem(item, marked, attachment)
    // The marker is invalid if the mention was deleted, and its text differs if it was edited; in
    // both cases the freshly stored image is released so the store does not keep an orphan.
    if (!marker.isValid || document.getText(marker.textRange) != mentionText) {
      LOG.info("The mention $mentionText changed during its markup, so the marked image is dropped")
      store.release(markedItem)
      return
    }
    writeMention(project, document, marker, markedItem)
  }

  /** Replaces the mention with the one of [item] and remembers its attachment text, in one write command. */
  private fun writeMention(project: Project, document: Document, marker: RangeMarker, item: AgentPromptContextItem) {
    // The mention path uses '/' separators whatever the platform.
    val path = FileUtil.toSystemIndependentName(item.body)
    val text = agentPromptMentionText(agentPromptMentionValue(path, false))
    WriteCommandAction.runWriteCommandAction(project, AirPromptComposerBundle.message("image.markup.command"), null,
      Runnable {
        // The attachment text is remembered and the mention replaced inside the same write
        // command, so both changes belong to one named command.
        rememberAgentPromptAttachmentText(document, text, AgentPromptAttachmentText(
          item.withPromptText(text), true, true))
        document.replaceString(marker.startOffset, marker.endOffset, text)
      })
  }

  private suspend fun markUpOwnedImage(
    project: Project,
    document: Document,
    item: AgentPromptContextItem,
    title: String,
  ) {
    val image = readImage(project, item, "the item ${item.itemId} of the source ${item.source}") ?: return
    val marked = editorService.markUp(project, image, title) ?: return
    // The undo step, which receives both the original and the marked image, and the owner report
    // run in one command named like the mention rewrite.
    CommandProcessor.getInstance().executeCommand(project, {
      UndoManager.getInstance(project).undoableActionPerformed(OwnedImageMarkupUndoStep(project, document, owners, item, image, marked))
      owners.reportImageMarkedUp(project, item, marked)
    }, AirPromptComposerBundle.message("image.markup.command"), null)
  }

  private suspend fun readImage(project: Project, item: AgentPromptContextItem, place: String): BufferedImage? {
    // A captured image is preferred, and the stored image is read only when none is captured. A
    // null result logs a warning, shows an error, and makes the caller stop.
    val image = AgentPromptImageContextItems.findCapturedImage(item) ?: AgentPromptImageContextItems.readStoredImage(project, item)
    if (image == null) {
      LOG.warn("The image of $place has no pixels to mark up")
      showImageMarkupError(project, AirPromptComposerBundle.message("image.markup.error.unreadable"))
    }
    return image
  }
}
