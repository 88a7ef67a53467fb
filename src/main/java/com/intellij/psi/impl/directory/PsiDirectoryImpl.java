/*
 * Wraps a virtual-file directory as a PSI node owned by a PsiManagerImpl. Child queries map each
 * virtual child to a PsiDirectory or PsiFile through the manager, and text queries return null or
 * -1 because a directory has no text. Most changes follow one order: a check method that throws
 * MessageException runs first, then the virtual file system is changed, then the manager gets
 * before and after events, usually carrying an Undoable. The package name comes from the path
 * between this directory and its containing source or class path root. Validity depends on the
 * package manager still mapping the current virtualFile to this exact instance.
 */
package com.intellij.psi.impl.directory;

import com.intellij.psi.impl.PsiLogger;
import com.intellij.fileTypes.FileTypeManager;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiStringHolder;
import com.intellij.psi.PsiUtilCore;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.AbstractPsiElement;
import com.intellij.psi.impl.PsiManagerImpl;
import com.intellij.psi.impl.PsiModificationChecks;
import com.intellij.psi.impl.source.ChangeUtil;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.TreeUtil;
import com.intellij.psi.impl.source.formatting.CodeStyleManagerImpl;
import com.intellij.undo.EmptyUndoable;
import com.intellij.undo.UndoException;
import com.intellij.undo.Undoable;
import com.intellij.util.MessageException;
import com.intellij.util.text.StringUtil;
import com.intellij.util.text.TextSpan;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileManager;
import com.intellij.vfs.dummy.DummyFileSystem;

import java.io.IOException;
import java.util.Vector;

public class PsiDirectoryImpl extends AbstractPsiElement implements PsiDirectory {
  private final PsiManagerImpl manager;

  /**
   * Not final, because setVirtualFile can point this instance at another file; every query reads
   * the current value.
   */
  private VirtualFile virtualFile;

  public PsiDirectoryImpl(PsiManagerImpl manager, VirtualFile virtualFile) {
    this.manager = manager;
    this.virtualFile = virtualFile;
  }

  public VirtualFile getVirtualFile() {
    return virtualFile;
  }

  public void setVirtualFile(VirtualFile newFile) {
    virtualFile = newFile;
  }

  /**
   * Valid only while the package manager maps the virtual file back to this exact instance. Any
   * other instance for the same directory reads as not valid.
   */
  public boolean isValid() {
    return manager.getPackageManager().findDirectory(virtualFile) == this;
  }

  public PsiManager getManager() {
    return manager;
  }

  public String getDirectoryName() {
    return virtualFile.getName();
  }

  /**
   * Renames this directory to newFilename. deleteDirectory runs first, so a bad identifier, a
   * read-only directory, the root directory or a sibling clash throws before any event. The old
   * name is captured before the rename so that the undo action can call this same method with it
   * and rename back. An IOException from the rename is rethrown as MessageException.
   * TreeUtil.updateFilePackages runs on this directory last.
   */
  public void deleteFile(String newFilename) throws MessageException {
    deleteDirectory(newFilename);

    final String oldName = virtualFile.getName();
    manager.beforePropertyChange(this, "packageName", oldName);
    try {
      virtualFile.rename(manager, newFilename);
    }
    catch (IOException e) {
      throw new MessageException(e.toString());
    }

    Undoable undoable = new Undoable() {
      public void perform() throws UndoException {
        try {
          deleteFile(oldName);
        }
        catch (MessageException e) {
          throw new UndoException(e.getMessage());
        }
      }

      public boolean isUndoable() {
        return true;
      }
    };

    // The undo action travels with the property change event, so undoing reruns deleteFile with
    // the old name and turns its MessageException into UndoException.
    manager.firePropertyChange(this, "packageName", oldName, newFilename, undoable);

    TreeUtil.updateFilePackages(this);
  }

