/*
 * A disposable contract for prompt chip hover: callers report the current hover target or null,
 * and say when a target becomes invalid.
 */
package com.intellij.air.frontend.prompt.api

import com.intellij.openapi.Disposable

interface AgentPromptChipHoverHandler : Disposable {
  fun updateHover(target: AgentPromptChipHoverTarget?): Boolean

  fun targetInvalidated(target: AgentPromptChipHoverTarget)
}
