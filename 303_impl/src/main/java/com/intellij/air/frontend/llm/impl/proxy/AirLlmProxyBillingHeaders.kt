package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.shared.core.statistics.AirAgentStatistics
import com.intellij.air.shared.llm.AirLlmProvider
import com.intellij.air.shared.llm.AirLlmProxyInfo
import com.intellij.ide.plugins.cl.PluginAwareClassLoader
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.ApplicationNamesInfo
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.util.PlatformUtils
import io.ktor.http.Headers
import java.util.Locale
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The `Grazie-Agent` identification header of the Air plugin:
 *
 * ```json
 * { "name": "air-plugin:<ide>", "version": "<plugin-version>:<ide-build>" }
 * ```
 *
 * The plugin version is read from the owning plugin descriptor; when it cannot be resolved, `0.0.0` is reported.
 */
internal val airGrazieAgentHeader: String by lazy {
  val appInfo = ApplicationInfo.getInstance()

  // Outside a plugin class loader the plugin version is unknown; report `0.0.0` instead.
  val pluginVersion: String = (AirLlmProxyBillingIdentityAnchor::class.java.classLoader as? PluginAwareClassLoader)?.pluginDescriptor?.version ?: run {
    logger<AirLlmProxyBillingIdentityAnchor>().warn("The Air plugin version is unknown outside a plugin class loader; the LLM proxy reports 0.0.0")
    "0.0.0"
  }

  // The two community editions are told apart explicitly. Every other IDE uses its product name,
  // lowercased with Locale.ROOT so the result does not depend on the default locale.
  val ideName = when {
    PlatformUtils.isIdeaCommunity() -> "idea-community"
    PlatformUtils.isPyCharmCommunity() -> "pycharm-community"
    else -> ApplicationNamesInfo.getInstance().productName.lowercase(Locale.ROOT)
  }

  buildJsonObject {
    put("name", "air-plugin:$ideName")
    // For example, plugin "1.2.3" on build "253.1234" gives "1.2.3:253.1234".
    put("version", "$pluginVersion:${appInfo.build.asStringWithoutProductCode()}")
  }.toString()
}

/**
 * Lowercased names of the inbound request headers to skip when forwarding, for the case-insensitive
 * Ktor [io.ktor.http.Headers] lookup.
 */
internal val AUTH_HEADERS_TO_SKIP: Set<String> = setOf(
  CLIENT_EXECUTION_ID_HEADER.lowercase(Locale.ROOT),
)

/**
 * Returns this proxy info with the billing context of [provider] added to its headers.
 *
 * *   BYOK → returns the instance unchanged.
 * *   any Air-managed source ([AirLlmProvider.Jcp] / [AirLlmProvider.IdeServices]) → adds the agent id
 *     header and, only for a non-local [descriptor], the remote-agent flag.
 */
internal fun AirLlmProxyInfo.withBillingContext(
  provider: AirLlmProvider,
  agentId: AirAgentId,
  descriptor: EelDescriptor,
): AirLlmProxyInfo {
  // BYOK requests carry no billing context, so the original instance is returned as it is.
  if (provider is AirLlmProvider.Byok) return this
  val merged = buildMap {
    putAll(headers)
    // Put after the inbound headers, so the agent id replaces any header of the same name already
    // present.
    put(PROXY_AGENT_ID_HEADER, agentId.value)
    // A local descriptor gets no flag at all rather than "false". The feature id in billingHeaders
    // only looks for the exact value "true".
    if (descriptor !is LocalEelDescriptor) put(PROXY_REMOTE_AGENT_HEADER, "true")
  }
  return copy(headers = merged)
}

/**
 * The billing headers the proxy stamps on a forwarded request for an Air-managed [this] provider, and an
 * empty map for BYOK. Besides the [grazieAgentHeader], they carry the feature id derived from the agent id
 * (the provider's own one for the JCP, else the inbound [requestHeaders]) and the client execution id taken
 * from the inbound [requestHeaders].
 */
internal fun AirLlmProvider.billingHeaders(requestHeaders: Headers, grazieAgentHeader: String): Map<String, String> = buildMap {
  // BYOK yields an empty map, so nothing is stamped.
  if (this@billingHeaders !is AirLlmProvider.Byok) {
    put(GRAZIE_AGENT_HEADER, grazieAgentHeader)

    // For the JCP, its own agent id takes precedence. The inbound header is used only when that id
    // is null.
    val agentId = when (val provider = this@billingHeaders) {
      is AirLlmProvider.Jcp -> provider.agentId?.value ?: requestHeaders.get(PROXY_AGENT_ID_HEADER)
      is AirLlmProvider.IdeServices -> requestHeaders.get(PROXY_AGENT_ID_HEADER)
      is AirLlmProvider.Byok -> null
    }
    // Without an agent id no feature id is sent. A normalized id "x" from a remote agent becomes
    // "x:remote".
    if (agentId != null) put(
      CLIENT_FEATURE_ID_HEADER,
      AirAgentStatistics.normalizeAgentId(agentId = agentId) + if (requestHeaders.get(PROXY_REMOTE_AGENT_HEADER) == "true") ":remote" else ""
    )

    // The client execution id is the first non-blank of the inbound execution/session id headers, in this order.
    val clientExecutionIdHeaders = listOf(
      CLIENT_EXECUTION_ID_HEADER,
      CLAUDE_CODE_SESSION_ID_HEADER,
      CODEX_SESSION_ID_HEADER,
    )

    // Blank values are skipped. A blank execution id with a Claude Code session id "abc" yields
    // "abc", which is always sent under the execution id name.
    val exec = clientExecutionIdHeaders.firstNotNullOfOrNull { requestHeaders.get(it)?.takeIf(String::isNotBlank) }
    exec?.let { put(CLIENT_EXECUTION_ID_HEADER, it) }
  }
}

private const val GRAZIE_AGENT_HEADER: String = "Grazie-Agent"

private const val CLIENT_FEATURE_ID_HEADER = "X-Client-Feature-Id"
private const val CLIENT_EXECUTION_ID_HEADER = "X-Client-Execution-Id"

// Inbound session id headers, used as the client execution id when no explicit one is sent.
private const val CLAUDE_CODE_SESSION_ID_HEADER = "X-Claude-Code-Session-Id"
private const val CODEX_SESSION_ID_HEADER = "session-id"

/**
 * Set on the proxy info by withBillingContext and read back from the inbound request in
 * billingHeaders.
 */
private const val PROXY_AGENT_ID_HEADER = "X-IntelliJ-Proxy-Agent-ID"
private const val PROXY_REMOTE_AGENT_HEADER = "X-Air-Remote-Agent"
