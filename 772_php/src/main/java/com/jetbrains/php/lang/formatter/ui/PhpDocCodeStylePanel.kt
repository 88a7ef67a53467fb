/*
 * Builds the PHPDoc tab of the PHP code style settings, with option widgets on the left and a live
 * formatted preview on the right. resetImpl copies a PhpCodeStyleSettings object into the widgets,
 * apply writes the widgets back, and isModified compares the two the same way, so any option added
 * to one of the three must be added to the other two. The two null-position options are each one
 * checkbox plus a radio pair folded into a single PhpDocNullPosition value. The nested
 * PhpDocMemberOrderList turns per-tag weight fields into an ordered list of tag names and turns
 * list positions back into weights.
 */
package com.jetbrains.php.lang.formatter.ui

import com.intellij.application.options.CodeStyleAbstractPanel
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.highlighter.EditorHighlighter
import com.intellij.openapi.editor.highlighter.EditorHighlighterFactory
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.PopupChooserBuilder
import com.intellij.openapi.util.Pair
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.testFramework.LightVirtualFile
import com.intellij.ui.AnActionButton
import com.intellij.ui.ListSpeedSearch
import com.intellij.ui.ListUtil
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBList
import com.intellij.ui.components.fields.IntegerField
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBUI
import com.jetbrains.php.PhpFrontBackBundle.message
import com.jetbrains.php.lang.PhpFileType
import com.jetbrains.php.lang.formatter.PhpCodeStyleSettings

import java.awt.BorderLayout
import java.awt.event.ItemListener
import java.util.function.BiConsumer
import java.util.function.ToIntFunction

import javax.swing.DefaultListModel
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JRadioButton

import org.jetbrains.annotations.ApiStatus

/**
 * Panel for one tab of the code style dialog; the base class calls resetImpl, apply and isModified
 * with the settings being edited and shows the preview text through the highlighter and file type
 * given here.
 */
@ApiStatus.Internal
class PhpDocCodeStylePanel(settings: CodeStyleSettings) : CodeStyleAbstractPanel(settings) {
  private val myAlignPhpDocParamsBox = JCheckBox(message("checkbox.align.parameter.property.names"))
  private val myAlignCommentsBox = JCheckBox(message("checkbox.align.tag.comments"))

  private val myKeepBlankLines = JCheckBox(message("checkbox.keep.blank.lines"))
  private val myBlankLinesAroundParamTags = JCheckBox(message("checkbox.blank.lines.around.parameters"))
  private val myBlankLineBeforeTags = JCheckBox(message("checkbox.blank.line.before.the.first.tag"))
  private val myWrapLongLinesBox = JCheckBox(message("checkbox.wrap.long.lines"))
  private val myUseFQCNCheckBox = JCheckBox(message("checkbox.use.fully.qualified.class.names"))

  /**
   * Turns the forced null position in generated doc blocks on or off; the radio pair below it
   * chooses where null goes and is usable only while this box is ticked.
   */
  private val myForceNullPositionCheckBox = JCheckBox(message("phpdoc.code.style.force.null.position"))
  private val myNullInTheFrontRadioButton = JRadioButton(message("phpdoc.code.style.in.beginning.position"))
  private val myNullAtTheEndRadioButton = JRadioButton(message("phpdoc.code.style.in.end.position"))
  /**
   * Same checkbox-plus-radio-pair arrangement as the forced null position, but stored in
   * REFORMAT_NULL_TYPE_POSITION instead of NULL_TYPE_POSITION.
   */
  private val myReformatNullPositionCheckBox = JCheckBox(message("phpdoc.code.style.reformat.null.position"))
  private val myReformatNullInTheFrontRadioButton = JRadioButton(message("phpdoc.code.style.in.beginning.position"))
  private val myReformatNullAtTheEndRadioButton = JRadioButton(message("phpdoc.code.style.in.end.position"))

  private val mySortPHPDocBlocksJBCheckBox = JBCheckBox(message("checkbox.sort.phpdoc.tags"))

