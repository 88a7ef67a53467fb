/*
 * Declares three chip hover values: NONE, PLATE and ACTION.
 */
package com.intellij.air.frontend.prompt.ui

internal enum class AgentPromptChipHover {
  NONE,
  PLATE,
  ACTION,
}
