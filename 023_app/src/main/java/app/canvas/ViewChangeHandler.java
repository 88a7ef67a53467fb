/*
 * On each current-view change, marks the view as current in the owning ViewManager. While the
 * manager is switching, it first detaches the pending view and attaches the new one.
 */
package app.canvas;

class ViewChangeHandler implements ViewListener {

    private final ViewManager owner;


    ViewChangeHandler( ViewManager owner ) {
        this.owner = owner;
    }


    public void currentViewChanged( View v ) {
        if( owner.isSwitching() ) {
            owner.detach( owner.getPendingView() );
            owner.attach( v );
        }
        owner.setCurrentView( v );
    }
}
