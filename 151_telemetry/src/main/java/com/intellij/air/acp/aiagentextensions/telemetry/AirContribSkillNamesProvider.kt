/*
 * Exposes the skill ids of the current contrib skill snapshot through the AirSkillNamesProvider
 * interface.
 */
package com.intellij.air.acp.aiagentextensions.telemetry

import com.intellij.aiagentextensions.contrib.ContribSkillSnapshots
import com.intellij.air.backend.session.api.AirSkillNamesProvider

class AirContribSkillNamesProvider : AirSkillNamesProvider {

  /**
   * The getter re-reads the snapshot on every access and does not cache it here.
   */
  override val skillIds: Set<String>
    get() = ContribSkillSnapshots.instance.current.skillIds
}
