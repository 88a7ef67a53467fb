@file:JvmName("AgentKnownIdIconsKt")

package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.openapi.util.registry.Registry
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

/** Maps a known agent id to its icon, or null for unknown ids. */
@ApiStatus.Internal
fun knownAgentIdIcon(agentId: String, monochrome: Boolean = Registry.`is`("air.use.monochrome.icons", true)): Icon? = when (agentId) {
  "junie" -> if (monochrome) AirSharedCoreIcons.JunieGray else AirSharedCoreIcons.Junie
  "claude" -> if (monochrome) AirSharedCoreIcons.ClaudeGray else AirSharedCoreIcons.Claude
  "codex" -> if (monochrome) AirSharedCoreIcons.CodexGray else AirSharedCoreIcons.Codex
  else -> null
}
