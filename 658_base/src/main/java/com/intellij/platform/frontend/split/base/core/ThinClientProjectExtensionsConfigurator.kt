/*
 * Strips project-level extensions that a thin client should not run, as a non-essential init
 * activity. Before the project opens, run unregisters the plugin-advertiser editor notification
 * and the PSI file breadcrumbs collector, clears every project view pane, and drops the project
 * configurables whose order ids are in a fixed set.
 */
package com.intellij.platform.frontend.split.base.core

import com.intellij.codeInsight.breadcrumbs.FileBreadcrumbsCollector
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.InitProjectActivity
import com.intellij.openapi.updateSettings.impl.pluginsAdvertisement.PluginAdvertiserEditorNotificationProvider
import com.intellij.ui.EditorNotificationProvider
import com.intellij.xml.breadcrumbs.PsiFileBreadcrumbsCollector

/**
 * Cleans up project extension points that don't make sense in a thin client.
 */
@Suppress("UsagesOfObsoleteApi")
private class ThinClientProjectExtensionsConfigurator : InitProjectActivity {
  override val isEssential: Boolean
    get() = false

  override suspend fun run(project: Project) {
    EditorNotificationProvider.EP_NAME.getPoint(project)
      .unregisterExtension(PluginAdvertiserEditorNotificationProvider::class.java)

    // The filter always returns false, so no adapter is kept and every registered project view
    // pane is removed.
    project.extensionArea.getExtensionPoint<Any>("com.intellij.projectViewPane").unregisterExtensions(
      { _, _ -> false },
      false
    )

    val projectSettingIdsToRemove = setOf(
      "reference.settings.ide.settings.file-colors",
      "project.scopes",
      "editor.preferences.import",
      "File.Encoding",
      "preferences.externalDependencies",
      "preferences.startup.tasks",
      "inlay.hints",
      "build.tools",
      "preferences.sourceCode",
    )

    // keeps only the project configurables whose ids are listed above
    project.extensionArea
      .getExtensionPoint<Any>(Configurable.PROJECT_CONFIGURABLE.getName())
      .unregisterExtensions({ _, adapter ->
                              val id = adapter.getOrderId()
                              // The filter keeps an adapter when it returns true, so only
                              // configurables whose order id is in the set are unregistered. An
                              // adapter with a null order id is kept.
                              !projectSettingIdsToRemove.contains(id)
                            }, false)


    // The PSI breadcrumbs are removed for this project only; other breadcrumb collectors stay
    // registered.
    FileBreadcrumbsCollector.EP_NAME.getPoint(project)
      .unregisterExtension(PsiFileBreadcrumbsCollector::class.java)
  }
}
