/*
 * Collects usages of a PSI element as UsageInfo objects, driven by FindUsagesOptions. findUsages
 * runs each enabled search in turn (plain usages, class usages across a package's classes, member
 * and field usages, inheritors, overriding methods) and all of them append to one shared Vector.
 * Apart from the constructor case, nothing removes duplicates across searches. Every search goes
 * through addUsages and addUsage, where isAcceptableUsage applies the package and statement
 * filters before a node is wrapped. The searching itself is done by the element's PsiSearchHelper;
 * the class usage search also updates the progress text and can be cancelled.
 */
package com.intellij.usageTree.model;

import com.intellij.application.ComponentRegistry;
import com.intellij.progress.ProgressCanceledException;
import com.intellij.progress.ProgressIndicator;
import com.intellij.progress.ProgressManager;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiSearchHelper;
import com.intellij.psi.PsiStringHolder;
import com.intellij.psi.PsiThrowsHolder;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.psi.PsiUtilCore;
import com.intellij.psi.PsiVariableHolder;
import com.intellij.psi.TargetRef;

import java.util.HashSet;
import java.util.Vector;

public class UsageFinder {
/**
 * Finds usages of an element, using specified options
 * @param element current element
 * @param options options to specify the process of usages searching
 * @param globalRef the scope to search in
 * @return array of usages found
 */
  public static UsageInfo[] findUsages(final PsiNode element, final FindUsagesOptions options, TargetRef globalRef) {
    // The options are concatenated through toString, so the multi-line string is built only when
    // debug logging is on.
    if (RefactoringLog.DEBUG_ENABLED) {
      RefactoringLog.logInfo("findUsages: element = " + element + ", options = " + options);
    }

    // This single result Vector is shared by every search below, so results appear in the order
    // the searches ran.
    final Vector usages = new Vector();

    // A PsiTypeHolder ignores options.usages and gets plain usages only through the read and write
    // access flags.
    if (element instanceof PsiTypeHolder) {
      if (options.readAccess || options.writeAccess) {
        if (options.readAccess && options.writeAccess) {
          collectUsages(element, usages, options, globalRef);
        }
        else {
          // The search fills a scratch Vector so that the access filter runs before anything
          // reaches the result.
          Vector collectedUsages = new Vector();
          collectUsages(element, collectedUsages, options, globalRef);
          for (int i = 0; i < collectedUsages.size(); i++) {
            UsageInfo usageInfo = (UsageInfo)collectedUsages.elementAt(i);
            // A usage is kept when "is an increment operand" equals writeAccess: with only
            // writeAccess set, increment operands are kept; with only readAccess set, everything
            // else is kept.
            if (PsiUtilCore.isIncrementOperand((PsiCompositeRef)usageInfo.element) == options.writeAccess) {
              usages.add(usageInfo);
            }
          }
        }
      }
    }
    else {
      if (options.usages) {
        collectUsages(element, usages, options, globalRef);
      }
    }

    // The class usage search applies to any PsiNamedNode and expands it to the classes found in
    // its directories.
    if (element instanceof PsiNamedNode && options.classUsages) {
      collectClassUsages((PsiNamedNode)element, usages, options, globalRef);
    }

    if (element instanceof PsiClassLike && options.methodUsages) {
      collectClassMemberUsages((PsiClassLike)element, usages, options, globalRef);
    }

    if (element instanceof PsiClassLike && options.fieldUsages) {
      collectFieldUsages((PsiClassLike)element, usages, options, globalRef);
    }

    // Inheritor rules: a class gives all inheritors when derivedClasses is set. An interface gives
    // all inheritors when both derivedInterfaces and implementingClasses are set, only interface
    // inheritors with derivedInterfaces alone, and only non-interface inheritors with
    // implementingClasses alone.
    if (element instanceof PsiClassLike) {
      if (!((PsiClassLike)element).isInterface()) {
        if (options.derivedClasses) {
          collectDerivedClasses((PsiClassLike)element, usages, options, globalRef);
        }
      }
      else {
        if (options.derivedInterfaces) {
          if (options.implementingClasses) {
            collectDerivedClasses((PsiClassLike)element, usages, options, globalRef);
          }
          else {
            collectInterfaceImplementations((PsiClassLike)element, usages, options, globalRef);
          }
        }
        else {
          if (options.implementingClasses) {
            collectClassImplementations((PsiClassLike)element, usages, options, globalRef);
          }
        }
      }
    }

    if (element instanceof PsiMethod) {
      // Non-abstract methods are controlled by overridingMethods and abstract ones by
      // implementingMethods; both run the same overriding-method search with a null context, which
      // turns off the package-name filter.
      if (!((PsiMethod)element).getModifierList().hasModifier("abstract")) {
        if (options.overridingMethods) {
          PsiMethod psiMethod = (PsiMethod)element;
          PsiSearchHelper searchHelper = element.getManager().getSearchHelper();
          PsiMethod[] overridingMethods = searchHelper.findOverridingMethods(psiMethod, globalRef, options.checkDeepInheritance);
          addUsages(usages, overridingMethods, options, null);
        }
      }
      else {
        if (options.implementingMethods) {
          PsiMethod[] overridingMethods =
              element.getManager().getSearchHelper().findOverridingMethods((PsiMethod)element, globalRef, options.checkDeepInheritance);
          addUsages(usages, overridingMethods, options, null);
        }
      }
    }

    return (UsageInfo[])usages.toArray(new UsageInfo[usages.size()]);
  }

