/*
 * A tool interaction event for an elicitation request, keyed by requestId. Every other field,
 * including fields, answers and lifetime, is optional and defaults to null. The type is fixed as
 * ElicitationRequested.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionElicitationRequested(
  val requestId: String,
  val id: String? = null,
  val title: String? = null,
  val message: String? = null,
  val description: String? = null,
  val fields: List<SessionElicitationField>? = null,
  val status: String? = null,
  val answerSummary: String? = null,
  val answers: List<SessionElicitationAnswer>? = null,
  val lifetime: SessionInteractionLifetime? = null,
) : SessionEventBody.Tool.Interaction {
  override val type: SessionEventType get() = SessionEventType.ElicitationRequested
}
