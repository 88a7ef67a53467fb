/*
 * Presents one compiled class file as a class node, reading its bytes lazily and parsing only the
 * parts each getter needs. loadBytes fetches the content once and hands this instance to the
 * package manager's cacheClassesOf. parseConstantPool then records where each constant starts.
 * Every other reader finds access_flags, this_class, super_class, the interfaces table, fields and
 * methods by counting forward from the end of the constant pool. Most getters cache their result
 * in a field, and malformed data yields empty lists, empty names or zero flags. The parent is the
 * outer class's file for names containing '$', and setMirror pairs this tree with a source tree by
 * position.
 */
package com.intellij.psi.impl.classfile;

import com.intellij.diagnostic.Diagnostic;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiLiteralExpressionHolder;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.psi.PsiUtilCore;
import com.intellij.psi.impl.AbstractPsiElement;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.PsiManagerImpl;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.vfs.VirtualFile;

import java.io.IOException;
import java.util.Vector;

public class ClsClassImpl extends CompiledElement implements PsiClassLike {
  private final PsiManagerImpl manager;
  private final VirtualFile file;
  /**
   * Cached parent: a CompiledPsiFile wrapper or the outer class. It stays null while the outer
   * class cannot be found, so the lookup is repeated on each call.
   */
  private PsiNode outerClass = null;
  /**
   * Raw class file bytes, null until loadBytes runs and never reset afterwards.
   */
  private byte[] fileBytes = null;
  /**
   * Slot k holds the offset where constant k+1 starts, and the last slot holds the offset just
   * past the pool. For constant_pool_count 5 the array has 5 slots: constants 1 to 4 use slots 0
   * to 3, and slot 4 is the end.
   */
  private int[] constantPoolOffsets = null;
  /**
   * Dotted class name, or the empty string once parsing failed; the empty value is cached too.
   */
  private String className = null;
  private PsiIdentifier identifier = null;
  private PsiModifierList modifierList = null;
  private PsiParameterList extendsList = null;
  private PsiParameterList implementsList = null;
  /**
   * The filtered field and method arrays are built once by getFieldList and getMethodList.
   */
  private PsiField[] fields = null;
  private PsiMethod[] methods = null;

  public ClsClassImpl(PsiManagerImpl manager, VirtualFile file) {
    this.manager = manager;
    this.file = file;
  }

  public VirtualFile getVirtualFile() {
    return file;
  }

  public PsiManager getManager() {
    return manager;
  }

  public boolean isContentLoaded() {
    return fileBytes != null;
  }

  /**
   * These counters are shared by all instances and updated only when PsiLogger.STATISTICS_ENABLED.
   * Each first load of a file adds its length.
   */
  static private int loadedFileCount = 0;
  static private int loadedByteCount = 0;

  /**
   * Reads the content only on the first call. An IOException is replaced by an empty array, which
   * is cached like real content, so the file is not read again.
   */
  byte[] loadBytes() {
    if (fileBytes == null) {
      try {
        fileBytes = file.contentsToByteArray(manager);
      } catch (IOException e) {
        fileBytes = new byte[0];
      }
      if (PsiLogger.STATISTICS_ENABLED) {
        loadedFileCount++;
        loadedByteCount += fileBytes.length;
        Diagnostic.trace("psi.statistics", "Total loaded compiled bytes:" + loadedByteCount + "(in " + loadedFileCount + " files)");
      }
      // This runs once per instance and after fileBytes is set, so any call back into loadBytes
      // returns at once instead of loading again.
      manager.getPackageManager().cacheClassesOf(this);
    }
    return fileBytes;
  }

  /**
   * Maps a 1-based constant pool index to the byte offset of that entry's tag, parsing the pool
   * first if needed. Index 0, and any index at or past constant_pool_count, throws.
   */
  int getConstantPoolOffset(int index) throws DecompilerException {
    parseConstantPool();
    if (index >= 1 && index < constantPoolOffsets.length) {
      return constantPoolOffsets[index - 1];
    } else {
      throw new DecompilerException();
    }
  }

