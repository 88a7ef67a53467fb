/*
 * Groups the submit, decline and cancel handlers; submit also receives a map of nullable strings.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

internal data class AirPromptElicitationCallbacks(
  val onSubmit: (String, Map<String, String?>) -> Unit,
  val onDecline: (String) -> Unit,
  val onCancel: (String) -> Unit,
)
