/*
 * Builds the PHP code-generation settings page, with radio-button groups for variable naming
 * style, default field visibility, getter/setter order and accessor naming, plus an embedded
 * commenter form, all in one UI DSL panel wrapped in a scroll pane. resetImpl copies stored
 * PhpCodeStyleSettings values into the buttons, apply writes the buttons back, and isModified
 * compares both through the same private getters, so the three agree on how a selection maps to a
 * value. Each of those three calls also passes the settings to the CommenterForm, which handles
 * its own options.
 */
package com.jetbrains.php.lang.formatter.ui

import com.intellij.application.options.CodeStyleAbstractPanel
import com.intellij.application.options.codeStyle.CommenterForm
import com.intellij.lang.Language
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.highlighter.EditorHighlighter
import com.intellij.openapi.editor.highlighter.EditorHighlighterFactory
import com.intellij.openapi.fileTypes.FileType
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.testFramework.LightVirtualFile
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBUI
import com.jetbrains.php.PhpFrontBackBundle
import com.jetbrains.php.lang.PhpFileType
import com.jetbrains.php.lang.PhpLanguage
import com.jetbrains.php.lang.formatter.PhpCodeStyleSettings
import com.jetbrains.php.lang.psi.elements.PhpModifier
import com.jetbrains.php.refactoring.PhpNameStyle

import java.awt.Dimension

import javax.swing.JComponent
import javax.swing.JRadioButton

import org.jetbrains.annotations.ApiStatus

/**
 * Code Style Settings for PHP Code Generation (naming, default field visibility, getters/setters, comments)
 */
@ApiStatus.Internal
class PhpGenerationCodeStylePanel(settings: CodeStyleSettings) : CodeStyleAbstractPanel(settings) {
  /**
   * Commenter form for PHP whose panel is shown in the Comments group; reset, apply and isModified
   * each pass it the settings so it can handle its own fields.
   */
  private val myCommenterForm = CommenterForm(PhpLanguage.INSTANCE, null)
  private val myCodeCommentingPanel = myCommenterForm.getCommenterPanel()

  /**
   * Three naming-style buttons laid out in one buttonsGroup; getVariableNamingStyle turns the
   * selection into a PhpNameStyle.Style.
   */
  private val myMixedRadioButton = JRadioButton(PhpFrontBackBundle.message("variable.naming.style.mixed"))
  private val myCamelCaseRadioButton = JRadioButton(PhpFrontBackBundle.message("variable.naming.style.camel.case"))
  private val mySnakeCaseRadioButton = JRadioButton(PhpFrontBackBundle.message("variable.naming.style.snake.case"))

  private val myPrivateVisibilityRadioButton = JRadioButton(PhpFrontBackBundle.message("fields.default.visibility.private"))
  private val myProtectedVisibilityRadioButton = JRadioButton(PhpFrontBackBundle.message("fields.default.visibility.protected"))
  private val myPublicVisibilityRadioButton = JRadioButton(PhpFrontBackBundle.message("fields.default.visibility.public"))

  private val myGettersFirstRadioButton = JRadioButton(PhpFrontBackBundle.message("getters.setters.getters.first"))
  private val mySettersFirstRadioButton = JRadioButton(PhpFrontBackBundle.message("getters.setters.setters.first"))
  /**
   * Accessor naming offers only camel and snake case, with no mixed option, and
   * gettersSettersNamingStyle maps anything but snake to camel.
   */
  private val myAccessorsCamelCaseRadioButton = JRadioButton(PhpFrontBackBundle.message("variable.naming.style.camel.case"))
  private val myAccessorsSnakeCaseRadioButton = JRadioButton(PhpFrontBackBundle.message("variable.naming.style.snake.case"))

