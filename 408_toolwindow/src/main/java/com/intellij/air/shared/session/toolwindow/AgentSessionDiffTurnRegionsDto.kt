package com.intellij.air.shared.session.toolwindow

import com.intellij.ide.vfs.VirtualFileId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Regions of one turn's diff in an agent session; [liveFileId] is the only required field.
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionDiffTurnRegionsDto(
  val liveFileId: VirtualFileId?,
  val liveFilePath: String? = null,
  val firstChangedLine: Int? = null,
  val regions: List<AgentSessionDiffTurnRegionLinesDto> = emptyList(),
)
