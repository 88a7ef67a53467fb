/*
 * Builds the path index used to group changes by agent session, and supplies the text colours for
 * added and deleted lines. Session files become normalized paths mapped to one owning session, and
 * when sessions share a path, outranks picks the winner. Files from otherChangesByPath are only
 * recorded as known paths. Line counts keep the first value seen per normalized path, and files
 * from other changes are read before session files.
 */
@file:JvmName("BackendAgentSessionChangesGroupingPolicyKt")

package com.intellij.air.backend.session.runtime.grouping

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.formatCompactAgentThreadTitle
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.vcs.FileStatus
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.JBUI

import kotlin.time.DurationUnit
import kotlin.time.toDuration

private val LOG = logger<BackendAgentSessionChangesGroupingService>()
private val REFRESH_DEBOUNCE = 50.toDuration(DurationUnit.MILLISECONDS)

fun buildBackendAgentSessionChangesIndex(
  changedFiles: AgentSessionsChangedFilesSnapshot,
  sessions: AgentThreadsState,
): BackendAgentSessionChangesIndex {
  // A snapshot with no buckets returns the shared EMPTY index without reading sessions.
  if (changedFiles.hasNoBuckets()) return BackendAgentSessionChangesIndex.EMPTY

  val pathMap = HashMap<String, BackendAgentSessionChangesGroup.Session>()
  val lineCounts = HashMap<String, AgentSessionChangedFileLineCounts>()
  val knownPaths = HashSet<String>()
  changedFiles.otherChangesByPath
    .values
    .flatten()
    .forEach { file ->
      file.lineCounts?.let { lineCounts.putIfAbsent(normalizeAirPath(file.path), it) }
      // knownPaths is filled only here, so session files are not added to it in this function.
      knownPaths.add(normalizeAirPath(file.path))
    }

  changedFiles.entriesBySessionKey.forEach { (key, entry) ->
    if (entry.files.isEmpty()) return@forEach
    // The thread may be missing, in which case the title uses the fallback message and updatedAt
    // becomes 0L, so it loses to any thread with a later time.
    val thread = sessions.findThread(key)
    val displayTitle = formatCompactAgentThreadTitle(
      key.threadId,
      thread?.title.orEmpty(),
      { idPrefix -> AgentThreadsBundle.message("toolwindow.thread.fallback.title", idPrefix) },
    )
    val group = BackendAgentSessionChangesGroup.Session(
      normalizeAirPath(key.path),
      key.agentId,
      key.launchTargetId,
      key.threadId,
      displayTitle,
      thread?.updatedAt ?: 0L,
    )
    entry.files.forEach { file ->
      file.lineCounts?.let { lineCounts.putIfAbsent(normalizeAirPath(file.path), it) }
      val path = normalizeAirPath(file.path)
      val current = pathMap[path]
      // Example: a path touched by sessions updated at 200 and 100 maps to the 200 one; at an
      // equal 100, ids "a1" and "b2" resolve to "a1".
      if (current == null || group.outranks(current)) pathMap[path] = group
    }
  }
  return BackendAgentSessionChangesIndex(
    pathMap,
    knownPaths,
    lineCounts,
    changedFiles.vcsScanInProgress,
  )
}

/**
 * Searches each project's own path and then its worktree paths, compares the normalized forms, and
 * returns the first thread whose agent, launch target and id all match.
 */
private fun AgentThreadsState.findThread(key: AgentSessionChangedFilesKey): AgentThread? =
  projects.asSequence()
    .flatMap { project ->
      sequenceOf(project.path to project.threads) + project.worktrees.asSequence().map { worktree ->
        worktree.path to worktree.threads
      }
    }
    .filter { (path, _) -> normalizeAirPath(path) == normalizeAirPath(key.path) }
    .flatMap { (_, threads) -> threads.asSequence() }
    .firstOrNull { thread ->
      thread.agentId == key.agentId &&
      thread.launchTargetId == key.launchTargetId &&
      thread.id == key.threadId
    }

// The more recently updated session wins; ties go to the smaller session id.
private fun BackendAgentSessionChangesGroup.Session.outranks(other: BackendAgentSessionChangesGroup.Session): Boolean {
  if (updatedAtMs != other.updatedAtMs) return updatedAtMs > other.updatedAtMs
  return providerSessionId < other.providerSessionId
}

fun backendAgentSessionAdditionAttributes(): SimpleTextAttributes {
  // If the ADDED status has no colour, greyed attributes are used instead.
  val color = FileStatus.ADDED.color ?: return SimpleTextAttributes.GRAYED_ATTRIBUTES
  return SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, color)
}

/**
 * Deletions use the theme's error label colour in plain style.
 */
fun backendAgentSessionDeletionAttributes(): SimpleTextAttributes =
  SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, JBUI.CurrentTheme.Label.errorForeground())
