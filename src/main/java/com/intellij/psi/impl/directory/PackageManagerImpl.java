/*
 * Keeps the PSI objects for one project's files, compiled classes and directories in maps keyed by
 * VirtualFile. Each object is created lazily on first lookup, and only when the file lies under a
 * configured root of the right kind or under a temporary root. Package and class lookups walk a
 * dotted name one segment at a time across source, class-path and temporary roots, narrowing each
 * root to the matching child directory. Most PSI edits arrive as before and after callbacks: the
 * before call records on the affected node which cached files, classes and class names it covers,
 * and the after call reads that record back and evicts them. File events not requested by the
 * manager are replayed as PSI events inside the manager's external change action, and root changes
 * evict whatever falls outside the new roots before root property changes are fired.
 */
package com.intellij.psi.impl.directory;

import com.intellij.fileTypes.FileTypeManager;
import com.intellij.projectRoots.ProjectRoot;
import com.intellij.projectRoots.ProjectRootContainer;
import com.intellij.projectRoots.RootListener;
import com.intellij.projectRoots.RootsEvent;
import com.intellij.psi.PsiChangeEvent;
import com.intellij.psi.PsiChangeListener;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiExternalChangeAction;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiSecondaryClass;
import com.intellij.psi.PsiUtilCore;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.PsiManagerImpl;
import com.intellij.psi.impl.TypeUtil;
import com.intellij.psi.impl.classfile.ClsClassImpl;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.NonJavaFile;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.text.BlockSupport;
import com.intellij.undo.EmptyUndoable;
import com.intellij.undo.UndoManager;
import com.intellij.util.EqualityUtil;
import com.intellij.util.NameHolder;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileEvent;
import com.intellij.vfs.VirtualFileListener;
import com.intellij.vfs.VirtualFileListenerWrapper;
import com.intellij.vfs.VirtualFileManager;
import com.intellij.vfs.VirtualFilePropertyEvent;
import com.intellij.vfs.dummy.DummyFileSystem;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Vector;

public class PackageManagerImpl implements PsiChangeListener, VirtualFileListener, RootListener {
  private final PsiManagerImpl manager;
  private final ProjectRootContainer rootContainer;

  /**
   * VirtualFile roots made by createTempDirectory in the dummy file system. findContainingRootIn
   * checks them after the configured roots and accepts them for any root type, and package and
   * class lookups search them alongside the source roots.
   */
  private Vector temporaryRoots = new Vector();

  /**
   * findFile stores both Java PsiFileImpl and NonJavaFile entries here, while compiled classes go
   * to classFiles instead.
   */
  private HashMap psiFiles = new HashMap(); // VirtualFile -> PsiFile
  private HashMap classFiles = new HashMap(); // VirtualFile -> PsiClassLike
  /**
   * findDirectory resolves each parent that lies inside a root before the child, so such ancestors
   * are cached first; moveFileInto also adds entries directly.
   */
  private HashMap directories = new HashMap(); // VirtualFile -> PsiDirectory

  /**
   * Primary classes by qualified name, which findClass consults first; secondary classes are kept
   * in the next map, so the two kinds never overwrite each other.
   */
  private HashMap classesByName = new HashMap();
  private HashMap secondaryClassesByName = new HashMap();

  /**
   * User-data keys under which saveCacheKeys leaves its lists on a PSI node for releaseCacheKeys
   * to evict later: the classes, their qualified names as read before the change, and the virtual
   * files.
   */
  private static final Object classesToReleaseKey = new NameHolder("PackageManager.CLASSES_TO_RELEASE_KEY");
  private static final Object qNamesToReleaseKey = new NameHolder("PackageManager.Q_NAMES_TO_RELEASE_KEY");
  private static final Object virtualFilesToReleaseKey = new NameHolder("PackageManager.VIRTUAL_FILES_TO_RELEASE_KEY");

  /**
   * Registers with the PSI manager, the virtual file manager and the root container, so every PSI
   * edit, file event and root change from then on reaches this object.
   */
  public PackageManagerImpl(PsiManagerImpl manager) {
    this.manager = manager;
    this.rootContainer = (ProjectRootContainer)(this.manager.getProject().getComponent(ProjectRootContainer.class));
    this.manager.addChangeListener(this);
    VirtualFileListenerWrapper.create(VirtualFileManager.getInstance(), this);
    this.rootContainer.addListener(this);
  }

  /**
   * An unknown rootType maps to null, which collectDirectories reads as any of the three known
   * root types.
   */
  public PsiDirectory[] getRootDirectories(int rootType) {
    String typeName = rootTypeName(rootType);

    return collectDirectories(rootContainer.getAllRoots(), typeName);
  }

  /**
   * Maps 1 to project files, 3 to source path entries and 2 to class path entries; any other value
   * yields null.
   */
  private static String rootTypeName(int rootType) {
    String typeName;
    if (1 == rootType) typeName = "projectFiles";
    else if (3 == rootType) typeName = "sourcePathEntry";
    else if (2 == rootType) typeName = "classPathEntry";
    else typeName = null;
    return typeName;
  }

  /**
   * Keeps the roots whose "type" property matches typeName, or any of the three known types when
   * typeName is null, and returns the PsiDirectory of each matching directory root in root order.
   * Because findDirectory checks the container's current roots, an old root that is no longer
   * configured yields a directory only if it is still cached.
   */
  private PsiDirectory[] collectDirectories(ProjectRoot[] roots, String typeName) {
    Vector result = new Vector();
    for (int i = 0; i < roots.length; i++) {
      ProjectRoot root = roots[i];
      String rootType = root.getProperties().getProperty("type");
      boolean match;
      if (typeName != null) match = typeName.equals(rootType);
      else
        match = "projectFiles".equals(rootType) ||
                "sourcePathEntry".equals(rootType) ||
                "classPathEntry".equals(rootType);

      if (match) {
        VirtualFile file = root.getFile();
        if (file.isDirectory()) {
          PsiDirectory dir = findDirectory(file);
          if (dir != null)
            result.add(dir);
        }
      }
    }

    PsiDirectory[] array = new PsiDirectory[result.size()];
    result.toArray(array);
    return array;
  }

