/*
 * Resolves the two generated-UI flags. A non-null value from an application-registered
 * AgentSessionGenUiFlagSource wins; otherwise the matching Registry key is read, and false is the
 * default. changes() forwards the source's flow when a source exists, so collectors re-read the
 * flags on each emission.
 */
package com.intellij.air.shared.core.genui

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.registry.Registry
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AgentSessionGenUiFlagValues {
  fun swingRenderer(): Boolean {
    val source = source()
    if (source != null) {
      val value = source.swingRenderer()
      if (value != null) return value
    }
    return local(AgentSessionGenUiFlagKeys.SWING_RENDERER)
  }

  fun defaultOn(): Boolean {
    val source = source()
    if (source != null) {
      val value = source.defaultOn()
      if (value != null) return value
    }
    return local(AgentSessionGenUiFlagKeys.DEFAULT_ON)
  }

  fun changes(): Flow<Unit> {
    // Without a source, emit once and then never complete.
    return source()?.changes ?: flow {
      emit(Unit)
      awaitCancellation()
    }
  }

  /**
   * Any exception, and a missing application, yields null, so every caller falls back to the
   * registry.
   */
  private fun source(): AgentSessionGenUiFlagSource? =
    runCatching {
      ApplicationManager.getApplication()?.getService(AgentSessionGenUiFlagSource::class.java)
    }.getOrNull()

  /**
   * Any exception while reading the key is swallowed and treated as false.
   */
  private fun local(key: String): Boolean =
    runCatching { Registry.`is`(key, false) }.getOrDefault(false)
}
