/*
 * Forwards every change notice to its owner's refresh, ignoring the notice's content.
 */
package app.ui.realizer;

class RefreshListener extends ChangeHandler {
    private final RefreshableView owner;

    RefreshListener(RefreshableView target) {
        this.owner = target;
    }

    @Override
    public void handleChange(ChangeNotice event) {
        this.owner.refresh();
    }
}
