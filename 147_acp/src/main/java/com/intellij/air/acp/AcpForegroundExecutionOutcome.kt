/*
 * Results of a foreground execution, such as becoming idle or requiring authentication with a
 * resume prompt.
 */
package com.intellij.air.acp

import kotlin.jvm.JvmField

internal sealed interface AcpForegroundExecutionOutcome {
  data object BecameIdle : AcpForegroundExecutionOutcome

  class AuthenticationRequired(
    @JvmField val prompt: PendingAuthPrompt.ResumePrompt,
  ) : AcpForegroundExecutionOutcome
}
