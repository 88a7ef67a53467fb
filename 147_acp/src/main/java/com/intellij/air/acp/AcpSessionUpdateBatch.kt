/*
 * Merges runs of consecutive captured session updates into single updates. coalesce keeps one open
 * batch and offers each update to append. On rejection it closes the batch with finish and starts
 * another via create, passing through unchanged any update that cannot start one. A batch keeps
 * its first update, a text buffer and that buffer's UTF-8 byte count, and finish copies the first
 * update with the buffered text.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.ContentBlock
import com.agentclientprotocol.model.SessionUpdate
import com.intellij.air.acp.events.messages.WorkingGroupMapper
import com.intellij.air.acp.models.CoalescibleToolOutput
import com.intellij.air.acp.models.ToolOutputAppend
import com.intellij.air.acp.models.ToolOutputSnapshot

internal class AcpSessionUpdateBatch private constructor(
  private val first: CapturedSessionUpdate,
  private val content: ContentBlock.Text?,
  private val output: CoalescibleToolOutput?,
) {
  private val text = StringBuilder(content?.text ?: checkNotNull(output).text)
  private var byteCount = text.toString().toByteArray().size

  /** Appends [next] to this batch if it is compatible and the batch stays within its byte budget. */
  fun append(next: CapturedSessionUpdate): Boolean {
    // Updates from a different mode or with different carrier metadata always end the batch.
    if (first.mode != next.mode || first.carrierMeta != next.carrierMeta) return false
    val nextText =
      when (val left = first.update) {
        is SessionUpdate.AgentMessageChunk -> {
          val right = next.update as? SessionUpdate.AgentMessageChunk ?: return false
          // Putting the next chunk's content into the first chunk must reproduce the next chunk,
          // so every field except content must match.
          if (left.copy(content = right.content) != right) return false
          compatibleContent(right.content) ?: return false
        }

        is SessionUpdate.AgentThoughtChunk -> {
          val right = next.update as? SessionUpdate.AgentThoughtChunk ?: return false
          if (left.copy(content = right.content) != right) return false
          compatibleContent(right.content) ?: return false
        }

        is SessionUpdate.ToolCallUpdate -> {
          val right = next.update as? SessionUpdate.ToolCallUpdate ?: return false
          if (left.toolCallId != right.toolCallId) return false
          val nextOutput = CoalescibleToolOutput.read(right) ?: return false
          // A snapshot batch accepts only snapshots and an append batch only appends, so the two
          // kinds never mix.
          if (this.output?.javaClass != nextOutput.javaClass) return false
          nextOutput.text
        }

        else -> return false
      }
    val nextBytes = nextText.toByteArray().size
    // A later snapshot replaces the accumulated text, so only its own size is retained.
    val retainedBytes =
      if (output is ToolOutputSnapshot) nextBytes.toLong() else byteCount.toLong() + nextBytes
    // A batch whose first update alone exceeds the limit accepts nothing. With 10000 bytes held
    // and 7000 incoming, appends would total 17000 and are refused against the 16384 limit, while
    // a snapshot retains only 7000 and is accepted.
    if (byteCount > MAX_CHUNK_BYTES || retainedBytes > MAX_CHUNK_BYTES) return false
    if (output is ToolOutputSnapshot) text.setLength(0)
    text.append(nextText)
    byteCount = retainedBytes.toInt()
    return true
  }

  /** Returns the text of [next] if it can join this batch, otherwise null. */
  private fun compatibleContent(next: ContentBlock): String? {
    if (next !is ContentBlock.Text) return null
    // Only a text block whose other fields match the batch's first block can join.
    if (content?.copy(text = next.text) != next) return null
    return next.text
  }

  /**
   * Rebuilds the first update with the buffered text and keeps all its other fields; for tool
   * output, the batch's output kind decides whether the result is a snapshot or an append.
   */
  fun finish(): CapturedSessionUpdate {
    val value = text.toString()
    val update =
      when (val first = first.update) {
        is SessionUpdate.AgentMessageChunk -> first.copy(content = checkNotNull(content).copy(text = value))
        is SessionUpdate.AgentThoughtChunk -> first.copy(content = checkNotNull(content).copy(text = value))
        is SessionUpdate.ToolCallUpdate ->
          when (val output = checkNotNull(output) { "A tool batch must contain output" }) {
            is ToolOutputSnapshot -> ToolOutputSnapshot(value).applyTo(first)
            is ToolOutputAppend -> ToolOutputAppend(value).applyTo(first)
          }
        else -> error("A batch must contain message text or tool output")
      }
    return first.copy(update = update)
  }

  companion object {
    private const val MAX_CHUNK_BYTES = 16 * 1024

    fun coalesce(updates: List<CapturedSessionUpdate>): List<CapturedSessionUpdate> {
      val result = mutableListOf<CapturedSessionUpdate>()
      var batch: AcpSessionUpdateBatch? = null
      for (update in updates) {
        // A rejected update closes the open batch before it is tried as the start of a new one, so
        // output order matches input order.
        if (batch?.append(update) == true) continue
        batch?.finish()?.let(result::add)
        batch = create(update) ?: run {
          result.add(update)
          null
        }
      }
      batch?.finish()?.let(result::add)
      return result
    }

    /**
     * Returns null for updates that cannot start a batch: non-text message or thought content,
     * message chunks whose metadata requests collapse, tool updates without readable output, and
     * every other update kind.
     */
    fun create(first: CapturedSessionUpdate): AcpSessionUpdateBatch? = when (val update = first.update) {
      is SessionUpdate.AgentMessageChunk ->
        if (WorkingGroupMapper.requestsCollapse(update._meta)) null
        else AcpSessionUpdateBatch(first = first, content = update.content as? ContentBlock.Text ?: return null, output = null)
      is SessionUpdate.AgentThoughtChunk -> AcpSessionUpdateBatch(
        first = first,
        content = update.content as? ContentBlock.Text ?: return null,
        output = null,
      )
      is SessionUpdate.ToolCallUpdate ->
        AcpSessionUpdateBatch(first = first, content = null, output = CoalescibleToolOutput.read(update) ?: return null)
      else -> null
    }
  }
}
