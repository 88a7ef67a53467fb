/*
 * Turns known workspace changes into the All Changes view state, one entry per changed row in the
 * same order, and holds the logger that the view model uses for its warnings.
 */
@file:JvmName("AirAllChangesViewModelKt")

package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.frontend.session.ui.AgentSessionChangedFileRow
import com.intellij.air.frontend.session.ui.AgentSessionWorkspaceChanges
import com.intellij.openapi.diagnostic.Logger

internal val LOG: Logger = Logger.getInstance(AirAllChangesViewModel::class.java)

/** Maps the known changes to the view state. */
internal fun AgentSessionWorkspaceChanges.Known.toViewState(): AirAllChangesViewState =
  AirAllChangesViewState(files = files.map(AgentSessionChangedFileRow::toViewModel))

/**
 * Copies the row's path and kind over unchanged.
 */
private fun AgentSessionChangedFileRow.toViewModel(): AirWorkspaceChangedFile =
  AirWorkspaceChangedFile(filePath = filePath, kind = kind)
