/*
 * Runnable that refreshes the scheduler's model before repainting its component, so each repaint
 * draws the freshly updated state.
 */
package graph.view;

class RepaintTask implements Runnable {
  
  private final RepaintScheduler owner;

  RepaintTask(final RepaintScheduler owner) {
	this.owner = owner;
  }

  public void run() {
	// Update first, then repaint the component.
    RepaintScheduler.getModel(owner).update();
	RepaintScheduler.getComponent(owner).repaint();
  }
}
