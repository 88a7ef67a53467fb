/*
 * Bundles a diff manifest: a generation number, the active scope with its items, an optional
 * selected file path, and the scopes that can be chosen.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.threads.model.AgentSessionDiffScope

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionDiffManifestData(
  val generation: Long,
  val scope: AgentSessionDiffScope,
  val items: List<AgentSessionDiffManifestItem>,
  val selectedFilePath: String?,
  val availableScopes: List<AgentSessionDiffScope>,
)
