package com.intellij.platform.frontend.split.connect

import com.jetbrains.rd.util.lifetime.LifetimeDefinition

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

// Launcher for launching suspending function
// It manages lifetimes for it: the lifetime is terminated once the body completes or fails
suspend fun <T> launch(body: suspend CoroutineScope.(LifetimeDefinition) -> T): T {
  val lifetimeDefinition = LifetimeDefinition()
  try {
    return coroutineScope { body(lifetimeDefinition) }
  }
  finally {
    withContext(NonCancellable) {
      lifetimeDefinition.terminate()
    }
  }
}
