/*
 * Footer snapshot whose fields the view compares to decide what to redraw.
 */
package com.intellij.air.frontend.prompt.ui

import kotlin.jvm.JvmField

data class AgentPromptFooterViewState(
  @JvmField val message: String,
  @JvmField val tone: AgentPromptFooterTone,
  @JvmField val visible: Boolean,
)
