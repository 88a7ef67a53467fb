/*
 * Fires the owning action when a key is released while the action is enabled and armed and the key
 * code equals its trigger key.
 */
package app.ports;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class KeyReleaseListener implements KeyListener {
    private final KeyTriggeredAction owner;
    
    
    KeyReleaseListener(KeyTriggeredAction owner)  {
        this.owner = owner;
    }
    
    
    public void keyTyped(KeyEvent event)  {
    }
    
    
    public void keyPressed(KeyEvent event)  {
    }
    
    
    public void keyReleased(KeyEvent event)  {
        if(!KeyTriggeredAction.isDisabled(this.owner))  {
            if(KeyTriggeredAction.isArmed(this.owner))  {
                if(event.getKeyCode() == KeyTriggeredAction.getTriggerKey(this.owner))  {
                    this.owner.fire();
                }
            }
        }
        
        // This test runs after any fire, so once the owner is no longer armed the listener removes
        // itself from the component and clears the owner's state.
        if(!KeyTriggeredAction.isArmed(this.owner))  {
            this.owner.component.removeKeyListener(this);
            KeyTriggeredAction.setState(this.owner, null);
        }
        
    }
}
