/*
 * Step position and answers of an elicitation form.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

/**
 * Immutable navigation slice of an elicitation form.
 */
internal data class ElicitationFormState(
  val currentStepIndex: Int,
  val fieldCount: Int,
  val values: Map<String, List<String>>,
  val customDrafts: Map<String, String> = emptyMap(),
) {
  /**
   * For fieldCount 3, index 2 is last; for 0 fields, index 0 is.
   */
  val isLastField: Boolean
    get() = currentStepIndex >= fieldCount - 1
}
