/*
 * Lists three setting kinds: remote connections, keep awake and permission policy.
 */
package com.intellij.air.shared.mobile

enum class AirMobileSettingKind {
  REMOTE_CONNECTIONS,
  KEEP_AWAKE,
  PERMISSION_POLICY,
}
