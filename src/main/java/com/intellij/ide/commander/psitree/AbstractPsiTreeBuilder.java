/*
 * Builds and maintains a Swing tree of PsiElementNode entries for directories, files, classes,
 * methods and fields. Each level is loaded only when expandNode is called, and a LoadingNode
 * placeholder stands in until then. Every node it creates is recorded in nodeMap under its PSI
 * element. That map is how findNode, the expand logic and the change listener find a node to
 * relabel, insert under or remove. The add methods build nodes, and the static update methods set
 * labels, lock state and modifier properties, with PSI reads in the add and expand paths done
 * inside the manager's runAction. initialize must run first: it builds the view through the
 * subclass hook and attaches TreeChangeListener to the project's PsiManager, which dispose
 * detaches again.
 */
package com.intellij.ide.commander.psitree;

import com.intellij.application.ComponentRegistry;
import com.intellij.diagnostic.Diagnostic;
import com.intellij.fileTypes.FileTypeManager;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.LoadingNode;
import com.intellij.ide.NodeBuilder;
import com.intellij.ide.commander.UsageTreeHolder;
import com.intellij.jd.nodes.BaseNode;
import com.intellij.jd.nodes.ChildNode;
import com.intellij.jd.nodes.PsiElementNode;
import com.intellij.jd.nodes.TreeObject;
import com.intellij.project.Project;
import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiChangeEvent;
import com.intellij.psi.PsiChangeListener;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiLambdaExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.util.EqualityUtil;
import com.intellij.util.UiUtil;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileSystem;
import com.intellij.vfs.local.LocalFileSystem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.tree.DefaultTreeModel;

public abstract class AbstractPsiTreeBuilder extends AbstractTreeBuilder {
  public static final String DISPLAY_KEY = "display";
  /**
   * VISIBILITY_KEY and the three keys below are the node properties written by updateModifiers:
   * visibility holds a modifier string, and the other three hold Boolean.TRUE or null.
   */
  public static final String VISIBILITY_KEY = "visibility";
  public static final String ABSTRACT_KEY = "abstract";
  public static final String STATIC_KEY = "static";
  public static final String FINAL_KEY = "final";
  /**
   * Diagnostic category checked before each trace message written by the listener.
   */
  private static final String LOG_CATEGORY = "abstractNodeManager";
  private Project project;
  /**
   * Passed to addFileNode as its expandable flag, and read by the listener to decide whether a
   * file counts as a shown container.
   */
  private boolean flattenFiles;

  private TreeChangeListener listener;
  /**
   * Weak keys let an entry disappear once its PSI element is no longer reachable elsewhere, so the
   * map does not keep dropped elements alive; lookups rely on the elements' equals and hashCode.
   */
  private Map nodeMap;

  public AbstractPsiTreeBuilder(String name, Project project, boolean flattenFiles) {
    super(name);
    this.project = project;
    this.flattenFiles = flattenFiles;

    nodeMap = new WeakHashMap();
  }

  public void initialize() {
    super.initialize();
    // initializeView is the subclass hook that fills the view; the change listener is attached
    // only after it returns.
    initializeView();

    PsiManager manager = (PsiManager) project.getComponent(PsiManager.class);

    listener = new TreeChangeListener();
    manager.addChangeListener(listener);
  }

  public void dispose() {
    super.dispose();
    PsiManager manager = (PsiManager) project.getComponent(PsiManager.class);
    // The manager is reached through project, so the listener has to be removed before project is
    // cleared.
    manager.removeChangeListener(listener);
    project = null;
  }

  public Project getProject() {
    return project;
  }

  protected Map getNodeMap() {
    return nodeMap;
  }

  /**
   * Plain nodeMap lookup. It returns null for an element whose level has not been expanded yet, or
   * one that has no node of its own, such as a file whose classes sit directly under its
   * directory.
   */
  public PsiElementNode findNode(PsiNode element) {
    return (PsiElementNode)getNodeMap().get(element);
  }

  /**
   * Walks up the parents until an element that has a node, expands that node, then searches again
   * from the start. Each round loads one more level, so the recursion is as deep as the number of
   * levels not yet loaded. Returns null when no ancestor has a node, or when the element is gone.
   */
  public PsiElementNode findOrExpandNode(PsiNode element) {
    PsiNode current = element;
    PsiElementNode elementNode = findNode(current);
    // One-slot array that carries the parent out of the anonymous Runnable, because locals
    // captured by an anonymous class must be final.
    final Object[] parentResult = new Object[1];

    while(current != null && elementNode == null) {
      parentResult[0] = current;
      // The parent is read inside the manager's runAction, as the add and expand methods do for
      // their own PSI reads.
      current.getManager().runAction(new Runnable() {
        public void run() {
          parentResult[0] = ((PsiNode)parentResult[0]).getParent();
        }
      });
      current = (PsiNode)parentResult[0];
      if (current != null) {
        elementNode = findNode(current);
      }
    }

    if (elementNode != null && elementNode.getAllowsChildren()) {

      // An ancestor was found, so its children must be loaded before the element's own node can
      // exist; when it is the element itself, expanding just shows its children. An ancestor
      // already loaded without a node for the element means the element is gone.
      if (!elementNode.getElement().equals(element)) {
        if (elementNode.isInitialized()) return null;
        expandNode(elementNode);
        // Example: a method whose directory alone has a node. Round one expands the directory,
        // which maps the class; round two expands the class, which maps the method; round three
        // finds the method node, a leaf, and returns it without expanding.
        elementNode = findOrExpandNode(element);
      }
      else {
        expandNode(elementNode);
      }
    }

    return elementNode;
  }

  protected boolean isFlattenFiles() {
    return flattenFiles;
  }

