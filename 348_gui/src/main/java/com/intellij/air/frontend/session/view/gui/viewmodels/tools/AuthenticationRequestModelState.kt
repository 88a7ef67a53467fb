/*
 * Immutable render state for an authentication request block: title, method action rows, a cancel
 * action, and whether subscription login is blocked, with optional details text.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.AuthenticationActionElement
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

data class AuthenticationRequestModelState(
  override val status: ThreadGuiStepStatus,
  val title: String,
  val methods: List<AuthenticationActionElement>,
  val cancel: AuthenticationActionElement,
  val subscriptionBlocked: Boolean = false,
  val subscriptionBlockedDetails: String? = null,
) : BlockModelState
