/*
 * Collects settings file names and path placeholders into one internal set, used as the blacklist
 * for file-based settings sync. Two private groups are named for why their files are listed: files
 * synced through a settings controller, and files with additional export directories. They are
 * joined with a longer list of other entries, and only the combined set is visible outside this
 * file.
 */
package com.jetbrains.rdserver.settings.fileBasedSync

/**
 * Files named as synced through a settings controller; its only use here is as one part of the
 * union below.
 */
private val SETTINGS_FILES_SYNCED_WITH_SETTINGS_CONTROLLER = setOf(
  "testAppSettings.xml",
  "debugger.xml",
  "editor.xml",
  "notebook-settings.xml",
  "jupyter-ds-settings.xml",
  "markdown.xml",
  "notifications.xml",
  "consoleFolding.xml",
  "ide.general.xml",
  "ui.lnf.xml",
  "customization.xml",
  "terminal.xml",
  "terminal-font.xml",
  "textmateBuiltinBundles.xml",
  "textmate.xml",
)

/**
 * Files named as having additional export directories; like the group above, it is used only
 * through the union below.
 */
private val SETTINGS_FILES_WITH_ADDITIONAL_EXPORT_DIRECTORIES = setOf(
  "colors.scheme.xml",
  "filetypes.xml",
  "templates.xml",
  "file.template.settings.xml",
  "code.style.schemes.xml"
)

/**
 * Set plus returns a new set, so any name repeated across the groups is kept once. The escaped
 * dollar signs keep $APP_CONFIG$, $CACHE_FILE$ and $WORKSPACE_FILE$ as literal macro text rather
 * than string templates. The qualified $APP_CONFIG$/editor.xml is a different string from the bare
 * editor.xml in the first group, so both stay in the set.
 */
internal val FILE_BASED_SETTINGS_SYNC_BLACKLIST = SETTINGS_FILES_SYNCED_WITH_SETTINGS_CONTROLLER + SETTINGS_FILES_WITH_ADDITIONAL_EXPORT_DIRECTORIES + setOf(
  "\$APP_CONFIG\$/editor.xml",
  "\$CACHE_FILE\$",
  "\$WORKSPACE_FILE\$",
  /**
  Other settings
   */
  "other.xml",
  "docker.xml",
  "editor-font.xml",
  "project.default.xml",
  "vagrant.xml",
  "yeomanSettings.xml",
  "profiler.xml",
  "customCssProvider.xml",
  "deviceExplorer.xml",
  "GatewayTrustedHostsConfigProvider.xml",
  "GatewayUIService.xml",
  "golinter.list.xml",
  "InlaysSettings.xml",
  "KerberosSettings.xml",
  "laf.xml",
  "LocalizationFeedbackState.xml",
  "mcpServer.xml",
  "mesonExecutable.xml",
  "jdk.table.xml",
  "bigdataide_settings.xml",
  "rInterpreterSettings.xml",
  "screenForwardingSettings.xml",
  "screenForwarding.xml",
  "screenRecorderOptions.xml",
  "settingsSync.xml",
  "BdtStatisticsSettings.xml",
  "window.layouts.xml",
  "packageManager.xml",
  "wifi.xml",
  "IntelliLang.xml",
  "log-categories.xml",
  "meteorSettings.xml",
  "multiPlatform.xml",
  "resharper.xml",
  "php.xml",
  "php-test-framework.xml",
  "javaeeExternalResources.xml",
  "ml.chat.completion.survey.xml",
  "ml.vcs.completion.survey.xml",
  "ClasspathModificationTracker.xml",
  "cloud_connection_data.xml",
  "query_files_general.xml",
  "databaseDriversJpaBuddy.xml",
  "AIPlaygroundAppSettings.xml",
  "jupyterHashTrust.xml",
  "ide-features-trainer.xml",
  "license_info_storage.xml",
  "shared-indexes.xml",
  "trace_license_storage.xml",
  "agentSkills.xml",
  "kotlin-wizard-data.xml",
)
