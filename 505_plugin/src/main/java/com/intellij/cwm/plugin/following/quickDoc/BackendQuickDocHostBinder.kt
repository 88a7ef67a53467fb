package com.intellij.cwm.plugin.following.quickDoc

import kotlinx.coroutines.CoroutineScope

internal class BackendQuickDocHostBinder(private val host: BackendQuickDocHost) {
  // Coroutine body that binds the host to its model once started.
  internal fun bind(): suspend CoroutineScope.() -> Unit = {
    host.bindWithModel()
  }
}
