/*
 * Callback that completes the record's runtime with false and removes bound's entry from impl's
 * records; the throwable is ignored.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.airIde.AirIdeBindingState

internal class AcpCatalogChannelImplPrepare2(
  private val record: BindRecord,
  private val impl: AcpCatalogChannelImpl,
  private val bound: AirIdeBindingState.Bound,
) : (Throwable?) -> Unit {
  override fun invoke(it: Throwable?) {
    record.runtime.complete(false)
    impl.records.remove(bound)
  }
}
