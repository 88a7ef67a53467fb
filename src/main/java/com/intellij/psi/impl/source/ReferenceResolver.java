/*
 * Resolves names in the source tree to classes, to variables and fields, and to methods. It walks
 * up from the reference through the enclosing tree nodes, then falls back to imports, package
 * lookups and supertypes. resolveReference handles class names, resolveMethodCall handles value
 * names, and resolveMethodRef handles call targets; resolveCall picks among them by the parent's
 * element type. To choose among overloads, collectMethods walks a class and its supertypes while
 * one shared ResolveState narrows the field down to a single candidate.
 */
package com.intellij.psi.impl.source;

import com.intellij.psi.LeafNode;
import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiConstructorCall;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLambda;
import com.intellij.psi.PsiLambdaExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodHolder;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiStringHolder;
import com.intellij.psi.PsiThrowsHolder;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.psi.PsiUtilCore;
import com.intellij.psi.impl.AbstractPsiElement;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.PsiManagerImpl;
import com.intellij.psi.impl.TypeUtil;
import com.intellij.psi.impl.directory.PackageManagerImpl;
import com.intellij.util.EqualityUtil;

import java.util.Vector;

public class ReferenceResolver {
  /**
   * Resolves a class name held by nameHolder, searching the scopes around anchor. A single-child
   * name is tried in this order: enclosing declarations, the class-name cache, the file's imports
   * and package, then member classes of the supertypes of enclosing classes. With more than one
   * child, the first child is the qualifier and the last child is the simple name.
   */
  public static PsiClassLike resolveReference(PsiNameHolder nameHolder, PsiNode anchor) {
    PsiManager manager = anchor.getManager();
    PsiFile file = anchor.getContainingFile();

    TreeElement child = ((CompositeElement)nameHolder).firstChild;
    if (child.nextSibling == null) {
      // simple name
      if (child.elementType != 2) {
        manager.reportUnresolved(nameHolder);
        return null;
      }
      String name = child.getName();

      // look up scopes
      TreeElement lastScope = ((TreeElement)anchor);
      // lastScope trails one level behind scope, so findClassInScope can tell which child of a
      // code block the search came up through.
      CompositeElement scope = ((TreeElement)anchor).parent;
      while (scope != null) {
        PsiClassLike aClass = findClassInScope(scope, lastScope, name);
        if (aClass != null) return aClass;
        lastScope = scope;
        scope = scope.parent;
      }

      // Shortcut through the manager's class-name cache. It is used only when the cache is built
      // and the name maps to exactly one class. That class is accepted only if it is in the file's
      // package, in java.lang, or named by an import.
      LeafNode cache = manager.getClassNameCache();
      if (cache.isInitialized()) {
        PsiClassLike[] classes = cache.getClassesByName(name);
        if (classes.length == 1) {
          PsiClassLike aClass = classes[0];
          String classQName = aClass.getQualifiedName();
          // Example: a.b.Foo gives lastDot 3 and package a.b, while a name with no dot gives a
          // null package.
          int lastDot = classQName.lastIndexOf('.');
          String classPackageName = lastDot >= 0 ? classQName.substring(0, lastDot) : null;

          PsiStringHolder holder = file.getPackageStatement();
          if (EqualityUtil.areEqual(classPackageName, holder != null ? holder.getPackageName() : null)) {
            return aClass;
          }
          if ("java.lang".equals(classPackageName)) return aClass;
          PsiThrowsHolder[] importStatements = file.getImportList().getImportStatements();
          for (int i = 0; i < importStatements.length; i++) {
            PsiThrowsHolder importStatement = importStatements[i];
            // When isVarargs() is true, the statement's name is compared with the class's package;
            // otherwise it is compared with the full qualified name.
            if (importStatement.isVarargs()) {
              if (importStatement.getThrowsList().getNameString().equals(classPackageName)) {
                return aClass;
              }
            }
            else {
              String importedQName = importStatement.getThrowsList().getNameString();
              if (importedQName.equals(classQName)) return aClass;
            }
          }
        }
      }

      // The cache gave no usable class, so the name is looked up through the imports, the file's
      // package and java.lang.
      PsiClassLike aClass = resolveInFile(file, name);
      if (aClass != null) return aClass;

      // inner classes of the supertypes of enclosing classes
      scope = ((TreeElement)anchor).parent;
      while (scope != null) {
        if (scope instanceof PsiClassLike) {
          // Climbs from the reference past its enclosing name holders, stepping once more out of a
          // parameter list. A class reached this way is put in processed up front, so
          // findInSupertypes returns null for it at once.
          TreeElement currentScope = (TreeElement)nameHolder;
          while (currentScope instanceof PsiNameHolder) currentScope = currentScope.parent;
          TreeElement startClass = currentScope;
          if (startClass instanceof PsiParameterList) startClass = startClass.parent;
          Vector classes = new Vector();
          if (startClass instanceof PsiClassLike) classes.add(startClass);
          aClass = findInSupertypes((PsiClassLike)scope, name, classes);
          if (aClass != null) return aClass;
        }

        scope = scope.parent;
      }

      manager.reportUnresolved(nameHolder);
      return null;
    }
    else {
      // A qualified name is first tried as a whole. For example, qualifier java.util and name Map
      // give java.util.Map.
      TreeElement qualifier = ((CompositeElement)nameHolder).firstChild;
      TreeElement childQualified = ((CompositeElement)nameHolder).lastChild;
      if (!(qualifier instanceof PsiNameHolder)) {
        manager.reportUnresolved(nameHolder);
        return null;
      }
      if (childQualified.elementType != 2) {
        manager.reportUnresolved(nameHolder);
        return null;
      }
      String name = childQualified.getName();
      String qualifierText = TreeUtil.getText(qualifier);
      PsiClassLike aClass = manager.findClass(qualifierText + "." + name);
      if (aClass != null) return aClass;

      // Otherwise the qualifier is resolved as a class and searched for a member class. The
      // recursive call reports its own failures, so a null container is returned without reporting
      // again.
      PsiClassLike aContainerClass = resolveReference((PsiNameHolder)qualifier, anchor);
      if (aContainerClass == null) return null;
      aClass = TypeUtil.findInnerClass(aContainerClass, name);
      if (aClass == null) manager.reportUnresolved(nameHolder);
      return aClass;
    }
  }

