/*
 * Models a method that is read lazily from the owning class's bytes, starting at the method entry
 * at methodOffset. Name, modifiers, return type, parameters and throws list are each decoded from
 * loadBytes on first request and then cached. Constructor status is only known once the name has
 * been parsed, so isConstructor forces that step first. getText builds a declaration from the
 * parts' own text. setMirror hands each part the matching part of a source PsiMethod.
 */
package com.intellij.psi.impl.classfile;

import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiLambdaExpression;
import com.intellij.psi.PsiLiteralExpressionHolder;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.impl.source.TreeElement;

import java.util.Vector;

public class CompiledMethod extends CompiledElement implements PsiMethod {
  private final ClsClassImpl classFile;
  /**
   * Start of this method's entry in the class bytes, laid out as u2 access flags, u2 name index,
   * u2 descriptor index, then u2 attribute count followed by the attributes; this is why reads
   * happen at +0, +2, +4 and +6.
   */
  private final int methodOffset;
  private PsiIdentifier nameElement = null;
  /**
   * Set only as a side effect of getNameIdentifier; read it through isConstructor.
   */
  private boolean constructor;
  private PsiTypeElement returnTypeElement = null;
  private PsiModifierList modifierList = null;
  private PsiLambdaExpression parameterList = null;
  private PsiParameterList throwsList = null;
  private static final PsiAnnotatedElement[] EMPTY_PARAMETERS = new PsiAnnotatedElement[0];

  public CompiledMethod(ClsClassImpl classFile, int methodOffset) {
    this.classFile = classFile;
    this.methodOffset = methodOffset;
  }

  /**
   * Children are listed in text order, which findElementAt depends on. Constructors have no return
   * type element, and the throws list is not a child in either case.
   */
  public PsiNode[] getChildren() {
    if (!isConstructor()) {
      return new PsiNode[]{
        getModifierList(),
        getReturnTypeElement(),
        getNameIdentifier(),
        getParameterList(),
      };
    }
    else {
      return new PsiNode[]{
        getModifierList(),
        getNameIdentifier(),
        getParameterList(),
      };
    }
  }

  public PsiNode getParent() {
    return classFile;
  }

  public PsiClassLike getContainingClass() {
    return classFile;
  }

  public PsiIdentifier getNameIdentifier() {
    if (nameElement == null) {
      try {
        byte[] bytes = classFile.loadBytes();
        int offset = methodOffset + 2;
        // Big-endian u2: the bytes 0x01 and 0x2C give 256 + 44 = 300.
        int nameIndex = ((bytes[offset++] & 0xFF) << 8) + (bytes[offset++] & 0xFF);
        String name = ClassFileUtil.readUtf8AttributeAt(bytes, classFile.getConstantPoolOffset(nameIndex));
        // JVM constructors are named "<init>". The shown name becomes the one from the class's
        // getNameIdentifier().
        if (name.equals("<init>")) {
          // JVM constructors are stored as "<init>"; the displayed name becomes the owning class's
          // name.
          name = classFile.getNameIdentifier().getName();
          constructor = true;
        }
        else {
          constructor = false;
        }
        nameElement = new ClsIdentifier(this, name);
      }
      catch (DecompilerException e) {
        // On a parse failure the name is empty and constructor keeps its default of false.
        nameElement = new ClsIdentifier(this, "");
      }
    }
    return nameElement;
  }

  public PsiTypeElement getReturnTypeElement() {
    if (isConstructor()) {
      return null;
    }

    if (returnTypeElement == null) {
      try {
        byte[] bytes = classFile.loadBytes();
        int offset = methodOffset + 4;
        int descriptorIndex = ((bytes[offset++] & 0xFF) << 8) + (bytes[offset++] & 0xFF);
        offset = classFile.getConstantPoolOffset(descriptorIndex);

        // A constant-pool Utf8 entry has one tag byte and a u2 length, so +3 reaches the first
        // descriptor character.
        offset += 3;  // Utf8, skip length bytes
        // Scans past the closing ')'. For "(ILjava/lang/String;)V" the offset stops on 'V', where
        // the return type begins.
        while (true) {
          if (offset >= bytes.length)
            throw new DecompilerException();
          if (bytes[offset++] == ')')
            break;
        }

        returnTypeElement = new ClsTypeImpl(this, bytes, offset);
      }
      catch (DecompilerException e) {
        // The failure result is not cached, so the next call parses again.
        returnTypeElement = null;
      }
    }

    return returnTypeElement;
  }

  public PsiModifierList getModifierList() {
    if (modifierList == null) {
      byte[] bytes = classFile.loadBytes();
      int offset = methodOffset;
      int modifierFlags = ((bytes[offset++] & 0xFF) << 8) + (bytes[offset++] & 0xFF);
      modifierList = new ClsModifierListImpl(this, modifierFlags);
    }
    return modifierList;
  }

