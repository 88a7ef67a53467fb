package app.canvas;

/** Updates the router of a view and repaints the view's panel.
 */
class RepaintTask implements Runnable {
    private final GraphView view;
    
    RepaintTask(GraphView view) { 
        this.view = view;
    }
    
    public void run() {
        // The router updates first so the repaint shows its new state.
        GraphView.getRouter(view).update();
        GraphView.getPanel(view).repaint();
    }
}
