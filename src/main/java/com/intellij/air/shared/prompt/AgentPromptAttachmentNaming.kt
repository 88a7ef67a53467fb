package com.intellij.air.shared.prompt

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AgentPromptAttachmentNaming {
  /**
   * Assigns the ordinals `1`, `2`, … in order to the entries flagged as numbered; entries that are
   * not numbered consume no ordinal and get `null`.
   */
  fun assignOrdinals(numbered: List<Boolean>): List<Int?> {
    // [true, false, true] yields [1, null, 2]; unnumbered entries leave no gaps in the numbering.
    var next = 1
    return numbered.map { isNumbered ->
      if (isNumbered) next++ else null
    }
  }

  /** Composes a numbered title, e.g. `Screenshot 1`. */
  fun numberedName(title: String, ordinal: Int): String = "$title $ordinal"
}
