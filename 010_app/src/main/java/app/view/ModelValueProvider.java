/*
 * A graph value provider tied to one graph model; each key is resolved through ValueSupport with
 * the owner's source and that model.
 */
package app.view;

class ModelValueProvider extends GraphValueProvider {
  private final app.base.GraphModel model;
  private final ValueSupport owner;
  
  ModelValueProvider(ValueSupport owner, app.base.GraphModel model) {
    super(owner);
    this.owner = owner;
    this.model = model;
  }

    Object getValue( app.base.Graph key ) {
    return ValueSupport.resolve( owner, ValueSupport.getSource(owner), model, key );
  }
}
