/*
 * Tracks the content blocks of the most recently sent prompt so that user-message chunks the agent
 * sends back can be recognised as echoes of it. begin loads the sent blocks, isEcho consumes one
 * match per chunk and latches the message id of the first matched chunk that carries one, and
 * clear resets both.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.ContentBlock
import com.agentclientprotocol.model.SessionUpdate

private const val TEXT_BLOCK_SEPARATOR = "\n\n"

internal class AcpV1PromptEchoState {
  private val unmatchedBlocks = mutableListOf<ContentBlock>()
  private var echoMessageId: String? = null

  fun begin(blocks: List<ContentBlock>) {
    clear()
    unmatchedBlocks += blocks
  }

  fun clear() {
    unmatchedBlocks.clear()
    echoMessageId = null
  }

  fun isEcho(chunk: SessionUpdate.UserMessageChunk): Boolean {
    val messageId = chunk.messageId
    if (messageId != null && messageId == echoMessageId) return true
    // Once an echo id is latched, a chunk with a different id counts as a real user message, even
    // if its content matches.
    if (messageId != null && echoMessageId != null) return false
    if (!takeMatch(chunk.content)) return false
    // Keeps the first non-null id, so a match without an id leaves later chunks still matched by
    // content.
    echoMessageId = echoMessageId ?: messageId
    return true
  }

  private fun takeMatch(echoed: ContentBlock): Boolean {
    val index = unmatchedBlocks.indexOfFirst { sent -> sameContent(sent, echoed) }
    if (index >= 0) {
      unmatchedBlocks.removeAt(index)
      return true
    }
    // An agent may echo all sent text blocks merged into a single one
    val texts = unmatchedBlocks.filterIsInstance<ContentBlock.Text>()
    // For example, sent texts "a" and "b" match an echoed "a\n\nb", after which every remaining
    // text block is dropped.
    if (echoed !is ContentBlock.Text || texts.isEmpty() || echoed.text != texts.joinToString(TEXT_BLOCK_SEPARATOR) { it.text }) return false
    unmatchedBlocks.removeAll { it is ContentBlock.Text }
    return true
  }

  private fun sameContent(sent: ContentBlock, echoed: ContentBlock): Boolean =
    if (sent is ContentBlock.Text && echoed is ContentBlock.Text) sent.text == echoed.text else sent == echoed
}