  /**
   * Returns the directories where roots of the first type overlap roots of the second. If either
   * type is unknown the other alone decides, and if both are unknown all three known types are
   * used. Otherwise, a type1 root that lies inside a type2 root adds its own directory; a type1
   * root that does not adds every type2 root below it. Example: a project root /p with a source
   * root /p/src gives /p/src, and a project root /p/src inside a source root /p also gives /p/src.
   */
  public PsiDirectory[] getDirectoriesForTypes(int type1, int type2) {
    String typeName1 = rootTypeName(type1);
    String typeName2 = rootTypeName(type2);

    if (typeName1 == null) {
      return collectDirectories(rootContainer.getAllRoots(), typeName2);
    }
    else if (typeName2 == null) {
      return collectDirectories(rootContainer.getAllRoots(), typeName1);
    }
    else {
      Vector result = new Vector();
      ProjectRoot[] roots = rootContainer.getAllRoots();
      for (int i = 0; i < roots.length; i++) {
        ProjectRoot root = roots[i];
        String rootType = root.getProperties().getProperty("type");
        if (typeName1.equals(rootType)) {
          // findContainingRoot also accepts temporary roots for any type, so a type1 root inside a
          // temporary root takes the else branch.
          if (findContainingRoot(root.getFile(), typeName2) == null) {
            for (int j = 0; j < roots.length; j++) {
              ProjectRoot candidate = roots[j];
              String typeName = candidate.getProperties().getProperty("type");
              if (typeName2.equals(typeName)) {
                if (VirtualFileManager.isAncestor(root.getFile(), candidate.getFile(), true)) {
                  PsiDirectory dir = findDirectory(candidate.getFile());
                  if (dir != null) result.add(dir);
                }
              }
            }
          }
          else {
            PsiDirectory dir = manager.findDirectory(root.getFile());
            if (dir != null) result.add(dir);
          }
        }
      }

      PsiDirectory[] array = new PsiDirectory[result.size()];
      result.toArray(array);
      return array;
    }
  }

  /**
   * Uses a directory's own virtual file, or for any other node its containing file's, and returns
   * false when there is none. An unknown rootType becomes null, which matches any of the three
   * known types and any temporary root.
   */
  public boolean isUnderRootType(PsiNode node, int rootType) {
    VirtualFile file;
    if (node instanceof PsiDirectory) file = ((PsiDirectory)node).getVirtualFile();
    else file = node.getContainingFile().getVirtualFile();

    if (file == null) return false;

    String typeName;
    if (1 == rootType) typeName = "projectFiles";
    else if (3 == rootType) typeName = "sourcePathEntry";
    else if (2 == rootType) typeName = "classPathEntry";
    else typeName = null;

    return findContainingRoot(file, typeName) != null;
  }

  /**
   * Builds a new PackageImpl on every call instead of caching one. A name that has no matching
   * directory chain in any root gives null, and so does the empty name, because the segment loop
   * never runs.
   */
  public PsiNamedNode findPackage(String packageName) {
    if (findDirectoriesByPackage(packageName, true).length == 0) return null;
    return new PackageImpl(manager, packageName);
  }

  /**
   * Searches source roots first, then class-path roots, then temporary roots, so with firstOnly
   * the result holds the first directory found in that order. The result is empty as soon as one
   * segment is missing from every remaining root.
   */
  PsiDirectory[] findDirectoriesByPackage(String packageName, boolean firstOnly) {
    Vector result = new Vector();

    ProjectRoot[] roots = rootContainer.getAllRoots();

    for (int i = 0; i < roots.length; i++) {
      ProjectRoot root = roots[i];
      if ("sourcePathEntry".equals(root.getProperties().getProperty("type"))) {
        result.add(root.getFile());
      }
    }

    for (int i = 0; i < roots.length; i++) {
      ProjectRoot root = roots[i];
      if ("classPathEntry".equals(root.getProperties().getProperty("type"))) {
        result.add(root.getFile());
      }
    }

    for (int i = 0; i < temporaryRoots.size(); i++) {
      result.add(temporaryRoots.elementAt(i));
    }

    VirtualFile[] files = new VirtualFile[result.size()];
    result.toArray(files);

    // The vector is reused for the result once its root files have been copied into the array.
    result.clear();

    // walk the package name part by part, narrowing every root down to the matching subdirectory
    for (int i = 0; i < packageName.length();) {
      // Each pass takes one dotted segment. For "a.b" the first pass reads "a" (segmentEnd = 1)
      // and the second reads "b" (segmentEnd = 3, the length). Only the last pass adds
      // directories to the result.
      // A root missing a segment is set to null and skipped from then on.
      int segmentEnd = packageName.indexOf('.', i);
      if (segmentEnd < 0) segmentEnd = packageName.length();
      String part = packageName.substring(i, segmentEnd);

      boolean found = false;
      for (int j = 0; j < files.length; j++) {
        if (files[j] == null) continue;
        VirtualFile child = files[j].findChild(part);
        if (child == null) {
          files[j] = null;
          continue;
        }

        PsiDirectory dir = findDirectory(child);
        if (dir == null) {
          files[j] = null;
          continue;
        }

        if (segmentEnd == packageName.length()) {
          result.add(dir);
          // firstOnly stops at the first directory for the last segment, and the outer loop then
          // ends either way because no segment remains.
          if (firstOnly) break;
        }

        found = true;
        files[j] = child;
      }

      if (!found) break;
      i = segmentEnd + 1;
    }

    PsiDirectory[] array = new PsiDirectory[result.size()];
    result.toArray(array);
    return array;
  }

