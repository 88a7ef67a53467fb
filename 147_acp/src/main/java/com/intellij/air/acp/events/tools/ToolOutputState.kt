/*
 * Collects one tool call's output from several inputs and turns it into incremental OutputDelta
 * values. The inputs are raw JSON output, streamed terminal deltas or replacements and MCP deltas
 * taken from metadata, and a content-updated flag. updateRaw, updateStreamingOutputFromMeta and
 * contentUpdated only store input. consumeCommandOutputDelta and consumeRawOutputDelta read that
 * input through two separate cursors and then clear what they used. snapshot returns a copy whose
 * buffer, MCP state and cursors are copied through their own snapshots, so later changes to the
 * copy do not reach the original buffer.
 */
package com.intellij.air.acp.events.tools

import com.intellij.air.acp.events.compatibility.LegacyToolOutput
import com.intellij.air.acp.models.OutputDelta
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal class ToolOutputState {
  // --- Raw output (fallback source at consumption time) ---
  var rawOutput: JsonElement? = null
    private set

  // --- Command terminal output ---
  private var terminalOutput = StringBuilder()
  private var terminalOutputOperation: String? = null
  private var commandContentOutputPending = false

  private var mcpOutput = McpToolOutputState()

  private var commandOutputCursor = ToolOutputCursor()
  private var rawOutputCursor = ToolOutputCursor()

  val snapshot: ToolOutputState
    get() = ToolOutputState().also {
      it.rawOutput = rawOutput
      it.terminalOutput = StringBuilder(terminalOutput)
      it.terminalOutputOperation = terminalOutputOperation
      it.mcpOutput = mcpOutput.snapshot
      it.commandContentOutputPending = commandContentOutputPending
      it.commandOutputCursor = commandOutputCursor.snapshot
      it.rawOutputCursor = rawOutputCursor.snapshot
    }

  fun contentUpdated() {
    commandContentOutputPending = true
  }

  fun updateRaw(output: JsonElement) {
    rawOutput = output
    mcpOutput.updateRaw(output)
  }

  fun consumeCommandOutputDelta(contentText: String?): OutputDelta? {
    // Sources are tried in order: a string formatted_output in the raw object, then the legacy
    // text, then the content text, which is used only if contentUpdated was called since the last
    // consume and the text is a sh or console fenced block.
    val text = (rawOutput as? JsonObject)?.get("formatted_output")?.let { it as? JsonPrimitive }?.contentOrNull
      ?: LegacyToolOutput(rawOutput).text
      ?: contentText.takeIf { commandContentOutputPending && isCommandOutput(it) }

    // Full text from a source or a "replace" stream is given to the cursor as a snapshot; only a
    // pure "append" stream is passed as appended text.
    val delta = when {
      text != null -> commandOutputCursor.consumeSnapshot(text)
      terminalOutputOperation == "replace" -> commandOutputCursor.consumeSnapshot(terminalOutput.toString())
      terminalOutputOperation == "append" -> commandOutputCursor.consumeAppend(terminalOutput.toString())
      else -> null
    }
    // Pending input is cleared even when no delta was produced, so the next call sees only input
    // that arrived after this one.
    terminalOutput.clear()
    terminalOutputOperation = null
    commandContentOutputPending = false
    rawOutput = null
    return delta
  }

  fun consumeRawOutputDelta(contentText: String?, suppress: Boolean): OutputDelta? {
    val raw = LegacyToolOutput(rawOutput).text ?: return null
    // The cursor still advances when output is suppressed or duplicated, so a later call reports
    // only newer text. For example, raw "```\nls\n```" and content "ls" both normalize to "ls" and
    // count as equal.
    if (suppress || raw.normalizedOutputText() == contentText?.normalizedOutputText()) {
      rawOutputCursor.consumeSnapshot(raw)
      rawOutput = null
      return null
    }

    return rawOutputCursor.consumeSnapshot(raw).also { rawOutput = null }
  }

  /**
   * Trims the text and, when it is fenced, drops the opening fence line with any language tag and
   * the closing fence. Fenced text with no newline is returned trimmed but with its fences kept.
   */
  private fun String.normalizedOutputText(): String {
    val text = trim()
    if (!text.startsWith("```") || !text.endsWith("```")) {
      return text
    }

    return text.substring(
      startIndex = (text.indexOf('\n').takeIf { it >= 0 } ?: return text) + 1,
      endIndex = text.length - 3,
    ).trim()
  }

  fun getPendingText(): String? {
    val rawOutputObject = rawOutput as? JsonObject
    // Reads pending output without consuming it; terminal text takes precedence over legacy text
    // once any streaming operation has been seen.
    val text = rawOutputObject?.get("formatted_output")?.let { it as? JsonPrimitive }?.contentOrNull
               ?: (if (terminalOutputOperation != null) terminalOutput.toString() else null)
               ?: LegacyToolOutput(rawOutput).text
    return text
  }

  fun getMcpBlockDetails(): String? = mcpOutput.text

  fun updateStreamingOutputFromMeta(newMeta: JsonElement) {
    // A delta wins over a full terminal_output in the same meta. A delta after a "replace" keeps
    // the operation as "replace", so the buffer, which holds the replacement plus the deltas, is
    // later consumed as a snapshot.
    val delta = extractStreamingData(newMeta, "terminal_output_delta")
    if (delta != null) {
      terminalOutput.append(delta)
      if (terminalOutputOperation == null) {
        terminalOutputOperation = "append"
      }
    }
    else {
      extractStreamingData(newMeta, "terminal_output")?.let { data ->
        terminalOutput.clear()
        terminalOutput.append(data)
        terminalOutputOperation = "replace"
      }
    }

    extractStreamingData(newMeta, "mcp_output_delta")?.let { mcpDelta ->
      mcpOutput.append(mcpDelta)
    }
  }

  /**
   * Yields meta[key].data as a string; a missing level or a value of the wrong JSON kind gives
   * null.
   */
  private fun extractStreamingData(meta: JsonElement, key: String): String? {
    return (meta as? JsonObject)
      ?.get(key)
      ?.let { it as? JsonObject }
      ?.get("data")
      ?.let { it as? JsonPrimitive }
      ?.contentOrNull
  }

  private fun isCommandOutput(value: String?) =
    value?.startsWith("```sh\n") == true || value?.startsWith("```console\n") == true

  fun getText(): String? = LegacyToolOutput(rawOutput).text

  /**
   * Command-style content is left out here because consumeCommandOutputDelta can report it as
   * command output.
   */
  fun commandDetails(contentText: String?): String? {
    if (isCommandOutput(contentText)) return null

    return contentText
  }
}