  /**
   * Mode 1 reads the holder's primary object and any other mode its secondary. Only a
   * PsiElementNode is answered here, through NodeBuilder with its PSI element; anything else goes
   * to the superclass.
   */
  public ChildNode[] getChildren(UsageTreeHolder holder) {
    TreeObject object;
    if (holder.getMode() == 1) {
      object = holder.getPrimary();
    }
    else {
      object = holder.getSecondary();
    }

    if (!(object instanceof PsiElementNode)) {
      return super.getChildren(holder);
    }

    return NodeBuilder.createChildren(((PsiElementNode)object).getElement(), holder, this);
  }

  /**
   * Fills a not-yet-initialized directory, file or class node with its children and removes its
   * LoadingNode. Nodes already initialized, other element types and non-PsiElementNode nodes are
   * left as they are. The initialized flag is set before children are added, so a second call on
   * the same node does nothing.
   */
  protected void expandNode(BaseNode baseNode) {
    if (baseNode instanceof PsiElementNode) {
      final PsiElementNode elementNode = (PsiElementNode)baseNode;

      if (elementNode.getElement() instanceof PsiDirectory) {
        if (!elementNode.isInitialized()) {
          // Only the directory branch toggles the busy indicator.
          IJBrowser.setBusy(true);

          elementNode.setInitialized(true);
          PsiDirectory directory = (PsiDirectory)elementNode.getElement();
          DefaultTreeModel model = getTreeModel();

          // existing=true reuses this node instead of creating one, and expand=true loads its
          // subdirectories and files one level deep.
          addDirectoryNode(directory, model, nodeMap, elementNode, true, true, flattenFiles);

          // Only the first LoadingNode found is removed. File and class children are inserted
          // through UiUtil.invokeLater, so they may not be children yet when this loop runs.
          Enumeration enumeration = elementNode.children();
          while (enumeration.hasMoreElements()) {
            BaseNode child = (BaseNode)enumeration.nextElement();
            if (child instanceof LoadingNode) {
              model.removeNodeFromParent(child);
              break;
            }
          }

          IJBrowser.setBusy(false);
          return;
        }
      }
      else if (elementNode.getElement() instanceof PsiFile) {
        if (!elementNode.isInitialized()) {
          elementNode.setInitialized(true);
          final PsiFile psiFile = (PsiFile)elementNode.getElement();
          final Object[] classesResult = new Object[1];
          psiFile.getManager().runAction(new Runnable() {
            public void run() {
              classesResult[0] = psiFile.getClasses();
            }
          });
          final PsiClassLike[] classes = (PsiClassLike[])classesResult[0];
          DefaultTreeModel model = getTreeModel();
          // A null class array counts as no classes; the node then keeps no children once its
          // placeholder is gone.
          if (classes != null) {
            for(int i = 0; i < classes.length; i++) {
              addClassNode(classes[i], model, nodeMap, elementNode);
            }
          }

          Enumeration enumeration = elementNode.children();
          while (enumeration.hasMoreElements()) {
            BaseNode child = (BaseNode)enumeration.nextElement();
            if (child instanceof LoadingNode) {
              model.removeNodeFromParent(child);
              break;
            }
          }
        }
      }
      else if (elementNode.getElement() instanceof PsiClassLike) {
        if (!elementNode.isInitialized()) {
          elementNode.setInitialized(true);
          final PsiClassLike psiClass = (PsiClassLike)elementNode.getElement();
          DefaultTreeModel model = getTreeModel();

          // Children are added in the order inner classes, methods, fields. Method and field nodes
          // are inserted at once while inner class nodes are deferred, so inner classes can end up
          // after the members on screen.
          final Object[] innerClassesResult = new Object[1];
          psiClass.getManager().runAction(new Runnable() {
            public void run() {
              innerClassesResult[0] = psiClass.getInnerClasses();
            }
          });
          PsiClassLike[] classes = (PsiClassLike[])innerClassesResult[0];
          if (classes != null) {
            for(int i = 0; i < classes.length; i++) {
              addClassNode(classes[i], model, nodeMap, elementNode);
            }
          }

          final Object[] methodsResult = new Object[1];
          psiClass.getManager().runAction(new Runnable() {
            public void run() {
              methodsResult[0] = psiClass.getMethodList();
            }
          });
          PsiMethod[] methods = (PsiMethod[])methodsResult[0];
          if (methods != null) {
            for(int i = 0; i < methods.length; i++) {
              addMethodNode(methods[i], model, nodeMap, elementNode);
            }
          }

          final Object[] fieldsResult = new Object[1];
          psiClass.getManager().runAction(new Runnable() {
            public void run() {
              fieldsResult[0] = psiClass.getFieldList();
            }
          });
          PsiField[] fields = (PsiField[])fieldsResult[0];
          if (fields != null) {
            for(int i = 0; i < fields.length; i++) {
              addFieldNode(fields[i], model, nodeMap, elementNode);
            }
          }

          Enumeration enumeration = elementNode.children();
          while (enumeration.hasMoreElements()) {
            BaseNode child = (BaseNode)enumeration.nextElement();
            if (child instanceof LoadingNode) {
              model.removeNodeFromParent(child);
              break;
            }
          }
        }
      }
    }
  }

  public abstract int getViewType();
  protected abstract void initializeView();


  protected void onClassPathRootsChanged(PsiDirectory[] oldRoots, PsiDirectory[] newRoots) {
  }

  protected void onSourcePathRootsChanged(PsiDirectory[] oldRoots, PsiDirectory[] newRoots) {
  }

  protected void onProjectRootsChanged(PsiDirectory[] oldRoots, PsiDirectory[] newRoots) {
  }


