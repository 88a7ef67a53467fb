/*
 * Bundles the inputs for outgoing-commits logic: a current enabled state, a loader, and a
 * repository-change signal stream.
 */
package com.intellij.air.backend.session.runtime.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

internal data class AgentThreadOutgoingCommitsDependencies(
  val featureEnabledFlow: StateFlow<Boolean>,
  val loader: AgentThreadOutgoingCommitsLoader,
  val repositoryChangesFlow: Flow<Unit>,
)
