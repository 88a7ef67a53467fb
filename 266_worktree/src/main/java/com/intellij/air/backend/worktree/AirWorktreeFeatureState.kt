/*
 * Exposes the "air.worktree.enabled" registry flag as an application-level StateFlow. The public
 * constructor reads the current value and keeps the flow in sync through a registry listener bound
 * to the given coroutine scope. The internal constructor fixes the value without observing the
 * registry.
 */
package com.intellij.air.backend.worktree

import com.intellij.openapi.components.Service
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Service(Service.Level.APP)
class AirWorktreeFeatureState private constructor(private val mutableEnabled: MutableStateFlow<Boolean>) {
  val enabled: StateFlow<Boolean> = mutableEnabled.asStateFlow()
  val isEnabled: Boolean get() = enabled.value

  constructor(coroutineScope: CoroutineScope) : this(MutableStateFlow(false)) {
    observeRegistry("air.worktree.enabled", mutableEnabled, coroutineScope) { it }
  }
  /**
   * Fixed value; no registry listener is attached.
   */
  internal constructor(isEnabled: Boolean) : this(MutableStateFlow(isEnabled))

  fun requireEnabled() {
    // Throws IllegalStateException when the feature is off.
    check(isEnabled) { "Temporary worktrees are disabled. Enable air.worktree.enabled." }
  }

  /**
   * Writes the initial value first, then rewrites it on every registry change; the listener's
   * lifetime is bound to coroutineScope.
   */
  private fun <T> observeRegistry(key: String, target: MutableStateFlow<T>, coroutineScope: CoroutineScope, read: (Boolean) -> T) {
    val registryValue = RegistryManager.getInstance().get(key)
    target.value = read(registryValue.asBoolean())
    registryValue.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        target.value = read(value.asBoolean())
      }
    }, coroutineScope)
  }
}
