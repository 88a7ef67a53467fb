/*
 * Keeps a code-snippet chip in the prompt document and an editor opened on that snippet in step,
 * until the two diverge. A range marker tracks the chip's text. Snippet edits are written back
 * into that range as fenced code inside a command, and the new text is remembered as attachment
 * text for a copy of the item carrying the new body. Prompt edits that touch the chip, and snippet
 * edits that cannot be written back, schedule one deferred check. That check disposes the manager
 * once the chip no longer carries the snippet's code. Disposal removes the manager from the shared
 * list, releases the marker and closes the editor later.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.prompt.AgentPromptAttachmentText
import com.intellij.air.frontend.prompt.agentPromptAttachmentText
import com.intellij.air.frontend.prompt.agentPromptAttachmentTextRanges
import com.intellij.air.frontend.prompt.forgetAgentPromptAttachmentText
import com.intellij.air.frontend.prompt.rememberAgentPromptAttachmentText
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.isCodeSnippetAttachment
import com.intellij.air.frontend.prompt.context.AgentPromptContextChipNavigation
import com.intellij.air.shared.prompt.AgentPromptContextTruncation
import com.intellij.air.shared.prompt.objOrNull
import com.intellij.air.shared.prompt.string
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.testFramework.LightVirtualFile

/** Owns one opened snippet editor and keeps its content in step with the prompt chip. */
private class SnippetEditorManager(
  private val project: Project,
  private val prompt: Document,
  range: IntRange,
  private val item: AgentPromptContextItem,
  /** Shared live-editor registry; the manager removes itself when disposed. */
  private val editors: MutableList<SnippetEditorManager>,
) : Disposable {
  /**
   * The range's last value serves as the marker's end offset, and standsFor compares against the
   * same convention.
   */
  private val marker = prompt.createRangeMarker(range.first, range.last)
  /**
   * Text of the chip when the snippet was opened; forgetUnused never forgets this text.
   */
  private val openedText = prompt.getText(marker.textRange)
  private var recordedText: String? = null
  val file = AgentPromptContextChipNavigation.snippetFile(item.title, item.body.snippetCode())
  private val snippet = FileDocumentManager.getInstance().getDocument(file)
                        ?: error("No document for ${file.name}")
  private var committing = false
  private var checkScheduled = false
  private var disposed = false

  init {
    snippet.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) = commitToPrompt()
    }, this)
    prompt.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        // Edits written by commitToPrompt are skipped through the committing flag, so they never
        // trigger a check.
        if (committing || !event.touchesChip()) return
        // During undo or redo, commitToPrompt refuses to write, so the restored chip text is
        // recorded here instead.
        if (isUndoOrRedoInProgress()) recordRestoredText()
        scheduleCheck()
      }
    }, this)
  }

  fun standsFor(range: IntRange): Boolean =
    marker.isValid && marker.startOffset == range.first && marker.endOffset == range.last

  fun open(gesture: AirOpenGesture?): Boolean =
    AgentPromptContextChipNavigation.openSnippetFile(project, file, gesture)

  private fun commitToPrompt() {
    if (disposed || committing) return
    if (isUndoOrRedoInProgress()) {
      scheduleCheck()
      return
    }
    if (chipAttachment() == null || !prompt.isWritable) {
      scheduleCheck()
      return
    }
    val code = snippet.text.snippetCode()
    val text = code.agentPromptFencedCode(item.payload.objOrNull()?.string("language") ?: "")
    record(text, code)
    val write = Runnable {
      committing = true
      try {
        prompt.replaceString(marker.startOffset, marker.endOffset, text)
      }
      finally {
        committing = false
      }
    }
    val commands = CommandProcessor.getInstance()
    // Inside a running command the write joins it; otherwise a new command is started around it.
    if (commands.currentCommand != null) write.run()
    else commands.executeCommand(project, write, null, null)
  }

  /** Mirrors text restored by undo/redo without routing it through [commitToPrompt]. */
  private fun recordRestoredText() {
    if (!marker.isValid || marker.startOffset == marker.endOffset) return
    val text = prompt.getText(marker.textRange)
    // Text that is already known as attachment text needs no recording.
    if (prompt.agentPromptAttachmentText(text) != null) return
    // Only a multi-line fenced block is recorded. For "```kt\nfoo\n```" the code is "foo", the
    // text between the first and the last newline.
    if (text.startsWith("```") && text.endsWith("```") && '\n' in text) {
      record(text, text.substringAfter('\n').substringBeforeLast('\n', ""))
    }
  }

  private fun record(text: String, code: String) {
    val recordedItem = item.copy(
      body = code,
      truncation = AgentPromptContextTruncation.none(code.length),
    )
    rememberAgentPromptAttachmentText(
      prompt,
      text,
      AgentPromptAttachmentText(recordedItem, false, false),
    )
    val previous = recordedText
    recordedText = text
    // Forget the superseded text later, once it no longer appears in the prompt.
    if (previous != null && previous != text && previous != openedText) {
      ApplicationManager.getApplication().invokeLater({ forgetUnused(previous) }, ModalityState.any())
    }
  }

  private fun forgetUnused(text: String) {
    if (text == recordedText || text == openedText) return
    // The text is kept while any range of the prompt still holds it.
    if (prompt.agentPromptAttachmentTextRanges(text).isEmpty()) prompt.forgetAgentPromptAttachmentText(text)
  }

  private fun chipAttachment(): AgentPromptAttachmentText? {
    if (!marker.isValid || marker.startOffset == marker.endOffset) return null
    val attachment = prompt.agentPromptAttachmentText(prompt.getText(marker.textRange)) ?: return null
    // Null when the chip is empty, when its text is not known attachment text, or when it is a
    // mention or not a code-snippet attachment.
    return attachment.takeIf { !it.mention && it.item.isCodeSnippetAttachment() }
  }

  /**
   * An invalid marker counts as touched, so losing the chip always schedules a check; otherwise
   * the edited span must overlap or abut the chip's range.
   */
  private fun DocumentEvent.touchesChip(): Boolean =
    !marker.isValid || offset <= marker.endOffset && offset + newLength >= marker.startOffset

  /** Reconciles the chip once, after the current event has been handled. */
  private fun scheduleCheck() {
    if (checkScheduled || disposed) return
    // The flag collapses repeated requests into one pending check until that check runs.
    checkScheduled = true
    ApplicationManager.getApplication().invokeLater({
      checkScheduled = false
      checkChip()
    }, ModalityState.any())
  }

  private fun checkChip() {
    if (disposed) return
    // The manager survives only while the chip's body yields the same snippet code as the editor;
    // a lost chip or any divergence disposes it.
    if (chipAttachment()?.item?.body?.snippetCode() == snippet.text.snippetCode()) return
    Disposer.dispose(this)
  }

  override fun dispose() {
    disposed = true
    editors.remove(this)
    marker.dispose()
    ApplicationManager.getApplication().invokeLater({
      // Closing is deferred and skipped once the project is disposed.
      if (!project.isDisposed) FileEditorManager.getInstance(project).closeFile(file)
    }, ModalityState.any())
  }

  private fun isUndoOrRedoInProgress(): Boolean =
    UndoManager.getInstance(project).isUndoOrRedoInProgress ||
      UndoManager.getGlobalInstance().isUndoOrRedoInProgress
}