  /**
   * With existing=false, a new node is created for directory, labelled, mapped and inserted at the
   * end of parentNode at once; with existing=true, parentNode itself is the directory's node. With
   * expand set, the node is marked initialized. Without it, the node gets a LoadingNode only if it
   * has no children. Example: expanding src, which holds directories a and b and a file X.java
   * declaring class X, adds a and b, each with a placeholder, and a class node X directly under
   * src.
   */
  protected void addDirectoryNode(final PsiDirectory directory,
                                  final DefaultTreeModel model,
                                  Map map,
                                  BaseNode parentNode,
                                  boolean existing,
                                  boolean expand,
                                  boolean flatten) {
    final PsiElementNode elementNode;
    if (existing) {
      elementNode = (PsiElementNode)parentNode;
    }
    else {
      elementNode = new PsiElementNode(directory);
      directory.getManager().runAction(new Runnable() {
        public void run() {
          // A null model skips the tree notification, since the node is not in the tree yet.
          updateDirectoryNode(elementNode, null);
        }
      });
      map.put(directory, elementNode);
      model.insertNodeInto(elementNode, parentNode, parentNode.getChildCount());
    }

    if (expand) {
      final Object[] subdirectoriesResult = new Object[1];
      directory.getManager().runAction(new Runnable() {
        public void run() {
          subdirectoriesResult[0] = directory.getSubdirectories();
        }
      });
      PsiDirectory[] subdirs = (PsiDirectory[])subdirectoriesResult[0];
      if (subdirs != null) {
        for(int i = 0; i < subdirs.length; i++) {
          // Subdirectories are added unexpanded, so their own content waits for their own
          // expandNode.
          addDirectoryNode(subdirs[i], model, map, elementNode, false, false, flatten);
        }
      }

      final Object[] filesResult = new Object[1];
      directory.getManager().runAction(new Runnable() {
        public void run() {
          filesResult[0] = directory.getFiles();
        }
      });
      PsiFile[] files = (PsiFile[])filesResult[0];
      if (files != null) {
        for(int i = 0; i < files.length; i++) {
          addFileNode(files[i], model, map, elementNode, flatten);
        }
      }
    }

    if (!expand) {
      if (elementNode.isLeaf()) {
        elementNode.add(new LoadingNode());
      }
    }
    else {
      elementNode.setInitialized(true);
    }
  }


  /**
   * A file that declares classes gets no node of its own: each class node is attached to
   * parentNode, and the elementNode built here is discarded without a map entry. A file without
   * classes is shown itself. With expandable it carries a LoadingNode; otherwise it is marked
   * initialized and made a leaf. Its map entry is made at once, while its insertion is deferred
   * through UiUtil.invokeLater.
   */
  protected void addFileNode(final PsiFile psiFile, final DefaultTreeModel model, Map map, BaseNode parentNode, boolean expandable) {
    final PsiElementNode elementNode = new PsiElementNode(psiFile);

    final Object[] classesResult = new Object[1];
    psiFile.getManager().runAction(new Runnable() {
      public void run() {
        classesResult[0] = psiFile.getClasses();
      }
    });
    PsiClassLike[] classes = (PsiClassLike[])classesResult[0];
    if (classes != null && classes.length > 0) {
      for(int i = 0; i < classes.length; i++) {
        addClassNode(classes[i], model, map, parentNode);
      }
    }
    else {
      if (expandable) {
        elementNode.add(new LoadingNode());
      }
      else {
        elementNode.setInitialized(true);
        elementNode.setAllowsChildren(false);
      }

      psiFile.getManager().runAction(new Runnable() {
        public void run() {
          updateFileNode(elementNode);
        }
      });
      map.put(psiFile, elementNode);
      UiUtil.invokeLater(new Runnable() {
        public void run() {
          model.insertNodeInto(elementNode, parentNode, parentNode.getChildCount());
        }
      });
    }
  }

  /**
   * Every class node starts with a LoadingNode so it shows as expandable, and expandNode later
   * replaces it. The map entry is made now and the insert deferred, so findNode can return the
   * node before it is in the tree.
   */
  protected void addClassNode(final PsiClassLike psiClass, final DefaultTreeModel model, Map map, BaseNode parentNode) {
    final PsiElementNode elementNode = new PsiElementNode(psiClass);
    psiClass.getManager().runAction(new Runnable() {
      public void run() {
        updateClassNode(elementNode, null);
      }
    });
    elementNode.add(new LoadingNode());
    map.put(psiClass, elementNode);
    UiUtil.invokeLater(new Runnable() {
      public void run() {
        model.insertNodeInto(elementNode, parentNode, parentNode.getChildCount());
      }
    });
  }

  /**
   * Method nodes are leaves. The anonymous Runnable is run directly on the calling thread, so
   * unlike class and file nodes the node is in the tree before this method returns.
   */
  protected void addMethodNode(final PsiMethod method, final DefaultTreeModel model, Map map, BaseNode parentNode) {
    final PsiElementNode elementNode = new PsiElementNode(method);
    elementNode.setAllowsChildren(false);
    method.getManager().runAction(new Runnable() {
      public void run() {
        updateMethodNode(elementNode, (DefaultTreeModel)null);
      }
    });
    map.put(method, elementNode);
    new Runnable() {
      public void run() {
        model.insertNodeInto(elementNode, parentNode, parentNode.getChildCount());
      }
    }.run();
  }


  /**
   * Same shape as addMethodNode, with the label set by updateFieldNode.
   */
  protected void addFieldNode(final PsiField field, final DefaultTreeModel model, Map map, BaseNode parentNode) {
    final PsiElementNode elementNode = new PsiElementNode(field);
    elementNode.setAllowsChildren(false);
    field.getManager().runAction(new Runnable() {
      public void run() {
        updateFieldNode(elementNode, null);
      }
    });
    map.put(field, elementNode);
    new Runnable() {
      public void run() {
        model.insertNodeInto(elementNode, parentNode, parentNode.getChildCount());
      }
    }.run();
  }

