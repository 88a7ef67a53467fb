package com.intellij.air.frontend.prompt.mentions

import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.FoldRegion

import org.jetbrains.annotations.ApiStatus

/**
 * Boundary for deleting an atomic mention fold. [removeMentionFold] returns whether this remover owns the fold and can
 * consume the key/action.
 */
@ApiStatus.Internal
interface AgentPromptMentionChipRemover {
  /**
   * Returning false leaves the key or action to the original editor handler.
   */
  fun removeMentionFold(region: FoldRegion): Boolean

  fun expandMentionFold(region: FoldRegion): Boolean

  fun insertionOffset(caret: Caret): Int
}
