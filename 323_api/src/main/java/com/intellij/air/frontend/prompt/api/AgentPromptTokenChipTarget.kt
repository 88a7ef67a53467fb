package com.intellij.air.frontend.prompt.api

import org.jetbrains.annotations.ApiStatus

/**
 * Resolved meaning of one editor atom in the prompt.
 */
@ApiStatus.Internal
interface AgentPromptTokenChipTarget {
  val presentation: AgentPromptTokenChipPresentation
  /**
   * Null unless overridden, so a chip contributes no context item by default.
   */
  val contextItem: AgentPromptContextItem? get() = null

  /** The full text this chip stands for, or null when there is none. */
  val expandedText: String? get() = null

  /**
   * By default a target does not open and returns false.
   */
  fun open(input: AgentPromptTokenChipOpenInput): Boolean = false

  /** Action attached to this chip's glyph, or null for none. */
  val glyphAction: AgentPromptTokenChipAction? get() = null

  /**
   * Whether this target still names something present right now.
   */
  fun isStillValid(): Boolean = true
}
