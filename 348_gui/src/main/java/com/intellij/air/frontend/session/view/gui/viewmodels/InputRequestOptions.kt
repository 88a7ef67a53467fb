/*
 * Groups input request options with an optional title and description.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

class InputRequestOptions(
  val options: List<InputRequestOption>,
  val title: String? = null,
  val description: String? = null,
)
