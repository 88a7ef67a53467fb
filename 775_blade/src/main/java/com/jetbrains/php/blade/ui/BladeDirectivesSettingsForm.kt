/*
 * Backs a settings form for Blade directive injections: a table lists the directives, and a card
 * panel below it edits whichever row is selected. Edits in the text fields and checkbox are
 * written straight back into the selected table item by applyDirectiveChanges, and each write
 * re-runs validation. Validation marks duplicate, unnamed or injection-less rows in the table and
 * shows a message for the current row. The host calls reset to load the table, isModified to
 * compare it with a BladeState, and apply to write the filtered rows back into that state.
 */
package com.jetbrains.php.blade.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.util.Comparing
import com.intellij.ui.ColoredTableCellRenderer
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.TableSpeedSearch
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.columns
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.table.TableView
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.ListTableModel
import com.intellij.util.ui.UIUtil
import com.jetbrains.php.blade.BladeBundle
import com.jetbrains.php.blade.injection.BladeInjectionInfo
import com.jetbrains.php.blade.injection.BladeInjectionMappingService
import com.jetbrains.php.blade.injection.BladeInjectionMappingService.BladeState
import com.jetbrains.php.blade.injection.BladeInjectionMappingService.InjectionData
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.Nullable

import java.awt.BorderLayout
import java.awt.CardLayout
import java.util.TreeSet
import java.util.SortedSet

import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.table.TableCellRenderer
import kotlin.math.min

/**
 * Owns all of its Swing components, so each instance must be built, reset and applied as one unit;
 * createComponent returns the root panel.
 */
class BladeDirectivesSettingsForm {

  private val myDirectiveNameTextField = JTextField()
  private val myParametrisedCheckBox = JBCheckBox(BladeBundle.message("checkbox.has.parameter"))
  private val myPrefixTextField = JTextField()
  private val mySuffixTextField = JTextField()
  private val myCurrentDirectiveErrorLabel = JBLabel("")
  private val myErrorLabel = JBLabel(BladeBundle.message("label.some.directives.are.invalid.please.check.them"))
  private val myInjectionPanel = panel {
    row(BladeBundle.message("label.prefix")) {
      cell(myPrefixTextField).columns(36)
    }
    row(BladeBundle.message("label.suffix")) {
      cell(mySuffixTextField).columns(36)
    }
  }
  private val myDirectiveCard = panel {
    row(BladeBundle.message("label.name")) {
      cell(myDirectiveNameTextField).columns(18)
    }
    row {
      cell(myParametrisedCheckBox)
    }
    row {
      cell(myInjectionPanel).align(AlignX.FILL)
    }
    row {
      cell(myCurrentDirectiveErrorLabel)
    }
  }
  private val myNoDirectiveCard = panel {
    row {
      label(BladeBundle.message("label.no.directive.is.selected"))
    }
  }
  private val myUnmodifiableCard = panel {
    row {
      label(BladeBundle.message("label.unmodifiable.directive"))
    }
  }
  /**
   * The three card names here must match the strings passed to CardLayout.show in
   * resetFromSelectedDirective.
   */
  private val myDirectiveSettingsCardContainer = JPanel(CardLayout()).apply {
    add(myDirectiveCard, "Directive")
    add(myNoDirectiveCard, "NoDirective")
    add(myUnmodifiableCard, "UnmodifiableDirective")
  }
  private val myTablePanel = JPanel(BorderLayout())
  private val myMainPanel = panel {
    row {
      cell(myTablePanel).align(Align.FILL)
    }.resizableRow()
    row {
      cell(myDirectiveSettingsCardContainer).align(Align.FILL)
    }
    row {
      cell(myErrorLabel)
    }
  }.apply {
    border = IdeBorderFactory.PlainSmallWithoutIndentWithoutInsets.createTitledBorder(null,
                                                                                      BladeBundle.message(
                                                                                        "settings.panel.directives"),
                                                                                      0, 0, null, null)
  }