  public PsiLambdaExpression getParameterList() {
    if (parameterList == null) {
      try {
        byte[] bytes = classFile.loadBytes();
        int offset = methodOffset + 4;
        int descriptorIndex = ((bytes[offset++] & 0xFF) << 8) + (bytes[offset++] & 0xFF);
        offset = classFile.getConstantPoolOffset(descriptorIndex);

        offset += 3; // Utf8, skip length bytes
        // At least the '(' and one more byte must lie inside the array.
        if (offset + 1 >= bytes.length)
          throw new DecompilerException();
        if (bytes[offset++] != '(')
          throw new DecompilerException();

        Vector parameterSignatures = null;

        while (true) {
          if (bytes[offset] == ')')
            break;

          // Created without a parent; it is re-parented to its parameter once that parameter
          // exists.
          ClsTypeImpl parameterType = new ClsTypeImpl(null, bytes, offset);
          offset = parameterType.skipTypeDescriptor();
          if (offset >= bytes.length)
            throw new DecompilerException();
          if (parameterSignatures == null) {
            parameterSignatures = new Vector();
          }
          parameterSignatures.add(parameterType);
        }

        // Methods with no parameters share the static empty array.
        PsiAnnotatedElement[] parameters = parameterSignatures != null ?
                                                       new PsiAnnotatedElement[parameterSignatures.size()] :
                                                       EMPTY_PARAMETERS;
        // The list is built before its array is filled, because each parameter needs the list as
        // its parent; the slots are then filled in place.
        parameterList = new ClsParameterListImpl(this, parameters);
        for (int i = 0; i < parameters.length; i++) {
          ClsTypeImpl parameterType = (ClsTypeImpl)parameterSignatures.elementAt(i);
          parameters[i] = new ClsParameterImpl(parameterList, parameterType);
          parameterType.setParent(parameters[i]);
        }
      }
      catch (DecompilerException e) {
        parameterList = null;
      }
    }
    return parameterList;
  }

  public PsiParameterList getThrowsList() {
    if (throwsList == null) {
      try {
        byte[] bytes = classFile.loadBytes();
        // The cursor starts at the attribute count, +6 into the method entry.
        ByteCursor cursor = new ByteCursor(bytes, methodOffset + 6);
        int attributeCount = ClassFileUtil.readU2(cursor);
        for (int i = 0; i < attributeCount; i++) {
          int index = ClassFileUtil.readU2(cursor);
          String name = ClassFileUtil.readUtf8AttributeAt(bytes, classFile.getConstantPoolOffset(index));
          if ("Exceptions".equals(name)) {
            // Skips the u4 attribute length and lands on the u2 exception count.
            cursor.offset += 4;

            int throwsCount = ClassFileUtil.readU2(cursor);
            ClsReference[] exceptions = new ClsReference[throwsCount];
            int count = 0;
            for (int j = 0; j < throwsCount; j++) {
              int classIndex = ClassFileUtil.readU2(cursor);
              // Entries with index 0 are dropped, and the array is then trimmed. With throwsCount
              // 3 and one zero entry, the result holds 2 references.
              if (classIndex != 0) {
                exceptions[count++] = classFile.parseClassReference(classIndex);
              }
            }
            if (count < throwsCount) {
              ClsReference[] newExceptions = new ClsReference[count];
              System.arraycopy(exceptions, 0, newExceptions, 0, count);
              exceptions = newExceptions;
            }

            throwsList = new ClsReferenceList(this, exceptions, "throws");
            for (int j = 0; j < exceptions.length; j++) {
              exceptions[j].setParentElement(throwsList);
            }
            break;
          }

          // Any other attribute is skipped by reading its u4 length and advancing that many bytes.
          int exceptionCount = ClassFileUtil.readU4(cursor);
          cursor.offset += exceptionCount;
        }

        if (throwsList == null) {
          // A method without an Exceptions attribute gets an empty throws list, not null.
          throwsList = new ClsReferenceList(this, new ClsReference[0], "throws");
        }
      }
      catch (DecompilerException e) {
        throwsList = null;
      }
    }
    return throwsList;
  }

  public PsiCodeBlock getDocComment() {
    return null;
  }

  public PsiCodeBlock getBody() {
    return null;
  }

  public boolean isConstructor() {
    getNameIdentifier();
    return constructor;
  }

  public String getText() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(((CompiledElement)getModifierList()).getText());
    if (!isConstructor()) {
      buffer.append(' ');
      buffer.append(((CompiledElement)getReturnTypeElement()).getText());
    }
    buffer.append(' ');
    buffer.append(((CompiledElement)getNameIdentifier()).getText());
    buffer.append(((CompiledElement)getParameterList()).getText());
    buffer.append(((CompiledElement)getThrowsList()).getText());

    // Abstract and native methods end in ';'; any other method gets a placeholder body.
    if (getModifierList().hasModifier("abstract") || getModifierList().hasModifier("native")) {
      buffer.append(";");
    }
    else {
      buffer.append("{\n// compiled code\n}");
    }

    return buffer.toString();
  }

  public void setMirror(TreeElement mirror) {
    // Expects that no mirror is set yet and that the new one is a PsiMethod; the cast below relies
    // on the second condition.
    PsiLogger.isDefaultEnabled(this.mirror == null && mirror instanceof PsiMethod);

    this.mirror = mirror;
    PsiMethod element = (PsiMethod)mirror;
    ((CompiledElement)getModifierList()).setMirror((TreeElement)element.getModifierList());
    if (!isConstructor()) {
      // The return type is mirrored only when the source method has one.
      if (element.getReturnTypeElement() != null) {
        ((CompiledElement)getReturnTypeElement()).setMirror((TreeElement)element.getReturnTypeElement());
      }
    }

    ((CompiledElement)getNameIdentifier()).setMirror((TreeElement)element.getNameIdentifier());
    ((CompiledElement)getParameterList()).setMirror((TreeElement)element.getParameterList());
    ((CompiledElement)getThrowsList()).setMirror((TreeElement)element.getThrowsList());
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitMethod(this);
  }

  public String toString() {
    return "PsiMethod:" + getNameIdentifier().getName();
  }
}
