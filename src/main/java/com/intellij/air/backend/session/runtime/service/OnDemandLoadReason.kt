/*
 * Lists three reasons for an on-demand load; the constants carry no data.
 */
package com.intellij.air.backend.session.runtime.service

internal enum class OnDemandLoadReason {
  EXPANSION,
  FLAT_VIEW,
  PATH_EVENT,
}
