package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.view.gui.ui.elicitation.isCustomAnswerFieldFor
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationField

/**
 * Folds each field that is directly followed by its custom-answer field into a single field
 * with the custom answer enabled.
 */
internal fun List<ThreadGuiElicitationField>.mergedCustomAnswerFields(): List<ThreadGuiElicitationField> {
  val merged = ArrayList<ThreadGuiElicitationField>(size)
  var index = 0
  while (index < size) {
    val field = this[index]
    val next = getOrNull(index + 1)
    if (next != null && isCustomAnswerFieldFor(next, field)) {
      merged += field.copy(customAnswer = true)
      // Skips the custom-answer field too, so [A, A's custom, B] yields [A with customAnswer, B];
      // a custom field elsewhere is kept as is.
      index += 2
    } else {
      merged += field
      index += 1
    }
  }
  return merged
}
