/*
 * Forwards each model event to its owning dispatcher through ModelDispatcher.dispatch.
 */
package app.graph.edit;

class ModelEventForwarder
  implements ModelListener
{
  private final ModelDispatcher owner;
  
  ModelEventForwarder(ModelDispatcher owner)
  {
    this.owner = owner;
  }
  

  public void modelChanged(ModelEvent event)
  {
    ModelDispatcher.dispatch(owner, event);
  }
}
