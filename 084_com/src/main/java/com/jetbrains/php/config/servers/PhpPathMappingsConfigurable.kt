/*
 * Provides the settings page for one PHP server's path mappings. A checkbox says whether mappings
 * are used, and a table inherited from `PerFileConfigurableBase` pairs local files or directories
 * with paths on the server. The table starts from a `PhpPathMappings` built from the server and
 * the project base path. `reset` loads the checkbox from the server. `apply` writes the checkbox
 * state and the non-empty mappings back to the server, then fires a project configuration change.
 * Remote cells are edited through an editable combo box whose suggestions are rebuilt each time a
 * cell is edited.
 */
package com.jetbrains.php.config.servers

import com.intellij.lang.PerFileMappingsBase
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.ColoredTextContainer
import com.intellij.ui.JBColor
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ArrayUtilRt
import com.intellij.util.PathMappingSettings
import com.intellij.util.ui.tree.PerFileConfigurableBase
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.config.PhpProjectConfigurationFacade
import com.jetbrains.php.util.pathmapper.PhpPathMapper
import com.jetbrains.php.util.pathmapper.PhpRemotePathMapper
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.BorderFactory
import javax.swing.DefaultCellEditor
import javax.swing.DefaultComboBoxModel
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.table.TableCellEditor
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpPathMappingsConfigurable @JvmOverloads constructor(
  project: Project,
  private val myServer: PhpServer,
  private val mySuggestMirror: Boolean = true,
  private val myFileSuggestions: Collection<String> = emptySet(),
  private val myFolderSuggestions: Collection<String> = emptySet(),
) : PerFileConfigurableBase<String>(project, PhpPathMappings(myServer, project.basePath)) {

  private val myUsePathMappingsCheckBox = JCheckBox(PhpBundle.message("PhpPathMappingsConfigurable.use.path.mappings.label"))

  private val myPathMappingsTablePanel = JPanel(BorderLayout(0, 0))

  private val myMainPanel = panel {
    row {
      cell(myUsePathMappingsCheckBox)
    }
    row {
      cell(myPathMappingsTablePanel).align(Align.FILL)
    }.resizableRow()
  }

  init {
    // Ties the mappings object's disposal to the project servers manager.
    Disposer.register(PhpProjectServersManager.getInstance(project), myMappings as PerFileMappingsBase<*>)
  }

  /**
   * Supplies the column titles of the inherited table. Any other key yields null.
   */
  override fun <S : Any> getParameter(key: Key<S>): Any? {
    if (key == MAPPING_TITLE) {
      return PhpBundle.message("debug.path.on.server")
    }
    else if (key == TARGET_TITLE) {
      return PhpBundle.message("column.name.file.directory")
    }
    return null
  }

  override fun renderValue(target: Any?, remotePath: String, renderer: ColoredTextContainer) {
    renderer.append(remotePath, SimpleTextAttributes.REGULAR_ATTRIBUTES)
  }

  /**
   * The inherited table is placed inside a panel that is shown only while mappings are enabled.
   * Its starting visibility comes from the server flag, and toggling the checkbox updates it.
   */
  override fun createComponent(): JComponent {
    myPathMappingsTablePanel.add(super.createComponent())

    myPathMappingsTablePanel.isVisible = myServer.isUsePathMappings
    myUsePathMappingsCheckBox.addActionListener {
      myPathMappingsTablePanel.isVisible = myUsePathMappingsCheckBox.isSelected
    }
    return myMainPanel
  }

  override fun isModified(): Boolean {
    // Toggling only the checkbox still counts as a change, even when the table is untouched.
    return super.isModified() || this.isUsePathMappings() != myServer.isUsePathMappings
  }

  override fun apply() {
    try {
      // A `ConfigurationException` is rethrown unchecked. The server flag and mappings are then
      // left unchanged, because those assignments come after this call.
      super.apply()
    }
    catch (e: ConfigurationException) {
      throw RuntimeException(e)
    }
    myServer.isUsePathMappings = this.isUsePathMappings()
    // Only entries with a non-empty remote path reach the server.
    myServer.setMappings(this.getMappings())

    // The change event fires after the server holds the new values, so listeners read updated
    // data.
    PhpProjectConfigurationFacade.getInstance(myProject).fireStateChanged()
  }

  override fun reset() {
    // Setting the selection programmatically fires no action event, so the table's visibility is
    // synced by hand on the next line.
    myUsePathMappingsCheckBox.isSelected = myServer.isUsePathMappings
    myPathMappingsTablePanel.isVisible = myUsePathMappingsCheckBox.isSelected
    super.reset()
  }

  fun isUsePathMappings(): Boolean {
    return myUsePathMappingsCheckBox.isSelected
  }

  fun getMappings(): MutableList<PathMappingSettings.PathMapping> {
    val mappings: MutableList<PathMappingSettings.PathMapping> = ArrayList<PathMappingSettings.PathMapping>()
    for (pair in getNewMappings()) {
      val local = pair.key.path
      val remote: String = pair.value
      if (!remote.isEmpty()) { // don't add mappings without remote value
        mappings.add(PathMappingSettings.PathMapping(local, remote))
      }
    }
    return mappings
  }

  fun getPathMapper(): PhpPathMapper {
    return when {
      // With mappings disabled, the mapper is built without any mappings.
      this.isUsePathMappings() -> PhpRemotePathMapper(getMappings())
      else -> PhpRemotePathMapper()
    }
  }

  override fun getDisplayName(): String {
    return PhpBundle.message("configurable.name.php.servers")
  }

  override fun createMappingCellEditor(): TableCellEditor {
    return MyCellEditor(myFileSuggestions, myFolderSuggestions, mySuggestMirror)
  }

  /**
   * Table cell editor backed by an editable combo box. The three values passed in choose which
   * suggestions appear.
   */
  private class MyCellEditor(private val myFileSuggestions: Collection<String>,
                             private val myFolderSuggestions: Collection<String>,
                             private val mySuggestMirror: Boolean) : DefaultCellEditor(JComboBox<Any?>()) {
    init {
      editorComboBox?.let {
        it.isEditable = true
        it.isLightWeightPopupEnabled = true
        it.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, JBColor.GRAY))
      }
    }

    override fun getTableCellEditorComponent(table: JTable, value: Any?, isSelected: Boolean, row: Int, column: Int): Component {
      val tableCellEditorComponent = super.getTableCellEditorComponent(table, value, isSelected, row, column)

      // Insertion order fixes the list order: the current value first, then the empty choice, then
      // the file's own location (only when mirroring is enabled and it differs), then the folder
      // or file suggestions. The set drops repeats.
      val suggestions: MutableSet<String> = LinkedHashSet<String>()

      var initialValue: String? = null
      if (value is String) {
        initialValue = value
        suggestions.add(initialValue)
      }
      suggestions.add("")

      // Column 0 holds the local target. Its kind, directory or file, picks which suggestion list
      // is offered.
      val file = table.getValueAt(row, 0)
      if (file is VirtualFile) {
        if (mySuggestMirror) {
          val presentableUrl = (file as VirtualFile).presentableUrl
          if (presentableUrl != initialValue) {
            suggestions.add(presentableUrl)
          }
        }
        if ((file as VirtualFile).isDirectory) {
          suggestions.addAll(myFolderSuggestions)
        }
        else {
          suggestions.addAll(myFileSuggestions)
        }
      }

      (tableCellEditorComponent as JComboBox<String>).let {
        val selectedItem = it.selectedItem
        if (selectedItem is String) suggestions.add(selectedItem)
        // The model is replaced on every edit, so suggestions always match the row being edited.
        it.model = DefaultComboBoxModel(ArrayUtilRt.toStringArray(suggestions))
      }

      return tableCellEditorComponent
    }

    override fun stopCellEditing(): Boolean {
      editorComboBox?.let {
        val item = it.editor.item
        // Copies text typed into the combo's editor into its selection before committing. This
        // lets a value absent from the list be saved.
        if (item != null) it.selectedItem = item
      }
      return super.stopCellEditing()
    }

    private val editorComboBox: JComboBox<Any?>?
      get() {
        // The editor component is the combo box handed to the superclass constructor. The safe
        // cast yields null for any other component.
        return editorComponent as? JComboBox<Any?>
      }
  }
}
