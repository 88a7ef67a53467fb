/*
 * Handles the browser-based sign-in step for the Codex ACP agent, and only when that agent runs on
 * a Linux platform. Launch configuration is prepared by the injected launch service. Agent output
 * lines that start with a fixed marker are turned into a URL, and a callback is built from that
 * URL.
 */
package com.intellij.air.backend.codex.auth

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpBrowserCallback
import com.intellij.air.acp.api.AcpBrowserCallbackAdapter
import com.intellij.platform.eel.EelApi
import com.intellij.platform.eel.EelPlatform
import com.intellij.platform.eel.isLinux
import java.net.URI
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Adapter codex-специфичных ACP OAuth-методов.
 */
internal class AcpCodexBrowserCallbackAdapter(
  private val launchService: CodexBrowserLaunchService,
) : AcpBrowserCallbackAdapter {
  /**
   * The no-argument constructor plugs in the default launch service implementation.
   */
  constructor() : this(CodexBrowserLaunchServiceImpl())

  /**
   * Both spellings of the method id are accepted.
   */
  override val methodIds: Set<String> = setOf("chat-gpt", "chatgpt")

  override val browserRequestTimeout: Duration = 30.seconds

  override fun supports(agentId: AcpAgentId, platform: EelPlatform): Boolean {
    return platform.isLinux && agentId == CODEX_ACP_AGENT_ID
  }

  override suspend fun prepareLaunch(config: AcpAgentStartConfig, eel: EelApi): AcpAgentStartConfig? {
    return launchService.prepare(config, eel)
  }

  override fun extractUrl(line: String): String? {
    // Any line without the exact marker returns null, so ordinary agent output is skipped.
    if (!line.startsWith("Air Codex browser request: ")) {
      return null
    }

    // The marker is removed and surrounding whitespace is trimmed, so "Air Codex browser request:
    // <url> " becomes "<url>".
    return line.removePrefix("Air Codex browser request: ").trim().toString()
  }

  override fun callback(line: String, uri: URI): AcpBrowserCallback {
    // The port comes from the request URI through codexCallbackPort, and the full URI string is
    // passed along with it.
    return AcpBrowserCallback(
      codexCallbackPort(uri),
      uri.toString(),
      false,
    )
  }
}