  /**
   * Methods go to the method-specific search; any other element gets one plain helper search, with
   * the element itself as the filter context.
   */
  private static void collectUsages(final PsiNode element, final Vector out_usages, FindUsagesOptions options, TargetRef globalRef) {
    if (element instanceof PsiMethod) {   
      // Method usages needs extra processing
      collectMethodUsages((PsiMethod)element, out_usages, options, globalRef);
    }
    else {
      PsiSearchHelper searchHelper = element.getManager().getSearchHelper();
      PsiNode[] usages = searchHelper.findUsages(element, globalRef);
      addUsages(out_usages, usages, options, element);
    }
  }

  private static void collectMethodUsages(final PsiMethod method, Vector out_usages, FindUsagesOptions options, TargetRef globalRef) {
    PsiSearchHelper searchHelper = method.getManager().getSearchHelper();
    // Constructors are found with plain findUsages and checked against earlier results; other
    // methods use findMethodUsages with the method as context.
    if (method.isConstructor()) {
      PsiNameHolder[] usages = searchHelper.findUsages((PsiNode)method, globalRef);
      outer:
      for(int i = 0; i < usages.length; i++) {
        PsiNode each = usages[i];
        PsiNode parent = each.getParent();
        // A usage whose parent is a PsiVariableHolder or PsiAnonymousClass is skipped if an equal
        // element is already in out_usages, even one added by an earlier search; other usages are
        // always added.
        if (parent instanceof PsiVariableHolder || parent instanceof PsiAnonymousClass) {
          for (int j = 0; j < out_usages.size(); j++) {
            UsageInfo usageInfo = (UsageInfo)out_usages.elementAt(j);
            if (usageInfo.element.equals(each)) {
              continue outer;
            }
          }
        }
        // The context is the constructor's containing class, not the constructor.
        addUsage(out_usages, each, options, method.getContainingClass());
      }
    }
    else {
      PsiNameHolder[] usages = searchHelper.findMethodUsages(method, globalRef);
      addUsages(out_usages, usages, options, method);
    }
  }

