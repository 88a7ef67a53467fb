/*
 * Builds the PHP code style tab for conversions: the letter case of true/false/null and of
 * keywords, the else-if form, import sorting and trailing commas. It moves these options between
 * Swing controls and PhpCodeStyleSettings. Most options are a checkbox with a pair of radio
 * buttons indented below it, and those radios are enabled only while the checkbox is on. resetImpl
 * copies stored settings into the controls, apply writes the controls back, and isModified
 * compares the two; all three rely on the same derived getters for the else-if style and the
 * trailing comma styles. Every control change calls somethingChanged, so the base panel can
 * refresh the preview built from getPreviewText.
 */
package com.jetbrains.php.lang.formatter.ui

import com.intellij.application.options.CodeStyleAbstractPanel
import com.intellij.lang.Language
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.highlighter.EditorHighlighter
import com.intellij.openapi.editor.highlighter.EditorHighlighterFactory
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.ui.DialogPanel
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.testFramework.LightVirtualFile
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBUI
import com.jetbrains.php.PhpFrontBackBundle.message
import com.jetbrains.php.lang.PhpFileType
import com.jetbrains.php.lang.PhpLanguage
import com.jetbrains.php.lang.formatter.PhpCodeStyleSettings
import com.jetbrains.php.lang.formatter.PhpCodeStyleSettings.ElseIfStyle
import com.jetbrains.php.lang.formatter.PhpCodeStyleSettings.PhpAddTrailingCommaStyle

import java.awt.BorderLayout
import java.awt.event.ItemListener

import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JRadioButton

import org.jetbrains.annotations.ApiStatus

/**
 * Controls are fields so that init, resetImpl, apply and isModified can all reach them; their
 * starting selections only matter until resetImpl overwrites them.
 */
@ApiStatus.Internal
class PhpConversionCodeStylePanel(settings: CodeStyleSettings) : CodeStyleAbstractPanel(settings) {

  /**
   * Boolean and null case each have an on/off checkbox plus a lower/upper radio pair; when the
   * checkbox is off, apply stores neither case flag as true.
   */
  private val myCaseBooleanCheckBox = JCheckBox(message("phpdoc.code.style.convert.true.false.to"))
  private val myCaseNullCheckBox = JCheckBox(message("phpdoc.code.style.convert.null.to"))
  private val myBoolUpperCaseRadioButton = JRadioButton(message("php.code.style.convert.upper.case"))
  /**
   * Lower case is preselected, so turning the checkbox on in a fresh panel reads as lower case
   * until another radio is picked.
   */
  private val myBoolLowerCaseRadioButton = JRadioButton(message("php.code.style.convert.lower.case")).apply {
    isSelected = true
  }
  private val myNullUpperCaseRadioButton = JRadioButton(message("php.code.style.convert.upper.case"))
  private val myNullLowerCaseRadioButton = JRadioButton(message("php.code.style.convert.lower.case")).apply {
    isSelected = true
  }
  private val myElseIfStyleCheckBox = JCheckBox(message("phpdoc.code.style.convert.else.if.to"))
  /**
   * Separate is preselected; elseIfStyle only looks at it while the else-if checkbox is on.
   */
  private val mySeparateElseIfRadioButton = JRadioButton(message("phpdoc.code.style.convert.else.if.separate")).apply {
    isSelected = true
  }
  private val myCombineElseIfRadioButton = JRadioButton(message("phpdoc.code.style.convert.else.if.combine"))
  private val myForceShortArrayStyleCheckBox = JCheckBox(message("checkbox.force.short.declaration.style"))
  private val myAddCommaAfterLastElementBox = JCheckBox(message("checkbox.add.a.comma.after.last.element.in.multiline.array"))
  private val mySortImportsCheckBox = JCheckBox(message("php.code.style.sort.use.stmt"))
  /**
   * Neither sort order is preselected; apply and isModified treat any state other than by-length
   * as alphabetic, so checking the sort box with no radio chosen still yields ALPHABETIC.
   */
  private val myByStatementLengthRadioButton = JRadioButton(message("php.code.style.sort.by.length"))
  private val myAlphabeticallyRadioButton = JRadioButton(message("php.code.style.sort.alphabetically"))
  private val myLowercaseKeywordCheckBox = JBCheckBox(message("php.code.style.convert.keyword.to.lowercase"))
  private val myAddCommaAfterLastParameterCheckBox = JBCheckBox(message("checkbox.add.a.comma.after.last.parameter"))
  /**
   * The three trailing-comma radio pairs start with nothing selected; the style getters map that
   * state to WHEN_MULTILINE.
   */
  private val myAlwaysAddCommaParameterRadioButton = JBRadioButton(message("radio.button.always.add.comma"))
  private val myMultilineAddCommaParameterRadioButton = JBRadioButton(message("radio.button.when.multiline.add.coma"))
  private val myAddCommaAfterLastClosureUseVariableCheckBox = JCheckBox(message("checkbox.add.a.comma.after.last.var.in.closure.use.list"))
  private val myAlwaysAddCommaClosureUseRadioButton = JBRadioButton(message("radio.button.always.add.comma"))
  private val myMultilineAddCommaClosureUseRadioButton = JBRadioButton(message("radio.button.when.multiline.add.coma"))
  private val myAddCommaAfterLastArgumentCheckBox = JBCheckBox(message("checkbox.add.a.comma.after.last.argument.in.function.call"))
  private val myAlwaysAddCommaArgumentRadioButton = JBRadioButton(message("radio.button.always.add.comma"))
  private val myMultilineAddCommaArgumentRadioButton = JBRadioButton(message("radio.button.when.multiline.add.coma"))
  /**
   * Match arms have only this checkbox, with no Always/Multiline choice.
   */
  private val myAddCommaAfterLastMatchArmCheckBox = JBCheckBox(message("checkbox.add.a.comma.after.last.match.arm"))

