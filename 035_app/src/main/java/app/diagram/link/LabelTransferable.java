/*
 * Wraps a Payload for AWT data transfer under exactly one flavor, the one
 * DataFlavors.getLabelFlavor() returns. All three Transferable methods compare against that
 * flavor, and getTransferData hands back the payload object itself.
 */
package app.diagram.link;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

final class LabelTransferable implements Transferable {

    private final Payload payload;

    LabelTransferable(Payload payload) {
        this.payload = payload;
    }

    public Object getTransferData(final DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
        try {
            // The flavor is matched by equality here, so callers may pass any flavor equal to
            // the one that DataFlavors.getLabelFlavor() returns.
            if (!DataFlavors.getLabelFlavor().equals(flavor)) {
                // Any other flavor, including null, is refused with UnsupportedFlavorException.
                throw new UnsupportedFlavorException(flavor);
            }
            return payload;
        } catch (UnsupportedFlavorException error) {
            throw error;
        }
    }

    public DataFlavor[] getTransferDataFlavors() {
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls.
        return new DataFlavor[]{DataFlavors.getLabelFlavor()};
    }

    public boolean isDataFlavorSupported(final DataFlavor flavor) {
        return DataFlavors.getLabelFlavor().equals(flavor);
    }
}
