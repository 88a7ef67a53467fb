/*
 * Passes DelegateAction the name Save, the character 's', a text, and an icon loaded relative to
 * DelegateAction.
 */
package com.intellij.jd.actions.common;

import com.intellij.jd.actions.DelegateAction;
import com.intellij.util.IconLoader;

public class SaveAction extends DelegateAction {

    public SaveAction() {
        super("Save", 's', "Save", IconLoader.loadIcon("/toolbarButtonGraphics/general/Save16.gif", DelegateAction.class));
    }
}