  /**
   * Each checkbox row with sub-options is followed by an indented buttonsGroup, which makes its
   * two radios mutually exclusive; the keyword and match-arm rows have no group, and the two array
   * options sit under a titled group.
   */
  private val myOptionsPanel: DialogPanel = panel {
    row {
      cell(myCaseBooleanCheckBox)
    }
    indent {
      buttonsGroup {
        row {
          cell(myBoolLowerCaseRadioButton)
          cell(myBoolUpperCaseRadioButton)
        }
      }
    }
    row {
      cell(myCaseNullCheckBox)
    }
    indent {
      buttonsGroup {
        row {
          cell(myNullLowerCaseRadioButton)
          cell(myNullUpperCaseRadioButton)
        }
      }
    }
    row {
      cell(myLowercaseKeywordCheckBox)
    }
    row {
      cell(myElseIfStyleCheckBox)
    }
    indent {
      buttonsGroup {
        row {
          cell(mySeparateElseIfRadioButton)
          cell(myCombineElseIfRadioButton)
        }
      }
    }
    row {
      cell(mySortImportsCheckBox)
    }
    indent {
      buttonsGroup {
        row {
          cell(myAlphabeticallyRadioButton)
          cell(myByStatementLengthRadioButton)
        }
      }
    }
    row {
      cell(myAddCommaAfterLastParameterCheckBox)
    }
    indent {
      buttonsGroup {
        row {
          cell(myAlwaysAddCommaParameterRadioButton)
          cell(myMultilineAddCommaParameterRadioButton)
        }
      }
    }
    row {
      cell(myAddCommaAfterLastClosureUseVariableCheckBox)
    }
    indent {
      buttonsGroup {
        row {
          cell(myAlwaysAddCommaClosureUseRadioButton)
          cell(myMultilineAddCommaClosureUseRadioButton)
        }
      }
    }
    row {
      cell(myAddCommaAfterLastArgumentCheckBox)
    }
    indent {
      buttonsGroup {
        row {
          cell(myAlwaysAddCommaArgumentRadioButton)
          cell(myMultilineAddCommaArgumentRadioButton)
        }
      }
    }
    row {
      cell(myAddCommaAfterLastMatchArmCheckBox)
    }
    group(message("array.declaration.style")) {
      row {
        cell(myForceShortArrayStyleCheckBox)
      }
      row {
        cell(myAddCommaAfterLastElementBox)
      }
    }
  }.apply {
    // Empty border of 4 above and below and 10 at the sides keeps the options off the dialog
    // edges.
    border = JBUI.Borders.empty(4, 10)
  }
  /**
   * Container handed to the base panel in init to hold the preview; BorderLayout lets that preview
   * take all of its space.
   */
  private val myPreviewPanel = JPanel(BorderLayout())

