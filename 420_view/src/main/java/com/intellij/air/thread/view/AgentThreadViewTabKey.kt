/*
 * Wraps a tab key that must be exactly 25 lowercase base-36 characters, and converts it to and
 * from slash-separated paths. Keys come from an identity through AgentThreadViewSurfaceKey. toPath
 * always writes the four-segment form. parseLocation also accepts an older three-segment form.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@JvmInline
value class AgentThreadViewTabKey private constructor(val value: String) {
  /**
   * A null or blank projectHash becomes "single", which parseLocation reads back as no hash, so
   * toPath(null) gives "4//single/<key>".
   */
  fun toPath(agentId: String?, projectHash: String? = null): String = "4/${agentId.orEmpty()}/${projectHash?.takeIf { it.isNotBlank() } ?: "single"}/$value"
  companion object {
    /**
     * checkNotNull throws IllegalStateException when the derived tabKey fails parse.
     */
    fun fromIdentity(identity: AgentThreadViewTabIdentity): AgentThreadViewTabKey =
      checkNotNull(parse(AgentThreadViewSurfaceKey.fromIdentity(identity.projectHash, identity.projectPath, identity.threadIdentity, identity.launchTargetId, identity.subAgentId).tabKey))
    // A tab key is exactly 25 lowercase base-36 characters.
    fun parse(value: String): AgentThreadViewTabKey? =
      value.takeIf { candidate -> candidate.length == 25 && candidate.all(::isLowercaseBase36Char) }?.let(::AgentThreadViewTabKey)
    fun parsePath(path: String): AgentThreadViewTabKey? = parseLocation(path)?.tabKey
    /**
     * Accepts "3/agent/key" or "4/agent/hash/key". The limit of 5 keeps any extra segments, so
     * longer paths fail the size check. An empty agent becomes null, and a blank, "single" or
     * "tabs" hash becomes null.
     */
    fun parseLocation(path: String): AgentThreadViewTabLocation? { val segments = path.split('/', limit = 5); val tabKeyIndex = when { segments.size == 3 && segments[0] == "3" -> 2; segments.size == 4 && segments[0] == "4" -> 3; else -> return null }; val tabKey = parse(segments[tabKeyIndex]) ?: return null; val projectHash = if (tabKeyIndex == 3) segments[2].takeIf { it.isNotBlank() && it != "single" && it != "tabs" } else null; return AgentThreadViewTabLocation(tabKey, segments[1].takeIf(String::isNotEmpty), projectHash) }
  }
}
