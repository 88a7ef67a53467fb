/*
 * Declares two remote operation descriptors that both take an AirWorktreeCommitViewRequest and
 * differ in their output and result types.
 */
package com.intellij.air.shared.worktree

import com.intellij.air.shared.core.operation.RemoteOperationDescriptor
import com.intellij.air.shared.session.vcs.AgentCommitMessageTextEvent
import kotlinx.serialization.builtins.serializer
import org.jetbrains.annotations.ApiStatus

/**
 * The commit operation uses Unit for output and ends with an AirWorktreeSessionOperationResult.
 */
@ApiStatus.Internal
val AIR_WORKTREE_COMMIT = RemoteOperationDescriptor(
  operationId = "air.worktree.commit",
  requestSerializer = AirWorktreeCommitViewRequest.serializer(),
  outputSerializer = Unit.serializer(),
  resultSerializer = AirWorktreeSessionOperationResult.serializer(),
)

/**
 * Output values are AgentCommitMessageTextEvent, separate from the final
 * AirWorktreeCommitMessageGeneration result.
 */
@ApiStatus.Internal
val AIR_WORKTREE_COMMIT_MESSAGE = RemoteOperationDescriptor(
  operationId = "air.worktree.commit.message",
  requestSerializer = AirWorktreeCommitViewRequest.serializer(),
  outputSerializer = AgentCommitMessageTextEvent.serializer(),
  resultSerializer = AirWorktreeCommitMessageGeneration.serializer(),
)