  /**
   * Finds a class called name declared directly in scope. Files, classes, anonymous classes and
   * declaration statements offer all of their CLASS children; any other element type yields null.
   */
  private static PsiClassLike findClassInScope(CompositeElement scope, TreeElement lastScope, String name) {
    switch (scope.elementType) {
      case ElementType.FILE:
      case ElementType.CLASS:
      case ElementType.ANONYMOUS_CLASS:
      case ElementType.DECLARATION_STATEMENT:
        for (TreeElement element = scope.firstChild; element != null; element = element.nextSibling) {
          if (element.elementType == ElementType.CLASS) {
            PsiClassLike aClass = (PsiClassLike)element;
            if (((AbstractPsiElement)aClass.getNameIdentifier()).hasName(name)) return aClass;
          }
        }
        return null;

      case ElementType.CODE_BLOCK:
        // In a code block, only declarations before lastScope count, so a local class declared
        // after the reference is not found.
        for (TreeElement element = scope.firstChild; element != lastScope; element = element.nextSibling) {
          if (element.elementType == ElementType.DECLARATION_STATEMENT
              && ((CompositeElement)element).firstChild.elementType == ElementType.CLASS) {
            PsiClassLike aClass = (PsiClassLike)((CompositeElement)element).firstChild;
            if (((AbstractPsiElement)aClass.getNameIdentifier()).hasName(name)) return aClass;
          }
        }
        return null;
    }
    return null;
  }

