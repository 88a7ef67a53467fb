/*
 * Pairs an update request with the host to list an action's child registrations.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest

internal class ChildrenLookup(
  private val host: BackendAsyncActionHost,
  private val request: AsyncActionUpdateRequest,
) {
  /**
   * Each invocation suspends and asks the host afresh.
   */
  suspend operator fun invoke(): List<ActionRegistrationModel> = host.getChildren(request)
}
