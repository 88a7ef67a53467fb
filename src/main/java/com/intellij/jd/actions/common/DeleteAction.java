/*
 * Supplies DelegateAction only the name Delete, and inherits all other behaviour.
 */
package com.intellij.jd.actions.common;

import com.intellij.jd.actions.DelegateAction;

public class DeleteAction extends DelegateAction {

    public DeleteAction() {
        super("Delete");
    }
}
