package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.shared.core.statistics.AirAgentStatistics
import com.intellij.air.shared.llm.AirLlmConsumer
import com.intellij.air.shared.llm.AirLlmProvider
import com.intellij.air.shared.llm.AirLlmProxyInfo
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.LocalEelDescriptor
import io.ktor.http.Headers
import java.util.Locale

/** Per-request identity/execution header names. */
private const val CLIENT_FEATURE_ID_HEADER: String = "X-Client-Feature-Id"
private const val CLIENT_EXECUTION_ID_HEADER: String = "X-Client-Execution-Id"
private const val CLAUDE_CODE_SESSION_ID_HEADER: String = "X-Claude-Code-Session-Id"
private const val CODEX_SESSION_ID_HEADER: String = "session-id"
private const val PROXY_AGENT_ID_HEADER: String = "X-IntelliJ-Proxy-Agent-ID"
private const val PROXY_REMOTE_AGENT_HEADER: String = "X-Air-Remote-Agent"

/** Lower-cased names of the per-request headers to skip among auth headers. */
internal val AUTH_HEADERS_TO_SKIP: Set<String> =
  setOf(CLIENT_EXECUTION_ID_HEADER.lowercase(Locale.ROOT))

/**
 * Stamps the proxy agent-id identity header and, for a non-local backend, the remote-agent flag. No-op for Byok.
 */
internal fun AirLlmProxyInfo.withBillingContext(provider: AirLlmProvider, agentId: String,
                                                descriptor: EelDescriptor): AirLlmProxyInfo {
  // Byok gets no identity headers, matching the empty map from billingHeaders.
  if (provider is AirLlmProvider.Byok) return this
  // Existing headers are kept, but any entries with the same names are overwritten by the agent id
  // and the remote flag.
  return copy(headers = buildMap {
    putAll(headers)
    put(PROXY_AGENT_ID_HEADER, agentId)
    // billingHeaders reads this flag back and suffixes the feature id, so "x" becomes "x:remote".
    if (descriptor !is LocalEelDescriptor) put(PROXY_REMOTE_AGENT_HEADER, "true")
  })
}

/** Agent id from the backend, falling back to the caller's agent-id header; `null` for Byok. */
internal fun AirLlmProvider.requestAgentId(requestHeaders: Headers): String? = when (this) {
  is AirLlmProvider.Jcp -> agentId ?: requestHeaders[PROXY_AGENT_ID_HEADER]
  is AirLlmProvider.IdeServices -> requestHeaders[PROXY_AGENT_ID_HEADER]
  is AirLlmProvider.Byok -> null
}

/**
 * Identity headers forwarded to Grazie, derived from this provider variant and the caller's request headers.
 * Empty for Byok.
 */
internal fun AirLlmProvider.billingHeaders(requestHeaders: Headers, grazieAgentHeader: String): Map<String, String> = buildMap {
  // Returning here leaves the map empty.
  if (this@billingHeaders is AirLlmProvider.Byok) return@buildMap
  put("Grazie-Agent", grazieAgentHeader)
  val jcp = this@billingHeaders as? AirLlmProvider.Jcp
  val consumer = jcp?.consumer
  // An IdeFeature consumer's feature id takes precedence. Otherwise the normalized agent id is
  // used, which may be null.
  val featureId = if (consumer is AirLlmConsumer.IdeFeature) {
    consumer.feature.featureId
  } else {
    requestAgentId(requestHeaders)?.let(AirAgentStatistics::normalizeAgentId)
  }
  // Without a feature id, no feature header is sent.
  featureId?.let {
    val isRemote = requestHeaders[PROXY_REMOTE_AGENT_HEADER] == "true"
    put(CLIENT_FEATURE_ID_HEADER, if (isRemote) "$it:remote" else it)
  }
  // The first non-blank value among the execution, Claude Code and Codex session ids is always
  // forwarded under the execution-id header name.
  listOf(CLIENT_EXECUTION_ID_HEADER, CLAUDE_CODE_SESSION_ID_HEADER, CODEX_SESSION_ID_HEADER).firstNotNullOfOrNull { headerName ->
    requestHeaders[headerName]?.takeIf { it.isNotBlank() }
  }?.let { put(CLIENT_EXECUTION_ID_HEADER, it) }
}