  /**
   * The label is chosen in this order. A directory with no parent shows its system-dependent path.
   * A node that allows children shows the directory name. Otherwise the node shows the package's
   * qualified name, or the path when there is no package. A blank name on the local file system
   * falls back to the path. A virtual file named with .jar or .zip always shows that file name and
   * is flagged as an archive. Example: a root directory backed by lib.jar is labelled lib.jar, not
   * its path.
   */
  protected static void updateDirectoryNode(final PsiElementNode node, final DefaultTreeModel model) {
    PsiDirectory directory = (PsiDirectory)node.getElement();

    String name = null;
    if (directory.getParentDirectory() == null) {
      name = directory.getVirtualFile().getSystemDependentPath();
    }
    else if (node.getAllowsChildren()) {
      name = directory.getDirectoryName();
    }
    else {
      PsiNamedNode namedNode = directory.getPackage();
      if (namedNode != null) {
        name = namedNode.getQualifiedName();
      }
      else {
        name = directory.getVirtualFile().getSystemDependentPath();
      }
    }

    VirtualFile virtualFile = directory.getVirtualFile();
    VirtualFileSystem system = virtualFile.getFileSystem();

    if ((name == null || name.trim().length() == 0) &&
        system instanceof LocalFileSystem) {
      name = virtualFile.getSystemDependentPath();
    }

    if (virtualFile.getName().endsWith(".jar") || virtualFile.getName().endsWith(".zip")) {
      name = virtualFile.getName();
      node.setArchive(true);
    }

    node.setLocked(!directory.isWritable());
    // hasDirectoryInfo is true exactly when the directory maps to a package.
    node.setHasDirectoryInfo(directory.getPackage() != null);
    node.setPresentableText(name);

    // A null model, as during creation before insertion, skips the notification; otherwise
    // nodeChanged is deferred through UiUtil.invokeLater, as in the other update methods.
    if (model != null) {
      UiUtil.invokeLater(new Runnable() {
        public void run() {
          model.nodeChanged(node);
        }
      });
    }
  }


  /**
   * Labels the node with the file's name, sets lock from writability and looks up the file type by
   * that name through the FileTypeManager in ComponentRegistry. It takes no model and sends no
   * tree notification.
   */
  private static void updateFileNode(final PsiElementNode node) {
    PsiFile file = (PsiFile)node.getElement();
    node.setPresentableText(file.getVirtualFile().getName());
    node.setLocked(!file.isWritable());
    node.setFileType(((FileTypeManager)ComponentRegistry.getInstance().getComponent(FileTypeManager.class)).getFileTypeByFileName(file.getVirtualFile().getName()));
  }

  protected static void updateClassNode(final PsiElementNode node, final DefaultTreeModel model) {
    PsiClassLike psiClass = (PsiClassLike)node.getElement();
    // The label comes from getNameIdentifier and the modifiers from getModifierList;
    // beforeChildRemoval watches those same two elements, so both places must stay in step.
    node.setPresentableText(psiClass.getNameIdentifier().getName());
    node.setInterface(psiClass.isInterface());
    node.setLocked(!psiClass.isWritable());

    updateModifiers(node, psiClass.getModifierList());

    if (model != null) {
      UiUtil.invokeLater(new Runnable() {
        public void run() {
          model.nodeChanged(node);
        }
      });
    }
  }

  /**
   * Null modifiers clear all four properties. Visibility takes the first of public, private,
   * protected or packageLocal found; with none of them, the visibility property keeps the value it
   * already held. The other three are Boolean.TRUE when present and null otherwise.
   */
  private static void updateModifiers(PsiElementNode node, PsiModifierList modifiers) {
    if (modifiers == null) {
      node.setProperty(VISIBILITY_KEY, null);
      node.setProperty(ABSTRACT_KEY, null);
      node.setProperty(FINAL_KEY, null);
      node.setProperty(STATIC_KEY, null);
      return;
    }

    if (modifiers.hasModifier("public")) {
      node.setProperty(VISIBILITY_KEY, "public");
    }
    else if (modifiers.hasModifier("private")) {
      node.setProperty(VISIBILITY_KEY, "private");
    }
    else if (modifiers.hasModifier("protected")) {
      node.setProperty(VISIBILITY_KEY, "protected");
    }
    else if (modifiers.hasModifier("packageLocal")) {
      node.setProperty(VISIBILITY_KEY, "packageLocal");
    }

    if (modifiers.hasModifier("abstract")) {
      node.setProperty(ABSTRACT_KEY, Boolean.TRUE);
    }
    else {
      node.setProperty(ABSTRACT_KEY, null);
    }

    if (modifiers.hasModifier("final")) {
      node.setProperty(FINAL_KEY, Boolean.TRUE);
    }
    else {
      node.setProperty(FINAL_KEY, null);
    }

    if (modifiers.hasModifier("static")) {
      node.setProperty(STATIC_KEY, Boolean.TRUE);
    }
    else {
      node.setProperty(STATIC_KEY, null);
    }
  }

  /**
   * The label has the form name(params) : returnType. Each parameter shows its getReturnType name,
   * followed by its getTypeName name when that is non-null. The return type part is dropped when
   * getReturnTypeElement is null. Example: foo with parameters int x and String s returning
   * boolean gives foo(int x, String s) : boolean, and a method with no parameters and no return
   * type element gives foo().
   */
  protected static void updateMethodNode(final PsiElementNode node, final DefaultTreeModel model) {
    PsiMethod method = (PsiMethod)node.getElement();
    String name = method.getNameIdentifier().getName();
    String returnTypeName = null;
    String paramText = null;

    if (method.getReturnTypeElement() != null) {
      returnTypeName = method.getReturnTypeElement().getName();
    }
    PsiAnnotatedElement[] params = method.getParameterList().getParameters();
    // A null or empty parameter array yields empty parentheses.
    if (params == null || params.length == 0) {
      paramText = "";
    }
    else {
      StringBuffer buffer = new StringBuffer();
      for(int i = 0; i < params.length; i++) {
        if (i > 0) {
          buffer.append(", ");
        }
        buffer.append(params[i].getReturnType().getName());
        PsiNode paramName = params[i].getTypeName();
        if (paramName != null) {
          buffer.append(' ');
          buffer.append(paramName.getName());
        }
      }
      paramText = buffer.toString();
    }

    if (returnTypeName == null) {
      node.setPresentableText(name + "(" + paramText + ")");
    }
    else {
      node.setPresentableText(name + "(" + paramText + ")" + " : " + returnTypeName);
    }

    node.setLocked(!method.isWritable());
    node.setConstructor(method.isConstructor());

    updateModifiers(node, method.getModifierList());

    if (model != null) {
      UiUtil.invokeLater(new Runnable() {
        public void run() {
          model.nodeChanged(node);
        }
      });
    }
  }

