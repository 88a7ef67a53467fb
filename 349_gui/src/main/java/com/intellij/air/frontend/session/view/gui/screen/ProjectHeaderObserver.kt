/*
 * Forwards each header contribution from the screen's header view model to its project header
 * while collecting.
 */
package com.intellij.air.frontend.session.view.gui.screen

internal class ProjectHeaderObserver(private val screen: ThreadGuiThreadScreen) {
  suspend fun run() {
    screen.projectHeaderViewModel.headerContribution.collect(screen.projectHeader::updateContribution)
  }
}
