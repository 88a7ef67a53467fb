/*
 * Passes add and remove notifications for one item to the owner's listener, read anew on each
 * call; when no listener is set, the notification is dropped.
 */
package app.graph.edit;

/**
 * Forwards item notifications to the owner's listener.
 */
class ItemListenerAdapter implements Controllable{
  private final Handle item;
  private final Host owner;

  ItemListenerAdapter(Host o, Handle i){
    owner = o;
    item = i;
  }

  public void onItemAdded(){
    if(owner.listener != null) owner.listener.onItemAdded(item);
  }

  public void onItemRemoved(){
    if(owner.listener != null) owner.listener.onItemRemoved(item);
  }
}
