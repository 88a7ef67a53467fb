/*
 * Holds a compiled method's parameters in an ordered array and renders them as a parenthesised,
 * comma-separated list. The same array is returned as both the children and the parameters.
 * ClsParameterImpl reads it to give each parameter a distinct name.
 */
package com.intellij.psi.impl.classfile;

import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiLambdaExpression;
import com.intellij.psi.PsiNode;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.TreeElement;

public class ClsParameterListImpl extends CompiledElement implements PsiLambdaExpression {
  private final PsiNode owner;
  private final PsiAnnotatedElement[] parameters;

  public ClsParameterListImpl(PsiNode owner, PsiAnnotatedElement[] parameters) {
    this.owner = owner;
    this.parameters = parameters;
  }

  public PsiNode[] getChildren() {
    return parameters;
  }

  public PsiNode getParent() {
    return owner;
  }

  public PsiAnnotatedElement[] getParameters() {
    return parameters;
  }

  public String getText() {
    StringBuffer buffer = new StringBuffer();
    buffer.append('(');
    for (int i = 0; i < parameters.length; i++) {
      PsiAnnotatedElement parameter = parameters[i];
      // Parameters are joined with a bare comma and no space, so two of them read as (A,B).
      if (i > 0) buffer.append(",");
      buffer.append(((CompiledElement)parameter).getText());
    }
    buffer.append(')');
    return buffer.toString();
  }

  public void setMirror(TreeElement mirror) {
    PsiLogger.isDefaultEnabled(this.mirror == null && mirror instanceof PsiLambdaExpression);
    this.mirror = mirror;
    PsiAnnotatedElement[] parameters = getParameters();
    PsiAnnotatedElement[] mirrorParameters = ((PsiLambdaExpression)this.mirror).getParameters();
    // Mirrors are paired by position only when both lists have the same length; otherwise no
    // parameter gets a mirror.
    if (parameters.length != mirrorParameters.length) return;
    for (int i = 0; i < parameters.length; i++) {
      ((CompiledElement)parameters[i]).setMirror((TreeElement)mirrorParameters[i]);
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitParameterList(this);
  }

  public String toString() {
    return "PsiParameterList";
  }
}