  /**
   * The offset just past the pool is where access_flags begins. Readers add 2 for this_class, 4
   * for super_class and 6 for interfaces_count.
   */
  int getConstantPoolEnd() throws DecompilerException {
    parseConstantPool();
    return constantPoolOffsets[constantPoolOffsets.length - 1];
  }

  /**
   * Walks the pool once. It checks the magic number, skips the two version fields, and reads
   * constant_pool_count, which must be at least 1. For each entry it reads the one-byte tag and
   * skips the payload size that tag implies. An unknown tag throws.
   */
  private void parseConstantPool() throws DecompilerException {
    if (constantPoolOffsets != null) return;
    ByteCursor cursor = new ByteCursor(loadBytes(), 0);
    int magic = ClassFileUtil.readU4(cursor);
    if (magic != ClassFileUtil.MAGIC_NUMBER) throw new DecompilerException();
    cursor.offset += 2; // minor_version
    cursor.offset += 2; // major_version
    int constant_pool_count = ClassFileUtil.readU2(cursor);
    if (constant_pool_count < 1) throw new DecompilerException();
    constantPoolOffsets = new int[constant_pool_count];
    constantPoolOffsets[0] = cursor.offset;
    for (int i = 0; i < constant_pool_count - 1; i++) {
      // readU1 consumes the tag byte, so each case adds only the payload size.
      switch (ClassFileUtil.readU1(cursor)) {
        case ClassFileUtil.CONSTANT_CLASS:
          cursor.offset += 2;
          break;
        case ClassFileUtil.CONSTANT_FIELDREF:
        case ClassFileUtil.CONSTANT_METHODREF:
        case ClassFileUtil.CONSTANT_INTERFACE_METHODREF:
        case ClassFileUtil.CONSTANT_INTEGER:
        case ClassFileUtil.CONSTANT_FLOAT:
        case ClassFileUtil.CONSTANT_NAME_AND_TYPE:
          cursor.offset += 4;
          break;
        case ClassFileUtil.CONSTANT_LONG:
        case ClassFileUtil.CONSTANT_DOUBLE:
          cursor.offset += 8;
          // Long and double take two pool slots, and the unusable second index gets the same
          // offset as the following entry. For example, a long at index 1 starting at offset 10
          // ends at 19, so indices 2 and 3 both map to 19.
          constantPoolOffsets[++i] = cursor.offset;
          break;
        case ClassFileUtil.CONSTANT_STRING:
          cursor.offset += 2;
          break;
        case ClassFileUtil.CONSTANT_UTF8:
          // A UTF8 payload is a two-byte length followed by that many bytes.
          int len = ClassFileUtil.readU2(cursor);
          cursor.offset += len;
          break;
        case 15: // CONSTANT_MethodHandle
          cursor.offset += 3;
          break;
        case 16: // CONSTANT_MethodType
        case 19: // CONSTANT_Module
        case 20: // CONSTANT_Package
          cursor.offset += 2;
          break;
        case 17: // CONSTANT_Dynamic
        case 18: // CONSTANT_InvokeDynamic
          cursor.offset += 4;
          break;
        default:
          throw new DecompilerException();
      }
      // Records where the next entry starts; after the last entry this is the end of the pool.
      constantPoolOffsets[i + 1] = cursor.offset;
    }
  }

  public PsiDirectory getDeclaredElement() {
    // Returns the directory that holds the containing file.
    return getContainingFile().getContainingDirectory();
  }

  /**
   * For a file named Outer$Inner.class, the parent is the class for Outer.class in the same
   * directory, found through the package manager. The part before the first '$' is used. A name
   * without '$' gets a new CompiledPsiFile around this class. Failed lookups return null without
   * caching.
   */
  public PsiNode getParent() {
    if (outerClass == null) {
      String name = file.getName();
      int index = name.indexOf('$');
      if (index < 0) {
        outerClass = new CompiledPsiFile(manager, this);
      } else {
        VirtualFile parentFile = file.getParent();
        if (parentFile == null) return null;
        VirtualFile file2 = parentFile.findChild(name.substring(0, index) + ".class");
        if (file2 == null) return null;
        outerClass = manager.getPackageManager().findClassFile(file2);
      }
    }
    return outerClass;
  }

