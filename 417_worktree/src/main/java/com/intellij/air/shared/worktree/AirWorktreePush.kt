/*
 * Declares the remote operation descriptor keyed by the string air.worktree.push.
 */
package com.intellij.air.shared.worktree

import com.intellij.air.shared.core.operation.RemoteOperationDescriptor
import kotlinx.serialization.builtins.serializer
import org.jetbrains.annotations.ApiStatus

/**
 * The serializers follow the type parameters in order: request, then Unit, then the session
 * operation result.
 */
@ApiStatus.Internal
val AIR_WORKTREE_PUSH: RemoteOperationDescriptor<AirWorktreePushRequest, Unit, AirWorktreeSessionOperationResult> = RemoteOperationDescriptor(
  "air.worktree.push",
  AirWorktreePushRequest.serializer(),
  Unit.serializer(),
  AirWorktreeSessionOperationResult.serializer(),
)
