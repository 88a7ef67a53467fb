package com.intellij.air.backend.session.api

import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.annotations.ApiStatus

/**
 * File destination of a session link, with an optional position in that file.
 */
@ApiStatus.Internal
data class SessionLinkFileTarget(
  val file: VirtualFile,
  val position: SessionLinkFilePosition?,
)
