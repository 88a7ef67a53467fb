/*
 * Forwards each model change event, together with the stored owner, to
 * GraphModelOwner.modelChanged.
 */
package app.graph.edit;

/**
 * Model data change forwarder.
 */
class ModelChangeAdapter implements ModelListener{
  private final GraphModelOwner owner;

  ModelChangeAdapter(GraphModelOwner v){
    owner = v;
  }

  public void onModelChanged(ModelChangeEvent ev){
    GraphModelOwner.modelChanged(owner, ev);
  }
}
