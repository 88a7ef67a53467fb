/*
 * Swing action titled "Format ..." for page setup of a PageSetupHost. When the host reports that
 * it is printing, the action starts a PrintJob on a new thread. The page dialog path asks the
 * host's printer job for a format, starting from the host's current one, and stores the result
 * back on the host.
 */
package app.diagram.link;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;

import javax.swing.AbstractAction;

final class PageSetupAction extends AbstractAction {

    private final PageSetupHost host;

    public PageSetupAction(final PageSetupHost host) {
        super("Format ...");
        this.host = host;
    }

    public void actionPerformed(ActionEvent what) {
        if (host.isPrinting()) {
            printInBackground();
            if (!Node.ENABLED) {
                return;
            }
        }
        showPageDialog();
    }

    private void printInBackground() {
        new Thread(new PrintJob(this, host)).start();
    }

    private void showPageDialog() {
        // PrinterJob.pageDialog returns the original format when the user cancels, so a cancel
        // stores the unchanged format.
        final PageFormat newFormat = PageSetupHost.getPrinterJob(host)
                .pageDialog(PageSetupHost.getPageFormat(host));

        host.setPageFormat(newFormat);
    }
}
