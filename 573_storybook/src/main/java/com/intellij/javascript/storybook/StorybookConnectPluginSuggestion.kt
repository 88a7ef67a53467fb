package com.intellij.javascript.storybook

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.updateSettings.impl.pluginsAdvertisement.PluginSuggestion
import com.intellij.ui.EditorNotificationPanel

/**
 * Editor-notification surface for the Storybook Connect suggestion. The text,
 * the actions and the dismissal all come from [StorybookSuggestionOffer].
 */
internal class StorybookConnectPluginSuggestion(
  private val project: Project,
  private val pluginIds: List<String>,
  private val offer: StorybookSuggestionOffer,
) : PluginSuggestion {

  override fun getPluginIds(): List<String> = pluginIds

  /**
   * Each call builds a fresh panel and logs one shown event, so the shown count follows how often
   * this is invoked.
   */
  override fun apply(fileEditor: FileEditor): EditorNotificationPanel {
    val panel = EditorNotificationPanel(fileEditor, EditorNotificationPanel.Status.Info)
    panel.text = offer.text
    offer.reportShown()
    // Retire the project-open notification so the user does not see the offer twice.
    retireProjectOpenNotification(project)

    // The label comes from the offer's install-or-enable branch, so it always matches what
    // accept() will do.
    panel.createActionLabel(offer.primaryActionText) { offer.accept() }
    if (offer.offersLearnMore) {
      panel.createActionLabel(offer.learnMoreActionText) { offer.learnMore() }
    }
    panel.createActionLabel(offer.dismissActionText) { offer.dismiss() }

    return panel
  }
}
