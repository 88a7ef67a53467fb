/*
 * Callback contract whose single method receives the triggering ActionEvent.
 */
package com.intellij.jd.actions;

import java.awt.event.ActionEvent;

public interface ActionCallback {
    public void perform(ActionEvent event);

}
