/*
 * Small builders for GroupLayout forms: a context-help icon label whose tooltip shows the receiver
 * string, and helpers that wrap components into sequential rows or centred parallel groups.
 * Sequential rows start from createSequentialGroupWithGap, so any indent gap comes before the
 * first component.
 */
package com.lorlalin.plugin_pack.container

import com.intellij.icons.AllIcons
import com.intellij.ide.HelpTooltip
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import javax.swing.GroupLayout
import javax.swing.JComponent
import javax.swing.LayoutStyle

/**
 * The receiver string, which may be null, becomes the tooltip description, and leftOffset only
 * adds an empty left border to the icon label.
 */
fun String?.createHelpLabel(leftOffset: Int = 0) =
    JBLabel(AllIcons.General.ContextHelp).also {
        HelpTooltip().setDescription(this).installOn(it)
        it.border = JBUI.Borders.emptyLeft(leftOffset)
    }

fun GroupLayout.Group.addComponentSequentialWithNullable(
    layout: GroupLayout,
    component: JComponent,
    nullableComponent: JComponent?,
    gapSize: Int = 0
) {
    // The optional second component follows the first in the same row. When it is null, the row
    // holds only the first component.
    val group = layout.createSequentialGroupWithGap(gapSize)
        .addComponent(component)
    if (nullableComponent != null) {
        group.addComponent(nullableComponent)
    }

    this.addGroup(group)
}

fun GroupLayout.createCenteredRow(vararg components: JComponent?): GroupLayout.ParallelGroup {
    val group = createParallelGroup(GroupLayout.Alignment.CENTER)
    components.filterNotNull()
        .forEach {
            // Setting the minimum, preferred and maximum sizes all to the preferred size keeps
            // each component from stretching. Null entries are dropped before this step.
            group.addComponent(it, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        }

    return group
}

fun GroupLayout.createSequentialGroupWithGap(gapSize: Int): GroupLayout.SequentialGroup {
    // The gap is 24 per level, used as both the preferred and the maximum size. For example,
    // gapSize 2 gives a 48 unit gap, and zero or a negative value gives no gap.
    return if (gapSize > 0) {
        createSequentialGroup()
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, 24 * gapSize, 24 * gapSize)
    } else {
        createSequentialGroup()
    }
}
