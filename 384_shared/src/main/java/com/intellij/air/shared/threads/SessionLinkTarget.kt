package com.intellij.air.shared.threads

import com.intellij.ide.vfs.VirtualFileId
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/** Where a session link points: a position in a file or a terminal hyperlink. */
@Serializable
@ApiStatus.Internal
sealed interface SessionLinkTarget {
  /**
   * @param fileId the file to open.
   * @param line optional line in the file.
   * @param column optional column in the file.
   */
  @Serializable
  data class File(val fileId: VirtualFileId, val line: Int?, val column: Int?) : SessionLinkTarget

  /**
   * @param ownerProjectId the project owning the terminal session.
   * @param sessionId the terminal session.
   * @param hyperlinkId the hyperlink within that session.
   */
  @Serializable
  data class TerminalHyperlink(
    val ownerProjectId: ProjectId,
    val sessionId: Int,
    val hyperlinkId: Long,
  ) : SessionLinkTarget
}
