package com.intellij.air.frontend.session.view.gui.ui.prompt.send

import com.intellij.openapi.actionSystem.impl.ActionButton

import org.jetbrains.annotations.ApiStatus

/**
 * A composer submit control with its current semantics: the [kind] and the [button] that shows it.
 */
@ApiStatus.Internal
class AirPromptSubmitControl(
  val kind: AirPromptSubmitControlKind,
  val button: ActionButton,
)