  /**
   * Options sit on the left, the preview on the right; resizableColumn gives any extra width to
   * the preview column and resizableRow lets the row grow in height.
   */
  private val myMainPanel: DialogPanel = panel {
    row {
      cell(myOptionsPanel).align(Align.FILL)
      cell(myPreviewPanel).align(Align.FILL).resizableColumn()
    }.resizableRow()
  }

  init {
    // Gives the base panel the container where it places its preview.
    installPreviewPanel(myPreviewPanel)

    // One shared listener reports every change of the attached checkboxes and radios to the base panel.
    val listener = ItemListener { somethingChanged() }
    // These item listeners only report changes; enabling of the dependent radios is handled by the
    // action listeners added beside them.
    myForceShortArrayStyleCheckBox.addItemListener(listener)
    myLowercaseKeywordCheckBox.addItemListener(listener)
    myAddCommaAfterLastParameterCheckBox.addItemListener(listener)
    // Action listeners fire on user clicks and doClick but not on setSelected, so they keep the
    // radio pair enabled only while its checkbox is on during editing; resetImpl therefore sets
    // the enabled state itself.
    myAddCommaAfterLastParameterCheckBox.addActionListener {
      myAlwaysAddCommaParameterRadioButton.isEnabled = myAddCommaAfterLastParameterCheckBox.isSelected
      myMultilineAddCommaParameterRadioButton.isEnabled = myAddCommaAfterLastParameterCheckBox.isSelected
    }
    myAddCommaAfterLastClosureUseVariableCheckBox.addItemListener(listener)
    myAddCommaAfterLastClosureUseVariableCheckBox.addActionListener {
      myAlwaysAddCommaClosureUseRadioButton.isEnabled = myAddCommaAfterLastClosureUseVariableCheckBox.isSelected
      myMultilineAddCommaClosureUseRadioButton.isEnabled = myAddCommaAfterLastClosureUseVariableCheckBox.isSelected
    }
    myAddCommaAfterLastArgumentCheckBox.addItemListener(listener)
    myAddCommaAfterLastArgumentCheckBox.addActionListener {
      myAlwaysAddCommaArgumentRadioButton.isEnabled = myAddCommaAfterLastArgumentCheckBox.isSelected
      myMultilineAddCommaArgumentRadioButton.isEnabled = myAddCommaAfterLastArgumentCheckBox.isSelected
    }
    myAddCommaAfterLastMatchArmCheckBox.addItemListener(listener)
    // Same enabling rule for the boolean case pair; the if/else has the same effect as copying
    // isSelected into both radios.
    myCaseBooleanCheckBox.addActionListener {
      if (myCaseBooleanCheckBox.isSelected) {
        myBoolLowerCaseRadioButton.isEnabled = true
        myBoolUpperCaseRadioButton.isEnabled = true
      } else {
        myBoolLowerCaseRadioButton.isEnabled = false
        myBoolUpperCaseRadioButton.isEnabled = false
      }
    }
    myCaseNullCheckBox.addActionListener {
      if (myCaseNullCheckBox.isSelected) {
        myNullLowerCaseRadioButton.isEnabled = true
        myNullUpperCaseRadioButton.isEnabled = true
      } else {
        myNullLowerCaseRadioButton.isEnabled = false
        myNullUpperCaseRadioButton.isEnabled = false
      }
    }
    // Same rule for the else-if pair: both radios are usable only while the checkbox is on.
    myElseIfStyleCheckBox.addActionListener {
      if (myElseIfStyleCheckBox.isSelected) {
        mySeparateElseIfRadioButton.isEnabled = true
        myCombineElseIfRadioButton.isEnabled = true
      } else {
        mySeparateElseIfRadioButton.isEnabled = false
        myCombineElseIfRadioButton.isEnabled = false
      }
    }
    myAddCommaAfterLastElementBox.addItemListener(listener)
    // Attaches the shared listener to the checkboxes that had none yet and to every radio, so
    // picking the other radio of a pair also triggers a preview refresh.
    listOf(myCaseBooleanCheckBox, myCaseNullCheckBox, myElseIfStyleCheckBox, mySortImportsCheckBox,
           myBoolLowerCaseRadioButton, myBoolUpperCaseRadioButton, myNullLowerCaseRadioButton, myNullUpperCaseRadioButton,
           mySeparateElseIfRadioButton, myCombineElseIfRadioButton, myAlphabeticallyRadioButton, myByStatementLengthRadioButton,
           myAlwaysAddCommaParameterRadioButton, myMultilineAddCommaParameterRadioButton, myAlwaysAddCommaClosureUseRadioButton,
           myMultilineAddCommaClosureUseRadioButton, myAlwaysAddCommaArgumentRadioButton, myMultilineAddCommaArgumentRadioButton)
      .forEach { it.addItemListener(listener) }
    // Sort order radios are usable only while sorting is on; resetImpl repeats this because
    // setting the checkbox in code does not fire this listener.
    mySortImportsCheckBox.addActionListener {
      myAlphabeticallyRadioButton.isEnabled = mySortImportsCheckBox.isSelected
      myByStatementLengthRadioButton.isEnabled = mySortImportsCheckBox.isSelected
    }
  }

