package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.impl.PsiLogger;

/**
 * An extends (124), implements (125) or throws (134) list: the keyword, then references of type
 * 114 separated by commas.
 */
class PsiReferenceListImpl extends CompositeElement implements PsiParameterList {
  private static final boolean[] REFERENCE_FLAGS = com.intellij.lexer.BooleanArrayUtil.makeSet((short) 173, new short[]{114});

  protected PsiReferenceListImpl(short type) {
    super(type);
  }

  public PsiNameHolder[] getParameters() {
    return (PsiNameHolder[]) filterChildren(REFERENCE_FLAGS, CompositeArrayFactories.VARIABLE_ARRAY_FACTORY);
  }

  /**
   * The keyword takes role 26 (extends), 27 (implements) or 28 (throws), each comma role 23.
   */
  public int getChildRole(TreeElement child) {
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch (child.elementType) {
    case 28:
      return 26;

    case 35:
      return 27;

    case 60:
      return 28;

    case 68:
      return 23;

    default:
      return 0;
    }
  }

  public TreeElement findChildByRole(int role) {
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch (role) {
    case 26:
      return TreeLinks.findChildByType(this, (short) 28);

    case 27:
      return TreeLinks.findChildByType(this, (short) 35);

    case 28:
      return TreeLinks.findChildByType(this, (short) 60);

    default:
      return null;
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitParameterList((PsiParameterList) this);
  }

  public String toString() {
    return "PsiReferenceList";
  }
}
