package com.intellij.air.frontend.svg

import org.jetbrains.annotations.ApiStatus

/** A contiguous, document-ordered run of the document text: from [start] (inclusive) to [end] (exclusive). */
@ApiStatus.Internal
data class SvgTextRange(val start: SvgTextCaret, val end: SvgTextCaret) {

  /**
   * Uses caret ordering, so a range whose start comes after its end counts as empty rather than
   * reversed.
   */
  val isEmpty: Boolean get() = start >= end

  companion object {
    /** The range between the selection's fixed [anchor] and the moving [lead] caret, in document order. */
    fun between(anchor: SvgTextCaret, lead: SvgTextCaret): SvgTextRange =
      if (anchor <= lead) SvgTextRange(anchor, lead) else SvgTextRange(lead, anchor)
  }
}
