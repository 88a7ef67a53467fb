/*
 * Turns a Throwable into one-line diagnostics text, using the class name when the message is null
 * or blank.
 */
package com.intellij.ml.llm.nextEdits.agent.delegation.backend.utils

private const val MAX_DIAGNOSTICS_ERROR_LENGTH = 600

fun Throwable.toDelegationDiagnosticsText(): String {
  val rawMessage =
    message?.takeIf { it.isNotBlank() }?.let { "${javaClass.simpleName}: $it" }
    ?: javaClass.name
  // Each line is trimmed and joined with spaces.
  val normalized = rawMessage.lineSequence()
    .joinToString(" ") { it.trim() }
  return if (normalized.length <= MAX_DIAGNOSTICS_ERROR_LENGTH) {
    normalized
  }
  else {
    // The ellipsis is added after 600 characters, so the result can be 601 long.
    normalized.take(MAX_DIAGNOSTICS_ERROR_LENGTH) + "…"
  }
}
