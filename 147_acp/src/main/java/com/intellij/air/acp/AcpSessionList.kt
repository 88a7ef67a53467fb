/*
 * Fetches every page of an ACP session/list reply through a caller-supplied fetcher, and converts
 * paths and timestamps for requests and listed rows. Each page's sessions are appended in order
 * until a page has no next cursor. A page cap and a repeated-cursor check stop pagination that
 * would never end. The path helpers accept only paths that look absolute: starting with "/", a UNC
 * "\\" prefix, or a drive letter.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.ListSessionsResponse
import com.agentclientprotocol.model.SessionInfo
import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.air.shared.core.normalizeAirPathOrNull
import com.intellij.platform.eel.provider.asEelPath
import java.nio.file.Path
import java.time.Instant
import kotlin.io.path.invariantSeparatorsPathString

/**
 * The first call passes a null cursor, and each later call passes the cursor from the previous
 * page. With maxPages 2, the third loop sets pageCount to 3 and throws before fetching.
 */
suspend fun collectAcpSessionListPages(
  maxPages: Int = MAX_ACP_SESSION_LIST_PAGES,
  fetchPage: suspend (String?) -> ListSessionsResponse,
): List<SessionInfo> {
  val sessions = mutableListOf<SessionInfo>()
  // Cursors already returned by the agent; a repeat means the pagination would never end.
  val seenCursors = HashSet<String>()
  var cursor: String? = null
  var pageCount = 0

  while (true) {
    pageCount += 1
    if (pageCount > maxPages) {
      throw AcpSessionListTooManyPagesException(maxPages)
    }

    val response = fetchPage(cursor)
    sessions += response.sessions

    // A null cursor ends the listing and returns everything collected so far, including this page.
    val nextCursor = response.nextCursor ?: return sessions
    if (!seenCursors.add(nextCursor)) {
      throw AcpSessionListCursorLoopException(nextCursor)
    }

    cursor = nextCursor
  }
}

private const val MAX_ACP_SESSION_LIST_PAGES = 1_000

internal fun Path.toAcpSessionListRequestPath(field: String): String =
  toAcpProcessPathString("ACP session/list $field")

/**
 * A path that is absolute on this machine goes through asEelPath. Any other path is kept only if
 * its forward-slash form still looks absolute, such as a drive path seen on a non-Windows host;
 * "a/b" fails the require and the message names the usage.
 */
fun Path.toAcpProcessPathString(usage: String = "ACP path"): String {
  val normalized = normalize()
  if (normalized.isAbsolute) {
    return normalized.asEelPath().toString()
  }

  val normalizedString = normalized.invariantSeparatorsPathString
  require(isAbsoluteAcpPath(normalizedString)) {
    "$usage must be an absolute path"
  }
  return normalizedString
}

private val WINDOWS_ABSOLUTE_PATH = Regex("^[A-Za-z]:[\\\\/].*")
/**
 * Matches only a forward-slash drive root such as "C:/".
 */
private val WINDOWS_DRIVE_ROOT_PATH = Regex("^[A-Za-z]:/$")

internal fun normalizeAbsoluteAcpPathOrNull(path: String): String? {
  val trimmed = path.trim().takeIf { it.isNotEmpty() } ?: return null
  if (!isAbsoluteAcpPath(trimmed)) return null
  val normalized = normalizeAirPathOrNull(trimmed) ?: return null
  // A drive root is returned as it is and skips the project-path normalization.
  return if (WINDOWS_DRIVE_ROOT_PATH.matches(normalized)) {
    normalized
  } else {
    normalizeAgentThreadProjectPath(normalized)
  }
}

private fun isAbsoluteAcpPath(path: String): Boolean =
  path.startsWith("/") ||
    path.startsWith("\\\\") ||
    WINDOWS_ABSOLUTE_PATH.matches(path)

/**
 * Returns null for null, blank or unparsable input rather than throwing.
 */
internal fun parseUpdatedAtMs(updatedAt: String?): Long? {
  val value = updatedAt?.trim()?.takeIf { it.isNotEmpty() } ?: return null
  return runCatching { Instant.parse(value).toEpochMilli() }.getOrNull()
}