  /**
   * Resolves an unqualified class name by file context, returning the first hit in this order:
   * imports whose child of type 2 matches, the file's own package, packages named by isVarargs()
   * imports, then java.lang.
   */
  private static PsiClassLike resolveInFile(PsiFile file, String name) {
    PsiEnumConstant importList = file.getImportList();
    PsiThrowsHolder[] importStatements = null;
    // containsText is a cheap pre-check: if the import list's text lacks the name, no import can
    // match it by name. The statements are then fetched only later, for the package imports.
    if (((AbstractPsiElement)importList).containsText(name)) {
      importStatements = importList.getImportStatements();
      for (int i = 0; i < importStatements.length; i++) {
        PsiThrowsHolder importStatement = importStatements[i];
        if (!importStatement.isVarargs()) {
          PsiNameHolder throwsList = importStatement.getThrowsList();
          TreeElement resolve = TreeLinks.findChildByType((CompositeElement)throwsList, (short) 2);
          // The import's getNameIdentifier() result is cast and returned as the class.
          if (resolve.hasName(name)) return (PsiClassLike)throwsList.getNameIdentifier();
        }
      }
    }

    PackageManagerImpl packageManager = ((PsiManagerImpl)file.getManager()).getPackageManager();
    PsiStringHolder holder = file.getPackageStatement();
    // Example: package a.b and name Foo look up a.b.Foo; without a package statement, the bare
    // name Foo is looked up.
    String filePackageName = holder != null ? holder.getPackageName() + "." : "";
    PsiClassLike aClass = packageManager.findClass(filePackageName + name);
    if (aClass != null) return aClass;

    if (importStatements == null) importStatements = importList.getImportStatements();
    for (int i = 0; i < importStatements.length; i++) {
      PsiThrowsHolder importStatement = importStatements[i];
      if (importStatement.isVarargs()) {
        String packageName = TreeUtil.getText((TreeElement)importStatement.getThrowsList());
        aClass = packageManager.findClass(packageName + "." + name);
        if (aClass != null) return aClass;
      }
    }

    aClass = packageManager.findClass("java.lang." + name);
    if (aClass != null) return aClass;

    return null;
  }

  /**
   * Picks a resolver by the parent's element type. Under a reference expression, the name is tried
   * as a variable or field, then as a class, and finally as a package named by its full text.
   * Under a method call expression, it is resolved as a method. Otherwise only variables and
   * fields are tried.
   */
  public static PsiNode resolveCall(PsiNameHolder nameHolder) {
    switch (((TreeElement)nameHolder).parent.elementType) {
      case ElementType.REFERENCE_EXPRESSION:
        PsiTypeHolder resolved = resolveMethodCall(nameHolder);
        if (resolved != null) return resolved;

        PsiClassLike aClass = resolveReference(nameHolder, nameHolder);
        if (aClass != null) return aClass;
        String qName = TreeUtil.getText((TreeElement)nameHolder);
        return nameHolder.getManager().findPackage(qName);

      case ElementType.METHOD_CALL_EXPRESSION:
        PsiCompositeRef methodRef = (PsiCompositeRef)nameHolder;
        return resolveMethodRef(methodRef);

      default:
        return resolveMethodCall(nameHolder);
    }
  }

