package app.view;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class OwnerChangeListener implements PropertyChangeListener {
  private final ProviderBinding owner;
 
  OwnerChangeListener( ProviderBinding owner ) {
    this.owner = owner;
  }

  /**
   * The old value must be a graph or null, or the cast throws.
   */
  public void propertyChange( PropertyChangeEvent evt ) {
    // remove the provider from the old graph if it is still registered there
    app.base.Graph old = (app.base.Graph)evt.getOldValue();

    // Identity comparison, so a different provider registered under the key is left in place.
    if( old != null && old.getDataProvider( ProviderBinding.PROVIDER_KEY ) == ProviderBinding.getProvider( owner  ) ){
      old.removeDataProvider( ProviderBinding.PROVIDER_KEY );
    }

    // register the provider on the current graph if none is found there
    if( ProviderBinding.lookupProvider(owner.view.getGraph() ) == null) { 

      owner.view.getGraph().addDataProvider( ProviderBinding.PROVIDER_KEY, ProviderBinding.getProvider( owner ) );
    }
  }
}