  /**
   * Only checks for the rename in deleteFile and changes nothing. It rejects a non-identifier
   * name, a read-only directory and a directory without a parent, which the message calls the
   * default package.
   */
  public void deleteDirectory(String newDirName) throws MessageException {
    PsiModificationChecks.checkIdentifier(newDirName);
    PsiModificationChecks.checkWritable(this);

    VirtualFile parentDir = virtualFile.getParent();
    if (parentDir == null) {
      throw new MessageException("Cannot rename package <default>.");
    }
    VirtualFile child = parentDir.findChild(newDirName);
    // A child with the target name is rejected unless it is this directory itself, so renaming a
    // directory to its current name passes the check.
    if (child != null && !child.equals(virtualFile)) {
      throw new MessageException("File " + child.getSystemDependentPath() + " already exists.");
    }
  }

  /**
   * A source path root is preferred, and the class path root is tried only when no source root
   * contains the directory. The result is null when neither root is found or when any directory
   * name on the way up is not an identifier. For example, root /src and directory /src/com/foo
   * give "com.foo", while /src/my-dir gives null.
   */
  public PsiNamedNode getPackage() {
    PackageManagerImpl packageManager = manager.getPackageManager();
    VirtualFile rootDir = packageManager.findContainingRoot(virtualFile, "sourcePathEntry");
    if (rootDir == null) {
      rootDir = packageManager.findContainingRoot(virtualFile, "classPathEntry");
      if (rootDir == null) {
        return null;
      }
    }

    // every directory between this one and the root must be a valid identifier
    VirtualFile dir = virtualFile;
    // The loop stops at rootDir, so the root's own name is never checked against the identifier
    // rule.
    while (!dir.equals(rootDir)) {
      if (!PsiUtilCore.isIdentifier(dir.getName())) {
        return null;
      }

      dir = dir.getParent();
    }

    String packageName = VirtualFileManager.getRelativePath(virtualFile, rootDir, '.');
    return new PackageImpl(manager, packageName);
  }

  public PsiDirectory getParentDirectory() {
    VirtualFile parentFile = virtualFile.getParent();
    // At the top of the file system there is no parent and the result is null.
    if (parentFile == null) return null;
    return getManager().findDirectory(parentFile);
  }

  /**
   * Children that the manager does not resolve to a directory, such as plain files, are skipped.
   */
  public PsiDirectory[] getSubdirectories() {
    VirtualFile[] files = virtualFile.getChildren();
    Vector directories = new Vector();
    for (int i = 0; i < files.length; i++) {
      PsiDirectory directory = getManager().findDirectory(files[i]);
      if (directory != null) directories.add(directory);
    }
    return (PsiDirectory[])directories.toArray(new PsiDirectory[directories.size()]);
  }

  public PsiFile[] getFiles() {
    VirtualFile[] files = virtualFile.getChildren();
    Vector psiFiles = new Vector();
    for (int i = 0; i < files.length; i++) {
      PsiFile psiFile = getManager().findFile(files[i]);
      if (psiFile != null) psiFiles.add(psiFile);
    }
    return (PsiFile[])psiFiles.toArray(new PsiFile[psiFiles.size()]);
  }

  /**
   * Flattens the classes of every child file into one array, kept in child order and then in each
   * file's class order.
   */
  public PsiClassLike[] getClasses() {
    VirtualFile[] files = virtualFile.getChildren();
    Vector classes = new Vector();
    for (int i = 0; i < files.length; i++) {
      PsiFile file = getManager().findFile(files[i]);
      if (file != null) {
        PsiClassLike[] classLikes = file.getClasses();
        for (int j = 0; j < classLikes.length; j++) {
          classes.add(classLikes[j]);
        }
      }
    }
    return (PsiClassLike[])classes.toArray(new PsiClassLike[classes.size()]);
  }

  public PsiNode[] getChildren() {
    return getChildren(virtualFile.getChildren());
  }

