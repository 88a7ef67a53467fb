/*
 * Publishes whether any holder currently requests cost hydration, tracking holders as a set of
 * string tokens under one lock.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.components.Service
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.annotations.TestOnly

@Service(Service.Level.APP)
class AgentThreadCostHydrationRequestService {
  private val lock = Any()
  private val requestTokens = LinkedHashSet<String>()
  private val _requestedFlow = MutableStateFlow(false)

  val requestedFlow: StateFlow<Boolean> = _requestedFlow.asStateFlow()

  fun setRequested(token: String, requested: Boolean) {
    synchronized(lock) {
      // A token counts once, so setting "a" twice and then releasing it once clears the flag; the
      // flow is updated only when the set actually changed.
      val changed = if (requested) requestTokens.add(token) else requestTokens.remove(token)
      if (changed) {
        _requestedFlow.value = requestTokens.isNotEmpty()
      }
    }
  }

  fun release(token: String) {
    setRequested(token, requested = false)
  }

  @TestOnly
  fun clearForTests() {
    synchronized(lock) {
      requestTokens.clear()
      _requestedFlow.value = false
    }
  }
}
