@file:JvmName("LifetimeRunner")

package com.intellij.platform.frontend.split.clientsync

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/** Runs a block with RD Lifetime which is terminated when the corresponding Coroutine Scope is closed. */
suspend fun <T> runWithLifetime(block: suspend (Lifetime, CoroutineScope) -> T): T {
  val lifetimeDefinition = LifetimeDefinition()

  try {
    return coroutineScope { block(lifetimeDefinition.lifetime, this) }
  }
  finally {
    withContext(NonCancellable) {
      lifetimeDefinition.terminate()
    }
  }
}
