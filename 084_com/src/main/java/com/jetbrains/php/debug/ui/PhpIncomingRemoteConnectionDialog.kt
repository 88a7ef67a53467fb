/*
 * Base for the dialog shown when a debug connection arrives from a remote server. It shows the
 * server name, port, request URI and server-side file path read-only, and offers Accept, Ignore
 * and a button that turns off listening. Subclasses supply the project choice through
 * selectedProject and isSelected(). The constructor only builds the panel and does not call
 * init(); init() fills the fields and queries isSelected(), so a subclass must call it once it can
 * answer that.
 */
package com.jetbrains.php.debug.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.debug.listener.PhpDebugExternalConnectionsAccepter
import com.jetbrains.php.ui.PhpUiUtil
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTextField

abstract class PhpIncomingRemoteConnectionDialog protected constructor(
  private val myClientName: String,
  @JvmField protected val myRemoteFilePath: String,
  @JvmField protected val myServerName: String,
  @JvmField protected val myServerPort: Int,
  private val myUrl: String,
) : DialogWrapper(null) {
  private val myServerNameTextField = JTextField().apply { isEditable = false }
  private val myServerPortTextField = JTextField().apply { isEditable = false }
  private val myOriginalUrlTextField = JTextField().apply { isEditable = false }
  private val myRemotePathTextField = JTextField().apply { isEditable = false }

  /**
   * Assigned inside the panel builder in the init block, and read later by init() to hide the URI
   * row.
   */
  private lateinit var myUrlRow: Row
  private val myNorthPanel: JPanel

  init {
    myNorthPanel = panel {
        run {
          row(PhpBundle.message("PhpIncomingConnectionDialog.server.name")) {
            cell(myServerNameTextField).align(AlignX.FILL)
          }
          row(PhpBundle.message("PhpIncomingConnectionDialog.server.port")) {
            cell(myServerPortTextField).align(AlignX.FILL)
          }
          // The row is kept so init() can hide it whole, label included, when there is no URI.
          myUrlRow = row(PhpBundle.message("PhpIncomingConnectionDialog.request.uri")) {
            cell(myOriginalUrlTextField).align(AlignX.FILL)
          }
          row(PhpBundle.message("PhpIncomingConnectionDialog.file.path.on.server")) {
            cell(myRemotePathTextField).align(AlignX.FILL)
          }
        }
    }

  }

  override fun init() {
    super.init()
    title = PhpBundle.message("debug.incoming.connection.title.0", myClientName)
    setOKButtonText(PhpBundle.message("debug.accept.connection"))
    // The initial OK state comes from isSelected(), read once at this point.
    myOKAction.setEnabled(isSelected())
    setCancelButtonText(PhpBundle.message("debug.ignore.connection"))

    // A blank URI, such as "" or "  ", hides the row instead of showing an empty field.
    if (myUrl.isBlank()) {
      myUrlRow.visible(false)
    }
    else {
      myOriginalUrlTextField.text = myUrl
    }
    myServerNameTextField.text = myServerName
    myRemotePathTextField.text = myRemoteFilePath
    myServerPortTextField.text = Integer.toString(myServerPort)
    PhpUiUtil.requestFocusIfAppInactive(this)
  }

  protected abstract val selectedProject: Project

  protected abstract fun isSelected(): Boolean

  override fun createNorthPanel(): JComponent {
    return myNorthPanel
  }

  /**
   * Toggles the selected project's external connections accepter through doSwitch(), then closes
   * the dialog the same way as the Ignore button.
   */
  @JvmField
  protected var turnOffAction: AbstractAction = object : DialogWrapperAction(PhpBundle.message("button.turn.off.listening")) {
    override fun doAction(e: ActionEvent) {
      val accepter = PhpDebugExternalConnectionsAccepter.getInstance(selectedProject)
      accepter.doSwitch()
      doCancelAction()
    }
    // Pushes the computed isEnabled to the button, if it already exists, because the overridden
    // isEnabled is not the flag the base class stores.
    override fun setEnabled(newValue: Boolean) {
      super.setEnabled(newValue)
      val button = getButton(this)
      button?.setEnabled(isEnabled)
    }
    // isSelected() is checked first, so selectedProject is read only when a choice exists. If
    // listening is already stopped, this returns false.
    override fun isEnabled(): Boolean {
      return isSelected() &&
        PhpDebugExternalConnectionsAccepter.getInstance(selectedProject).isStarted()
    }
  }

  /**
   * Array order sets the button order: turn-off first, then OK and Cancel. The tooltip is attached
   * here, before the buttons are created.
   */
  override fun createActions(): Array<Action> {
    turnOffAction.putValue(Action.SHORT_DESCRIPTION, PhpBundle.message("button.turn.off.listening.descr"))
    return arrayOf(turnOffAction, myOKAction, myCancelAction)
  }
}
