/*
 * Builds context text: it splices a cursor marker into source text and turns a PSI element's name
 * into a short, trimmed hint.
 */
package com.intellij.ml.llm.nextEdits.agent.delegation.backend.utils

import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNameIdentifierOwner
import com.intellij.psi.PsiNamedElement

private const val MAX_FUNCTION_HINT_SYMBOLS = 32

const val CURSOR_MARKER = "<|cursor|>"

/**
 * Materializes a cursor position into [text] by inserting [CURSOR_MARKER] at [offset],
 * clamped to the text bounds.
 */
fun insertCursorMarker(text: String, offset: Int): String {
  // Out-of-range offsets are clamped, so -3 puts the marker first and 10 on a 4-char text appends
  // it.
  val safeOffset = offset.coerceIn(0, text.length)
  return text.substring(0, safeOffset) + CURSOR_MARKER + text.substring(safeOffset)
}

fun PsiElement.getFunctionNameForHint(): String? {
  // The identifier text is preferred when an element is both kinds; blank names end as null.
  val functionName = when (this) {
    is PsiNameIdentifierOwner -> nameIdentifier?.text
    is PsiNamedElement -> name
    else -> null
  }
  val normalized = functionName?.trim()?.takeIf { it.isNotEmpty() } ?: return null
  // Names over 32 characters are cut at the end and get an ellipsis.
  return StringUtil.shortenTextWithEllipsis(normalized, MAX_FUNCTION_HINT_SYMBOLS, 0, true)
}
