/*
 * Serializable snapshot describing a session diff: a generation number, the current scope,
 * descriptors for the available scopes and items, and an optional selected item id.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentSessionDiffManifestDto(
  val generation: Long,
  val scope: AgentSessionDiffScope,
  val scopes: List<AgentSessionDiffScopeDescriptorDto>,
  val items: List<AgentSessionDiffItemDescriptorDto>,
  val selectedItemId: AgentSessionDiffItemIdDto?,
)
