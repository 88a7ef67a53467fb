/*
 * Pairs one rearrange request with the host that will serve it.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionRearrangeRequest

internal class ActionRearrange(
  private val host: BackendAsyncActionHost,
  private val request: AsyncActionRearrangeRequest,
) {
  /**
   * Suspends until the host's rearrangeActions returns, and each call forwards the same request
   * again.
   */
  suspend operator fun invoke(): AsyncActionGroupExpandResponse = host.rearrangeActions(request)
}