  public PsiNode[] getChildrenOnDisk() {
    return getChildren(virtualFile.getChildrenOnDisk());
  }

  /**
   * Each child is tried as a directory first and only then as a file, so a child that resolves to
   * neither is dropped. Vector.toArray fills EMPTY_ELEMENTS only when it has room; otherwise it
   * allocates a new array of the same runtime type, and the cast to PsiNode[] relies on that.
   */
  private PsiNode[] getChildren(VirtualFile[] files) {
    Vector children = new Vector();
    for (int i = 0; i < files.length; i++) {
      PsiDirectory psiDirectory = getManager().findDirectory(files[i]);
      if (psiDirectory != null) {
        children.add(psiDirectory);
      } else {
        PsiFile psiFile = getManager().findFile(files[i]);
        if (psiFile != null) {
          children.add(psiFile);
        }
      }
    }
    return (PsiNode[])children.toArray(EMPTY_ELEMENTS);
  }

  public PsiNode getParent() {
    return getParentDirectory();
  }

  /**
   * A directory has no text, so the text queries below return null or -1. getName also returns
   * null; use getDirectoryName for the name.
   */
  public PsiFile getContainingFile() {
    return null;
  }

  public TextSpan getTextRange() {
    return null;
  }

  public int getTextOffset() {
    return -1;
  }

  public int getTextLength() {
    return -1;
  }

  public PsiNode findElementAt(int i) {
    return null;
  }

  public int getNameOffset() {
    return -1;
  }

  public String getName() {
    return null;
  }

  public char[] getTextChars() {
    return null;
  }

  /**
   * Writability follows the virtual file's.
   */
  public final boolean isWritable() {
    return virtualFile.isWritable();
  }

  /**
   * Unsupported: PsiLogger records the call and null is returned.
   */
  public PsiNode getLastChild() {
    PsiLogger.unsupported();
    return null;
  }

  /**
   * createClass passes false for the interface flag, while createFile passes true and so builds an
   * interface.
   */
  public PsiClassLike createClass(String className) throws MessageException {
    return createClassOrInterface(className, false);
  }

  public PsiClassLike createFile(String newInterfaceName) throws MessageException {
    return createClassOrInterface(newInterfaceName, true);
  }