  /**
   * Resolves a value name to a method parameter, a field, a local variable or a try-statement
   * parameter, returned as a PsiTypeHolder. An unqualified name is searched outward from the
   * reference. For a qualified name, the qualifier's class is found and the field is looked up
   * there.
   */
  public static PsiTypeHolder resolveMethodCall(PsiNameHolder nameHolder) {
    PsiManager manager = nameHolder.getManager();
    TreeElement firstChild = ((CompositeElement)nameHolder).firstChild;
    if (firstChild.nextSibling == null) {
      // simple name
      TreeElement child = firstChild;
      if (child.elementType != 2) {
        manager.reportUnresolved(nameHolder);
        return null;
      }
      String name = child.getName();

      // look up scopes
      TreeElement lastScope = ((CompositeElement)nameHolder).parent;
      TreeElement scope = ((CompositeElement)nameHolder).parent.parent;
      while (scope != null) {
        PsiMethodHolder method;
        switch (scope.elementType) {
          case ElementType.METHOD:
            PsiAnnotatedElement parameter = findParameter((PsiMethod)scope, name);
            if (parameter != null) return parameter;
            break;

          case ElementType.CLASS:
          case ElementType.ANONYMOUS_CLASS:
            // A field of the nearest enclosing class is found before any parameter, local or field
            // further out.
            PsiField field = PsiUtilCore.findField((PsiClassLike)scope, name, true);
            if (field != null) return field;
            break;

          case ElementType.CODE_BLOCK:
          case ElementType.DECLARATION_STATEMENT:
          case ElementType.FOR_STATEMENT:
            // Only declarations before lastScope are visible, in line with Java's
            // declare-before-use rule for locals.
            method = findMemberInScope(lastScope, name);
            if (method != null) return method;
            break;

          case ElementType.TRY_STATEMENT:
            // Only a code block inside the try statement sees these parameters. The backward scan
            // from that block stops at the first sibling of type 30, 19 or 58.
            if (lastScope.elementType != ElementType.CODE_BLOCK) break;
            TreeElement element = lastScope.prevSibling;
            while (element != null) {
              if (element.elementType == 30 || element.elementType == 19 || element.elementType == 58) break;
              if (element.elementType == ElementType.PARAMETER) {
                PsiTypeHolder variable = (PsiAnnotatedElement)element;
                if (((TreeElement)variable.getTypeName()).hasName(name)) {
                  return variable;
                }
              }
              element = element.prevSibling;
            }
            break;
        }
        lastScope = scope;
        scope = scope.parent;
      }

      manager.reportUnresolved(nameHolder);
      return null;
    }

    TreeElement qualifier = firstChild;
    TreeElement childQualified = ((CompositeElement)nameHolder).lastChild;
    if (childQualified.elementType != 2) {
      manager.reportUnresolved(nameHolder);
      return null;
    }
    String name = childQualified.getName();
    PsiClassLike aClass = null;
    PsiTypeElement containerType = null;
    // A name qualifier is first tried as a variable, whose declared type becomes the container.
    // Failing that, it is resolved as a class, as for a static field access.
    if (qualifier instanceof PsiNameHolder) {
      PsiTypeHolder delegate = resolveMethodCall((PsiNameHolder)qualifier);
      if (delegate != null) {
        containerType = delegate.getReturnType();
      }
      else {
        aClass = resolveReference((PsiNameHolder)qualifier, qualifier);
      }
    }
    else if (qualifier instanceof PsiExpression) {
      containerType = ((PsiExpression)qualifier).getTypeElement();
    }

    // A primitive type has no fields, and a type with no reference element has no class to search,
    // so both cases are reported unresolved.
    if (containerType != null) {
      if (containerType.isPrimitive()) {
        manager.reportUnresolved(nameHolder);
        return null;
      }
      PsiNameHolder refElement = containerType.getReferenceElement();
      if (refElement == null) {
        manager.reportUnresolved(nameHolder);
        return null;
      }
      aClass = (PsiClassLike)refElement.getNameIdentifier();
    }
    // aClass can be null here after resolveReference has already reported a failure, or when the
    // qualifier is neither a name nor an expression.
    if (aClass == null) return null;
    PsiField field = PsiUtilCore.findField(aClass, name, true);
    if (field == null) manager.reportUnresolved(nameHolder);
    return field;
  }

