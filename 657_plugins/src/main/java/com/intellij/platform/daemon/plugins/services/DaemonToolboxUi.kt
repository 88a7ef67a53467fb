/*
 * Supplies a ToolboxUi for the daemon that displays nothing: every window, page, popup and
 * snackbar request only writes an error through the shared LOG. Requests that expect an answer get
 * a fixed one: false for yes/no, ok/cancel and snackbar, and null for text input. Callers
 * therefore behave as if the user declined or entered nothing.
 */
package com.intellij.platform.daemon.plugins.services

import com.jetbrains.toolbox.api.localization.LocalizableString
import com.jetbrains.toolbox.api.ui.DescriptionTree
import com.jetbrains.toolbox.api.ui.ToolboxUi
import com.jetbrains.toolbox.api.ui.components.TextType
import com.jetbrains.toolbox.api.ui.components.UiPage

/**
 * No state is kept, so every call is independent, and the suspending variants return right after
 * logging instead of waiting for any user response.
 */
internal class DaemonToolboxUi : ToolboxUi {
  override fun showWindow() {
    LOG.error("DaemonToolboxUi.showWindow is not implemented")
  }

  override suspend fun showWindowSuspending() {
    LOG.error("DaemonToolboxUi.showWindowSuspending is not implemented")
  }

  override fun showUiPage(page: UiPage) {
    LOG.error("DaemonToolboxUi.showUiPage is not implemented")
  }

  override suspend fun showUiPageSuspending(page: UiPage) {
    LOG.error("DaemonToolboxUi.showUiPageSuspending is not implemented")
  }

  override fun hideUiPage(page: UiPage) {
    LOG.error("DaemonToolboxUi.hideUiPage is not implemented")
  }

  override suspend fun hideUiPageSuspending(page: UiPage) {
    LOG.error("DaemonToolboxUi.hideUiPageSuspending is not implemented")
  }

  override suspend fun showInfoPopup(
    header: LocalizableString,
    text: LocalizableString,
    okText: LocalizableString?,
  ) {
    // Both showInfoPopup overloads log the same text, so the log line alone doesn't tell which
    // overload was called.
    LOG.error("DaemonToolboxUi.showInfoPopup is not implemented")
  }

  override suspend fun showInfoPopup(
    header: LocalizableString,
    body: List<DescriptionTree>,
    okText: LocalizableString?,
  ) {
    LOG.error("DaemonToolboxUi.showInfoPopup is not implemented")
  }

  override suspend fun showErrorInfoPopup(error: Throwable) {
    LOG.error("DaemonToolboxUi.showErrorInfoPopup is not implemented")
  }

  override suspend fun showYesNoPopup(
    header: LocalizableString,
    text: LocalizableString,
    yesText: LocalizableString?,
    noText: LocalizableString?,
  ): Boolean {
    LOG.error("DaemonToolboxUi.showYesNoPopup is not implemented")
    // False reaches the caller just as if the user had picked no.
    return false
  }

  override suspend fun showOkCancelPopup(
    header: LocalizableString,
    text: LocalizableString,
    okText: LocalizableString?,
    cancelText: LocalizableString?,
  ): Boolean {
    LOG.error("DaemonToolboxUi.showOkCancelPopup is not implemented")
    // False here matches the caller's cancel outcome, whatever labels were passed.
    return false
  }

  override suspend fun showTextInputPopup(
    header: LocalizableString,
    text: LocalizableString,
    initialText: LocalizableString?,
    textType: TextType,
    okText: LocalizableString?,
    cancelText: LocalizableString?,
  ): String? {
    LOG.error("DaemonToolboxUi.showTextInputPopup is not implemented")
    // Null means no text came back, so callers follow their no-input path; initialText and
    // textType are ignored.
    return null
  }

  override suspend fun showTextInputPopup(
    header: LocalizableString,
    text: LocalizableString,
    initialText: String?,
    textType: TextType,
    okText: LocalizableString?,
    cancelText: LocalizableString?,
  ): String? {
    LOG.error("DaemonToolboxUi.showTextInputPopup is not implemented")
    return null
  }

  override suspend fun showSnackbar(
    id: String,
    header: LocalizableString,
    text: LocalizableString,
    actionLabel: LocalizableString?,
  ): Boolean {
    // The same false comes back for any id, so repeating an id changes nothing.
    LOG.error("DaemonToolboxUi.showSnackbar is not implemented")
    return false
  }
}
