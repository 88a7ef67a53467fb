/*
 * One selectable answer to an input request, with a title, a type, a select callback, an optional
 * description and identifiers.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequestOptionType

class InputRequestOption(
  val title: String,
  val optionType: ThreadGuiInputRequestOptionType,
  val select: () -> Unit,
  val description: String? = null,
  val requestId: String? = null,
  val actionId: String? = null,
)