  public VirtualFile findContainingRoot(VirtualFile file, String typeName) {
    return findContainingRootIn(file, rootContainer.getAllRoots(), typeName);
  }

  /**
   * Configured roots are checked in array order and the first match wins. Temporary roots are
   * checked afterwards and accepted whatever typeName is, so a file under a temporary root counts
   * as lying under every kind of root.
   */
  private VirtualFile findContainingRootIn(VirtualFile file, ProjectRoot[] roots, String typeName) {
    for (int i = 0; i < roots.length; i++) {
      ProjectRoot root = roots[i];
      String rootType = root.getProperties().getProperty("type");
      boolean match;
      if (typeName != null) match = typeName.equals(rootType);
      else
        match = "projectFiles".equals(rootType) ||
                "sourcePathEntry".equals(rootType) ||
                "classPathEntry".equals(rootType);

      if (match) {
        VirtualFile rootFile = root.getFile();
        if (VirtualFileManager.isAncestor(rootFile, file, false)) return rootFile;
      }
    }

    for (int i = 0; i < temporaryRoots.size(); i++) {
      VirtualFile rootFile = (VirtualFile)temporaryRoots.elementAt(i);
      if (VirtualFileManager.isAncestor(rootFile, file, false)) return rootFile;
    }

    return null;
  }

  /**
   * A directory is created and cached only if it lies under some root of any kind and is a
   * directory. The parent is resolved first; that recursion ends at a parent outside every root or
   * at a file with no parent. Misses are not remembered, so they are checked again on every call.
   */
  public PsiDirectory findDirectory(VirtualFile file) {
    manager.ensureInitialized();

    PsiDirectory dir = (PsiDirectory)directories.get(file);

    if (dir == null) {
      if (findContainingRoot(file, null) == null) return null;
      if (!file.isDirectory()) return null;
      if (file.getParent() != null) findDirectory(file.getParent());

      dir = new PsiDirectoryImpl(manager, file);
      directories.put(file, dir);
      cacheClassesOf(dir);
    }

    return dir;
  }

  public PsiFile findFile(VirtualFile file) {
    manager.ensureInitialized();

    FileTypeManager fileTypeManager = FileTypeManager.getInstance();
    String name = file.getName();
    String fileTypeName = fileTypeManager.getFileTypeByFileName(name);

    // Java files need a source root or a temporary root, so a Java file that lies only under a
    // project-files root yields null.
    if ("JAVA".equals(fileTypeName)) {
      PsiFile psiFile = (PsiFile)psiFiles.get(file);
      if (psiFile == null) {
        // a file gone from disk gets no PSI file, such as an open document's after a roots change
        if (!file.isFile() || !file.isValid()) return null;
        if (findContainingRoot(file, "sourcePathEntry") == null) return null;
        // Caches the parent directory before the file.
        findDirectory(file.getParent());

        psiFile = new PsiFileImpl(manager, file);
        psiFiles.put(file, psiFile);
        cacheClassesOf(psiFile);
      }

      return psiFile;
    }

    // Compiled classes are cached by class, not by file; the PSI file returned is the class node's
    // parent, or null when that parent is not a PsiFile.
    if ("CLASS".equals(fileTypeName)) {
      PsiNode classNode = findClassFile(file);
      if (classNode == null) return null;
      PsiNode parent = classNode.getParent();
      if (parent instanceof PsiFile) return (PsiFile)parent;
      return null;
    }

    // Other recognized file types need a project-files root and, unlike Java files, are not
    // checked for validity; unrecognized names fall through to null.
    if (fileTypeManager.isRecognizedFile(name)) {
      PsiFile psiFile = (PsiFile)psiFiles.get(file);
      if (psiFile == null) {
        if (findContainingRoot(file, "projectFiles") == null) return null;
        if (!file.isFile()) return null;
        findDirectory(file.getParent());

        psiFile = new NonJavaFile(manager, file);
        psiFiles.put(file, psiFile);
        cacheClassesOf(psiFile);
      }

      return psiFile;
    }

    return null;
  }

  /**
   * Overwrites any entry for the same virtual file without root checks or class caching.
   */
  public void registerFile(PsiFileImpl file) {
    psiFiles.put(file.getVirtualFile(), file);
  }

  /**
   * A class file is accepted only under a class-path root or a temporary root, and only with a
   * .class name. A name containing '$' is kept only when the part after the last '$' is an
   * identifier, so Outer$Inner passes and Outer$1 gives null. A ClsClassImpl without a parent is
   * dropped and, like every other rejection here, not cached, so it is built again on the next
   * call.
   */
  public PsiClassLike findClassFile(VirtualFile file) {
    PsiClassLike cls = (PsiClassLike)classFiles.get(file);
    if (cls == null) {
      if (findContainingRoot(file, "classPathEntry") == null) return null;

      if (!file.getName().endsWith(".class")) return null;
      if (!file.isFile()) return null;
      findDirectory(file.getParent());

      String name = file.getNameWithoutExtension();
      int index = name.lastIndexOf('$');
      if (index >= 0  && !PsiUtilCore.isIdentifier(name.substring(index + 1))) return null;
      cls = new ClsClassImpl(manager, file);
      if (cls.getParent() == null) return null;
      classFiles.put(file, cls);
    }

    return cls;
  }

