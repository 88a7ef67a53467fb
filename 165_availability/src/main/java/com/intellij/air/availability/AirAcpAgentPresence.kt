package com.intellij.air.availability

import kotlinx.serialization.json.Json
import org.jetbrains.annotations.ApiStatus

private val INSTALLED_JSON = Json {
  ignoreUnknownKeys = true
}

private val ACP_JSON = Json {
  ignoreUnknownKeys = true
  allowTrailingComma = true
  allowComments = true
}


@ApiStatus.Internal
fun installedJsonHasAgent(text: String): Boolean {
  val file = INSTALLED_JSON.decodeFromString<InstalledJsonFile>(text)
  // Junie and entries not explicitly installed never count; an empty agents map gives false.
  return file.agents.any { (key, state) ->
    state.isExplicitlyInstalled && key.isNotBlank() && !isJunie(key, state.agent)
  }
}

@ApiStatus.Internal
fun acpJsonHasAgent(text: String): Boolean {
  // Support optional JSON comments and trailing commas, and whitespace-only content.
  if ((text.isBlank() || text.matches(ACP_JSON_WHITE_SPACE_AND_COMMENTS))) {
    // Decoding empty or comment-only text would throw, so such files count as having no agent.
    return false
  }
  val json = ACP_JSON.decodeFromString<AcpJsonFile>(text)
  // A remote entry with JCP auth counts even when no local agent servers are listed.
  return json.agentServers.isNotEmpty() ||
         @OptIn(ExperimentalThirdPartyAcpFile::class) json.remote.values.any { it.authType == AcpJsonAuthType.JCP }
}

// Registry keys ("acp." prefix) are matched by key, others by the agent id.
private fun isJunie(key: String, agent: InstalledJsonRegistryAgent): Boolean = when {
  key.startsWith("acp.") -> key == "acp.registry.junie"
  else -> agent.id == "junie"
}

/**
 * Matches whitespace, block comments, line comments, and their sequences.
 */
private val ACP_JSON_WHITE_SPACE_AND_COMMENTS = Regex("""(?:\s++|//[^\n]*+|/\*(?s:.*?)\*/)*+""")