  /**
   * The panel is built once, at construction, from the button fields above, so those fields must
   * be initialised before this block runs.
   */
  private val myOptionsPanel = panel {
    buttonsGroup(PhpFrontBackBundle.message("variable.naming.style.panel")) {
      row {
        cell(myMixedRadioButton)
        cell(myCamelCaseRadioButton)
        cell(mySnakeCaseRadioButton)
      }
    }

    buttonsGroup(PhpFrontBackBundle.message("fields.default.visibility.panel")) {
      row {
        cell(myPrivateVisibilityRadioButton)
        cell(myProtectedVisibilityRadioButton)
        cell(myPublicVisibilityRadioButton)
      }
    }

    group(PhpFrontBackBundle.message("getters.setters.style")) {
      buttonsGroup {
        row(PhpFrontBackBundle.message("getters.setters.order")) {
          cell(myGettersFirstRadioButton)
          cell(mySettersFirstRadioButton)
        }
      }

      buttonsGroup {
        row(PhpFrontBackBundle.message("getters.setters.naming.style")) {
          cell(myAccessorsCamelCaseRadioButton)
          cell(myAccessorsSnakeCaseRadioButton)
        }
      }
    }

    group(PhpFrontBackBundle.message("comments")) {
      row {
        cell(myCodeCommentingPanel).align(AlignX.FILL)
      }
    }
  }.also { it.border = JBUI.Borders.empty(0, 10, 4, 10) }

  private val myScrollPane = JBScrollPane(myOptionsPanel)

  /**
   * Defaults picked before any resetImpl call, so each of these three groups shows a selection
   * even if settings are never loaded.
   */
  init {
    myMixedRadioButton.setSelected(true)
    myPrivateVisibilityRadioButton.setSelected(true)
    myGettersFirstRadioButton.setSelected(true)

    // Minimum width is the panel's preferred width plus the vertical scroll bar's width plus 5
    // pixels, so a visible vertical bar does not cover content; e.g. 500 + 15 + 5 = 520, and the
    // height of -1 sets no height.
    myScrollPane.setMinimumSize(Dimension(myOptionsPanel.getPreferredSize().width +
                                          myScrollPane.verticalScrollBar.preferredSize.width +
                                          5, -1))
    // Preferred size is pinned to that minimum, so the page asks for exactly that width.
    myScrollPane.setPreferredSize(myScrollPane.minimumSize)
  }

  override fun getRightMargin(): Int {
    return 80
  }

  /**
   * The in-memory file named a.php gives the factory a PHP file to choose a highlighter for.
   */
  override fun createHighlighter(scheme: EditorColorsScheme): EditorHighlighter {
    return EditorHighlighterFactory.getInstance()
      .createEditorHighlighter(LightVirtualFile("a.php"), scheme, null)
  }

  override fun getFileType(): FileType {
    return PhpFileType.INSTANCE
  }

  /**
   * Empty preview text, so there is no sample code for these options.
   */
  override fun getPreviewText(): String {
    return ""
  }

  /**
   * Writes each group's current selection into the PHP custom settings, then lets the commenter
   * form store its own fields.
   */
  override fun apply(settings: CodeStyleSettings) {
    val phpCodeStyleSettings: PhpCodeStyleSettings = settings.getCustomSettings(PhpCodeStyleSettings::class.java)
    phpCodeStyleSettings.VARIABLE_NAMING_STYLE = this.getVariableNamingStyle()
    phpCodeStyleSettings.FIELDS_DEFAULT_VISIBILITY = this.fieldsDefaultVisibility
    phpCodeStyleSettings.GETTERS_SETTERS_ORDER_STYLE = this.gettersSettersOrderStyle
    phpCodeStyleSettings.GETTERS_SETTERS_NAMING_STYLE = this.gettersSettersNamingStyle
    myCommenterForm.apply(settings)
  }

  /**
   * Reports a change as soon as one group's selection differs from the stored value; the commenter
   * form is checked only if all four match.
   */
  override fun isModified(settings: CodeStyleSettings): Boolean {
    val phpCodeStyleSettings: PhpCodeStyleSettings = settings.getCustomSettings(PhpCodeStyleSettings::class.java)
    return phpCodeStyleSettings.VARIABLE_NAMING_STYLE != this.getVariableNamingStyle() ||
           phpCodeStyleSettings.FIELDS_DEFAULT_VISIBILITY != this.fieldsDefaultVisibility ||
           phpCodeStyleSettings.GETTERS_SETTERS_ORDER_STYLE != this.gettersSettersOrderStyle ||
           phpCodeStyleSettings.GETTERS_SETTERS_NAMING_STYLE != this.gettersSettersNamingStyle ||
           (myCommenterForm.isModified(settings))
  }

  /**
   * Camel case is checked first, then snake case; with neither selected the result is MIXED.
   */
  private fun getVariableNamingStyle(): PhpNameStyle.Style {
    return if (myCamelCaseRadioButton.isSelected()) PhpNameStyle.Style.CAMEL_CASE else
      (if (mySnakeCaseRadioButton.isSelected()) PhpNameStyle.Style.SNAKE_CASE else PhpNameStyle.Style.MIXED)
  }

