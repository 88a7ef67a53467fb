/*
 * Helpers for the local launch frontend: finding one session in a thread presentation snapshot,
 * sharing a flow so failures reach collectors, building a request that always starts a new thread,
 * and choosing the launch host whose directory most deeply contains a project path.
 */
package com.intellij.air.frontend.localLaunch

import com.intellij.air.shared.prompt.AgentLaunchHost
import com.intellij.air.shared.prompt.AgentLaunchProfileResolution
import com.intellij.air.shared.prompt.AgentPromptAuthor
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.session.AgentThreadPresentationSnapshotDto
import java.nio.file.InvalidPathException
import java.nio.file.Path
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

internal val LOCAL_LAUNCH_FOCUS_TIMEOUT = 2.toDuration(DurationUnit.SECONDS)

internal fun AgentThreadPresentationSnapshotDto.localLaunchSession(
  workspacePath: String,
  sessionId: String,
): LocalLaunchSession? {
  // The first entry matching both project path and thread id wins; none returns null.
  val entry = entries.firstOrNull {
    it.address.projectPath == workspacePath && it.address.threadId == sessionId
  } ?: return null
  return LocalLaunchSession(
    sessionId = entry.address.threadId,
    title = entry.title,
    activity = entry.activity.name.lowercase(),
    updatedAt = entry.updatedAt,
  )
}

/**
 * Wrapping values in Result means an upstream failure is replayed and rethrown to each collector.
 * Replay 1 gives late collectors the latest value or failure.
 */
internal fun <T> Flow<T>.shareWhileCollected(scope: CoroutineScope): Flow<T> =
  map { Result.success(it) }
    .catch { emit(Result.failure(it)) }
    .shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)
    .map { it.getOrThrow() }

/**
 * A null target thread and no thread reuse mean each request starts a fresh thread.
 */
internal fun localLaunchRunRequest(
  host: AgentLaunchHost,
  launch: AgentLaunchProfileResolution.Resolved,
  prompt: String,
  title: String?,
): AgentPromptLaunchRequest = AgentPromptLaunchRequest(
  workspaceId = host.workspaceId,
  projectDir = host.projectDirectory,
  profile = launch.profile,
  initialMessage = AgentPromptInitialMessageRequest(
    message = prompt,
    sessionModeId = launch.profile.sessionModeId,
    sessionModeKind = launch.sessionModeKind,
    author = AgentPromptAuthor.USER,
  ),
  targetThreadId = null,
  title = title,
  reuseExistingThread = false,
)

/**
 * Returns the host whose project directory contains [projectDirectory] most deeply,
 * or null if no host contains it or the path is invalid.
 */
internal fun deepestLaunchHost(
  projectDirectory: String,
  hosts: List<AgentLaunchHost>,
): AgentLaunchHost? {
  val requested = projectDirectory.pathOrNull() ?: return null
  // Hosts with invalid directories are skipped. Path.startsWith compares whole name elements. For
  // /w/p/sub with hosts /w and /w/p, name counts 1 and 2 select /w/p; ties keep the first host.
  return hosts
    .mapNotNull { host -> host.projectDirectory.pathOrNull()?.let { path -> host to path } }
    .filter { (_, path) -> requested.startsWith(path) }
    .maxByOrNull { (_, path) -> path.nameCount }
    ?.first
}

private fun String.pathOrNull(): Path? =
  try {
    // Normalizing drops "." and ".." elements but does not make relative paths absolute.
    Path.of(this).normalize()
  } catch (_: InvalidPathException) {
    null
  }