  /**
   * Each spacing field accepts whole numbers from PHPDOC_PARAM_MIN_SPACES to
   * PHPDOC_PARAM_MAX_SPACES, that is 1 to 8; the null first argument leaves the field without a
   * name.
   */
  private val myPhpDocParamSpacesBetweenTagAndTypeField: IntegerField = IntegerField(null, PHPDOC_PARAM_MIN_SPACES, PHPDOC_PARAM_MAX_SPACES)
  private val myPhpDocParamSpacesBetweenTypeAndNameField: IntegerField = IntegerField(null, PHPDOC_PARAM_MIN_SPACES, PHPDOC_PARAM_MAX_SPACES)
  private val myPhpDocParamSpacesBetweenNameAndDescriptionField: IntegerField = IntegerField(null, PHPDOC_PARAM_MIN_SPACES, PHPDOC_PARAM_MAX_SPACES)

  /**
   * Holds the tag names used for sorting, in the order they are written back as weights by apply.
   */
  private val myPhpDocMemberOrderList = PhpDocMemberOrderList()
  /**
   * Wraps the order list with add and remove toolbar buttons; the list itself is only changed here
   * and in reset, and nothing reaches the settings until apply runs.
   */
  private val myPhpDocElementsOrderPanel = ToolbarDecorator.createDecorator(myPhpDocMemberOrderList)
    .setAddAction { button: AnActionButton ->
      val customSettings = settings.getCustomSettings(
        PhpCodeStyleSettings::class.java)
      // Reads the custom settings from the settings object captured by the constructor, so the
      // popup offers tags that have no weight in that object.
      myPhpDocMemberOrderList.addDocTag(button, customSettings)
    }
    .setRemoveAction {
      // A removed tag is later given UNKNOWN_TAG_WEIGHT by apply, because apply resets every tag
      // that is missing from the list.
      ListUtil.removeSelectedItems(myPhpDocMemberOrderList)
    }
    .createPanel()

  /**
   * Empty holder that installPreviewPanel fills in init; BorderLayout lets the preview editor take
   * all of its space.
   */
  private val myPreviewPanel = JPanel(BorderLayout())
  /**
   * One option per row; the spacing fields, the generated-doc options and the sort options each
   * sit in their own titled group.
   */
  private val mySettingsPanel = panel {
    row {
      cell(myKeepBlankLines)
    }
    row {
      cell(myBlankLineBeforeTags)
    }
    row {
      cell(myBlankLinesAroundParamTags)
    }
    row {
      cell(myWrapLongLinesBox)
    }
    row {
      cell(myAlignPhpDocParamsBox)
    }
    row {
      cell(myAlignCommentsBox)
    }

    group(message("phpdoc.code.style.param.spaces.panel")) {
      row(message("phpdoc.code.style.param.spaces.between.tag.and.type")) {
        cell(myPhpDocParamSpacesBetweenTagAndTypeField)
      }
      row(message("phpdoc.code.style.param.spaces.between.type.and.name")) {
        cell(myPhpDocParamSpacesBetweenTypeAndNameField)
      }
      row(message("phpdoc.code.style.param.spaces.between.name.and.description")) {
        cell(myPhpDocParamSpacesBetweenNameAndDescriptionField)
      }
    }

    group(message("phpdoc.code.style.generated.doc.blocks")) {
      row {
        cell(myUseFQCNCheckBox)
      }
      row {
        cell(myForceNullPositionCheckBox)
      }
      indent {
        // buttonsGroup makes the two radio buttons mutually exclusive; the reformat pair below
        // gets its own group, so each pair keeps its own selection.
        buttonsGroup {
          row {
            cell(myNullInTheFrontRadioButton)
            cell(myNullAtTheEndRadioButton)
          }
        }
      }
      row {
        cell(myReformatNullPositionCheckBox)
      }
      indent {
        buttonsGroup {
          row {
            cell(myReformatNullInTheFrontRadioButton)
            cell(myReformatNullAtTheEndRadioButton)
          }
        }
      }
    }
    group(message("phpdoc.code.style.sort.doc.blocks")) {
      row {
        cell(mySortPHPDocBlocksJBCheckBox)
      }
      row {
        // FILL together with resizableRow lets the tag list grow with the dialog height instead of
        // staying at its preferred size.
        cell(myPhpDocElementsOrderPanel).align(Align.FILL)
      }.resizableRow()
    }
  }.apply {
    // Padding of 4 pixels top and bottom and 10 pixels left and right around the options column.
    border = JBUI.Borders.empty(4, 10)
  }

