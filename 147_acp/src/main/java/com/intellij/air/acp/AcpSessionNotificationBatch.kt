/*
 * Merges a run of session command envelopes that carry session updates into one envelope. A batch
 * starts from one envelope, and append accepts each later envelope only when its context matches
 * except for the operation id, its command has the same class, and the expected file-change report
 * request id agrees. Accepted updates are folded into an update batch created on the first
 * accepted append. getEnvelope then rebuilds the first envelope's command around the merged
 * update.
 */
package com.intellij.air.acp

internal class AcpSessionNotificationBatch(
  private val initialEnvelope: AcpSessionCommandEnvelope,
) {
  private val sources = arrayListOf(initialEnvelope)
  private var updates: AcpSessionUpdateBatch? = null

  val envelopes: List<AcpSessionCommandEnvelope>
    get() = sources

  fun append(next: AcpSessionCommandEnvelope): Boolean {
    // Contexts must be identical apart from the operation id.
    if (initialEnvelope.context != next.context.copy(operationId = initialEnvelope.context.operationId)) return false
    if (initialEnvelope.command.javaClass != next.command.javaClass) return false
    val first = (initialEnvelope.command as? AcpSessionLifecycleCommand.RuntimeFact)
      ?.fact as? AcpSessionRuntimeFact.SessionUpdateReceived
    val second = (next.command as? AcpSessionLifecycleCommand.RuntimeFact)
      ?.fact as? AcpSessionRuntimeFact.SessionUpdateReceived
    if (first?.expectedAgentFileChangeReportRequestId != second?.expectedAgentFileChangeReportRequestId) return false
    val update = capturedUpdate(next.command) ?: return false

    // The batch is created from the initial command only on the first accepted append; if creation
    // or the append fails, next is not added to sources.
    val batch = updates ?: run {
      val first = capturedUpdate(initialEnvelope.command) ?: return false
      AcpSessionUpdateBatch.create(first)?.also { updates = it } ?: return false
    }
    if (!batch.append(update)) return false
    sources += next
    return true
  }

  fun getEnvelope(): AcpSessionCommandEnvelope {
    // With one source, updates is still null, so returning early keeps checkNotNull from throwing.
    if (sources.size == 1) return initialEnvelope
    val merged = checkNotNull(updates).finish()
    val mergedCommand = when (val command = initialEnvelope.command) {
      is AcpSessionLifecycleCommand.ProtocolNotification -> AcpSessionLifecycleCommand.ProtocolNotification(
        command.context,
        merged.update,
        merged.mode,
        merged.carrierMeta,
        command.done,
      )
      is AcpSessionLifecycleCommand.RuntimeFact -> AcpSessionLifecycleCommand.RuntimeFact(
        command.context,
        (command.fact as AcpSessionRuntimeFact.SessionUpdateReceived).copy(
          update = merged.update,
        ),
        command.done,
      )
      else -> throw IllegalStateException("A notification batch must contain protocol updates")
    }
    return initialEnvelope.copy(command = mergedCommand)
  }

  /**
   * Returns null for any other command kind, so append rejects it.
   */
  private fun capturedUpdate(command: AcpSessionLifecycleCommand): CapturedSessionUpdate? {
    return when (command) {
      is AcpSessionLifecycleCommand.ProtocolNotification -> CapturedSessionUpdate(
        update = command.update,
        mode = command.mode,
        carrierMeta = command.carrierMeta,
      )
      is AcpSessionLifecycleCommand.RuntimeFact -> (command.fact as? AcpSessionRuntimeFact.SessionUpdateReceived)
        ?.let { CapturedSessionUpdate(it.update, it.mode, it.carrierMeta) }
      else -> null
    }
  }
}
