/*
 * On application start, registers the close listener object inside an airStartupActivity block.
 * The scope is converted to a disposable, so the listener is removed once the injected coroutine
 * scope ends.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.diagnostic.airStartupActivity
import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.util.asDisposable
import kotlinx.coroutines.CoroutineScope

internal class AgentThreadViewApplicationCloseListenerInstaller(
  private val coroutineScope: CoroutineScope,
) : AppLifecycleListener {
  override fun appStarted() {
    airStartupActivity("air.appStarted.projectCloseHandler") {
      ApplicationManager.getApplication().addApplicationListener(AgentThreadViewApplicationCloseListener, coroutineScope.asDisposable())
    }
  }
}