  /**
   * Options sit in a scroll cell so they stay reachable when the dialog is short; the preview
   * column takes any extra width because only it is resizable.
   */
  private val myMainPanel = panel {
    row {
      scrollCell(mySettingsPanel).align(Align.FILL)
      cell(myPreviewPanel).align(Align.FILL).resizableColumn()
    }.resizableRow()
  }

  init {
    // Lets the user jump to a tag in the order list by typing part of its name.
    ListSpeedSearch.installOn(myPhpDocMemberOrderList)
    // Seeds the spacing fields from the constructor settings; resetImpl sets them again whenever
    // the dialog reloads values.
    val phpCodeStyleSettings = settings.getCustomSettings(PhpCodeStyleSettings::class.java)
    myPhpDocParamSpacesBetweenTagAndTypeField.setValue(phpCodeStyleSettings.PHPDOC_PARAM_SPACES_BETWEEN_TAG_AND_TYPE)
    myPhpDocParamSpacesBetweenTypeAndNameField.setValue(phpCodeStyleSettings.PHPDOC_PARAM_SPACES_BETWEEN_TYPE_AND_NAME)
    myPhpDocParamSpacesBetweenNameAndDescriptionField.setValue(phpCodeStyleSettings.PHPDOC_PARAM_SPACES_BETWEEN_NAME_AND_DESCRIPTION)
    // Base-class hook that places the preview editor inside myPreviewPanel.
    installPreviewPanel(myPreviewPanel)

    // Refresh the preview whenever a formatting option is toggled
    val listener = ItemListener { somethingChanged() }
    // The same listener is shared by all six boxes; an ItemListener fires on both user clicks and
    // programmatic setSelected calls that change the state.
    myAlignPhpDocParamsBox.addItemListener(listener)
    myAlignCommentsBox.addItemListener(listener)
    myBlankLineBeforeTags.addItemListener(listener)
    myKeepBlankLines.addItemListener(listener)
    myBlankLinesAroundParamTags.addItemListener(listener)
    myWrapLongLinesBox.addItemListener(listener)

    // An ActionListener fires only on user clicks, not on setSelected, which is why resetImpl sets
    // the radio buttons' enabled state itself after loading values.
    myForceNullPositionCheckBox.addActionListener {
      myNullInTheFrontRadioButton.isEnabled = myForceNullPositionCheckBox.isSelected
      myNullAtTheEndRadioButton.isEnabled = myForceNullPositionCheckBox.isSelected
    }
    // Mirrors the forced null position handler for the reformat pair.
    myReformatNullPositionCheckBox.addActionListener {
      myReformatNullInTheFrontRadioButton.isEnabled = myReformatNullPositionCheckBox.isSelected
      myReformatNullAtTheEndRadioButton.isEnabled = myReformatNullPositionCheckBox.isSelected
    }
    // Greys out the order list while sorting is off; resetImpl also sets isEnabled directly, since
    // this listener does not fire when the loaded value equals the current state.
    mySortPHPDocBlocksJBCheckBox.addItemListener { myPhpDocMemberOrderList.isEnabled = mySortPHPDocBlocksJBCheckBox.isSelected }
  }


  override fun getRightMargin(): Int = 60

  override fun createHighlighter(scheme: EditorColorsScheme): EditorHighlighter {
    // The LightVirtualFile only lends the factory a .php name, so it picks the PHP highlighter for
    // the preview; the null project argument means no project is tied to it.
    return EditorHighlighterFactory.getInstance().createEditorHighlighter(LightVirtualFile("a.php"), scheme, null)
  }

  override fun getFileType(): FileType {
    return PhpFileType.INSTANCE
  }

  override fun getPreviewText(): String {
    return """<?php

/**
 * This is a sample function to illustrate additional PHP formatter
 * options.
 * @param ${'$'}one The first parameter
 * @param int ${'$'}two The second parameter
 * @param string ${'$'}three The third parameter with a longer comment to illustrate wrapping.
 * @return void
 * @author A.N.
 *
 *
 * @license GPL
 */
function foo(${'$'}one, ${'$'}two = 0, ${'$'}three = "String")
{
}

?>"""
  }

