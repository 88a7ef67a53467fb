/*
 * Runs a suspend activity in a new child coroutine scope, passing it the given lifetime and that
 * scope, and returns its result.
 */
package com.intellij.platform.frontend.split.connection

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

private suspend fun <T> launchLifetimeScoped(
  activity: suspend (LifetimeDefinition, CoroutineScope) -> T,
  lifetime: LifetimeDefinition,
): T =
  coroutineScope {
    // coroutineScope returns only after every child this activity launches completes.
    activity(lifetime, this)
  }
