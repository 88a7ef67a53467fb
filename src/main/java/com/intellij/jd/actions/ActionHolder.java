package com.intellij.jd.actions;

import javax.swing.Action;

/**
 * Class for storing in swing components such as action menubar, toolbar etc...
 */

public interface ActionHolder {

    /**
     * return contained action
     */
    public Action getAction();

    /**
     * Return action holder context
     */
    public Object getContext();

}
