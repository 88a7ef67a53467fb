/*
 * Names the two reasons a runtime restart can be requested: AI source change or terminal
 * authentication.
 */
package com.intellij.air.acp

enum class AcpRuntimeRestartReason {
  AI_SOURCE_CHANGE,
  TERMINAL_AUTHENTICATION,
}
