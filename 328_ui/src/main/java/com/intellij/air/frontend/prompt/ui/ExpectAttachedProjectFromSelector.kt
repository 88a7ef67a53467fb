/*
 * Unless the project is disposed, records the expected attached path and re-resolves the working
 * project path.
 */
package com.intellij.air.frontend.prompt.ui

internal fun AgentPromptPaletteSessionController.expectAttachedProjectFromSelector(
  path: String,
) {
  if (project.isDisposed) return

  projectSelectionState.expectAttachedProject(path)
  refreshWorkingProjectPathResolution()
}
