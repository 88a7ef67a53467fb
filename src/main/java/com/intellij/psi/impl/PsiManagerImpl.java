package com.intellij.psi.impl;

import com.intellij.diagnostic.Diagnostic;
import com.intellij.project.Project;
import com.intellij.psi.LeafNode;
import com.intellij.psi.PsiChangeEvent;
import com.intellij.psi.PsiChangeListener;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiExternalChangeAction;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiManagerEvent;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiResolver;
import com.intellij.psi.PsiSearchHelper;
import com.intellij.psi.PsiStringHolder;
import com.intellij.psi.PsiThrowsHolder;
import com.intellij.psi.PsiTreeChangeListener;
import com.intellij.psi.PsiUtilCore;
import com.intellij.psi.impl.directory.PackageManagerImpl;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.UsageSearcher;
import com.intellij.undo.UndoManager;
import com.intellij.undo.Undoable;
import com.intellij.util.MessageException;
import com.intellij.vfs.VirtualFile;

import java.io.IOException;
import java.io.Writer;
import java.util.HashSet;
import java.util.Vector;

/**
 * The code tree of a project. Actions run one at a time under the manager's lock; changes made
 * in them are reported to the change listeners as they happen, with undo entries, and to the
 * tree listeners when the action ends.
 */
public class PsiManagerImpl implements PsiManager, PsiResolver {
  private final Project project;

  private PackageManagerImpl packageManager;
  private PsiElementFactoryImpl elementFactory;
  private UsageSearcher searchHelper;
  private FileBasedShortNamesCache classNameCache;
  private CacheFileManager wordsCache;
  private boolean wordsCacheLoaded = false;
  private final CodeBlockCache codeBlockCache;
  private boolean initialized = false;

  private final Vector changeListeners = new Vector();
  private final Vector treeListeners = new Vector();

  private final Object lock = new Object();
  /**
   * The running actions, innermost last.
   */
  private final Vector actions = new Vector();
  private boolean changedInAction = false;
  /**
   * Files that the tree added to a directory in the running action; their text is written when it
   * ends.
   */
  private final Vector addedFiles = new Vector();

  public PsiManagerImpl(Project project) {
    this.project = project;
    codeBlockCache = new CodeBlockCache(this);
  }

  public Project getProject() {
    return project;
  }

  public synchronized PackageManagerImpl getPackageManager() {
    if (packageManager == null) packageManager = new PackageManagerImpl(this);
    return packageManager;
  }

  /**
   * Run once, on the first lookup of a directory or file.
   */
  public void ensureInitialized() {
    if (initialized) return;
    initialized = true;
    getClassNameCache();
  }

  public synchronized PsiElementFactory getElementFactory() {
    if (elementFactory == null) elementFactory = new PsiElementFactoryImpl(this);
    return elementFactory;
  }

  public synchronized PsiSearchHelper getSearchHelper() {
    if (searchHelper == null) searchHelper = new UsageSearcher(this);
    return searchHelper;
  }

  public PsiResolver getResolver() {
    return this;
  }

  public synchronized LeafNode getClassNameCache() {
    if (classNameCache == null) classNameCache = new FileBasedShortNamesCache(this);
    return classNameCache;
  }

  /**
   * The identifier index of the source roots, read from the disk caches on first use.
   */
  public CacheFileManager getWordsCache() {
    synchronized (this) {
      if (wordsCache == null) wordsCache = new CacheFileManager(this);
    }
    if (!wordsCacheLoaded) {
      wordsCacheLoaded = true;
      wordsCache.refresh();
    }
    return wordsCache;
  }

  public CodeBlockCache getTreeListener() {
    return codeBlockCache;
  }

  public PsiClassLike findClass(String qualifiedName) {
    return getPackageManager().findClass(qualifiedName);
  }

  public PsiNamedNode findPackage(String qualifiedName) {
    return getPackageManager().findPackage(qualifiedName);
  }

  public PsiDirectory findDirectory(VirtualFile file) {
    return getPackageManager().findDirectory(file);
  }

  public PsiFile findFile(VirtualFile file) {
    return getPackageManager().findFile(file);
  }

  public PsiDirectory[] findDirectories(int rootType) {
    return getPackageManager().getRootDirectories(rootType);
  }

