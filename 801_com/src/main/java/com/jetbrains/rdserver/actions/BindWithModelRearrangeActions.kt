/*
 * Pairs one rearrange request with a backend host; invoking the object returns the host's group
 * expand response.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionRearrangeRequest

class BindWithModelRearrangeActions(private val host: BackendAsyncActionHost, private val request: AsyncActionRearrangeRequest) {

  /**
   * The result has the same type as the expandGroup response.
   */
  suspend operator fun invoke(): AsyncActionGroupExpandResponse {
    return host.rearrangeActions(request)
  }
}
