/*
 * Pairs one update request with a backend host; invoking the object returns the action's
 * presentation from the host.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.PresentationModel

class BindWithModelUpdateAction(private val host: BackendAsyncActionHost, private val request: AsyncActionUpdateRequest) {

  /**
   * Suspends until the host computes it.
   */
  suspend operator fun invoke(): PresentationModel {
    return host.updateAction(request)
  }
}