  /**
   * Builds the file text from the code style template, parses it, and rejects the template unless
   * the parse yields exactly one class or interface of the requested kind with the requested name
   * and a matching package statement. The virtual file is created only after every check passes,
   * so a bad template leaves the directory unchanged.
   */
  private PsiClassLike createClassOrInterface(String name, boolean isInterface) throws MessageException {
    checkCreateClassOrInterface(name, isInterface);
    CodeStyleManagerImpl codeManager = (CodeStyleManagerImpl)CodeStyleManager.getInstance();
    String fileTemplate = isInterface ? codeManager.getSettings().INTERFACE_TEMPLATE : codeManager.getSettings().CLASS_TEMPLATE;
    boolean adjust = isInterface ? codeManager.getSettings().ADJUST_INTERFACE_TEMPLATE : codeManager.getSettings().ADJUST_CLASS_TEMPLATE;
    // Line separators are converted to the platform's separator before placeholders are replaced.
    fileTemplate = StringUtil.convertLineSeparators(fileTemplate, System.getProperty("line.separator"));
    fileTemplate = StringUtil.replace(fileTemplate, "$NAME$", name);
    // In the default package the name is empty, so $PACKAGE_NAME$ is left unreplaced and the
    // package check below takes the other branch.
    String packageName = getPackage().getQualifiedName();
    if (packageName.length() > 0) {
      fileTemplate = StringUtil.replace(fileTemplate, "$PACKAGE_NAME$", packageName);
    }

    String ext = FileTypeManager.getInstance().getDefaultExtension("JAVA");
    PsiFile file = getManager().getElementFactory().createFileFromText(name + "." + ext, fileTemplate);

    PsiClassLike[] classes = file.getClasses();
    String message =
      isInterface ? "Cannot create interface - incorrect interface template." : "Cannot create class - incorrect class template.";
    // For example, asking for a class Foo with a template that yields class Bar, or that yields an
    // interface, throws the template message.
    if (classes.length != 1 ||
        !classes[0].getNameIdentifier().getName().equals(name) ||
        classes[0].isInterface() != isInterface) {
      throw new MessageException(message);
    }

    PsiStringHolder packageStatement = file.getPackageStatement();
    if (packageStatement == null) {
      throw new MessageException(message);
    }
    // A named package must match the statement exactly. In the default package the statement's
    // checkValid is called instead, and any MessageException it throws is passed on.
    if (packageName.length() > 0) {
      if (!packageStatement.getPackageName().equals(packageName)) {
        throw new MessageException(message);
      }
    }
    else {
      packageStatement.checkValid();
    }

    // Reformatting happens only when the matching ADJUST setting is on.
    if (adjust) {
      codeManager.reformatElement(file, 1);
    }

    try {
      VirtualFile newVirtualFile = getVirtualFile().createChildData(manager, file.getFileName());
      ((PsiFileImpl)file).setVirtualFile(newVirtualFile);
      manager.getPackageManager().registerFile((PsiFileImpl)file);
      // The addition events and the undo action are sent only when the new file is not on a
      // DummyFileSystem. Such files are still created and registered, but without notification.
      if (!(newVirtualFile.getFileSystem() instanceof DummyFileSystem)) {
        manager.beforeChildAddition(this, file);
        // Undoing calls file.checkValid(), and any MessageException it throws becomes an
        // UndoException.
        Undoable undoable = new Undoable() {
          public void perform() throws UndoException {
            try {
              file.checkValid();
            }
            catch (MessageException e) {
              throw new UndoException(e.getMessage());
            }
          }

          public boolean isUndoable() {
            return true;
          }
        };

        manager.fireFileAdded(this, file, undoable);
      }
    }
    catch (IOException e) {
      throw new MessageException(e.toString());
    }
    // Returns the single parsed class, whose file is now bound to the new virtual file.
    return classes[0];
  }

  /**
   * Only runs the class-creation check with the class flag, and checkFileName below does the same
   * with the interface flag; neither method renames anything.
   */
  public void renameFile(String newName) throws MessageException {
    checkCreateClassOrInterface(newName, false);
  }

  public void checkFileName(String newName) throws MessageException {
    checkCreateClassOrInterface(newName, true);
  }

  /**
   * After the identifier check, the directory must lie under a source path root. A directory under
   * only a class path root is rejected here, although getPackage accepts it. isInterface is not
   * read.
   */
  public void checkCreateClassOrInterface(String className, boolean isInterface) throws MessageException {
    PsiModificationChecks.checkIdentifier(className);

    PackageManagerImpl packageManager = manager.getPackageManager();
    VirtualFile rootDir = packageManager.findContainingRoot(virtualFile, "sourcePathEntry");
    if (rootDir == null) {
      throw new MessageException("Directory " +
                                 virtualFile.getSystemDependentPath() +
                                 " does not belong to sourcepath. Could not create classes in it.");
    }
  }

  /**
   * createSubdirectory runs first, so a name that is taken or a read-only directory throws before
   * anything is created. The new directory is then resolved through the manager, and the add-child
   * event with its undo action is sent only when this directory's file system is not a
   * DummyFileSystem.
   */
  public PsiDirectory findSubdirectory(String newSubDirectory) throws MessageException {
    createSubdirectory(newSubDirectory);
    // This local shadows the field, but getVirtualFile() still reads the field, that is, the
    // parent directory.
    VirtualFile virtualFile;
    try {
      virtualFile = getVirtualFile().createChildDirectory(getManager(), newSubDirectory);
      final PsiDirectory subdirectory = getManager().findDirectory(virtualFile);
      if (!(getVirtualFile().getFileSystem() instanceof DummyFileSystem)) {
        Undoable undoable = new Undoable() {
          public void perform() throws UndoException {
            try {
              subdirectory.checkValid();
            }
            catch (MessageException e) {
              throw new UndoException(e.getMessage());
            }
          }

          public boolean isUndoable() {
            return true;
          }
        };

        ((PsiManagerImpl)getManager()).executeAddChild(this, subdirectory, undoable);
      }
      return subdirectory;
    }
    catch (IOException e) {
      throw new MessageException(e.toString());
    }
  }

