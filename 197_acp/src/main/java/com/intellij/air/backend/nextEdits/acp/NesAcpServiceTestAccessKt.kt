/*
 * Converts service statuses and observability events into compact forms for test checks: a status
 * enum and a colon-separated string. It also names the extension point under which
 * NesAgentSelector implementations are registered.
 */
package com.intellij.air.backend.nextEdits.acp

import com.intellij.ml.llm.nextEdits.backend.provider.agent.NesAgentSelector
import com.intellij.openapi.extensions.ExtensionPointName

/**
 * The when is exhaustive over the sealed interface, and only the kind survives: the pending
 * provisioning and the error message are dropped.
 */
internal fun NesAcpStatus.toTestStatus(): NesAcpServiceTestAccess.Status =
  when (this) {
    NesAcpStatus.NotStarted -> NesAcpServiceTestAccess.Status.NOT_STARTED
    NesAcpStatus.Unavailable -> NesAcpServiceTestAccess.Status.UNAVAILABLE
    NesAcpStatus.Ready -> NesAcpServiceTestAccess.Status.READY
    NesAcpStatus.AuthRequired -> NesAcpServiceTestAccess.Status.AUTH_REQUIRED
    is NesAcpStatus.ProvisioningRequired -> NesAcpServiceTestAccess.Status.PROVISIONING_REQUIRED
    is NesAcpStatus.Error -> NesAcpServiceTestAccess.Status.ERROR
  }

/**
 * Fields come out in a fixed order and null fields are left out. For example, an event with
 * operation id "op", outcome id "ok", triggerKind T and suggestionCount 2 yields
 * "op:ok:trigger=T:suggestions=2".
 */
internal fun NesAcpObservabilityEvent.toTestString(): String =
  buildString {
    append(operation.id)
    append(':')
    append(outcome.id)
    appendIfPresent("status", status)
    appendIfPresent("trigger", triggerKind)
    appendIfPresent("sync", syncKind)
    appendIfPresent("reject", rejectReason)
    appendIfPresent("skip", skipReason)
    appendIfPresent("suggestions", suggestionCount)
    appendIfPresent("history", editHistoryCount)
    appendIfPresent("requestBytes", requestBytes)
    appendIfPresent("responseBytes", responseBytes)
    appendIfPresent("version", version)
    appendIfPresent("error", errorKind)
    appendIfPresent("provider", providerId)
  }

/**
 * Only null is skipped; zero or empty values are still written, using their toString form.
 */
private fun StringBuilder.appendIfPresent(key: String, value: Any?) {
  if (value == null) return
  append(':')
  append(key)
  append('=')
  append(value)
}

internal val NES_AGENT_SELECTOR_EP = ExtensionPointName<NesAgentSelector>(
  "com.intellij.ml.llm.nextEdits.nesAgentClientSelector"
)
