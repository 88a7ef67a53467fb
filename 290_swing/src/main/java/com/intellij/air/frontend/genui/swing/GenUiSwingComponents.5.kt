package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.SwingNode

/**
 * A [SplitPane] built by the renderer. Its lifetime is tied to a child disposable of the
 * renderer's disposable, which is disposed when the pane leaves the composition.
 */
@Composable
private fun Pane(renderer: GenUiSwingRenderer, surfaceId: String, id: String, scope: GenUiScope) {
  // The disposable is parented to the renderer's, so it is released when the renderer is, even if
  // this effect never runs.
  val disposable: Disposable = remember {
    Disposer.newDisposable(renderer.disposable, "Agent UI split pane")
  }
  DisposableEffect(disposable) {
    onDispose { Disposer.dispose(disposable) }
  }
  val factory: () -> SplitPane = remember(renderer, surfaceId, id, disposable, scope) {
    {
      renderer.buildPane(disposable, surfaceId, id, scope)
    }
  }
  SwingComponent(factory = factory)
}

/**
 * Component types that always fill their assigned space. GenUI type names arrive from the
 * model as strings, so these are matched by name, not by compiled component class.
 */
private val FILLING_TYPES = setOf("TextField", "LazyColumn", "Card")

/**
 * Whether a component fills its assigned space rather than sitting at a natural height:
 * a filling type, a `CodeBlock` holding a diff, or a `Column` whose last child fills.
 * The walk through nested columns is bounded by [depth].
 */
fun fillsAt(surface: GenUiSwingSurface, id: String, depth: Int): Boolean {
  val component = surface.components[id] ?: return false
  // A missing or non-primitive type gives null, which matches no check and yields false.
  val type = (component["component"] as? JsonPrimitive)?.content
  if (type in FILLING_TYPES) return true
  if (type == "CodeBlock") {
    // Lowercasing lets "Diff" or "PATCH" match as well.
    val language = (component["language"] as? JsonPrimitive)?.content?.lowercase()
    if (language in setOf("diff", "patch", "udiff", "git-diff")) return true
  }
  // Only the last child is checked. The depth cap makes columns nested deeper than 8 count as not
  // filling, and stops a cycle of child ids from recursing forever.
  if (type == "Column" && depth < 8) {
    val lastChild = ((component["children"] as? JsonArray)?.lastOrNull() as? JsonPrimitive)?.content
    if (lastChild != null && fillsAt(surface, lastChild, depth + 1)) return true
  }
  return false
}

@Composable
private fun Stack(
  gap: Int,
  modifier: SwingModifier = SwingModifier,
  fillLast: Boolean = false,
  content: @Composable () -> Unit,
) {
  // fillLast is applied in update only, not passed to the factory.
  val factory = remember(gap) { { StackPanel(gap) } }
  SwingNode(
    factory = factory,
    update = {
      set(gap) { this.gap = it }
      set(fillLast) { this.fillLast = it }
    },
    content = content,
    modifier = modifier,
  )
}