  /**
   * Only checks and creates nothing. Any existing child with that name, file or directory, blocks
   * creation, and the writability check follows.
   */
  public void createSubdirectory(String newSubDirectory) throws MessageException {
    VirtualFile child = getVirtualFile().findChild(newSubDirectory);
    if (child != null) {
      throw new MessageException("Cannot create package - file \"" + child.getSystemDependentPath() + "\" already exists.");
    }
    PsiModificationChecks.checkWritable(this);
  }

  /**
   * Copies subDir into this directory. delete(subDir) here removes nothing; it only checks
   * writability and that no child has the same name. A file is copied into a new virtual child. A
   * directory is unsupported. A class is copied by copying its containing file.
   */
  public PsiNode addBefore(PsiNode subDir) throws MessageException {
    delete(subDir);

    if (subDir instanceof PsiDirectory) {
      PsiLogger.unsupported();
      return null;
    }
    if (subDir instanceof PsiFile) {
      PsiFile file = (PsiFile)subDir;

      try {
        VirtualFile newVirtualFile = getVirtualFile().createChildData(manager, file.getFileName());
        // The instance returned by file.getLastChild(), not the argument, is bound to the new
        // virtual file, registered, announced and returned.
        PsiFile newFile = (PsiFile)file.getLastChild();
        ChangeUtil.updateTreeReferences((TreeElement)newFile);
        ((PsiFileImpl)newFile).setVirtualFile(newVirtualFile);
        manager.getPackageManager().registerFile((PsiFileImpl)newFile);

        manager.beforeChildAddition(this, newFile);
        Undoable undoable = new Undoable() {
          public void perform() throws UndoException {
            try {
              newFile.checkValid();
            }
            catch (MessageException e) {
              throw new UndoException(e.getMessage());
            }
          }

          public boolean isUndoable() {
            return true;
          }
        };
        manager.fireFileAdded(this, newFile, undoable);
        TreeUtil.updateFilePackage((PsiFileImpl)newFile);
        ChangeUtil.restoreReference((TreeElement)newFile);
        return newFile;
      }
      catch (IOException e) {
        throw new MessageException(e.toString());
      }
    }
    if (subDir instanceof PsiClassLike) {
      if (subDir.getParent() instanceof PsiFile) {
        // The containing file is copied recursively, and the class at the same index in the copy
        // is returned. For example, if the file holds classes A and B and subDir is B, the result
        // is newFile.getClasses()[1]. Matching by index depends on the copy listing its classes in
        // the same order.
        PsiFile newFile = (PsiFile)addBefore(subDir.getParent());

        PsiClassLike[] oldCommonClasses = ((PsiFile)subDir.getParent()).getClasses();
        PsiClassLike[] newCommonClasses = newFile.getClasses();
        PsiLogger.isDefaultEnabled(oldCommonClasses.length == newCommonClasses.length);
        for (int i = 0; i < oldCommonClasses.length; i++) {
          if (oldCommonClasses[i] == subDir) return newCommonClasses[i];
        }
        PsiLogger.isDefaultEnabled(false);
        return null;
      }
      else {
        PsiLogger.unsupported();
        return null;
      }
    }

    // Any other node kind reaches PsiLogger.isDefaultEnabled(false) and returns null.
    PsiLogger.isDefaultEnabled(false);
    return null;
  }

