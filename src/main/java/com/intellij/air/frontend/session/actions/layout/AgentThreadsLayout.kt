/*
 * The three window layouts that the layout checkbox actions choose between.
 */
package com.intellij.air.frontend.session.actions.layout

public enum class AgentThreadsLayout {
  MIX, AI_FIRST, IDE_FIRST,
}
