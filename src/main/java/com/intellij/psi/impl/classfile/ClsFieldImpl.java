/*
 * Presents a field of a loaded class file as a read-only PSI field. Its name, type and modifiers
 * are decoded lazily from the field entry at a fixed offset in the owning class's bytes. Each
 * getter reads its slice of that entry on first call and caches the element it builds. getText
 * joins these elements into a declaration line, and setMirror links each one to the matching part
 * of a parsed source field.
 */
package com.intellij.psi.impl.classfile;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiLiteralExpressionHolder;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.util.MessageException;

public class ClsFieldImpl extends CompiledElement implements PsiField {

  private final ClsClassImpl clsClass;
  /**
   * Offset of this field's entry in the class bytes: access flags at +0, name index at +2 and
   * descriptor index at +4, each two bytes.
   */
  private final int offset;
  private PsiIdentifier nameIdentifier = null;
  private PsiTypeElement type = null;
  private PsiModifierList modifierList = null;

  public ClsFieldImpl(ClsClassImpl clsClass, int offset) {
    this.clsClass = clsClass;
    this.offset = offset;
  }

  public PsiNode[] getChildren() {
    return new PsiNode[]{getModifierListOf(), getThrowsType(), getTypeName()};
  }

  public PsiNode getParent() {
    return clsClass;
  }

  public PsiClassLike getContainingClass() {
    return clsClass;
  }

  public PsiIdentifier getTypeName() {
    if (nameIdentifier == null) {
      try {
        byte[] bytes = clsClass.loadBytes();
        int index = offset + 2;
        int nameIndex = ((bytes[index++] & 0xff) << 8) + (bytes[index++] & 0xff);
        // The name index is resolved through the class's constant pool to a UTF8 constant, which
        // readUtf8AttributeAt checks and decodes.
        String name = ClassFileUtil.readUtf8AttributeAt(bytes, clsClass.getConstantPoolOffset(nameIndex));
        nameIdentifier = new ClsIdentifier(this, name);
      }
      catch(DecompilerException e) {
        // On a bad entry the field still gets an identifier, with an empty name, so toString and
        // getText keep working.
        nameIdentifier = new ClsIdentifier(this, "");
      }
    }
    return nameIdentifier;
  }

  public PsiTypeElement getThrowsType() {
    return getReturnType();
  }

  public PsiTypeElement getReturnType() {
    if (type == null) {
      try {
        byte[] bytes = clsClass.loadBytes();
        int index = offset + 4;
        int descriptorIndex = ((bytes[index++] & 0xff) << 8) + (bytes[index++] & 0xff);
        int typeOffset = clsClass.getConstantPoolOffset(descriptorIndex);
        // skip the constant's tag byte and two length bytes
        typeOffset += 3;
        type = new ClsTypeImpl(this, bytes, typeOffset);
      }
      catch(DecompilerException e) {
        // A failed lookup leaves type null, so the next call tries the decode again.
        type = null;
      }
    }
    return type;
  }

  public PsiModifierList getModifierListOf() {
    if (modifierList == null) {
      byte[] bytes = clsClass.loadBytes();
      int pos = offset;
      // The access-flags word is passed unchanged to the modifier list, which tests its bits by
      // keyword.
      int flags = ((bytes[pos++] & 0xff) << 8) + (bytes[pos++] & 0xff);
      modifierList = new ClsModifierListImpl(this, flags);
    }
    return modifierList;
  }

  public PsiExpression getMethodOwner() {
    return null;
  }

  public PsiLiteralExpressionHolder getDocComment() {
    return null;
  }

  public void checkTypes() throws MessageException {
  }

  public String getText() {
    StringBuffer buffer = new StringBuffer();
    // Builds a source-like declaration from the modifier list, the type and the name, in that
    // order, and ends it with a semicolon.
    buffer.append(((CompiledElement)getModifierListOf()).getText());
    buffer.append(' ');
    buffer.append(((CompiledElement)getReturnType()).getText());
    buffer.append(' ');
    buffer.append(((CompiledElement)getTypeName()).getText());
    buffer.append(';');
    return buffer.toString();
  }

  public void setMirror(TreeElement mirror) {
    // The condition passed to PsiLogger is that no mirror was set before and that the new one is a
    // field.
    PsiLogger.isDefaultEnabled(this.mirror == null && mirror instanceof PsiField);
    this.mirror = mirror;
    // The mirror's modifier list, type and name are paired in turn with this field's own.
    PsiTypeHolder typeHolder = (PsiField)mirror;
    ((CompiledElement)getModifierListOf()).setMirror((TreeElement)typeHolder.getModifierListOf());
    ((CompiledElement)getReturnType()).setMirror((TreeElement)typeHolder.getReturnType());
    ((CompiledElement)getTypeName()).setMirror((TreeElement)typeHolder.getTypeName());
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitField(this);
  }

  public String toString() {
    return "PsiField:" + getTypeName().getName();
  }
}
