/*
 * Models a compiled method parameter, which has a type but no stored name or modifiers. Its
 * modifier list is built lazily with no flags. getText pairs the type text with a generated name:
 * computeName takes a suggestion from CodeStyleManager for the type, then adds or raises a numeric
 * suffix until no earlier parameter in the parent list shares it. The parent must be a
 * PsiLambdaExpression whose parameters are all ClsParameterImpl, since computeName casts both.
 */
package com.intellij.psi.impl.classfile;

import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiLambdaExpression;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.util.MessageException;

public class ClsParameterImpl extends CompiledElement implements PsiAnnotatedElement {

  private PsiNode parent;
  private final PsiTypeElement type;
  private PsiModifierList modifierList = null;
  private String cachedName = null;

  public ClsParameterImpl(PsiNode parent, PsiTypeElement type) {
    this.parent = parent;
    this.type = type;
  }

  /**
   * Lets package code re-parent a parameter after construction; computeName reads this parent's
   * parameter list.
   */
  void setParent(PsiNode parent) {
    this.parent = parent;
  }

  public PsiNode[] getChildren() {
    return new PsiNode[]{getModifierListOf(), getThrowsType()};
  }

  public PsiNode getParent() {
    return parent;
  }

  public PsiIdentifier getTypeName() {
    // A compiled parameter has no name identifier, so this returns null.
    return null;
  }

  public PsiTypeElement getThrowsType() {
    return type;
  }

  public PsiTypeElement getReturnType() {
    return type;
  }

  public PsiModifierList getModifierListOf() {
    if (modifierList == null) {
      // With zero flags, hasModifier gives false for every keyword and true only for packageLocal.
      modifierList = new ClsModifierListImpl(this, 0);
    }
    return modifierList;
  }

  public PsiExpression getMethodOwner() {
    return null;
  }

  public void checkTypes() throws MessageException {
  }

  public String getText() {
    String typeText = ((CompiledElement)getReturnType()).getText();
    return typeText + " " + computeName();
  }

  // Bumps a numeric suffix until the name differs from those of the preceding parameters.
  private String computeName() {
    if (cachedName == null) {
      // The first suggestion from getStatementIndents for the type becomes the base name, or p if
      // that array is empty.
      String[] names = CodeStyleManager.getInstance().getStatementIndents(getReturnType(), 3);
      String name = "p";
      if (names.length > 0) name = names[0];
      PsiAnnotatedElement[] parameters = ((PsiLambdaExpression)getParent()).getParameters();
      outer:
      while (true) {
        for (int i = 0; i < parameters.length; i++) {
          if (parameters[i] == this) {
            cachedName = name;
            break outer;
          }
          else if (name.equals(((ClsParameterImpl)parameters[i]).computeName())) {
            name = incrementSuffix(name);
            break;
          }
        }
      }
    }
    return cachedName;
  }

  private static String incrementSuffix(String name) {
    int digits;
    // Counts trailing decimal digits: p12 gives 2 and p gives 0.
    for (digits = 0; digits != name.length(); digits++) {
      char ch = name.charAt(name.length() - digits - 1);
      if ('0' > ch || ch > '9') break;
    }
    try {
      int number = digits > 0 ? Integer.parseInt(name.substring(name.length() - digits)) : 0;
      number++;
      // p12 becomes p13 and p becomes p1. A digit run too long for int raises
      // NumberFormatException, and the method then returns null.
      return name.substring(0, name.length() - digits) + number;
    }
    catch (NumberFormatException e) {
      PsiLogger.isDefaultEnabled(false);
      return null;
    }
  }

  public void setMirror(TreeElement mirror) {
    PsiLogger.isDefaultEnabled(this.mirror == null && mirror instanceof PsiAnnotatedElement);
    this.mirror = mirror;
    // The mirror's modifier list and type are paired with this parameter's own; a parameter has no
    // name element to link.
    PsiTypeHolder typeHolder = (PsiAnnotatedElement)mirror;
    ((CompiledElement)getModifierListOf()).setMirror((TreeElement)typeHolder.getModifierListOf());
    ((CompiledElement)getReturnType()).setMirror((TreeElement)typeHolder.getReturnType());
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitParameter(this);
  }

  public String toString() {
    return "PsiParameter";
  }
}
