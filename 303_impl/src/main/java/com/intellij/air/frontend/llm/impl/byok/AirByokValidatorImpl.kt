/*
 * Checks a bring-your-own-key provider configuration: it first rejects it locally, then sends one
 * authenticated probe request and turns the HTTP outcome into a readiness state with a diagnostic.
 * check drives the whole flow in this order: provider lookup, localError, connection resolution, a
 * reserved-header clash test, then buildRequest and executeProbe. The probe's response then feeds
 * accountDetails, openAiQuotaError and isTransient. validate reduces check's readiness to valid or
 * invalid. Any response body or exception message is stripped of configured secrets before it
 * becomes a diagnostic, and bodies that parse as JSON are pretty-printed.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokConnection
import com.intellij.air.frontend.llm.api.AirByokErrorFormat
import com.intellij.air.frontend.llm.api.AirByokProvider
import com.intellij.air.frontend.llm.api.AirByokSettingKind
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.IOException
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds

/**
 * The injected probe does the HTTP exchange, and all retry and classification logic stays in this
 * class, so a different AirByokProbe replaces only the network step.
 */
class AirByokValidatorImpl(
  private val probe: AirByokProbe = KtorAirByokProbe(),
) : AirByokValidator {
  override suspend fun validate(configuration: AirByokConfiguration): AirByokValidationResult {
    val account = check(configuration)
    return when (account.readiness) {
      // NO_CREDITS comes only from a recognised OpenAI quota error on a 429, so the configuration
      // itself is treated as valid.
      AirByokReadiness.READY, AirByokReadiness.NO_CREDITS -> AirByokValidationResult.Valid
      AirByokReadiness.REJECTED, AirByokReadiness.UNAVAILABLE -> {
        // Every REJECTED or UNAVAILABLE result built in check sets a diagnostic, and this fails
        // fast with IllegalArgumentException if one arrives without it.
        requireNotNull(account.diagnostic) { "A rejected BYOK probe must provide a diagnostic" }
        AirByokValidationResult.Invalid(account.diagnostic)
      }
    }
  }

  override suspend fun check(configuration: AirByokConfiguration): AirByokAccountInfo {
    // An unresolvable provider yields UNAVAILABLE rather than REJECTED, and nothing else is
    // checked.
    val provider = provider(configuration) ?: return AirByokAccountInfo(
      readiness = AirByokReadiness.UNAVAILABLE,
      diagnostic = AirByokValidationError(AirLlmBundle.message("settings.ai.sources.validation.provider.unavailable")),
    )
    // Local checks run before any network access, so an incomplete form never triggers a request.
    localError(configuration, provider)
      ?.let { message ->
        return AirByokAccountInfo(AirByokReadiness.REJECTED, diagnostic = AirByokValidationError(message))
      }
    val connection = provider.connection(configuration)
      ?: return AirByokAccountInfo(
        readiness = AirByokReadiness.REJECTED,
        diagnostic = AirByokValidationError(AirLlmBundle.message("settings.ai.sources.validation.configuration.invalid")),
      )
    // Names are lowercased on both sides, so a custom header named "AUTHORIZATION" clashes with an
    // authentication header "Authorization".
    val reservedHeaders = connection.authentication.headerNames.mapTo(HashSet()) { it.lowercase() }
    if (configuration.customHeaders.any { reservedHeaders.contains(it.name.lowercase()) }) {
      return AirByokAccountInfo(
        readiness = AirByokReadiness.REJECTED,
        diagnostic = AirByokValidationError(AirLlmBundle.message("settings.ai.sources.validation.header.reserved")),
      )
    }
    return try {
      val request = buildRequest(configuration, connection)
      val response = executeProbe(connection, request)
      val details = accountDetails(response, connection)
      val quotaError = openAiQuotaError(response, connection)
      // Branch order matters: 2xx wins first, then a recognised quota error, then transient codes,
      // and anything else is REJECTED.
      when {
        response.statusCode in 200..299 ->
          AirByokAccountInfo(AirByokReadiness.READY, details.accountId, details.tokenAllowance)
        quotaError != null ->
          AirByokAccountInfo(
            readiness = AirByokReadiness.NO_CREDITS,
            accountId = details.accountId,
            tokenAllowance = details.tokenAllowance,
            diagnostic = AirByokValidationError(
              quotaError.message(),
              responseDetails(configuration, response),
            ),
          )
        isTransient(response, connection) -> AirByokAccountInfo(
          readiness = AirByokReadiness.UNAVAILABLE,
          diagnostic = AirByokValidationError(
            message = AirLlmBundle.message("settings.ai.sources.validation.unavailable", response.statusCode),
            details = responseDetails(configuration, response),
          ),
        )
        else -> AirByokAccountInfo(
          readiness = AirByokReadiness.REJECTED,
          diagnostic = AirByokValidationError(
            message = AirLlmBundle.message("settings.ai.sources.validation.rejected", response.statusCode),
            details = responseDetails(configuration, response),
          ),
        )
      }
    }
    catch (error: CancellationException) {
      // Cancellation is rethrown before the generic Exception handler can turn it into an
      // UNAVAILABLE result.
      throw error
    }
    catch (error: IOException) {
      // IOException reaches here only after executeProbe has used up its retries.
      AirByokAccountInfo(AirByokReadiness.UNAVAILABLE, diagnostic = validationRequestFailure(configuration, error))
    }
    catch (error: Exception) {
      AirByokAccountInfo(AirByokReadiness.UNAVAILABLE, diagnostic = validationRequestFailure(configuration, error))
    }
  }

  /**
   * Returns the first failing rule's message, or null when every rule passes. The order is name,
   * API key, provider settings, provider-specific validation, then custom headers.
   */
  private fun localError(configuration: AirByokConfiguration, provider: AirByokProvider): String? {
    if (configuration.name.isBlank()) return AirLlmBundle.message("settings.ai.sources.validation.name.required")
    val settings = provider.encodeSettings(configuration)
    if (provider.usesApiKey(settings) && configuration.apiKey.isBlank()) {
      return AirLlmBundle.message("settings.ai.sources.validation.api.key.required")
    }
    for (descriptor in provider.settings) {
      val condition = descriptor.visibleWhen
      if (condition != null) {
        // single throws if the condition's key matches no setting or matches more than one.
        val key = provider.settings.single { it.key == condition.key }
        // Example: a descriptor visible when "mode" equals "custom" is skipped if settings lacks
        // "mode" and that setting's default is "standard".
        val actual = settings[condition.key] ?: key.defaultValue
        if (actual != condition.value) continue
      }
      val value = settings[descriptor.key] ?: descriptor.defaultValue
      if (descriptor.required && value.isBlank()) {
        return descriptor.requiredMessage
          ?: AirLlmBundle.message("settings.ai.sources.validation.setting.required", descriptor.label)
      }
      if (descriptor.kind == AirByokSettingKind.URL && value.isNotBlank()) {
        val uri = runCatching { URI(value) }.getOrNull()
        if (
          uri == null ||
          uri.scheme !in setOf("http", "https") ||
          uri.host.isNullOrBlank() ||
          uri.userInfo != null ||
          uri.rawQuery != null ||
          uri.rawFragment != null
        ) {
          return AirLlmBundle.message("settings.ai.sources.validation.base.url.invalid")
        }
      }
    }
    // Provider-specific validation runs only after the generic setting rules pass.
    provider.validate(configuration)?.let { return it }
    val names = HashSet<String>()
    for (header in configuration.customHeaders) {
      if (!HEADER_NAME.matches(header.name) || header.value.isBlank()) {
        return AirLlmBundle.message("settings.ai.sources.validation.header.invalid")
      }
      // A repeated custom header name, compared case-insensitively, is reported with the
      // reserved-header message.
      if (!names.add(header.name.lowercase())) {
        return AirLlmBundle.message("settings.ai.sources.validation.header.reserved")
      }
    }
    return null
  }

  private suspend fun buildRequest(
    configuration: AirByokConfiguration,
    connection: AirByokConnection,
  ): AirByokProbeRequest = AirByokProbeRequest(
    url = connection.probeUrl,
    headers = authenticationHeaders(configuration, connection, includeContentType = false),
  )

  private fun openAiQuotaError(response: AirByokProbeResponse, connection: AirByokConnection): OpenAiQuotaError? {
    // Only the OpenAI error format with status 429 can be a quota error; a body that is not the
    // expected JSON shape gives a null code.
    if (connection.errorFormat != AirByokErrorFormat.OPENAI || response.statusCode != 429) return null
    val code = runCatching {
      PRETTY_JSON.parseToJsonElement(response.body)
        .jsonObject["error"]
        ?.jsonObject
        ?.get("code")
        ?.jsonPrimitive
        ?.contentOrNull
    }.getOrNull()
    // Matches error.code against the known quota error entries, giving null when none matches.
    return OpenAiQuotaError.entries.firstOrNull { it.code == code }
  }

  private fun accountDetails(response: AirByokProbeResponse, connection: AirByokConnection): AirByokAccountDetails {
    // Account headers are read whatever the status, so NO_CREDITS results can still carry the
    // account id and allowance.
    val accountId = connection.accountHeaders.accountId?.let { response.header(it) }
    val limit = connection.accountHeaders.tokenLimit?.let { response.header(it) }?.toLongOrNull()
    val remaining = connection.accountHeaders.tokenRemaining?.let { response.header(it) }?.toLongOrNull()
    return AirByokAccountDetails(
      accountId = accountId,
      tokenAllowance = if (limit == null && remaining == null) null else AirByokTokenAllowance(remaining, limit),
    )
  }

  /**
   * Looks up the header ignoring case and returns the first matching entry.
   */
  private fun AirByokProbeResponse.header(name: String): String? =
    headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value

  // Retries transient responses and I/O failures; the last attempt's outcome is returned or thrown as is.
  private suspend fun executeProbe(connection: AirByokConnection, request: AirByokProbeRequest): AirByokProbeResponse {
    // Up to three attempts, with 250 ms between them and no delay after the last. After a failure
    // on attempt index 0, the log reports "attempt 2".
    repeat(MAX_PROBE_ATTEMPTS) { attempt ->
      try {
        val response = probe.execute(request)
        // On the final attempt a transient response is returned instead of retried, so check can
        // classify it as UNAVAILABLE.
        if (!isTransient(response, connection) || attempt == MAX_PROBE_ATTEMPTS - 1) return response
        LOG.info("Retrying Air BYOK provider validation after transient HTTP ${response.statusCode}; attempt ${attempt + 2}")
      }
      catch (error: IOException) {
        if (attempt == MAX_PROBE_ATTEMPTS - 1) throw error
        LOG.info("Retrying Air BYOK provider validation after ${error::class.java.simpleName}; attempt ${attempt + 2}")
      }
      delay(PROBE_RETRY_DELAY)
    }
    // Unreachable in practice, because the last iteration either returns the response or rethrows
    // the IOException.
    error("A BYOK probe must return or throw on its final attempt")
  }

  /**
   * A 429 counts as transient unless it is a recognised OpenAI quota error, which check reports as
   * NO_CREDITS instead.
   */
  private fun isTransient(response: AirByokProbeResponse, connection: AirByokConnection): Boolean =
    openAiQuotaError(response, connection) == null &&
      (response.statusCode == 408 || response.statusCode == 425 || response.statusCode == 429 || response.statusCode in 500..599)

  /**
   * Falls back to the exception's simple class name when it has no message, and redacts secrets
   * either way.
   */
  private fun validationRequestFailure(configuration: AirByokConfiguration, error: Exception): AirByokValidationError =
    AirByokValidationError(
      message = AirLlmBundle.message("settings.ai.sources.validation.request.failed"),
      details = redact(configuration, error.message ?: error::class.java.simpleName),
    )

  private fun responseDetails(configuration: AirByokConfiguration, response: AirByokProbeResponse): String {
    val redacted = redact(configuration, response.body)
    return formatForDisplay(redacted).ifBlank { AirLlmBundle.message("settings.ai.sources.validation.no.details") }
  }

  /**
   * Every occurrence of the API key and of each secret custom header value is replaced with the
   * redaction text. Blank secrets are skipped.
   */
  private fun redact(configuration: AirByokConfiguration, message: String): String =
    (listOf(configuration.apiKey) + configuration.customHeaders.filter { it.secret }.map { it.value })
      .filter { it.isNotBlank() }
      .fold(message) { current, secret -> current.replace(secret, AirLlmBundle.message("settings.ai.sources.validation.redacted")) }

  /**
   * Text that does not parse as JSON is returned unchanged.
   */
  private fun formatForDisplay(text: String): String = runCatching {
    PRETTY_JSON.encodeToString(JsonElement.serializer(), PRETTY_JSON.parseToJsonElement(text))
  }.getOrElse { text }

  companion object {
    private const val MAX_PROBE_ATTEMPTS = 3
    private val PROBE_RETRY_DELAY = 250.milliseconds
    private val PRETTY_JSON = Json { prettyPrint = true }
    /**
     * Accepts only the HTTP token characters allowed in header names, so spaces, colons or an
     * empty name fail.
     */
    private val HEADER_NAME = Regex("""[!#$%&'*+.^_`|~0-9A-Za-z-]+""")
  }
}
