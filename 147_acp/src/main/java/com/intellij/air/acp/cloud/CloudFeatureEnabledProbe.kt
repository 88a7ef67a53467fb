/*
 * Exposes the flags receiver as a no-argument predicate that rereads isEnabled per invocation.
 */
package com.intellij.air.acp.cloud

private class CloudFeatureEnabledProbe(
  private val receiver: AirCloudFeatureFlags,
) : () -> Boolean {
  override fun invoke(): Boolean = receiver.isEnabled()
}
