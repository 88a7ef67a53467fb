/*
 * Holds one streamed markdown block's text and side fields as StateFlows for the UI. Each chunk
 * goes through the line-ending folder and then the indent trimmer, and both keep state across
 * appends, so a Replace recreates or resets them before handling the new text. update lets the
 * base class handle the event first, then applies the text by update kind and copies the other
 * fields. endWithTurn can force the block complete, and a later non-Keep update with incomplete
 * text undoes that.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.text.IncrementalSnippetsIndentTrimmer
import com.intellij.air.frontend.session.view.gui.text.LineEndingFolder
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalCompletion
import com.intellij.air.shared.session.view.gui.ThreadGuiMarkdownBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiTextUpdateKind
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class MarkdownViewModel private constructor(
  eventId: String,
  event: ThreadGuiMarkdownBlock,
  chatSessionContext: ChatSessionContext,
) : AgentMessageBlockViewModel<ThreadGuiMarkdownBlock>(
  chatSessionContext = chatSessionContext,
  eventId = eventId,
) {
  /**
   * A var because a Replace swaps in a fresh trimmer; the result of its append becomes the whole
   * text value, not just the new chunk.
   */
  private var snippetsIndentTrimmer = IncrementalSnippetsIndentTrimmer()
  private val lineEndings = LineEndingFolder()
  private val mutableText = MutableStateFlow(snippetsIndentTrimmer.append(lineEndings.fold(event.textChunk)))
  val text: StateFlow<String> = mutableText
  private val mutableGoalCompletion = MutableStateFlow(event.goalCompletion)
  val goalCompletion: StateFlow<ThreadGuiGoalCompletion?> = mutableGoalCompletion

  private val mutableCloudRunOnboardingMessageType = MutableStateFlow(event.cloudRunOnboardingMessageType)
  val cloudRunOnboardingMessageType: StateFlow<String?> = mutableCloudRunOnboardingMessageType

  private val mutableUpdatedAt = MutableStateFlow(event.updatedAt)
  val updatedAt: StateFlow<Long> = mutableUpdatedAt

  private val mutableComplete = MutableStateFlow(event.complete)
  val complete: StateFlow<Boolean> = mutableComplete
  // Keeps the block complete after its turn ended, until new incomplete text arrives.
  private var endedWithTurn = false

  fun endWithTurn() {
    endedWithTurn = true
    mutableComplete.value = true
  }

  override val updateEventClass = ThreadGuiMarkdownBlock::class

  override fun update(updateEvent: ThreadGuiMarkdownBlock) {
    super.update(updateEvent)

    // Keep leaves the text and both text helpers untouched.
    when (updateEvent.textUpdateKind) {
      ThreadGuiTextUpdateKind.Replace -> {
        snippetsIndentTrimmer = IncrementalSnippetsIndentTrimmer()
        lineEndings.reset()
        mutableText.value = snippetsIndentTrimmer.append(lineEndings.fold(updateEvent.textChunk))
      }

      ThreadGuiTextUpdateKind.Append -> {
        mutableText.value = snippetsIndentTrimmer.append(lineEndings.fold(updateEvent.textChunk))
      }

      ThreadGuiTextUpdateKind.Keep -> {}
    }

    // A null goal completion or message type in an update keeps the previous value instead of
    // clearing it.
    updateEvent.goalCompletion?.let { mutableGoalCompletion.value = it }
    updateEvent.cloudRunOnboardingMessageType?.let { mutableCloudRunOnboardingMessageType.value = it }
    // An updatedAt of zero or below is ignored, so the last positive timestamp stays.
    if (updateEvent.updatedAt > 0L) {
      mutableUpdatedAt.value = updateEvent.updatedAt
    }
    // Example: after endWithTurn, an Append with complete=false clears the flag and the block
    // shows incomplete, while a Keep with complete=false still shows complete.
    if (updateEvent.textUpdateKind != ThreadGuiTextUpdateKind.Keep && !updateEvent.complete) {
      endedWithTurn = false
    }
    mutableComplete.value = updateEvent.complete || endedWithTurn
  }
}
