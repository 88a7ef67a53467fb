package com.intellij.air.frontend.session.view.gui.viewmodels

/** The All Changes tab's files once the changes are known. */
data class AirAllChangesViewState(
  val files: List<AirWorkspaceChangedFile>,
)