  /**
   * The label has the form name : type, plus = and the first line of the getMethodOwner text when
   * that text is non-null. The name comes from getTypeName, and the type from getReturnType, or
   * empty when that is null. Example: count with type int and initializer 0 gives count : int = 0.
   * StringTokenizer splits on each CR or LF, so an initializer spanning lines shows only its first
   * line.
   */
  protected static void updateFieldNode(final PsiElementNode node, final DefaultTreeModel model) {
    PsiField field = (PsiField)node.getElement();
    String name = field.getTypeName().getName();
    String typeText = null;
    String initializerText = null;

    if (field.getReturnType() == null) {
      typeText = "";
    }
    else {
      typeText = field.getReturnType().getName();
    }

    if (field.getMethodOwner() != null) {
      initializerText = field.getMethodOwner().getName();
      if (initializerText != null) {
        initializerText = new StringTokenizer(initializerText, "\r\n").nextToken();
      }
    }

    if (initializerText == null) {
      node.setPresentableText(name + " : " + typeText);
    }
    else {
      node.setPresentableText(name + " : " + typeText + " = " + initializerText);
    }

    node.setLocked(!field.isWritable());

    updateModifiers(node, field.getModifierListOf());

    if (model != null) {
      UiUtil.invokeLater(new Runnable() {
        public void run() {
          model.nodeChanged(node);
        }
      });
    }
  }

  /**
   * Keeps the tree in step with PSI events. Some callbacks drop and re-add nodes, others relabel
   * nodes in place, and root events relabel every directory. nodeByElement links
   * beforeChildRemoval to the later propertyChanged.
   */
  private class TreeChangeListener implements PsiChangeListener {
    // nodes to relabel once the pending change of a name, type, modifier or initializer element is done
    private Hashtable nodeByElement = new Hashtable();

    /**
     * Removes, rather than adds, the node for the event's old parent. A file with its own node
     * loses it. A file with no node has its classes shown directly under the directory, so each
     * class node is removed instead. Methods, fields, classes and directories lose their own node,
     * and other elements are ignored.
     */
    public void beforeChildAddition(PsiChangeEvent event) {
      PsiNode element = event.getOldParent();

      if (element == null) return;

      if (element instanceof PsiFile) {
        PsiFile file = (PsiFile)element;

        PsiElementNode node = (PsiElementNode)nodeMap.get(file);

        if (node == null) {
          PsiClassLike[] classes = file.getClasses();
          for(int i = 0; i < classes.length; i++) {
            PsiClassLike psiClass = classes[i];

            removeChildNode(psiClass, (PsiElementNode)nodeMap.get(psiClass));
          }
        }
        else {
          removeChildNode(file, node);
        }
      }
      else if (element instanceof PsiMethod || element instanceof PsiField || element instanceof PsiClassLike || element instanceof PsiDirectory) {
        removeChildNode(element, (PsiElementNode)nodeMap.get(element));
      }

    }

    /**
     * Before an identifying part of a shown class, method or field is removed (its name, type,
     * parameter list, modifiers or initializer), the owner's node is recorded under that part.
     * propertyChanged then relabels it. Nothing is recorded when the owner has no node. A node
     * inside such a part, as the class reference in a type that Rename or Migrate replaces, is
     * recorded under itself through the part that holds it.
     */
    public void beforeChildRemoval(PsiChangeEvent event) {
      PsiNode changed = event.getNewParent();
      // The walk ends at the first class, method or field, so only parts below the nearest owner
      // are checked. It also ends once changed has an entry, including one left by an earlier
      // event that propertyChanged has not consumed yet.
      for (PsiNode element = changed; element != null && !nodeByElement.containsKey(changed); element = element.getParent()) {
        if (element instanceof PsiClassLike || element instanceof PsiMethod || element instanceof PsiField) return;
        recordOwner(element, changed);
      }
    }