  /**
   * Works through getParent, so a nested class reaches the file of its outer class. Returns null
   * when no parent is found.
   */
  public PsiFile getContainingFile() {
    PsiNode parent = getParent();
    if (parent == null) return null;
    return parent.getContainingFile();
  }

  /**
   * Orders children as modifiers, name, extends list, implements list, fields, methods and inner
   * classes. The array is sized from the non-null parts.
   */
  public PsiNode[] getChildren() {
    PsiIdentifier nameIdentifier = getNameIdentifier();
    PsiModifierList modifierList = getModifierList();
    PsiParameterList extendsList = getSuperTypeList();
    PsiParameterList implementsList = getInterfaceTypeList();
    PsiField[] fields = getFieldList();
    PsiMethod[] methods = getMethodList();
    PsiClassLike[] innerClasses = getInnerClasses();

    PsiNode[] children = new PsiNode[(modifierList != null ? 1 : 0) +
                                     (nameIdentifier != null ? 1 : 0) +
                                     (extendsList != null ? 1 : 0) +
                                     (implementsList != null ? 1 : 0) +
                                     fields.length +
                                     methods.length +
                                     innerClasses.length];
    int offset = 0;
    if (modifierList != null) children[offset++] = modifierList;
    if (nameIdentifier != null) children[offset++] = nameIdentifier;
    if (extendsList != null) children[offset++] = extendsList;
    if (implementsList != null) children[offset++] = implementsList;
    System.arraycopy(fields, 0, children, offset, fields.length);
    offset += fields.length;
    System.arraycopy(methods, 0, children, offset, methods.length);
    offset += methods.length;
    System.arraycopy(innerClasses, 0, children, offset, innerClasses.length);
    offset += innerClasses.length;
    return children;
  }

  /**
   * Valid while the package manager maps this file to this very instance. Any other result,
   * including a different instance for the same file, counts as invalid.
   */
  public boolean isValid() {
    return manager.getPackageManager().findClassFile(file) == this;
  }

  public PsiIdentifier getNameIdentifier() {
    if (identifier == null) {
      String name = PsiUtilCore.simpleName(getQualifiedName());
      identifier = new ClsIdentifier(this, name);
    }
    return identifier;
  }

  public String getQualifiedName() {
    if (className == null) {
      try {
        ByteCursor cursor = new ByteCursor(loadBytes(), getConstantPoolEnd() + 2);
        int globNameIndex = ClassFileUtil.readU2(cursor);
        cursor.offset = getConstantPoolOffset(globNameIndex);
        int type = ClassFileUtil.readU1(cursor);
        // A this_class index that points at any other kind of entry is treated as malformed.
        if (type != ClassFileUtil.CONSTANT_CLASS) throw new DecompilerException();
        int nameIndex = ClassFileUtil.readU2(cursor);
        cursor.offset = getConstantPoolOffset(nameIndex);
        String name = ClassFileUtil.readUtf8Attribute(cursor);
        className = ClassFileUtil.toDottedName(name);
      } catch (DecompilerException e) {
        // Malformed data gives an empty name, which is cached so parsing is not retried.
        className = "";
      }
    }
    return className;
  }

  public PsiModifierList getModifierList() {
    if (modifierList == null) {
      try {
        byte[] bytes = loadBytes();
        int offset = getConstantPoolEnd();
        // access_flags is a big-endian two-byte value: bytes 0x06 and 0x01 give 0x0601. A parse
        // failure from the pool gives flags 0.
        int modifiers = ((bytes[offset++] & 0xFF) << 8) + (bytes[offset++] & 0xFF);
        modifierList = new ClsModifierListImpl(this, modifiers);
      } catch (DecompilerException e) {
        modifierList = new ClsModifierListImpl(this, 0);
      }
    }
    return modifierList;
  }

  /**
   * An interface's class file keeps its super-interfaces in the interfaces table, so for an
   * interface the extends list is read from there. For a class it comes from super_class. A parse
   * failure gives an empty extends list.
   */
  public PsiParameterList getSuperTypeList() {
    if (extendsList == null) {
      try {
        if (!isInterface()) {
          extendsList = parseExtendsList("extends");
        } else {
          extendsList = parseImplementsList("extends");
        }
      } catch (DecompilerException e) {
        extendsList = new ClsReferenceList(this, AbstractPsiElement.EMPTY_ITEMS, "extends");
      }
    }
    return extendsList;
  }

