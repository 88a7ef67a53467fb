@file:JvmName("CoroutineBridge")

package com.intellij.platform.frontend.split.connection

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

// Runs the block with a fresh lifetime and always terminates that lifetime afterwards, even on cancellation.
suspend fun <T> suspendAndProvideLifetime(block: suspend CoroutineScope.(Lifetime) -> T): T {
  val lifetimeDefinition = LifetimeDefinition()
  try {
    return coroutineScope { this.block(lifetimeDefinition.lifetime) }
  }
  finally {
    withContext(NonCancellable) {
      lifetimeDefinition.terminate()
    }
  }
}
