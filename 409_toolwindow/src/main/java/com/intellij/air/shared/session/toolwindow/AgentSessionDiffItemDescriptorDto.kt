/*
 * Describes one diff item as plain serializable data: its identifier, the kind of file change, and
 * an optional diff tree context.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffTreeContext
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Because reveal is nullable, a descriptor can carry no tree context at all.
 */
@ApiStatus.Internal
@Serializable
data class AgentSessionDiffItemDescriptorDto(
  val id: AgentSessionDiffItemIdDto,
  val kind: AgentSessionFileChangeKind,
  val reveal: AgentSessionChangedFileDiffTreeContext?,
)