  /**
   * Interfaces get an empty implements list, because their interfaces table already serves as the
   * extends list.
   */
  public PsiParameterList getInterfaceTypeList() {
    if (implementsList == null) {
      if (!isInterface()) {
        try {
          implementsList = parseImplementsList("implements");
        } catch (DecompilerException e) {
          implementsList = new ClsReferenceList(this, AbstractPsiElement.EMPTY_ITEMS, "implements");
        }
      } else {
        implementsList = new ClsReferenceList(this, AbstractPsiElement.EMPTY_ITEMS, "implements");
      }
    }
    return implementsList;
  }

  /**
   * Reads super_class at pool end + 4. fileBytes is read directly because getConstantPoolEnd has
   * already loaded it through parseConstantPool. Index 0 means no superclass, and java.lang.Object
   * is dropped as well, so both cases give an empty list.
   */
  private PsiParameterList parseExtendsList(String keyword) throws DecompilerException {
    int offset = getConstantPoolEnd() + 4;
    if (offset + 2 > fileBytes.length) throw new DecompilerException();
    int extendsClassIndex = ((fileBytes[offset++] & 0xFF) << 8) + (fileBytes[offset++] & 0xFF);
    ClsReference superRef = extendsClassIndex != 0 ? parseClassReference(extendsClassIndex) : null;
    if (superRef != null && "java.lang.Object".equals(superRef.getNameString())) {
      superRef = null;
    }
    ClsReferenceList extendsList = new ClsReferenceList(this,
                                                        superRef != null ? new PsiNameHolder[]{superRef} : AbstractPsiElement.EMPTY_ITEMS,
                                                        keyword);
    // The reference was built without a parent because the list needs the array first; it is
    // attached here.
    if (superRef != null) {
      superRef.setParentElement(extendsList);
    }
    return extendsList;
  }

  /**
   * Reads interfaces_count at pool end + 6, checks that the count and its two-byte indices fit in
   * the file, then resolves each index. For example, a count of 3 needs 6 more bytes after the
   * count.
   */
  private PsiParameterList parseImplementsList(String keyword) throws DecompilerException {
    int offset = getConstantPoolEnd() + 6;
    byte[] bytes = loadBytes();
    if (offset + 2 > bytes.length) throw new DecompilerException();
    int interfaceCount = ((bytes[offset++] & 0xFF) << 8) + (bytes[offset++] & 0xFF);
    if (offset + interfaceCount * 2 > bytes.length) throw new DecompilerException();
    ClsReference[] interfaces = new ClsReference[interfaceCount];
    for (int i = 0; i < interfaceCount; i++) {
      int constantPoolIndex = ((bytes[offset++] & 0xFF) << 8) + (bytes[offset++] & 0xFF);
      interfaces[i] = parseClassReference(constantPoolIndex);
    }
    ClsReferenceList implementsList = new ClsReferenceList(this, interfaces, keyword);
    // Parents are set only after the list exists, as in parseExtendsList.
    for (int i = 0; i < interfaceCount; i++) {
      interfaces[i].setParentElement(implementsList);
    }
    return implementsList;
  }

  /**
   * Resolves a CONSTANT_Class index to a dotted name and throws if the entry has another tag. The
   * returned reference has no parent until a caller sets one.
   */
  ClsReference parseClassReference(int index) throws DecompilerException {
    ByteCursor cursor = new ByteCursor(loadBytes(), getConstantPoolOffset(index));
    int type = ClassFileUtil.readU1(cursor);
    if (type != ClassFileUtil.CONSTANT_CLASS) throw new DecompilerException();
    int nameIndex = ClassFileUtil.readU2(cursor);
    cursor.offset = getConstantPoolOffset(nameIndex);
    String fqn = ClassFileUtil.toDottedName(ClassFileUtil.readUtf8Attribute(cursor));
    return new ClsReference(null, fqn);
  }

