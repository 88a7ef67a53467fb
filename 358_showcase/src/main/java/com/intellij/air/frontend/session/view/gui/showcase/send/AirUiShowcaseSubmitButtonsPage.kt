/*
 * Builds a showcase panel of submit toolbars: one toolbar per grid cell with a fixed scenario,
 * plus a sandbox toolbar. All of them are made through toolbar(), which gives each a mock model
 * that writes to the same call log and hands it the same coroutine scope. The log's list model is
 * shown live in the last section and can be emptied with a button. dispose() disposes the popup
 * watcher and then cancels the scope shared by every toolbar.
 */
package com.intellij.air.frontend.session.view.gui.showcase.send

import com.intellij.air.frontend.session.view.gui.showcase.AirUiShowcaseBundle
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.FlowLayout
import java.awt.GridLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.jetbrains.annotations.Nls

/** Число столбцов сетки ячеек */
private const val GRID_COLUMNS: Int = 3

/**
 * Страница витрины кнопок отправки: сетка ячеек с замороженными состояниями, песочница и журнал вызовов.
 * Все тулбары страницы пишут свои вызовы в один общий журнал.
 */
class AirUiShowcaseSubmitButtonsPage(project: Project) : Disposable {

  private val log = AirUiShowcaseSubmitCallLog()
  private val popupWatcher = AirUiShowcaseSubmitPopupWatcher()
  override fun dispose() {
    popupWatcher.dispose()
    scope.cancel()
  }
  // общий scope всех тулбаров страницы, отменяется в [dispose]
  private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

  /**
   * Reads scope, so it only works for properties declared after scope; gridToolbars and sandbox
   * are, and moving them above it would hand toolbars an uninitialized scope. Each call makes a
   * new mock with its own source label but the same log.
   */
  private fun toolbar(project: Project, source: String, scenario: AirUiShowcaseSubmitScenario): AirUiShowcaseSubmitToolbar =
    AirUiShowcaseSubmitToolbar(project, AirUiShowcaseSubmitMockModel(source, scenario, log), scope)

  // по тулбару на каждую ячейку сетки, все делят один [scope] и общий журнал вызовов
  private val gridToolbars = AirUiShowcaseSubmitCell.entries.map { cell ->
    toolbar(project, cell.displayName, cell.scenario)
  }

  // интерактивная песочница со своим тулбаром
  private val sandbox = AirUiShowcaseSubmitSandbox(
    toolbar(
      project,
      AirUiShowcaseBundle.message("showcase.submit.buttons.sandbox.source"),
      AirUiShowcaseSubmitScenario(),
    )
  )

  /**
   * Built after gridToolbars and sandbox in the initializer order, since createGrid and
   * sandbox.component need both already set.
   */
  val component: JComponent = JPanel(VerticalLayout(JBUI.scale(12))).apply {
    border = JBUI.Borders.empty(12)
    add(sectionTitle(AirUiShowcaseBundle.message("showcase.submit.buttons.section.grid")))
    add(createGrid())
    add(sectionTitle(AirUiShowcaseBundle.message("showcase.submit.buttons.section.sandbox")))
    add(sandbox.component)
    add(sectionTitle(AirUiShowcaseBundle.message("showcase.submit.buttons.section.calls")))
    add(createLogPanel())
  }

  // тестовые геттеры
  val gridToolbarsForTest: List<AirUiShowcaseSubmitToolbar> get() = gridToolbars
  /**
   * These getters expose the toolbars, log and popup watcher so tests can drive the page and
   * inspect what was recorded.
   */
  val sandboxToolbarForTest: AirUiShowcaseSubmitToolbar get() = sandbox.toolbar
  val callLogForTest: AirUiShowcaseSubmitCallLog get() = log
  val popupWatcherForTest: AirUiShowcaseSubmitPopupWatcher get() = popupWatcher

  private fun createGrid(): JComponent {
    // Zero rows lets GridLayout add rows as needed: ten cells in three columns make four rows,
    // with one cell in the last row.
    val grid = JPanel(GridLayout(0, GRID_COLUMNS, JBUI.scale(16), JBUI.scale(12))).apply {
      isOpaque = false
    }
    // zip pairs each cell with its toolbar by position, which holds because gridToolbars was
    // mapped from the same entries in the same order.
    AirUiShowcaseSubmitCell.entries.zip(gridToolbars).forEach { (cell, toolbar) ->
      grid.add(
        JPanel(BorderLayout(0, JBUI.scale(4))).apply {
          isOpaque = false
          add(JBLabel(cell.displayName), BorderLayout.NORTH)
          add(toolbar, BorderLayout.CENTER)
        }
      )
    }
    return grid
  }

  private fun createLogPanel(): JComponent {
    val panel = JPanel(BorderLayout(0, JBUI.scale(4))).apply { isOpaque = false }
    // The list shares log.listModel, so each record call shows up at once without any refresh.
    panel.add(
      JBScrollPane(JBList(log.listModel)).apply { preferredSize = Dimension(JBUI.scale(480), JBUI.scale(120)) },
      BorderLayout.CENTER,
    )
    panel.add(
      JPanel(FlowLayout(FlowLayout.LEFT, 0, 0)).apply {
        isOpaque = false
        add(JButton(AirUiShowcaseBundle.message("showcase.submit.buttons.clear.calls")).apply {
          // Clearing empties the shared model, so lines from every toolbar go away together.
          addActionListener { log.clear() }
        })
      },
      BorderLayout.SOUTH,
    )
    return panel
  }

  private fun sectionTitle(@Nls title: String): JComponent = JBLabel(title).apply {
    font = JBUI.Fonts.label().asBold()
  }
}
