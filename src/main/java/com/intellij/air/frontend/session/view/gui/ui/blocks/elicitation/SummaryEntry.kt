/*
 * Holds one question with its answer and whether the answer is user prose.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.elicitation

internal data class SummaryEntry(
  val question: String,
  val answer: String,
  val answerIsUserProse: Boolean = false,
)
