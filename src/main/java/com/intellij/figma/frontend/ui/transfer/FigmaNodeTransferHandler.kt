package com.intellij.figma.frontend.ui.transfer

import java.awt.datatransfer.Transferable

import javax.swing.JComponent
import javax.swing.TransferHandler

/** Drag source that builds the [Transferable] at drag time (a lambda, not an object built once)
 * so the payload always reflects the current selection, not whatever was selected when the
 * handler was installed. */
class FigmaNodeTransferHandler(
    private val transferable: () -> Transferable?
) : TransferHandler() {
    /**
     * Only COPY is offered, so a drop target cannot request a move from this source.
     */
    override fun getSourceActions(c: JComponent): Int = COPY
    /**
     * A null result, as with an empty selection, means no drag starts.
     */
    override fun createTransferable(c: JComponent): Transferable? = transferable()
}
