/*
 * Holds the registry key names, and the EAP values for them, that EapSetupHelper writes, resets
 * and checks.
 */
package com.intellij.junie.rpc.ide.core.eap

object EapConstants {
  const val REGISTRY_URL_KEY = "llm.chat.agent.acp.external.registry.url"
  const val BUNDLED_KEY = "llm.chat.agent.acp.bundled"
  const val BUNDLED_EAP_KEY = "llm.chat.agent.acp.bundled.nightly"
  const val JUNIE_A2UX_KEY = "llm.chat.agent.junie"
  const val RPC_SERVER_KEY = "junie.ide.rpc.server.enabled"

  const val EAP_REGISTRY_URL = "https://raw.githubusercontent.com/JetBrains/junie/refs/heads/main/registry-eap.json"
  const val BUNDLED_EAP_VALUE = "junie"
  /**
   * This is the complete bracketed option list, and setup stores it as-is in the A2UX key.
   */
  const val JUNIE_A2UX_DISABLED:String = "[disabled*|nightly_enabled|enabled]"
}