  /**
   * Checks the primary map, then the secondary map, before searching the roots; temporary roots
   * are searched together with the source roots.
   */
  public PsiClassLike findClass(String qualifiedName) {
    PsiClassLike cls = (PsiClassLike)classesByName.get(qualifiedName);
    if (cls != null) return cls;

    cls = (PsiClassLike)secondaryClassesByName.get(qualifiedName);
    if (cls != null) return cls;

    Vector sourceRoots = new Vector();
    Vector classRoots = new Vector();

    ProjectRoot[] roots = rootContainer.getAllRoots();
    for (int i = 0; i < roots.length; i++) {
      ProjectRoot root = roots[i];
      String rootType = root.getProperties().getProperty("type");
      if ("sourcePathEntry".equals(rootType)) sourceRoots.add(root.getFile());
      else if ("classPathEntry".equals(rootType)) classRoots.add(root.getFile());
    }
    for (int i = 0; i < temporaryRoots.size(); i++) {
      sourceRoots.add(temporaryRoots.elementAt(i));
    }
    VirtualFile[] sources = (VirtualFile[])sourceRoots.toArray(new VirtualFile[sourceRoots.size()]);
    VirtualFile[] classes = (VirtualFile[])classRoots.toArray(new VirtualFile[classRoots.size()]);

    // Example for a.b.C.D: the passes for a and b find neither a.java nor a.class, so each root
    // narrows to its a, then a/b, subdirectory. The pass for C finds C.java in some a/b, and the
    // inner loop then resolves D inside C. A name whose segments are all directories gives null.
    for (int i = 0; i < qualifiedName.length();) {
      int segmentEnd = qualifiedName.indexOf('.', i);
      if (segmentEnd < 0) segmentEnd = qualifiedName.length();
      String part = qualifiedName.substring(i, segmentEnd);

      // first try the part as a top level class, then as a package
      for (int k = 0; k < 2; k++) {
        // Source roots are tried before class-path roots, so a source class hides a compiled class
        // of the same name.
        VirtualFile[] rootsOfKind = (k == 0) ? sources : classes;
        for (int j = 0; j < rootsOfKind.length; j++) {
          if (rootsOfKind[j] == null) continue;

          VirtualFile child;
          if (k == 0) child = rootsOfKind[j].findChild(part + ".java");
          else child = rootsOfKind[j].findChild(part + ".class");

          if (child == null) continue;

          PsiFile file = findFile(child);

          if (file != null) {
            PsiClassLike found = TypeUtil.findClassInFile(file, part);
            if (found != null) {
              // Reuses i and segmentEnd to walk the remaining segments. Any segment that is not an
              // inner class makes the whole lookup null.
              for (i = segmentEnd + 1; i < qualifiedName.length(); i = segmentEnd + 1) {
                segmentEnd = qualifiedName.indexOf('.', i);
                if (segmentEnd < 0) segmentEnd = qualifiedName.length();

                found = TypeUtil.findInnerClass(found, qualifiedName.substring(i, segmentEnd));
                if (found == null) return null;
              }

              return found;
            }
          }
        }
      }

      // Roots without a child directory accepted by findDirectory are set to null and skipped on
      // later passes; once every root has dropped out, the name cannot resolve.
      boolean found = false;
      for (int k = 0; k < 2; k++) {
        VirtualFile[] rootsOfKind = (k == 0) ? sources : classes;
        for (int j = 0; j < rootsOfKind.length; j++) {
          if (rootsOfKind[j] == null) continue;
          VirtualFile child = rootsOfKind[j].findChild(part);
          if (child != null && findDirectory(child) != null) {
            rootsOfKind[j] = child;
            found = true;
          }
          else rootsOfKind[j] = null;
        }
      }

      if (!found) return null;
      i = segmentEnd + 1;
    }

    return null;
  }

  /**
   * Copies the file or directory tree under newParent, carrying the cached PSI objects across, and
   * deletes the original only afterwards, so every lookup on the old files runs while they still
   * exist. The manager is passed as requestor, and the file listener methods below ignore events
   * with that requestor.
   */
  public void moveFile(VirtualFile file, VirtualFile newParent) throws IOException {
    moveFileInto(file, newParent);
    file.delete(manager);
  }

  private void moveFileInto(VirtualFile file, VirtualFile newParent) throws IOException {
    // Directories are rebuilt rather than moved. A new child directory is created, the cached
    // PsiDirectory is pointed at it and also keyed by it, and then each child is moved into it
    // recursively. The old key stays in directories.
    if (!file.isFile()) {
      VirtualFile newDir = newParent.createChildDirectory(manager, file.getName());
      PsiDirectory dir = findDirectory(file);

      ((PsiDirectoryImpl)dir).setVirtualFile(newDir);
      directories.put(newDir, dir);

      VirtualFile[] children = file.getChildren();
      for (int i = 0; i < children.length; i++) {
        VirtualFile child = children[i];
        moveFileInto(child, newDir);
      }

      return;
    }

    // Plain files are copied byte for byte, and the stream is closed even if the write fails.
    VirtualFile newFile = newParent.createChildData(manager, file.getName());
    OutputStream stream = newFile.getOutputStream(manager);
    try {
      stream.write(file.contentsToByteArray(manager));
    }
    finally {
      stream.close();
    }

    // Looks up the PSI file at the old location, which still exists; only a PsiFileImpl is
    // repointed and keyed under the new file.
    PsiFile psiFile = findFile(file);

    if (psiFile instanceof PsiFileImpl) {
      ((PsiFileImpl)psiFile).setVirtualFile(newFile);
      psiFiles.put(newFile, psiFile);
    }
  }

