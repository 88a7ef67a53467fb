/*
 * Helpers that prepare the actions built from the prompt action view model. One clears the
 * read-write lock requirement on an action's template presentation. The other copies a model's
 * appearance into a Presentation and its client properties, and the item action calls it on every
 * update.
 */
package com.intellij.air.frontend.prompt.composer.actions

import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptToolbarKeys
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil

internal fun AnAction.dropRWLockRequirement() {
  templatePresentation.isRWLockRequired = false
}

/**
 * With a null model or appearance, the text, icon and every key become null, and the action ends
 * up hidden and disabled. Each key is written on every call, even with null, so values from an
 * earlier update are replaced.
 */
internal fun applyAirPromptActionAppearance(presentation: Presentation, model: AirPromptActionViewModel?) {
  val appearance = model?.appearance
  presentation.setText(appearance?.text, false)
  presentation.icon = appearance?.icon
  // The tooltip's description is preferred, and its title is used only when the description is
  // null.
  presentation.description = appearance?.description?.description ?: appearance?.description?.title
  presentation.isVisible = appearance?.visible == true
  presentation.isEnabled = appearance?.enabled == true
  // Text is always shown in toolbars, whatever the model says.
  presentation.putClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR, true)
  presentation.putClientProperty(ActionUtil.SECONDARY_TEXT, appearance?.secondaryText)
  presentation.putClientProperty(AirPromptActionPresentationKeys.ID, model?.id)
  presentation.putClientProperty(AirPromptActionPresentationKeys.TOOLTIP, appearance?.description)
  presentation.putClientProperty(AirPromptActionPresentationKeys.SUBTITLE, appearance?.subtitle)
  presentation.putClientProperty(AirPromptActionPresentationKeys.TEXT_SUFFIX, appearance?.textSuffix)
  presentation.putClientProperty(AirPromptActionPresentationKeys.TEXT_MARKER, appearance?.textMarker)
  presentation.putClientProperty(AirPromptActionPresentationKeys.BADGE, appearance?.badge)
  presentation.putClientProperty(AirPromptActionPresentationKeys.SEARCH_TEXT, appearance?.searchText)
  presentation.putClientProperty(AirPromptActionPresentationKeys.ACCESSIBLE_NAME, appearance?.accessibleName)
  presentation.putClientProperty(AirPromptToolbarKeys.ACTION_PRIORITY, appearance?.priority)
}
