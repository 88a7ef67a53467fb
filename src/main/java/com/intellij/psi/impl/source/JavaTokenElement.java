package com.intellij.psi.impl.source;

import com.intellij.lexer.BooleanArrayUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiJavaToken;

class JavaTokenElement extends com.intellij.psi.impl.source.LeafElement implements PsiJavaToken {
  protected JavaTokenElement(short type, char[] text, int startOffset, int endOffset) {
    super(type, text, startOffset, endOffset);
  }

  public short getTokenType() {
    return elementType;
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitJavaToken(this);
  }

  public String toString() {
    // Loads the PsiJavaToken class by name once and caches it; a race between threads only repeats
    // the same lookup.
    return "PsiJavaToken:" + BooleanArrayUtil.findFieldName(javaTokenClass != null ? javaTokenClass : (javaTokenClass = loadClass("com.intellij.psi.PsiJavaToken")), elementType);
  }

  static Class javaTokenClass = null;

  static Class loadClass(String s) {
    try {
      // Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers such as
      // toString need no throws clause.
      return Class.forName(s);
    }

    catch (ClassNotFoundException exception) {
      throw new NoClassDefFoundError(exception.getMessage());
    }
  }
}
