/*
 * Limits the PHP terminal customization to local setups: a local environment descriptor with an
 * interpreter that is not remote, and widgets whose default title is "Local".
 */
package com.intellij.php.terminal.backend

import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.terminal.ui.TerminalWidget
import com.jetbrains.php.config.interpreters.PhpInterpreter

internal class PhpLocalTerminalCustomizer : PhpTerminalCustomizer() {
  override val notificationId: String = "php.terminal.customization"
  override fun acceptTerminalSetup(descriptor: EelDescriptor, interpreter: PhpInterpreter): Boolean {
    return descriptor is LocalEelDescriptor && !interpreter.isRemote
  }

  override fun acceptsWidget(widget: TerminalWidget): Boolean {
    // The widget is matched only by its default title text.
    return widget.terminalTitle.defaultTitle == "Local"
  }
}
