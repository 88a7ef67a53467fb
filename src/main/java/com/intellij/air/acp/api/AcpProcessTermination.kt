package com.intellij.air.acp.api

import org.jetbrains.annotations.ApiStatus

/**
 * Why an ACP server process ended.
 */
@ApiStatus.Internal
sealed interface AcpProcessTermination {
  /** The caller explicitly stopped the process. */
  data object StoppedExplicitly : AcpProcessTermination

  /** The process terminated by itself with exit code [exitCode]. */
  data class Exited(
    val exitCode: Int,
    val stderr: String,
    val stdout: String = "",
  ) : AcpProcessTermination
}
