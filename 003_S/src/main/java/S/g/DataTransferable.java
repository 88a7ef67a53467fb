/*
 * Wraps a GG value as an AWT Transferable offering exactly one flavor, the one DU.S_14() returns,
 * so it can be handed to clipboard or drag-and-drop transfer.
 */
package S.g;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

final class DataTransferable implements Transferable {
	private final GG data;

	DataTransferable(final GG data) {
		this.data = data;
	}

	@Override
	public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		// Returns the stored object itself; any other flavor, null included, throws.
		if (DU.S_14().equals(flavor)) {
			return data;
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { DU.S_14() };
	}

	@Override
	public boolean isDataFlavorSupported(final DataFlavor flavor) {
		return DU.S_14().equals(flavor);
	}
}
