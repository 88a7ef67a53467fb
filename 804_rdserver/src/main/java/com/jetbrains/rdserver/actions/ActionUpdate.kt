/*
 * Pairs one update request with the host that computes the action's presentation.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.PresentationModel

internal class ActionUpdate(
  private val host: BackendAsyncActionHost,
  private val request: AsyncActionUpdateRequest,
) {
  /**
   * Returns whatever updateAction yields, including null, without checking it.
   */
  suspend operator fun invoke(): PresentationModel? = host.updateAction(request)
}
