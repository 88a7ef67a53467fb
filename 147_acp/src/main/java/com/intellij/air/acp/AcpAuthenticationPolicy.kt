/*
 * Turns agent-side authentication needs and JSON-RPC errors into bounded JSON payloads for session
 * prompts and failures. The payload builder filters the advertised methods through
 * isSupportedAuthMethod, which rejects API-key or environment-variable credentials, and reports
 * the rejected ids separately. Throwable extensions classify errors by JSON-RPC code and pull a
 * validated failure reason from the error data. The bounded* helpers reject or clean
 * agent-supplied text before it reaches a payload. hasAcpAuthenticationAction checks the session
 * transcript for a prompt with the same promptId, so a method id can be matched to a button that
 * was actually offered.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AuthMethod
import com.agentclientprotocol.protocol.JsonRpcException
import com.agentclientprotocol.rpc.JsonRpcErrorCode
import com.intellij.air.backend.session.log.models.SessionAuthenticationPrompt
import com.intellij.air.backend.session.log.models.SessionProjection
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

/**
 * Methods with this id are always excluded from the buttons, whatever their type or metadata.
 */
private const val JETBRAINS_ACCOUNT_AUTH_METHOD_ID = "jetbrains-account"
private const val AUTHENTICATION_FAILURE_REASON_KEY = "reason"

internal fun buildAcpAuthenticationRequiredPayload(
  details: String?,
  authMethods: List<AuthMethod>,
  message: String?,
  title: String,
  supportedMethodsMessage: String,
  noSupportedMethodsMessage: String,
  reason: String? = null,
  accountLabel: String? = null,
  accountEmail: String? = null,
  additionalAuthenticationAvailable: Boolean = false,
): AcpAuthenticationPromptPolicyResult {
  // Blank ids are dropped and repeated ids keep only their first entry, so each button id
  // "acp-auth-<id>" is unique within the prompt.
  val supportedMethods = authMethods
    .filter(::isSupportedAuthMethod)
    .filter { it.id.value.isNotBlank() }
    .distinctBy { it.id.value }
  // Another authentication path outside authMethods can still make the prompt actionable when no
  // listed method passes the filter.
  val canAuthenticate = supportedMethods.isNotEmpty() || additionalAuthenticationAvailable
  val payload = buildJsonObject {
    put("authRequired", true)
    // The prompt is retryable only when nothing can authenticate.
    put("retryable", !canAuthenticate)
    put("promptId", ACP_AUTHENTICATION_PROMPT_ID)
    put("title", title)
    // An explicit message wins; otherwise the fallback depends on canAuthenticate.
    put("message", message ?: if (canAuthenticate) supportedMethodsMessage else noSupportedMethodsMessage)
    details?.takeIf(String::isNotBlank)?.let { put("details", it) }
    reason?.takeIf(String::isNotBlank)?.let { put("reason", it) }
    // Account text that is too long or has control characters is left out entirely rather than
    // shortened.
    boundedAgentAccountText(accountLabel)?.let { put("accountLabel", it) }
    boundedAgentAccountText(accountEmail)?.let { put("accountEmail", it) }
    put(
      "buttons",
      buildJsonArray {
        supportedMethods.forEach { method ->
          addJsonObject {
            put("id", "acp-auth-${method.id.value}")
            // A blank name falls back to the id as the button label.
            put("text", method.name.ifBlank { method.id.value })
            put("actionKind", ACP_AUTHENTICATE_ACTION_KIND)
            put("authMethodId", method.id.value)
            method.description?.takeIf(String::isNotBlank)?.let { put("description", it) }
          }
        }
      },
    )
  }
  // Built from the unfiltered list, so a credential-needing method is reported even with a blank
  // or repeated id; jetbrains-account methods are not included unless they also need such a
  // credential.
  val unsupportedIds = authMethods
    .filter(::needsUnsupportedCredential)
    .map { it.id.value }
  return AcpAuthenticationPromptPolicyResult(payload, unsupportedIds)
}

internal fun Throwable.isAcpAuthenticationRequired(): Boolean {
  return this is JsonRpcException && code == JsonRpcErrorCode.AUTH_REQUIRED.code
}

internal fun Throwable.isAcpInsufficientAccountBalance(): Boolean {
  return this is JsonRpcException && code == ACP_INSUFFICIENT_ACCOUNT_BALANCE_ERROR_CODE
}

internal fun Throwable.insufficientAccountBalanceTitle(): String =
  message?.takeIf(String::isNotBlank) ?: DEFAULT_INSUFFICIENT_ACCOUNT_BALANCE_TITLE

/**
 * Returns null unless the error carries a JSON object whose "reason" is a string primitive that
 * passes boundedAgentFailureReason.
 */
internal fun Throwable.acpAuthenticationFailureReason(): String? {
  val data = (this as? JsonRpcException)?.data as? JsonObject ?: return null
  val reason = (data[AUTHENTICATION_FAILURE_REASON_KEY] as? JsonPrimitive)
    ?.takeIf(JsonPrimitive::isString)
    ?.contentOrNull
  return boundedAgentFailureReason(reason)
}

