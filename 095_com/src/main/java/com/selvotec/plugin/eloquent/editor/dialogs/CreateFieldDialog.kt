/*
 * A dialog that collects one or more new field definitions for a table, each row holding a name, a
 * type, a nullable flag, a fillable/guarded behavior and an index choice. The `rows` list is the
 * single source of truth: adding or removing a row changes it and then `rebuildRowsPanel` lays out
 * every row again, in a grid under one header line. `doValidate` runs each row's check in turn,
 * with a shared set to catch names repeated between rows. Empty names are reported only once OK
 * has been pressed, through the `validateEmptiness` flag. `showAndSave` shows the dialog and, if
 * it is accepted, turns every row into a `CreatedField`.
 */
package com.selvotec.plugin.eloquent.editor.dialogs

import com.intellij.icons.AllIcons
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextField
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.ui.PositionAndWidthBasedDialog
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.newModel.models.NewModelFieldType
import com.lorlalin.plugin_pack.ui.addComponentShrink
import com.lorlalin.plugin_pack.ui.createGroupLayout
import java.awt.Cursor
import java.awt.Dimension
import javax.swing.GroupLayout
import javax.swing.GroupLayout.Alignment.CENTER
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Each row's type combo box is filled from `fieldTypes`, and any name found in
 * `existingFieldNames` is rejected by validation.
 */
