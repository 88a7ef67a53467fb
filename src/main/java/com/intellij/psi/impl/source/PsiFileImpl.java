/*
 * The root node of a source file, backed either by a VirtualFile or by an in-memory name and text.
 * Content is loaded lazily: the text and search methods overridden here first call loadContent,
 * which reads the virtual file once and appends its characters as a single leaf. Renames and
 * deletions go through the virtual file and the manager, which is told before the change and then
 * given an Undoable that reverses it. Each file takes its modification stamp from one static
 * counter shared by all instances.
 */
package com.intellij.psi.impl.source;

import com.intellij.diagnostic.Diagnostic;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiStringHolder;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.PsiManagerImpl;
import com.intellij.psi.impl.PsiModificationChecks;
import com.intellij.psi.impl.source.expression.ChameleonExpander;
import com.intellij.undo.Undoable;
import com.intellij.undo.UndoException;
import com.intellij.util.MessageException;
import com.intellij.util.text.TextSpan;
import com.intellij.vfs.VirtualFile;

import java.io.IOException;

public class PsiFileImpl extends CompositeElement implements PsiFile{
  protected final PsiManagerImpl manager;

  protected VirtualFile virtualFile;
  protected String name;

  protected boolean contentLoaded = false;

  private long modificationStamp;
  /**
   * This counter is shared by all instances, and each construction or incModificationStamp
   * pre-increments it, so stamps keep rising across files. For example, two files created in turn
   * get 1 and 2.
   */
  private static long globalModificationCounter = 0;

  public PsiFileImpl(PsiManagerImpl manager, VirtualFile virtualFile) {
    super(ElementType.FILE);
    this.manager = manager;
    this.virtualFile = virtualFile;
    modificationStamp = ++globalModificationCounter;
  }

  /**
   * An in-memory file: its whole text becomes a single leaf of type 108 and it counts as loaded at
   * once, so loadContent never reads anything for it.
   */
  public PsiFileImpl(PsiManagerImpl manager, String name, String text){
    super(ElementType.FILE);
    this.manager = manager;
    this.name = name;
    virtualFile = null;
    TreeLinks.appendChild(this, ElementFactory.createLeaf((short) 108, text.toCharArray(), 0, text.length()));
    contentLoaded = true;
    modificationStamp = ++globalModificationCounter;
  }

  public VirtualFile getVirtualFile(){
    return virtualFile;
  }

  /**
   * The name field is cleared so that getFileName reports the new virtual file's name.
   */
  public void setVirtualFile(VirtualFile vFile){
    virtualFile = vFile;
    name = null;
  }

  /**
   * A file without a virtual file is always valid. Otherwise it is valid only while the
   * manager maps its virtual file back to this very instance.
   */
  public boolean isValid(){
    if(virtualFile == null) return true;
    return manager.findFile(virtualFile) == this;
  }

  public boolean isContentLoaded(){
    return contentLoaded;
  }

  public void loadContent(){
    if(!contentLoaded){
      // The flag is set before reading, so nothing is retried. A virtual file that is not a file
      // gets no leaf, and an IOException leaves a leaf of length zero.
      contentLoaded = true;
      if(!virtualFile.isFile()) return;
      char[] chars = null;
      try{
        chars = virtualFile.contentsToCharArray(getManager());
      }
      catch(IOException e){
        chars = new char[0];
      }

      // These are running totals over all files, updated and traced only when statistics are
      // enabled.
      if(PsiLogger.STATISTICS_ENABLED){
        loadedFileCount++;
        loadedCharCount += chars.length;
        Diagnostic.trace("psi.statistics", "Total loaded source chars:" + loadedCharCount + "(in " + loadedFileCount + " files)");
      }

      TreeLinks.appendChild(this, ElementFactory.createLeaf(getContentElementType(), chars, 0, chars.length));
    }
  }

  /**
   * Subclasses can override this to choose the element type of the leaf that loadContent appends.
   */
  protected short getContentElementType() {
    return 108;
  }

  private static int loadedFileCount = 0;
  private static int loadedCharCount = 0;