  public PsiDirectory[] findDirectories(int rootType, int innerRootType) {
    return getPackageManager().getDirectoriesForTypes(rootType, innerRootType);
  }

  public PsiDirectory getRootDirectory() {
    PsiDirectory[] roots = findDirectories(3);
    return roots.length > 0 ? roots[0] : null;
  }

  public PsiDirectory createTempDirectory() {
    return getPackageManager().createTempDirectory();
  }

  public void removeTempDirectory(PsiDirectory dir) {
    getPackageManager().removeTempDirectory(dir);
  }

  public void registerFile(PsiFileImpl file) {
    getPackageManager().registerFile(file);
  }

  public boolean isInScope(PsiNode element, int rootType) {
    return getPackageManager().isUnderRootType(element, rootType);
  }

  public boolean areElementsEquivalent(PsiNode element1, PsiNode element2) {
    if (element1 == element2) return true;
    if (element1 == null || element2 == null) return false;
    if (element1 instanceof PsiClassLike && element2 instanceof PsiClassLike) {
      String name = ((PsiClassLike)element1).getQualifiedName();
      return name != null && name.equals(((PsiClassLike)element2).getQualifiedName());
    }
    if (element1 instanceof PsiNamedNode && element2 instanceof PsiNamedNode) {
      return ((PsiNamedNode)element1).getNameValue().equals(((PsiNamedNode)element2).getNameValue());
    }
    return element1.equals(element2);
  }

  public boolean isInheritor(PsiClassLike aClass, PsiClassLike baseClass) {
    return isInheritor(aClass, baseClass, new HashSet());
  }

  private boolean isInheritor(PsiClassLike aClass, PsiClassLike baseClass, HashSet visited) {
    if (!visited.add(aClass)) return false;
    PsiNameHolder[][] lists = new PsiNameHolder[][]{
      aClass.getSuperTypeList() != null ? aClass.getSuperTypeList().getParameters() : new PsiNameHolder[0],
      aClass.getInterfaceTypeList() != null ? aClass.getInterfaceTypeList().getParameters() : new PsiNameHolder[0]};
    for (int i = 0; i < lists.length; i++) {
      for (int j = 0; j < lists[i].length; j++) {
        PsiNode superClass = lists[i][j].getNameIdentifier();
        if (!(superClass instanceof PsiClassLike)) continue;
        if (areElementsEquivalent(superClass, baseClass)) return true;
        if (isInheritor((PsiClassLike)superClass, baseClass, visited)) return true;
      }
    }
    // every class but Object itself inherits Object
    return "java.lang.Object".equals(baseClass.getQualifiedName()) && !aClass.isInterface() &&
           !"java.lang.Object".equals(aClass.getQualifiedName());
  }

  public boolean isFileWritable(PsiFile file) {
    VirtualFile vFile = file.getVirtualFile();
    return vFile == null || vFile.isWritable();
  }