  /**
   * Searches the element once across the whole scope only to learn which files mention it, then
   * searches each collected class file by file within just those files. Example: usages in files
   * A, A and B give containingFiles [A, B], so each class costs two per-file searches.
   */
  private static void collectClassUsages(final PsiNamedNode element, Vector out_usages, FindUsagesOptions options, TargetRef globalRef) {
    PsiSearchHelper searchHelper = element.getManager().getSearchHelper();
    PsiNameHolder[] usages = searchHelper.findUsages(element, globalRef);

    // The HashSet removes repeated files while the Vector keeps them in the order first seen.
    HashSet files = new HashSet();
    Vector containingFiles = new Vector();
    for (int i = 0; i < usages.length; i++) {
      PsiNameHolder usage = usages[i];
      PsiFile file = usage.getContainingFile();
      if (files.add(file)) {
        containingFiles.add(file);
      }
    }

    // Saves the progress text so it can be restored at the end; when there is no current
    // indicator, no text is shown and cancellation is never checked.
    ProgressIndicator progress = ((ProgressManager)ComponentRegistry.getInstance().getComponent(ProgressManager.class)).getCurrentIndicator();
    String originalText = null;
    if (progress != null) {
      originalText = progress.getText();
    }

    Vector classes = new Vector();
    // includeSubpackages decides whether the subdirectories of each package directory also
    // contribute classes.
    collectPackageClasses(element, options.includeSubpackages, classes);
    for (int i = 0; i < classes.size(); i++) {
      PsiClassLike cls = (PsiClassLike)classes.elementAt(i);
      if (progress != null) {
        StringBuffer text = new StringBuffer(100);
        text.append("Searching for references to class ");
        text.append(cls.getNameIdentifier().getName());
        text.append("...");
        progress.setText(text.toString());
      }
      for (int j = 0; j < containingFiles.size(); j++) {
        // Cancellation is checked before every per-file search; throwing here skips restoring the
        // original progress text.
        if (progress != null && progress.isCanceled()){
          throw new ProgressCanceledException();
        }
        PsiFile file = (PsiFile)containingFiles.elementAt(j);
        // TargetRef(file) limits this search to the one file.
        PsiNode[] fileUsages = searchHelper.findUsages(cls, new TargetRef(file));
        addUsages(out_usages, fileUsages, options, cls);
      }
    }

    if (progress != null) {
      progress.setText(originalText);
    }
  }

  private static void collectPackageClasses(PsiNamedNode element, boolean includeSubpackages, Vector out_classes) {
    // Each directory from getDirectories is scanned. Subdirectories are scanned only with
    // includeSubpackages.
    PsiDirectory[] psiDirectories = element.getDirectories();
    for (int i = 0; i < psiDirectories.length; i++) {
      PsiDirectory psiDirectory = psiDirectories[i];
      collectPackageMembers(psiDirectory, includeSubpackages, out_classes);
    }
  }

  /**
   * Adds the directory's own classes before recursing, so classes in a parent directory come
   * before those in its subdirectories.
   */
  private static void collectPackageMembers(PsiDirectory directory, boolean includeSubpackages, Vector out_classes) {
    PsiClassLike[] classes = directory.getClasses();
    for (int i = 0; i < classes.length; i++) {
      PsiClassLike psiClass = classes[i];
      out_classes.add(psiClass);
    }

    if (includeSubpackages) {
      PsiDirectory[] directories = directory.getSubdirectories();
      for (int j = 0; j < directories.length; j++) {
        PsiDirectory subdirectory = directories[j];
        collectPackageMembers(subdirectory, includeSubpackages, out_classes);
      }
    }
  }

