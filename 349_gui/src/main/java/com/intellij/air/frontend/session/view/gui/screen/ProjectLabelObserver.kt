/*
 * Updates the project header for each emitted label; a null label passes null for all four fields.
 */
package com.intellij.air.frontend.session.view.gui.screen

internal class ProjectLabelObserver(private val screen: ThreadGuiThreadScreen) {
  suspend fun run() {
    screen.projectHeaderViewModel.projectLabel.collect {
      screen.projectHeader.update(it?.projectName, it?.branch, it?.workspaceId, it?.projectIcon)
    }
  }
}