  /**
   * Margin in columns that the base panel uses for the preview.
   */
  override fun getRightMargin(): Int = 80

  /**
   * The highlighter is chosen from the .php name of an in-memory file; no project is passed.
   */
  override fun createHighlighter(scheme: EditorColorsScheme): EditorHighlighter {
    return EditorHighlighterFactory.getInstance()
      .createEditorHighlighter(LightVirtualFile("a.php"), scheme, null)
  }

  override fun getFileType(): FileType {
    return PhpFileType.INSTANCE
  }

  /**
   * Preview source has mixed-case keywords and constants (Class, Function, True, Null, Return), a
   * long Array( ) literal, both ElseIf and Else If, multiline parameter and argument lists,
   * closure use lists and a match, so each option has something visible to convert.
   */
  override fun getPreviewText(): String {
    // Kotlin raw strings treat $ as a template start, so PHP variables are written through d:
    // ${d}prop yields $prop in the text.
    val d = "$"
    // trimIndent strips the common leading indentation and the blank first line, so the preview
    // starts with the PHP open tag at column zero.
    return """
      <?php

      Class Baz{    public Float ${d}prop;
          function bar(${d}a, ${d}b, ${d}c) {
            echo "Hello!";
          }
          Function foo(Bool ${d}one=Null,
                       Int ${d}two = 0,
                       String ${d}three = "String"
      ): Int
          {
              If (True) {
                  ${d}x = Array(
                      0 => "zero",
                      123 => "one two three",
                      25 => "two five"
                  );
                  foo(${d}a, ${d}b, ${d}c);
                  ${d}a = isset(
                      ${d}one,
                      ${d}two,
                      ${d}three
                  );
                  ${d}m = match (${d}two) {
                      1 => "one",
                      2 => "two",
                      3 => "three"
                  };
              }
              ElseIf(Null) {
                  Echo Null;        }
              Else If (False) {
                  ${d}y = function () use (${d}a
                  ) {
                      Return ${d}a;
                  };            Return 0;
                  ${d}x = function () use (${d}a) {
                    echo 0;
                  };
              }
              Return 1;
          }
      }
      ?>""".trimIndent()
  }

