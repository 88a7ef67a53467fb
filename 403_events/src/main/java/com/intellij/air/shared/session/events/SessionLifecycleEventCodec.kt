/*
 * Converts lifecycle session events between typed bodies and a flat JSON payload that uses the key
 * constants below. decode picks a body from the event type and reads fields from a
 * SessionEventPayload, handing the prompt-turn, waiting and disconnect shapes to helper methods.
 * encode does the reverse with buildJsonObject and writes only the fields that are set. Both
 * directions pass cost through usableUsdCost. Events that carry no data decode to singleton
 * objects and encode to an empty JSON object.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.shared.core.thread.AgentThreadCostKind
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Suppress("unused")
object SessionLifecycleEventCodec {
  /**
   * These strings are the wire field names that encode and decode share, so changing one changes
   * the format and stops older payloads from being read.
   */
  const val MESSAGE_ID_KEY = "messageId"
  const val REASON_KEY = "reason"
  const val NOTIFICATION_KEY = "notification"
  const val KEPT_MESSAGE_IDS_KEY = "keptMessageIds"
  const val PROVIDER_LAST_PROMPT_AT_KEY = "providerLastPromptAt"
  const val OUTCOME_KEY = "outcome"
  const val STOP_REASON_KEY = "stopReason"
  const val COST_AMOUNT_KEY = "costAmount"
  const val COST_CURRENCY_KEY = "costCurrency"
  const val COST_KIND_KEY = "costKind"
  const val SUMMARY_KEY = "summary"
  const val MESSAGE_KEY = "message"
  const val AUTH_REQUIRED_KEY = "authRequired"
  const val RETRYABLE_KEY = "retryable"
  const val PROMPT_ID_KEY = "promptId"
  const val TITLE_KEY = "title"
  const val DETAILS_KEY = "details"
  const val ACCOUNT_LABEL_KEY = "accountLabel"
  const val ACCOUNT_EMAIL_KEY = "accountEmail"
  /**
   * The authentication methods list is stored under "buttons", not under a key named after
   * methods.
   */
  const val METHODS_KEY = "buttons"
  /**
   * These keys appear only inside each method object, never at the top level, which is why they
   * are not in KEYS.
   */
  const val METHOD_ID_KEY = "id"
  const val METHOD_TEXT_KEY = "text"
  const val METHOD_DESCRIPTION_KEY = "description"
  const val AUTH_METHOD_ID_KEY = "authMethodId"
  const val AUTH_METHOD_TERMINAL_KEY = "terminal"
  /**
   * These four constants are not in KEYS, and nothing in this object reads or writes them.
   */
  const val STALE_ACTIVE_TURN_RECOVERED = "staleActiveTurnRecovered"
  const val AUTONOMOUS_TURN_CONNECTION_LOST = "autonomousTurnConnectionLost"
  const val IMPORTED_EXISTING_SESSION = "importedExistingSession"
  const val AUTHENTICATION_COMPLETED = "authenticationCompleted"

  // Top-level payload keys used by lifecycle events.
  val KEYS: Set<String> = setOf(
    MESSAGE_ID_KEY,
    REASON_KEY,
    NOTIFICATION_KEY,
    KEPT_MESSAGE_IDS_KEY,
    PROVIDER_LAST_PROMPT_AT_KEY,
    OUTCOME_KEY,
    STOP_REASON_KEY,
    COST_AMOUNT_KEY,
    COST_CURRENCY_KEY,
    COST_KIND_KEY,
    SUMMARY_KEY,
    MESSAGE_KEY,
    AUTH_REQUIRED_KEY,
    RETRYABLE_KEY,
    PROMPT_ID_KEY,
    TITLE_KEY,
    DETAILS_KEY,
    ACCOUNT_LABEL_KEY,
    ACCOUNT_EMAIL_KEY,
    METHODS_KEY,
  )

  /**
   * Only ProviderHistoryAdvanced can yield null, when its timestamp is missing. The other
   * lifecycle types return a body whose absent fields are null. Any non-lifecycle type throws
   * IllegalStateException through error.
   */
  fun decode(type: SessionEventType, payload: SessionEventPayload): SessionEventBody.Lifecycle? =
    when (type) {
      SessionEventType.SessionStarted -> SessionStarted(
        messageId = payload.string(MESSAGE_ID_KEY),
        reason = payload.string(REASON_KEY),
        notification = payload.string(NOTIFICATION_KEY),
      )
      // A missing key becomes an empty list, and elements without a string value are dropped.
      SessionEventType.TranscriptReplaced -> SessionTranscriptReplaced(
        keptMessageIds = payload.values(KEPT_MESSAGE_IDS_KEY).orEmpty().mapNotNull { it.stringValue() },
      )
      SessionEventType.HistoryReplayFinished -> SessionHistoryReplayFinished
      SessionEventType.SessionSurfaceHandedOff -> SessionSurfaceHandedOff
      // Without a readable timestamp no body is produced at all.
      SessionEventType.ProviderHistoryAdvanced -> payload.long(PROVIDER_LAST_PROMPT_AT_KEY)?.let {
        SessionProviderHistoryAdvanced(it)
      }
      SessionEventType.PromptTurnFinished -> decodePromptTurnFinished(payload)
      SessionEventType.SessionWaiting -> decodeWaiting(payload)
      SessionEventType.SessionCompleted -> SessionCompleted(payload.string(SUMMARY_KEY))
      SessionEventType.SessionFailed -> SessionFailed(payload.string(MESSAGE_KEY))
      SessionEventType.SessionDisconnected -> decodeDisconnected(payload)
      SessionEventType.SessionCancelled -> SessionCancelled
      SessionEventType.SessionArchived -> SessionArchived
      SessionEventType.SessionUnarchived -> SessionUnarchived
      else -> error("Unsupported SessionLifecycleEventCodec event: $type")
    }

  fun decodePromptTurnFinished(payload: SessionEventPayload): SessionPromptTurnFinished {
    // Enum constants match by wire name when they declare one, otherwise by constant name.
    val outcome = payload.string(OUTCOME_KEY)?.let { raw ->
      SessionPromptTurnResult.Outcome.entries.firstOrNull { ((it as? SessionEventWireNamed)?.wireName ?: it.name) == raw }
    }
    val reason = payload.string(REASON_KEY)
    val stopReason = payload.string(STOP_REASON_KEY)
    // An unrecognised cost kind becomes null before the call. Whatever usableUsdCost returns,
    // including null, becomes the turn's cost.
    val cost = usableUsdCost(
      payload.double(COST_AMOUNT_KEY),
      payload.string(COST_CURRENCY_KEY),
      payload.string(COST_KIND_KEY)?.let { raw ->
        AgentThreadCostKind.entries.firstOrNull { ((it as? SessionEventWireNamed)?.wireName ?: it.name) == raw }
      },
    )
    return SessionPromptTurnFinished(
      outcome = outcome,
      reason = reason,
      stopReason = stopReason,
      cost = cost,
    )
  }

  fun decodeWaiting(payload: SessionEventPayload): SessionWaiting =
    SessionWaiting(payload.string(REASON_KEY))

  fun decodeDisconnected(payload: SessionEventPayload): SessionDisconnected {
    // Comparing with true treats a missing or null flag as false, so an authentication request is
    // built only when the flag is explicitly true.
    val authenticationRequired = payload.boolean(AUTH_REQUIRED_KEY) == true
    return SessionDisconnected(
      message = payload.string(MESSAGE_KEY),
      authentication = if (authenticationRequired) authenticationRequest(payload) else null,
    )
  }

  fun encode(body: SessionEventBody.Lifecycle): JsonObject = buildJsonObject {
    when (body) {
      is SessionStarted -> {
        body.messageId?.let { put(MESSAGE_ID_KEY, it) }
        body.reason?.let { put(REASON_KEY, it) }
        body.notification?.let { put(NOTIFICATION_KEY, it) }
      }
      is SessionTranscriptReplaced -> if (body.keptMessageIds.isNotEmpty()) {
        putJsonArray(KEPT_MESSAGE_IDS_KEY) { body.keptMessageIds.forEach { add(it) } }
      }
      is SessionProviderHistoryAdvanced -> put(PROVIDER_LAST_PROMPT_AT_KEY, body.providerLastPromptAt)
      is SessionPromptTurnFinished -> {
        // The constant's name is written even if it declares a wire name, while decode accepts
        // either.
        body.outcome?.let { put(OUTCOME_KEY, it.name) }
        body.reason?.let { put(REASON_KEY, it) }
        body.stopReason?.let { put(STOP_REASON_KEY, it) }
        // Cost goes through usableUsdCost again, with the currency fixed to "USD" and the amount
        // converted to Double. If the result is null, none of the three cost keys are written.
        body.cost?.let { cost ->
          usableUsdCost(cost.amountUsd?.toDouble(), "USD", cost.kind)?.let { usableCost ->
            put(COST_AMOUNT_KEY, usableCost.amountUsd?.toDouble())
            put(COST_CURRENCY_KEY, "USD")
            put(COST_KIND_KEY, usableCost.kind.name)
          }
        }
      }
      is SessionWaiting -> body.reason?.let { put(REASON_KEY, it) }
      is SessionCompleted -> body.summary?.let { put(SUMMARY_KEY, it) }
      is SessionFailed -> body.message?.let { put(MESSAGE_KEY, it) }
      is SessionDisconnected -> {
        val authentication = body.authentication
        // Without authentication only the message is written. AUTH_REQUIRED_KEY stays absent, so
        // decoding yields no authentication request.
        if (authentication == null) {
          body.message?.let { put(MESSAGE_KEY, it) }
        } else {
          // This is the flag that decodeDisconnected checks before it reads any of the
          // authentication fields below.
          put(AUTH_REQUIRED_KEY, true)
          put(RETRYABLE_KEY, authentication.retryable)
          authentication.promptId?.let { put(PROMPT_ID_KEY, it) }
          authentication.title?.let { put(TITLE_KEY, it) }
          body.message?.let { put(MESSAGE_KEY, it) }
          authentication.details?.let { put(DETAILS_KEY, it) }
          authentication.reason?.let { put(REASON_KEY, it) }
          authentication.accountLabel?.let { put(ACCOUNT_LABEL_KEY, it) }
          authentication.accountEmail?.let { put(ACCOUNT_EMAIL_KEY, it) }
          // The array is written even when there are no methods, so an authentication payload
          // always carries the key.
          putJsonArray(METHODS_KEY) {
            authentication.methods.forEach { method ->
              addJsonObject {
                put(METHOD_ID_KEY, method.id)
                // The method's name is stored under "text" and read back into name by
                // authenticationRequest.
                put(METHOD_TEXT_KEY, method.name)
                // On decode, a method that lacks authMethodId or text is dropped, so both keys
                // must always be written.
                put(AUTH_METHOD_ID_KEY, method.methodId)
                // This key is written only when the method is terminal, and absence decodes as
                // false.
                if (method.isTerminal) put(AUTH_METHOD_TERMINAL_KEY, true)
                method.description?.let { put(METHOD_DESCRIPTION_KEY, it) }
              }
            }
          }
        }
      }
      // These bodies carry no data, so they encode to an empty JSON object.
      SessionHistoryReplayFinished,
      SessionSurfaceHandedOff,
      SessionCancelled,
      SessionArchived,
      SessionUnarchived,
        -> { }
    }
  }

  /**
   * reason, accountLabel and accountEmail are read through nonBlank, while the other strings are
   * read with string.
   */
  private fun authenticationRequest(payload: SessionEventPayload): SessionAuthenticationRequest =
    SessionAuthenticationRequest(
      retryable = payload.boolean(RETRYABLE_KEY) == true,
      promptId = payload.string(PROMPT_ID_KEY),
      title = payload.string(TITLE_KEY),
      details = payload.string(DETAILS_KEY),
      reason = payload.nonBlank(REASON_KEY),
      accountLabel = payload.nonBlank(ACCOUNT_LABEL_KEY),
      accountEmail = payload.nonBlank(ACCOUNT_EMAIL_KEY),
      methods = payload.values(METHODS_KEY).orEmpty().mapNotNull { element ->
        val object_ = element as? SessionEventValue.Object ?: return@mapNotNull null
        // Elements that are not objects, or that have no payload, are skipped rather than failing
        // the whole request.
        val payload = object_.payload ?: return@mapNotNull null
        // authMethodId and text are required, and id falls back to methodId. For example,
        // {"authMethodId":"x","text":"Sign in"} gives id "x", name "Sign in" and isTerminal false.
        val methodId = payload.string(AUTH_METHOD_ID_KEY) ?: return@mapNotNull null
        val name = payload.string(METHOD_TEXT_KEY) ?: return@mapNotNull null
        SessionAuthenticationRequestMethod(
          id = payload.string(METHOD_ID_KEY) ?: methodId,
          methodId = methodId,
          name = name,
          description = payload.string(METHOD_DESCRIPTION_KEY),
          isTerminal = payload.boolean(AUTH_METHOD_TERMINAL_KEY) == true,
        )
      },
    )
}