  public PsiNode getLastChild(){
    // Returns a loaded clone that is detached from the virtual file and keeps the current file
    // name as its in-memory name.
    loadContent();
    PsiFileImpl copy = (PsiFileImpl)clone();
    copy.virtualFile = null;
    copy.name = getFileName();
    return copy;
  }

  public String getName(){
    loadContent();
    return super.getName();
  }

  public char[] getTextChars(){
    loadContent();
    return super.getTextChars();
  }

  public boolean containsChar(char c){
    loadContent();
    return super.containsChar(c);
  }

  public boolean containsText(String text){
    loadContent();
    return super.containsText(text);
  }

  public PsiNode[] filterChildren(boolean[] filter, CompositeArrayFactories.ArrayFactory arrayFactory){
    loadContent();
    return super.filterChildren(filter, arrayFactory);
  }

  public TextSpan getTextRange(){
    loadContent();
    return super.getTextRange();
  }

  public int getTextLength(){
    loadContent();
    return super.getTextLength();
  }

  public PsiNode findElementAt(int i){
    loadContent();
    return super.findElementAt(i);
  }

  public long getModificationStamp(){
    return modificationStamp;
  }

  public void incModificationStamp(){
    modificationStamp = ++globalModificationCounter;
  }

  public PsiManager getManager(){
    return manager;
  }

  public String getFileName(){
    return virtualFile != null ? virtualFile.getName() : name;
  }

  public void setName(final String name) throws MessageException{
    checkNewName(name);
    // Without a virtual file, only the in-memory name changes and no events fire.
    if(virtualFile == null) {
      this.name = name;
      return;
    }
    // The manager is told before the rename. An IOException becomes a MessageException and no
    // change event fires. After a successful rename, the change event carries an Undoable that
    // renames the file back to the old name.
    final String oldName = virtualFile.getName();

    manager.beforePropertyChange(this, "fileName", oldName);

    try{
      virtualFile.rename(manager, name);
    }
    catch(IOException e){
      throw new MessageException(e.toString());
    }

    Undoable undoRename = new Undoable(){
        public void perform() throws UndoException{
          try{
            setName(oldName);
          }
          catch(MessageException e){
            throw new UndoException(e.getMessage());
          }
        }

        public boolean isUndoable(){
          return true;
        }
      };
    manager.firePropertyChange(this, "fileName", oldName, name, undoRename);
  }

  public void checkNewName(String name) throws MessageException{
    // A name is rejected only when the parent directory already has a different child with that
    // name. With no virtual file or no parent, any name passes.
    if(virtualFile == null) return;
    VirtualFile parentFile = virtualFile.getParent();
    if(parentFile == null) return;
    VirtualFile existing = parentFile.findChild(name);
    if(existing != null && !existing.equals(virtualFile)){
      throw new MessageException("File " + existing.getSystemDependentPath() + " already exists.");
    }
  }

  /**
   * In-memory files are always writable; otherwise this follows the virtual file's isWritable.
   */
  public boolean isWritable(){
    return virtualFile != null ? virtualFile.isWritable() : true;
  }

  public PsiNode getParent(){
    // The parent is the directory the manager finds for the virtual file's parent, or null for an
    // in-memory file or one with no parent.
    return getContainingDirectory();
  }

  public PsiDirectory getContainingDirectory(){
    if(virtualFile == null) return null;
    VirtualFile parentFile = virtualFile.getParent();
    if(parentFile == null) return null;
    return getManager().findDirectory(parentFile);
  }

  public PsiClassLike[] getClasses(){
    return (PsiClassLike[])filterChildren(CompositeArrayFactories.CLASS_FLAGS, CompositeArrayFactories.CLASS_ARRAY_FACTORY);
  }

  public PsiStringHolder getPackageStatement(){
    // ChameleonExpander.expandAll runs before the lookup by role 1, which findChildByRole resolves
    // to a PACKAGE_STATEMENT child by type.
    ChameleonExpander.expandAll(this);
    return (PsiStringHolder)findChildByRole(1);
  }

  public PsiEnumConstant getImportList(){
    ChameleonExpander.expandAll(this);
    return (PsiEnumConstant)findChildByRole(2);
  }