  /**
   * Writes the controls into the PHP custom settings; isModified must derive every value the same
   * way, or the dialog would still report changes right after applying.
   */
  override fun apply(settings: CodeStyleSettings) {
    val phpCodeStyleSettings = settings.getCustomSettings(
      PhpCodeStyleSettings::class.java)
    // The two case flags come out mutually exclusive. With the boolean box on and upper chosen,
    // UPPER is true and LOWER false; with the box off both are false.
    phpCodeStyleSettings.UPPER_CASE_BOOLEAN_CONST = (myCaseBooleanCheckBox.isSelected
                                                     && myBoolUpperCaseRadioButton.isSelected)
    phpCodeStyleSettings.UPPER_CASE_NULL_CONST = (myCaseNullCheckBox.isSelected
                                                  && myNullUpperCaseRadioButton.isSelected)
    phpCodeStyleSettings.LOWER_CASE_BOOLEAN_CONST = (myCaseBooleanCheckBox.isSelected
                                                     && myBoolLowerCaseRadioButton.isSelected)
    phpCodeStyleSettings.LOWER_CASE_NULL_CONST = (myCaseNullCheckBox.isSelected
                                                  && myNullLowerCaseRadioButton.isSelected)
    phpCodeStyleSettings.ELSE_IF_STYLE = elseIfStyle
    // The array, keyword and match-arm options map directly to their checkboxes.
    phpCodeStyleSettings.FORCE_SHORT_DECLARATION_ARRAY_STYLE = myForceShortArrayStyleCheckBox.isSelected
    phpCodeStyleSettings.COMMA_AFTER_LAST_ARRAY_ELEMENT = myAddCommaAfterLastElementBox.isSelected
    // Sorting off gives DONT_SORT whatever radio is set; sorting on with by-length selected gives
    // BY_LENGTH, and any other radio state gives ALPHABETIC.
    phpCodeStyleSettings.IMPORT_SORTING = if (mySortImportsCheckBox.isSelected) {
      if (myByStatementLengthRadioButton.isSelected) PhpCodeStyleSettings.ImportSorting.BY_LENGTH
      else PhpCodeStyleSettings.ImportSorting.ALPHABETIC
    } else PhpCodeStyleSettings.ImportSorting.DONT_SORT
    phpCodeStyleSettings.LOWER_CASE_KEYWORDS = myLowercaseKeywordCheckBox.isSelected
    // Each comma style is stored even when its checkbox is off, so the chosen radio is kept in
    // settings across a turn-off and turn-on.
    phpCodeStyleSettings.COMMA_AFTER_LAST_PARAMETER = myAddCommaAfterLastParameterCheckBox.isSelected
    phpCodeStyleSettings.COMMA_AFTER_LAST_PARAMETER_STYLE = parameterTrailingCommaStyle
    phpCodeStyleSettings.COMMA_AFTER_LAST_CLOSURE_USE_VAR = myAddCommaAfterLastClosureUseVariableCheckBox.isSelected
    phpCodeStyleSettings.COMMA_AFTER_LAST_CLOSURE_USE_VAR_STYLE = closureVarTrailingCommaStyle
    phpCodeStyleSettings.COMMA_AFTER_LAST_ARGUMENT = myAddCommaAfterLastArgumentCheckBox.isSelected
    phpCodeStyleSettings.COMMA_AFTER_LAST_ARGUMENT_STYLE = argumentTrailingCommaStyle
    phpCodeStyleSettings.COMMA_AFTER_LAST_MATCH_ARM = myAddCommaAfterLastMatchArmCheckBox.isSelected
  }


  /**
   * Only an explicit Always selection yields ALWAYS; Multiline or no selection at all yields
   * WHEN_MULTILINE. The argument and closure-use getters below follow the same mapping.
   */
  private val parameterTrailingCommaStyle: PhpAddTrailingCommaStyle
    get() = if (myAlwaysAddCommaParameterRadioButton.isSelected) PhpAddTrailingCommaStyle.ALWAYS
    else PhpAddTrailingCommaStyle.WHEN_MULTILINE

  private val argumentTrailingCommaStyle: PhpAddTrailingCommaStyle
    get() = if (myAlwaysAddCommaArgumentRadioButton.isSelected) PhpAddTrailingCommaStyle.ALWAYS
    else PhpAddTrailingCommaStyle.WHEN_MULTILINE

