/*
 * Pairs Git branch candidates with an optional chosen branch id; null means none chosen.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.api.AirCloudGitBranchCandidates

internal data class AirCloudBranchSelection(
  @JvmField val candidates: AirCloudGitBranchCandidates = AirCloudGitBranchCandidates(),
  @JvmField val selectedBranchId: String? = null,
)
