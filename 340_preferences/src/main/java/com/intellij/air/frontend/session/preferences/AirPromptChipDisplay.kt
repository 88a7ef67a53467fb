package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptChipIcon
import com.intellij.air.frontend.prompt.composer.selectors.resolve

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

/** Display state of a prompt chip. */
@ApiStatus.Internal
data class AirPromptChipDisplay(
  val text: String = "",
  val description: String = "",
  val icon: AirPromptChipIcon = AirPromptChipIcon.NONE,
  val warning: Boolean = false,
  val visible: Boolean = true,
  val enabled: Boolean = true,
  /** Spoken name; defaults to [text]. */
  val accessibleName: String = text,
  /** Optional popup title. */
  val popupTitle: String? = null,
) {
  /** The bar selector presentation; [modelMark] supplies the model mark icon. */
  fun presentation(modelMark: () -> Icon?): AirPromptSelectorPresentation =
    AirPromptSelectorPresentation(
      text = text,
      description = description,
      icon = icon.resolve(modelMark),
      warning = warning,
      visible = visible,
      enabled = enabled,
      accessibleName = accessibleName,
    )
}
