/*
 * Wraps one channel binding and derives a catalog input flow from its state: a pending input while
 * binding, a shared no-channel input once ended, and mirror inputs while bound. It also holds
 * flags for first-settle and end reporting.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.airIde.AirIdeBindingState
import com.intellij.air.shared.airIde.AirIdeChannelBinding
import com.intellij.air.shared.core.flatMapState
import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.atomic.AtomicBoolean

class Owned(
  val binding: AirIdeChannelBinding,
  val scope: CoroutineScope,
  val opener: AcpCatalogOpener,
) {
  /**
   * Created once per instance, so the pending input and every mirror input from this binding carry
   * the same key.
   */
  private val key = AcpCatalogBindingKey()
  private val pending: StateFlow<AcpCatalogInput> = MutableStateFlow(AcpCatalogInput.Pending(key))
  val input: StateFlow<AcpCatalogInput> =
    binding.state.flatMapState { state ->
      when (state) {
        // Pending is one fixed flow, so each return to Binding yields the same input object.
        AirIdeBindingState.Binding -> pending
        is AirIdeBindingState.Ended -> WITHOUT_CHANNEL_INPUT
        is AirIdeBindingState.Bound -> state.mirror.state.mapState { mirror ->
          AcpCatalogInput.Mirror(
            mirror = mirror,
            key = key,
            bind = AcpCatalogBind(state),
          )
        }
      }
    }
  @Volatile
  var blockingFirst = false
  @Volatile
  var firstSettled = false
  val endReported = AtomicBoolean()
}
