/*
 * Bundles a session listing with a list of AirSessionUnreadableInfo entries.
 */
package com.intellij.air.backend.airSession

internal class AirSessionsDecode(
  val listing: AirSessionListing,
  val unreadableInfos: List<AirSessionUnreadableInfo>,
)