  /**
   * Without includeInherited, only the methods the class itself lists are searched. With it, each
   * method from getAllMethods is handled once per signature, and the earliest one in array order
   * wins.
   */
  private static void collectClassMemberUsages(PsiClassLike element, Vector usages, FindUsagesOptions options, TargetRef globalRef) {
    if (!options.includeInherited) {
      PsiMethod[] methods = element.getMethodList();
      for (int i = 0; i < methods.length; i++) {
        collectMethodUsages(methods[i], usages, options, globalRef);
      }
    }
    else {
      PsiManager manager = element.getManager();
      PsiSearchHelper searchHelper = manager.getSearchHelper();
      PsiMethod[] allMethods = PsiUtilCore.getAllMethods(element);
      for (int i = 0; i < allMethods.length; i++) {
        PsiMethod each = allMethods[i];
        // Method i is dropped when any earlier method has the same signature. Example: [foo(),
        // bar(), foo()] keeps indices 0 and 1. The check compares every pair, so the cost grows
        // with the square of the method count.
        for (int j = 0; j < i; j++) {
          if (PsiUtilCore.haveSameSignature(each, allMethods[j])) {
            each = null;
            break;
          }
        }

        if (each != null) {
          PsiClassLike containingClass = each.getContainingClass();
          // A method declared in an inheritor of the element gets the full method search; a method
          // from any other class is searched and then filtered by receiver below.
          if (manager.isInheritor(containingClass, element)) {
            collectMethodUsages(allMethods[i], usages, options, globalRef);
          }
          else {
            // Only PsiCompositeRef references are kept, and only when findReferencedClass resolves
            // a class that is an inheritor of the element or passes isOverridable against it; the
            // method is the filter context.
            PsiNameHolder[] refs = searchHelper.findMethodUsages(each, globalRef);
            for (int j = 0; j < refs.length; j++) {
              PsiNameHolder ref = refs[j];
              if (ref instanceof PsiCompositeRef) {
                PsiClassLike referencedClass = findReferencedClass((PsiCompositeRef)ref, containingClass);
                if (referencedClass != null &&
                    (manager.isInheritor(referencedClass, element) || PsiUtilCore.isOverridable(referencedClass, element, true))
                    ) {
                  addUsage(usages, ref, options, each);
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Follows the same structure as collectClassMemberUsages, but with fields in place of methods.
   */
  private static void collectFieldUsages(PsiClassLike cls, Vector usages, FindUsagesOptions options, TargetRef globalRef) {
    if (!options.includeInherited) {
      PsiField[] fields = cls.getFieldList();
      for (int i = 0; i < fields.length; i++) {
        collectUsages(fields[i], usages, options, globalRef);
      }
    }
    else {
      PsiManager manager = cls.getManager();
      PsiSearchHelper searchHelper = manager.getSearchHelper();
      PsiField[] allFields = PsiUtilCore.getAllFields(cls);
      for (int i = 0; i < allFields.length; i++) {
        PsiField field = allFields[i];
        for (int j = 0; j < i; j++) {
          // Inherited fields are treated as repeats when the strings from getTypeName().getName()
          // are equal; the earlier field is kept and the later one is skipped.
          if (field.getTypeName().getName().equals(allFields[j].getTypeName().getName())) {
            field = null;
            break;
          }
        }

        if (field != null) {
          PsiClassLike containingClass = field.getContainingClass();
          if (manager.isInheritor(containingClass, cls)) {
            collectUsages(allFields[i], usages, options, globalRef);
          }
          else {
            // A field declared outside the element's inheritors keeps only the qualified
            // references whose receiver class, resolved by findReferencedClass, relates to the
            // element.
            PsiNameHolder[] refs = searchHelper.findUsages(field, globalRef);
            for (int j = 0; j < refs.length; j++) {
              PsiNameHolder ref = refs[j];
              if (ref instanceof PsiCompositeRef) {
                PsiClassLike referencedClass = findReferencedClass((PsiCompositeRef)ref, containingClass);
                if (referencedClass != null &&
                    (manager.isInheritor(referencedClass, cls) || PsiUtilCore.isOverridable(referencedClass, cls, true))
                    ) {
                  addUsage(usages, ref, options, field);
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Keeps only the inheritors that are interfaces.
   */
  private static void collectInterfaceImplementations(PsiClassLike cls, Vector out_usages, FindUsagesOptions options, TargetRef globalRef) {
    PsiSearchHelper searchHelper = cls.getManager().getSearchHelper();
    PsiClassLike[] derivedClasses = searchHelper.findInheritors(cls, globalRef, options.checkDeepInheritance);

    for(int i = 0; i < derivedClasses.length; i++) {
      PsiClassLike derivedClass = derivedClasses[i];
      if (derivedClass.isInterface()) {
        addUsage(out_usages, derivedClass, options, null);
      }
    }
  }

  /**
   * Keeps only the inheritors that are not interfaces.
   */
  private static void collectClassImplementations(PsiClassLike cls, Vector out_usages, FindUsagesOptions options, TargetRef globalRef) {
    PsiSearchHelper searchHelper = cls.getManager().getSearchHelper();
    PsiClassLike[] derivedClasses = searchHelper.findInheritors(cls, globalRef, options.checkDeepInheritance);

    for(int i = 0; i < derivedClasses.length; i++) {
      PsiClassLike derivedClass = derivedClasses[i];
      if (!derivedClass.isInterface()) {
        addUsage(out_usages, derivedClass, options, null);
      }
    }
  }

  /**
   * Adds every inheritor without filtering by kind; checkDeepInheritance is passed straight to
   * findInheritors.
   */
  private static void collectDerivedClasses(PsiClassLike cls, Vector out_usages, FindUsagesOptions options, TargetRef globalRef) {
    PsiSearchHelper searchHelper = cls.getManager().getSearchHelper();
    PsiClassLike[] derivedClasses = searchHelper.findInheritors(cls, globalRef, options.checkDeepInheritance);
    addUsages(out_usages, derivedClasses, options, null);
  }

  /**
   * Finds the class through which a reference is made, or returns null.
   */
  private static PsiClassLike findReferencedClass(PsiCompositeRef usage, PsiClassLike methodClass) {
    PsiNode[] children = usage.getChildren();
    // A reference with more than one child whose first child is an expression is treated as
    // qualified, and that first child is the receiver.
    if (children.length > 1 && children[0] instanceof PsiExpression) {
      PsiExpression callerExpression = (PsiExpression)children[0];
      PsiTypeElement typeElement = callerExpression.getTypeElement();
      // When the receiver has a type, that type's class is used, and primitive or array types give
      // null. Without a type, the receiver's name identifier is used, but only if it is a class.
      if (typeElement != null) {
        if (!typeElement.isPrimitive() && !typeElement.isArray()) {
          return (PsiClassLike)typeElement.getReferenceElement().getNameIdentifier();
        }
        return null;
      }
      else {
        if (callerExpression instanceof PsiCompositeRef) {
          PsiNode ref = ((PsiCompositeRef)callerExpression).getNameIdentifier();
          if (ref instanceof PsiClassLike) {
            return (PsiClassLike)ref;
          }
        }
        return null;
      }
    }
    else {
      // For an unqualified reference, walks from the usage itself up through its parents and
      // returns the first class that inherits from methodClass or passes isOverridable against it;
      // reaching the root gives null.
      PsiManager manager = usage.getManager();
      PsiNode currElement = usage;
      while (currElement != null) {
        if (currElement instanceof PsiClassLike) {
          PsiClassLike candidate = (PsiClassLike)currElement;
          if (manager.isInheritor(candidate, methodClass) ||
              PsiUtilCore.isOverridable(candidate, methodClass, true)
              ) {
            return candidate;
          }
        }
        currElement = currElement.getParent();
      }
      return null;
    }
  }

  private static void addUsages(Vector out_usages, PsiNode[] usages, FindUsagesOptions options, PsiNode context) {
    for (int i = 0; i < usages.length; i++) {
      addUsage(out_usages, usages[i], options, context);
    }
  }

  /**
   * Each accepted node becomes a UsageInfo built from the node's text range; rejected nodes are
   * dropped without notice.
   */
  private static void addUsage(Vector out_usages, PsiNode usage, FindUsagesOptions options, PsiNode context) {
    if (isAcceptableUsage(usage, options, context)) {
      out_usages.add(new UsageInfo(usage));
    }
  }

  /**
   * Only PsiNameHolder usages can be rejected; any other node is always accepted.
   */
  private static boolean isAcceptableUsage(PsiNode usage, FindUsagesOptions options, PsiNode context) {
    if (usage instanceof PsiNameHolder) {
      // This filter runs only with a PsiNamedNode context and includeSubpackages off. It rejects a
      // name reference that names a PsiNamedNode and whose parent name reference also names one.
      if (context instanceof PsiNamedNode && !options.includeSubpackages) {
        PsiNode name = ((PsiNameHolder)usage).getNameIdentifier();
        if (name instanceof PsiNamedNode) {
          PsiNode parent = usage.getParent();
          if (parent instanceof PsiNameHolder) {
            if (((PsiNameHolder)parent).getNameIdentifier() instanceof PsiNamedNode) {
              return false;
            }
          }
        }
      }
      
      // Composite references skip both statement filters. Each filter climbs past enclosing name
      // holders to the first other ancestor: skipImportStatements rejects the usage when that
      // ancestor is a PsiThrowsHolder, and skipPackageStatements rejects it when that ancestor is
      // a PsiStringHolder.
      if (!(usage instanceof PsiCompositeRef)) {
        if (options.skipImportStatements) {
          PsiNode parent = usage.getParent();
          while (parent instanceof PsiNameHolder) {
            parent = parent.getParent();
          }

          if (parent instanceof PsiThrowsHolder) {
            return false;
          }
        }

        if (options.skipPackageStatements) {
        PsiNode parent = usage.getParent();
        while (parent instanceof PsiNameHolder) {
          parent = parent.getParent();
        }

        if (parent instanceof PsiStringHolder) {
          return false;
        }
      }
      }
    }
    return true;
  }
}
