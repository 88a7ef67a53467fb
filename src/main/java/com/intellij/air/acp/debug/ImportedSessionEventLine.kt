package com.intellij.air.acp.debug

/**
 * One event line: its sequence number and start and end offsets.
 */
private data class ImportedSessionEventLine(
  val sequence: Long,
  val startOffset: Int,
  val endOffset: Int,
)
