/*
 * Registry that maps string tags to actions and resolves a DelegateAction by the value stored
 * under its "id" key.
 */
package com.intellij.jd.actions;

import java.util.Hashtable;

import javax.swing.Action;

public class DelegateSupport implements ActionProvider {
    private Hashtable actions = new Hashtable();

    public Action findAction(DelegateAction action) {
        Object value = action.getValue("id");
        // A missing id is printed to standard output and yields null.
        if (value == null) {
            System.out.println("[DelegateSupport] getAction(). ID == null");
            return null;
        }
        return (Action) actions.get(value);
    }

    public void putAction(String tag,Action action) {
        // A null action removes the tag, since a Hashtable rejects null values.
        if (action == null) {
            actions.remove(tag);
            return;            
        }
        actions.put(tag,action);
    }
}
