package com.intellij.air.frontend.session.view.gui.ui.elicitation

import javax.swing.JComponent

/** A row's stacked title and description component together with its accessible text. */
internal data class ElicitationTextLines(val component: JComponent, val accessible: String)
