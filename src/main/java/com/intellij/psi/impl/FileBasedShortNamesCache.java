/*
 * Maps each file's name without extension to the files with that name, so classes can be looked up
 * by short name and all names can be listed in sorted order. The map is filled lazily on first use
 * by recursively scanning the directories returned by findDirectories(3) and then
 * findDirectories(2). Change events keep it current: a rename moves a file between keys, newly
 * added roots are scanned, and a change under a directory rescans that directory. filesByName also
 * serves as the lock for the map, its lists and the cached allNames array.
 */
package com.intellij.psi.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.diagnostic.Diagnostic;
import com.intellij.progress.ProgressIndicator;
import com.intellij.progress.ProgressManager;
import com.intellij.psi.LeafNode;
import com.intellij.psi.PsiChangeEvent;
import com.intellij.psi.PsiChangeListener;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.impl.source.NonJavaFile;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

class FileBasedShortNamesCache implements LeafNode, PsiChangeListener {
  private PsiManagerImpl psiManager;
  /**
   * Each list holds at least one file, because every path that empties a list also removes its
   * key.
   */
  private HashMap filesByName = new HashMap();
  /**
   * Sorted copy of the keys; any change to the key set sets it back to null, and getAllNames
   * rebuilds it.
   */
  private String[] allNames = null;
  private boolean initialized = false;

  public FileBasedShortNamesCache(PsiManagerImpl psiManager) {
    this.psiManager = psiManager;
    this.psiManager.addChangeListener(this);
  }

  public PsiClassLike[] getClassesByName(String name) {
    // Passing 0 skips the scope filter in findClassesByName.
    return findClassesByName(name, 0);
  }

  public PsiClassLike[] findClassesByName(String name, int searchScopeType){
    initialize();

    synchronized(filesByName){
      Vector files = (Vector)filesByName.get(name);
      if (files == null) return EMPTY_ARRAY;
      for(int i = 0; i < files.size(); i++){
        PsiFile file = (PsiFile)files.elementAt(i);
        // Invalid files are removed from the cached list itself, not from a copy, and i is stepped
        // back so the element shifted into slot i is also checked.
        if(!file.isValid()){
          files.remove(i);
          i--;
        }
      }
      if (files.size() == 0) {
        filesByName.remove(name);
        allNames = null;
        return EMPTY_ARRAY;
      }
      // Scope filtering builds a new list and leaves the cached list untouched.
      if (searchScopeType != 0) {
        Vector filteredFiles = new Vector();
        for(int i = 0; i < files.size(); i++){
          PsiFile file = (PsiFile)files.elementAt(i);
          if (psiManager.isInScope(file, searchScopeType)) {
            filteredFiles.add(file);
          }
        }
        files = filteredFiles;
      }
      // With several candidates, one file is kept per package qualified name. The first loop takes
      // source files and the second takes compiled ones, so a compiled file is kept only for a
      // package that has no source file of that name. Example: source p/A, compiled p/A and
      // compiled q/A leave source p/A and compiled q/A. Files whose directory has no package are
      // dropped in this branch, although a single such file passes through unfiltered.
      if (files.size() > 1) {
        HashSet paths = new HashSet();
        Vector processedFiles = new Vector();
        for(int i = 0; i < files.size(); i++){
          PsiFile file = (PsiFile)files.elementAt(i);
          if (file instanceof PsiCompiledElement) continue;
          PsiNamedNode elem = file.getContainingDirectory().getPackage();
          if (elem != null) {
            if (paths.add(elem.getQualifiedName())){
              processedFiles.add(file);
            }
          }
        }
        for(int i = 0; i < files.size(); i++){
          PsiFile file = (PsiFile)files.elementAt(i);
          if (!(file instanceof PsiCompiledElement)) continue;
          PsiNamedNode elem = file.getContainingDirectory().getPackage();
          if (elem != null) {
            if (paths.add(elem.getQualifiedName())){
              processedFiles.add(file);
            }
          }
        }
        files = processedFiles;
      }
      Vector classes = new Vector();
      for(int i = 0; i < files.size(); i++){
        PsiFile file = (PsiFile)files.elementAt(i);
        PsiClassLike[] classesInFile = file.getClasses();
        for(int j = 0; j < classesInFile.length; j++){
          PsiClassLike aClass = classesInFile[j];
          // A file may declare several classes; only those whose own name matches the short name
          // are returned.
          if (aClass.getNameIdentifier().getName().equals(name)){
            classes.add(aClass);
          }
        }
      }
      return (PsiClassLike[])classes.toArray(new PsiClassLike[classes.size()]);
    }
  }

  /**
   * Shared zero-length result for names with no live files.
   */
  private static final PsiClassLike[] EMPTY_ARRAY = new PsiClassLike[0];

  public boolean isInitialized() {
    return initialized;
  }

  public String[] getAllNames(){
    initialize();

    synchronized(filesByName){
      if (allNames == null){
        // The sorted array is built under the lock and returned itself, so callers share it until
        // the key set next changes.
        allNames = (String [])filesByName.keySet().toArray(new String[filesByName.size()]);
        Arrays.sort(allNames);
      }
      return allNames;
    }
  }

