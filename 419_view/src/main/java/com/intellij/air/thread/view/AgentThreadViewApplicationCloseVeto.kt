package com.intellij.air.thread.view

import com.intellij.air.frontend.session.catalog.AgentSessionLiveRuntimeState
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceOrNull
import com.intellij.util.asDisposable
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.APP)
internal class AgentThreadViewApplicationCloseVeto(coroutineScope: CoroutineScope) {
  init {
    // The listener is removed when the service's coroutine scope ends, so it lives exactly as long
    // as this service.
    ApplicationManager.getApplication().addApplicationListener(AgentThreadViewApplicationCloseListener(), coroutineScope.asDisposable())
    // Read only for the side effect of getting the live runtime state service created.
    serviceOrNull<AgentSessionLiveRuntimeState>()?.runtimes
  }
}
