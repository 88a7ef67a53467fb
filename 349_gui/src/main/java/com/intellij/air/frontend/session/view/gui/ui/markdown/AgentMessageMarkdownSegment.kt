/*
 * Splits one growing markdown message into chunk panels so that finished text is not rendered
 * again. setText stores the full text and passes the part after sealedText to the live chunk.
 * After each render, a live chunk showing at least 2,000 completed characters is sealed, and its
 * pending block moves to a fresh live chunk. If new text no longer extends the sealed prefix,
 * startAgain reverts to the first chunk. Sealing a chunk calls chunksChanged.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.model.TranscriptReadiness
import com.intellij.air.frontend.session.view.gui.viewmodels.registerOrDispose
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.util.concurrency.ThreadingAssertions
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope

private const val LIVE_CHUNK_LENGTH = 2_000

class AgentMessageMarkdownSegment(
  owner: Disposable,
  private val parentScope: CoroutineScope,
  private val readiness: TranscriptReadiness,
  private val issueLinkProject: () -> Project?,
  private val chunksChanged: () -> Unit,
) : Disposable {
  /**
   * Panels whose text is final. sealedText joins their shown text and must be a prefix of text.
   */
  private val sealedChunks = ArrayList<MarkdownPanel>()
  private var sealedText = ""
  private var live = MarkdownChunkPanel()
  /**
   * The latest full markdown, kept so the remainder can be passed on again after sealing.
   */
  private var text = ""

  init {
    owner.registerOrDispose(this)
  }

  /**
   * Sealed chunks come first and the live chunk last, in display order.
   */
  fun getChunks(): List<JComponent> = sealedChunks + live

  fun isMaterialized(): Boolean = live.isMaterialized()

  fun materialize() {
    live.materialize()
  }

  fun setText(markdown: String) {
    text = markdown
    // E.g. sealedText "abc" with new markdown "abX…" is not an extension, so the sealed chunks are
    // dropped before the live update.
    if (!markdown.startsWith(sealedText)) {
      startAgain()
    }
    live.setText(markdown.substring(sealedText.length))
  }

  override fun dispose() {
    // Must run on the EDT; it only clears the list and disposes no chunk itself.
    ThreadingAssertions.assertEventDispatchThread()
    sealedChunks.clear()
  }

  // Drops all sealed text: the first sealed chunk becomes live again, the other chunks are disposed.
  private fun startAgain() {
    val reusedLive = sealedChunks.firstOrNull() as? MarkdownChunkPanel
    // With no sealed chunks, nothing is disposed and the current live chunk stays.
    val obsolete = (if (reusedLive != null) sealedChunks.drop(1) + live else emptyList())
    sealedChunks.clear()
    sealedText = ""
    if (reusedLive != null) {
      live = reusedLive
    }
    // Disposal happens only after the fields point at the reused chunk.
    obsolete.forEach(Disposer::dispose)
  }

  // Once the live chunk shows enough completed text, it is sealed and the rest continues in a new live chunk.
  private fun liveChunkApplied(chunk: MarkdownChunkPanel) {
    // Ignores renders from chunks that are no longer live and from a live chunk with fewer than
    // 2,000 completed characters.
    if (chunk !== live || chunk.shownCompletedLength < LIVE_CHUNK_LENGTH) return

    val nextLive = MarkdownChunkPanel()
    // If no pending block can be moved, the spare panel is disposed and the chunk stays live.
    if (!chunk.movePendingBlockTo(nextLive)) {
      Disposer.dispose(nextLive)
      return
    }
    sealedChunks += chunk
    sealedText += chunk.shownText
    live = nextLive
    // The text may have changed since the render. If the new sealed prefix no longer matches, the
    // segment starts again and re-applies the full text.
    if (text.startsWith(sealedText)) {
      nextLive.setText(text.substring(sealedText.length))
    }
    else {
      startAgain()
      live.setText(text)
    }
    chunksChanged()
  }

  private inner class MarkdownChunkPanel : MarkdownPanel(
    parent = this@AgentMessageMarkdownSegment,
    parentScope = parentScope,
    readiness = readiness,
    deferAttachedMarkdown = true,
    deferInitialCompletedBlock = true,
    issueLinkProject = issueLinkProject,
  ) {
    val shownText: String
      get() = currentText

    /**
     * The base render finishes first, and then the segment decides whether to seal this chunk.
     */
    override fun renderApplied() {
      super.renderApplied()
      liveChunkApplied(this)
    }
  }
}
