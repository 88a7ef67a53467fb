/*
 * An elicitation completes by a response, or by a notification that names its elicitation id.
 */
package com.intellij.air.acp

internal sealed interface AcpElicitationCompletion {
  data object Response : AcpElicitationCompletion
  data class Notification(val elicitationId: String) : AcpElicitationCompletion
}