  /**
   * Writes every widget value into the PHP custom settings of the given object; each mapping here
   * must match the reverse mapping in resetImpl and the comparison in isModified.
   */
  override fun apply(settings: CodeStyleSettings) {
    val phpCodeStyleSettings = settings.getCustomSettings(PhpCodeStyleSettings::class.java)
    phpCodeStyleSettings.ALIGN_PHPDOC_PARAM_NAMES = myAlignPhpDocParamsBox.isSelected
    phpCodeStyleSettings.ALIGN_PHPDOC_COMMENTS = myAlignCommentsBox.isSelected

    phpCodeStyleSettings.PHPDOC_BLANK_LINE_BEFORE_TAGS = myBlankLineBeforeTags.isSelected
    phpCodeStyleSettings.PHPDOC_KEEP_BLANK_LINES = myKeepBlankLines.isSelected
    phpCodeStyleSettings.PHPDOC_BLANK_LINES_AROUND_PARAMETERS = myBlankLinesAroundParamTags.isSelected
    phpCodeStyleSettings.PHPDOC_WRAP_LONG_LINES = myWrapLongLinesBox.isSelected
    phpCodeStyleSettings.PHPDOC_USE_FQCN = myUseFQCNCheckBox.isSelected

    // Unticked box gives DONT_FORCE whatever radio button is selected; ticked box with "at the
    // end" selected gives IN_THE_END, and any other ticked case gives IN_THE_BEGINNING.
    phpCodeStyleSettings.NULL_TYPE_POSITION = when {
      myForceNullPositionCheckBox.isSelected -> if (myNullAtTheEndRadioButton.isSelected) {
        PhpCodeStyleSettings.PhpDocNullPosition.IN_THE_END
      }
      else {
        PhpCodeStyleSettings.PhpDocNullPosition.IN_THE_BEGINNING
      }
      else -> PhpCodeStyleSettings.PhpDocNullPosition.DONT_FORCE
    }
    // Same mapping as above for the reformat options, for example ticked box with the front button
    // selected gives IN_THE_BEGINNING.
    phpCodeStyleSettings.REFORMAT_NULL_TYPE_POSITION = when {
      myReformatNullPositionCheckBox.isSelected -> if (myReformatNullAtTheEndRadioButton.isSelected) {
        PhpCodeStyleSettings.PhpDocNullPosition.IN_THE_END
      }
      else {
        PhpCodeStyleSettings.PhpDocNullPosition.IN_THE_BEGINNING
      }
      else -> PhpCodeStyleSettings.PhpDocNullPosition.DONT_FORCE
    }
    // Rewrites all 27 tag weights: listed tags get their list index and every other tag gets
    // UNKNOWN_TAG_WEIGHT.
    myPhpDocMemberOrderList.apply(phpCodeStyleSettings)
    phpCodeStyleSettings.SORT_PHPDOC_ELEMENTS = mySortPHPDocBlocksJBCheckBox.isSelected

    // IntegerField.value returns the last committed number, kept within 1 to 8 by the field.
    phpCodeStyleSettings.PHPDOC_PARAM_SPACES_BETWEEN_TAG_AND_TYPE = myPhpDocParamSpacesBetweenTagAndTypeField.value
    phpCodeStyleSettings.PHPDOC_PARAM_SPACES_BETWEEN_TYPE_AND_NAME = myPhpDocParamSpacesBetweenTypeAndNameField.value
    phpCodeStyleSettings.PHPDOC_PARAM_SPACES_BETWEEN_NAME_AND_DESCRIPTION = myPhpDocParamSpacesBetweenNameAndDescriptionField.value
  }

