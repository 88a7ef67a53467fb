/*
 * Keys an authentication method by id, name and nullable description, with equality over all
 * three.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.openapi.util.NlsSafe

internal data class AuthenticationMethodKey(
  val id: String,
  val name: @NlsSafe String,
  val description: @NlsSafe String?,
)
