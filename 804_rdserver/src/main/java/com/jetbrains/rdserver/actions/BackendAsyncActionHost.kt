/*
 * Serves action component requests by passing each one to the handler for its language;
 * bindWithModel must run first so that model.getComponent calls reach getComponent.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.ActionComponentRequest
import com.jetbrains.rd.util.lifetime.Lifetime

class BackendAsyncActionHost {
  fun bindWithModel() {
    model.getComponent.set { lifetime, request ->
      getComponent(lifetime, request)
    }
  }

  fun getComponent(lifetime: Lifetime, request: ActionComponentRequest): BeControl {
    // When no handler is found for the request's languageId, error throws an IllegalStateException
    // instead of returning a control.
    return (getLanguageSpecificHandler<ActionHostBackendHandler>("getComponent", request.languageId)
            ?: error("Language with id '${request.languageId}' is not supported"))
      .getComponent(lifetime, request)
  }
}