  /**
   * Returns true as soon as one widget differs from the stored value, using the same null-position
   * mapping as apply so both agree on what the widgets mean.
   */
  override fun isModified(settings: CodeStyleSettings): Boolean {
    val phpCodeStyleSettings = settings.getCustomSettings(PhpCodeStyleSettings::class.java)
    return phpCodeStyleSettings.ALIGN_PHPDOC_PARAM_NAMES != myAlignPhpDocParamsBox.isSelected ||
           myPhpDocMemberOrderList.isModified(phpCodeStyleSettings) ||
           phpCodeStyleSettings.SORT_PHPDOC_ELEMENTS != mySortPHPDocBlocksJBCheckBox.isSelected ||
           phpCodeStyleSettings.ALIGN_PHPDOC_COMMENTS != myAlignCommentsBox.isSelected ||
           phpCodeStyleSettings.PHPDOC_BLANK_LINE_BEFORE_TAGS != myBlankLineBeforeTags.isSelected ||
           phpCodeStyleSettings.PHPDOC_KEEP_BLANK_LINES != myKeepBlankLines.isSelected ||
           phpCodeStyleSettings.PHPDOC_BLANK_LINES_AROUND_PARAMETERS != myBlankLinesAroundParamTags.isSelected ||
           phpCodeStyleSettings.PHPDOC_WRAP_LONG_LINES != myWrapLongLinesBox.isSelected ||
           phpCodeStyleSettings.PHPDOC_USE_FQCN != myUseFQCNCheckBox.isSelected ||
           phpCodeStyleSettings.NULL_TYPE_POSITION != when {
             myForceNullPositionCheckBox.isSelected -> if (myNullAtTheEndRadioButton.isSelected) {
               PhpCodeStyleSettings.PhpDocNullPosition.IN_THE_END
             }
             else {
               PhpCodeStyleSettings.PhpDocNullPosition.IN_THE_BEGINNING
             }
             else -> PhpCodeStyleSettings.PhpDocNullPosition.DONT_FORCE
           } ||
           phpCodeStyleSettings.REFORMAT_NULL_TYPE_POSITION != when {
             myReformatNullPositionCheckBox.isSelected -> if (myReformatNullAtTheEndRadioButton.isSelected) {
               PhpCodeStyleSettings.PhpDocNullPosition.IN_THE_END
             }
             else {
               PhpCodeStyleSettings.PhpDocNullPosition.IN_THE_BEGINNING
             }
             else -> PhpCodeStyleSettings.PhpDocNullPosition.DONT_FORCE
           } ||
           phpCodeStyleSettings.PHPDOC_PARAM_SPACES_BETWEEN_TAG_AND_TYPE != myPhpDocParamSpacesBetweenTagAndTypeField.value ||
           phpCodeStyleSettings.PHPDOC_PARAM_SPACES_BETWEEN_TYPE_AND_NAME != myPhpDocParamSpacesBetweenTypeAndNameField.value ||
           phpCodeStyleSettings.PHPDOC_PARAM_SPACES_BETWEEN_NAME_AND_DESCRIPTION != myPhpDocParamSpacesBetweenNameAndDescriptionField.value
  }

  /**
   * Root component handed to the dialog; it holds both the options column and the preview.
   */
  override fun getPanel(): JComponent = myMainPanel