  private val myDirectivesTable = TableView<InjectionDataEx>().apply {
    setShowGrid(false)
  }
  private val myDirectivesTableModel = DirectivesTableModel()
  /**
   * Holds the item that the editor fields write into; while it is null, applyDirectiveChanges does
   * nothing.
   */
  private var mySelectedDirective: InjectionDataEx? = null
  /**
   * Holds model indices of rows that fail validation, kept sorted so runValidation can take the
   * first and last entries as the range to repaint.
   */
  private val myInvalidModelIndices: SortedSet<Int> = TreeSet()

  init {
    myDirectivesTable.setModelAndUpdateColumns(myDirectivesTableModel)
    myErrorLabel.apply {
      icon = UIUtil.getBalloonWarningIcon()
      isVisible = false
    }
    myCurrentDirectiveErrorLabel.apply {
      icon = UIUtil.getBalloonWarningIcon()
      isVisible = false
    }
    TableSpeedSearch.installOn(myDirectivesTable)
    resetFromSelectedDirective(null)
    // Writes pending edits into the previously selected item before the editor is reloaded with
    // the new selection, so switching rows loses no typed text.
    myDirectivesTable.selectionModel.addListSelectionListener {
      val oldSelectedDirective = mySelectedDirective
      val newSelectedDirective = myDirectivesTable.selectedObject
      if (oldSelectedDirective == null && newSelectedDirective == null) {
        return@addListSelectionListener
      }
      if (oldSelectedDirective == newSelectedDirective) {
        return@addListSelectionListener
      }
      applyDirectiveChanges()
      resetFromSelectedDirective(newSelectedDirective)
    }
    // Toggles the prefix and suffix fields with the checkbox; a second listener added in
    // registerDirectiveChangesApplier also stores the new flag.
    myParametrisedCheckBox.addActionListener {
      UIUtil.setEnabled(myInjectionPanel, myParametrisedCheckBox.isSelected, true)
    }
    setUpCustomRendererWithWarningIcon()
    registerDirectiveChangesApplier()
    createTableActions()
  }

  private fun setUpCustomRendererWithWarningIcon() {
    val displayTypeColumn = myDirectivesTable.columnModel.getColumn(0)
    displayTypeColumn.cellRenderer = object : ColoredTableCellRenderer() {
      override fun customizeCellRenderer(
        table: JTable,
        value: Any?,
        selected: Boolean,
        hasFocus: Boolean,
        row: Int,
        column: Int
      ) {
        if (value !is String) return
        // Rows whose index is in the invalid set are drawn with error attributes; other rows keep
        // the default text style.
        if (myInvalidModelIndices.contains(row)) {
          append(value, SimpleTextAttributes.ERROR_ATTRIBUTES)
        }
        else {
          append(value)
        }
      }
    }
  }

  private fun createTableActions() {
    val decorator = ToolbarDecorator.createDecorator(myDirectivesTable)
        .disableUpAction()
        .disableDownAction()
    decorator.setAddActionName(BladeBundle.message("settings.action.add.directive"))
        .setAddAction {
          // Ends any in-place cell edit before the model changes under it.
          myDirectivesTable.stopEditing()
          myDirectivesTableModel.addRow()
        }
    decorator.setRemoveActionName(BladeBundle.message("settings.action.remove.directive.s"))
        .setRemoveAction {
          myDirectivesTable.stopEditing()
          // Captures the selected row indices before removal, because after removeAll they no
          // longer describe the table.
          val rows = myDirectivesTable.selectedRows
          val selectedRows = myDirectivesTable.selection
          myDirectivesTableModel.removeAll(selectedRows)
          // Selects the row that moved into the first removed position, clamped to the new last
          // row. With four rows, removing row 3 gives min(3, 2) = 2. When the table becomes empty
          // the result is -1 and nothing is selected.
          val index = min(rows[0], myDirectivesTableModel.rowCount - 1)
          if (index != -1) {
            myDirectivesTable.setRowSelectionInterval(index, index)
          }
        }
        .setRemoveActionUpdater {
          myDirectivesTable.selectedRows.isNotEmpty()
        }
    decorator.addExtraAction(object : DumbAwareAction(
      BladeBundle.message("settings.action.reset.to.defaults"),
      BladeBundle.message("settings.action.settings.action.reset.to.defaults"), AllIcons.General.Reset) {
      override fun actionPerformed(e: AnActionEvent) {
        myDirectivesTable.stopEditing()
        // Reloads the whole table from the service, discarding every unsaved edit in the form.
        myDirectivesTableModel.resetToDefaults()
      }
    })
    myTablePanel.add(decorator.createPanel(), BorderLayout.CENTER)
  }

