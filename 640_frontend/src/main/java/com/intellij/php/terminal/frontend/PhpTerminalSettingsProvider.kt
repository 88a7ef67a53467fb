/*
 * Plugs the PHP interpreter checkbox into the terminal settings, building a new configurable for
 * the given project on each call.
 */
package com.intellij.php.terminal.frontend

import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.project.Project
import com.intellij.terminal.frontend.settings.TerminalSettingsProvider

class PhpTerminalSettingsProvider : TerminalSettingsProvider {
  override fun createConfigurable(project: Project): UnnamedConfigurable {
    return PhpInterpreterTerminalConfigurable(project)
  }
}
