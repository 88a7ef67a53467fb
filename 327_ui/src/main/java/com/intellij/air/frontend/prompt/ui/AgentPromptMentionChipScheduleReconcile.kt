/*
 * Function object that calls the controller's scheduleReconcile on each invocation.
 */
package com.intellij.air.frontend.prompt.ui

private class AgentPromptMentionChipScheduleReconcile(private val controller: AgentPromptMentionChipController) : () -> Unit {
  override fun invoke() {
    controller.scheduleReconcile()
  }
}
