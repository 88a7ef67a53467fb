/*
 * Menu action that starts a print job on a new thread when the owner runs in the background, and
 * otherwise shows a page dialog on the calling thread.
 */
package app.ports;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;

import javax.swing.AbstractAction;

/**
 * Runs a page dialog to set up the page layout.
 */
final class PageSetupAction extends AbstractAction {
  private final PrintOwner owner;

  public PageSetupAction(PrintOwner owner) {
    super("Format ...");
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent ae) {
    if (owner.runsInBackground()) {
      startPrintJob();
    } else {
      showPageDialog();
    }
  }

  private void startPrintJob() {
    new Thread(new PrintJob(this, owner)).start();
  }

  private void showPageDialog() {
    // The dialog starts from the owner's current page format, and the format it returns is stored
    // back on the owner.
    PageFormat temp = PrintOwner.getPrinterJob(owner).pageDialog(PrintOwner.getPageFormat(owner));
    owner.setPageFormat(temp);
  }

}
