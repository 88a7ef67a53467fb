/*
 * Pairs one update request with a backend host; invoking the object fetches the group's child
 * action registrations.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest

class BindWithModelGetChildren(private val host: BackendAsyncActionHost, private val request: AsyncActionUpdateRequest) {

  /**
   * Each call passes the same stored request.
   */
  suspend operator fun invoke(): List<ActionRegistrationModel> {
    return host.getChildren(request)
  }
}
