/*
 * Builds SessionAnalysisInvalidationRef values with normalized paths from both changed-files keys
 * and invalidations. It also collects a threads state's normalized project and worktree paths, so
 * refs and tree paths can be matched directly.
 */
@file:JvmName("AgentSessionAnalysisInvalidationsKt")

package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.api.AgentSessionAnalysisInvalidation
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.shared.core.normalizeAirPath

internal fun AgentSessionChangedFilesKey.toAnalysisInvalidationRef(): SessionAnalysisInvalidationRef =
    SessionAnalysisInvalidationRef(
        path = normalizeAirPath(path),
        agentId = agentId,
        launchTargetId = launchTargetId,
        threadId = threadId,
    )

internal fun AgentSessionAnalysisInvalidation.toRef(): SessionAnalysisInvalidationRef =
    SessionAnalysisInvalidationRef(
        path = normalizeAirPath(pathKey),
        agentId = agentId,
        launchTargetId = launchTargetId,
        threadId = threadId,
    )

/**
 * Each project contributes its own path plus all its worktree paths, normalized the same way as
 * the ref paths.
 */
internal fun AgentThreadsState.normalizedTreePaths(): Set<String> =
    buildSet {
        projects.forEach { project ->
            add(normalizeAirPath(project.path))
            project.worktrees.forEach { worktree -> add(normalizeAirPath(worktree.path)) }
        }
    }
