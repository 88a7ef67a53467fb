/*
 * Runnable that calls refresh on the display panel it was constructed with.
 */
package app.view;

class Refresher implements Runnable {
    private final DisplayPanel owner;

    Refresher(DisplayPanel owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.refresh();
    }
}
