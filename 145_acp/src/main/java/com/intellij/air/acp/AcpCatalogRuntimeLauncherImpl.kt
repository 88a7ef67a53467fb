/*
 * Application service that runs each start block as a new coroutine in the injected scope and
 * returns without waiting.
 */
package com.intellij.air.acp

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Service(Service.Level.APP)
internal class AcpCatalogRuntimeLauncherImpl(
  private val scope: CoroutineScope,
) : AcpCatalogRuntimeLauncher {
  override fun launch(start: suspend () -> Unit) {
    scope.launch {
      start()
    }
  }
}