class CreateFieldDialog(
    settings: LaravelIdeaSettings,
    tableName: String,
    private val fieldTypes: List<NewModelFieldType>,
    private val existingFieldNames: List<String>
) : PositionAndWidthBasedDialog(settings.project, "model_editor.create_field_dialog") {
    /**
     * Display order, validation order and the order of the returned fields all follow this list;
     * it is never empty after init because `removeRow` refuses to remove the last row.
     */
    private val rows: MutableList<FieldRowView> = mutableListOf()
    /**
     * Stays false while the user is typing, so a freshly added blank row is not flagged at once;
     * `doOKAction` sets it to true and nothing resets it.
     */
    private var validateEmptiness: Boolean = false

    private val centerPanel by lazy { JPanel() }

    /**
     * Holds the shared header labels together with every row's components in one GroupLayout grid;
     * the labels are placed again on each rebuild.
     */
    private val rowsContainer = JPanel()

    private val nameLabel = JBLabel(LaravelBundle.get("common.name"))
    private val typeLabel = JBLabel(LaravelBundle.get("common.type"))
    private val nullableLabel = JBLabel(LaravelBundle.get("dialog.createField.nullable"))
    private val behaviorLabel = JBLabel(LaravelBundle.get("dialog.createField.behavior"))
    private val indexLabel = JBLabel(LaravelBundle.get("dialog.createField.indexed"))

    init {
        // DialogWrapper's `init()` builds the UI through `createCenterPanel`, which wraps
        // `rowsContainer` in the scroll pane; the first row is added after that, into the
        // container that is already in place.
        init()
        title = LaravelBundle.get("dialog.createField.title", tableName)
        isResizable = true

        addRow()
        // From here on the dialog calls `doValidate` repeatedly while it is open, so errors show
        // up as the user types.
        startTrackingValidation()
    }

    enum class FieldBehavior {
        NOTHING,
        FILLABLE,
        GUARDED;

        /**
         * The combo boxes render their items with `toString`, so this supplies the localized label
         * shown to the user.
         */
        override fun toString(): String = when (this) {
            NOTHING -> LaravelBundle.get("dialog.createField.behavior.nothing")
            FILLABLE -> LaravelBundle.get("dialog.createField.behavior.fillable")
            GUARDED -> LaravelBundle.get("dialog.createField.behavior.guarded")
        }
    }

    enum class FieldIndex {
        NONE,
        INDEX,
        UNIQUE;

        override fun toString(): String = when (this) {
            NONE -> LaravelBundle.get("dialog.createField.index.none")
            INDEX -> LaravelBundle.get("dialog.createField.index.index")
            UNIQUE -> LaravelBundle.get("dialog.createField.index.unique")
        }

        /**
         * `NONE` yields an empty string, so a caller can append the result to a column definition
         * without checking for it.
         */
        fun toMigrationText(): String = when (this) {
            INDEX -> "->index()"
            UNIQUE -> "->unique()"
            else -> ""
        }
    }

    override fun createCenterPanel(): JComponent {
        val scrollPane = JBScrollPane(rowsContainer).apply {
            minimumSize = Dimension(700, 120)
            preferredSize = Dimension(750, 200)
            border = JBUI.Borders.empty(2)
        }

        val addFieldButton = JButton(LaravelBundle.get("dialog.createField.addField")).apply {
            addActionListener {
                addRow()
            }
        }

        centerPanel.createGroupLayout().apply {
            horizontalGroup = createParallelGroup()
                .addComponent(scrollPane)
                .addComponent(addFieldButton)
            // The scroll pane's maximum height is `Short.MAX_VALUE`, so it takes all extra height
            // when the dialog is resized, while the button keeps its own size.
            val verticalSequential = createSequentialGroup()
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE.toInt())

            verticalGroup = verticalSequential
                .addComponentShrink(addFieldButton)
        }

        return centerPanel
    }

    override fun getPreferredFocusedComponent(): JComponent? {
        return rows.firstOrNull()?.nameField
    }

    /**
     * The remove listener captures this row, so each button removes only its own row.
     */
    private fun addRow() {
        val row = FieldRowView().apply {
            removeButton.addActionListener {
                removeRow(this)
            }
        }

        rows += row
        rebuildRowsPanel()
        // Focus is requested after the rebuild, once the new field has been added to the
        // container.
        row.nameField.requestFocusInWindow()
    }

    private fun removeRow(row: FieldRowView) {
        // At least one row always remains; `updateRemoveButtons` also disables the buttons in this
        // case.
        if (rows.size <= 1) return

        // The row's components are removed from the container explicitly, because the rebuilt
        // layout lists only the remaining rows; this list must match the components placed in
        // `rebuildRowsPanel`.
        listOf(
            row.nameField,
            row.typeComboBox,
            row.nullableCheckBox,
            row.behaviorComboBox,
            row.indexComboBox,
            row.removeButton
        ).forEach { rowsContainer.remove(it) }

        rows.remove(row)
        rebuildRowsPanel()
    }

    private fun updateRemoveButtons() {
        // Enabled only when there are two or more rows.
        val enabled = rows.size > 1
        rows.forEach { it.removeButton.isEnabled = enabled }
    }

    /**
     * Horizontally there is one parallel column per property, stacking that column's header and
     * the matching component of every row; the remove column has no header. Vertically there is
     * the header line and then one line per row. GroupLayout needs every component in both
     * dimensions.
     */
    private fun rebuildRowsPanel() {
        rowsContainer.createGroupLayout(false).apply {
            horizontalGroup = createSequentialGroup()
                .addGroup(
                    createParallelGroup()
                        .addComponent(nameLabel)
                        .also { g -> rows.forEach { r -> g.addComponent(r.nameField) } }
                )
                .addGroup(
                    createParallelGroup()
                        .addComponent(typeLabel)
                        .also { g -> rows.forEach { r -> g.addComponent(r.typeComboBox) } }
                )
                .addGroup(
                    createParallelGroup(CENTER)
                        .addComponent(nullableLabel)
                        .also { g -> rows.forEach { r -> g.addComponent(r.nullableCheckBox) } }
                )
                .addGroup(
                    createParallelGroup()
                        .addComponent(behaviorLabel)
                        .also { g -> rows.forEach { r -> g.addComponent(r.behaviorComboBox) } }
                )
                .addGroup(
                    createParallelGroup()
                        .addComponent(indexLabel)
                        .also { g -> rows.forEach { r -> g.addComponent(r.indexComboBox) } }
                )
                .addGroup(
                    createParallelGroup()
                        .also { g -> rows.forEach { r -> g.addComponent(r.removeButton) } }
                )

            val verticalSequential = createSequentialGroup()
                .addGroup(
                    createParallelGroup(CENTER)
                        .addComponent(nameLabel)
                        .addComponent(typeLabel)
                        .addComponent(nullableLabel)
                        .addComponent(behaviorLabel)
                        .addComponent(indexLabel)
                )

            rows.forEach { row ->
                verticalSequential.addGroup(
                    createParallelGroup(CENTER)
                        .addComponentShrink(row.nameField)
                        .addComponentShrink(row.typeComboBox)
                        .addComponentShrink(row.nullableCheckBox)
                        .addComponentShrink(row.behaviorComboBox)
                        .addComponentShrink(row.indexComboBox)
                        .addComponentShrink(row.removeButton)
                )
            }

            verticalGroup = verticalSequential
        }

        updateRemoveButtons()
        // Revalidate and repaint so the container shows the changed set of children.
        rowsContainer.revalidate()
        rowsContainer.repaint()
    }

    /**
     * Returns the first error in row order. `localSeen` is rebuilt on each call, so with the names
     * "id", "name", "id" the third row reports the duplicate "id".
     */
    override fun doValidate(): ValidationInfo? {
        val localSeen = mutableSetOf<String>()

        for (row in rows) {
            val validation = row.validate(existingFieldNames, localSeen, validateEmptiness)

            if (validation != null) {
                return validation
            }
        }

        return null
    }

    private inner class FieldRowView {
        val nameField = JBTextField().apply {
            columns = 15
        }

        val typeComboBox = ComboBox(fieldTypes.toTypedArray())
        val nullableCheckBox = JBCheckBox()

        val behaviorComboBox = ComboBox(FieldBehavior.entries.toTypedArray())
        val indexComboBox = ComboBox(FieldIndex.entries.toTypedArray())

        val removeButton = JButton(AllIcons.General.Close).apply {
            border = JBUI.Borders.empty(4)
            isOpaque = false
            toolTipText = LaravelBundle.get("ui.createFieldDialog.removeField.tooltip")
            preferredSize = JBUI.size(36, 36)
            maximumSize = JBUI.size(36, 36)
            minimumSize = JBUI.size(36, 36)
            cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        }

        /**
         * Checks run in a fixed order: blank, identifier pattern, clash with an existing name,
         * repeat within the dialog. A blank name returns before it is added to `seenNames`.
         */
        fun validate(
            existingNames: List<String>,
            seenNames: MutableSet<String>,
            includeEmpty: Boolean
        ): ValidationInfo? {
            val name = nameField.text.trim()

            if (name.isBlank()) {
                return if (includeEmpty) {
                    ValidationInfo(
                        LaravelBundle.get("dialog.createField.emptyFieldName"),
                        nameField
                    )
                } else {
                    null
                }
            }

            // `matches` must cover the whole name, so "_tmp1" passes while "2fa" and "user-id"
            // fail.
            if (!name.matches(Regex("^[a-zA-Z_][a-zA-Z0-9_]*"))) {
                return ValidationInfo(
                    LaravelBundle.get("dialog.createField.invalidFieldName"),
                    nameField
                )
            }

            // An exact, case-sensitive comparison against the names the caller passed in.
            if (name in existingNames) {
                return ValidationInfo(
                    LaravelBundle.get("dialog.createField.fieldNameAlreadyExists"),
                    nameField
                )
            }

            // `add` returns false when the name is already in the set, so the first row that uses
            // a name passes and each later row that repeats it is flagged.
            if (!seenNames.add(name)) {
                return ValidationInfo(
                    LaravelBundle.get("dialog.createField.duplicateFieldName", name),
                    nameField
                )
            }

            return null
        }
    }


    /**
     * Turns on the emptiness check and validates once; on an error the message is shown and the
     * dialog stays open, otherwise the dialog closes with OK.
     */
    override fun doOKAction() {
        validateEmptiness = true
        val error = doValidate()
        if (error != null) {
            setErrorInfoAll(listOf(error))
            return
        }
        super.doOKAction()
    }


    /**
     * A snapshot of one row's values, read after the dialog has been accepted.
     */
    data class CreatedField(
        val name: String,
        val type: NewModelFieldType,
        val nullable: Boolean,
        val behavior: FieldBehavior,
        val indexed: FieldIndex
    )

    /**
     * Returns null when the dialog is cancelled. Names are trimmed the same way validation trimmed
     * them, and each selected item is cast to the type its combo box was built from.
     */
    fun showAndSave(): List<CreatedField>? {
        if (!showAndGet()) return null

        return rows.map { row ->
            CreatedField(
                name = row.nameField.text.trim(),
                type = row.typeComboBox.selectedItem as NewModelFieldType,
                nullable = row.nullableCheckBox.isSelected,
                behavior = row.behaviorComboBox.selectedItem as FieldBehavior,
                indexed = row.indexComboBox.selectedItem as FieldIndex
            )
        }
    }
}