  private val closureVarTrailingCommaStyle: PhpAddTrailingCommaStyle
    get() = if (myAlwaysAddCommaClosureUseRadioButton.isSelected) PhpAddTrailingCommaStyle.ALWAYS
    else PhpAddTrailingCommaStyle.WHEN_MULTILINE

  /**
   * Reports a change when a stored value differs from the controls; the else-if, import sorting
   * and trailing comma clauses rebuild their values exactly as apply does.
   */
  override fun isModified(settings: CodeStyleSettings): Boolean {
    val phpCodeStyleSettings = settings.getCustomSettings(PhpCodeStyleSettings::class.java)
    return phpCodeStyleSettings.UPPER_CASE_BOOLEAN_CONST != myCaseBooleanCheckBox.isSelected && myBoolUpperCaseRadioButton
             .isSelected
           || phpCodeStyleSettings.UPPER_CASE_NULL_CONST != myCaseNullCheckBox.isSelected && myNullUpperCaseRadioButton
             .isSelected
           || phpCodeStyleSettings.LOWER_CASE_BOOLEAN_CONST != myCaseBooleanCheckBox.isSelected && myBoolLowerCaseRadioButton
             .isSelected
           || phpCodeStyleSettings.LOWER_CASE_NULL_CONST != myCaseNullCheckBox.isSelected && myNullLowerCaseRadioButton
             .isSelected
           || phpCodeStyleSettings.ELSE_IF_STYLE != elseIfStyle
           || phpCodeStyleSettings.FORCE_SHORT_DECLARATION_ARRAY_STYLE != myForceShortArrayStyleCheckBox.isSelected
           || phpCodeStyleSettings.COMMA_AFTER_LAST_ARRAY_ELEMENT != myAddCommaAfterLastElementBox.isSelected
           || phpCodeStyleSettings.IMPORT_SORTING != (if (mySortImportsCheckBox.isSelected) (
      if ((myByStatementLengthRadioButton.isSelected)) PhpCodeStyleSettings.ImportSorting.BY_LENGTH else (PhpCodeStyleSettings.ImportSorting.ALPHABETIC))
    else (PhpCodeStyleSettings.ImportSorting.DONT_SORT)) ||
           phpCodeStyleSettings.LOWER_CASE_KEYWORDS != myLowercaseKeywordCheckBox.isSelected ||
           phpCodeStyleSettings.COMMA_AFTER_LAST_PARAMETER != myAddCommaAfterLastParameterCheckBox.isSelected ||
           phpCodeStyleSettings.COMMA_AFTER_LAST_PARAMETER_STYLE != parameterTrailingCommaStyle ||
           phpCodeStyleSettings.COMMA_AFTER_LAST_CLOSURE_USE_VAR != myAddCommaAfterLastClosureUseVariableCheckBox.isSelected ||
           phpCodeStyleSettings.COMMA_AFTER_LAST_CLOSURE_USE_VAR_STYLE != closureVarTrailingCommaStyle ||
           phpCodeStyleSettings.COMMA_AFTER_LAST_ARGUMENT != myAddCommaAfterLastArgumentCheckBox.isSelected ||
           phpCodeStyleSettings.COMMA_AFTER_LAST_ARGUMENT_STYLE != argumentTrailingCommaStyle ||
           phpCodeStyleSettings.COMMA_AFTER_LAST_MATCH_ARM != myAddCommaAfterLastMatchArmCheckBox.isSelected
  }

  /**
   * With the checkbox off the result is AS_IS whatever radio is set. With it on, separate wins if
   * selected, then combine, and with neither selected the result is AS_IS again.
   */
  private val elseIfStyle: ElseIfStyle
    get() {
      if (myElseIfStyleCheckBox.isSelected && mySeparateElseIfRadioButton.isSelected) return ElseIfStyle.SEPARATE
      if (myElseIfStyleCheckBox.isSelected && myCombineElseIfRadioButton.isSelected) return ElseIfStyle.COMBINE
      return ElseIfStyle.AS_IS
    }