  /**
   * Private is checked before protected; with neither selected the result is PUBLIC.
   */
  private val fieldsDefaultVisibility: PhpModifier.Access
    get() {
      if (myPrivateVisibilityRadioButton.isSelected()) {
        return PhpModifier.Access.PRIVATE
      }

      if (myProtectedVisibilityRadioButton.isSelected()) {
        return PhpModifier.Access.PROTECTED
      }

      return PhpModifier.Access.PUBLIC
    }

  /**
   * Any state other than getters-first selected, including no selection, reads as SETTERS_FIRST.
   */
  private val gettersSettersOrderStyle: PhpCodeStyleSettings.GettersSettersOrderStyle
    get() {
      if (myGettersFirstRadioButton.isSelected()) {
        return PhpCodeStyleSettings.GettersSettersOrderStyle.GETTERS_FIRST
      }
      return PhpCodeStyleSettings.GettersSettersOrderStyle.SETTERS_FIRST
    }

  /**
   * Only a selected snake-case button yields SNAKE_CASE; otherwise CAMEL_CASE.
   */
  private val gettersSettersNamingStyle: PhpNameStyle.Style
    get() {
      if (myAccessorsSnakeCaseRadioButton.isSelected()) {
        return PhpNameStyle.Style.SNAKE_CASE
      }
      return PhpNameStyle.Style.CAMEL_CASE
    }

  /**
   * Returns the scroll pane rather than the options panel, so the size limits set in init apply to
   * the page.
   */
  override fun getPanel(): JComponent {
    return myScrollPane
  }

  override fun getDefaultLanguage(): Language {
    return PhpLanguage.INSTANCE
  }

  override fun getTabTitle(): String {
    return PhpFrontBackBundle.message("php.generation.code.style.title")
  }

  /**
   * Each button's selected state is set from whether the stored value equals that button's
   * constant, so the group matching the stored value ends up selected. The commenter form is reset
   * last from the same settings.
   */
  override fun resetImpl(settings: CodeStyleSettings) {
    val phpCodeStyleSettings: PhpCodeStyleSettings = settings.getCustomSettings(PhpCodeStyleSettings::class.java)
    myMixedRadioButton.setSelected(phpCodeStyleSettings.VARIABLE_NAMING_STYLE == PhpNameStyle.Style.MIXED)
    myCamelCaseRadioButton.setSelected(phpCodeStyleSettings.VARIABLE_NAMING_STYLE == PhpNameStyle.Style.CAMEL_CASE)
    mySnakeCaseRadioButton.setSelected(phpCodeStyleSettings.VARIABLE_NAMING_STYLE == PhpNameStyle.Style.SNAKE_CASE)

    myPrivateVisibilityRadioButton.setSelected(phpCodeStyleSettings.FIELDS_DEFAULT_VISIBILITY == PhpModifier.Access.PRIVATE)
    myProtectedVisibilityRadioButton.setSelected(phpCodeStyleSettings.FIELDS_DEFAULT_VISIBILITY == PhpModifier.Access.PROTECTED)
    myPublicVisibilityRadioButton.setSelected(phpCodeStyleSettings.FIELDS_DEFAULT_VISIBILITY == PhpModifier.Access.PUBLIC)

    myGettersFirstRadioButton.setSelected(phpCodeStyleSettings.GETTERS_SETTERS_ORDER_STYLE == PhpCodeStyleSettings.GettersSettersOrderStyle.GETTERS_FIRST)
    mySettersFirstRadioButton.setSelected(phpCodeStyleSettings.GETTERS_SETTERS_ORDER_STYLE == PhpCodeStyleSettings.GettersSettersOrderStyle.SETTERS_FIRST)
    myAccessorsSnakeCaseRadioButton.setSelected(phpCodeStyleSettings.GETTERS_SETTERS_NAMING_STYLE == PhpNameStyle.Style.SNAKE_CASE)
    myAccessorsCamelCaseRadioButton.setSelected(phpCodeStyleSettings.GETTERS_SETTERS_NAMING_STYLE == PhpNameStyle.Style.CAMEL_CASE)

    myCommenterForm.reset(settings)
  }
}
