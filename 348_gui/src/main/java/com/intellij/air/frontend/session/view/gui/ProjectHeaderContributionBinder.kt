/*
 * Pushes every emitted header contribution into the project header and returns only when the flow
 * completes.
 */
package com.intellij.air.frontend.session.view.gui

internal class ProjectHeaderContributionBinder(
  private val screen: ThreadGuiThreadScreen,
) {
  suspend fun bind() {
    screen.headerContributions().collect(screen.projectHeader::updateContribution)
  }
}
