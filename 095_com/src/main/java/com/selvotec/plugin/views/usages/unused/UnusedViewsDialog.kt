/*
 * A non-modal dialog that lists unused views and lets the user delete the selected files, add them
 * to the ignore list, or clear that list. Each of these actions ends in refreshList, which closes
 * this dialog, runs the search again in a modal job and opens a new dialog with the fresh result.
 * The list is not updated in place. Button enabled state depends on the list's selection map and
 * on the ignore map in the settings state.
 */
package com.selvotec.plugin.views.usages.unused

import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.components.JBLabel
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInModalAndThenUi
import com.selvotec.plugin.common.threading.runWriteCommand
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings

import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.FlowLayout

import javax.swing.BorderFactory
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JOptionPane
import javax.swing.JPanel

class UnusedViewsDialog(
    private val settings: LaravelIdeaSettings,
    unusedViews: Map<String, VirtualFile>
) : DialogWrapper(settings.project, false, IdeModalityType.MODELESS) {
    /**
     * Declared before the init block, so it is already set when init() builds the center panel
     * that embeds list.component.
     */
    var list = UnusedViewsList(settings.project, unusedViews, this)

    private val buttonDelete: JButton by lazy {
        val button = JButton(LaravelBundle.get("dialog.unusedViews.delete"))
        button.addActionListener {
            // Each entry maps a view name to its file. The same map is used for the confirmation
            // text and for the action that follows.
            val listForDelete = list.selectedViews
            val filesList = getViewsAsString(listForDelete)
            val result = JOptionPane.showConfirmDialog(
                null,
                LaravelBundle.get("dialog.unusedViews.deleteConfirm.message", filesList),
                LaravelBundle.get("dialog.unusedViews.deleteConfirm.title"),
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE
            )

            if (result == JOptionPane.OK_OPTION) {
                // The deletes run inside one write command, then refreshList runs a fresh search
                // that no longer includes the deleted files.
                runWriteCommand(settings.project, LaravelBundle.get("job.deleteUnusedViewFiles")) {
                    listForDelete.forEach { (_, file) ->
                        file.delete(null)
                    }
                }

                refreshList()
            }
        }

        button
    }

    private val buttonIgnore: JButton by lazy {
        val button = JButton(LaravelBundle.get("dialog.unusedViews.ignore"))
        button.addActionListener {
            val listForDelete = list.selectedViews
            val filesList = getViewsAsString(listForDelete)
            val result = JOptionPane.showConfirmDialog(
                null,
                LaravelBundle.get("dialog.unusedViews.ignoreConfirm.message", filesList),
                LaravelBundle.get("dialog.unusedViews.ignoreConfirm.title"),
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE
            )

            if (result == JOptionPane.OK_OPTION) {
                // Only the view name is used. The value 1 marks the entry, and clearing the map
                // below removes every mark.
                listForDelete.forEach { (viewName) ->
                    settings.state.ignoreUnusedViews[viewName] = 1
                }

                refreshList()
            }
        }

        button
    }

    private val buttonClearIgnoreList: JButton by lazy {
        val button = JButton(LaravelBundle.get("dialog.unusedViews.clearIgnoreList"))
        button.addActionListener {
            settings.state.ignoreUnusedViews.clear()
            refreshList()
        }

        button
    }

    private val buttonClose: JButton by lazy {
        val button = JButton(LaravelBundle.get("common.close"))
        // Exit code 0 closes the dialog, and the second argument disposes it.
        button.addActionListener { close(0, true) }

        button
    }

    private val panel: JPanel by lazy {
        val panel = JPanel()
        panel.layout = BorderLayout()

        val label = JBLabel(LaravelBundle.get("dialog.unusedViews.description"))
        label.border = BorderFactory.createEmptyBorder(0, 10, 5, 0)
        panel.add(label, BorderLayout.NORTH)

        panel.add(list.component, BorderLayout.CENTER)
        val panelBottom = JPanel()
        panelBottom.layout = FlowLayout(FlowLayout.LEFT)

        panelBottom.add(buttonDelete)
        panelBottom.add(buttonIgnore)
        panelBottom.add(buttonClearIgnoreList)
        panelBottom.add(buttonClose)
        // Sets the first enabled state as soon as the panel is built, before the user changes the
        // selection.
        updateButtons()
        panel.add(panelBottom, BorderLayout.SOUTH)

        panel
    }

    init {
        // DialogWrapper.init() calls createCenterPanel, which forces the lazy panel and buttons,
        // so it must come after list is assigned.
        this.init()
        rootPane.minimumSize = Dimension(400, 200)
        title = LaravelBundle.get("dialog.unusedViews.title")
    }

    override fun getDimensionServiceKey(): String {
        return "selvotec/unused_views_result"
    }

    fun updateButtons() {
        // Delete and Ignore are enabled only if at least one value in list.values is true. An
        // empty map gives none { it } == true, so both stay disabled.
        val disabled = list.values.values.none { it }

        buttonDelete.isEnabled = !disabled
        buttonIgnore.isEnabled = !disabled

        // Clear is enabled only while the ignore map holds at least one entry.
        buttonClearIgnoreList.isEnabled = !settings.state.ignoreUnusedViews.isEmpty()
    }

    override fun createCenterPanel(): JPanel {
        // Pressing Enter triggers Close rather than a destructive action.
        rootPane.defaultButton = buttonClose
        return panel
    }

    private fun refreshList() {
        // The dialog closes first, and a new one is opened only after the search completes.
        close(0, true)
        runInModalAndThenUi(settings, LaravelBundle.get("job.findingUnusedViewFiles"), {
            UnusedViews.getUnusedViews(settings)
        }, { unusedViews ->
            UnusedViewsDialog(settings, unusedViews).show()
        })
    }

    private fun getViewsAsString(views: Map<String, VirtualFile>): String {
        // For example, views "a.b" and "c" give "a.b,\nc", with one name per line in the confirm
        // message.
        return views.entries.joinToString(",\n") { it.key }
    }

    override fun getPreferredFocusedComponent(): JComponent? {
        return null
    }

    /**
     * No default button bar is created, because the action buttons sit in the bottom row of the
     * center panel.
     */
    override fun createSouthPanel(): JComponent? {
        return null
    }

    /**
     * Returning null adds no custom title pane, so the dialog keeps the title set in init.
     */
    override fun createTitlePane(): JComponent? {
        return null
    }
}
