/*
 * Builds the blocks shown for a subagent message: the child blocks, followed by one markdown block
 * holding the subagent's output text. When new output extends the previous text, only the new
 * suffix is appended to the existing markdown block. Any other change replaces that block with a
 * new one. Every output or child change republishes the list. The output block is dropped when a
 * child markdown block already shows the same text once trailing agentId and usage sections are
 * stripped.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.messages

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.MarkdownViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiMarkdownBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiTextUpdateKind
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Keeps subagent output markdown last, after the child blocks.
 */
internal class SubagentMessageViewModel private constructor(
  parentEventId: String,
  initialOutput: String?,
  private val chatSessionContext: ChatSessionContext,
) {
  private val _blocks = MutableStateFlow<List<AgentMessageBlockViewModel<*>>>(emptyList())
  val blocks: StateFlow<List<AgentMessageBlockViewModel<*>>> = _blocks

  /**
   * Derived from the parent id, so parent "e1" gives "e1:message". Every replacement output block
   * reuses this id.
   */
  private val outputEventId: ThreadGuiChatEventId = ThreadGuiChatEventId("$parentEventId:message")
  private var childBlocks: List<AgentMessageBlockViewModel<*>> = emptyList()
  private var outputText: String? = null
  private var outputBlock: MarkdownViewModel? = null

  init {
    updateOutput(initialOutput)
  }

  fun updateOutput(output: String?) {
    // Null and blank output both mean no output, so "  " clears an existing output block.
    val nextText = output?.takeIf { it.isNotBlank() }
    // Unchanged text returns early, without touching the block or republishing.
    if (nextText == outputText) return

    outputBlock = when {
      nextText == null -> null
      // Append path: with previous "Hello" and next "Hello world", only " world" is appended to
      // the existing block.
      outputText != null && outputBlock != null && nextText.startsWith(outputText!!) -> {
        val currentBlock = outputBlock!!
        currentBlock.update(
          ThreadGuiMarkdownBlock(
            markdown = nextText.removePrefix(outputText!!),
            updateKind = ThreadGuiTextUpdateKind.Append,
          )
        )
        currentBlock
      }
      else -> MarkdownViewModel(
        eventId = outputEventId,
        event = ThreadGuiMarkdownBlock(markdown = nextText),
        chatSessionContext = chatSessionContext,
      )
    }
    // Assigned only after the when, because the append branch reads the previous text.
    outputText = nextText
    publishBlocks()
  }

  fun updateChildBlocks(blocks: List<AgentMessageBlockViewModel<*>>) {
    childBlocks = blocks
    publishBlocks()
  }

  private fun publishBlocks() {
    val output = outputBlock
    // False when there is no output text. True when any child markdown text matches after
    // normalization, e.g. "Done\nagentId: x" matches "Done".
    val duplicatesNestedMessage = outputText?.normalizedSubagentText()?.let { normalizedText ->
      childBlocks.any { block ->
        block is MarkdownViewModel && block.text.value.normalizedSubagentText() == normalizedText
      }
    } == true
    // The output block always goes after the children, or is omitted when it duplicates one of
    // them.
    _blocks.value = if (output != null && !duplicatesNestedMessage) childBlocks + output else childBlocks
  }

  // Strips the trailing agentId and usage sections before comparing texts.
  private fun String.normalizedSubagentText(): String {
    return trim()
      .substringBefore("\nagentId:")
      .substringBefore("\n<usage>")
      .trim()
  }
}
