package app.graph.view;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.tree.TreePath;

/**
 * Carries an array of tree paths, offered in a single flavor only.
 */
class TreePathTransferable implements Transferable {
    private TreePath[] paths;
    static DataFlavor flavor = null;
    static {
        try {
            // A JVM-local flavor whose class is TreePath[], so the receiver gets the same array
            // object back. This only works within this JVM.
            flavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
                                    + "; class=\"" +
                                    (new TreePath[0].getClass()).getName()
                                    + "\"");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    TreePathTransferable(TreePath[] p) {
        // The array is stored as given, so later changes by the caller show up in the transfer.
        paths = p;
    }
    /**
     * Returns an array of DataFlavor objects indicating the flavors the data
     * can be provided in.  The array should be ordered according to preference
     * for providing the data (from most richly descriptive to least descriptive).
     * @return an array of data flavors in which this data can be transferred
     */
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {flavor};
    }

    /**
     * Returns whether or not the specified data flavor is supported for
     * this object.
     * @param f the requested flavor for the data
     * @return boolean indicating whether or not the data flavor is supported
     */
    public boolean isDataFlavorSupported(DataFlavor f) {
        return flavor.equals(f);
    }

    /**
     * Returns an object which represents the data to be transferred.  The class
     * of the object returned is defined by the representation class of the flavor.
     *
     * @param f the requested flavor for the data
     * @throws IOException                if the data is no longer available
     *              in the requested flavor.
     * @throws UnsupportedFlavorException if the requested data flavor is
     *              not supported.
     * @see DataFlavor#getRepresentationClass
     */
    public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException, IOException {
        // Only the one flavor defined above is accepted; any other flavor throws.
        if (flavor.equals(f)) {
            return paths;
        } else {
            throw new UnsupportedFlavorException(f);
        }
    }
}