  /**
   * The base panel shows this combined options-plus-preview panel.
   */
  override fun getPanel(): JComponent {
    return myMainPanel
  }

  /**
   * Copies stored settings into the controls. For the case and else-if options, a helper first
   * sets the checkbox and the radios' enabled state, then doClick selects the radio and fires its
   * listeners. The other options set selection and enabling directly, because setSelected does not
   * fire the action listeners that keep enabling in step.
   */
  override fun resetImpl(settings: CodeStyleSettings) {
    val phpCodeStyleSettings = settings.getCustomSettings(PhpCodeStyleSettings::class.java)
    myForceShortArrayStyleCheckBox.isSelected = phpCodeStyleSettings.FORCE_SHORT_DECLARATION_ARRAY_STYLE
    // Upper is checked before lower, so if both stored flags were true the panel would show upper.
    if (phpCodeStyleSettings.UPPER_CASE_BOOLEAN_CONST) {
      enableBooleanCaseRadioButtons(true)
      myBoolUpperCaseRadioButton.doClick()
    }
    else if (phpCodeStyleSettings.LOWER_CASE_BOOLEAN_CONST) {
      enableBooleanCaseRadioButtons(true)
      myBoolLowerCaseRadioButton.doClick()
    }
    else {
      // Neither flag is set, so the checkbox goes off and the radios are disabled; the previous
      // radio choice stays and reappears when the user turns the option back on.
      enableBooleanCaseRadioButtons(false)
    }
    if (phpCodeStyleSettings.UPPER_CASE_NULL_CONST) {
      enableNullCaseRadioButtons(true)
      myNullUpperCaseRadioButton.doClick()
    }
    else if (phpCodeStyleSettings.LOWER_CASE_NULL_CONST) {
      enableNullCaseRadioButtons(true)
      myNullLowerCaseRadioButton.doClick()
    }
    else {
      enableNullCaseRadioButtons(false)
    }
    // SEPARATE and COMBINE enable the pair and click the matching radio; any other stored style
    // leaves the checkbox off.
    if (phpCodeStyleSettings.ELSE_IF_STYLE == ElseIfStyle.SEPARATE) {
      enableElseIfStyleRadioButtons(true)
      mySeparateElseIfRadioButton.doClick()
    }
    else if (phpCodeStyleSettings.ELSE_IF_STYLE == ElseIfStyle.COMBINE) {
      enableElseIfStyleRadioButtons(true)
      myCombineElseIfRadioButton.doClick()
    }
    else {
      enableElseIfStyleRadioButtons(false)
    }
    // DONT_SORT unchecks sorting; each radio is then set from the stored enum, so with DONT_SORT
    // both are told false.
    mySortImportsCheckBox.isSelected = phpCodeStyleSettings.IMPORT_SORTING != PhpCodeStyleSettings.ImportSorting.DONT_SORT
    myByStatementLengthRadioButton.isSelected = phpCodeStyleSettings.IMPORT_SORTING == PhpCodeStyleSettings.ImportSorting.BY_LENGTH
    myAlphabeticallyRadioButton.isSelected = phpCodeStyleSettings.IMPORT_SORTING == PhpCodeStyleSettings.ImportSorting.ALPHABETIC
    // Enabled state follows the checkbox just set, matching what its action listener does during
    // editing.
    myAlphabeticallyRadioButton.setEnabled(mySortImportsCheckBox.isSelected)
    myByStatementLengthRadioButton.setEnabled(mySortImportsCheckBox.isSelected)
    myAddCommaAfterLastElementBox.isSelected = phpCodeStyleSettings.COMMA_AFTER_LAST_ARRAY_ELEMENT
    myLowercaseKeywordCheckBox.setSelected(phpCodeStyleSettings.LOWER_CASE_KEYWORDS)

    // The checkbox is set first so that the radios' enabled state can be read from it on the next
    // lines.
    myAddCommaAfterLastParameterCheckBox.setSelected(phpCodeStyleSettings.COMMA_AFTER_LAST_PARAMETER)
    myAlwaysAddCommaParameterRadioButton.setEnabled(myAddCommaAfterLastParameterCheckBox.isSelected)
    myMultilineAddCommaParameterRadioButton.setEnabled(myAddCommaAfterLastParameterCheckBox.isSelected)
    // Selection reflects the stored style even while the checkbox is off, matching apply, which
    // always writes the style.
    myAlwaysAddCommaParameterRadioButton.setSelected(phpCodeStyleSettings.COMMA_AFTER_LAST_PARAMETER_STYLE == PhpAddTrailingCommaStyle.ALWAYS)
    myMultilineAddCommaParameterRadioButton.setSelected(phpCodeStyleSettings.COMMA_AFTER_LAST_PARAMETER_STYLE == PhpAddTrailingCommaStyle.WHEN_MULTILINE)

    myAddCommaAfterLastClosureUseVariableCheckBox.setSelected(phpCodeStyleSettings.COMMA_AFTER_LAST_CLOSURE_USE_VAR)
    myAlwaysAddCommaClosureUseRadioButton.setEnabled(myAddCommaAfterLastClosureUseVariableCheckBox.isSelected)
    myMultilineAddCommaClosureUseRadioButton.setEnabled(myAddCommaAfterLastClosureUseVariableCheckBox.isSelected)
    myAlwaysAddCommaClosureUseRadioButton.setSelected(phpCodeStyleSettings.COMMA_AFTER_LAST_CLOSURE_USE_VAR_STYLE == PhpAddTrailingCommaStyle.ALWAYS)
    myMultilineAddCommaClosureUseRadioButton.setSelected(phpCodeStyleSettings.COMMA_AFTER_LAST_CLOSURE_USE_VAR_STYLE == PhpAddTrailingCommaStyle.WHEN_MULTILINE)

    myAddCommaAfterLastArgumentCheckBox.setSelected(phpCodeStyleSettings.COMMA_AFTER_LAST_ARGUMENT)
    myAlwaysAddCommaArgumentRadioButton.setEnabled(myAddCommaAfterLastArgumentCheckBox.isSelected)
    myMultilineAddCommaArgumentRadioButton.setEnabled(myAddCommaAfterLastArgumentCheckBox.isSelected)
    myAlwaysAddCommaArgumentRadioButton.setSelected(phpCodeStyleSettings.COMMA_AFTER_LAST_ARGUMENT_STYLE == PhpAddTrailingCommaStyle.ALWAYS)
    myMultilineAddCommaArgumentRadioButton.setSelected(phpCodeStyleSettings.COMMA_AFTER_LAST_ARGUMENT_STYLE == PhpAddTrailingCommaStyle.WHEN_MULTILINE)

    myAddCommaAfterLastMatchArmCheckBox.setSelected(phpCodeStyleSettings.COMMA_AFTER_LAST_MATCH_ARM)
  }

  /**
   * Sets the checkbox and its radios' enabled state together, since setting isSelected in code
   * does not run the action listener that would otherwise enable the radios.
   */
  private fun enableBooleanCaseRadioButtons(state: Boolean) {
    myCaseBooleanCheckBox.isSelected = state
    myBoolLowerCaseRadioButton.isEnabled = state
    myBoolUpperCaseRadioButton.isEnabled = state
  }

  /**
   * Same pairing for the null case controls.
   */
  private fun enableNullCaseRadioButtons(state: Boolean) {
    myCaseNullCheckBox.isSelected = state
    myNullLowerCaseRadioButton.isEnabled = state
    myNullUpperCaseRadioButton.isEnabled = state
  }

  /**
   * Same pairing for the else-if controls.
   */
  private fun enableElseIfStyleRadioButtons(state: Boolean) {
    myElseIfStyleCheckBox.isSelected = state
    mySeparateElseIfRadioButton.isEnabled = state
    myCombineElseIfRadioButton.isEnabled = state
  }

  override fun getDefaultLanguage(): Language {
    return PhpLanguage.INSTANCE
  }

  /**
   * Tab title is read from the message bundle.
   */
  protected override fun getTabTitle(): String {
    return message("php.conversion.code.style.title")
  }

}
