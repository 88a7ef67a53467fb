/*
 * Turns ACP session/list entries into SessionListRow values and turns local Paths into path
 * strings for an ACP process. mapAcpSessionListRows passes each entry with its position, so an
 * error can name the bad row. The cwd must pass the absolute-path check and then normalization.
 * Session metadata is passed on only when sessionIndex is true.
 */
package com.intellij.air.acp

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.air.shared.core.normalizeAgentThreadTitle
import com.intellij.air.shared.core.normalizeAirPathOrNull
import com.intellij.air.shared.core.parseIsoInstantMs
import com.intellij.platform.eel.provider.asEelPath

import java.nio.file.Path
import kotlin.io.path.invariantSeparatorsPathString

import org.jetbrains.annotations.ApiStatus

/**
 * The first bad row throws out of the mapping, so no partial list is returned.
 */
internal fun mapAcpSessionListRows(sessions: List<AcpSessionListFields>, sessionIndex: Boolean): List<SessionListRow> {
  return sessions.mapIndexed { index, session ->
    mapAcpSessionListRow(session, index, sessionIndex)
  }
}

private fun mapAcpSessionListRow(session: AcpSessionListFields, index: Int, sessionIndex: Boolean): SessionListRow {
  if (session.sessionId.isBlank()) {
    throw AcpSessionListMappingException("ACP session/list row #$index has a blank sessionId")
  }
  // A relative cwd such as "src/app" fails isAbsoluteAcpPath and throws here, and so does a null
  // result from normalizeAirPathOrNull.
  val cwd = normalizeAbsoluteAcpPathOrNull(session.cwd)
    ?: throw AcpSessionListMappingException("ACP session/list row #$index has invalid cwd '${session.cwd}'")
  // When sessionIndex is false, meta becomes null, so withSessionIndexFacts receives no metadata.
  return SessionListRow(
    sessionId = AgentSessionId(session.sessionId),
    title = normalizeAgentThreadTitle(session.title),
    updatedAtMs = parseIsoInstantMs(session.updatedAt),
    projectPath = cwd,
  ).withSessionIndexFacts(session.meta.takeIf { sessionIndex })
}

@ApiStatus.Internal
fun Path.toAcpProcessPathString(usage: String = "ACP path"): String {
  // Normalizing first removes "." and ".." segments before the absolute check.
  val normalized = normalize()
  // Paths the JVM does not consider absolute fall through to ACP's own absolute-path rules, using
  // forward slashes.
  if (normalized.isAbsolute) return normalized.asEelPath().toString()
  val path = normalized.invariantSeparatorsPathString
  // On failure, require throws IllegalArgumentException, and the message starts with the usage
  // text.
  require(isAbsoluteAcpPath(path)) { "$usage must be an absolute path" }
  return path
}

private fun normalizeAbsoluteAcpPathOrNull(path: String): String? {
  if (path.isBlank()) return null
  val acpPath = path
  if (!isAbsoluteAcpPath(acpPath)) return null
  val normalized = normalizeAirPathOrNull(acpPath) ?: return null
  // A drive root such as "C:/" is returned unchanged, and every other path goes through
  // normalizeAgentThreadProjectPath.
  return if (normalized.matches(WINDOWS_DRIVE_ROOT_PATH)) normalized else normalizeAgentThreadProjectPath(normalized)
}

private fun isAbsoluteAcpPath(path: String): Boolean {
  // Accepts "/x", paths that start with two backslashes, and drive paths like "C:\x" or "D:/x",
  // but rejects "C:" and "C:x".
  return path.startsWith("/") || path.startsWith("\\\\") || path.matches(WINDOWS_ABSOLUTE_PATH)
}

private val WINDOWS_ABSOLUTE_PATH = Regex("^[A-Za-z]:[\\\\/].*")
/**
 * Matches a drive root only in its forward-slash form, such as "C:/" but not "C:\".
 */
private val WINDOWS_DRIVE_ROOT_PATH = Regex("^[A-Za-z]:/$")

@ApiStatus.Internal
const val MAX_ACP_SESSION_LIST_PAGES: Int = 1000