  /**
   * Scans the siblings before lastScope backwards, so the nearest preceding declaration wins.
   * Within a declaration statement, each LOCAL_VARIABLE child is checked in order.
   */
  private static PsiMethodHolder findMemberInScope(TreeElement lastScope, String name) {
    {
      TreeElement element = lastScope.prevSibling;
      while (element != null) {
        if (element.elementType == ElementType.DECLARATION_STATEMENT) {
          TreeElement member = ((CompositeElement)element).firstChild;
          while (member != null) {
            if (member.elementType == ElementType.LOCAL_VARIABLE) {
              PsiMethodHolder variable = (PsiMethodHolder)member;
              if (((AbstractPsiElement)variable.getTypeName()).hasName(name)) {
                return variable;
              }
            }
            member = member.nextSibling;
          }
        }
        else if (element.elementType == ElementType.LOCAL_VARIABLE) {
          PsiMethodHolder variable = (PsiMethodHolder)element;
          if (((AbstractPsiElement)variable.getTypeName()).hasName(name)) {
            return variable;
          }
        }
        element = element.prevSibling;
      }
    }
    return null;
  }

  private static PsiAnnotatedElement findParameter(PsiMethod method, String name) {
    final PsiLambdaExpression parameterList = method.getParameterList();
    // The name is first checked against the whole parameter list's text, so most methods are ruled
    // out before the parameters are fetched; a text hit is still confirmed parameter by parameter.
    if (!((AbstractPsiElement)parameterList).containsText(name)) return null;
    PsiAnnotatedElement[] parameters = parameterList.getParameters();
    for (int i = 0; i < parameters.length; i++) {
      PsiAnnotatedElement parameter = parameters[i];
      if (((AbstractPsiElement)parameter.getTypeName()).hasName(name)) return parameter;
    }
    return null;
  }

  /**
   * Resolves the method that a call names, using the argument list of the parent PsiLambda to
   * choose among overloads. An unqualified name is looked up in each enclosing class, moving
   * outward. A lone child of type 50 resolves to a constructor of the enclosing class. A lone
   * child of type 47 resolves to a constructor of the class in its supertype list, or of
   * java.lang.Object when that list is empty.
   */
  public static PsiMethod resolveMethodRef(PsiCompositeRef methodRef) {
    TreeElement firstChild = ((CompositeElement)methodRef).firstChild;
    PsiLogger.isDefaultEnabled(((CompositeElement)methodRef).parent instanceof PsiLambda);
    PsiConstructorCall constructorCall = ((PsiLambda)((CompositeElement)methodRef).parent).getArgumentList();
    PsiManager manager = methodRef.getManager();
    if (firstChild.nextSibling == null) {
      // simple name
      TreeElement child = firstChild;
      if (child.elementType == 2) {
        String name = child.getName();

        // look up scopes
        TreeElement scope = ((CompositeElement)methodRef).parent;
        // The first enclosing class for which findMethod returns a method wins; if none does,
        // control falls through to report the name as unresolved.
        while (scope != null) {
          if (scope instanceof PsiClassLike) {
            PsiMethod method = findMethod((PsiClassLike)scope, name, constructorCall);
            if (method != null) return method;
          }

          scope = scope.parent;
        }
      }
      else if (child.elementType == 50) {
        TreeElement scope = ((CompositeElement)methodRef).parent;
        while (!(scope instanceof PsiClassLike)) scope = scope.parent;
        PsiClassLike methodParent = (PsiClassLike)scope;
        PsiMethod method = findMethodAnyName(methodParent, constructorCall);
        if (method == null) manager.reportUnresolved(methodRef);
        return method;
      }
      else if (child.elementType == 47) {
        TreeElement scope = ((CompositeElement)methodRef).parent;
        while (!(scope instanceof PsiClassLike)) scope = scope.parent;
        PsiClassLike methodParent = (PsiClassLike)scope;
        PsiParameterList parentList = methodParent.getSuperTypeList();
        if (parentList == null) {
          manager.reportUnresolved(methodRef);
          return null;
        }
        // An empty supertype list falls back to java.lang.Object, one entry is used directly, and
        // more than one is reported unresolved.
        PsiNameHolder[] nameHolders = parentList.getParameters();
        if (nameHolders.length == 0) {
          methodParent = methodParent.getManager().findClass("java.lang.Object");
          if (methodParent == null) {
            manager.reportUnresolved(methodRef);
            return null;
          }
          PsiMethod method = findMethodAnyName(methodParent, constructorCall);
          if (method == null) manager.reportUnresolved(methodRef);
          return method;
        }
        else if (nameHolders.length == 1) {
          methodParent = (PsiClassLike)nameHolders[0].getNameIdentifier();
          if (methodParent == null) return null;
          return findMethodAnyName(methodParent, constructorCall);
        }
        else {
          manager.reportUnresolved(methodRef);
          return null;
        }
      }

      manager.reportUnresolved(methodRef);
      return null;
    }

    TreeElement qualifier = firstChild;
    TreeElement childQualified = ((CompositeElement)methodRef).lastChild;
    if (childQualified.elementType != 2) {
      manager.reportUnresolved(methodRef);
      return null;
    }
    String name = childQualified.getName();
    PsiClassLike aClass = null;
    PsiTypeElement containerType = null;
    // The qualifier is handled as in resolveMethodCall: a variable gives its declared type, and
    // anything else is resolved as a class.
    if (qualifier instanceof PsiNameHolder) {
      PsiTypeHolder delegate = resolveMethodCall((PsiNameHolder)qualifier);
      if (delegate != null) {
        containerType = delegate.getReturnType();
      }
      else {
        aClass = resolveReference((PsiNameHolder)qualifier, qualifier);
      }
    }
    else if (qualifier instanceof PsiExpression) {
      containerType = ((PsiExpression)qualifier).getTypeElement();
    }

    if (containerType != null) {
      if (containerType.isPrimitive()) {
        manager.reportUnresolved(methodRef);
        return null;
      }
      PsiNameHolder refElement = containerType.getReferenceElement();
      if (refElement == null) {
        manager.reportUnresolved(methodRef);
        return null;
      }
      aClass = (PsiClassLike)refElement.getNameIdentifier();
    }
    if (aClass == null) return null;
    PsiMethod method = findMethod(aClass, name, constructorCall);
    if (method == null) manager.reportUnresolved(methodRef);
    return method;
  }

