/*
 * Lets a screen be passed wherever a function taking a subagent id is expected.
 */
package com.intellij.air.frontend.session.view.gui

private class ThreadGuiThreadScreenSubagentOpener(
  private val screen: ThreadGuiThreadScreen,
) : (String) -> Unit {
  override fun invoke(subagentId: String) = screen.openSubagent(subagentId)
}
