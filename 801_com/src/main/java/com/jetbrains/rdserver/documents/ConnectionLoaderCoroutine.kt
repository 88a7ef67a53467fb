package com.jetbrains.rdserver.documents

import com.intellij.platform.split.connection.V.V.V.c
import com.intellij.platform.split.connection.V.V.V.v
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** Coroutine body that asks the connection for its result within the given lifetime. */
private class ConnectionLoaderCoroutine(
  private val connection: v,
  private val lifetimeDefinition: LifetimeDefinition,
) {

  suspend fun load(): c = connection.V(lifetimeDefinition)
}