  public void insertRange(TreeElement firstRangeElement, TreeElement last, TreeElement anchorBefore, boolean toBefore){
    // A single PsiStringHolder inserted with no anchor is placed before the first child, after
    // expansion, instead of where the superclass would place it.
    if(anchorBefore == null && firstRangeElement == last && firstRangeElement instanceof PsiStringHolder){
      ChameleonExpander.expandAll(this);
      anchorBefore = firstChild;
      toBefore = true;
    }
    super.insertRange(firstRangeElement, last, anchorBefore, toBefore);
  }

  public void checkValid() throws MessageException{
    // Deletes the file. invalidate throws for an in-memory file and runs
    // PsiModificationChecks.checkWritable. Then the content is loaded, the manager is told with
    // the containing directory, and the virtual file is deleted, with an IOException turned into a
    // MessageException.
    invalidate();
    loadContent();

    final String fileName = virtualFile.getName();
    final PsiDirectory parent = getContainingDirectory();
    manager.beforeFileRemoved(parent, this);

    try{
      virtualFile.delete(manager);
    }
    catch(IOException ex){
      throw new MessageException(ex.toString());
    }

    // Undo recreates a file of the same name in the old directory, points this instance at it, and
    // registers it with the manager. It then fires a file-added event whose own undo deletes the
    // file again through checkValid.
    Undoable undoDelete = new Undoable(){
        public void perform() throws UndoException{
          // Undelete file
          try{
            virtualFile = parent.getVirtualFile().createChildData(manager, fileName);
          }
          catch(IOException e){
            throw new UndoException(e.getMessage());
          }

          manager.isFileWritable(PsiFileImpl.this);
          manager.registerFile(PsiFileImpl.this);

          Undoable undoCreate = new Undoable(){
              public void perform() throws UndoException{
                try{
                  checkValid();
                }
                catch(MessageException e){
                  throw new UndoException(e.getMessage());
                }
              }

              public boolean isUndoable(){
                return true;
              }
            };
          manager.fireFileAdded(parent, PsiFileImpl.this, undoCreate);
        }

        public boolean isUndoable(){
          return true;
        }
      };

    manager.fireFileRemoved(parent, this, undoDelete);
  }

  public void invalidate() throws MessageException{
    if(virtualFile == null) throw new MessageException();
    PsiModificationChecks.checkWritable(this);
  }

  public void removeChildInternal(TreeElement element){
    // Removing a type-119 child while getClasses finds exactly one entry deletes the whole file
    // instead. A failure is only printed.
    if(element.elementType == ElementType.CLASS && getClasses().length == 1){
      try{
        checkValid();
      }
      catch(MessageException e){
        e.printStackTrace();
      }
    }
    else{
      super.removeChildInternal(element);
    }
  }

  public void checkRemoveChild(TreeElement element) throws MessageException{
    PsiModificationChecks.checkWritable(this);
    // Children with role 1 or 3, which are package statements and classes, may be removed once the
    // writability check passes; any other child goes through the superclass check.
    switch(getChildRole(element)){
      case 1:
      case 3:
        return;

      default:
        super.checkRemoveChild(element);
    }
  }

  /**
   * Role 1 finds the PACKAGE_STATEMENT child and role 2 the IMPORT_LIST child. getChildRole maps
   * those types back, and it also maps CLASS children to 3, which this lookup does not resolve.
   */
  public TreeElement findChildByRole(int role){
    PsiLogger.isDefaultEnabled(ChildRole.isValidRole(role));
    switch(role){
      case 1:
        return TreeLinks.findChildByType(this, ElementType.PACKAGE_STATEMENT);

      case 2:
        return TreeLinks.findChildByType(this, ElementType.IMPORT_LIST);

      default:
        return null;
    }
  }

  public int getChildRole(TreeElement child){
    PsiLogger.isDefaultEnabled(child.parent == this);
    switch(child.elementType){
      case ElementType.PACKAGE_STATEMENT:
        return 1;

      case ElementType.IMPORT_LIST:
        return 2;

      case ElementType.CLASS:
        return 3;

      default:
        return 0;
    }
  }

  public void accept(PsiElementVisitor visitor){
    visitor.visitFile(this);
  }

  public String toString(){
    return "PsiFile:" + getFileName();
  }
}