  /**
   * Skips the interfaces table to reach fields_count, then walks each field_info. ClsFieldImpl
   * gets the entry's start offset. The cursor then moves past access_flags, name_index and
   * descriptor_index (6 bytes) and past the attributes. Fields whose type name contains '$' or '<'
   * are left out of the result but are still skipped over.
   */
  public PsiField[] getFieldList() {
    if (fields == null) {
      try {
        ByteCursor cursor = new ByteCursor(loadBytes(), getConstantPoolEnd() + 6);
        int interfaceCount = ClassFileUtil.readU2(cursor);
        cursor.offset += interfaceCount * 2;
        int fieldCount = ClassFileUtil.readU2(cursor);
        Vector v = new Vector();
        for (int i = 0; i < fieldCount; i++) {
          PsiTypeHolder field = new ClsFieldImpl(this, cursor.offset);
          String typeName = field.getTypeName().getName();
          if (typeName.indexOf('$') < 0 && typeName.indexOf('<') < 0) {
            v.add(field);
          }
          cursor.offset += 6;
          ClassFileUtil.skipAttributes(cursor);
        }
        fields = (PsiField[]) v.toArray(new PsiField[v.size()]);
      } catch (DecompilerException e) {
        fields = new PsiField[0];
      }
    }
    return fields;
  }

  /**
   * Repeats the field walk only to find where methods_count starts. It then builds a
   * CompiledMethod at each method_info start and moves past it the same way. The access flags are
   * the entry's first two bytes.
   */
  public PsiMethod[] getMethodList() {
    if (methods == null) {
      try {
        ByteCursor cursor = new ByteCursor(loadBytes(), getConstantPoolEnd() + 6);
        int interfaceCount = ClassFileUtil.readU2(cursor);
        cursor.offset += interfaceCount * 2;
        int fieldCount = ClassFileUtil.readU2(cursor);
        for (int i = 0; i < fieldCount; i++) {
          cursor.offset += 6;
          ClassFileUtil.skipAttributes(cursor);
        }
        int methodsCount = ClassFileUtil.readU2(cursor);
        Vector v = new Vector();
        for (int i = 0; i < methodsCount; i++) {
          PsiMethod method = new CompiledMethod(this, cursor.offset);
          String name = method.getNameIdentifier().getName();
          // Names with '<' (constructors and static initializers) and '$' are left out, and so are
          // the methods that the compiler made (ACC_SYNTHETIC, as the bridge compareTo(Object)).
          int flags = ClassFileUtil.readU2(new ByteCursor(loadBytes(), cursor.offset));
          if (name.indexOf('$') < 0 && name.indexOf('<') < 0 && (flags & ClassFileUtil.ACC_SYNTHETIC) == 0) {
            v.add(method);
          }
          cursor.offset += 6;
          ClassFileUtil.skipAttributes(cursor);
        }
        methods = (PsiMethod[]) v.toArray(new PsiMethod[v.size()]);
      } catch (DecompilerException e) {
        methods = new PsiMethod[0];
      }
    }
    return methods;
  }

  /**
   * Scans sibling files for names of the form Name$X with no further '$' after the prefix. So
   * Outer$Inner is included, while Outer$Inner$Deep is left to Inner. Files the package manager
   * cannot turn into a class are skipped. The result is not cached, and the method returns null
   * when the file has no parent directory.
   */
  public PsiClassLike[] getInnerClasses() {
    VirtualFile parent = file.getParent();
    if (parent == null) return null;
    String name = file.getNameWithoutExtension();
    String prefix = name + "$";
    Vector v = new Vector();
    VirtualFile[] children = parent.getChildren();
    for (int i = 0; i < children.length; i++) {
      VirtualFile child = children[i];
      String name2 = child.getNameWithoutExtension();
      if (name2.startsWith(prefix)) {
        if (name2.indexOf('$', prefix.length()) >= 0) continue;
        PsiClassLike psiClass = manager.getPackageManager().findClassFile(child);
        if (psiClass == null) continue;
        v.add(psiClass);
      }
    }
    return (PsiClassLike[]) v.toArray(new PsiClassLike[v.size()]);
  }

  public PsiClassOwner[] getInitializers() {
    // Reports the call as unsupported and returns an empty array.
    PsiLogger.unsupported();
    return new PsiClassOwner[0];
  }

