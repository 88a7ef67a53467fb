/*
 * Offers one TransferContent value through AWT data transfer under the single flavor returned by
 * TransferFlavors.getFlavor(). Any other flavor is refused with UnsupportedFlavorException, and
 * isDataFlavorSupported uses the same equals test.
 */
package app.realizer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Transferable implementation for realizer internal use.
 */
final class ShapeTransferable implements Transferable {

    ShapeTransferable(TransferContent datum) {
        data = datum;
    }

    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException {
            if (!TransferFlavors.getFlavor().equals(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            } else {
                return data;
            }
    }

    public DataFlavor[] getTransferDataFlavors() {
        // A new array is returned on each call, so callers cannot change what later calls see.
        return new DataFlavor[] { TransferFlavors.getFlavor() };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return TransferFlavors.getFlavor().equals(flavor);
    }

    private final TransferContent data;
}
