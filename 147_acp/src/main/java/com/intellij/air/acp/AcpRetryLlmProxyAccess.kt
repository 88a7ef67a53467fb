/*
 * Retries proxy access on the session and completes the reply of the command, which must be
 * RetryLlmProxyAccess, with true or false.
 */
package com.intellij.air.acp

import java.util.concurrent.CancellationException

internal suspend fun AcpSessionRuntimeOwner.handleRetryLlmProxyAccess(session: AcpProtocolSession, command: AcpSessionLifecycleCommand) {
  runCatching {
    session.retryLlmProxyAccess()
  }.onSuccess {
    (command as AcpSessionLifecycleCommand.RetryLlmProxyAccess).reply.complete(true)
  }.onFailure { cause ->
    if (cause is CancellationException) throw cause
    LOG.warn("[$threadId] failed to retry LLM proxy access", cause)
    (command as AcpSessionLifecycleCommand.RetryLlmProxyAccess).reply.complete(false)
  }
}
