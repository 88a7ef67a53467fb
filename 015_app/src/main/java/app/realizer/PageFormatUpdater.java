/*
 * Runnable that sets the stored page format on the target returned by PageFormatAction.targetOf.
 */
package app.realizer;

import java.awt.print.PageFormat;

class PageFormatUpdater implements Runnable {
    private final PageFormat newPageFormat;
    private final PageFormatAction owner;

    PageFormatUpdater(PageFormatAction owner, PageFormat newPageFormat) {
        this.owner = owner;
        this.newPageFormat = newPageFormat;
    }

    public void run() {
        PageFormatAction.targetOf(owner).setPageFormat(newPageFormat);
    }
}
