package com.intellij.air.acp

/**
 * Whether the session's input still admits new input.
 */
internal enum class AcpPromptInputGate {
  /** Input is accepted. */
  Accepting,

  /** A cancel was submitted: no more input is accepted. */
  Cancelling,
}
