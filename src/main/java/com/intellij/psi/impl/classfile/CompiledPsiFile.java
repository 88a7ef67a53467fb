/*
 * Wraps one loaded compiled class as a read-only PSI file. Its text is generated: a fixed two-line
 * header, then the package statement when the class has one, then the class's own text. The name
 * and text characters come from a mirror, built on the first call to either of them: a source file
 * parsed from that generated text and reformatted by CodeStyleManager. setMirror then pairs the
 * package statement and the class with their parsed counterparts. Every rename or text change
 * throws MessageException.
 */
package com.intellij.psi.impl.classfile;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiCompiledFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiStringHolder;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.util.MessageException;
import com.intellij.vfs.VirtualFile;

public class CompiledPsiFile extends CompiledElement implements PsiCompiledFile {

  private final PsiManager manager;
  private final ClsClassImpl clsClass;
  /**
   * Created on the first getPackageStatement call and kept even when it reports no package name.
   */
  private PsiStringHolder fileElement = null;

  public CompiledPsiFile(PsiManager manager, ClsClassImpl clsClass) {
    this.manager = manager;
    this.clsClass = clsClass;
  }

  public VirtualFile getVirtualFile() {
    return clsClass.getVirtualFile();
  }

  public boolean isClsValid() {
    // Validity here depends on whether the class has its content loaded, not on the file's own
    // state.
    return clsClass.isContentLoaded();
  }

  public void invalidateCache() {
    clsClass.loadBytes();
  }

  public PsiManager getManager() {
    return manager;
  }

  public PsiNode getParent() {
    // A file's parent is its directory, which the manager finds from the virtual file's parent;
    // with no parent file the result is null.
    return getContainingDirectory();
  }

  public PsiDirectory getContainingDirectory() {
    VirtualFile parentFile = clsClass.getVirtualFile().getParent();
    if (parentFile == null) return null;
    return getManager().findDirectory(parentFile);
  }

  public PsiFile getContainingFile() {
    return this;
  }

  public boolean isValid() {
    return clsClass.isValid();
  }

  public String getFileName() {
    return clsClass.getVirtualFile().getName();
  }

  public PsiNode[] getChildren() {
    // The file holds exactly one class, so the children and the classes are both one-element
    // arrays.
    return new PsiNode[]{clsClass};
  }

  public PsiClassLike[] getClasses() {
    return new PsiClassLike[]{clsClass};
  }

  public PsiStringHolder getPackageStatement() {
    if (fileElement == null){
      fileElement = new CompiledPackageStatement(this);
    }
    // The statement is returned only when it gives a package name, so a class in the default
    // package gives null.
    return fileElement.getPackageName() != null ? fileElement : null;
  }

  public PsiEnumConstant getImportList() {
    return null;
  }

  public void setName(String name) throws MessageException {
    throw new MessageException("Cannot modify compiled element");
  }

  public void checkNewName(String name) throws MessageException {
    throw new MessageException("Cannot modify compiled element");
  }

  public void setText(String text) throws MessageException {
    throw new MessageException("Cannot modify compiled element");
  }

  public String getText() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("// IntelliJ API Decompiler stub source generated from a class file\n");
    buffer.append("// Implementation of methods is not available\n");
    buffer.append("\n");
    // The package text is added only when getPackageStatement returned a statement.
    if (getPackageStatement() != null) buffer.append(((CompiledElement)getPackageStatement()).getText());
    buffer.append(clsClass.getText());
    return buffer.toString();
  }

  public void setMirror(TreeElement mirror) {
    // The condition passed to PsiLogger is that no mirror was set before and that the new one is a
    // file.
    PsiLogger.isDefaultEnabled(this.mirror == null && mirror instanceof PsiFile);
    this.mirror = mirror;
    PsiStringHolder packageStatement = ((PsiFile)this.mirror).getPackageStatement();
    if (packageStatement != null){
      ((CompiledElement)getPackageStatement()).setMirror((TreeElement)packageStatement);
    }
    PsiClassLike[] classes = getClasses();
    PsiClassLike[] mirrorClasses = ((PsiFile)this.mirror).getClasses();
    // Classes are paired by position, and only when both files hold the same number of them.
    if (classes.length != mirrorClasses.length) return;
    for (int i = 0; i < classes.length; i++) {
      ((CompiledElement)classes[i]).setMirror((TreeElement)mirrorClasses[i]);
    }
  }

  public String getName() {
    // The mirror is built lazily: the generated text is parsed into a file, reformatted, then set
    // as mirror, which also links each child element.
    if (mirror == null){
      String text = getText();
      try {
        PsiFile file = getManager().getElementFactory().createFileFromText(null, text);
        CodeStyleManager.getInstance().reformatElement(file, 5);
        setMirror((TreeElement)file);
      }
      catch(MessageException e) {
        // A parse failure is passed to PsiLogger, and the mirror stays unset.
        PsiLogger.isDefaultEnabled(false);
      }
    }
    return mirror.getName();
  }

  public char[] getTextChars() {
    // Builds the mirror in the same way as getName, so whichever of the two runs first builds it
    // and the other reuses it.
    if (mirror == null){
      String text = getText();
      try {
        PsiFile file = getManager().getElementFactory().createFileFromText(null, text);
        CodeStyleManager.getInstance().reformatElement(file, 5);
        setMirror((TreeElement)file);
      }
      catch(MessageException e) {
        PsiLogger.isDefaultEnabled(false);
      }
    }
    return ((PsiFile)mirror).getTextChars();
  }

  public long getModificationStamp() {
    return 0;
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }

  public String toString() {
    return "PsiFile:" + getFileName();
  }
}