    /**
     * If element is an identifying part of its direct parent and that parent has a node, the node
     * is recorded under changed. The matches are: a class or method name identifier, a field's
     * getTypeName identifier, a PsiLambdaExpression that is a method's parameter list, the
     * modifier list of a method, field or class, a method's return type element or a field's
     * getReturnType, and a PsiExpression that is a field's getMethodOwner.
     */
    private void recordOwner(PsiNode element, PsiNode changed) {
      if (element instanceof PsiIdentifier) {
        PsiNode parent = element.getParent();
        if (parent instanceof PsiClassLike) {
          PsiClassLike psiClass = (PsiClassLike)parent;
          if (EqualityUtil.areEqual(element, psiClass.getNameIdentifier())) {
              PsiElementNode node = (PsiElementNode)nodeMap.get(psiClass);
              if (node == null) return;
            nodeByElement.put(changed, node);
          }
        }
        else if (parent instanceof PsiMethod) {
          if (element.equals(((PsiMethod)parent).getNameIdentifier())) {
            PsiElementNode node = (PsiElementNode)nodeMap.get(parent);
            if (node == null) return;
            nodeByElement.put(changed, node);
          }
        }
        else if (parent instanceof PsiField) {
          if (element.equals(((PsiField)parent).getTypeName())) {
            PsiElementNode node = (PsiElementNode)nodeMap.get(parent);
            if (node == null) return;
            nodeByElement.put(changed, node);
          }
        }
        // Traced for every identifier visited, whether or not it matched.
        if (Diagnostic.isTraceEnabled(LOG_CATEGORY)) {
          Diagnostic.trace(LOG_CATEGORY, new StringBuffer().append("Parent: ").append(parent).toString());
        }
      }
      else if (element instanceof PsiLambdaExpression) {
        if (element.getParent() instanceof PsiMethod) {
          PsiMethod method = (PsiMethod)element.getParent();
          if (EqualityUtil.areEqual(element, method.getParameterList())) {
            PsiElementNode node = (PsiElementNode)nodeMap.get(method);
            if (node == null) return;
            nodeByElement.put(changed, node);
          }
        }
      }
      else if (element instanceof PsiModifierList) {
        PsiNode parent = element.getParent();

        if (parent instanceof PsiMethod) {
          PsiMethod method = (PsiMethod)parent;
          if (EqualityUtil.areEqual(element, method.getModifierList())) {
            PsiElementNode node = (PsiElementNode)nodeMap.get(method);
            if (node == null) return;
            nodeByElement.put(changed, node);
          }
        }
        else if (parent instanceof PsiField) {
          PsiTypeHolder typeHolder = (PsiField)parent;
          if (EqualityUtil.areEqual(element, typeHolder.getModifierListOf())) {
            PsiElementNode node = (PsiElementNode)nodeMap.get(typeHolder);
            if (node == null) return;
            nodeByElement.put(changed, node);
          }
        }
        else if (parent instanceof PsiClassLike) {
          PsiClassLike psiClass = (PsiClassLike)parent;
          if (EqualityUtil.areEqual(element, psiClass.getModifierList())) {
            PsiElementNode node = (PsiElementNode)nodeMap.get(psiClass);
            if (node == null) return;
            nodeByElement.put(changed, node);
          }
        }
      }
      else if (element instanceof PsiTypeElement) {
        PsiNode parent = ((PsiTypeElement)element);
        if (parent.getParent() instanceof PsiMethod) {
          PsiMethod method = (PsiMethod)parent.getParent();
          if (EqualityUtil.areEqual(method.getReturnTypeElement(), parent)) {
            PsiElementNode node = (PsiElementNode)nodeMap.get(method);
            if (node == null) return;
            nodeByElement.put(changed, node);
          }
        }
        else if (parent.getParent() instanceof PsiField) {
          PsiTypeHolder typeHolder = (PsiField)parent.getParent();
          if (EqualityUtil.areEqual(typeHolder.getReturnType(), parent)) {
            PsiElementNode node = (PsiElementNode)nodeMap.get(typeHolder);
            if (node == null) return;
            nodeByElement.put(changed, node);
          }
        }
      }
      else if (element instanceof PsiExpression && element.getParent() instanceof PsiField) {
        PsiTypeHolder typeHolder = (PsiField)element.getParent();
        if (EqualityUtil.areEqual(typeHolder.getMethodOwner(), element)) {
          PsiElementNode node = (PsiElementNode)nodeMap.get(typeHolder);
          if (node == null) return;
          nodeByElement.put(changed, node);
        }
      }
    }

    /**
     * Removes the entry recorded for the event's new parent, so each recorded change relabels at
     * most once. It then calls the update method for the node's element type with the live model,
     * which defers a nodeChanged.
     */
    public void propertyChanged(PsiChangeEvent event) {
      PsiNode child = event.getNewParent();
      Object o = nodeByElement.get(child);

      if (o != null) {
        nodeByElement.remove(child);
      }

      if (!(o instanceof PsiElementNode)) return;

      PsiElementNode node = (PsiElementNode)o;
      PsiNode element = node.getElement();
      if (element instanceof PsiMethod) {
        updateMethodNode(node, getTreeModel());
      }
      else if (element instanceof PsiClassLike) {
        updateClassNode(node, getTreeModel());
      }
      else if (element instanceof PsiField) {
        updateFieldNode(node, getTreeModel());
      }
    }

    /**
     * Handled as a move. The node for the old parent element is removed, then, if the event's
     * parent has a node, a new node for the same element is added under it. A file is removed the
     * way the view shows it: its class nodes without flattening, its own node with it.
     */
    public void beforeChildReplacement(PsiChangeEvent event) {
      PsiNode element = event.getOldParent();

      if (element == null) return;
      if (Diagnostic.isTraceEnabled(LOG_CATEGORY)) {
        Diagnostic.trace(LOG_CATEGORY, new StringBuffer().append("Child moved. Child: ").append(element).toString());
      }
      if (element instanceof PsiFile) {
        PsiFile file = (PsiFile)element;
        if (!flattenFiles) {
          PsiClassLike[] classes = file.getClasses();
          for(int i = 0; i < classes.length; i++) {
            PsiClassLike psiClass = classes[i];

            removeChildNode(psiClass, (PsiElementNode)nodeMap.get(psiClass));
          }
        }
        else {
          if (Diagnostic.isTraceEnabled(LOG_CATEGORY)) {
            Diagnostic.trace(LOG_CATEGORY, new StringBuffer().append("File removed: ").append(file.getFileName()).toString());
          }
          removeChildNode(file, (PsiElementNode)nodeMap.get(element));
        }
      }
      else {
        removeChildNode(element, (PsiElementNode)nodeMap.get(element));
      }

      // If this node is not yet initialized, addChildNode does nothing and the element appears
      // when the node is expanded.
      PsiElementNode node = (PsiElementNode)nodeMap.get(event.getParent());

      if (node != null) {
        addChildNode(element, node);
      }
    }


    public void beforeChildMovement(PsiChangeEvent event) {

    }

