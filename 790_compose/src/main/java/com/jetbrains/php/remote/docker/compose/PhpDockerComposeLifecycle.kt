/*
 * Builds a two-option radio group for choosing how a Docker Compose PHP container is started: a
 * new container via run, or an existing one via exec. The init block preselects the option
 * matching the given command, and startCommand reads the current choice back.
 */
package com.jetbrains.php.remote.docker.compose

import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import javax.swing.JPanel

class PhpDockerComposeLifecycle(command: PhpDockerComposeStartCommand) {
  private lateinit var myStartBeforeAndStopAfter: JBRadioButton
  private lateinit var myConnectToExistingContainer: JBRadioButton
  private val myMainPanel: JPanel

  init {
    myMainPanel = panel {
      buttonsGroup {
        row {
          myStartBeforeAndStopAfter = radioButton(PhpBundle.message("docker.compose.radio.button.always.start.a.new.container.docker.compose.run")).component
        }
        row {
          myConnectToExistingContainer = radioButton(PhpBundle.message("docker.compose.radio.button.connect.to.existing.container.docker.compose.exec")).component
        }
      }
    }
    // Any command other than EXEC preselects the new-container option, so one button starts
    // selected.
    if (command == PhpDockerComposeStartCommand.EXEC) {
      myConnectToExistingContainer.setSelected(true)
    } else {
      myStartBeforeAndStopAfter.setSelected(true)
    }
  }

  val mainPanel: JPanel
    get() = myMainPanel

  /**
   * Only the exec button is checked, so if neither button is selected the result is RUN.
   */
  val startCommand: PhpDockerComposeStartCommand
    get() = if (myConnectToExistingContainer.isSelected) PhpDockerComposeStartCommand.EXEC else PhpDockerComposeStartCommand.RUN
}
