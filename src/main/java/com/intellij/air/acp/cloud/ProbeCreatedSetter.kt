/*
 * Adapts an AtomicReference into a String consumer, where each invocation overwrites the stored
 * value.
 */
package com.intellij.air.acp.cloud

import java.util.concurrent.atomic.AtomicReference

private class ProbeCreatedSetter(
  private val receiver: AtomicReference<String>,
) : (String) -> Unit {
  override fun invoke(value: String) {
    receiver.set(value)
  }
}