  /**
   * The root must be in temporaryRoots before findDirectory runs, because findDirectory rejects
   * files that lie outside every root.
   */
  public PsiDirectory createTempDirectory() {
    DummyFileSystem fs = DummyFileSystem.getInstance();
    VirtualFile root = fs.createRoot("temporaryRoot");
    temporaryRoots.add(root);
    return findDirectory(root);
  }

  /**
   * Evicts every cached file, class and directory under dir by recording and then releasing cache
   * keys on it, and only then unregisters the root.
   */
  public void removeTempDirectory(PsiDirectory dir) {
    PsiLogger.isDefaultEnabled(temporaryRoots.contains(dir.getVirtualFile()));
    saveCacheKeys(dir, null);
    releaseCacheKeys(dir);
    temporaryRoots.remove(dir.getVirtualFile());
  }

  /**
   * Only class-like nodes are indexed; any other node is ignored.
   */
  public void cacheClassesOf(PsiNode node) {
    if (node instanceof PsiClassLike) {
      cacheClass((PsiClassLike)node);
    }
  }

  /**
   * Records on the old parent what it covers; childAdded later releases that record from the same
   * node.
   */
  public void beforeChildAddition(PsiChangeEvent event) {
    saveCacheKeys(event.getOldParent(), null);
  }

  /**
   * Releases whatever record the old parent carries; a node with no record is left unchanged.
   */
  public void beforePropertyChange(PsiChangeEvent event) {
    releaseCacheKeys(event.getOldParent());
  }

  /**
   * When the change is to a class's own name identifier, the record goes on the class, so the
   * class is later released under the qualified name it had before the rename. Otherwise the
   * record goes on the new parent.
   */
  public void beforeChildRemoval(PsiChangeEvent event) {
    PsiNode newParent = event.getNewParent();
    PsiNode child = event.getChild();

    if (newParent instanceof PsiIdentifier && child instanceof PsiClassLike &&
                newParent == ((PsiClassLike)child).getNameIdentifier()
            ) {
      saveCacheKeys(child, null);
    }
    else {
      saveCacheKeys(newParent, null);
    }
  }

  /**
   * Does nothing when the event has no new parent. The release falls on the class when the new
   * parent is an identifier and the child is a class, and on the new parent otherwise, which
   * mirrors beforeChildRemoval.
   */
  public void propertyChanged(PsiChangeEvent event) {
    PsiNode newParent = event.getNewParent();
    PsiNode child = event.getChild();
    if (newParent == null) return;

    if (newParent instanceof PsiIdentifier && child instanceof PsiClassLike) {
      releaseCacheKeys(child);
    }
    else {
      releaseCacheKeys(newParent);
    }
  }

  public void beforeChildMovement(PsiChangeEvent event) {}

  public void childrenChanged(PsiChangeEvent event) {}

  public void beforeChildrenChange(PsiChangeEvent event) {}

  public void beforeChildReplacement(PsiChangeEvent event) {
    saveCacheKeys(event.getOldParent(), null);
  }

  public void childAdded(PsiChangeEvent event) {
    releaseCacheKeys(event.getOldParent());
  }

  /**
   * Gathers every cached virtual file under node, or, when roots is given, only those that will no
   * longer lie under a root of their kind. It then gathers the classes of those files together
   * with their current qualified names. A node with no such files, such as a class inside a source
   * file, contributes its own classes instead. The names are stored because after a rename
   * getQualifiedName returns the new name, while releaseClass needs the key the class was cached
   * under. A second save on the same node overwrites the first.
   */
  private void saveCacheKeys(PsiNode node, ProjectRoot[] roots) {
    Vector files = new Vector();
    Vector classes = new Vector();
    Vector qualifiedNames = new Vector();

    collectFiles(node, files, roots);
    if (files.size() != 0) {
      for (int i = 0; i < files.size(); i++) {
        VirtualFile file = (VirtualFile)files.elementAt(i);
        PsiFile psiFile = findFile(file);
        if (psiFile != null) {
          collectClasses(psiFile, classes, qualifiedNames);
        }
      }
    }
    else {
      collectClasses(node, classes, qualifiedNames);
    }

    node.putUserData(virtualFilesToReleaseKey, files);
    node.putUserData(classesToReleaseKey, classes);
    node.putUserData(qNamesToReleaseKey, qualifiedNames);
  }

  /**
   * Only directories, PSI files and compiled classes map to a virtual file; any other node
   * collects nothing.
   */
  private void collectFiles(PsiNode node, Vector files, ProjectRoot[] roots) {
    VirtualFile file = null;
    if (node instanceof PsiDirectory) file = ((PsiDirectory)node).getVirtualFile();
    else if (node instanceof PsiFile) file = ((PsiFile)node).getVirtualFile();
    else if (node instanceof ClsClassImpl) file = ((ClsClassImpl)node).getVirtualFile();
    if (file != null) collectFilesOf(file, files, roots);
  }

