/*
 * Represents the modifier list of a class, method or field, and answers modifier queries from the
 * child token leaves together with the implicit modifiers of interface members. Modifier keywords
 * map to token types through MODIFIER_TOKENS, and an unmapped string becomes -1, which stands for
 * package-local. checkModifier first calls setModifier for its writability check, then removes or
 * adds token leaves, keeping the access modifiers exclusive through recursive calls to itself.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.util.MessageException;

import java.util.HashMap;

class ModifierList extends com.intellij.psi.impl.source.CompositeElement implements com.intellij.psi.PsiModifierList {
  /**
   * Maps each modifier keyword to the element type of its token leaf, so a child whose elementType
   * equals the value carries that modifier.
   */
  private static HashMap MODIFIER_TOKENS = new HashMap();

  static {
    MODIFIER_TOKENS.put("public", new Short((short) 45));
    MODIFIER_TOKENS.put("protected", new Short((short) 52));
    MODIFIER_TOKENS.put("private", new Short((short) 44));
    MODIFIER_TOKENS.put("static", new Short((short) 56));
    MODIFIER_TOKENS.put("abstract", new Short((short) 14));
    MODIFIER_TOKENS.put("final", new Short((short) 29));
    MODIFIER_TOKENS.put("native", new Short((short) 41));
    MODIFIER_TOKENS.put("synchronized", new Short((short) 49));
    MODIFIER_TOKENS.put("transient", new Short((short) 53));
    MODIFIER_TOKENS.put("volatile", new Short((short) 59));
  }

  /**
   * Holds the same ten token values as MODIFIER_TOKENS, in the same order as the map entries.
   */
  private static short[] MODIFIER_TOKEN_ARRAY = new short[]
    {
      45, 52, 44, 56, 14,
      29, 41, 49, 53, 59
    };

  protected ModifierList() {
    super(ElementType.MODIFIER_LIST);
  }

  public boolean hasModifier(String modifier) {
    Short token = (Short)MODIFIER_TOKENS.get(modifier);
    // Any string not in the map, including "packageLocal" or a misspelling, becomes -1 and is
    // answered as a package-local query.
    short modifierToken = token != null ? token.shortValue() : (short) -1;

    // For a class nested in an interface, public and static are implied and package-local is never
    // true; a class that is itself an interface is implied abstract.
    if (parent instanceof com.intellij.psi.PsiClassLike) {
      if (parent.getParent() instanceof com.intellij.psi.PsiClassLike) {
        com.intellij.psi.PsiClassLike javaClass = (com.intellij.psi.PsiClassLike)parent.getParent();
        if (javaClass.isInterface()) {
          if (modifierToken == 45) return true;
          if (modifierToken == -1) return false;
          if (modifierToken == 56) return true;
        }
      }
      if (((com.intellij.psi.PsiClassLike)parent).isInterface()) {
        if (modifierToken == 14) return true;
      }
    } else if (parent instanceof com.intellij.psi.PsiMethod) {
      if ((((com.intellij.psi.PsiMethod)parent).getContainingClass()).isInterface()) {
        if (modifierToken == 45) return true;
        if (modifierToken == -1) return false;
        if (modifierToken == 14) return true;
      }
    } else if (parent instanceof com.intellij.psi.PsiField &&
      ((com.intellij.psi.PsiField)parent).getContainingClass().isInterface()
      ) {
      if (modifierToken == 45) return true;
      if (modifierToken == -1) return false;
      if (modifierToken == 56) return true;
      if (modifierToken == 29) return true;
    }

    // Package-local holds when none of the three access keywords is present, answered by three
    // recursive hasModifier calls.
    if (modifierToken == -1) {
      return !hasModifier("public") && !hasModifier("private") && !hasModifier("protected");
    }

    // Otherwise the modifier holds only if some child leaf has its token type.
    for (com.intellij.psi.impl.source.TreeElement child = firstChild; child != null; child = child.nextSibling) {
      if (child.elementType == modifierToken) return true;
    }

    return false;
  }

  /**
   * Performs only the writability check through PsiModificationChecks.checkWritable and changes
   * nothing itself.
   */
  public void setModifier(String modifier, boolean value) throws MessageException {
    com.intellij.psi.impl.PsiModificationChecks.checkWritable( this );
  }

  /**
   * Reports the call through PsiLogger.unsupported and always returns false.
   */
  public boolean isModifierSet(String modifier) {
    PsiLogger.unsupported();
    return false;
  }

  /**
   * Throws MessageException if the list is not writable, because setModifier runs first; value
   * false takes the removal branch, value true the adding branch.
   */
  public void checkModifier(String modifier, boolean value) throws MessageException {
    setModifier(modifier, value);
    Short token = (Short)MODIFIER_TOKENS.get(modifier);
    short modifierToken = token != null ? token.shortValue() : (short) -1;

    // Removing a modifier
    if (!value) {
      // Package-local cannot be removed, since it is the absence of the other access keywords.
      if (modifierToken == -1)
        throw new MessageException("Cannot reset package local modifier.");
      for (com.intellij.psi.impl.source.TreeElement child = firstChild; child != null; child = child.nextSibling) {
        if (child.elementType == modifierToken) {
          child.checkValid();
          break;
        }
      }

      // Tokens 14 and 41 are abstract and native in MODIFIER_TOKENS; this applies only when the
      // parent is a METHOD with no role-17 child, and it takes a code block from the element
      // factory's getPackageElement.
      if ((modifierToken == 14 || modifierToken == 41) &&
        parent.elementType == ElementType.METHOD &&
        parent.findChildByRole(17) == null
        ) {
        com.intellij.psi.PsiCodeBlock codeBlock = getManager().getElementFactory().getPackageElement();
        com.intellij.psi.impl.source.TreeElement semicolon = parent.findChildByRole(ChildRole.SEMICOLON);
        if (semicolon != null) com.intellij.psi.impl.source.formatting.FormatterUtil.insertIndentBefore(parent, semicolon);
        com.intellij.psi.impl.source.formatting.FormatterUtil.moveNodesUp(parent, (com.intellij.psi.impl.source.TreeElement)codeBlock, null);
      }
      return;
    }

    // Modifiers that are already implied inside an interface are not added: public, static and
    // final on fields, public and abstract on methods, and public on nested classes; parent.parent
    // is cast to PsiClassLike, which throws if the grandparent is not a class.
    if (parent instanceof com.intellij.psi.PsiField &&
      ((com.intellij.psi.PsiClassLike)parent.parent).isInterface()
      ) {
      if (modifierToken == 45 ||
        modifierToken == 56 ||
        modifierToken == 29) return;
    } else if (parent instanceof com.intellij.psi.PsiMethod &&
      ((com.intellij.psi.PsiClassLike)parent.parent).isInterface()
      ) {
      if (modifierToken == 45 ||
        modifierToken == 14) return;
    } else if (parent instanceof com.intellij.psi.PsiClassLike &&
      parent.parent instanceof com.intellij.psi.PsiClassLike &&
      ((com.intellij.psi.PsiClassLike)parent.parent).isInterface()
      ) {
      if (modifierToken == 45) return;
    }

    // Handle public, private, protected
    if (modifierToken == 45 ||
      modifierToken == 44 ||
      modifierToken == 52 || modifierToken == -1) {
      if (modifierToken != 45) checkModifier("public", false);
      if (modifierToken != 44) checkModifier("private", false);
      if (modifierToken != 52) checkModifier("protected", false);
      if (modifierToken == -1) return;
    }

    // Adds the leaf only if no child already has this token, so setting a modifier twice leaves a
    // single leaf; its text is the keyword string itself.
    if (TreeLinks.findChildByType(this, modifierToken) == null) {
      addBefore(ElementFactory.createLeaf(modifierToken, modifier.toCharArray(), 0, modifier.length()));
    }

    if ((modifierToken == 14 || modifierToken == 41) &&
      (parent.elementType == ElementType.METHOD)) {
    }
  }

  /**
   * Like isModifierSet, this reports through PsiLogger.unsupported and always answers false.
   */
  public boolean hasExplicitModifier(String modifier) {
    PsiLogger.unsupported();
    return false;
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitModifierList(this);
  }

  public String toString() {
    return "PsiModifierList:" + getName();
  }
}
