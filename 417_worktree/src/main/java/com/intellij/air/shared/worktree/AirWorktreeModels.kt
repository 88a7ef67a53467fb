/*
 * Maps a managed worktree request to and from a generic prompt workspace request by storing its
 * fields as string options under the git-worktree provider id.
 */
package com.intellij.air.shared.worktree

import com.intellij.air.shared.core.identity.SessionWorkspaceProviderId
import com.intellij.air.shared.prompt.AgentPromptWorkspaceRequest
import org.jetbrains.annotations.ApiStatus

val MANAGED_WORKTREE_WORKSPACE_PROVIDER_ID = SessionWorkspaceProviderId("git-worktree")

private const val REQUESTED_BRANCH_NAME_OPTION = "requestedBranchName"
private const val DETACHED_OPTION = "detached"
private const val SOURCE_BRANCH_REF_OPTION = "sourceBranchRef"
private const val CREATION_ID_OPTION = "creationId"

@ApiStatus.Internal
fun AirManagedWorktreeRequest.toPromptWorkspaceRequest(): AgentPromptWorkspaceRequest {
  return AgentPromptWorkspaceRequest(
    providerId = MANAGED_WORKTREE_WORKSPACE_PROVIDER_ID,
    options = buildMap {
      // Null fields are left out of the map, so the reverse mapping reads them back as null.
      sourceBranchRef?.let { put(SOURCE_BRANCH_REF_OPTION, it) }
      creationId?.let { put(CREATION_ID_OPTION, it) }
      // When detached is true, any requested branch name is dropped, so a round trip gives
      // detached true with a null branch name.
      if (detached) {
        put(DETACHED_OPTION, "true")
      } else {
        requestedBranchName?.let { put(REQUESTED_BRANCH_NAME_OPTION, it) }
      }
    },
  )
}

@ApiStatus.Internal
fun AgentPromptWorkspaceRequest.toManagedWorktreeRequestOrNull(): AirManagedWorktreeRequest? {
  // Requests with any other provider id yield null; detached is true only when the option is
  // exactly "true".
  if (providerId != MANAGED_WORKTREE_WORKSPACE_PROVIDER_ID) return null
  return AirManagedWorktreeRequest(
    requestedBranchName = options[REQUESTED_BRANCH_NAME_OPTION],
    detached = options[DETACHED_OPTION] == "true",
    sourceBranchRef = options[SOURCE_BRANCH_REF_OPTION],
    creationId = options[CREATION_ID_OPTION],
  )
}