  private void initialize(){
    // initialized is set only after both scans finish, so if a scan throws, the next call scans
    // everything again; addFile's duplicate check keeps files already listed from being added
    // twice.
    if (!initialized){
      PsiDirectory[] srcRoots = psiManager.findDirectories(3);
      for(int i = 0; i < srcRoots.length; i++){
        scanRoot(srcRoots[i]);
      }
      PsiDirectory[] classRoots = psiManager.findDirectories(2);
      for(int i = 0; i < classRoots.length; i++){
        scanRoot(classRoots[i]);
      }
      initialized = true;
    }
  }

  /**
   * Adds the directory's own files and then recurses into each subdirectory, so a root brings in
   * its whole tree.
   */
  private void scanRoot(PsiDirectory root){
    // The indicator may be null, and then no text is shown.
    ProgressIndicator progressIndicator = ((ProgressManager)ComponentRegistry.getInstance().getComponent(
      ProgressManager.class)).
      getCurrentIndicator();

    if (PsiLogger.SHORT_NAMES_CACHE_ENABLED) {
      Diagnostic.trace( "psi.shortNamesCache", "Scanning files in " + root.getVirtualFile().getSystemDependentPath());
    }

    if (progressIndicator != null){
      progressIndicator.setText("Scanning files in " + root.getVirtualFile().getSystemDependentPath() + "...");
    }
    PsiFile[] files = root.getFiles();
    for(int i = 0; i < files.length; i++){
      addFile(files[i]);
    }
    PsiDirectory[] dirs = root.getSubdirectories();
    for(int i = 0; i < dirs.length; i++){
      scanRoot(dirs[i]);
    }
  }

  private void addFile(PsiFile file){
    // NonJavaFile files are skipped and never get a key.
    if (file instanceof NonJavaFile) return;
    String name = file.getVirtualFile().getNameWithoutExtension();
    synchronized(filesByName){
      Vector files = (Vector)filesByName.get(name);
      if (files == null){
        files = new Vector();
        filesByName.put(name, files);
        allNames = null;
      }
      else{
        // contains compares with equals, so re-adding a file that is already listed, as rescans
        // do, leaves a single copy.
        if (files.contains(file)) return;
      }
      files.add(file);
    }
  }

  private void removeFile(PsiFile file, String oldFileName){
    if (file instanceof NonJavaFile) return;
    // The key is taken from the old name: the text before the last dot, or the whole name if it
    // has no dot. Example: "Foo.java" gives "Foo", and "Makefile" stays "Makefile".
    int extInd = oldFileName.lastIndexOf('.');
    String name;
    if (extInd < 0){
      name = oldFileName;
    }
    else{
      name = oldFileName.substring(0, extInd);
    }
    synchronized(filesByName){
      Vector files = (Vector)filesByName.get(name);
      if (files != null){
        files.remove(file);
        // A list emptied by the removal loses its key, and the sorted name array is invalidated.
        if (files.size() == 0){
          filesByName.remove(name);
          allNames = null;
        }
      }
    }
  }

  /**
   * Only beforeChildrenChange and childrenChanged react to events; the other listener methods do
   * nothing.
   */
  public void beforeChildAddition(PsiChangeEvent event){
  }

  public void beforeChildRemoval(PsiChangeEvent event){
  }

  public void beforeChildReplacement(PsiChangeEvent event){
  }

  public void beforeChildMovement(PsiChangeEvent event){
  }

  /**
   * Only adds: the directory is rescanned or the file re-added. Removed files are dropped later by
   * the isValid() check in findClassesByName.
   */
  public void beforeChildrenChange(PsiChangeEvent event){
    PsiNode parent = event.getOldParent();
    if (parent instanceof PsiDirectory){
      // The rescan covers the whole directory tree below the parent, and addFile skips files that
      // are already listed.
      scanRoot((PsiDirectory)parent);
    }
    else if (parent instanceof PsiFile){
      addFile((PsiFile)parent);
    }
  }

  public void beforePropertyChange(PsiChangeEvent event){
  }

  public void childrenChanged(PsiChangeEvent event){
    // A rename removes the file from the key for its old name, taken from the event's old value,
    // and adds it under the key for its current name.
    if ("fileName".equals(event.getPropertyName())){
      PsiFile file = (PsiFile)event.getContainer();
      removeFile(file, (String)event.getOldValue());
      addFile(file);
    }
    else if ("sourcePathRoots".equals(event.getPropertyName()) || "classPathRoots".equals(event.getPropertyName())){
      PsiDirectory[] oldRoots = (PsiDirectory[])event.getOldValue();
      PsiDirectory[] newRoots = (PsiDirectory[])event.getNewValue();
      // Roots are compared by identity, and only roots absent from the old array are scanned.
      // Example: old [A, B] and new [B, C] scan only C.
      for(int i = 0; i < newRoots.length; i++){
        PsiDirectory newRoot = newRoots[i];
        int j = 0;
        for(; j < oldRoots.length; j++){
          if (newRoot == oldRoots[j]) break;
        }
        if (j == oldRoots.length){
          scanRoot(newRoot);
        }
      }
    }
  }

  public void childAdded(PsiChangeEvent event){
  }

  public void propertyChanged(PsiChangeEvent event){
  }
}
