package com.intellij.air.shared.worktree

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/** Receipt describing a mutating operation that just completed. */
@Serializable
@ApiStatus.Internal
data class AirWorktreeOperationReport(
    val id: String,
    val completedAtMillis: Long,
    val kind: AirWorktreeOperationKind,
    val repositoryPath: String,
    val beforeRevision: String,
    val afterRevision: String,
    val sourceBranch: String? = null,
    val targetBranch: String,
    val files: List<AirWorktreeFileChange> = emptyList(),
)
