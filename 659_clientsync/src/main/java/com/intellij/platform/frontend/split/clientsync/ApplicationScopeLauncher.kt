/*
 * Holds a coroutine scope, a context and a suspend block as a ScopedTask; start launches the
 * block, while applicationScope returns the application's own scope.
 */
package com.intellij.platform.frontend.split.clientsync

import com.intellij.ide.scope.ScopedTask
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs [block] in [scope] with [context] once [start] is called.
 */
class ApplicationScopeLauncher internal constructor(
  internal val scope: CoroutineScope,
  internal val context: CoroutineContext,
  internal val block: suspend CoroutineScope.() -> Any?,
) : ScopedTask {

  override fun applicationScope(): CoroutineScope {
    return (ApplicationManager.getApplication() as ComponentManagerEx).getCoroutineScope()
  }

  override fun start() {
    // Each call launches a new coroutine without waiting for it, and the block's result is
    // discarded.
    scope.launch(context) {
      block()
    }
  }
}