  /**
   * Only cached entries count. A PSI file is kept when roots is null or when no root of its kind
   * in roots contains it, that kind being project files for NonJavaFile and source path otherwise.
   * Compiled classes are tested against class-path roots and directories against any root.
   * Temporary roots always contain their own files, so when roots is given those files are never
   * collected.
   */
  private void collectFilesOf(VirtualFile file, Vector files, ProjectRoot[] roots) {

    PsiFile psiFile = (PsiFile)psiFiles.get(file);
    if (psiFile != null) {
      if (roots == null) {
        files.add(file);
      }
      else {
        VirtualFile rootFile = findContainingRootIn(file, roots,
                                                           psiFile instanceof NonJavaFile ? "projectFiles" : "sourcePathEntry");
        if (rootFile == null) {
          files.add(file);
        }
      }
    }
    else {
      PsiClassLike psiClass = (PsiClassLike)classFiles.get(file);
      if (psiClass != null) {
        if (roots == null || findContainingRootIn(file, roots, "classPathEntry") == null) {
          files.add(file);
        }
      }
      else {
        // Directories recurse into their children whether or not they themselves are kept. An
        // uncached entry ends the walk below it, and so does a directory already gone from disk,
        // whose children are null.
        PsiDirectory dir = (PsiDirectory)directories.get(file);
        if (dir != null) {
          if (roots == null || findContainingRootIn(file, roots, null) == null) {
            files.add(file);
          }
          VirtualFile[] children = file.getChildren();
          for (int i = 0; children != null && i < children.length; i++) collectFilesOf(children[i], files, roots);
        }
      }
    }
  }

  private void collectClasses(PsiNode node, Vector classes, Vector qualifiedNames) {
    // compiled classes whose content is not loaded yet have nothing cached
    if (node instanceof ClsClassImpl && !((ClsClassImpl)node).isContentLoaded()) return;

    // A class's qualified name may be null; releaseClass skips such entries.
    if (node instanceof PsiClassLike) {
      classes.add(node);
      qualifiedNames.add(((PsiClassLike)node).getQualifiedName());
    }

    if (node instanceof PsiFile || node instanceof PsiClassLike) {
      // Tree-backed nodes are walked through their sibling chain and others through getChildren.
      // Either way the recursion descends only through files and classes, so a class nested under
      // any other kind of node is not collected.
      if (node instanceof TreeElement) {
        for (TreeElement child = ((CompositeElement)node).firstChild; child != null; child = child.nextSibling) {
          collectClasses(child, classes, qualifiedNames);
        }
      }
      else {
        PsiNode[] children = node.getChildren();
        for (int i = 0; i < children.length; i++) {
          collectClasses(children[i], classes, qualifiedNames);
        }
      }
    }
  }

  /**
   * The class and name vectors are saved together and parallel, index for index. Clearing the keys
   * afterwards makes a second release on the same node a no-op.
   */
  private void releaseCacheKeys(PsiNode node) {
    Vector classes = (Vector)node.getUserData(classesToReleaseKey);
    Vector qualifiedNames = (Vector)node.getUserData(qNamesToReleaseKey);
    if (classes != null) {

      for (int i = 0; i < classes.size(); i++) {
        PsiClassLike clazz = (PsiClassLike)classes.elementAt(i);
        String name = (String)qualifiedNames.elementAt(i);
        releaseClass(clazz, name);
      }

      node.putUserData(classesToReleaseKey, null);
      node.putUserData(qNamesToReleaseKey, null);
    }

    Vector files = (Vector)node.getUserData(virtualFilesToReleaseKey);
    if (files != null) {
      // Each saved file is removed from all three maps, whichever one holds it.
      for (int i = 0; i < files.size(); i++) {
        VirtualFile file = (VirtualFile)files.elementAt(i);
        psiFiles.remove(file);
        classFiles.remove(file);
        directories.remove(file);
        if (PsiLogger.DEBUG_ENABLED)
          PsiLogger.debug("File released:" + file.getSystemDependentPath());
      }

      node.putUserData(virtualFilesToReleaseKey, null);
    }
  }

  /**
   * Classes with no qualified name are not indexed, and a later class with the same name replaces
   * the earlier entry.
   */
  private void cacheClass(PsiClassLike cls) {
    String name = cls.getQualifiedName();
    if (name != null) {
      if (cls instanceof PsiSecondaryClass) {
        secondaryClassesByName.put(name, cls);
      }
      else {
        classesByName.put(name, cls);
      }
      if (PsiLogger.DEBUG_ENABLED)
        PsiLogger.debug("Class cached:" + name);
    }
  }

  /**
   * Removes the entry only if it still maps to this exact instance, so a class cached under the
   * same name after the record was saved survives.
   */
  private void releaseClass(PsiClassLike cls, String name) {
    if (name != null) {
      HashMap map = (cls instanceof PsiSecondaryClass) ? secondaryClassesByName : classesByName;
      if (map.get(name) == cls) {
        map.remove(name);
        if (PsiLogger.DEBUG_ENABLED)
          PsiLogger.debug("Class released:" + name);
      }
    }
  }

  public void beforeContentsChange(VirtualFileEvent event) {
  }

  /**
   * Changes made by the manager itself are skipped. For a cached PSI file the whole text, from 0
   * to the tree's current length, is replaced with the disk contents; a read failure is logged and
   * the text becomes empty. An EmptyUndoable is then added to the undo manager before fileChanged
   * is fired.
   */
  public void contentsChanged(VirtualFileEvent event) {
    if (event.getRequestor() == manager) return;
    final VirtualFile vFile = event.getFile();

    manager.runExternalChangeAction(new PsiExternalChangeAction() {
      public void run() {
        PsiFile file = (PsiFile)psiFiles.get(vFile);
        if (file != null) {
          String text;
          try {
            text = new String(vFile.contentsToCharArray(manager));
          }
          catch (IOException ex) {
            PsiLogger.logException(ex);
            text = "";
          }

          ((BlockSupport)manager.getProject().getComponent(
                  BlockSupport.class))
                  .replaceText(file, 0, ((TreeElement)file).getTextLength(), text);
          UndoManager.getInstance().addAction(new EmptyUndoable());
          manager.fireFileChanged(file);
        }
        else {
          PsiClassLike clsFile = (PsiClassLike)classFiles.get(vFile);
          if (clsFile != null) {
          }
        }
      }
    });
  }

