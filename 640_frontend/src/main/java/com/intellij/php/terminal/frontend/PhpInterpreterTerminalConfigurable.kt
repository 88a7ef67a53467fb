/*
 * Builds a one-row settings panel for the project, with a checkbox bound to the project's
 * PhpTerminalSettings.isInterpreterAdded flag and labelled with the PATH variable written for the
 * project's OS.
 */
package com.intellij.php.terminal.frontend

import com.intellij.openapi.options.UiDslUnnamedConfigurable
import com.intellij.openapi.project.Project
import com.intellij.php.terminal.shared.PhpTerminalBundle
import com.intellij.php.terminal.shared.PhpTerminalSettings
import com.intellij.platform.eel.isWindows
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.bindSelected

internal class PhpInterpreterTerminalConfigurable(project: Project) : UiDslUnnamedConfigurable.Simple() {
  private val settings = PhpTerminalSettings.getInstance(project)
  private val osFamily = project.getEelDescriptor().osFamily

  override fun Panel.createContent() {
    row {
      // Windows gets %PATH% and other systems get $PATH; the dollar sign is escaped so Kotlin does
      // not treat it as string interpolation.
      val pathVariable = if (osFamily.isWindows) "%PATH%" else "\$PATH"
      checkBox(PhpTerminalBundle.message("terminal.add.interpreter.to.path", pathVariable))
        .bindSelected(settings::isInterpreterAdded)
    }
  }
}
