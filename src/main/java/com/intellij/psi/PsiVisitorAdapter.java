/*
 * Gives empty bodies to five PsiTreeChangeListener callbacks, so a subclass overrides only the
 * events it handles.
 */
package com.intellij.psi;

public abstract class PsiVisitorAdapter implements PsiTreeChangeListener {

    public void onChildAdded(PsiManagerEvent event) {
    }

    public void onChildRemoved(PsiManagerEvent event) {
    }

    public void onChildReplaced(PsiManagerEvent event) {
    }

    public void onChildMoved(PsiManagerEvent event) {
    }

    public void onPropertyChanged(PsiManagerEvent event) {
    }
}