/**
 * Only 1 to 64 characters from letters, digits, "_", "." and "-" pass, so "token_expired" is kept
 * while "token expired" or a 65-character string gives null.
 */
internal fun boundedAgentFailureReason(reason: String?): String? =
  reason?.takeIf(AGENT_FAILURE_REASON_PATTERN::matches)

private val AGENT_FAILURE_REASON_PATTERN = Regex("[A-Za-z0-9_.\\-]{1,$MAX_AGENT_FAILURE_REASON}")

internal fun boundedAgentAccountText(value: String?): String? =
  value?.takeIf { it.isNotBlank() && it.length <= MAX_AGENT_ACCOUNT_TEXT }
    ?.takeUnless { text -> text.any(Character::isISOControl) }

/**
 * Unlike the account-text check, this trims, strips control characters except newline and tab,
 * then cuts to 2,000 characters; it is null only when nothing remains.
 */
internal fun boundedAgentAuthenticationMessage(value: String?): String? =
  value
    ?.trim()
    ?.filter { it == '\n' || it == '\t' || !Character.isISOControl(it) }
    ?.take(MAX_AGENT_AUTHENTICATION_MESSAGE)
    ?.takeIf(String::isNotEmpty)

internal fun isSupportedAuthMethod(method: AuthMethod): Boolean {
  val supported = method.id.value != JETBRAINS_ACCOUNT_AUTH_METHOD_ID &&
    (method is AuthMethod.AgentAuth || isSupportedTerminalAuth(method)) &&
    !needsUnsupportedCredential(method)
  return supported
}

/**
 * A method needs an unsupported credential if its _meta object has an "api-key" key or its name or
 * description mentions an environment-variable key name.
 */
private fun needsUnsupportedCredential(method: AuthMethod): Boolean {
  return hasApiKeyCredentialMeta(method) || looksLikeEnvVarCredential(method)
}

private fun hasApiKeyCredentialMeta(method: AuthMethod): Boolean {
  val meta = method._meta as? JsonObject ?: return false
  return meta.containsKey("api-key")
}

private fun looksLikeEnvVarCredential(method: AuthMethod): Boolean {
  return ENV_VAR_CREDENTIAL_PATTERN.containsMatchIn(method.name) ||
    method.description?.let(ENV_VAR_CREDENTIAL_PATTERN::containsMatchIn) == true
}

/**
 * Matches upper-case names such as "MY_SERVICE_API_KEY"; lower-case text like "my_service_api_key"
 * does not match.
 */
private val ENV_VAR_CREDENTIAL_PATTERN = Regex("""[A-Z_]+_API_KEY""")

/**
 * True only if some authentication prompt in the transcript has the shared prompt id and lists the
 * given method id.
 */
internal fun SessionProjection.hasAcpAuthenticationAction(authMethodId: String): Boolean =
  transcript.any { entry ->
    entry is SessionAuthenticationPrompt &&
      entry.id == ACP_AUTHENTICATION_PROMPT_ID &&
      entry.methods.any { method -> method.methodId == authMethodId }
  }

/**
 * Nests the failure under jetbrains.air with version and revision 1, category "limit" and an empty
 * actions list; a blank title uses the default title, and a null or blank reason omits the field.
 */
internal fun buildAirAuthoredInsufficientAccountBalanceSessionFailureMeta(
  failureId: String,
  title: String,
  reason: String? = INSUFFICIENT_ACCOUNT_BALANCE_REASON,
): JsonObject = buildJsonObject {
  put(
    "jetbrains",
    buildJsonObject {
      put(
        "air",
        buildJsonObject {
          put("version", 1)
          put(
            "sessionFailure",
            buildJsonObject {
              put("id", failureId)
              put("revision", 1)
              put("category", "limit")
              put("severity", "error")
              put("title", title.ifBlank { DEFAULT_INSUFFICIENT_ACCOUNT_BALANCE_TITLE })
              reason?.takeIf(String::isNotBlank)?.let { put("reason", it) }
              put("actions", buildJsonArray {})
            },
          )
        },
      )
    },
  )
}

internal const val MAX_AGENT_ACCOUNT_TEXT: Int = 200
internal const val MAX_AGENT_AUTHENTICATION_MESSAGE: Int = 2_000

internal const val MAX_AGENT_FAILURE_REASON: Int = 64
internal const val ACP_AUTHENTICATION_PROMPT_ID: String = "auth-required"
internal const val ACP_AUTHENTICATE_ACTION_KIND: String = "acpAuthenticate"
/**
 * Compared against JsonRpcException.code by isAcpInsufficientAccountBalance.
 */
internal const val ACP_INSUFFICIENT_ACCOUNT_BALANCE_ERROR_CODE: Int = -32010
internal const val INSUFFICIENT_ACCOUNT_BALANCE_REASON: String =
  "insufficient_account_balance"
internal const val AIR_AUTHORED_INSUFFICIENT_BALANCE_FAILURE_ID_PREFIX: String =
  "air:insufficient-balance:"
private const val DEFAULT_INSUFFICIENT_ACCOUNT_BALANCE_TITLE =
  "Insufficient account balance. All tokens in your account have been spent."
