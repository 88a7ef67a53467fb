/*
 * Turns a sessions snapshot into one JSON object that lists sessions by state, both overall and
 * per project, along with a map from id to session. genUiAirSessions gathers each project's own
 * and worktree sessions, drops archived or excluded ones, removes duplicates and sorts newest
 * first. It then renders each session once with sessionJson. Those same objects fill the top-level
 * lists and each project's lists through putStates, next to totals from countsJson.
 */
@file:JvmName("GenUiAirSessionsKt")

package com.intellij.air.frontend.genui.jcef

import com.intellij.air.frontend.session.catalog.SessionSummary
import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.shared.core.AgentSessionActivity
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun genUiAirSessions(
  snapshot: SessionsSnapshot,
  nowMs: Long,
  previews: Map<String, String> = emptyMap(),
): GenUiAirSessions {
  // putIfAbsent keeps the first project's entry when an id repeats, and LinkedHashMap keeps
  // insertion order.
  val byId = LinkedHashMap<String, GenUiListedSession>()
  val projects = snapshot.projects.mapNotNull { project ->
    val rows = project.sessions.map { it to null } + project.worktrees.flatMap { worktree -> worktree.sessions.map { it to worktree.displayName } }
    // distinctBy keeps the first occurrence, and project sessions come before worktree sessions,
    // so a duplicated session gets no worktree name.
    val listed = rows.filterNot { it.first.archived || it.first.archiveTransition != null || it.first.aggregateExclusion != null }
      .distinctBy { it.first.localSessionIdentity }
      .sortedByDescending { it.first.updatedAtMs }
      .map { (row, worktree) ->
        val session = GenUiListedSession(row.localSessionIdentity.localSessionId.value, row, stateOf(row))
        byId.putIfAbsent(session.id, session)
        session to sessionJson(session, project.displayName, worktree, nowMs, previews[session.id].orEmpty())
      }
    // Projects with no listed sessions are dropped, so they add nothing to the project count.
    listed.takeIf { it.isNotEmpty() }?.let { project.displayName to it }
  }
  // The sort is stable, so sessions with equal timestamps keep project order.
  val all = projects.flatMap { it.second }.sortedByDescending { it.first.row.updatedAtMs }
  return GenUiAirSessions(
    buildJsonObject {
      put("counts", countsJson(all.map { it.first }, projects.size))
      putStates(all)
      put("projects", JsonArray(projects.map { (name, listed) ->
        buildJsonObject {
          put("name", name)
          put("counts", countsJson(listed.map { it.first }, 1))
          putStates(listed)
        }
      }))
      put("updatedAt", java.time.Instant.ofEpochMilli(nowMs).toString())
    },
    byId,
  )
}

private fun JsonObjectBuilder.putStates(listed: List<Pair<GenUiListedSession, JsonObject>>) {
  GenUiSessionState.entries.forEach { state ->
    val rows = listed.filter { it.first.state == state }.map { it.second }
    // Only the done rows are cut to DONE_LIMIT, while counts use the full list: with 25 done
    // sessions, the count is 25 but 20 rows appear.
    put(state.key, JsonArray(if (state == GenUiSessionState.DONE) rows.take(DONE_LIMIT) else rows))
  }
}

private fun countsJson(sessions: List<GenUiListedSession>, projects: Int) = buildJsonObject {
  GenUiSessionState.entries.forEach { put(it.key, sessions.count { s -> s.state == it }) }
  put("sessions", sessions.size)
  put("projects", projects)
}

private fun sessionJson(session: GenUiListedSession, project: String, worktree: String?, nowMs: Long, waiting: String): JsonObject {
  val row = session.row
  return buildJsonObject {
    put("id", session.id)
    put("title", row.title.ifBlank { "Untitled session" })
    put("project", project)
    put("worktree", worktree.orEmpty())
    put("agent", agentName(row.agentId.value))
    put("state", session.state.key)
    put("activity", activityOf(row))
    put("waiting", waiting)
    put("error", row.stoppedWithError)
    put("updatedAt", java.time.Instant.ofEpochMilli(row.updatedAtMs).toString())
    // A future updatedAtMs gives a negative span, which agoText turns into "now".
    put("updatedAgo", agoText(nowMs - row.updatedAtMs))
  }
}

/**
 * Exhaustive over the activity enum, so adding an activity forces a choice of state here.
 */
private fun stateOf(row: SessionSummary) = when (row.activity) {
  AgentSessionActivity.NEEDS_INPUT -> GenUiSessionState.NEEDS_YOU
  AgentSessionActivity.PROCESSING, AgentSessionActivity.REVIEWING -> GenUiSessionState.WORKING
  AgentSessionActivity.READY, AgentSessionActivity.UNREAD, AgentSessionActivity.DRAFT -> GenUiSessionState.DONE
}

/**
 * An error outranks every activity, and the else branch only catches DRAFT.
 */
private fun activityOf(row: SessionSummary) = when {
  row.stoppedWithError -> "Stopped with an error"
  row.activity == AgentSessionActivity.NEEDS_INPUT -> "Needs your input"
  row.activity == AgentSessionActivity.PROCESSING -> "Working"
  row.activity == AgentSessionActivity.REVIEWING -> "Reviewing"
  row.activity == AgentSessionActivity.READY -> "Finished"
  row.activity == AgentSessionActivity.UNREAD -> "Finished, not read yet"
  else -> "Draft"
}

/**
 * Matching is case-insensitive and by substring, checked in order, so "my-codex-claude" yields
 * "Claude Code".
 */
internal fun agentName(agentId: String): String {
  val id = agentId.lowercase()
  return when {
    "claude" in id -> "Claude Code"
    "codex" in id -> "Codex"
    "junie" in id -> "Junie"
    "gemini" in id -> "Gemini CLI"
    id == "pi" -> "Pi"
    agentId.isEmpty() -> agentId
    else -> agentId.replaceFirstChar { it.uppercase() }
  }
}

internal fun agoText(ms: Long): String {
  // Whole minutes are truncated: 59,999 ms gives "now", 90 minutes "1h" and 3,000 minutes "2d".
  val minutes = ms.coerceAtLeast(0) / 60_000
  return when {
    minutes < 1 -> "now"
    minutes < 60 -> "${minutes}m"
    minutes < 1_440 -> "${minutes / 60}h"
    else -> "${minutes / 1_440}d"
  }
}

private const val DONE_LIMIT = 20
