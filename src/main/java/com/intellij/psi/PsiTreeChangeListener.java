/*
 * Receives one callback per kind of tree edit (add, remove, replace, move, property change), each
 * with a PsiManagerEvent.
 */
package com.intellij.psi;

import java.util.EventListener;

public interface PsiTreeChangeListener extends EventListener
{
  void onChildAdded(PsiManagerEvent e);
  void onChildRemoved(PsiManagerEvent e);
  void onChildReplaced(PsiManagerEvent e);
  void onChildMoved(PsiManagerEvent e);
  void onPropertyChanged(PsiManagerEvent e);
}