  /**
   * A new file is reported only when its parent directory is already cached; in a directory that
   * was never loaded, the file is picked up later by a lookup. findFile may still reject it, for
   * example a Java file outside the source roots.
   */
  public void fileDataCreated(VirtualFileEvent event) {
    if (event.getRequestor() == manager) return;
    final VirtualFile vFile = event.getFile();

    manager.runExternalChangeAction(new PsiExternalChangeAction() {
      public void run() {
        PsiDirectory parentDir = (PsiDirectory)directories.get(vFile.getParent());
        if (parentDir != null) {
          PsiFile file = findFile(vFile);
          if (file != null) {
            manager.fireFileAdded(parentDir, file, new EmptyUndoable());
          }
        }
      }
    });
  }

  /**
   * A new folder follows the same rule and is added as a child of the cached parent.
   */
  public void fileFolderCreated(VirtualFileEvent event) {
    if (event.getRequestor() == manager) return;
    final VirtualFile vFile = event.getFile();

    manager.runExternalChangeAction(new PsiExternalChangeAction() {
      public void run() {
        PsiDirectory parentDir = (PsiDirectory)directories.get(vFile.getParent());
        if (parentDir != null) {
          PsiDirectory dir = findDirectory(vFile);
          if (dir != null) {
            manager.executeAddChild(parentDir, dir, new EmptyUndoable());
          }
        }
      }
    });
  }

  /**
   * Only cached PSI files are announced before deletion; compiled classes get no event.
   */
  public void beforeFileDataDeletion(VirtualFileEvent event) {
    if (event.getRequestor() == manager) return;
    final VirtualFile vFile = event.getFile();

    manager.runExternalChangeAction(new PsiExternalChangeAction() {
      public void run() {
        PsiFile file = (PsiFile)psiFiles.get(vFile);
        if (file != null) {
          manager.beforeFileRemoved(file.getContainingDirectory(), file);
        }
        else {
          PsiClassLike clsFile = (PsiClassLike)classFiles.get(vFile);
          if (clsFile != null) {
          }
        }
      }
    });
  }

  public void contentsQueried(VirtualFileEvent event) {}

  /**
   * The parent directory is resolved through findDirectory, which may create it, before the cached
   * file is passed to executeMoveChild.
   */
  public void fileDataDeleted(VirtualFileEvent event) {
    if (event.getRequestor() == manager) return;
    final VirtualFile vFile = event.getFile();
    final VirtualFile vParent = event.getParent();

    manager.runExternalChangeAction(new PsiExternalChangeAction() {
      public void run() {
        PsiFile file = (PsiFile)psiFiles.get(vFile);
        if (file != null) {
          PsiDirectory parentDir = findDirectory(vParent);
          manager.executeMoveChild(file, null, parentDir, new EmptyUndoable());
        }
        else {
          PsiClassLike clsFile = (PsiClassLike)classFiles.get(vFile);
          if (clsFile != null) {
          }
        }
      }
    });
  }

  /**
   * Here parentDir is the directory being deleted, not its parent. A directory with no parent
   * directory gets no event.
   */
  public void beforeFileFolderDeletion(VirtualFileEvent event) {
    if (event.getRequestor() == manager) return;
    final VirtualFile vFile = event.getFile();

    manager.runExternalChangeAction(new PsiExternalChangeAction() {
      public void run() {
        PsiDirectory parentDir = (PsiDirectory)directories.get(vFile);
        if (parentDir != null) {
          PsiDirectory grandParent = parentDir.getParentDirectory();
          if (grandParent == null) return;

          manager.beforeChildMovement(parentDir, grandParent, null);
        }
      }
    });
  }

  /**
   * Again parentDir is the deleted directory; nothing is reported when the event's parent lies
   * outside every root.
   */
  public void fileFolderDeleted(VirtualFileEvent event) {
    if (event.getRequestor() == manager) return;
    final VirtualFile vFile = event.getFile();
    final VirtualFile vParent = event.getParent();

    manager.runExternalChangeAction(new PsiExternalChangeAction() {
      public void run() {
        PsiDirectory parentDir = (PsiDirectory)directories.get(vFile);
        if (parentDir != null) {
          PsiDirectory newParent = findDirectory(vParent);
          if (newParent == null) return;
          manager.executeMoveChild(parentDir, null, newParent, new EmptyUndoable());
        }
      }
    });
  }

  /**
   * A rename is announced as fileName for a file and as packageName for a directory, and a
   * writable change only for a file, each with the old value.
   */
  public void beforePropertyChange(VirtualFilePropertyEvent event) {
    if (event.getRequestor() == manager) return;
    final VirtualFile vFile = event.getFile();
    final String propertyName = event.getPropertyName();

    manager.runExternalChangeAction(new PsiExternalChangeAction() {
      public void run() {
        if ("name".equals(propertyName)) {
          PsiFile file = (PsiFile)psiFiles.get(vFile);
          if (file != null) {
            manager.beforePropertyChange(file, "fileName", event.getOldValue());
          }
          else {
            PsiDirectory dir = (PsiDirectory)directories.get(vFile);
            if (dir != null) {
              manager.beforePropertyChange(dir, "packageName", event.getOldValue());
            }
          }
        }
        else if ("writable".equals(propertyName)) {
          PsiFile file = (PsiFile)psiFiles.get(vFile);
          if (file != null) {
            manager.beforePropertyChange(file, "writable", event.getOldValue());
          }
        }
      }
    });

  }