  private fun registerDirectiveChangesApplier() {
    // One listener is shared by all three text fields, so any keystroke in the name, prefix or
    // suffix field re-applies the full editor state.
    val listener = object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        applyDirectiveChanges()
      }
    }
    myDirectiveNameTextField.document.addDocumentListener(listener)
    myPrefixTextField.document.addDocumentListener(listener)
    mySuffixTextField.document.addDocumentListener(listener)
    myParametrisedCheckBox.addActionListener {
      applyDirectiveChanges()
    }
  }

  private fun applyDirectiveChanges() {
    // Returns early while resetFromSelectedDirective is filling the fields, because it clears the
    // selection first. This keeps the document events fired during that fill from writing
    // half-loaded values into an item.
    val selected = mySelectedDirective ?: return
    if (!selected.isModifiable) {
      return
    }
    val text = myDirectiveNameTextField.text
    // The "@" is stored but never shown. Typing " foo " in the name field stores "@foo", and
    // resetFromSelectedDirective strips it again with substring(1).
    selected.directive = "@" + text.trim()
    selected.isParametrized = myParametrisedCheckBox.isSelected
    UIUtil.setEnabled(myInjectionPanel, myParametrisedCheckBox.isSelected, true)
    selected.prefix = myPrefixTextField.text.trim()
    selected.suffix = mySuffixTextField.text.trim()
    // Repaints only this row so that the directive and description columns show the new values at
    // once.
    val row = myDirectivesTableModel.indexOf(selected)
    myDirectivesTableModel.fireTableRowsUpdated(row, row)
    runValidation()
  }

  private fun resetFromSelectedDirective(directive: InjectionDataEx?) {
    // Cleared first so that setting the text fields below does not trigger applyDirectiveChanges
    // on the old or new item.
    mySelectedDirective = null
    val cardLayout = myDirectiveSettingsCardContainer.layout as CardLayout
    if (directive == null) {
      cardLayout.show(myDirectiveSettingsCardContainer, "NoDirective")
    }
    else if (!directive.isModifiable) {
      cardLayout.show(myDirectiveSettingsCardContainer, "UnmodifiableDirective")
    }
    else {
      // Assumes each stored directive begins with a single "@" character, which
      // applyDirectiveChanges and addRow both ensure.
      myDirectiveNameTextField.text = directive.directive.substring(1)
      myParametrisedCheckBox.isSelected = directive.isParametrized
      UIUtil.setEnabled(myInjectionPanel, myParametrisedCheckBox.isSelected, true)
      myPrefixTextField.text = directive.prefix
      mySuffixTextField.text = directive.suffix
      cardLayout.show(myDirectiveSettingsCardContainer, "Directive")
    }
    mySelectedDirective = directive
    // Runs validation again so the per-directive error label matches the newly selected item.
    runValidation()
  }

  fun createComponent(): JComponent = myMainPanel

  /**
   * Compares only rows that would be saved: filterData drops unmodifiable rows, names without "@",
   * and later duplicates in both lists before the two maps are compared.
   */
  fun isModified(state: BladeState): Boolean {
    val infos = myDirectivesTableModel.items
    val tableMap = filterData(infos)
    val serviceInfos = state.dataList
    // dataList must be non-null here, or the non-null assertion throws.
    val serviceMap = filterData(serviceInfos!!)
    return !Comparing.equal(tableMap, serviceMap)
  }

  /**
   * Saves the same filtered view that isModified compares. Of duplicate directives only the first
   * survives, and unmodifiable rows are left out of the new map entirely.
   */
  fun apply(state: BladeState) {
    val infos = myDirectivesTableModel.items
    val filteredInfos = filterData(infos)
    val result = HashMap<String, BladeInjectionInfo?>()
    for ((key, value) in filteredInfos) {
      result[key] = value.toInjectionInfo()
    }
    state.dataMap = result
  }

  fun reset(service: BladeInjectionMappingService) {
    val infos = service.directiveInfos
    val list = ArrayList<InjectionDataEx>(infos.size)
    for ((key, value) in infos) {
      list.add(InjectionDataEx(key!!, value))
    }
    // Sorts rows by directive text so the table order is stable after each load or reset to
    // defaults.
    list.sortBy(InjectionData::getDirective)
    myDirectivesTableModel.items = list
    runValidation()
  }

  /**
   * A first pass finds every directive that appears more than once. A second pass marks each item
   * that has any validation message, so all copies of a duplicate are flagged, not only the later
   * ones.
   */
  private fun runValidation() {
    val invalidModelIndices = HashSet<Int>()
    val items = myDirectivesTableModel.items
    val directives = HashSet<String>()
    val duplicatingDirectives = HashSet<String>()
    for (item in items) {
      val directive = item.directive
      if (!directives.add(directive)) {
        duplicatingDirectives.add(directive)
      }
    }
    for (item in items) {
      val validationMessage = getValidationMessage(item!!, duplicatingDirectives)
      if (validationMessage != null) {
        invalidModelIndices.add(myDirectivesTableModel.indexOf(item))
      }
    }
    // The repaint range is taken from the union of the old and new invalid sets, so rows that just
    // became valid are redrawn as well. For old {2} and new {5}, rows 2 through 5 are updated. The
    // sets differ only if their union is non-empty, so first() and last() always have an element.
    if (myInvalidModelIndices != invalidModelIndices) {
      myInvalidModelIndices.addAll(invalidModelIndices)
      val first = myInvalidModelIndices.first()
      val last = myInvalidModelIndices.last()
      myInvalidModelIndices.clear()
      myInvalidModelIndices.addAll(invalidModelIndices)
      myDirectivesTableModel.fireTableRowsUpdated(first, last)
    }
    // The global warning stays visible while any row is invalid, even if the selected row itself
    // is valid.
    myErrorLabel.isVisible = myInvalidModelIndices.isNotEmpty()
    runValidationOnCurrentDirective(duplicatingDirectives)
  }

  private fun runValidationOnCurrentDirective(duplicatingDirectives: Set<String>) {
    val selected = mySelectedDirective
    // The message is null when nothing is selected or the selected item is valid, and a null
    // message hides the label.
    val currentValidationMessage = if (selected != null) getValidationMessage(selected, duplicatingDirectives) else null
    myCurrentDirectiveErrorLabel.text = currentValidationMessage
    myCurrentDirectiveErrorLabel.isVisible = currentValidationMessage != null
  }

  private inner class DirectivesTableModel : ListTableModel<InjectionDataEx>(MY_DIRECTIVE_COLUMN, MY_INJECTION_COLUMN) {
    override fun addRow() {
      // A new row starts as a bare "@" with no name, so it is flagged invalid until the user types
      // a name.
      val item = InjectionDataEx("@", false, "", "")
      addRow(item)
      // Selecting the new row fires the selection listener, which loads it into the editor before
      // focus moves to the name field.
      myDirectivesTable.setSelection(setOf(item))
      // Converts the model index to a view index so scrolling still targets the right row if the
      // table is sorted.
      val rowIndex = myDirectivesTable.convertRowIndexToView(indexOf(item))
      val cellRect = myDirectivesTable.getCellRect(rowIndex, 0, false)
      myDirectivesTable.scrollRectToVisible(cellRect)
      myDirectiveNameTextField.requestFocusInWindow()
    }

    fun removeAll(items: Collection<InjectionDataEx>?) {
      if (items == null || items.isEmpty()) return
      for (item in items) {
        // Looks up each item's current index just before removing it, because indices shift after
        // every removal.
        removeRow(indexOf(item))
      }
    }

    fun resetToDefaults() {
      val instance = BladeInjectionMappingService.getInstance(null)
      reset(instance)
    }
  }

  /**
   * Extends the stored directive data with a modifiable flag and the display text used by the
   * injection column.
   */
  private class InjectionDataEx : InjectionData {
    val isModifiable: Boolean
    private var unmodifiableDescription: String? = null

    constructor(directive: String,
                info: BladeInjectionInfo?) : super(directive, info) {
      // A directive without injection info counts as user-defined and editable. With info present,
      // it is editable only when that info reports itself configurable.
      isModifiable = info == null || info.isConfigurable
      if (!isModifiable) {
        unmodifiableDescription = info!!.unmodifiablePresentableDescription
      }
    }

    constructor(directive: String,
                isParametrized: Boolean,
                prefix: String,
                suffix: String) : super(directive, isParametrized, prefix, suffix) {
      // Rows created in the form are always editable.
      isModifiable = true
    }

    /**
     * Returns null for non-parametrized directives, the stored fixed description for unmodifiable
     * ones, and otherwise the quoted pair. For example, prefix "a" and suffix "b" give ("a", "b").
     */
    val description: @Nullable String?
      get() = if (isParametrized) {
        if (!isModifiable) unmodifiableDescription else "(\"$prefix\", \"$suffix\")"
      }
      else {
        null
      }
  }


  companion object {
    private val MY_DIRECTIVE_COLUMN: ColumnInfo<InjectionData, String> =
      object : ColumnInfo<InjectionData, String>(null) {
        // Feeds the first column, whose renderer setUpCustomRendererWithWarningIcon replaces to
        // show errors.
        override fun valueOf(data: InjectionData): String = data.directive
        override fun getColumnClass(): Class<*> = String::class.java
      }

    private val MY_INJECTION_COLUMN: ColumnInfo<InjectionDataEx, String> = object : ColumnInfo<InjectionDataEx, String>(null) {
      // Draws the injection description in gray and attaches the row's item as the fragment tag.
      override fun getCustomizedRenderer(o: InjectionDataEx, renderer: TableCellRenderer?): TableCellRenderer {
        return object : ColoredTableCellRenderer() {
          override fun customizeCellRenderer(
            table: JTable,
            value: Any?,
            selected: Boolean,
            hasFocus: Boolean,
            row: Int,
            column: Int
          ) {
            if (value is String) {
              append(value, SimpleTextAttributes.GRAYED_ATTRIBUTES, o)
            }
          }
        }
      }

      override fun valueOf(data: InjectionDataEx): String? = data.description
      override fun getColumnClass(): Class<*> = String::class.java
    }

    /**
     * Builds the map used for both comparison and saving, keyed by directive text. Items are
     * skipped if they are unmodifiable form rows, lack the leading "@", or repeat a directive
     * already added. Plain InjectionData from the service is never treated as unmodifiable.
     */
    private fun filterData(data: List<out InjectionData>): Map<String, InjectionData> {
      val result = HashMap<String, InjectionData>()
      for (injectionData in data) {
        if (injectionData is InjectionDataEx) {
          if (!injectionData.isModifiable) {
            continue
          }
        }
        // A null directive throws here rather than being skipped.
        val directive = injectionData.directive!!
        if (!directive.startsWith("@")) {
          continue
        }
        if (result.containsKey(directive)) {
          continue
        }
        result[directive] = injectionData
      }
      return result
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: duplicate name, then a
     * name that is just "@", then a parametrized directive whose prefix and suffix are both empty.
     * A null result means the item is valid.
     */
    private fun getValidationMessage(data: InjectionData, duplicatingNames: Set<String>): @Nls String? {
      val directive = data.directive
      if (duplicatingNames.contains(directive)) {
        return BladeBundle.message("settings.directives.validation.duplicating.settings.for.directive.0", directive)
      }
      if (directive.length == 1) {
        return BladeBundle.message("settings.directives.validation.no.directive.name")
      }
      // Only one of prefix or suffix needs to be non-empty for a parametrized directive to pass.
      if (data.isParametrized) {
        val prefix = data.prefix
        if (prefix.isEmpty()) {
          val suffix = data.suffix
          if (suffix.isEmpty()) {
            return BladeBundle.message("settings.directives.validation.no.injection.info")
          }
        }
      }
      return null
    }
  }
}