  /**
   * Loads every option from settings into the widgets; it runs when the tab is shown and when the
   * user resets changes.
   */
  override fun resetImpl(settings: CodeStyleSettings) {
    val phpCodeStyleSettings = settings.getCustomSettings(PhpCodeStyleSettings::class.java)
    myAlignPhpDocParamsBox.isSelected = phpCodeStyleSettings.ALIGN_PHPDOC_PARAM_NAMES
    myAlignCommentsBox.isSelected = phpCodeStyleSettings.ALIGN_PHPDOC_COMMENTS

    myBlankLineBeforeTags.isSelected = phpCodeStyleSettings.PHPDOC_BLANK_LINE_BEFORE_TAGS
    myKeepBlankLines.isSelected = phpCodeStyleSettings.PHPDOC_KEEP_BLANK_LINES
    myBlankLinesAroundParamTags.isSelected = phpCodeStyleSettings.PHPDOC_BLANK_LINES_AROUND_PARAMETERS
    myWrapLongLinesBox.isSelected = phpCodeStyleSettings.PHPDOC_WRAP_LONG_LINES
    myUseFQCNCheckBox.isSelected = phpCodeStyleSettings.PHPDOC_USE_FQCN

    // The box is ticked for any value other than DONT_FORCE.
    myForceNullPositionCheckBox.isSelected = phpCodeStyleSettings.NULL_TYPE_POSITION != PhpCodeStyleSettings.PhpDocNullPosition.DONT_FORCE
    // For DONT_FORCE the else branch selects "at the end", so the disabled pair still shows a
    // selection and ticking the box later gives IN_THE_END unless the user changes it.
    if (phpCodeStyleSettings.NULL_TYPE_POSITION == PhpCodeStyleSettings.PhpDocNullPosition.IN_THE_BEGINNING) {
      myNullInTheFrontRadioButton.isSelected = true
    }
    else {
      myNullAtTheEndRadioButton.isSelected = true
    }
    // Set here because the checkbox's ActionListener does not run for the programmatic setSelected
    // above.
    myNullInTheFrontRadioButton.isEnabled = phpCodeStyleSettings.NULL_TYPE_POSITION != PhpCodeStyleSettings.PhpDocNullPosition.DONT_FORCE
    myNullAtTheEndRadioButton.isEnabled = phpCodeStyleSettings.NULL_TYPE_POSITION != PhpCodeStyleSettings.PhpDocNullPosition.DONT_FORCE

    // Same three-way load as above for the reformat pair; DONT_FORCE unticks the box, selects "at
    // the end" and disables both buttons.
    myReformatNullPositionCheckBox.isSelected = phpCodeStyleSettings.REFORMAT_NULL_TYPE_POSITION != PhpCodeStyleSettings.PhpDocNullPosition.DONT_FORCE
    if (phpCodeStyleSettings.REFORMAT_NULL_TYPE_POSITION == PhpCodeStyleSettings.PhpDocNullPosition.IN_THE_BEGINNING) {
      myReformatNullInTheFrontRadioButton.isSelected = true
    }
    else {
      myReformatNullAtTheEndRadioButton.isSelected = true
    }
    myReformatNullInTheFrontRadioButton.isEnabled = phpCodeStyleSettings.REFORMAT_NULL_TYPE_POSITION != PhpCodeStyleSettings.PhpDocNullPosition.DONT_FORCE
    myReformatNullAtTheEndRadioButton.isEnabled = phpCodeStyleSettings.REFORMAT_NULL_TYPE_POSITION != PhpCodeStyleSettings.PhpDocNullPosition.DONT_FORCE

    // Rebuilds the tag list from the stored weights before the sort checkbox is set.
    myPhpDocMemberOrderList.reset(phpCodeStyleSettings)

    mySortPHPDocBlocksJBCheckBox.isSelected = phpCodeStyleSettings.SORT_PHPDOC_ELEMENTS
    // Set explicitly because the sort checkbox's ItemListener only fires when the state actually
    // changes.
    myPhpDocMemberOrderList.isEnabled = phpCodeStyleSettings.SORT_PHPDOC_ELEMENTS

    myPhpDocParamSpacesBetweenTagAndTypeField.setValue(phpCodeStyleSettings.PHPDOC_PARAM_SPACES_BETWEEN_TAG_AND_TYPE)
    myPhpDocParamSpacesBetweenTypeAndNameField.setValue(phpCodeStyleSettings.PHPDOC_PARAM_SPACES_BETWEEN_TYPE_AND_NAME)
    myPhpDocParamSpacesBetweenNameAndDescriptionField.setValue(phpCodeStyleSettings.PHPDOC_PARAM_SPACES_BETWEEN_NAME_AND_DESCRIPTION)
  }

  /**
   * Title shown on this tab, read from the PHP message bundle.
   */
  override fun getTabTitle(): String {
    return message("phpdoc.code.style.title")
  }

  /**
   * Editable list of PHPDoc tag names in which list position is sort rank: reset reads weights
   * into order, apply writes order back as weights, and tags whose weight is UNKNOWN_TAG_WEIGHT
   * are left out of the list.
   */
  class PhpDocMemberOrderList : JBList<String>() {
    /**
     * Backing model that all the methods below edit directly; the JBList only displays it.
     */
    private val myModel = DefaultListModel<String>()

    init {
      model = myModel
      // Makes the list tall enough to show every known tag, 27 rows, without scrolling.
      visibleRowCount = PROPERTIES.size
    }

