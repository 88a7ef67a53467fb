/*
 * Shows a CSV preview grid, built by the database facade from the fence source, inside a
 * transparent padded panel. The grid is created when the panel joins a displayable hierarchy and
 * torn down when it leaves. A Disposable ties the grid's resources to that span, so adding the
 * panel again builds a fresh grid. Size queries are raised to a scaled minimum height.
 */
package com.intellij.air.database.codeFence

import com.intellij.air.database.DatabaseAirExtensionsBundle
import com.intellij.database.air.facade.DatabaseFacade
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.JPanel

internal class CsvCodeFenceComponent(
  private val project: Project,
  private val source: String,
  private val databaseFacade: DatabaseFacade,
) : JPanel(BorderLayout()) {
  /**
   * Non-null only while a grid is attached. It owns the grid's resources and tells addNotify not
   * to build a second one.
   */
  private var gridLifetime: Disposable? = null

  init {
    isOpaque = false
    border = JBUI.Borders.empty(8, 12)
    accessibleContext.accessibleName = DatabaseAirExtensionsBundle.message("markdown.csv.grid.accessible.name")
  }

  override fun addNotify() {
    if (gridLifetime == null) {
      createGrid()
    }
    super.addNotify()
  }

  override fun removeNotify() {
    super.removeNotify()
    // Dropping the child and disposing its lifetime lets the next addNotify rebuild the grid from
    // source.
    removeAll()
    gridLifetime?.let(Disposer::dispose)
    gridLifetime = null
  }

  override fun getMinimumSize(): Dimension = withMinimumGridHeight(super.getMinimumSize())

  override fun getPreferredSize(): Dimension = withMinimumGridHeight(super.getPreferredSize())

  private fun createGrid() {
    val lifetime = Disposer.newDisposable("AIR CSV code fence grid")
    try {
      val component = databaseFacade.createCsvPreview(project, source, lifetime)
      component.accessibleContext.accessibleName = accessibleContext.accessibleName
      add(component, BorderLayout.CENTER)
      // Set only after the component has been added, so a failure leaves the field null and a
      // later addNotify tries again.
      gridLifetime = lifetime
    }
    catch (t: Throwable) {
      // Control-flow exceptions are rethrown at once. Any other failure disposes the new lifetime
      // before it propagates.
      rethrowControlFlowException(t)
      Disposer.dispose(lifetime)
      throw t
    }
  }

  /**
   * Keeps the width and raises the height to at least 128 scaled pixels. At a scale of 2, a layout
   * 100 pixels high becomes 256.
   */
  private fun withMinimumGridHeight(dimension: Dimension): Dimension = Dimension(
    dimension.width,
    dimension.height.coerceAtLeast(JBUI.scale(128)),
  )
}