  public PsiLiteralExpressionHolder getDocComment() {
    return null;
  }

  /**
   * Reads access_flags afresh on each call. A parse failure gives 0, so the class then counts as
   * not an interface.
   */
  public boolean isInterface() {
    return (getAccessFlags() & ClassFileUtil.ACC_INTERFACE) != 0;
  }

  private int getAccessFlags() {
    try {
      int offset = getConstantPoolEnd();
      byte[] bytes = loadBytes();
      // Checks that the two flag bytes fit before reading them.
      if (offset + 2 > bytes.length) throw new DecompilerException();
      int accessFlags = ((bytes[offset++] & 0xFF) << 8) + (bytes[offset++] & 0xFF);
      return accessFlags;
    } catch (DecompilerException e) {
      return 0;
    }
  }

  /**
   * Builds the text from the modifier text, 'interface' or 'class', the name, the extends text,
   * and for classes the implements text. The texts of fields, methods and inner classes follow
   * between braces. An empty reference list contributes an empty string, so only its surrounding
   * space remains.
   */
  public String getText() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(((CompiledElement) getModifierList()).getText());
    buffer.append(' ');
    buffer.append(isInterface() ? "interface ":"class ");
    buffer.append(((CompiledElement) getNameIdentifier()).getText());
    buffer.append(' ');
    buffer.append(((CompiledElement) getSuperTypeList()).getText());
    buffer.append(' ');
    if (!isInterface()) {
      buffer.append(((CompiledElement) getInterfaceTypeList()).getText());
    }
    buffer.append('{');
    PsiField[] fields = getFieldList();
    for (int i = 0; i < fields.length; i++) {
      buffer.append(((CompiledElement) fields[i]).getText());
    }
    PsiMethod[] methods = getMethodList();
    for (int i = 0; i < methods.length; i++) {
      buffer.append(((CompiledElement) methods[i]).getText());
    }

    PsiClassLike[] classes = getInnerClasses();
    for (int i = 0; i < classes.length; i++) {
      buffer.append(((CompiledElement) classes[i]).getText());
    }
    buffer.append('}');
    return buffer.toString();
  }

  public void setMirror(TreeElement element) {
    PsiLogger.isDefaultEnabled(mirror == null && element instanceof PsiClassLike);
    mirror = element;
    // The element must be a PsiClassLike or this cast fails. Modifiers, name and both reference
    // lists are then paired with the element's counterparts.
    PsiClassLike that = (PsiClassLike) element;
    ((CompiledElement) getModifierList()).setMirror((TreeElement) that.getModifierList());
    ((CompiledElement) getNameIdentifier()).setMirror((TreeElement) that.getNameIdentifier());
    ((CompiledElement) getSuperTypeList()).setMirror((TreeElement) that.getSuperTypeList());
    ((CompiledElement) getInterfaceTypeList()).setMirror((TreeElement) that.getInterfaceTypeList());

    // Members are paired by index only when both sides have the same count; otherwise that group
    // gets no mirrors. A mismatch in inner class count ends the method.
    PsiField[] thisFields = getFieldList();
    PsiField[] thatFields = that.getFieldList();
    if (thisFields.length == thatFields.length) {
      for (int i = 0; i < thisFields.length; i++) {
        ((CompiledElement) thisFields[i]).setMirror((TreeElement) thatFields[i]);
      }
    }

    PsiMethod[] thisMethods = getMethodList();
    PsiMethod[] thatMethods = that.getMethodList();
    if (thisMethods.length == thatMethods.length) {
      for (int i = 0; i < thisMethods.length; i++) {
        ((CompiledElement) thisMethods[i]).setMirror((TreeElement) thatMethods[i]);
      }
    }

    PsiClassLike[] thisClasses = getInnerClasses();
    PsiClassLike[] thatClasses = that.getInnerClasses();
    if (thisClasses.length != thatClasses.length) return;
    for (int i = 0; i < thisClasses.length; i++) {
      ((CompiledElement) thisClasses[i]).setMirror((TreeElement) thatClasses[i]);
    }
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitClass(this);
  }

  public String toString() {
    return "PsiClass:" + getQualifiedName();
  }
}
