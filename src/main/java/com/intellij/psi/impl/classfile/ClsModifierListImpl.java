/*
 * Answers modifier queries for a compiled class, field, method or parameter from its raw
 * access-flag bits, and renders them as source text. hasModifier maps a keyword to its flag bit
 * through a shared static table, and it treats packageLocal as the absence of all three visibility
 * bits. getText walks the keywords in a fixed order and drops those that an interface context
 * implies. Every mutating call throws MessageException.
 */
package com.intellij.psi.impl.classfile;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNode;
import com.intellij.psi.impl.AbstractPsiElement;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.util.MessageException;

import java.util.HashMap;

public class ClsModifierListImpl extends CompiledElement implements PsiModifierList {
  private final PsiNode owner;
  private final int modifierFlags;
  /**
   * Maps each keyword to its ACC_* bit. It is filled once in the static block and only read
   * afterwards.
   */
  private static final HashMap MODIFIER_FLAGS_BY_NAME = new HashMap();

  static {
    MODIFIER_FLAGS_BY_NAME.put("public", new Integer(ClassFileUtil.ACC_PUBLIC));
    MODIFIER_FLAGS_BY_NAME.put("protected", new Integer(ClassFileUtil.ACC_PROTECTED));
    MODIFIER_FLAGS_BY_NAME.put("private", new Integer(ClassFileUtil.ACC_PRIVATE));
    MODIFIER_FLAGS_BY_NAME.put("static", new Integer(ClassFileUtil.ACC_STATIC));
    MODIFIER_FLAGS_BY_NAME.put("abstract", new Integer(ClassFileUtil.ACC_ABSTRACT));
    MODIFIER_FLAGS_BY_NAME.put("final", new Integer(ClassFileUtil.ACC_FINAL));
    MODIFIER_FLAGS_BY_NAME.put("native", new Integer(ClassFileUtil.ACC_NATIVE));
    MODIFIER_FLAGS_BY_NAME.put("synchronized", new Integer(ClassFileUtil.ACC_SYNCHRONIZED));
    MODIFIER_FLAGS_BY_NAME.put("transient", new Integer(ClassFileUtil.ACC_TRANSIENT));
    MODIFIER_FLAGS_BY_NAME.put("volatile", new Integer(ClassFileUtil.ACC_VOLATILE));
  }

  public ClsModifierListImpl(PsiNode owner, int modifierFlags) {
    this.owner = owner;
    this.modifierFlags = modifierFlags;
  }

  public PsiNode[] getChildren() {
    return AbstractPsiElement.EMPTY_ELEMENTS;
  }

  public PsiNode getParent() {
    return owner;
  }

  public boolean hasModifier(String name) {
    // Names with no entry, such as interface or synthetic, give false unless the name is
    // packageLocal.
    Integer flag = (Integer)MODIFIER_FLAGS_BY_NAME.get(name);
    if (flag == null){
      // package-local means none of public, private and protected is set
      if ("packageLocal".equals(name)){
        // Example: flags 0x0008 (static only) give true, and 0x0001 (public) gives false.
        return (modifierFlags & (ClassFileUtil.ACC_PUBLIC | ClassFileUtil.ACC_PRIVATE | ClassFileUtil.ACC_PROTECTED)) == 0;
      }
      return false;
    }
    // Any bit shared with the flag counts, so flags 0x0009 answer true for both public and static.
    return (modifierFlags & flag.intValue()) != 0;
  }

  public void checkModifier(String name, boolean b) throws MessageException {
    throw new MessageException("Cannot modify compiled element");
  }

  public void setModifier(String name, boolean b) throws MessageException {
    throw new MessageException("Cannot modify compiled element");
  }

  public boolean isModifierSet(String name) {
    PsiLogger.unsupported();
    return false;
  }

  public boolean hasExplicitModifier(String name) {
    return false;
  }

  public String getText() {
    StringBuffer buffer = new StringBuffer();
    // Only an interface placed directly in a file counts here; a nested interface has a class as
    // parent, so it fails the second condition and keeps public.
    boolean ownerIsInterface = owner instanceof PsiClassLike && ((PsiClassLike)owner).isInterface();
    boolean ownerIsInterfaceInFile = ownerIsInterface && owner.getParent() instanceof PsiFile;
    // These casts expect the parent of a method or field to be a class-like node.
    boolean ownerIsMethodOfInterface = owner instanceof PsiMethod && ((PsiClassLike)owner.getParent()).isInterface();
    boolean ownerIsFieldOfInterface = owner instanceof PsiField && ((PsiClassLike)owner.getParent()).isInterface();

    // public is left out for top-level interfaces and for methods and fields of interfaces.
    if (hasModifier("public") && !ownerIsInterfaceInFile && !ownerIsMethodOfInterface && !ownerIsFieldOfInterface){
      buffer.append("public");
      buffer.append(' ');
    }
    if (hasModifier("protected")){
      buffer.append("protected");
      buffer.append(' ');
    }
    if (hasModifier("private")){
      buffer.append("private");
      buffer.append(' ');
    }
    // static and final are left out for interface fields, and abstract is left out for interfaces
    // and their methods.
    if (hasModifier("static") && !ownerIsFieldOfInterface){
      buffer.append("static");
      buffer.append(' ');
    }
    if (hasModifier("abstract") && !ownerIsInterface && !ownerIsMethodOfInterface){
      buffer.append("abstract");
      buffer.append(' ');
    }
    if (hasModifier("final") && !ownerIsFieldOfInterface){
      buffer.append("final");
      buffer.append(' ');
    }
    if (hasModifier("native")){
      buffer.append("native");
      buffer.append(' ');
    }
    if (hasModifier("synchronized")){
      buffer.append("synchronized");
      buffer.append(' ');
    }
    if (hasModifier("transient")){
      buffer.append("transient");
      buffer.append(' ');
    }
    if (hasModifier("volatile")){
      buffer.append("volatile");
      buffer.append(' ');
    }
    // Each keyword carries a trailing space, so a non-empty result ends with a space and no flags
    // give the empty string. For example, flags 0x0019 on a field of a class give "public static
    // final ".
    return buffer.toString();
  }

  public void setMirror(TreeElement mirror) {
    // The condition passed to PsiLogger is that no mirror was set before and that the new one is a
    // modifier list.
    PsiLogger.isDefaultEnabled(this.mirror == null && mirror instanceof PsiModifierList);
    this.mirror = mirror;
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitModifierList(this);
  }

  public String toString() {
    return "PsiModifierList";
  }
}