  /**
   * Removes nothing. It checks that this directory is writable and throws "already exists" when a
   * subdirectory or file with the argument's name is already here. A class is checked through its
   * containing file. A class with no containing file is logged as unsupported and passes. Any
   * other node throws.
   */
  public void delete(PsiNode fileOrDirectory) throws MessageException {
    PsiModificationChecks.checkWritable(this);

    if (fileOrDirectory instanceof PsiDirectory) {
      String directoryName = ((PsiDirectory)fileOrDirectory).getDirectoryName();
      // For example, passing a directory named util throws when this directory already has a
      // subdirectory util that the manager resolves.
      PsiDirectory[] subdirectories = getSubdirectories();
      for (int i = 0; i < subdirectories.length; i++) {
        PsiDirectory dir = subdirectories[i];
        if (dir.getDirectoryName().equals(directoryName)) {
          throw new MessageException("File " + dir.getVirtualFile().getSystemDependentPath() + " already exists.");
        }
      }
    }
    else if (fileOrDirectory instanceof PsiFile) {
      String fileName = ((PsiFile)fileOrDirectory).getFileName();
      PsiFile[] files = getFiles();
      for (int i = 0; i < files.length; i++) {
        PsiFile file = files[i];
        if (file.getFileName().equals(fileName)) {
          throw new MessageException("File " + file.getVirtualFile().getSystemDependentPath() + " already exists.");
        }
      }
    }
    else if (fileOrDirectory instanceof PsiClassLike) {
      if (fileOrDirectory.getParent() instanceof PsiFile) {
        delete(fileOrDirectory.getParent());
      }
      else {
        PsiLogger.unsupported();
      }
    }
    else {
      throw new MessageException();
    }
  }

  /**
   * Replacing and adding ranges or after a node are not offered, so these four methods always
   * throw.
   */
  public PsiNode replaceChild(PsiNode psiNode, PsiNode psiNode1) throws MessageException {
    throw new MessageException();
  }

  public PsiNode addAfter(PsiNode psiNode1, PsiNode psiNode2) throws MessageException {
    throw new MessageException();
  }
  public void replace(PsiNode psiNode1, PsiNode psiNode2) throws MessageException {
    throw new MessageException();
  }

  public void addRange(PsiNode psiNode1, PsiNode psiNode2) throws MessageException {
    throw new MessageException();
  }



  /**
   * Deletes this directory from disk. invalidate runs the deletability check first, so a refusal
   * throws before any event. The parent is captured before deletion and used for both the before
   * and after removal notifications. The removal is sent with an EmptyUndoable.
   */
  public void checkValid() throws MessageException {
    invalidate();
    PsiDirectory oldParent = getParentDirectory();

    manager.beforeChildRemoval(oldParent, this);
    try {
      // If deletion throws IOException, beforeChildRemoval has been sent without a matching
      // executeRemoveChild.
      virtualFile.delete(manager);
    }
    catch (IOException e) {
      throw new MessageException(e.toString());
    }
    manager.executeRemoveChild(oldParent, this, new EmptyUndoable());
  }

  /**
   * Only runs the deletability check on the virtual file and changes no state.
   */
  public void invalidate() throws MessageException {
    PsiModificationChecks.checkDeletable(virtualFile);
  }

  /**
   * Copy and attach are unsupported: PsiLogger records the call and nothing is changed.
   */
  public PsiNode copy(PsiNode psiNode) throws MessageException {
    PsiLogger.unsupported();
    return null;
  }

  public void attach(PsiNode psiNode) throws MessageException {
    PsiLogger.unsupported();
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitDirectory(this);
  }

  /**
   * Uses the system-dependent path, so two instances for the same directory print the same text.
   */
  public String toString() {
    return "PsiDirectory:" + virtualFile.getSystemDependentPath();
  }
}
