/*
 * Builds the Swing pieces of a Space login screen: an organization URL row with a login button, a
 * red error label, a separator, and a connecting panel with a cancel button. In loginPanel, the
 * text field, the validator and the button share one click handler. That handler runs when the
 * button is clicked and when Enter is pressed in the field. Validation starts only at the first
 * login attempt and then follows every document change. A valid click disables the button and
 * passes the trimmed URL to the caller's login action.
 */
package com.intellij.space.gateway.ui

import com.intellij.execution.ui.FragmentedSettingsUtil
import com.intellij.ide.IdeBundle
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.ComponentValidator
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.UiUtils
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.ui.panel.ComponentPanelBuilder
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.NlsSafe
import com.intellij.space.gateway.messages.SpaceGatewayBundle.message
import com.intellij.ui.ComponentUtil
import com.intellij.ui.Gray
import com.intellij.ui.JBColor
import com.intellij.ui.SeparatorComponent
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextField
import com.intellij.ui.layout.LayoutBuilder
import com.intellij.ui.layout.panel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.UIUtil
import java.awt.event.KeyEvent
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.KeyStroke
import javax.swing.border.Border

object SpaceGatewayLoginComponents {
  @NlsSafe
  private val organizationUrlPlaceholder: String = "company.jetbrains.space"

  fun LayoutBuilder.loginPanel(
    server: String?,
    isLoginActionDefault: Boolean = false,
    loginAction: (String) -> Unit,
    disposable: Disposable,
  ) {
    val serverField = organizationUrlTextField(server)

    // Stays false until the first click, so no blank-URL error appears before the user tries to
    // log in, and the document listener is registered only once.
    var isValidationStarted = false
    // Only empty or whitespace-only text fails: "  " shows the message, while " x " passes and is
    // sent as "x".
    val urlValidator = ComponentValidator(disposable).withValidator {
      if (serverField.text.isBlank()) {
        ValidationInfo(
          message("login.panel.url.validation.message"),
          serverField
        )
      }
      else {
        null
      }
    }.installOn(serverField)
    val onClick: (JButton) -> Unit = {
      if (!isValidationStarted) {
        urlValidator.andRegisterOnDocumentListener(serverField)
        isValidationStarted = true
      }
      urlValidator.revalidate()

      if (urlValidator.validationInfo == null) {
        // Disabling blocks repeat submissions while the login action runs; no code in this object
        // turns the button back on.
        it.isEnabled = false
        loginAction.invoke(serverField.text.trim())
      }
    }

    val loginButton = loginButton(isLoginActionDefault, onClick)

    // Enter in the URL field acts like pressing the login button
    UiUtils.addKeyboardAction(serverField, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)) { if (loginButton.isEnabled) onClick(loginButton) }

    row {
      cell {
        label(message("login.panel.organization.url.label"))
        serverField()
        loginButton().withLargeLeftGap()
      }
    }
  }


  private fun organizationUrlTextField(
    @NlsSafe initialText: String? = null,
    @NlsContexts.StatusText placeholderText: String = organizationUrlPlaceholder
  ): JBTextField {
    // The 45 is the column count that sizes the field's preferred width; a null server gives an
    // empty field, so the placeholder text shows.
    return JBTextField(initialText ?: "", 45).apply {
      isOpaque = false
      emptyText.text = placeholderText
      accessibleContext.accessibleName = placeholderText
      FragmentedSettingsUtil.setupPlaceholderVisibility(this)
    }
  }

  private fun loginButton(isLoginActionDefault: Boolean = false,
                          onClick: (JButton) -> Unit) = JButton(message("login.panel.log.in.button")).apply {
    isOpaque = false
    addActionListener { onClick(this) }

    if (isLoginActionDefault) {
      // Gives the button the default-button style when the caller asks for it.
      ComponentUtil.putClientProperty(this, DarculaButtonUI.DEFAULT_STYLE_KEY, true)
    }
  }

  private fun logIntoSpaceLabel(): JBLabel = JBLabel(message("login.panel.log.in.to.space.label"), UIUtil.ComponentStyle.LARGE).apply {
    font = JBFont.label().biggerOn(3f)
  }

  fun errorText(@NlsContexts.DetailedDescription error: String): JLabel = ComponentPanelBuilder.createCommentComponent(error, true).apply {
    // Red is applied after creation, so it replaces the comment component's usual colour.
    foreground = JBColor.RED
  }

  /**
   * Uses the theme's Group.separatorColor when one is defined; otherwise it falls back to light
   * gray in light themes and darker gray in dark themes.
   */
  internal fun separator(): JComponent = SeparatorComponent(0,
                                                            JBColor.namedColor("Group.separatorColor", JBColor(Gray.xCD, Gray.x51)),
                                                            null)

  internal fun buildConnectingPanel(server: String, customBorder: Border? = null, cancelAction: () -> Unit): DialogPanel {
    return panel {
      val cancelButton = JButton(IdeBundle.message("button.cancel")).apply {
        isOpaque = false
        addActionListener {
          cancelAction()
        }
      }

      row(message("login.panel.connecting.to.server.label", server)) { cancelButton() }
    }.apply {
      isOpaque = false
      // The border is replaced only when one is given; otherwise the panel keeps its own border.
      if (customBorder != null) {
        border = customBorder
      }
    }
  }
}
