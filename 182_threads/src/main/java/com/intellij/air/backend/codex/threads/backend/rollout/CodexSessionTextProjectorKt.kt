/*
 * Loads a searchable text projection of a Codex session file on the IO dispatcher and stamps it
 * with the file's fingerprint. The fingerprint is read before and after projecting, and the
 * snapshot is returned only when both readings match. The helpers lowercase text before matching,
 * so the type sets and prefixes below are all lowercase.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.session.search.api.AgentSessionTextProjectionSnapshot
import com.intellij.air.backend.session.search.api.AgentSessionTextSourceFingerprint
import com.intellij.air.backend.session.search.api.buildAgentSessionFileTextFingerprint
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Entries are lowercase with no separators, the form normalizeToken yields; for example
 * "input_text" normalizes to "inputtext".
 */
internal val TEXT_BLOCK_TYPES = setOf("text", "inputtext", "outputtext")

internal val REMOVAL_TYPES = setOf("itemremoved", "messageremoved", "removeitem", "removemessage")

internal val COMPACTION_TYPES = setOf("compaction", "contextcompacted", "contextcompaction")

fun codexTextSourceFingerprint(path: Path): AgentSessionTextSourceFingerprint? = buildAgentSessionFileTextFingerprint(path)

suspend fun loadCodexTextProjection(
  path: Path,
  threadId: String,
): AgentSessionTextProjectionSnapshot? = withContext(Dispatchers.IO) {
  // The file may change while it is being projected; retry once if the fingerprint moved.
  repeat(2) {
    // A null fingerprint or projection ends the load with null at once, with no retry. Only a
    // fingerprint that differs between the two readings leads to the second pass.
    val before = codexTextSourceFingerprint(path) ?: return@withContext null
    val projection = CodexSessionTextProjector().project(path, threadId) ?: return@withContext null
    val after = codexTextSourceFingerprint(path) ?: return@withContext null
    if (before == after) {
      return@withContext AgentSessionTextProjectionSnapshot(
        sourceFingerprint = after,
        projection = projection,
      )
    }
  }
  // Reached only when the fingerprint changed during both attempts.
  null
}

private fun isInjectedCodexUserRecord(text: String): Boolean {
  // Trimming leading whitespace and lowercasing makes the prefix checks case-insensitive, so "
  // <System>" matches "<system>".
  val value = text.trimStart().lowercase()
  return value.startsWith("<environment_context>") ||
    value.startsWith("<permissions instructions>") ||
    value.startsWith("<developer>") ||
    value.startsWith("<system>") ||
    value.startsWith("# agents.md instructions for")
}

/**
 * Null becomes empty, and every non letter-or-digit character is dropped, so "Output_Text" becomes
 * "outputtext".
 */
private fun normalizeToken(value: String?): String = value.orEmpty().lowercase().filter(Char::isLetterOrDigit)
