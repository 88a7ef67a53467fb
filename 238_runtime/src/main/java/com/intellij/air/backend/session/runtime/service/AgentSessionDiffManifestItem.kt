/*
 * Pairs one changed file in a diff manifest with an optional session key, which may be null.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.threads.model.AgentSessionChangedFile

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionDiffManifestItem(
  val file: AgentSessionChangedFile,
  val revealSessionKey: AgentSessionChangedFilesKey?,
)
