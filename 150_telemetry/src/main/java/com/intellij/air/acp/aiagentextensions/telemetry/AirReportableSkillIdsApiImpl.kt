/*
 * Serves reportable skill ids as one live flow: the reportable ids of the contributed skills
 * joined with the default-registry snapshot.
 */
package com.intellij.air.acp.aiagentextensions.telemetry

import com.intellij.aiagentextensions.contrib.ContribSkillSnapshots
import com.intellij.air.acp.shared.AirReportableSkillIdsApi
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

internal class AirReportableSkillIdsApiImpl : AirReportableSkillIdsApi {

  /** Updates when contributed skills change or when the default registry skills change. */
  override suspend fun reportableSkillIds(): Flow<Set<String>> {
    val contribIds = ContribSkillSnapshots.getInstance()
      .updates
      .map { snapshot -> snapshot.reportableSkillIds }
    // The first call creates the snapshot service, which starts its initial read; until that read
    // finishes, this side supplies an empty set.
    val snapshot = ApplicationManager.getApplication().serviceAsync<AirDefaultRegistrySkillIdsSnapshot>()
    // combine emits once both sides have a value, then again whenever either changes; for example
    // {a,b} + {b,c} = {a,b,c}.
    return combine(
      contribIds,
      snapshot.updates,
    ) { contrib, defaultRegistry -> contrib + defaultRegistry }
  }
}