    /**
     * Three groups of property names are checked independently. packageName or fileName relabels
     * the container's node. writable refreshes lock state under a file when files are not
     * flattened. classPathRoots, sourcePathRoots or projectRoots compare the root arrays and
     * relabel every directory.
     */
    public void childrenChanged(PsiChangeEvent event) {
      if ("packageName".equals(event.getPropertyName()) || "fileName".equals(event.getPropertyName())) {
        PsiNode element = event.getContainer();
        if (element == null) return;

        PsiElementNode node = (PsiElementNode)nodeMap.get(element);
        if (node == null) return;

        refreshNode(node);
      }

      if ("writable".equals(event.getPropertyName())) {
        PsiNode element = event.getContainer();
        if (element == null) return;
        if (element instanceof PsiFile) {
          if (!flattenFiles) {
            PsiClassLike[] classes = ((PsiFile)element).getClasses();
            if (classes == null) return;
            for(int i = 0; i < classes.length; i++) {
              refreshClassNode(classes[i]);
            }
          }
        }
      }

      if ("classPathRoots".equals(event.getPropertyName()) || "sourcePathRoots".equals(event.getPropertyName()) ||
          "projectRoots".equals(event.getPropertyName())) {
        // Roots are compared by identity, not equals. Example: old [A, B] and new [B, C] give rem
        // [A] and add [C]. An empty side is passed to the hook as null, so identical arrays pass
        // null twice.
        PsiDirectory[] oldRoots = (PsiDirectory[])event.getOldValue();
        PsiDirectory[] newRoots = (PsiDirectory[])event.getNewValue();

        Vector rem = new Vector();
        Vector add = new Vector();

        int i;

        for(i = 0; i < oldRoots.length; i++) {
          PsiDirectory element = oldRoots[i];

          int j;

          for(j = 0; j < newRoots.length; j++) {
            if (element == newRoots[j]) break;
          }

          if (j == newRoots.length) {
            rem.add(element);
          }
        }

        for(i = 0; i < newRoots.length; i++) {
          PsiDirectory element = newRoots[i];

          int j;

          for(j = 0; j < oldRoots.length; j++) {
            if (element == oldRoots[j]) break;
          }

          if (j == oldRoots.length) {
            add.add(element);
          }
        }

        PsiDirectory[] remRoots = rem.isEmpty() ? null : (PsiDirectory[])rem.toArray(new PsiDirectory[rem.size()]);
        PsiDirectory[] addRoots = add.isEmpty() ? null : (PsiDirectory[])add.toArray(new PsiDirectory[add.size()]);

        if ("classPathRoots".equals(event.getPropertyName())) {
          onClassPathRootsChanged(remRoots, addRoots);
        }
        if ("sourcePathRoots".equals(event.getPropertyName())) {
          onSourcePathRootsChanged(remRoots, addRoots);
        }
        if ("projectRoots".equals(event.getPropertyName())) {
          onProjectRootsChanged(remRoots, addRoots);
        }
        // Every mapped directory is relabelled, whether or not it lies under a changed root.
        Iterator iterator = nodeMap.keySet().iterator();

        while (iterator.hasNext()) {
          PsiNode element = (PsiNode)iterator.next();
          if (!(element instanceof PsiDirectory)) continue;

          updateDirectoryNode((PsiElementNode)nodeMap.get(element), getTreeModel());
        }
      }

    }

    /**
     * Sets lock from the class's writability on its node, recursively on inner class nodes, and on
     * mapped method and field nodes, which take the class's value instead of their own isWritable.
     * It then reports every current child of the node as changed. Model calls here are made
     * directly on the calling thread, not through UiUtil.invokeLater. A class with no node ends
     * the descent, so its inner classes are not visited.
     */
    private void refreshClassNode(PsiClassLike psiClass) {
      PsiElementNode node = (PsiElementNode)nodeMap.get(psiClass);
      if (node == null) return;

      boolean locked = !psiClass.isWritable();
      node.setLocked(locked);
      getTreeModel().nodeChanged(node);

      PsiClassLike[] classes = psiClass.getInnerClasses();
      if (classes != null) {
        for(int i = 0; i < classes.length; i++) {
          refreshClassNode(classes[i]);
        }
      }

      PsiMethod[] methods = psiClass.getMethodList();
      if (methods != null) {
        for(int i = 0; i < methods.length; i++) {
          PsiMethod method = methods[i];

          PsiElementNode methodNode = (PsiElementNode)nodeMap.get(method);
          if (methodNode != null) {
            methodNode.setLocked(locked);
          }
        }
      }

      PsiField[] fields = psiClass.getFieldList();
      if (fields != null) {
        for(int i = 0; i < fields.length; i++) {
          PsiField field = fields[i];

          PsiElementNode fieldNode = (PsiElementNode)nodeMap.get(field);
          if (fieldNode != null) {
            fieldNode.setLocked(locked);
          }
        }
      }

      int[] childIndices = new int[node.getChildCount()];
      for(int i = 0; i < childIndices.length; i++) {
        childIndices[i] = i;
      }

      getTreeModel().nodesChanged(node, childIndices);
    }

    /**
     * When the old parent is a directory, file, class, method or field, a node for it is added
     * under its nearest shown ancestor. Any other old parent matters only when it is a
     * PsiExpression that is the getMethodOwner of the field given as the event's child; that
     * field's node is then relabelled.
     */
    public void beforeChildrenChange(PsiChangeEvent event) {
      PsiNode element = event.getOldParent();
      if (element == null) {
        return;
      }

      if (!(element instanceof PsiClassLike) &&
          !(element instanceof PsiFile) &&
           !(element instanceof PsiDirectory) &&
           !(element instanceof PsiMethod) &&
           !(element instanceof PsiField)) {
        PsiNode child = event.getChild();
        if ((element instanceof PsiExpression) && (child instanceof PsiField)) {
          PsiTypeHolder typeHolder = (PsiField)child;
          if (EqualityUtil.areEqual(typeHolder.getMethodOwner(), element)) {
            PsiElementNode node = (PsiElementNode)nodeMap.get(typeHolder);
            if (node == null) return;
            updateFieldNode(node, getTreeModel());
          }
        }

        return;
      }

      // findContainingNode can return null, which addChildNode ignores.
      PsiElementNode node = findContainingNode(element);

      addChildNode(element, node);
    }

