package com.intellij.javascript.storybook

import com.intellij.ide.IdeBundle
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.ide.plugins.PluginEnabler
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.project.Project
import com.intellij.openapi.updateSettings.impl.pluginsAdvertisement.PluginsAdvertiser
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.EditorNotifications
import org.jetbrains.annotations.ApiStatus

/**
 * The offer shared by the editor-notification surface
 * [StorybookConnectPluginSuggestion] and the project-open notification
 * [StorybookProjectOpenNotification], so the text, action wiring, usage
 * logging, dismissal and surface retirement live in one place.
 */
@ApiStatus.Internal
class StorybookSuggestionOffer(
  private val project: Project,
  private val surface: StorybookAdvertiserUsagesCollector.SuggestionSurface,
  private val kind: StorybookSuggestionKind,
  major: Int?,
  matchedFile: StorybookSuggestionFileMatch,
) {
  /**
   * The same id string is repeated in the usage logging in accept(), and the two must stay equal.
   */
  private val pluginId = PluginId.getId("com.intellij.storybook")

  /** The plugin's descriptor when it is installed-but-disabled; `null` when it must be installed. */
  private val disabledPlugin: IdeaPluginDescriptor? =
    PluginManagerCore.getPlugin(pluginId)?.takeIf { PluginManagerCore.isDisabled(pluginId) }

  // Usage events report which branch the user hit (install or enable).
  private val suggestion =
    StorybookAdvertiserUsagesCollector.SuggestionContext(
      kind = StorybookAdvertiserUsagesCollector.SuggestionKind.of(kind),
      matchedFile = matchedFile,
      major = major,
      surface = surface,
    )
  /**
   * Fixed at construction. If the plugin's state changes later, this offer keeps its original
   * install-or-enable branch.
   */
  val action =
    if (disabledPlugin == null) StorybookAdvertiserUsagesCollector.SuggestionAction.INSTALL
    else StorybookAdvertiserUsagesCollector.SuggestionAction.ENABLE

  val text: String = storybookSuggestionText(kind, major)

  // Verb is derived from which branch will actually run, so it can't
  // contradict the primary action.
  val primaryActionText: String = when (action) {
    StorybookAdvertiserUsagesCollector.SuggestionAction.INSTALL ->
      IdeBundle.message("plugins.advertiser.action.install.plugin.name", "Storybook Connect")

    StorybookAdvertiserUsagesCollector.SuggestionAction.ENABLE ->
      JavaScriptStorybookBundle.message("storybook.suggestion.action.enable", "Storybook Connect")
  }

  // "Learn more" opens the plugin in Settings > Plugins; see offersStorybookLearnMore
  // for which offers carry it.
  val offersLearnMore: Boolean = offersStorybookLearnMore(kind)
  val learnMoreActionText: String = IdeBundle.message("plugins.advertiser.learn.more")

  val dismissActionText: String = IdeBundle.message("plugins.advertiser.action.ignore.ultimate")

  fun reportShown() {
    StorybookAdvertiserUsagesCollector.logSuggestionShown(project, suggestion, action)
  }

  fun accept() {
    val source = surface.eventSource()
    StorybookAdvertiserUsagesCollector.logSuggestionAccepted(project, suggestion, action)
    // After installing, the tool window and refresh run from the install callback, not right away.
    if (disabledPlugin == null) {
      source.logInstallPlugins(listOf("com.intellij.storybook"), project)
      PluginsAdvertiser.installAndEnable(project, setOf(pluginId), true) { openToolWindowAndRefresh() }
    }
    else {
      // Enabling only turns the existing plugin back on, so log an enable, not an install.
      source.logEnablePlugins(listOf("com.intellij.storybook"), project)
      // Surfaces are refreshed and retired only when enabling succeeds. On failure both stay up.
      if (PluginEnabler.getInstance().enable(listOf(disabledPlugin))) {
        openToolWindowAndRefresh()
      }
    }
  }

  fun learnMore() {
    StorybookAdvertiserUsagesCollector.logSuggestionHelpOpened(project, suggestion, action)
    PluginManagerConfigurable.showPluginConfigurable(project, listOf(pluginId))
  }

  fun dismiss() {
    // Logs the ignore event on the surface's own event source as well as in the Storybook
    // collector.
    surface.eventSource().logIgnoreExtension(project)
    StorybookAdvertiserUsagesCollector.logSuggestionDismissed(project, suggestion, action)
    // The dismissal is recorded before the surfaces are retired and the editor notifications
    // re-evaluated.
    dismissStorybookSuggestion(project, kind)
    retireBothSurfaces()
  }

  private fun openToolWindowAndRefresh() {
    // The tool window may be absent. Retirement still runs in that case.
    ToolWindowManager.getInstance(project).getToolWindow("Storybook Connect")?.activate(null)
    retireBothSurfaces()
  }

  // Whichever surface was acted on must pull down any sibling still on screen:
  // the editor notification and the project-open notification.
  private fun retireBothSurfaces() {
    // Re-evaluates every editor notification in the project, not just the one that was clicked.
    EditorNotifications.getInstance(project).updateAllNotifications()
    retireProjectOpenNotification(project)
  }
}
