/*
 * Coordinates per-session prompt preferences: updates are persisted as PromptPreferenceChanged
 * events in the session log, pushed to the runtime adapter bound to the session, and the adapter's
 * applied or unsupported outcomes are written back as further change events. Every public entry
 * point runs under the per-session Mutex from lockFor, so persisting, reading the log projection
 * and applying do not interleave for one SessionRef. Preferences are never cached here; each step
 * re-reads them from the log projection, so later steps see events recorded by earlier ones.
 * sendPrompt ships the ordered snapshot with the prompt, while setPreference and reconcile apply
 * it one preference at a time.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyOutcome
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyResult
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.sendPreparedPrompt
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionPromptSendResult
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceApplyFailure
import com.intellij.air.shared.session.SessionPromptPreferenceChange
import com.intellij.air.shared.session.SessionPromptPreferenceKind
import com.intellij.air.shared.session.SessionPromptPreferenceUpdate
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.ConcurrentHashMap

@ApiStatus.Internal
@Service(Service.Level.APP)
internal class SessionPromptPreferenceCoordinator {
  /**
   * Created lazily by lockFor and shared by every call for the same SessionRef.
   */
  private val sessionLocks = ConcurrentHashMap<SessionRef, Mutex>()

  /**
   * Returns true when the update cleared the preference or a preference for its target still
   * exists afterwards; the reconcile result itself is discarded. Example: requestedValue "  "
   * trims to empty, so the preference is removed, yet requestedValue is not null and the lookup
   * finds nothing, giving false.
   */
  suspend fun setPreference(ref: SessionRef, update: SessionPromptPreferenceUpdate): Boolean = lockFor(ref).withLock {
    persistUpdates(ref, listOf(update))
    reconcileLocked(ref)
    update.requestedValue == null || preference(ref, update) != null
  }

  /**
   * Only records the update; nothing is applied to the runtime here.
   */
  suspend fun recordRuntimeActionPreference(ref: SessionRef, update: SessionPromptPreferenceUpdate) {
    lockFor(ref).withLock { persistUpdates(ref, listOf(update)) }
  }

  suspend fun sendPrompt(
    ref: SessionRef,
    adapter: AgentSessionRuntimeAdapter,
    request: SessionPromptRequest,
    updates: List<SessionPromptPreferenceUpdate>,
  ): SessionPromptSendResult {
    val sessionId = ref.sessionId
    return lockFor(ref).withLock {
      persistUpdates(ref, updates)
      // This kind-ordered snapshot is what the runtime receives and what persistOutcomes later
      // matches outcomes against.
      val preferences = orderedPreferences(ref)
      val preparedRequest = request.copy(preferences = preferences)
      val admission = adapter.sendPreparedPrompt(ref, preparedRequest)
      persistOutcomes(ref, preferences, admission.preferenceOutcomes)
      // If the adapter reports a target twice, associateBy keeps the last outcome.
      val finalOutcomes = admission.preferenceOutcomes.associateBy { it.target }
      // A preference without an outcome or with a retryable failure is not reconciled yet
      val unresolved = preferences.any { preference ->
        when (finalOutcomes[preference.target]?.result) {
          null, SessionPromptPreferenceApplyResult.RetryableFailure -> true
          else -> false
        }
      }
      // An accepted prompt with unresolved preferences is logged and then reported as not
      // accepted.
      if (admission.accepted && unresolved) {
        LOG.warn("[${sessionId}] runtime accepted a prompt without reconciling its complete durable preference snapshot")
      }
      // Preferences are re-read so the result includes resolutions recorded by persistOutcomes.
      SessionPromptSendResult(
        accepted = admission.accepted && !unresolved,
        preferences = orderedPreferences(ref),
      )
    }
  }

  suspend fun reconcile(ref: SessionRef): Boolean = lockFor(ref).withLock { reconcileLocked(ref) }

  private fun persistUpdates(ref: SessionRef, updates: List<SessionPromptPreferenceUpdate>) {
    if (updates.isEmpty()) return
    // Grouping by target keeps only the last update per target, so duplicates in one batch
    // collapse to the final one.
    updates.associateBy { it.target }.values.forEach { update ->
      val existing = preference(ref, update)
      // A blank or whitespace-only value is treated as a request to remove the preference.
      val requestedValue = update.requestedValue?.trim()?.takeIf { it.isNotEmpty() }
      val target = update.target
      val updated = when {
        requestedValue != null -> when {
          // An unchanged value keeps the existing preference with its resolution, so no event is
          // recorded.
          existing?.requestedValue == requestedValue -> existing
          else -> SessionPromptPreference(target = target, requestedValue = requestedValue)
        }
        else -> null
      }
      // Only real state changes produce an event; removing a preference that does not exist
      // records nothing.
      if (existing != updated) {
        recordChange(ref, SessionPromptPreferenceChange(target = target, preference = updated))
      }
    }
  }

  private suspend fun reconcileLocked(ref: SessionRef): Boolean {
    val projection = ref.sessionLog.projection(ref.sessionId)
    val orderedPreferences = orderedPreferences(ref)
    // With nothing to apply, reconciliation succeeds without needing an adapter.
    if (orderedPreferences.isEmpty()) return true
    // Fails when the session has no runtime binding, no launch target, or no adapter resolves for
    // it.
    val adapter = projection.runtimeBinding?.launchTargetId?.let(AgentSessionRuntimeAdapters::resolvedOrNull) ?: return false
    if (!adapter.handles(ref)) return false
    // Preferences are applied in kind order, stopping at the first retryable failure or rejected
    // Model preference, which leaves later ones unapplied.
    for (preference in orderedPreferences) {
      when (val result = try {
        adapter.applyPromptPreference(ref, preference)
      }
      catch (t: Throwable) {
        // Control-flow exceptions such as cancellation propagate; any other throwable is logged
        // and treated as retryable.
        rethrowControlFlowException(t)
        LOG.warn("[$ref] prompt preference application failed for ${preference.target}", t)
        SessionPromptPreferenceApplyResult.RetryableFailure
      }) {
        is SessionPromptPreferenceApplyResult.Applied -> {
          val updated = withAppliedResult(preference, result)
          if (updated != preference) {
            recordChange(ref, SessionPromptPreferenceChange(target = preference.target, preference = updated))
          }
        }
        SessionPromptPreferenceApplyResult.Unsupported -> recordUnsupported(ref, preference)
        // A rejected preference of any other kind is skipped without an event and the loop
        // continues.
        SessionPromptPreferenceApplyResult.Rejected -> if (preference.target.kind == SessionPromptPreferenceKind.Model) return false
        SessionPromptPreferenceApplyResult.RetryableFailure -> return false
      }
    }
    return true
  }

  private fun recordUnsupported(ref: SessionRef, preference: SessionPromptPreference) {
    // Clears any earlier resolution and marks the preference unsupported; if it already is, no
    // event is recorded.
    val updated = preference.copy(resolution = null, failure = SessionPromptPreferenceApplyFailure.Unsupported)
    if (updated != preference) recordChange(ref, SessionPromptPreferenceChange(preference.target, updated))
  }

  private fun preference(ref: SessionRef, update: SessionPromptPreferenceUpdate): SessionPromptPreference? {
    val projection = ref.sessionLog.projection(ref.sessionId)
    return projection.promptPreferences.firstOrNull { it.target == update.target }
  }

  private fun orderedPreferences(ref: SessionRef): List<SessionPromptPreference> {
    val projection = ref.sessionLog.projection(ref.sessionId)
    // sortedBy is stable, so preferences of equal kind keep their projection order.
    return projection.promptPreferences.sortedBy { it.target.kind }
  }

  private fun persistOutcomes(
    ref: SessionRef,
    attemptedPreferences: List<SessionPromptPreference>,
    outcomes: List<SessionPromptPreferenceApplyOutcome>,
  ) {
    if (outcomes.isEmpty()) return
    val attempted = attemptedPreferences.associateBy { it.target }
    // Outcomes for targets that were not in the attempted snapshot are ignored.
    outcomes.associateBy { it.target }.forEach { (target, outcome) ->
      val attemptedPreference = attempted[target] ?: return@forEach
      // Skip outcomes for preferences whose requested value changed since the attempt
      val current = ref.sessionLog.projection(ref.sessionId).promptPreferences
        .firstOrNull { it.target == target }
        ?.takeIf { it.requestedValue == attemptedPreference.requestedValue }
        ?: return@forEach
      when (val result = outcome.result) {
        is SessionPromptPreferenceApplyResult.Applied -> {
          val updated = withAppliedResult(current, result)
          if (updated != current) {
            recordChange(ref, SessionPromptPreferenceChange(target = target, preference = updated))
          }
        }
        SessionPromptPreferenceApplyResult.Unsupported -> recordUnsupported(ref, current)
        // Rejected and retryable outcomes leave the stored preference unchanged; sendPrompt's
        // unresolved check covers retryable ones.
        SessionPromptPreferenceApplyResult.Rejected -> Unit
        SessionPromptPreferenceApplyResult.RetryableFailure -> Unit
      }
    }
  }

  private fun recordChange(ref: SessionRef, change: SessionPromptPreferenceChange) {
    // Every change is logged as a user-sourced, debug-visible event whose payload is encoded by
    // SessionPromptPreferenceCodec.
    ref.sessionLog.recordEvent(
      ref.sessionId,
      EventSource.User,
      SessionEventType.PromptPreferenceChanged,
      SessionPromptPreferenceCodec.changePayload(change),
      EventVisibility.Debug,
    )
  }

  private fun withAppliedResult(
    preference: SessionPromptPreference,
    result: SessionPromptPreferenceApplyResult.Applied,
  ): SessionPromptPreference = preference.copy(
    requestedValue = if (preference.target.kind == SessionPromptPreferenceKind.Model) {
      // Only for Model preferences does the resolved raw value replace the requested one; a null
      // rawValue keeps the requested value.
      result.resolution.rawValue ?: preference.requestedValue
    }
    else {
      preference.requestedValue
    },
    resolution = result.resolution,
    failure = null,
  )

  /**
   * computeIfAbsent is atomic, so concurrent first callers for one ref still share a single Mutex.
   */
  private fun lockFor(ref: SessionRef): Mutex = sessionLocks.computeIfAbsent(ref) { Mutex() }

  companion object {
    private val LOG = logger<SessionPromptPreferenceCoordinator>()

    /**
     * Returns the application-level service instance.
     */
    fun getInstance(): SessionPromptPreferenceCoordinator = service()
  }
}
