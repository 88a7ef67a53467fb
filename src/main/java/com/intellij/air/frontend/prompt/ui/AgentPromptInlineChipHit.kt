package com.intellij.air.frontend.prompt.ui

/** Kind of hit on an inline context chip inside composer text. */
enum class AgentPromptInlineChipHit {
  /**
   * Returned both when the point misses the plate and when the inlay has no bounds.
   */
  OUTSIDE,
  BODY,
  ACTION_GLYPH,
  CLOSE_GLYPH,
}
