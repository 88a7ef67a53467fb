/*
 * Holds one project's identity, parent, branch, availability, capabilities and icon hint as a
 * value with generated equality and copy.
 */
package com.intellij.air.backend.mobile.ahp

import org.jetbrains.annotations.ApiStatus

/**
 * Only selected has a default, false, so callers may omit it.
 */
@ApiStatus.Internal
data class AirAhpProjectInfo(
  val projectId: String,
  val displayName: String?,
  val kind: AirAhpProjectKind,
  val sourceRole: AirAhpProjectSourceRole,
  val parentProjectId: String?,
  val branch: String?,
  val available: Boolean,
  val capabilities: List<AirAhpProjectCapability>,
  val iconHint: AirAhpProjectIconHint,
  val selected: Boolean = false,
)
