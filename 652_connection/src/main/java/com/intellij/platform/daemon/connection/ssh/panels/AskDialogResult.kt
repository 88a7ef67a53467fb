/*
 * Shows the ask dialog through showAskDialog with the given texts and returns its integer result
 * unchanged.
 */
package com.intellij.platform.daemon.connection.ssh.panels

import java.awt.Component

internal suspend fun RemDevStarter.askDialogResult(
  title: String,
  message: String,
  yesText: String,
  noText: String,
  parentComponent: Component,
): Int =
  showAskDialog(title, message, yesText, noText, parentComponent)