    fun reset(settings: PhpCodeStyleSettings) {
      myModel.removeAllElements()
      for (property in getPropertyNames(settings)) {
        // The !! cannot fail because getPropertyNames returns only keys of PROPERTIES.
        val propertyManager = PROPERTIES[property]!!
        if (propertyManager.first.applyAsInt(settings) != settings.UNKNOWN_TAG_WEIGHT) {
          myModel.addElement(property)
        }
      }
      // JList ignores an index past the end, so an empty list is left with no selection.
      selectedIndex = 0
    }

    fun apply(settings: PhpCodeStyleSettings) {
      for (property in PROPERTIES.keys) {
        // contains and indexOf each scan the model, which is fine for a list of at most a few
        // dozen names.
        if (!myModel.contains(property)) {
          PROPERTIES[property]!!.second.accept(settings.UNKNOWN_TAG_WEIGHT, settings)
        }
        else {
          // Keys come from PROPERTIES.keys, so the lookup always finds an entry and the throw is
          // not reached.
          val propertyManager = PROPERTIES[property] ?: throw IllegalArgumentException(UNEXPECTED + property)
          propertyManager.second.accept(myModel.indexOf(property), settings)
        }
      }
    }

    /**
     * Rebuilds the list that reset would show for these settings and compares it with the model
     * name by name.
     */
    fun isModified(settings: PhpCodeStyleSettings): Boolean {
      val names = ArrayList<String>()
      for (property in getPropertyNames(settings)) {
        val propertyManager = PROPERTIES[property]!!
        if (propertyManager.first.applyAsInt(settings) != settings.UNKNOWN_TAG_WEIGHT) {
          names.add(property)
        }
      }
      // Different lengths mean a tag was added or removed, and that is reported without comparing
      // names.
      if (myModel.size != names.size) {
        return true
      }
      // Both lists have the same length here, so each name in names is checked against the model
      // entry at the same index; for example "@param", "@return" against "@return", "@param"
      // differs at index 0 and returns true.
      if (myModel.size != 0) {
        var i = 0
        for (property in names) {
          if (i < myModel.size && property == myModel.getElementAt(i)) {
            i++
          }
          else {
            return true
          }
        }
      }
      return false
    }

    /**
     * Shows a popup of tags that are not ranked in the given settings and appends the chosen one
     * to the end of the list, which gives it the highest index and so the largest weight on apply.
     */
    fun addDocTag(button: AnActionButton, settings: PhpCodeStyleSettings) {
      val names = ArrayList<String>()
      for (property in getPropertyNames(settings)) {
        val propertyManager = PROPERTIES[property]!!
        // Candidates are taken from the weights in the settings object passed in, not from the
        // tags currently in the list.
        if (propertyManager.first.applyAsInt(settings) == settings.UNKNOWN_TAG_WEIGHT) {
          names.add(property)
        }
      }
      // Alphabetical order makes the popup easy to scan, unlike the weight order used for the list
      // itself.
      val unknownDocTags = names.sorted()
      val builder = JBPopupFactory.getInstance().createPopupChooserBuilder(unknownDocTags) as PopupChooserBuilder<String>
      val renderer = builder.getChooserComponent()
      // Speed search is installed only when the chooser component is a JBList, which the cast
      // needs.
      if (renderer is JBList<*>) {
        ListSpeedSearch.installOn((renderer as JBList<String>))
      }

      builder.setItemChosenCallback { value: String -> myModel.addElement(value) }
      val popup = builder.createPopup()
      // Opens the popup at the point the toolbar button suggests, normally next to the button.
      popup.show(button.getPreferredPopupPoint())
    }

