/*
 * Builds form layouts from Swing components inside Compose: FormPanel hosts a JPanel laid out by
 * FormGridLayout and runs its content against one remembered FormScope. The internal composables
 * each emit a single Swing node, either a row label, an unlabeled row boundary, a plain separator
 * or a titled separator. Every node uses indexed child placement.
 */
package com.intellij.platform.compose.swing.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.intellij.BundleBase
import com.intellij.ui.SeparatorComponent
import com.intellij.ui.TitledSeparator
import com.intellij.ui.dsl.builder.DslComponentProperty
import com.intellij.ui.dsl.gridLayout.GridLayout
import com.intellij.util.ui.JBUI
import javax.swing.JLabel
import javax.swing.JPanel
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.ChildPlacement
import org.jetbrains.compose.swing.node.SwingNode

@Composable
@ApiStatus.Experimental
fun FormPanel(
  modifier: SwingModifier = SwingModifier,
  content: @Composable FormScope.() -> Unit,
) {
  // remember keeps one FormScopeInstance across recompositions, so content always receives the
  // same scope object.
  val scope = remember {
    FormScopeInstance()
  }
  SwingNode(
    factory = { JPanel(newFormLayout()) },
    modifier = modifier,
    content = { content(scope) },
    childPlacement = ChildPlacement.Indexed,
  )
}

private fun newFormLayout(): GridLayout {
  return FormGridLayout().also {
    // Enables the respectMinimumSize flag on the grid layout.
    it.respectMinimumSize = true
  }
}

@Composable
internal fun FormRowStart(text: String?, modifier: SwingModifier) {
  // A null text still starts a row, but with a boundary component instead of a JLabel.
  if (text == null) {
    FormRowBoundary(modifier)
    return
  }

  SwingNode(
    factory = {
      JLabel().apply {
        // Flags the label with the DSL ROW_LABEL client property.
        putClientProperty(DslComponentProperty.ROW_LABEL, true)
      }
    },
    modifier = modifier,
    update = {
      set(text) {
        // The cast holds because the factory always creates a JLabel.
        val label = component as JLabel
        label.text = BundleBase.replaceMnemonicAmpersand(it)
      }
    },
    childPlacement = ChildPlacement.Indexed,
  )
}

@Composable
internal fun FormRowBoundary(modifier: SwingModifier) {
  SwingNode(
    factory = { FormRowBoundaryComponent() },
    modifier = modifier,
    childPlacement = ChildPlacement.Indexed,
  )
}

@Composable
internal fun FormSeparatorComponent(modifier: SwingModifier) {
  SwingNode(
    factory = { SeparatorComponent(0, 0, JBUI.CurrentTheme.CustomFrameDecorations.separatorForeground(), null) },
    modifier = modifier,
    childPlacement = ChildPlacement.Indexed,
  )
}

@Composable
internal fun FormTitledSeparator(title: String, modifier: SwingModifier) {
  SwingNode(
    factory = {
      TitledSeparator().apply {
        // Clears the default border of TitledSeparator.
        border = null
      }
    },
    modifier = modifier,
    update = {
      set(title) {
        val separator = component as TitledSeparator
        separator.text = it
      }
    },
    childPlacement = ChildPlacement.Indexed,
  )
}
