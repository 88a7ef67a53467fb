/*
 * Three-way outcome: nothing prepared, authentication required with its prepared authentication,
 * or prepared with a foreground.
 */
package com.intellij.air.acp

import kotlin.jvm.JvmField

sealed interface AcpInitialPromptPreparation {
  data object NotPrepared : AcpInitialPromptPreparation

  class AuthenticationRequired(@JvmField val authentication: AcpPreparedAuthentication) : AcpInitialPromptPreparation

  class Prepared(@JvmField val foreground: AcpPreparedForeground) : AcpInitialPromptPreparation
}
