/*
 * Keeps Swing children in step with data. It removes or replaces the child in a `BorderLayout`
 * slot, reconciles a container's children by index against a list of items, and builds equality
 * predicates for that reconciliation.
 */
package com.intellij.air.frontend.session.view.gui.ui.util

import java.awt.BorderLayout
import java.awt.Container
import javax.swing.JComponent

/**
 * Does nothing when the layout is not a `BorderLayout` or the slot is empty.
 */
internal fun JComponent.removeBorderLayoutComponent(constraints: String) {
    val borderLayout =
        layout as? BorderLayout
    borderLayout?.getLayoutComponent(constraints)
        ?.also(::remove)
}

internal fun JComponent.replaceBorderLayoutComponent(
    component: JComponent?,
    constraints: String
) {
    val borderLayout =
        layout as? BorderLayout
    val current =
        borderLayout?.getLayoutComponent(constraints)
    // Passing the same instance leaves the slot untouched. Passing null only clears it.
    if (current === component) return

    removeBorderLayoutComponent(constraints)
    component?.let { add(it, constraints) }
}

/**
 * Child i is made to show `items[i]`. A child is kept and updated only when
 * `sameItem(previousItems[i], items[i])` holds; otherwise it is replaced. Example: previous
 * [a,b,c] and items [a,x] drop child 2, update child 0 and recreate child 1.
 */
internal fun <T, C : JComponent> Container.syncIndexedComponents(
    items: List<T>,
    sameItem: (T, T) -> Boolean,
    createComponent: (T) -> C,
    updateComponent: (C, T) -> Unit,
    previousItems: List<T>
): List<T> {
    while (componentCount > items.size) {
        remove(componentCount - 1)
    }
    items.forEachIndexed { index, item ->
        @Suppress("UNCHECKED_CAST")
        val component =
            if (index < componentCount) {
                getComponent(index) as? C
            } else {
                null
            }
        val preserve =
            component != null &&
            previousItems
                .getOrNull(index)
                ?.let { previous ->
                    sameItem(previous, item)
                } == true

        if (preserve) {
            updateComponent(component, item)
        } else {
            if (index < componentCount) {
                remove(index)
            }
            add(createComponent(item), index)
        }
    }
    revalidate()
    repaint()
    // Pass this returned copy as `previousItems` on the next call.
    return items.toList()
}

internal fun <T> sameByEquality(): (T, T) -> Boolean =
    { left, right -> left == right }

internal fun <T, K> sameBy(selector: (T) -> K): (T, T) -> Boolean =
    { left, right -> selector(left) == selector(right) }

internal fun horizontallyCenteredWithMaxWidth(
    content: JComponent,
    maxContentWidth: () -> Int,
    tracksViewportWidth: Boolean = false,
    alignShortContentToViewportBottom: Boolean = false
): JComponent =
    CenteredMaxWidthPanel(
        content = content,
        maxContentWidth = maxContentWidth,
        tracksViewportWidth = tracksViewportWidth,
        alignShortContentToViewportBottom =
            alignShortContentToViewportBottom
    )
