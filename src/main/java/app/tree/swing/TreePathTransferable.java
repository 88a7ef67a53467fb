/*
 * Wraps an array of tree paths for Swing data transfer and offers a single flavor that hands over
 * the array reference itself within the same JVM.
 */
package app.tree.swing;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.tree.TreePath;

/**
 * Transferable for an array of tree paths, passed as a JVM-local object
 * reference.
 *
 */
class TreePathTransferable implements Transferable {
    /**
     * Constructs a new instance.
     *
     * @param path the objects to transfer
     */
    TreePathTransferable(TreePath path[]) {
        // The array is kept as given and getTransferData returns that same reference.
        paths = path;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{flavor};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return TreePathTransferable.flavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
        try {
            // Any flavor other than the shared one is rejected with UnsupportedFlavorException,
            // which the catch passes on unchanged.
            if (!TreePathTransferable.flavor.equals(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
        } catch (UnsupportedFlavorException e) {
            throw e;
        }

        return paths;
    }

    private TreePath[] paths;

    static {
        // The MIME type names the runtime class of a TreePath array; if building the flavor fails,
        // the stack trace is printed and flavor stays null.
        try {
            flavor = new DataFlavor("application/x-java-jvm-local-objectref; class=\""
                            + (new TreePath[0].getClass()).getName()
                            + "\"");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    static DataFlavor flavor;
}
