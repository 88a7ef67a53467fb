package com.intellij.air.shared.threads.model

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
public data class AgentChangedFilesReportLink(
  val scope: AgentChangedFilesReportScope,
  val filePath: String,
) {
  fun toHref(): String {
    val session = scope.session
    val route = listOf(
      scope.workspaceId.value,
      session?.agentId?.value ?: "",
      session?.launchTargetId?.value ?: "",
      session?.threadId ?: "",
    )
    // The session's directory takes precedence over the scope's, and blank counts as absent, so
    // the segment count alone tells `parse` whether a directory is present.
    val projectDirectory = session?.projectDirectory?.takeIf { it.isNotBlank() }
                           ?: scope.projectDirectory?.takeIf { it.isNotBlank() }
    val parts = if (projectDirectory == null) route + filePath else route + projectDirectory + filePath
    return PREFIX + parts.joinToString("/") { URLEncoder.encode(it, StandardCharsets.UTF_8) }
  }

  companion object {
    const val PREFIX: String = "air-changes://diff/"

    fun parse(href: String): AgentChangedFilesReportLink? {
      // Caps input at 64 KiB before splitting and decoding.
      if (!href.startsWith(PREFIX) || href.length > 64 * 1024) return null
      return try {
        val parts = href.removePrefix(PREFIX).split('/').map { URLDecoder.decode(it, StandardCharsets.UTF_8) }
        if (parts.size != 5 && parts.size != 6) return null
        if (parts[0].isBlank() || parts.last().isBlank()) return null
        val workspaceId = parseWorkspaceId(parts[0]) ?: return null
        val routeParts = parts.subList(1, 4)
        // Index 4 is a directory only when there are six parts; with five parts it is the file
        // path.
        val projectDirectory = parts.getOrNull(4)?.takeIf { parts.size == 6 && it.isNotBlank() }
        // All route segments empty means the link is not bound to a session
        val session = if (routeParts.all { it.isEmpty() }) {
          null
        } else {
          // A route that is only partly filled is rejected: either all three segments are empty or
          // none is blank.
          if (routeParts.any { it.isBlank() }) return null
          AgentSessionChangedFileDiffTreeContext(
            workspaceId = workspaceId,
            agentId = AgentId.from(parts[1]),
            launchTargetId = AgentLaunchTargetId.from(parts[2]),
            threadId = parts[3],
            projectDirectory = projectDirectory,
          )
        }
        // Six parts with a blank directory cannot come from `toHref`, so the link is rejected.
        if (parts.size == 6 && projectDirectory == null) return null
        AgentChangedFilesReportLink(
          scope = AgentChangedFilesReportScope(
            workspaceId = workspaceId,
            session = session,
            projectDirectory = projectDirectory.takeIf { session == null },
          ),
          filePath = parts.last(),
        )
      }
      catch (_: IllegalArgumentException) {
        // Reached when decoding fails, for example on a malformed percent escape.
        null
      }
    }

    private fun parseWorkspaceId(value: String): SessionWorkspaceId? {
      val normalizedValue = value.trim().replace('\\', '/').takeIf { it.isNotEmpty() } ?: return null
      if (normalizedValue.any(Char::isISOControl)) return null
      if (WINDOWS_DRIVE_ROOT.matches(normalizedValue)) return SessionWorkspaceId(normalizedValue.take(3))
      // Trailing slashes are dropped, so "/a/b/" becomes "/a/b", while "///" falls back to "/".
      return SessionWorkspaceId(normalizedValue.trimEnd('/').ifEmpty { "/" })
    }

    private val WINDOWS_DRIVE_ROOT = Regex("[A-Za-z]:/+")
  }
}
