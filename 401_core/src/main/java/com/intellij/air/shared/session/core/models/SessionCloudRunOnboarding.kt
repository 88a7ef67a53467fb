/*
 * Exposes a message's onboarding message type, which is present only for cloud-run onboarding
 * presentations; every other presentation, or none, gives null.
 */
package com.intellij.air.shared.session.core.models

import org.jetbrains.annotations.ApiStatus

@get:ApiStatus.Internal
val SessionMessage.cloudRunOnboardingMessageType: String?
  get() = when (val shown = presentation) {
    is SessionCloudRunOnboarding -> shown.messageType
    is SessionGoalCompletion, is SessionAutonomousTurnStart, SessionGoalPrompt, SessionSteeringPrompt -> null
    null -> null
  }
