/*
 * Pairs an update request with the host to expand an action group.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest

internal class GroupExpand(
  private val host: BackendAsyncActionHost,
  private val request: AsyncActionUpdateRequest,
) {
  /**
   * Takes the same request type as ChildrenLookup but yields a full expand response instead of a
   * child list.
   */
  suspend operator fun invoke(): AsyncActionGroupExpandResponse = host.expandGroup(request)
}
