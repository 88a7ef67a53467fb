/*
 * Always clears submitting, but refreshes the goal view from current metadata only while the
 * project and scope remain alive.
 */
package com.intellij.air.frontend.session.view.gui

import kotlinx.coroutines.isActive

private fun ThreadGuiThreadScreen.resetAfterSendCurrentInput() {
  submitting = false
  if (!project.isDisposed && scope.isActive) {
    goalViewModel.update(viewModel.metadata.value, false)
  }
}
