/*
 * Reads a JVM field descriptor at a given offset in a byte array and presents it as a type
 * element. Arrays are read from leading '[' characters, class types from 'L...;', and primitives
 * from a single letter. Canonical text, the class reference and the component type are each worked
 * out on demand and cached. An array's component is another instance at the next offset, so
 * int[][] is a chain of three elements. The componentType field holds either the component or the
 * class reference, and componentResolved marks that it has been worked out.
 */
package com.intellij.psi.impl.classfile;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiUtilCore;
import com.intellij.psi.impl.AbstractPsiElement;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.TypeUtil;
import com.intellij.psi.impl.source.TreeElement;

public class ClsTypeImpl extends CompiledElement implements PsiTypeElement {

  private PsiNode parent;
  private final byte[] descriptor;
  private final int offset;
  private String cachedText = null;
  // the component type for arrays, otherwise the class reference
  private CompiledElement componentType = null;
  /**
   * Set once getReferenceElement or getComponentType has run, even when no reference was found, so
   * a failed parse is not tried again.
   */
  private boolean componentResolved = false;

  public ClsTypeImpl(PsiNode parent, byte[] descriptor, int offset) {
    this.parent = parent;
    this.descriptor = descriptor;
    this.offset = offset;
  }

  void setParent(PsiNode parent) {
    this.parent = parent;
  }

  // Returns the offset just past this type's descriptor.
  int skipTypeDescriptor() throws DecompilerException {
    int pos = offset;
    while (true) {
      if (pos >= descriptor.length) throw new DecompilerException();
      if (descriptor[pos] != '[') break;
      pos++;
    }
    if (descriptor[pos++] == 'L') {
      while (true) {
        if (pos >= descriptor.length) throw new DecompilerException();
        if (descriptor[pos++] == ';') break;
      }
    }
    return pos;
  }

  public PsiNode[] getChildren() {
    // An array's only child is its component type, a class type's only child is its reference, and
    // a primitive has none.
    if (isArray()) return new PsiNode[]{getComponentType()};
    PsiNameHolder classReference = getReferenceElement();
    if (classReference != null) {
      return new PsiNode[]{classReference};
    }
    return AbstractPsiElement.EMPTY_ELEMENTS;
  }

  public PsiNode getParent() {
    return parent;
  }

  public PsiNameHolder getReferenceElement() {
    if (isArray()) {
      // An array's reference comes from its innermost component, reached through the chain of
      // component types.
      return getComponentType().getReferenceElement();
    }
    if (!componentResolved) {
      try {
        int pos = offset;
        while (true) {
          if (pos >= descriptor.length) throw new DecompilerException();
          if (descriptor[pos] != '[') break;
          pos++;
        }
        // Only an 'L' descriptor produces a reference; for a primitive, componentType stays null
        // and null is returned.
        if (descriptor[pos] == 'L') {
          int end = pos + 1;
          while (true) {
            if (end >= descriptor.length) throw new DecompilerException();
            if (descriptor[end] == ';') break;
            end++;
          }

          // The slice between 'L' and ';' is decoded and dotted, so Ljava/util/Map$Entry; yields
          // java.util.Map.Entry.
          String name = ClassFileUtil.toDottedName(ClassFileUtil.decodeModifiedUtf8(descriptor, pos + 1, end));
          componentType = new ClsReference(this, name);
        }
      }
      catch(DecompilerException e) {
      }
      componentResolved = true;
    }
    return (PsiNameHolder)componentType;
  }

  public String getName() {
    return PsiUtilCore.simpleName(getCanonicalText());
  }

  public char[] getTextChars(){
    return getName().toCharArray();
  }

  public int getTextLength(){
    return getName().length();
  }

  public String getCanonicalText() {
    if (cachedText == null) {
      try {
        int pos = offset;
        int dimensions = 0;
        String typeName;
        while (true) {
          if (pos >= descriptor.length) throw new DecompilerException();
          if (descriptor[pos] != '[') break;
          pos++;
          dimensions++;
        }
        switch ((char)descriptor[pos]) {
          default:
            // A letter outside the descriptor set counts as malformed and ends in the catch below
            // with empty text.
            throw new DecompilerException();
          case 'B':
            typeName = "byte";
            break;
          case 'C':
            typeName = "char";
            break;
          case 'D':
            typeName = "double";
            break;
          case 'F':
            typeName = "float";
            break;
          case 'I':
            typeName = "int";
            break;
          case 'J':
            typeName = "long";
            break;
          case 'L':
            int end = pos + 1;
            while (true) {
              if (end >= descriptor.length) throw new DecompilerException();
              if (descriptor[end] == ';') break;
              end++;
            }
            typeName = ClassFileUtil.toDottedName(ClassFileUtil.decodeModifiedUtf8(descriptor, pos + 1, end));
            break;
          case 'S':
            typeName = "short";
            break;
          case 'V':
            typeName = "void";
            break;
          case 'Z':
            typeName = "boolean";
            break;
        }
        for (int dim = 0; dim < dimensions; dim++) {
          typeName += "[]";
        }
        cachedText = typeName;
      }
      catch(DecompilerException e) {
        // The empty string is cached, so a bad descriptor is decoded only once.
        cachedText = "";
      }
    }
    return cachedText;
  }

  public boolean isPrimitive() {
    if (offset >= descriptor.length) return false;
    // Only 'L' and '[' count as non-primitive, so any other byte, including V, is reported as
    // primitive.
    switch ((char)descriptor[offset]) {
      case 'L':
      case '[':
        return false;
      default:
        return true;
    }
  }

  public boolean isArray() {
    if (offset >= descriptor.length) return false;
    return descriptor[offset] == '[';
  }

  public PsiTypeElement getComponentType() {
    if (!isArray()) return null;
    if (!componentResolved) {
      componentType = new ClsTypeImpl(this, descriptor, offset + 1);
      componentResolved = true;
    }
    return (PsiTypeElement)componentType;
  }

  public boolean isAssignableFrom(PsiTypeElement type) {
    return TypeUtil.isAssignable(this, type);
  }

  public String getText() {
    return getCanonicalText();
  }

  public void setMirror(TreeElement mirror) {
    PsiLogger.isDefaultEnabled(this.mirror == null && mirror instanceof PsiTypeElement);
    this.mirror = mirror;
    PsiTypeElement type = (PsiTypeElement)mirror;
    // An array mirrors its component and a class type mirrors its reference; a primitive has no
    // child to link.
    if (isArray()) {
      ((CompiledElement)getComponentType()).setMirror((TreeElement)type.getComponentType());
    }
    else if (!isPrimitive()) {
      ((CompiledElement)getReferenceElement()).setMirror((TreeElement)type.getReferenceElement());
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitTypeElement(this);
  }

  public String toString() {
    return "PsiType:" + getName();
  }
}
