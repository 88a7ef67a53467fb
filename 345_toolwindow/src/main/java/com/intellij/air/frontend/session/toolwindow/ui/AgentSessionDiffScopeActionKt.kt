/*
 * Defines the diff scopes the UI offers, in a fixed order, and a helper that reads the manifest
 * from an editor view state when that state holds one.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestDto
import com.intellij.air.shared.threads.model.AgentSessionDiffScope

internal val UI_SCOPES: List<AgentSessionDiffScope> =
  listOf(
    AgentSessionDiffScope.LastTurn,
    AgentSessionDiffScope.SessionChanges,
    AgentSessionDiffScope.AllUncommitted,
  )

/**
 * Only Ready, Empty and ItemLoading states yield a manifest; any other state yields null.
 */
internal fun AgentSessionDiffEditorViewState.manifestOrNull(): AgentSessionDiffManifestDto? =
  when (this) {
    is AgentSessionDiffEditorViewState.Ready -> manifest
    is AgentSessionDiffEditorViewState.Empty -> manifest
    is AgentSessionDiffEditorViewState.ItemLoading -> manifest
    else -> null
  }
