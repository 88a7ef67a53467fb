/*
 * Wraps Swing components as Compose nodes: SwingComponent hosts any JComponent from a factory,
 * while Row and Grid host transparent JPanels driven by RowLayout or GridFlowLayout. For Row and
 * Grid, the update block copies the current parameters into the panel's layout and revalidates it.
 * Children are placed by index.
 */
package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import javax.swing.JComponent
import javax.swing.JPanel
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.SwingNodeUpdater

@Composable
inline fun <reified T : JComponent> SwingComponent(
  noinline factory: () -> T,
  modifier: SwingModifier = SwingModifier,
  noinline update: SwingNodeUpdater<T>.() -> Unit = {},
) {
  SwingNode(
    factory = factory,
    modifier = modifier,
    update = update,
    onRelease = null,
    childPlacement = ChildPlacement.Indexed,
  )
}

/**
 * Row of children laid out by [RowLayout].
 */
@Composable
fun Row(
  gap: Int = 0,
  justify: String? = "start",
  align: String? = "center",
  modifier: SwingModifier = SwingModifier,
  content: @Composable () -> Unit,
) {
  // The factory is remembered keyed only on gap; justify and align reach the layout solely through
  // the update block below.
  val factory: () -> JPanel = remember(gap) {
    { JPanel(RowLayout(gap)).apply { isOpaque = false } }
  }
  SwingNode(
    factory = factory,
    modifier = modifier,
    update = {
      set(Triple(gap, justify, align)) { (g, j, a) ->
        val panel = component as JPanel
        // This cast relies on the panel having been built by the factory above, since any other
        // layout manager would throw ClassCastException.
        val layout = panel.layout as RowLayout
        layout.gap = g
        layout.justify = j
        layout.align = a
        // Changing layout fields alone does not trigger a relayout, so revalidate schedules one.
        panel.revalidate()
      }
    },
    onRelease = null,
    childPlacement = ChildPlacement.Indexed,
    content = content,
  )
}

@Composable
fun Grid(
  gap: Int,
  columns: Int,
  minItemWidth: Int,
  content: @Composable () -> Unit,
) {
  // The factory is remembered keyed on all three arguments passed to the GridFlowLayout
  // constructor.
  val factory: () -> JPanel = remember(gap, columns, minItemWidth) {
    { JPanel(GridFlowLayout(gap, columns, minItemWidth)).apply { isOpaque = false } }
  }
  SwingNode(
    factory = factory,
    update = {
      set(Triple(gap, columns, minItemWidth)) { (g, c, m) ->
        val panel = component as JPanel
        val layout = panel.layout as GridFlowLayout
        layout.gap = g
        layout.columns = c
        layout.minItemWidth = m
        // As in Row, revalidate makes Swing re-run the grid layout with the updated values.
        panel.revalidate()
      }
    },
    onRelease = null,
    childPlacement = ChildPlacement.Indexed,
    content = content,
  )
}
