package com.intellij.figma.frontend.ui

import com.intellij.ui.TransparentSplitter
import javax.swing.JComponent

/**
 * Stacks [specs] top to bottom, separated by draggable splitters.
 * The first section gets a share of the space proportional to its weight; the rest are split recursively.
 */
fun buildSectionsLayout(specs: List<FigmaSectionSpec>): JComponent {
    require(specs.isNotEmpty()) { "buildSectionsLayout requires at least one section" }

    if (specs.size == 1) {
        return FigmaSection(specs.single().title, specs.single().content)
    }

    val first = specs.first()
    // Share of the first spec over the total weight. For weights 2, 1, 1 the top gets 2/4 = 0.5,
    // and the remaining two then split the rest 1/2 each.
    val topWeight = first.weight / specs.sumOf { it.weight.toDouble() }.toFloat()
    return TransparentSplitter(true, topWeight).apply {
        firstComponent = FigmaSection(first.title, first.content)
        secondComponent = buildSectionsLayout(specs.drop(1))
    }
}
