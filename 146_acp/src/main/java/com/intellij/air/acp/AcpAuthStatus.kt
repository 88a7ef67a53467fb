package com.intellij.air.acp

import com.intellij.air.shared.llm.AirAgentAccountKind
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

/**
 * Plan names (after normalisation) that are classified as personal subscriptions; any other plan
 * name falls through to UNKNOWN.
 */
private val PERSONAL_PLANS = setOf("pro", "max", "free", "go", "plus")

/**
 * Classifies a single ACP plan name into a billing surface. Only plan names recognised as personal
 * subscriptions classify as [AirAgentAccountKind.SUBSCRIPTION]; everything else is
 * [AirAgentAccountKind.UNKNOWN].
 */
internal fun subscriptionPlanKind(plan: String): AirAgentAccountKind {
  // Case-insensitive key with a leading "claude " or "chatgpt " vendor prefix stripped,
  // so "Claude Pro" and "pro" map to the same token.
  val name = plan.trim().lowercase().removePrefix("claude ").removePrefix("chatgpt ").trim()
  // For example " ChatGPT Plus " becomes "plus" and gives SUBSCRIPTION, while "Claude Team"
  // becomes "team" and gives UNKNOWN.
  return if (name in PERSONAL_PLANS) AirAgentAccountKind.SUBSCRIPTION else AirAgentAccountKind.UNKNOWN
}

private val ACCOUNT_KIND = "account"

private val API_KEY_KIND = "api_key"

private val GATEWAY_KIND = "gateway"

private val EXTERNAL_KIND = "external"

private val NONE_KIND = "none"

/**
 * Decoder for the agent's auth-status wire payload: ignores unknown keys rather than rejecting the
 * whole entry, parses leniently and omits explicit nulls.
 */
private val AUTH_STATUS_JSON = Json { ignoreUnknownKeys = true; isLenient = true; explicitNulls = false }

private val LOG: Logger = Logger.getInstance(AcpAuthStatus::class.java)

/**
 * Decodes one auth-status raw entry to the wire kind, or null when it is not a payload
 * this client understands (a missing payload, a non-object shape, an undecodable object,
 * or a blank label):
 * deliberately tolerant so an entry the client cannot read never breaks the snapshot that
 * carries it.
 */
@ApiStatus.Internal
fun decodeAcpAuthStatusOrNull(payload: JsonElement?): AcpAuthStatus? {
  // A null payload and any non-object JSON (array, string, number) is rejected here, before
  // decoding is attempted.
  if (payload !is JsonObject) return null
  val status = try {
    AUTH_STATUS_JSON.decodeFromJsonElement(AcpAuthStatus.serializer(), payload)
  }
  catch (e: SerializationException) {
    LOG.debug("Ignoring undecodable ACP authStatus payload", e)
    return null
  }
  catch (e: IllegalArgumentException) {
    LOG.debug("Ignoring undecodable ACP authStatus payload", e)
    return null
  }
  // A label is required for display, so a payload that decodes but has an empty or whitespace-only
  // label is dropped as well.
  if (status.label.isBlank()) {
    LOG.debug("Ignoring ACP authStatus payload without a label")
    return null
  }
  return status
}

/**
 * Schema-tolerant projection of an ACP authStatus payload: semantic kinds (`account`, `api_key`,
 * `gateway`, `external`, `none`) plus host-provided display text, while unknown fields stay
 * ignorable by [Json]'s `ignoreUnknownKeys`. [account] holds the payload's account identity fields,
 * absent when the host did not report any.
 */
@Serializable
@ApiStatus.Internal
data class AcpAuthStatus(
  val kind: String,
  val label: String,
  val detail: String? = null,
  val account: AcpAuthStatusAccount? = null,
  val vendor: JsonObject? = null,
) {
  /** Whether the agent requires authentication before a session; null for an unrecognised kind. */
  val authenticationRequired: Boolean?
    get() =
      when (kind) {
        // `none` is the only kind that reports authentication as required; every other recognised
        // kind reports false.
        NONE_KIND -> true
        ACCOUNT_KIND, API_KEY_KIND, GATEWAY_KIND, EXTERNAL_KIND -> false
        else -> null
      }

  /** Whether the agent authenticates through its own account. */
  val isAccountLogin: Boolean get() = kind == ACCOUNT_KIND

  /** Which billing surface this status represents; derived, never on the wire. */
  val accountKind: AirAgentAccountKind
    get() =
      when (kind) {
        // An account status without a plan, or with an unrecognised plan, stays UNKNOWN. For
        // example "Claude Max" gives SUBSCRIPTION and "Team" gives UNKNOWN.
        ACCOUNT_KIND -> account?.plan?.let { subscriptionPlanKind(it) } ?: AirAgentAccountKind.UNKNOWN
        // These kinds are classed as pay-per-use whatever plan the account block carries.
        API_KEY_KIND, GATEWAY_KIND, EXTERNAL_KIND -> AirAgentAccountKind.PAY_PER_USE
        else -> AirAgentAccountKind.UNKNOWN
      }

  /** The identity of this account: label, non-blank detail and email, and the derived account kind. */
  fun toIdentity(): AirAgentAuthIdentity =
    AirAgentAuthIdentity(label = label, detail = detail?.takeIf { it.isNotBlank() }, email = account?.email?.takeIf { it.isNotBlank() }, accountKind = accountKind)
}
