package com.jetbrains.thinclient.reconnect

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlowWrapper(
  @JvmField internal val upstream: Flow<Boolean>
) : Flow<Boolean> {

  override suspend fun collect(collector: FlowCollector<Boolean>) {

    // upstream is only collected while the key table is available
    ConnectionStateHolder.keyTable?.let {
      upstream.collect(CollectorWrapper(collector))
    }
  }
}
