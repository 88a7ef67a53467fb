/*
 * Any change reported for the render context makes the view manager update its overview.
 */
package app.canvas;

class
OverviewRepaintListener extends PanelListenerBase
{
    private final ViewManager viewMgr;
    
    
    OverviewRepaintListener (ViewManager viewMgr) {
        this.viewMgr = viewMgr;
    }
    
    
    public void onChange (RenderContext state) {
        viewMgr.updateOverview();
    }
    
}
