/*
 * Pairs two read-only string sets, subscriptions and granted, with no behaviour.
 */
package com.intellij.air.backend.mobile.ahp

class AirAhpResourceAccess(
  val subscriptions: Set<String>,
  val granted: Set<String>,
)
