/*
 * Helpers for PHP hierarchy views. They order tree nodes and decide whether a method can take part
 * in overriding. They also locate a method's counterpart in a class or its supertypes, resolve the
 * function at the caret or in the data context, and walk superclass chains.
 */
package com.jetbrains.php.hierarchy;

import com.intellij.ide.hierarchy.HierarchyBrowserManager;
import com.intellij.ide.util.treeView.AlphaComparator;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpHierarchyUtils {
  /**
   * Orders nodes by their stored index, keeping the tree in index order when alphabetical sorting
   * is off.
   */
  private static final Comparator<NodeDescriptor> NODE_DESCRIPTOR_COMPARATOR = new Comparator<NodeDescriptor>() {
    public int compare(NodeDescriptor o1, NodeDescriptor o2) {
      return o1.getIndex() - o2.getIndex();
    }
  };

  /**
   * The setting is read on every call, so toggling alphabetical sorting affects the next
   * comparator requested.
   */
  public static Comparator<NodeDescriptor> getComparator(final Project project) {
    if (HierarchyBrowserManager.getInstance(project).getState().SORT_ALPHABETICALLY) {
      return AlphaComparator.INSTANCE;
    }
    return NODE_DESCRIPTOR_COMPARATOR;
  }

  /**
   * A method qualifies only if it belongs to a class, is not static, and is not private. For
   * example, a protected instance method qualifies, while a private or static one does not.
   */
  public static boolean canBeOverriddenOrOverridding(final Method method) {
    PhpClass parentClass = method.getContainingClass();
    PhpModifier.Access access = method.getAccess();
    return parentClass != null && !method.isStatic() && access != PhpModifier.Access.PRIVATE;
  }

  public static Method findBaseMethodInClass(final Method baseMethod, final PhpClass aClass, final boolean checkBases) {
    if (baseMethod == null) {
      return null;
    }

    if (!canBeOverriddenOrOverridding(baseMethod)) {
      return null;
    }

    // A hit whose containing class is some other class is discarded, so only a method declared in
    // aClass itself counts here.
    Method method = aClass.findMethodByName(baseMethod.getName());
    if (method != null) {
      PhpClass containingClass = method.getContainingClass();
      if (containingClass != aClass) {
        method = null;
      }
    }

    // With checkBases false the result is null. With it true, the search falls back to the
    // supertypes and matches by name alone.
    if (method == null && checkBases) {
      return findMethodInSuperClasses(aClass, baseMethod);
    }

    return method;
  }

  @Nullable
  public static Method findMethodInSuperClasses(final PhpClass aClass, final Method lookInSupers) {
    // Searches level by level: it first checks every direct supertype by name, then recurses into
    // each in array order. The first hit wins, so a nearer supertype beats a deeper one.
    PhpClass[] superClasses = aClass.getSupers();
    if (superClasses.length == 0) {
      return null;
    }
    for (final PhpClass phpClass : superClasses) {
      if (phpClass != null) {
        final Method method = phpClass.findMethodByName(lookInSupers.getName());
        if (method != null) {
          return method;
        }
      }
    }
    for (final PhpClass phpClass : superClasses) {
      if (phpClass != null) {
        final Method method = findMethodInSuperClasses(phpClass, lookInSupers);
        if (method != null) {
          return method;
        }
      }
    }
    return null;
  }

  private static boolean cannotBeOverridding(@NotNull final Method method) {
    PhpClass parentClass = method.getContainingClass();
    return parentClass == null
           || method.equals(parentClass.getConstructor())
           || method.getModifier().isStatic()
           || method.getModifier().isPrivate()
           || method.getModifier().isProtected();
  }

  /**
   * Starts at the element itself and climbs to the nearest function declaration or function call.
   * A declaration is returned as is, and a call is resolved to its target. An unresolved call, a
   * non-function target, or a null element gives null.
   */
  private static Function getPhpFunction(final PsiElement element){
    PhpPsiElement phpElement = (element == null) ? null : (PhpPsiElement)PsiTreeUtil.getNonStrictParentOfType(element,
      new Class[] {FunctionReference.class, Function.class}
    );

    Function method = null;
    if (phpElement instanceof Function) {
      method = (Function) phpElement;
    } else if (phpElement instanceof FunctionReference) {
      PsiElement resolveResult = ((PsiReference) phpElement).resolve();
      if (resolveResult instanceof Function) {
        method = (Function) resolveResult;
      }
    }
    return method;
  }

  public static Function getFunction(final DataContext dataContext) {
    Project project = PlatformDataKeys.PROJECT.getData(dataContext);
    if (project == null) return null;
    PsiElement element = LangDataKeys.PSI_ELEMENT.getData(dataContext);
    Function method = getPhpFunction(element);
    if (method != null) return method;

    // Fallback when the context element is not in a function: it uses the element under the caret
    // instead.
    Editor editor = PlatformDataKeys.EDITOR.getData(dataContext);
    if (editor == null) return null;
    final PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(project);
    // Committing first makes the PSI tree match unsaved editor text, so the caret offset maps to
    // the right element.
    psiDocumentManager.commitAllDocuments();
    PsiFile file = psiDocumentManager.getPsiFile(editor.getDocument());
    if (file instanceof PhpFile){
      int offset = editor.getCaretModel().getOffset();
      element = file.findElementAt(offset);
    }
    // Outside a PHP file, the element keeps the context value, which already gave null above.
    return getPhpFunction(element);
  }

  /**
   * Builds a chain of supertypes that declare the method, one step per level, starting from
   * phpClass's direct supers. It stops at the first level where no direct super declares it. An
   * invalid class or a null argument gives an empty list.
   */
  public static List<PhpClass> findSuperClassesForMethod(PhpClass phpClass, Method method) {
    ArrayList<PhpClass> result = new ArrayList<PhpClass>();

    if(phpClass == null || method == null || !phpClass.isValid()){
      return result;
    }

    for (PhpClass aClass = phpClass; aClass != null;) {
      PhpClass superType = null;
      PhpClass[] superTypes = aClass.getSupers();
      //1. I am trying to find superClass first (not interface)
      for (PhpClass type : superTypes){
        if(type != null && !type.isInterface()){
          superType = type;
          break;
        }
      }

      //2. if no superClass implements this method
      if(superType == null || findBaseMethodInClass(method,superType, false) == null){
        //I am trying to find any super type, which implements this method
        superType = null;
        for (PhpClass type : superTypes){
          if(type != null && findBaseMethodInClass(method,type,false) != null){
            superType = type;
            break;
          }
        }
      }

      // Stopping on a type already collected keeps a cyclic hierarchy from looping forever.
      if(superType == null || result.contains(superType)){
        break;
      }

      result.add(superType);
      aClass = superType;
    }

    return result;
  }

  public static boolean checkClassHasParentOfAnotherOne (PhpClass basicClass, PhpClass superClass){
    // The walk starts with basicClass itself, so a class counts as its own parent. It follows only
    // getSuperClass, not interfaces.
    for(PhpClass currentClass = basicClass; currentClass != null; currentClass = currentClass.getSuperClass()){
      if(currentClass.equals(superClass)){
        return true;
      }
    }

    return false;
  }

  public static String getFileNameContainingElement(PsiElement element) {
    ProjectFileIndex index = ProjectRootManager.getInstance(element.getProject()).getFileIndex();
    VirtualFile elementFile = element.getContainingFile().getVirtualFile();
    // A containing file without a virtual file yields an empty name.
    if (elementFile == null) {
      return "";
    }

    // Inside a content root, the path is relative to that root with '/' separators. Otherwise it
    // is the file's full path.
    VirtualFile sourceRoot = index.getContentRootForFile(elementFile);
    String fileName = "";
    if (sourceRoot != null) {
      fileName = VfsUtil.getRelativePath(elementFile, sourceRoot, '/');
    }
    else {
      fileName = elementFile.getPath();
    }
    return fileName;
  }

  // Returns true if the processor stopped the walk, false if all super classes were processed.
  public static boolean processSuperClasses(@NotNull final PhpClass clazz, boolean processSelf, @NotNull Processor<PhpClass> processor) {
    PhpClass curClass;
    // With processSelf false, the walk starts at the direct superclass, and clazz itself is never
    // passed to the processor.
    if (processSelf) {
      curClass = clazz;
    } else {
      curClass = clazz.getSuperClass();
    }
    while (curClass != null) {
      if (!processor.process(curClass)) {
        return true;
      }
      curClass = curClass.getSuperClass();
    }
    return false;
  }

  /**
   * Walks only the superclass chain above subClass and compares by identity. Returning false from
   * the processor makes processSuperClasses report true. isSuperClass(A, A) is false unless A
   * appears above itself in its own chain.
   */
  public static boolean isSuperClass(@NotNull final PhpClass pretender, @NotNull final PhpClass subClass) {
    return processSuperClasses(subClass, false, new Processor<PhpClass>() {
      public boolean process(PhpClass curClass) {
         if (curClass == pretender) {
           return false;
         }
        return true;
      }
    });
  }

}