  public PsiNode rename(PsiNode element, PsiNamedNode target) throws MessageException {
    String qualifiedName = target.getNameValue();
    if (element instanceof PsiClassLike) {
      PsiDirectory[] directories = target.getDirectories();
      if (directories.length == 0) throw new MessageException("Package " + qualifiedName + " has no directory.");
      PsiFile file = element.getContainingFile();
      PsiFile newFile = (PsiFile)directories[0].addBefore(file);
      // checkValid removes the old file
      file.checkValid();
      return TypeUtil.findClassInFile(newFile, ((PsiClassLike)element).getNameIdentifier().getName());
    }
    ((PsiNamedNode)element).setNameValue(qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1));
    return findPackage(qualifiedName);
  }

  public void reportUnresolved(PsiNameHolder reference) {
    if (PsiLogger.DEBUG_ENABLED) PsiLogger.debug("Unresolved reference:" + reference.getNameString());
  }

  public void dropCaches() {
    codeBlockCache.releaseAllCodeBlocks();
  }

  // resolving

  public PsiNode resolveReference(PsiNameHolder reference) {
    return reference.getNameIdentifier();
  }

  /**
   * The methods of the reference's name that the place can call, one a signature (an override
   * hides what it overrides): of the class that the qualifier names or types, else of the resolved
   * method's class, and with inSupertypes of the classes it inherits from; whether or not the
   * arguments choose one.
   */
  public PsiMethod[] resolveAllReferences(PsiNameHolder reference, boolean inSupertypes) {
    PsiNode[] children = reference.getChildren();
    PsiNode qualifier = children.length > 1 ? children[0] : null;
    PsiNode named = qualifier instanceof PsiNameHolder ? ((PsiNameHolder)qualifier).getNameIdentifier() : null;
    PsiClassLike aClass = named instanceof PsiClassLike ? (PsiClassLike)named
                          : qualifier instanceof PsiExpression ? PsiUtilCore.getQualifierClass((PsiExpression)qualifier) : null;
    PsiNode target = aClass == null ? reference.getNameIdentifier() : null;
    if (target instanceof PsiMethod) aClass = ((PsiMethod)target).getContainingClass();
    if (aClass == null) return new PsiMethod[0];
    String name = children[children.length - 1].getName();
    PsiMethod[] methods = inSupertypes ? PsiUtilCore.getAllMethods(aClass) : aClass.getMethodList();
    Vector result = new Vector();
    next:
    for (int i = 0; i < methods.length; i++) {
      if (!methods[i].getNameIdentifier().getName().equals(name) || !PsiUtilCore.isAccessible(methods[i], reference, aClass)) continue;
      for (int j = 0; j < result.size(); j++) {
        if (PsiUtilCore.haveSameSignature((PsiMethod)result.get(j), methods[i])) continue next;
      }
      result.add(methods[i]);
    }
    return (PsiMethod[])result.toArray(new PsiMethod[result.size()]);
  }

  public boolean isResolvable(PsiNameHolder reference) {
    return reference.getNameIdentifier() != null;
  }

  /**
   * A qualified name is looked up as it is; a short one in the file of the place, its package,
   * its imports and java.lang, in that order.
   */
  public PsiClassLike findClassByName(String name, PsiNode place) {
    if (name.indexOf('.') >= 0) return findClass(name);
    PsiFile file = place instanceof PsiFile ? (PsiFile)place : place.getContainingFile();
    if (file == null) return findClass("java.lang." + name);

    PsiClassLike aClass = TypeUtil.findClassInFile(file, name);
    if (aClass != null) return aClass;

    PsiStringHolder packageStatement = file.getPackageStatement();
    String packageName = packageStatement != null ? packageStatement.getPackageName() : "";
    aClass = findClass(packageName.length() > 0 ? packageName + "." + name : name);
    if (aClass != null) return aClass;

    PsiThrowsHolder[] imports = file.getImportList() != null ? file.getImportList().getImportStatements() : new PsiThrowsHolder[0];
    for (int i = 0; i < imports.length; i++) {
      String imported = imports[i].getThrowsList().getNameString();
      if (!imports[i].isVarargs() && (imported.equals(name) || imported.endsWith("." + name))) {
        aClass = findClass(imported);
        if (aClass != null) return aClass;
      }
    }
    for (int i = 0; i < imports.length; i++) {
      if (imports[i].isVarargs()) {
        aClass = findClass(imports[i].getThrowsList().getNameString() + "." + name);
        if (aClass != null) return aClass;
      }
    }
    return findClass("java.lang." + name);
  }

  // actions

  public void runAction(Runnable action) {
    synchronized (lock) {
      actions.add(action);
      try {
        action.run();
      }
      finally {
        actions.remove(actions.size() - 1);
      }
      if (actions.isEmpty()) writeAddedFiles();
      if (actions.isEmpty() && changedInAction) {
        changedInAction = false;
        PsiManagerEvent event = new PsiManagerEvent(this, action, null);
        PsiTreeChangeListener[] listeners = getTreeListeners();
        for (int i = 0; i < listeners.length; i++) listeners[i].onChildReplaced(event);
      }
    }
  }

  public void runReadAction(Runnable action) {
    synchronized (lock) {
      action.run();
    }
  }

  public void runExternalChangeAction(PsiExternalChangeAction action) {
    runAction(action);
  }

  public Object getService(Class actionClass) {
    synchronized (actions) {
      for (int i = actions.size() - 1; i >= 0; i--) {
        if (actionClass.isInstance(actions.elementAt(i))) return actions.elementAt(i);
      }
    }
    return null;
  }

  /**
   * Reports a tree access from outside an action.
   */
  public void checkAtomicAction() {
    PsiLogger.isCategoryEnabled("checkInsideAtomicAction", Thread.holdsLock(lock));
  }

  // listeners

  public void addChangeListener(PsiChangeListener listener) {
    changeListeners.add(listener);
  }

  public void removeChangeListener(PsiChangeListener listener) {
    changeListeners.remove(listener);
  }

  public void addTreeChangeListener(PsiTreeChangeListener listener) {
    treeListeners.add(listener);
  }

  public void removeTreeChangeListener(PsiTreeChangeListener listener) {
    treeListeners.remove(listener);
  }

  private PsiChangeListener[] getChangeListeners() {
    return (PsiChangeListener[])changeListeners.toArray(new PsiChangeListener[changeListeners.size()]);
  }

  private PsiTreeChangeListener[] getTreeListeners() {
    return (PsiTreeChangeListener[])treeListeners.toArray(new PsiTreeChangeListener[treeListeners.size()]);
  }

  // events; the before- methods run before a change, the others after it with its undo. Each kind
  // goes to the listener method whose implementations handle it (CodeEditorManagerImpl keeps the
  // document in step through them): the changed child is the event's old parent, the node that
  // holds it its child.

  private PsiChangeEvent childEvent(PsiNode changed, PsiNode holder) {
    PsiChangeEvent event = new PsiChangeEvent(this);
    event.setOldParent(changed);
    event.setChild(holder);
    event.setOldChild(changed);
    return event;
  }

  private void changed(Undoable undoable) {
    changedInAction = true;
    // A change made outside the tree (disk, roots) is not the user's edit and is not undone.
    if (undoable != null && getService(PsiExternalChangeAction.class) == null) UndoManager.getInstance().addAction(undoable);
  }

  public void beforeFileChange(PsiFile file) {
    if (wordsCache != null && wordsCacheLoaded) wordsCache.updateFile(file);
  }

  public void beforeChildAddition(PsiNode parent, PsiNode child) {
    PsiChangeEvent event = childEvent(child, parent);
    PsiChangeListener[] listeners = getChangeListeners();
    for (int i = 0; i < listeners.length; i++) listeners[i].beforeChildMovement(event);
  }

  public void beforeChildRemoval(PsiNode parent, PsiNode child) {
    PsiChangeEvent event = childEvent(child, parent);
    PsiChangeListener[] listeners = getChangeListeners();
    for (int i = 0; i < listeners.length; i++) listeners[i].beforeChildAddition(event);
  }

  public void beforeChildReplacement(PsiNode parent, PsiNode oldChild) {
    PsiChangeEvent event = childEvent(oldChild, parent);
    event.setNewParent(oldChild);
    PsiChangeListener[] listeners = getChangeListeners();
    for (int i = 0; i < listeners.length; i++) listeners[i].beforeChildRemoval(event);
  }

  /**
   * The event's parent is the new parent.
   */
  public void beforeChildMovement(PsiNode child, PsiNode oldParent, PsiNode newParent) {
    PsiChangeEvent event = childEvent(child, oldParent);
    event.setParent(newParent);
    PsiChangeListener[] listeners = getChangeListeners();
    for (int i = 0; i < listeners.length; i++) listeners[i].beforeChildReplacement(event);
  }

  public void beforePropertyChange(PsiNode element, String propertyName, Object oldValue) {
    PsiChangeEvent event = propertyEvent(element, propertyName, oldValue, null);
    PsiChangeListener[] listeners = getChangeListeners();
    for (int i = 0; i < listeners.length; i++) listeners[i].beforeChildMovement(event);
  }

  public void executeAddChild(PsiNode parent, PsiNode child, Undoable undoable) {
    changed(undoable);
    PsiChangeEvent event = childEvent(child, parent);
    PsiChangeListener[] listeners = getChangeListeners();
    for (int i = 0; i < listeners.length; i++) listeners[i].beforeChildrenChange(event);
  }

  public void executeRemoveChild(PsiNode parent, PsiNode child, Undoable undoable) {
    changed(undoable);
    PsiChangeEvent event = childEvent(child, parent);
    PsiChangeListener[] listeners = getChangeListeners();
    for (int i = 0; i < listeners.length; i++) listeners[i].beforePropertyChange(event);
  }

  /**
   * The event's new parent is the old child, its parent the new child.
   */
  public void executeReplaceChild(PsiNode parent, PsiNode oldChild, PsiNode newChild, Undoable undoable) {
    changed(undoable);
    PsiChangeEvent event = childEvent(oldChild, parent);
    event.setNewParent(oldChild);
    event.setParent(newChild);
    event.setNewChild(newChild);
    PsiChangeListener[] listeners = getChangeListeners();
    for (int i = 0; i < listeners.length; i++) listeners[i].propertyChanged(event);
  }

  /**
   * The event's old child is the old parent and its new child the new parent, so the text can be
   * taken out of the one file and put into the other.
   */
  public void executeMoveChild(PsiNode child, PsiNode oldParent, PsiNode newParent, Undoable undoable) {
    changed(undoable);
    PsiChangeEvent event = childEvent(child, newParent);
    event.setParent(newParent);
    event.setOldChild(oldParent);
    event.setNewChild(newParent);
    PsiChangeListener[] listeners = getChangeListeners();
    for (int i = 0; i < listeners.length; i++) listeners[i].childAdded(event);
    if (child instanceof PsiFile) fireTreeEvent(2, (PsiFile)child);
  }

  private PsiChangeEvent propertyEvent(PsiNode element, String propertyName, Object oldValue, Object newValue) {
    PsiChangeEvent event = childEvent(element, element);
    event.setContainer(element);
    event.setPropertyName(propertyName);
    event.setOldValue(oldValue);
    event.setNewValue(newValue);
    return event;
  }

  public void firePropertyChange(PsiNode element, String propertyName, Object oldValue, Object newValue, Undoable undoable) {
    changed(undoable);
    PsiChangeEvent event = propertyEvent(element, propertyName, oldValue, newValue);
    PsiChangeListener[] listeners = getChangeListeners();
    for (int i = 0; i < listeners.length; i++) listeners[i].childrenChanged(event);
    if (element instanceof PsiFile) fireTreeEvent(3, (PsiFile)element);
  }

  /**
   * The file's text was replaced from outside, e.g. reloaded from disk.
   */
  public void fireFileChanged(PsiFile file) {
    changed(null);
    PsiChangeEvent event = propertyEvent(file, null, null, null);
    PsiChangeListener[] listeners = getChangeListeners();
    for (int i = 0; i < listeners.length; i++) listeners[i].childrenChanged(event);
  }

  public void beforeFileRemoved(PsiDirectory directory, PsiFile file) {
    beforeChildRemoval(directory, file);
  }

  public void fireFileRemoved(PsiDirectory directory, PsiFile file, Undoable undoable) {
    executeRemoveChild(directory, file, undoable);
    fireTreeEvent(1, file);
  }

  /**
   * A file that the tree made (a new class, a copy, an undone delete) has an empty disk file and its
   * text in memory; the text is written once the action that made it ends, after its package
   * statement and references are brought up to date. A file found on disk has its text there.
   */
  public void fireFileAdded(PsiDirectory directory, PsiFile file, Undoable undoable) {
    executeAddChild(directory, file, undoable);
    fireTreeEvent(0, file);
    if (getService(PsiExternalChangeAction.class) != null) return;
    addedFiles.add(file);
    if (actions.isEmpty()) writeAddedFiles();
  }

  private void writeAddedFiles() {
    for (int i = 0; i < addedFiles.size(); i++) {
      PsiFile file = (PsiFile)addedFiles.elementAt(i);
      // a file deleted again in the same action is not brought back
      if (!file.getVirtualFile().isValid()) continue;
      try {
        Writer writer = file.getVirtualFile().getWriter(this);
        try {
          writer.write(file.getName());
        }
        finally {
          writer.close();
        }
      }
      catch (IOException e) {
        Diagnostic.logException("psi", e);
      }
    }
    addedFiles.clear();
  }

  /**
   * kind: 0 added, 1 removed, 2 moved, 3 property changed.
   */
  private void fireTreeEvent(int kind, PsiFile file) {
    PsiManagerEvent event = new PsiManagerEvent(this, actions.isEmpty() ? null : (Runnable)actions.lastElement(), file);
    PsiTreeChangeListener[] listeners = getTreeListeners();
    for (int i = 0; i < listeners.length; i++) {
      switch (kind) {
        case 0: listeners[i].onChildAdded(event); break;
        case 1: listeners[i].onChildRemoved(event); break;
        case 2: listeners[i].onChildMoved(event); break;
        default: listeners[i].onPropertyChanged(event);
      }
    }
  }
}
