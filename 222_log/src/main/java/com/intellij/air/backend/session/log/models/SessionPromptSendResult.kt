/*
 * The internal result of sending a prompt: whether it was accepted, plus its durable preferences,
 * and JvmField exposes both as plain Java fields.
 */
package com.intellij.air.backend.session.log.models

import com.intellij.air.shared.session.SessionPromptPreference

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionPromptSendResult(
  @JvmField val accepted: Boolean,
  @JvmField val durablePreferences: List<SessionPromptPreference>,
)
