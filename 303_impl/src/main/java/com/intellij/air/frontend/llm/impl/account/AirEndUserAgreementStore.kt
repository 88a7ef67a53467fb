/*
 * Reads and writes the accepted version of a named agreement document; Platform forwards both
 * calls to the static EndUserAgreement methods.
 */
package com.intellij.air.frontend.llm.impl.account

import com.intellij.ide.gdpr.EndUserAgreement
import com.intellij.ide.gdpr.Version

interface AirEndUserAgreementStore {
  fun acceptedVersion(documentName: String): Version
  fun setAcceptedVersion(documentName: String, version: Version)

  /**
   * Default store passed by the manager's secondary constructor.
   */
  object Platform : AirEndUserAgreementStore {
    override fun acceptedVersion(documentName: String): Version =
      EndUserAgreement.getAcceptedVersion(documentName)

    override fun setAcceptedVersion(documentName: String, version: Version) {
      EndUserAgreement.setAcceptedVersion(documentName, version)
    }
  }
}
