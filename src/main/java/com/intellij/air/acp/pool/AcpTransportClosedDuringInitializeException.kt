/*
 * Exception whose message says how the transport ended during initialize: an exit with its code
 * and output, an explicit stop, or null, which reads as EOF.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.api.AcpProcessTermination

private class AcpTransportClosedDuringInitializeException(
  termination: AcpProcessTermination?,
) : Exception(
  when (termination) {
    is AcpProcessTermination.Exited -> buildString {
      append("ACP agent process exited during initialize with exit code ${termination.exitCode}")
      // stderr comes before stdout with no separator, and the ":\n" and output are added only when
      // the joined text is non-blank.
      val output = termination.stderr + termination.stdout
      if (output.isNotBlank()) {
        append(":\n")
        append(output)
      }
    }

    AcpProcessTermination.StoppedExplicitly -> "ACP agent process stopped during initialize"
    null -> "ACP transport reached EOF during initialize"
  }
)