    /**
     * Relabels directory and file nodes only. The file path sends no tree notification, because
     * updateFileNode takes no model.
     */
    private void refreshNode(PsiElementNode node) {
      PsiNode element = node.getElement();
      if (element instanceof PsiDirectory) {
        updateDirectoryNode(node, getTreeModel());
      }
      if (element instanceof PsiFile) {
        updateFileNode(node);
      }
    }

    /**
     * Skips a null node. The map entry goes at once, while detaching and disposing happen later on
     * the event thread, so a node mapped before its deferred insert is detached once it is in the
     * tree; a node already detached by then is skipped, so removing it a second time does nothing.
     */
    private void removeChildNode(PsiNode element, final PsiElementNode node) {
      if (node == null) return;

      if (element instanceof PsiDirectory ||
          element instanceof PsiFile ||
          element instanceof PsiClassLike ||
          element instanceof PsiMethod ||
          element instanceof PsiField) {

        // The add methods make map entries only for these five element types, so nothing else
        // needs removing.
        nodeMap.remove(element);
        UiUtil.invokeLater(new Runnable() {
          public void run() {
            if (node.getParent() == null) return;
            getTreeModel().removeNodeFromParent(node);
            node.dispose();
          }
        });
      }
    }

    /**
     * Adds a node for element under node, using the add method for its type. A null or
     * not-yet-expanded node is skipped, because its children are built when it is expanded. A
     * directory is added unexpanded with a placeholder, a file according to isFlattenFiles, and a
     * class with a placeholder.
     */
    private void addChildNode(PsiNode element, PsiElementNode node) {
      if (node == null) {
        return;
      }

      if (!node.isInitialized()) {
        return;
      }

      if (Diagnostic.isTraceEnabled(LOG_CATEGORY)) {
        Diagnostic.trace(LOG_CATEGORY, new StringBuffer().append("Child added. Node: ").append(node.getElement()).toString());
      }

      final DefaultTreeModel model = getTreeModel();

      if (element instanceof PsiFile) {
        PsiFile file = (PsiFile)element;

        addFileNode(file, model, nodeMap, node, AbstractPsiTreeBuilder.this.isFlattenFiles());
      }

      if (element instanceof PsiDirectory) {
        PsiDirectory directory = (PsiDirectory)element;

        addDirectoryNode(directory, model, nodeMap, node, false, false, isFlattenFiles());
      }

      if (element instanceof PsiClassLike) {
        PsiClassLike psiClass = (PsiClassLike)element;

        addClassNode(psiClass, model, nodeMap, node);
      }

      if (element instanceof PsiMethod) {
        PsiMethod method = (PsiMethod)element;

        addMethodNode(method, model, nodeMap, node);
      }
      else if (element instanceof PsiField) {
        PsiField field = (PsiField)element;

        addFieldNode(field, model, nodeMap, node);
      }
    }

    /**
     * Relabels the method or field node given as the event's child when the old parent is a
     * PsiTypeElement, and the field node when the old parent is a PsiExpression. Children with no
     * node are skipped.
     */
    public void beforePropertyChange(PsiChangeEvent event) {
      PsiNode element = event.getOldParent();
      PsiNode child = event.getChild();

      if (element instanceof PsiTypeElement) {
        if (child instanceof PsiMethod) {
          PsiMethod method = (PsiMethod)child;

          PsiElementNode node = (PsiElementNode)nodeMap.get(method);
          if (node == null) return;
          updateMethodNode(node, getTreeModel());
        }
        else if (child instanceof PsiField) {
          PsiField field = (PsiField)child;

          PsiElementNode node = (PsiElementNode)nodeMap.get(field);
          if (node == null) return;
          updateFieldNode(node, getTreeModel());
        }
      }
      else if ((element instanceof PsiExpression) && (child instanceof PsiField)) {
        PsiField field = (PsiField)child;

        PsiElementNode node = (PsiElementNode)nodeMap.get(field);
        if (node == null || node.getElement() == null) return;

        updateFieldNode(node, getTreeModel());
      }
    }

    public void childAdded(PsiChangeEvent event) {
    }

    // nearest ancestor that is shown as a node of its own
    private PsiElementNode findContainingNode(PsiNode element) {
      // Files end the climb only when flattening, since otherwise a file's classes hang directly
      // under its directory. The result is null when the climb runs out of parents or the ancestor
      // has no node. Example: for a method inside class X, the node of X is returned.
      PsiNode parent = null;
      while(true) {
        parent = element.getParent();
        if (parent == null ||
            parent instanceof PsiMethod ||
            parent instanceof PsiField ||
            parent instanceof PsiClassLike ||
            ((parent instanceof PsiFile) && flattenFiles) ||
            parent instanceof PsiDirectory) break;
        element = parent;
      }

      if (parent == null) return null;

      PsiElementNode parentNode = (PsiElementNode)nodeMap.get(parent);

      return parentNode;
    }
  }

  /**
   * Implements each PsiChangeListener callback with an empty body.
   */
  private class NoOpListener implements PsiChangeListener {
    public void beforeChildAddition(PsiChangeEvent event) {
    }

    public void beforeChildRemoval(PsiChangeEvent event) {
    }

    public void beforeChildReplacement(PsiChangeEvent event) {
    }

    public void beforeChildMovement(PsiChangeEvent event) {
    }

    public void beforeChildrenChange(PsiChangeEvent event) {
    }

    public void beforePropertyChange(PsiChangeEvent event) {
    }

    public void propertyChanged(PsiChangeEvent event) {
    }

    public void childAdded(PsiChangeEvent event) {
    }

    public void childrenChanged(PsiChangeEvent event) {
    }
  }
}
