/*
 * Turns the editor dialog's raw input into either a provider-built configuration or an error
 * message. toConfiguration trims the name and settings, resolves the API key, and parses the
 * header text through parseHeaders. It then asks the provider to build the configuration and
 * checks the result. The existing configuration, when given, supplies the id and any stored
 * secrets, so an edited entry keeps its identity. hasAdvancedOptions reports whether a saved
 * configuration uses advanced settings or headers.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokConfigurationData
import com.intellij.air.frontend.llm.api.AirByokHeader
import com.intellij.air.frontend.llm.api.AirByokId
import com.intellij.air.frontend.llm.api.AirByokProvider
import com.intellij.air.frontend.llm.api.AirByokSettingPlacement
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import com.intellij.openapi.diagnostic.logger

/**
 * Shown in place of a stored secret header value; entering it back unchanged means the stored
 * value is kept.
 */
private const val MASKED_SECRET = "********"

internal fun AirByokEditorInput.toConfiguration(existing: AirByokConfiguration?): AirByokEditorInputResult {
  val normalizedName = name.trim()
  if (normalizedName.isEmpty()) {
    return AirByokEditorInputResult.Invalid(AirLlmBundle.message("settings.ai.sources.name.required"))
  }

  val normalizedSettings = settings.mapValues { it.value.trim() }
  // A key is required only when the provider asks for one with these settings; otherwise an empty
  // key is stored. A blank entry reuses the old key only if the provider is unchanged, so
  // switching providers needs a new key.
  val resolvedApiKey = if (provider.usesApiKey(normalizedSettings)) {
    apiKey.ifBlank { existing?.takeIf { it.providerId == provider.id }?.apiKey.orEmpty() }
      .also {
        if (it.isBlank()) {
          return AirByokEditorInputResult.Invalid(AirLlmBundle.message("settings.ai.sources.api.key.required"))
        }
      }
  }
  else {
    ""
  }

  // One malformed header line rejects the whole input.
  val parsedHeaders = when (val result = parseHeaders(headers, existing)) {
    is HeaderParseResult.Invalid -> return AirByokEditorInputResult.Invalid(result.message)
    is HeaderParseResult.Parsed -> result.headers
  }
  // Editing keeps the existing id, and a new entry gets a fresh one.
  val configurationId = existing?.id ?: AirByokId.generate()
  // Any exception from the provider becomes the generic invalid-configuration message.
  val configuration = runCatching {
    provider.createConfiguration(
      AirByokConfigurationData(
        id = configurationId,
        name = normalizedName,
        apiKey = resolvedApiKey,
        customHeaders = parsedHeaders,
        null,
      ),
      normalizedSettings,
    )
  }.getOrElse {
    return AirByokEditorInputResult.Invalid(AirLlmBundle.message("settings.ai.sources.validation.configuration.invalid"))
  }
  // Rejects a result built for another provider or carrying a different id than the one passed in.
  if (configuration.providerId != provider.id || configuration.id != configurationId) {
    return AirByokEditorInputResult.Invalid(AirLlmBundle.message("settings.ai.sources.validation.configuration.invalid"))
  }
  return AirByokEditorInputResult.Configuration(configuration)
}

private fun parseHeaders(value: String, existing: AirByokConfiguration?): HeaderParseResult {
  val headers = ArrayList<AirByokHeader>()
  // Blank lines are skipped, and every other line is one header.
  val lines = value.lineSequence().filter(String::isNotBlank)
  for (line in lines) {
    val trimmedLine = line.trim()
    // A leading '*' marks a secret header; a masked value keeps the stored secret.
    val secret = trimmedLine.startsWith('*')
    // limit = 2 keeps later colons in the value: "*Auth: a:b" gives name "Auth", value "a:b" and
    // secret true.
    val headerValue = trimmedLine.removePrefix("*").split(':', limit = 2)
    if (headerValue.size != 2 || headerValue[0].isBlank() || headerValue[1].isBlank()) {
      return HeaderParseResult.Invalid(AirLlmBundle.message("settings.ai.sources.headers.invalid"))
    }

    val name = headerValue[0].trim()
    val enteredValue = headerValue[1].trim()
    val resolvedValue = if (secret && enteredValue == MASKED_SECRET) {
      // Matches stored secret headers by name, ignoring case; if none matches, the error names the
      // header.
      existing?.customHeaders?.firstOrNull { it.secret && it.name.equals(name, ignoreCase = true) }?.value
      ?: return HeaderParseResult.Invalid(AirLlmBundle.message("settings.ai.sources.headers.secret.required", name))
    }
    else {
      enteredValue
    }
    headers += AirByokHeader(
      name = name,
      value = resolvedValue,
      secret = secret,
    )
  }
  return HeaderParseResult.Parsed(headers)
}

private fun AirByokConfiguration?.hasAdvancedOptions(provider: AirByokProvider): Boolean {
  // A new entry has no saved configuration, so advanced options start hidden.
  val configuration = this ?: return false
  val settings = provider.encodeSettings(configuration)
  // True if any ADVANCED setting has a non-blank encoded value, or if any custom header exists.
  return provider.settings.any { descriptor ->
    descriptor.placement == AirByokSettingPlacement.ADVANCED && settings[descriptor.key].isNullOrBlank().not()
  } || configuration.customHeaders.isNotEmpty()
}

private val LOG = logger<AirByokEditorDialog>()
