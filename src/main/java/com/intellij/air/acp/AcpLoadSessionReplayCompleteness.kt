/*
 * Replay outcome: no markers, reached end of history, or stopped short.
 */
package com.intellij.air.acp

enum class AcpLoadSessionReplayCompleteness {
  UNMARKED,
  COMPLETE,
  TRUNCATED,
}
