/*
 * Shows a dialog where text typed in a search field filters the given routes through RoutesSearch
 * and the highlighted route can be opened. Each edit of the field refills the list model, selects
 * the first match and resizes the window to fit. Up and Down in the field move the selection with
 * wrap-around. Enter in the field or the list, or a double-click, navigates to the selected route
 * and closes the dialog.
 */
package com.selvotec.plugin.routing.search

import com.intellij.openapi.ui.DialogWrapper
import com.intellij.psi.NavigatablePsiElement
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.SearchTextField
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBScrollPane
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runFindAndNavigate
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.routing.models.Route
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.DefaultListModel
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

class RouteSearchDialog(
    private val settings: LaravelIdeaSettings,
    allRoutes: List<Route>
) :

    DialogWrapper(settings.project, false) {
    private val routeListModel = DefaultListModel<Route>()
    private val routeList = JBList(routeListModel)
    private val searchTextField = SearchTextField()
    private val scrollPane = JBScrollPane(routeList)
    private val matcher = RoutesSearch(allRoutes)

    init {
        this.title = LaravelBundle.get("action.com.selvotec.plugin.RouteSearchAction.text")

        // DialogWrapper's init() builds the content through createCenterPanel. It must run before
        // updateFilter, whose pack() sizes that content.
        init()
        setup()
        // Runs the filter once for the initial empty text, so the list reflects that query before
        // any typing.
        updateFilter()
    }

    private fun setup() {
        routeList.cellRenderer = object : ColoredListCellRenderer<Route>() {
            override fun customizeCellRenderer(
                list: JList<out Route>,
                value: Route?,
                index: Int,
                selected: Boolean,
                hasFocus: Boolean
            ) {
                // Each cell shows the route's toString, and a null value renders as empty text.
                append(value?.toString().orEmpty())
            }
        }

        // All three document events rerun the filter, so any insertion, removal or attribute
        // change rebuilds the list.
        searchTextField.addDocumentListener(object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent?) = updateFilter()
            override fun removeUpdate(e: DocumentEvent?) = updateFilter()
            override fun changedUpdate(e: DocumentEvent?) = updateFilter()
        })

        // The keys are handled on the text editor, so focus can stay in the search field while the
        // arrows move the list selection and Enter opens it.
        searchTextField.textEditor.addKeyListener(object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent) {
                when (e.keyCode) {
                    KeyEvent.VK_DOWN -> moveSelection(1)
                    KeyEvent.VK_UP -> moveSelection(-1)
                    KeyEvent.VK_ENTER -> navigateToSelected()
                }
            }
        })

        routeList.addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) {
                if (e.clickCount == 2) {
                    navigateToSelected()
                }
            }
        })
        routeList.addKeyListener(object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent) {
                if (e.keyCode == KeyEvent.VK_ENTER) {
                    navigateToSelected()
                }
            }
        })
    }

    /**
     * With 5 rows, Up from index 0 gives -1 and wraps to 4, and Down from 4 gives 5 and wraps to
     * 0. With no selection (index -1), Down lands on 0 and Up gives -2, which wraps to the last
     * row.
     */
    private fun moveSelection(step: Int) {
        val size = routeListModel.size
        if (size == 0) return
        var nextIndex = routeList.selectedIndex + step
        if (nextIndex < 0) nextIndex = size - 1
        if (nextIndex >= size) nextIndex = 0
        routeList.selectedIndex = nextIndex
        routeList.ensureIndexIsVisible(nextIndex)
    }

    /**
     * Clears the list and refills it from the trimmed query. It then selects the first match so
     * Enter works at once.
     */
    private fun updateFilter() {
        routeListModel.clear()
        val staticPart = searchTextField.text
        routeListModel.addAll(matcher.findRoutesByString(staticPart.trim()))
        if (routeListModel.size > 0) {
            routeList.selectedIndex = 0
        }
        autoconfigureSize()
    }

    private fun autoconfigureSize() {
        // Falls back to 24 pixels when the list reports no positive fixed cell height.
        val fixedCellHeight = routeList.fixedCellHeight.takeIf { it > 0 } ?: 24
        // The row count is clamped to 1..20, and 10 pixels are added. With 24-pixel rows, 0
        // matches give 34, 3 give 82, and 50 give 490 with the rest scrolled.
        val listHeight = (routeListModel.size.coerceAtLeast(1).coerceAtMost(20) * fixedCellHeight) + 10
        scrollPane.preferredSize = Dimension(600, listHeight)
        pack()
    }

    /**
     * Does nothing without a selection. Otherwise it navigates to the route target's element and
     * falls back to the first route declaration when the target gives none.
     */
    private fun navigateToSelected() {
        val selected = routeList.selectedValue ?: return
        settings.runFindAndNavigate(LaravelBundle.get("dialog.routeSearch.routeTarget")) {
            selected.target.navigateElement(settings)
                ?: settings.routes.getRouteDeclarations(selected).firstOrNull() as? NavigatablePsiElement
        }
        // An exit code of 0 is DialogWrapper's OK_EXIT_CODE.
        close(0)
    }

    /**
     * Puts the search field above the scrollable list. The preferred size of the scroll pane, set
     * in autoconfigureSize, drives the dialog's size.
     */
    override fun createCenterPanel(): JComponent {
        val panel = JPanel(BorderLayout())
        panel.add(searchTextField, BorderLayout.NORTH)
        panel.add(scrollPane, BorderLayout.CENTER)
        return panel
    }

    /**
     * Focus starts in the text editor, so typing filters at once and that editor's arrow and Enter
     * listener is active.
     */
    override fun getPreferredFocusedComponent(): JComponent = searchTextField.textEditor
}