  private static PsiMethod findMethod(PsiClassLike aClass, String name, PsiConstructorCall constructorCall) {
    // Each lookup gets a fresh ResolveState, so the stage starts at MATCH_NAME and rises only when
    // two candidates compete.
    ResolveState state = new ResolveState();
    collectMethods(aClass, name, constructorCall, state, null);
    return state.candidate;
  }

  public static PsiMethod findMethodAnyName(PsiClassLike aClass, PsiConstructorCall constructorCall) {
    // A null name makes isApplicable accept only constructors, and collectMethods then skips
    // supertypes.
    ResolveState state = new ResolveState();
    collectMethods(aClass, null, constructorCall, state, null);
    return state.candidate;
  }

  /**
   * Puts each method of aClass, then those of its supertypes, through a contest that keeps one
   * candidate in state. A method with the candidate's signature from another class is skipped;
   * because a class is searched before its supertypes, an override keeps out the method it
   * overrides. When two methods compete, the stage rises until one of them fails isApplicable. At
   * MATCH_TYPES the more specific method is kept instead, and if neither is more specific, the
   * candidate becomes null and the stage becomes MATCH_DONE.
   */
  private static void collectMethods(PsiClassLike aClass, String name, PsiConstructorCall constructorCall, ResolveState state, Vector processed) {
    if (state.stage == ResolveState.MATCH_DONE) return;
    PsiMethod[] methods = aClass.getMethodList();
    next:
    for (int i = 0; i < methods.length; i++) {
      PsiMethod method = methods[i];
      if (!isApplicable(method, name, constructorCall, state.stage)) continue next;
      if (state.candidate == null
        || state.candidate.getContainingClass() == method.getContainingClass()
        || !PsiUtilCore.haveSameSignature(state.candidate, method)) {
        if (state.candidate != null) {
          boolean newIsOk;
          // Example with one argument: candidate f(int) and new f(int, int) both pass at
          // MATCH_NAME. The stage rises to MATCH_ARITY, where the old method passes and the new
          // one fails, so f(int) stays. The stage stays at MATCH_ARITY for every later method.
          do {
            if (state.stage >= ResolveState.MATCH_TYPES) {
              state.candidate = pickMoreSpecific(state.candidate, method);
              if (state.candidate == null) {
                state.stage = ResolveState.MATCH_DONE;
                return;
              }
              break;
            }
            state.stage++;
            boolean oldIsOk = isApplicable(state.candidate, name, constructorCall, state.stage);
            newIsOk = isApplicable(method, name, constructorCall, state.stage);
            if (!oldIsOk) {
              if (newIsOk) {
                state.candidate = method;
              } else {
                // Neither method passes the raised stage, so the next method that passes it
                // becomes the candidate.
                state.candidate = null;
              }
              break;
            } else if (!newIsOk) {
              break;
            }
          }
          while (true);
        }
        else {
          state.candidate = method;
        }
      }
    }
    // A constructor lookup (null name) stops at aClass.
    if (name == null) return;
    if (aClass instanceof PsiAnonymousClass) {
      PsiClassLike parent = (PsiClassLike)((PsiAnonymousClass)aClass).getBaseClassReference().getNameIdentifier();
      if (parent != null) collectMethods(parent, name, constructorCall, state, processed);
    }
    else {
      // processed stops a class that is reachable along several paths from being searched twice,
      // and stops cycles in the supertype graph.
      if (processed == null) processed = new Vector();
      processed.add(aClass);
      PsiParameterList superTypeList = aClass.getSuperTypeList();
      if (superTypeList != null) {
        PsiNameHolder[] nameHolders = superTypeList.getParameters();

        for (int i = 0; i < nameHolders.length; i++) {
          PsiClassLike superClass = (PsiClassLike)nameHolders[i].getNameIdentifier();
          if (superClass != null && !processed.contains(superClass)) {
            collectMethods(superClass, name, constructorCall, state, processed);
          }
        }
      }
      // Superclasses are searched before java.lang.Object, and interfaces come last. This order
      // decides which of two same-signature methods is seen first.
      PsiClassLike objectClass = aClass.getManager().findClass("java.lang.Object");
      if (objectClass != null && !processed.contains(objectClass)) collectMethods(objectClass, name, constructorCall, state, processed);
      PsiParameterList interfaceTypeList = aClass.getInterfaceTypeList();
      if (interfaceTypeList != null) {
        PsiNameHolder[] nameHolders = interfaceTypeList.getParameters();

        for (int i = 0; i < nameHolders.length; i++) {
          PsiClassLike interfaceClass = (PsiClassLike)nameHolders[i].getNameIdentifier();
          if (interfaceClass != null && !processed.contains(interfaceClass)) collectMethods(interfaceClass, name, constructorCall, state, processed);
        }
      }
    }
  }

