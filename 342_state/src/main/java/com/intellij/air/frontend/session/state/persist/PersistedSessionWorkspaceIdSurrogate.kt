/*
 * Serializable workspace id string with an optional legacy path, both defaulting when absent.
 */
package com.intellij.air.frontend.session.state.persist

import kotlinx.serialization.Serializable

@Serializable
internal data class PersistedSessionWorkspaceIdSurrogate(
  val value: String = "",
  val identityPath: LegacyPersistedWorkspacePath? = null,
)
