/*
 * Holds the streamed text of a markdown message block, plus its goal completion and last update
 * time, as state flows. Each incoming chunk passes through the line ending folder and then the
 * incremental indent trimmer, and the string the trimmer returns becomes the published text.
 * Append feeds the chunk to the same folder and trimmer pair, Replace resets both before feeding,
 * and Keep leaves the text untouched. Goal completion and the timestamp change only when an update
 * carries a non-null or positive value.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.utils.IncrementalSnippetsIndentTrimmer
import com.intellij.air.frontend.session.view.gui.utils.LineEndingFolder
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalCompletion
import com.intellij.air.shared.session.view.gui.ThreadGuiMarkdownBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiTextUpdateKind

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import kotlin.reflect.KClass

class MarkdownViewModel private constructor(
  eventId: String,
  event: ThreadGuiMarkdownBlock,
  chatSessionContext: ChatSessionContext,
) : AgentMessageBlockViewModel<ThreadGuiMarkdownBlock>(chatSessionContext, eventId) {
  /**
   * A var because Replace swaps in a fresh trimmer, while the line ending folder is reset in
   * place.
   */
  private var snippetsIndentTrimmer = IncrementalSnippetsIndentTrimmer()
  private val lineEndings = LineEndingFolder()

  /**
   * The first chunk goes through the same folder and trimmer, so later Append chunks continue from
   * its state.
   */
  private val mutableText = MutableStateFlow(snippetsIndentTrimmer.append(lineEndings.fold(event.textChunk)))
  val text: StateFlow<String> = mutableText
  private val mutableGoalCompletion = MutableStateFlow(event.goalCompletion)
  val goalCompletion: StateFlow<ThreadGuiGoalCompletion?> = mutableGoalCompletion
  private val mutableUpdatedAt = MutableStateFlow(event.updatedAt)
  val updatedAt: StateFlow<Long> = mutableUpdatedAt

  override val updateEventClass: KClass<ThreadGuiMarkdownBlock>
    get() = ThreadGuiMarkdownBlock::class

  override fun update(updateEvent: ThreadGuiMarkdownBlock) {
    super.update(updateEvent)
    when (updateEvent.textUpdateKind) {
      ThreadGuiTextUpdateKind.Append -> {
        mutableText.value = snippetsIndentTrimmer.append(lineEndings.fold(updateEvent.textChunk))
      }
      ThreadGuiTextUpdateKind.Replace -> {
        // Both helpers start fresh here; otherwise state built from the discarded text would leak
        // into the replacement.
        snippetsIndentTrimmer = IncrementalSnippetsIndentTrimmer()
        lineEndings.reset()
        mutableText.value = snippetsIndentTrimmer.append(lineEndings.fold(updateEvent.textChunk))
      }
      ThreadGuiTextUpdateKind.Keep -> Unit
    }
    // A null goal completion keeps the previous value rather than clearing it.
    updateEvent.goalCompletion?.let { goalCompletion ->
      mutableGoalCompletion.value = goalCompletion
    }
    // A timestamp of zero or less counts as absent, and the previous value is kept.
    if (updateEvent.updatedAt > 0) {
      mutableUpdatedAt.value = updateEvent.updatedAt
    }
  }
}