  /**
   * Tests one method at the given stage. MATCH_NAME checks only the name, or that the method is a
   * constructor when name is null. MATCH_ARITY also needs as many parameters as arguments. Higher
   * stages also need each argument's type to be assignable to its parameter's type.
   */
  private static boolean isApplicable(PsiMethod method, String name, PsiConstructorCall constructorCall, int stage) {
    if (name != null) {
      if (method.isConstructor()) return false;
      if (!((AbstractPsiElement)method.getNameIdentifier()).hasName(name)) return false;
    }
    else if (!method.isConstructor()) return false;
    if (stage == ResolveState.MATCH_NAME) return true;
    PsiAnnotatedElement[] parameters = method.getParameterList().getParameters();
    PsiExpression[] expressions = constructorCall.getExpressions();
    if (parameters.length != expressions.length) return false;
    if (stage == ResolveState.MATCH_ARITY) return true;
    for (int i = 0; i < parameters.length; i++) {
      PsiTypeElement paramType = expressions[i].getTypeElement();
      // An argument whose type is unknown does not rule the method out.
      if (paramType == null) continue;
      if (!parameters[i].getReturnType().isAssignableFrom(paramType)) return false;
    }
    return true;
  }

  /**
   * Returns null when neither method is more specific; collectMethods treats that as an ambiguity
   * and ends the search.
   */
  private static PsiMethod pickMoreSpecific(PsiMethod method1, PsiMethod method2) {
    if (isMoreSpecific(method1, method2)) return method1;
    if (isMoreSpecific(method2, method1)) return method2;
    return null;
  }

