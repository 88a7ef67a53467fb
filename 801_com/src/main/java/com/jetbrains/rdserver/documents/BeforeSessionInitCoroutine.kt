package com.jetbrains.rdserver.documents

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl

/** Coroutine body that notifies the listener before the project session is initialized. */
private class BeforeSessionInitCoroutine(
  private val sessionListener: RemoteClientSessionListener,
  private val lifetimeDefinition: LifetimeDefinition,
  private val projectSession: RemoteProjectSessionImpl,
) {

  fun start() {
    sessionListener.beforeProjectSessionInitialized(lifetimeDefinition, projectSession)
  }
}
