/*
 * Exposes the cloud feature-flag check as a plain function, read afresh on each call.
 */
package com.intellij.air.acp.cloud

internal class IsCloudEnabled(
  private val receiver: AirCloudFeatureFlags,
) : () -> Boolean {
  override fun invoke(): Boolean = receiver.isEnabled()
}
