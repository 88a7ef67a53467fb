/*
 * Wraps an existing fix action and relabels it with button text from the presentation, computed
 * from the number of selected problem descriptors.
 */
package com.selradex.inspections.modernizer

import com.intellij.codeInspection.CommonProblemDescriptor
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.AnActionWrapper

internal class GoSyntaxUpdateCustomizedFixAction(
  fixAction: AnAction,
  private val outer: GoSyntaxUpdateInspectionPresentation,
  private val selectedDescriptors: Array<CommonProblemDescriptor>
) : AnActionWrapper(fixAction) {
  override fun update(e: AnActionEvent) {
    // The wrapped action updates the presentation first, and the label set afterwards replaces
    // whatever text it chose.
    super.update(e)
    e.presentation.setText(outer.getFixButtonText(selectedDescriptors.size))
  }
}
