/*
 * Swing action that forwards each triggered event to its owner, which converts the event and then
 * dispatches the converted result.
 */
package app.routing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction extends AbstractAction {

  private final ActionOwner owner;


  DelegatingAction(ActionOwner owner, String name) {
    super(name);
    this.owner = owner;
  }


  public void actionPerformed(ActionEvent e) {
    this.owner.dispatch(this.owner.convert(e));
  }

}