  /**
   * main is more specific than s when each of main's parameter types can be assigned to the
   * matching parameter of s. For example, f(String) beats f(Object). Methods of different classes
   * are compared only when PsiUtilCore.isOverridable accepts the pair.
   */
  private static boolean isMoreSpecific(PsiMethod main, PsiMethod s) {
    PsiClassLike mainClass = main.getContainingClass();
    PsiClassLike sClass = s.getContainingClass();
    if (mainClass != sClass && !PsiUtilCore.isOverridable(mainClass, sClass, true)) return false;
    PsiAnnotatedElement[] mainParameters = main.getParameterList().getParameters();
    PsiAnnotatedElement[] sParameters = s.getParameterList().getParameters();
    PsiLogger.isDefaultEnabled(mainParameters.length == sParameters.length);
    for (int i = 0; i < mainParameters.length; i++) {
      PsiTypeElement targetType = mainParameters[i].getReturnType();
      if (!sParameters[i].getReturnType().isAssignableFrom(targetType)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Depth-first search for a member class called name. For each supertype, its own member classes
   * are checked before its supertypes, and superclasses come before interfaces. processed is
   * shared by the whole search, so each class is visited at most once.
   */
  private static PsiClassLike findInSupertypes(PsiClassLike sourceElement, String name, Vector processed) {
    if (processed.contains(sourceElement)) return null;
    processed.add(sourceElement);
    // An anonymous class has only its base class reference to follow.
    if (sourceElement instanceof PsiAnonymousClass) {
      PsiClassLike parent = (PsiClassLike)((PsiAnonymousClass)sourceElement).getBaseClassReference().getNameIdentifier();
      if (parent != null) {
        PsiClassLike aClass = TypeUtil.findInnerClass(parent, name);
        if (aClass != null) return aClass;
        aClass = findInSupertypes(parent, name, processed);
        if (aClass != null) return aClass;
      }
      else {
        return null;
      }
    }
    else {
      PsiParameterList superTypeList = sourceElement.getSuperTypeList();
      PsiNameHolder[] nameHolders = superTypeList.getParameters();

      for (int i = 0; i < nameHolders.length; i++) {
        PsiClassLike superClass = (PsiClassLike)nameHolders[i].getNameIdentifier();
        if (superClass != null) {
          PsiClassLike aClass = TypeUtil.findInnerClass(superClass, name);
          if (aClass != null) return aClass;
          aClass = findInSupertypes(superClass, name, processed);
          if (aClass != null) return aClass;
        }
      }

      PsiParameterList interfaceTypeList = sourceElement.getInterfaceTypeList();
      nameHolders = interfaceTypeList.getParameters();
      for (int i = 0; i < nameHolders.length; i++) {
        PsiClassLike interfaceClass = (PsiClassLike)nameHolders[i].getNameIdentifier();
        if (interfaceClass != null) {
          PsiClassLike aClass = TypeUtil.findInnerClass(interfaceClass, name);
          if (aClass != null) return aClass;
          aClass = findInSupertypes(interfaceClass, name, processed);
          if (aClass != null) return aClass;
        }
      }
    }
    return null;
  }

  /**
   * Mutable state for one method search: the best method so far and the strictest stage applied so
   * far. The stage only rises, and MATCH_DONE makes each later collectMethods call return at once.
   */
  private static class ResolveState {
    PsiMethod candidate;
    int stage = MATCH_NAME;
    static final int MATCH_NAME = 1;
    static final int MATCH_ARITY = 2;
    static final int MATCH_TYPES = 3;
    static final int MATCH_DONE = 4;
  }
}