  /**
   * Mirrors beforePropertyChange, this time passing both the old and the new values.
   */
  public void propertyChanged(VirtualFilePropertyEvent event) {
    if (event.getRequestor() == manager) return;
    final VirtualFile vFile = event.getFile();
    final String propertyName = event.getPropertyName();

    manager.runExternalChangeAction(new PsiExternalChangeAction() {
      public void run() {
        if ("name".equals(propertyName)) {
          PsiFile file = (PsiFile)psiFiles.get(vFile);
          if (file != null) {
            manager.firePropertyChange(file, "fileName", event.getOldValue(), event.getNewValue(), new EmptyUndoable());
          }
          else {
            PsiDirectory dir = (PsiDirectory)directories.get(vFile);
            if (dir != null) {
              manager.firePropertyChange(dir, "packageName", event.getOldValue(), event.getNewValue(), new EmptyUndoable());
            }
          }
        }
        else if ("writable".equals(propertyName)) {
          PsiFile file = (PsiFile)psiFiles.get(vFile);
          if (file != null) {
            manager.firePropertyChange(file, "writable", event.getOldValue(), event.getNewValue(), new EmptyUndoable());
          }
        }
      }
    });
  }

  /**
   * Before the roots change, every directory of an old root records the cached entries that will
   * fall outside the new roots, so that rootsChanged can evict them. Each root kind whose set of
   * files changes is then announced with its old directories.
   */
  public void beforeRootsChanged(RootsEvent event) {
    final ProjectRoot[] oldRoots = event.getOldRoots();
    final ProjectRoot[] newRoots = event.getNewRoots();

    manager.runExternalChangeAction(new PsiExternalChangeAction() {
      public void run() {
        PsiDirectory[] dirs = collectDirectories(oldRoots, null);
        for (int i = 0; i < dirs.length; i++) saveCacheKeys(dirs[i], newRoots);

        if (!sameRootsOfType(oldRoots, newRoots, "projectFiles")) {
          PsiDirectory[] rootDirs = collectDirectories(oldRoots, "projectFiles");
          manager.beforePropertyChange(null, "projectRoots", rootDirs);
        }
        if (!sameRootsOfType(oldRoots, newRoots, "sourcePathEntry")) {
          PsiDirectory[] rootDirs = collectDirectories(oldRoots, "sourcePathEntry");
          manager.beforePropertyChange(null, "sourcePathRoots", rootDirs);
        }
        if (!sameRootsOfType(oldRoots, newRoots, "classPathEntry")) {
          PsiDirectory[] rootDirs = collectDirectories(oldRoots, "classPathEntry");
          manager.beforePropertyChange(null, "classPathRoots", rootDirs);
        }
      }
    });
  }

  /**
   * Compares only the files of roots of the given type, as sets, so order and duplicates do not
   * matter. Example: old source roots /a,/b and new /b,/a count as the same; new /a alone does
   * not, because /b is missing from the new roots.
   */
  private boolean sameRootsOfType(ProjectRoot[] roots, ProjectRoot[] roots1, String typeName) {
    return containsAllRootsOfType(roots, roots1, typeName) && containsAllRootsOfType(roots1, roots, typeName);
  }

  /**
   * True when every root of the given type in roots1 has a root with the same file and type in
   * roots.
   */
  private boolean containsAllRootsOfType(ProjectRoot[] roots, ProjectRoot[] roots1, String typeName) {
    for (int i = 0; i < roots1.length; i++) {
      ProjectRoot root1 = roots1[i];
      if (typeName.equals(root1.getProperties().getProperty("type"))) {
        boolean found = false;
        for (int j = 0; j < roots.length; j++) {
          ProjectRoot root2 = roots[j];
          if (root2.getFile().equals(root1.getFile()) &&
              typeName.equals(root2.getProperties().getProperty("type"))) {
            found = true;
            break;
          }
        }
        if (!found) return false;
      }
    }

    return true;
  }

  /**
   * Old root directories are looked up before the release, so directories that left the roots
   * still come from the cache and are the same objects that carry the records saved in
   * beforeRootsChanged. Each changed root kind is announced with its old and new directories.
   */
  public void rootsChanged(RootsEvent event) {
    final ProjectRoot[] oldRoots = event.getOldRoots();
    final ProjectRoot[] newRoots = event.getNewRoots();

    manager.runExternalChangeAction(new PsiExternalChangeAction() {
      public void run() {
        PsiDirectory[] projectFiles = collectDirectories(oldRoots, "projectFiles");
        PsiDirectory[] newProjectFiles = collectDirectories(newRoots, "projectFiles");

        PsiDirectory[] sourceFiles = collectDirectories(oldRoots, "sourcePathEntry");
        PsiDirectory[] newSourceFiles = collectDirectories(newRoots, "sourcePathEntry");

        // This local classFiles shadows the field of the same name, which is not touched here.
        PsiDirectory[] classFiles = collectDirectories(oldRoots, "classPathEntry");
        PsiDirectory[] newClassFiles = collectDirectories(newRoots, "classPathEntry");

        PsiDirectory[] all = collectDirectories(oldRoots, null);
        collectDirectories(newRoots, null);

        for (int i = 0; i < all.length; i++) releaseCacheKeys(all[i]);

        if (!EqualityUtil.areEqual(projectFiles, newProjectFiles)) {
          manager.firePropertyChange(null, "projectRoots", projectFiles, newProjectFiles, new EmptyUndoable());
        }
        if (!EqualityUtil.areEqual(sourceFiles, newSourceFiles)) {
          manager.firePropertyChange(null, "sourcePathRoots", sourceFiles, newSourceFiles, new EmptyUndoable());
        }
        if (!EqualityUtil.areEqual(classFiles, newClassFiles)) {
          manager.firePropertyChange(null, "classPathRoots", classFiles, newClassFiles, new EmptyUndoable());
        }
      }
    });
  }
}