    companion object {
      /**
       * Returns every known tag sorted by its stored weight, lowest first; sortWith is stable, so
       * tags with equal weights stay in the map's iteration order.
       */
      private fun getPropertyNames(settings: PhpCodeStyleSettings): Collection<String> {
        val result = ArrayList(PROPERTIES.keys)
        result.sortWith(java.util.Comparator { o1, o2 ->
          getWeight(o1, settings) - getWeight(o2, settings)
        })
        return result
      }

      /**
       * Reads one tag's weight through its getter in PROPERTIES and throws with the UNEXPECTED
       * prefix if the name is not a known tag.
       */
      private fun getWeight(o: String, settings: PhpCodeStyleSettings): Int {
        val propertyManager = PROPERTIES[o] ?: throw IllegalArgumentException(UNEXPECTED + o)
        return propertyManager.first.applyAsInt(settings)
      }

      /**
       * Maps each tag name to a getter and a setter for its weight field in PhpCodeStyleSettings;
       * the list methods work on this table, so a new sortable tag only needs an entry here.
       */
      @JvmField
      val PROPERTIES: MutableMap<String, Pair<ToIntFunction<PhpCodeStyleSettings>, BiConsumer<Int, PhpCodeStyleSettings>>> =
        HashMap()

      /**
       * Fills the table once, when the companion is first used; a HashMap gives keys no fixed
       * order, so getPropertyNames sorts them before use.
       */
      init {
        PROPERTIES.put("@return", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.RETURN_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.RETURN_WEIGHT = value }))
        PROPERTIES.put("@param", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.PARAM_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.PARAM_WEIGHT = value }))
        PROPERTIES.put("@throws", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.THROWS_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.THROWS_WEIGHT = value }))
        PROPERTIES.put("@link", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.LINK_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.LINK_WEIGHT = value }))
        PROPERTIES.put("@internal", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.INTERNAL_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.INTERNAL_WEIGHT = value }))
        PROPERTIES.put("@uses", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.USES_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.USES_WEIGHT = value }))
        PROPERTIES.put("@author", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.AUTHOR_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.AUTHOR_WEIGHT = value }))
        PROPERTIES.put("@version", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.VERSION_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.VERSION_WEIGHT = value }))
        PROPERTIES.put("@api", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.API_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.API_WEIGHT = value }))
        PROPERTIES.put("@category", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.CATEGORY_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.CATEGORY_WEIGHT = value }))
        PROPERTIES.put("@copyright", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.COPYRIGHT_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.COPYRIGHT_WEIGHT = value }))
        PROPERTIES.put("@deprecated", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.DEPRECATED_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.DEPRECATED_WEIGHT = value }))
        PROPERTIES.put("@example", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.EXAMPLE_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.EXAMPLE_WEIGHT = value }))
        PROPERTIES.put("@filesource", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.FILESOURCE_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.FILESOURCE_WEIGHT = value }))
        PROPERTIES.put("@global", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.GLOBAL_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.GLOBAL_WEIGHT = value }))
        PROPERTIES.put("@ignore", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.IGNORE_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.IGNORE_WEIGHT = value }))
        PROPERTIES.put("@license", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.LICENSE_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.LICENSE_WEIGHT = value }))
        PROPERTIES.put("@method", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.METHOD_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.METHOD_WEIGHT = value }))
        PROPERTIES.put("@package", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.PACKAGE_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.PACKAGE_WEIGHT = value }))
        PROPERTIES.put("@property", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.PROPERTY_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.PROPERTY_WEIGHT = value }))
        PROPERTIES.put("@property-read",
                       Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.PROPERTY_READ_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.PROPERTY_READ_WEIGHT = value }))
        PROPERTIES.put("@property-write",
                       Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.PROPERTY_WRITE_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.PROPERTY_WRITE_WEIGHT = value }))
        PROPERTIES.put("@see", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.SEE_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.SEE_WEIGHT = value }))
        PROPERTIES.put("@since", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.SINCE_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.SINCE_WEIGHT = value }))
        PROPERTIES.put("@subpackage", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.SUBPACKAGE_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.SUBPACKAGE_WEIGHT = value }))
        PROPERTIES.put("@todo", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.TODO_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.TODO_WEIGHT = value }))
        PROPERTIES.put("@var", Pair.create(ToIntFunction<PhpCodeStyleSettings> { obj -> obj.VAR_WEIGHT }, BiConsumer<Int, PhpCodeStyleSettings> { value, settings -> settings.VAR_WEIGHT = value }))
      }
    }
  }

  companion object {
    /**
     * Prefix for the exception message when a tag name has no entry in PROPERTIES.
     */
    const val UNEXPECTED: String = "unexpected "
    /**
     * Bounds for the three spacing fields, passed to each IntegerField as its allowed range.
     */
    private const val PHPDOC_PARAM_MIN_SPACES = 1
    private const val PHPDOC_PARAM_MAX_SPACES = 8
  }
}
