/*
 * Declares an extension point whose implementations compare an action request's timestamp set with
 * the actual set for one client session, returning a TimestampUpgradeResult or null.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.extensions.ExtensionPointName

interface BackendActionTimestampValidator {
  companion object {
    val EP = ExtensionPointName<BackendActionTimestampValidator>("")
  }

  fun validate(
    session: ClientAppSession,
    actionId: String,
    requestSet: ActionTimestampSet,
    actualSet: ActionTimestampSet,
  ): TimestampUpgradeResult?
}
