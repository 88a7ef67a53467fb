/*
 * Finds references to program elements, overriding methods, subclasses, and raw text or string
 * literals across directories, packages or a single tree. Every search funnels into
 * collectOccurrences. It walks directories or a subtree, skips files whose cached word set lacks
 * the pattern, and keeps nodes whose element type passes a boolean filter and whose text contains
 * the pattern. The usage, override and inheritor searches then inspect each identifier hit's
 * parent and keep those the manager reports equivalent or overridable. Hit loops save the current
 * progress indicator's text and fraction, report per-hit progress, throw ProgressCanceledException
 * when canceled, and restore the saved values after a completed pass.
 */
package com.intellij.psi.impl.source;

import com.intellij.application.ComponentRegistry;
import com.intellij.lexer.BooleanArrayUtil;
import com.intellij.progress.ProgressCanceledException;
import com.intellij.progress.ProgressIndicator;
import com.intellij.progress.ProgressManager;
import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiLambda;
import com.intellij.psi.PsiLambdaExpression;
import com.intellij.psi.PsiLiteralToken;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodHolder;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiNonCodeElement;
import com.intellij.psi.PsiSearchHelper;
import com.intellij.psi.PsiSuperHolder;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiUtilCore;
import com.intellij.psi.PsiVariableHolder;
import com.intellij.psi.TargetRef;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.PsiManagerImpl;
import com.intellij.psi.impl.source.expression.ChameleonExpander;
import com.intellij.util.text.BoyerMooreSearch;

import java.util.HashSet;
import java.util.Vector;

/**
 * Implements PsiSearchHelper. Its only instance state is the manager given to the constructor, so
 * searches share nothing between calls except that manager and the three static filters.
 */
public class UsageSearcher implements PsiSearchHelper {
  /**
   * Supplies equivalence checks (areElementsEquivalent), root directories (findDirectories) and
   * the per-file word cache used to skip files cheaply.
   */
  private PsiManagerImpl searchHelper;

  // element type filters for identifiers, text occurrences and string literals
  private static final boolean[] identifierKinds = BooleanArrayUtil.makeSet((short) 173, new short[] { 2 });
  /**
   * Filter for findTextOccurrences; unlike the other two filters, its hits are returned without
   * any second check on the element's text.
   */
  private static final boolean[] referenceKinds = BooleanArrayUtil.makeSet((short) 173, new short[] { 5, 3, 4 });
  /**
   * Filter for findStringLiterals, whose hits are further narrowed to elements whose text begins
   * with a double quote.
   */
  private static final boolean[] stringLiteralKinds = BooleanArrayUtil.makeSet((short) 173, new short[] { 136 });

  public UsageSearcher(PsiManagerImpl searchHelper) {
    this.searchHelper = searchHelper;
  }

  /**
   * Returns an empty array when the element kind is unsupported, its name is null, it is an
   * anonymous class, or no identifier in scope spells its name.
   */
  public PsiNameHolder[] findUsages(PsiNode elem, TargetRef scope) {
    Vector refs = new Vector();
    collectUsages(elem, scope, refs);
    return (PsiNameHolder[]) refs.toArray(new PsiNameHolder[refs.size()]);
  }

  /**
   * Chooses the name to search for and the parent element types that may hold a reference, based
   * on the element's kind. It then intersects the caller's scope with the element's visibility
   * scope and checks each identifier hit. Constructors take a separate route because they are not
   * referenced by their own name.
   */
  private void collectUsages(PsiNode elem, TargetRef scope, Vector results) {
    String name = null;
    // element types of the parents that may hold a reference
    boolean[] elementTypes = new boolean[174];
    // Each branch sets the name and flags parent types in elementTypes. Only the first matching
    // instanceof applies, so an element that is both a named node and a class-like takes the first
    // branch.
    if (elem instanceof PsiNamedNode) {
      name = ((PsiNamedNode)elem).getNameValue();
      // A named node without a name cannot be searched for, so nothing is collected.
      if (name == null) return;
      elementTypes[115] = true;
      elementTypes[116] = true;
      elementTypes[135] = true;
    }
    else if (elem instanceof PsiClassLike) {
      // Anonymous classes have no name to look up, so they yield no usages.
      if (elem instanceof PsiAnonymousClass) return;
      name = ((PsiClassLike)elem).getNameIdentifier().getName();
      elementTypes[114] = true;
      elementTypes[116] = true;
      elementTypes[117] = true;
      elementTypes[135] = true;
    }
    else if (elem instanceof PsiTypeHolder) {
      name = ((PsiTypeHolder)elem).getTypeName().getName();
      elementTypes[135] = true;
    }
    else if (elem instanceof PsiMethod) {
      // Constructors are found through class references, this(...) calls and super(...) calls
      // instead of name occurrences.
      if (((PsiMethod)elem).isConstructor()) {
        collectMethodUsages((PsiMethod)elem, scope, results);
        return;
      }
      name = ((PsiMethod)elem).getNameIdentifier().getName();
      elementTypes[135] = true;
    }
    else {
      // Any other element kind yields no usages.
      return;
    }

    // A null result means an unbounded search. An empty TargetRef(null) makes collectOccurrences
    // return nothing, so the loop below is skipped.
    TargetRef searchScope = intersectScopes(scope, getSearchScope(elem));
    if (PsiLogger.DEBUG_ENABLED) PsiLogger.debug("visitReferences() search scope: " + searchScope);
    // Hits are identifiers whose text equals name exactly; the parent-type and equivalence checks
    // below then reject same-named but unrelated symbols.
    PsiIdentifier[] occurrences = findIdentifierOccurrences(name, searchScope);

    if (occurrences.length == 0) return;

    // The indicator may be null when no progress display is active, so every use below is guarded.
    ProgressIndicator indicator = ((ProgressManager)ComponentRegistry.getInstance().getComponent(ProgressManager.class)).getCurrentIndicator();
    String oldText = null;
    double oldFraction = 0;
    if (indicator != null) {
      oldText = indicator.getText();
      oldFraction = indicator.getFraction();
      indicator.setText("Analyzing usages of " + name + "...");
      indicator.setFraction(0f);
    }
    for(int i = 0; i < occurrences.length; i++){
      if (indicator != null) {
        // With 4 occurrences the fraction goes 0, 0.25, 0.5, 0.75; the saved fraction is restored
        // after the loop.
        indicator.setFraction(((double)i) / occurrences.length);
        if (indicator.isCanceled()) throw new ProgressCanceledException();
      }
      // The cast lets the code read the raw parent link and its elementType field directly.
      TreeElement occurrence = (TreeElement)occurrences[i];
      // The cheap parent-type test runs before the costlier equivalence check, which resolves the
      // reference.
      if (elementTypes[occurrence.parent.elementType]) {
        PsiNameHolder ref = (PsiNameHolder)occurrence.parent;
        // getNameIdentifier on the reference gives the element it points to, which is compared
        // with the searched element through the manager.
        PsiNode target = ref.getNameIdentifier();
        if (searchHelper.areElementsEquivalent(elem, target)) {
          results.add(ref);
        }
      }
    }
    // Restoring the saved text and fraction lets an enclosing operation's progress display resume
    // where it was.
    if (indicator != null) {
      indicator.setText(oldText);
      indicator.setFraction(oldFraction);
    }
  }

  /**
   * Collects constructor usages in three passes. The first keeps references to the class whose
   * variable holder's initializer is equivalent to this constructor. The second keeps this(...)
   * calls opening other constructors of the same class. The third keeps super(...) calls opening
   * constructors of direct subclasses found in scope.
   */
  private void collectMethodUsages(PsiMethod psiMethod, TargetRef scope, Vector results) {
    PsiClassLike theClass = psiMethod.getContainingClass();
    // findUsages on the class enters the class branch of collectUsages, so this does not recurse
    // back into constructor handling.
    PsiNameHolder[] classRefs = findUsages(theClass, scope);
    for(int i = 0; i < classRefs.length; i++){
      PsiNode ref = classRefs[i];
      PsiNode refParent = ref.getParent();
      // When the reference names the base of an anonymous class, the variable holder sits one
      // level higher, so the code steps up past the anonymous class.
      if (refParent instanceof PsiAnonymousClass) {
        refParent = refParent.getParent();
      }
      if (refParent instanceof PsiVariableHolder) {
        // The initializer is obtained as a PsiMethod here and compared with the constructor being
        // searched.
        PsiMethod ctr = ((PsiVariableHolder)refParent).getInitializerExpression();
        if (searchHelper.areElementsEquivalent(psiMethod, ctr)) {
          results.add(ref);
        }
      }
    }

    PsiMethod[] methods = theClass.getMethodList();
    for(int i = 0; i < methods.length; i++){
      PsiMethod method = methods[i];
      if (method.isConstructor()) {
        // The constructor itself is skipped; only its sibling constructors can delegate to it.
        if (method != psiMethod) {
          PsiCodeBlock body = method.getBody();
          if (body == null) continue;
          PsiStatement[] statements = body.getStatements();
          if (statements.length <= 0) continue;
          // Only the first statement is examined, the position where a this(...) or super(...)
          // call appears in Java.
          PsiStatement stm = statements[0];
          if (stm instanceof PsiSuperHolder) {
            PsiExpression superType = ((PsiSuperHolder)stm).getSuperType();
            if (superType instanceof PsiLambda) {
              PsiCompositeRef ref = ((PsiLambda)superType).getMethodExpression();
              PsiNode identifier = ref.getNameIdentifier();
              // The reference's name tells a this(...) call apart from a super(...) call; only the
              // former can reach a sibling constructor.
              if (ref.getName().equals("this")) {
                if (searchHelper.areElementsEquivalent(identifier, psiMethod)) {
                  results.add(ref);
                }
              }
            }
          }
        }
      }
    }

    // checkDeep is false because only direct subclasses can call this constructor through
    // super(...).
    PsiClassLike[] inheritors = findInheritors(theClass, scope, false);
    for(int i = 0; i < inheritors.length; i++){
      PsiClassLike inheritor = inheritors[i];
      PsiMethod[] inheritorMethods = inheritor.getMethodList();
      for(int j = 0; j < inheritorMethods.length; j++){
        PsiMethod method = inheritorMethods[j];
        if (method.isConstructor()) {
          PsiCodeBlock body = method.getBody();
          if (body == null) continue;
          PsiStatement[] statements = body.getStatements();
          if (statements.length <= 0) continue;
          PsiStatement stm = statements[0];
          if (stm instanceof PsiSuperHolder) {
            PsiExpression superType = ((PsiSuperHolder)stm).getSuperType();
            if (superType instanceof PsiLambda) {
              PsiCompositeRef ref = ((PsiLambda)superType).getMethodExpression();
              PsiNode identifier = ref.getNameIdentifier();
              // In subclasses, only super(...) calls can reach the searched constructor.
              if (ref.getName().equals("super")) {
                if (searchHelper.areElementsEquivalent(identifier, psiMethod)) {
                  results.add(ref);
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Returns an empty array for methods that cannot be overridden: constructors, final or private
   * methods, methods of anonymous classes, and methods of final classes. Otherwise it scans every
   * identifier spelling the method's name and keeps other method declarations that have the same
   * static flag and signature and whose classes pass isOverridable with the caller's checkBases
   * flag.
   */
  public PsiMethod[] findOverridingMethods(PsiMethod method, TargetRef scope, boolean checkBases) {
    if (method.isConstructor()) return new PsiMethod[0];
    if (method.getModifierList().hasModifier("final")) return new PsiMethod[0];
    if (method.getModifierList().hasModifier("private")) return new PsiMethod[0];
    if (method.getContainingClass() instanceof PsiAnonymousClass) return new PsiMethod[0];
    if (method.getContainingClass().getModifierList().hasModifier("final")) return new PsiMethod[0];

    // Read once and compared against each candidate below.
    boolean isStatic = method.getModifierList().hasModifier("static");
    Vector results = new Vector();

    String name = method.getNameIdentifier().getName();
    PsiIdentifier[] occurrences = findIdentifierOccurrences(name, scope);
    if (occurrences.length > 0) {
      ProgressIndicator indicator = ((ProgressManager)ComponentRegistry.getInstance().getComponent(ProgressManager.class)).getCurrentIndicator();
      String oldText = null;
      double oldFraction = 0;
      if (indicator != null) {
        oldText = indicator.getText();
        oldFraction = indicator.getFraction();
        indicator.setText("Analyzing usages of " + method.getNameIdentifier().getName() + "...");
        indicator.setFraction(0);
      }
      for(int i = 0; i < occurrences.length; i++){
        if (indicator != null) {
          indicator.setFraction(((double)i) / occurrences.length);
          if (indicator.isCanceled()) throw new ProgressCanceledException();
        }
        PsiIdentifier identifier = occurrences[i];
        PsiNode parent = identifier.getParent();
        // Only declaration names count; a call or reference with the same spelling is skipped
        // because its parent is not a method or is not that method's name identifier.
        if (!(parent instanceof PsiMethod) || identifier != ((PsiMethod)parent).getNameIdentifier()) continue;
        PsiMethod ref = (PsiMethod)parent;
        // Identity check excludes the searched declaration itself from its own overriders.
        if (ref == method) continue;
        // is considered override only if both methods have same static modifiers
        if (ref.getModifierList().hasModifier("static") != isStatic) continue;
        if (!PsiUtilCore.haveSameSignature(ref, method)) continue;
        // checkBases is forwarded unchanged; the usage searches below always pass true.
        if (PsiUtilCore.isOverridable(ref.getContainingClass(), method.getContainingClass(), checkBases)) {
          results.add(ref);
        }
      }
      if (indicator != null) {
        indicator.setText(oldText);
        indicator.setFraction(oldFraction);
      }
    }
    return (PsiMethod[])results.toArray(new PsiMethod[results.size()]);
  }

  /**
   * Methods that cannot be overridden fall back to findUsages. Otherwise it keeps reference
   * expressions that resolve either to this method or to a method with the same static flag and
   * signature whose class passes isOverridable. In that way, calls through related declarations
   * are reported too.
   */
  public PsiNameHolder[] findMethodUsages(PsiMethod method, TargetRef scope) {
    if (method.isConstructor()) return findUsages(method, scope);
    if (method.getModifierList().hasModifier("final")) return findUsages(method, scope);
    if (method.getModifierList().hasModifier("private")) return findUsages(method, scope);
    if (method.getContainingClass() instanceof PsiAnonymousClass) return findUsages(method, scope);
    if (method.getContainingClass().getModifierList().hasModifier("final")) return findUsages(method, scope);

    String name = method.getNameIdentifier().getName();
    boolean isStatic = method.getModifierList().hasModifier("static");
    Vector results = new Vector();

    PsiIdentifier[] occurrences = findIdentifierOccurrences(name, scope);
    if (occurrences.length > 0) {
      ProgressIndicator indicator = ((ProgressManager)ComponentRegistry.getInstance().getComponent(ProgressManager.class)).getCurrentIndicator();
      String oldText = null;
      double oldFraction = 0;
      if (indicator != null) {
        oldText = indicator.getText();
        oldFraction = indicator.getFraction();
        indicator.setText("Analyzing usages of " + method.getNameIdentifier().getName() + "...");
        indicator.setFraction(0f);
      }
      for(int i=0; i < occurrences.length;i++){
        if (indicator != null) {
          indicator.setFraction(((double)i) / occurrences.length);
          if (indicator.isCanceled()) throw new ProgressCanceledException();
        }
        TreeElement occurrence = (TreeElement)occurrences[i];
        // Compares against the REFERENCE_EXPRESSION constant directly instead of a filter array;
        // every other parent kind is skipped.
        if (occurrence.parent.elementType != ElementType.REFERENCE_EXPRESSION) continue;
        PsiNameHolder ref = (PsiNameHolder)occurrence.parent;
        PsiNode identifier = ref.getNameIdentifier();
        // References that resolve to nothing or to a non-method are skipped.
        if (!(identifier instanceof PsiMethod)) continue;
        PsiMethod refMethod = (PsiMethod)identifier;
        // A direct match is recorded without the signature and static checks that related methods
        // must pass.
        if (searchHelper.areElementsEquivalent(refMethod, method)) {
          results.add(ref);
        }
        else {
          // is considered override only if both methods have same static modifiers
          if (refMethod.getModifierList().hasModifier("static") != isStatic) continue;
          if (!PsiUtilCore.haveSameSignature(refMethod, method)) continue;
          // Passes true as the checkBases argument, unlike findOverridingMethods, which forwards
          // its caller's value.
          if (PsiUtilCore.isOverridable(refMethod.getContainingClass(), method.getContainingClass(), true)) {
            results.add(ref);
          }
        }
      }
      if (indicator != null) {
        indicator.setText(oldText);
        indicator.setFraction(oldFraction);
      }
    }

    return (PsiNameHolder[])results.toArray(new PsiNameHolder[results.size()]);
  }

  /**
   * Merges the two searches above into one mixed PsiNode array. It holds reference expressions
   * that pass the findMethodUsages rules and method declarations that pass the
   * findOverridingMethods rules, with checkBases fixed to true. Non-overridable methods fall back
   * to findUsages, as in findMethodUsages.
   */
  public PsiNode[] findMemberUsages(PsiMethod method, TargetRef scope) {
    if (method.isConstructor()) return findUsages(method, scope);
    if (method.getModifierList().hasModifier("final")) return findUsages(method, scope);
    if (method.getModifierList().hasModifier("private")) return findUsages(method, scope);
    if (method.getContainingClass() instanceof PsiAnonymousClass) return findUsages(method, scope);
    if (method.getContainingClass().getModifierList().hasModifier("final")) return findUsages(method, scope);

    String name = method.getNameIdentifier().getName();
    boolean isStatic = method.getModifierList().hasModifier("static");
    Vector results = new Vector();

    PsiIdentifier[] occurrences = findIdentifierOccurrences(name, scope);
    if (occurrences.length > 0) {
      ProgressIndicator indicator = ((ProgressManager)ComponentRegistry.getInstance().getComponent(ProgressManager.class)).getCurrentIndicator();
      String oldText = null;
      double oldFraction = 0;
      if (indicator != null) {
        oldText = indicator.getText();
        oldFraction = indicator.getFraction();
        indicator.setText("Analyzing usages of " + method.getNameIdentifier().getName() + "...");
        indicator.setFraction(0f);
      }
      for(int i=0; i < occurrences.length;i++){
        if (indicator != null) {
          indicator.setFraction(((double)i) / occurrences.length);
          if (indicator.isCanceled()) throw new ProgressCanceledException();
        }
        PsiNode occurrence = occurrences[i];
        PsiNode parent = occurrence.getParent();
        // The reference branch is tried first; an occurrence under any other parent falls through
        // to the declaration branch.
        if (((TreeElement)parent).elementType == ElementType.REFERENCE_EXPRESSION) {
          PsiNameHolder ref = (PsiNameHolder)((TreeElement)occurrence).parent;
          PsiNode identifier = ref.getNameIdentifier();
          if (!(identifier instanceof PsiMethod)) continue;
          PsiMethod refMethod = (PsiMethod)identifier;
          if (searchHelper.areElementsEquivalent(refMethod, method)) {
            results.add(ref);
          }
          else {
            // is considered override only if both methods have same static modifiers
            if (refMethod.getModifierList().hasModifier("static") != isStatic) continue;
            if (!PsiUtilCore.haveSameSignature(refMethod, method)) continue;
            if (PsiUtilCore.isOverridable(refMethod.getContainingClass(), method.getContainingClass(), true)) {
              results.add(ref);
            }
          }
        }
        else if (parent instanceof PsiMethod) {
          if (occurrence != ((PsiMethod)parent).getNameIdentifier()) continue;
          PsiMethod ref = (PsiMethod)parent;
          if (ref == method) continue;
          // is considered override only if both methods have same static modifiers
          if (ref.getModifierList().hasModifier("static") != isStatic) continue;
          if (!PsiUtilCore.haveSameSignature(ref, method)) continue;
          if (PsiUtilCore.isOverridable(ref.getContainingClass(), method.getContainingClass(), true)) {
            results.add(ref);
          }
        }
      }
      if (indicator != null) {
        indicator.setText(oldText);
        indicator.setFraction(oldFraction);
      }
    }

    return (PsiNode[])results.toArray(new PsiNode[results.size()]);
  }

  /**
   * With checkDeep true, the result is transitive (subclasses of subclasses); with false, only
   * direct inheritors are returned.
   */
  public PsiClassLike[] findInheritors(PsiClassLike psiClass, TargetRef scope, boolean checkDeep) {
    Vector result = new Vector();
    collectInheritors(psiClass, scope, checkDeep, result);
    return (PsiClassLike[])result.toArray(new PsiClassLike[result.size()]);
  }

  /**
   * Final and anonymous classes cannot be extended, so they add nothing. Otherwise it gathers
   * every usage of the class within its visibility scope. It keeps named classes whose supertype
   * or interface list holds the reference, and anonymous classes whose base class reference is
   * that reference.
   */
  private void collectInheritors(PsiClassLike psiClass, TargetRef scope, boolean checkDeep, Vector result) {
    if (psiClass instanceof PsiAnonymousClass) return;
    if (psiClass.getModifierList().hasModifier("final")) return;

    Vector refs = new Vector();
    // Calls collectUsages directly, so the search is limited by the class's visibility scope
    // intersected with the caller's scope.
    collectUsages(psiClass, scope, refs);

    for(int i = 0; i < refs.size(); i++) {
      PsiNameHolder ref = (PsiNameHolder)refs.elementAt(i);
      PsiNode refElement = ref.getParent();
      if (refElement instanceof PsiIdentifier) {
        if (refElement.getParent() instanceof PsiClassLike) {
          PsiClassLike aClass = (PsiClassLike)refElement.getParent();
          // The reference must be the class's extends or implements list itself; other references
          // nested under a class identifier are skipped.
          if (refElement != aClass.getSuperTypeList() && refElement != aClass.getInterfaceTypeList()) continue;
          // The contains check keeps each named class once and stops deep recursion from
          // revisiting a class already collected.
          if (result.contains(aClass)) continue;
          result.add(aClass);
          // Recursion appends to the same result vector, so deep inheritors follow their parent in
          // depth-first order.
          if (checkDeep) {
            collectInheritors(aClass, scope, checkDeep, result);
          }
        }
      }
      else if (refElement instanceof PsiAnonymousClass) {
        PsiAnonymousClass aClass = (PsiAnonymousClass)refElement;
        // Anonymous inheritors are added without a duplicate check and are not searched further,
        // since nothing can extend them.
        if (ref == aClass.getBaseClassReference()) {
          result.add(aClass);
        }
      }
    }
  }

  /**
   * Runs a case-sensitive, word-bounded search over identifier elements. A second pass then keeps
   * only identifiers whose whole name equals name, which is stricter than the word match.
   */
  public PsiIdentifier[] findIdentifierOccurrences(String name, TargetRef scope) {
    Vector result = new Vector();
    collectOccurrences(name, scope, true, identifierKinds, result);
    Vector identifiers = new Vector();
    for(int i = 0; i < result.size(); i++){
      PsiIdentifier identifier = (PsiIdentifier)result.elementAt(i);
      if (identifier.getName().equals(name)) {
        identifiers.add(identifier);
      }
    }
    return (PsiIdentifier[]) identifiers.toArray(new PsiIdentifier[identifiers.size()]);
  }

  /**
   * When caseSensitive is false, matchesWord accepts any hit of the pattern without the
   * word-boundary checks.
   */
  public PsiLiteralToken[] findTextOccurrences(String text, TargetRef scope, boolean caseSensitive) {
    Vector result = new Vector();
    collectOccurrences(text, scope, caseSensitive, referenceKinds, result);
    return (PsiLiteralToken[]) result.toArray(new PsiLiteralToken[result.size()]);
  }

  /**
   * Runs a word-bounded search over elements passing the literal filter, then keeps only those
   * whose text begins with a double quote.
   */
  public PsiNonCodeElement[] findStringLiterals(String name, TargetRef scope, boolean caseSensitive) {
    Vector result = new Vector();
    collectOccurrences(name, scope, true, stringLiteralKinds, result);
    Vector literals = new Vector();
    for(int i = 0; i < result.size(); i++) {
      PsiNode element = (PsiNode)result.elementAt(i);
      if (element.getName().startsWith("\"")) {
        literals.add(element);
      }
    }
    return (PsiNonCodeElement[]) literals.toArray(new PsiNonCodeElement[literals.size()]);
  }

  /**
   * Dispatches on the scope. A null scope searches each root directory from the manager. An empty
   * TargetRef(null) finds nothing. A directory is searched directly. A named node is searched
   * through each of its directories. A tree element has its subtree walked with no word cache and
   * no indicator. Any other target finds nothing.
   */
  private void collectOccurrences(String name, TargetRef scope, boolean caseSensitive, boolean[] elementFilter, Vector result) {
    if (scope == null) {
      // The manager's findDirectories(1, 3) supplies the roots; each is searched through a
      // one-argument TargetRef.
      PsiDirectory[] directories = searchHelper.findDirectories(1, 3);
      for(int i = 0; i < directories.length; i++){
        PsiDirectory directory = directories[i];
        collectOccurrences(name, new TargetRef(directory), caseSensitive, elementFilter, result);
      }
      return;
    }
    // An empty scope, as produced by intersectScopes for disjoint scopes, yields no hits.
    if (scope.target == null) return;
    if (scope.target instanceof PsiDirectory) {
      // isExact is passed as the recursive flag. For example, a package-private member's scope
      // TargetRef(package, false) searches only the package's own directories, not subdirectories.
      searchInDirectory((PsiDirectory)scope.target, scope.isExact, new BoyerMooreSearch(name), caseSensitive, elementFilter, result);
    }
    else if (scope.target instanceof PsiNamedNode) {
      PsiDirectory[] directories = ((PsiNamedNode) scope.target).getDirectories();
      for(int i = 0; i < directories.length; i++){
        searchInDirectory(directories[i], scope.isExact, new BoyerMooreSearch(name), caseSensitive, elementFilter, result);
      }
    }
    else if (scope.target instanceof TreeElement) {
      collectMatchingElements((TreeElement)scope.target, new BoyerMooreSearch(name), caseSensitive, elementFilter, result, null);
    }
  }

  /**
   * Walks a directory's children, descending into subdirectories only when recursive is set. It
   * scans files that are PsiFileImpl but not NonJavaFile, and restores the indicator text
   * afterwards.
   */
  private void searchInDirectory(PsiDirectory directory, boolean recursive, BoyerMooreSearch stringSearchStrategy, boolean caseSensitive, boolean[] elementFilter, Vector result) {
    ProgressIndicator indicator = ((ProgressManager)ComponentRegistry.getInstance().getComponent(ProgressManager.class)).getCurrentIndicator();
    String oldText = null;
    if (indicator != null) {
      oldText = indicator.getText();
      StringBuffer buffer = new StringBuffer(100);
      buffer.append("Searching for ");
      buffer.append(stringSearchStrategy.getPattern());
      buffer.append(" in ");
      buffer.append(directory.getVirtualFile().getPath());
      buffer.append("...");
      indicator.setText(buffer.toString());
    }


    PsiNode[] children = directory.getChildren();
    for(int i = 0; i < children.length; i++){
      PsiNode child = children[i];
      if (child instanceof PsiDirectory) {
        if (recursive)
          searchInDirectory((PsiDirectory)child, recursive, stringSearchStrategy, caseSensitive, elementFilter, result);
      }
      else if (child instanceof PsiFileImpl && !(child instanceof NonJavaFile)) {
        // The word cache lets a file be skipped without loading its content.
        HashSet words = searchHelper.getWordsCache().getCachedValues((PsiFile)child);
        // A null word set means nothing is cached, so the file must be scanned; otherwise the
        // whole pattern must be one of the cached words.
        if (words == null || words.contains(stringSearchStrategy.getPattern())) {
          ((PsiFileImpl)child).loadContent();
          // Content is loaded first so the file's tree can be walked as TreeElements.
          collectMatchingElements((TreeElement)child, stringSearchStrategy, caseSensitive, elementFilter, result, indicator);
        }
      }
    }

    // Restores the text saved on entry, so nested directory calls leave the parent's text in
    // place.
    if (indicator != null) indicator.setText(oldText);
  }

  /**
   * Walks a tree depth-first, testing each node whose type passes the filter. A leaf is tested in
   * its slice of the shared buffer; a composite node is tested in its getName text. An unexpanded
   * chameleon child is expanded only when its raw text contains the pattern, and is otherwise
   * skipped entirely.
   */
  private static void collectMatchingElements(TreeElement element, BoyerMooreSearch stringSearchStrategy, boolean caseSensitive, boolean[] elementFilter, Vector result, ProgressIndicator indicator) {
    // Cancellation is checked per node only when an indicator was passed; subtree scopes pass
    // null.
    if (indicator != null && indicator.isCanceled()) throw new ProgressCanceledException();
    int type = element.elementType;
    if (elementFilter[type]) {
      char[] buffer;
      int start;
      int end;
      if (element instanceof LeafElement) {
        LeafElement leafElement = (LeafElement)element;
        buffer = leafElement.buffer;
        start = leafElement.start;
        // The end is exclusive; for example, start 40 and length 5 give the range 40 to 45.
        end = leafElement.start + leafElement.length;
      }
      else {
        String text = element.getName();
        buffer = text.toCharArray();
        start = 0;
        end = text.length();
      }
      if (matchesWord(buffer, start, end, stringSearchStrategy, caseSensitive)) {
        result.add(element);
      }
    }

    // Leaves have no children to visit.
    if (!(element instanceof CompositeElement)) return;

    TreeElement child = ((CompositeElement)element).firstChild;
    while(child != null){
      // Chameleon children are not tested against the filter themselves; only their raw text
      // decides whether they are expanded.
      if (child instanceof ChameleonElement) {
        LeafElement leafElement = (LeafElement)child;
        if (matchesWord(leafElement.buffer, leafElement.start, leafElement.start + leafElement.length, stringSearchStrategy, caseSensitive)) {
          // The next sibling is saved before expansion so the walk can continue if expansion
          // returns null.
          TreeElement nextChild = child.nextSibling;
          child = ChameleonExpander.expandChameleon((ChameleonElement)child);
          if (child == null) child = nextChild;
          // continue skips the nextSibling step, so the element returned by expansion is examined
          // in the next iteration.
          continue;
        }
      }
      else {
        collectMatchingElements(child, stringSearchStrategy, caseSensitive, elementFilter, result, indicator);
      }
      child = child.nextSibling;
    }
  }

  /**
   * Derives the narrowest scope where an element can be referenced; null means everywhere. Public
   * and protected members and classes are unbounded, private ones are limited to their top-level
   * class, and others to their package without subpackages. Anonymous classes and unmatched kinds
   * are limited to themselves. Method holders are limited to the parent of their method body.
   * Annotated elements are limited to a nearby code block.
   */
  public TargetRef getSearchScope(PsiNode elem) {
    if (elem instanceof PsiNamedNode) return null; // search everything
    if (elem instanceof PsiClassLike) {
      if (elem instanceof PsiAnonymousClass) return new TargetRef(elem);
      PsiClassLike theClass = (PsiClassLike)elem;
      // Modifiers are checked in the order public, protected, private; a class with none of them
      // falls to package scope.
      if (theClass.getModifierList().hasModifier("public")) return null;
      if (theClass.getModifierList().hasModifier("protected")) return null;
      if (theClass.getModifierList().hasModifier("private")) return new TargetRef(getTopLevelClass(theClass));
      // false marks the package scope as non-exact, which limits it to the package's own
      // directories both in collectOccurrences and in intersectScopes.
      return new TargetRef(theClass.getContainingFile().getContainingDirectory().getPackage(), false);
    }
    else if (elem instanceof PsiMethod) {
      PsiMethod method = (PsiMethod)elem;
      if (method.getModifierList().hasModifier("public")) return null;
      if (method.getModifierList().hasModifier("protected")) return null;
      if (method.getModifierList().hasModifier("private")) return new TargetRef(getTopLevelClass(method));
      return new TargetRef(method.getContainingFile().getContainingDirectory().getPackage(), false);
    }
    else if (elem instanceof PsiField) {
      PsiField field = (PsiField)elem;
      if (field.getModifierListOf().hasModifier("public")) return null;
      if (field.getModifierListOf().hasModifier("protected")) return null;
      if (field.getModifierListOf().hasModifier("private")) return new TargetRef(getTopLevelClass(field));
      return new TargetRef(field.getContainingFile().getContainingDirectory().getPackage(), false);
    }
    else if (elem instanceof PsiMethodHolder) {
      // The scope is the node that contains the method body.
      return new TargetRef(((PsiMethodHolder)elem).getMethodBody().getParent());
    }
    else if (elem instanceof PsiAnnotatedElement) {
      if (elem.getParent() instanceof PsiLambdaExpression) {
        // For a lambda parameter, the scope is the body of the grandparent, cast to PsiMethod;
        // without a body it shrinks to the element itself.
        PsiCodeBlock body = ((PsiMethod)(elem.getParent().getParent())).getBody();
        if (body == null) return new TargetRef(elem);
        return new TargetRef(body);
      }
      // the scope is the first code block that follows the element among its siblings
      PsiNode[] children = elem.getParent().getChildren();
      for(int i = 0; i < children.length; i++){
        PsiNode child = children[i];
        if (child.equals(elem)) {
          while(!(children[i] instanceof PsiCodeBlock)) i++;
          // i now indexes the first PsiCodeBlock at or after the element; for example, children
          // [modifiers, type, elem, block] give index 3.
          return new TargetRef(children[i]);
        }
      }
      // An element not found among its parent's children gets an unbounded scope.
      return null;
    }
    else {
      return new TargetRef(elem);
    }
  }

  /**
   * Climbs parents until the next parent is a file. For a method in class Inner nested in Outer,
   * it goes method, Inner, Outer and returns Outer.
   */
  private static PsiClassLike getTopLevelClass(PsiNode elem) {
    PsiNode parent = elem;
    while (!(parent.getParent() instanceof PsiFile)) {
      parent = parent.getParent();
    }
    return (PsiClassLike)parent;
  }

  /**
   * Tests whether the pattern occurs in buffer[start, end). In the case-insensitive branch, any
   * hit counts. In the case-sensitive branch, a hit counts only as a whole word. Pattern foo
   * matches in "a.foo(" at offset 2, since '.' and '(' are not identifier characters. It fails in
   * "foobar" because 'b' follows, and the search then resumes at offset 1.
   */
  private static boolean matchesWord(char[] buffer, int start, int end, BoyerMooreSearch stringSearchStrategy, boolean caseSensitive) {
    int offset = start;
    if (!caseSensitive) {
      return stringSearchStrategy.indexOfRange(buffer, offset, end) >= 0;
    }

    for (; offset < end; offset++) {
      // The search resumes from offset, so earlier rejected hits are not found again; a negative
      // result means no more hits.
      offset = stringSearchStrategy.indexOfRange(buffer, offset, end);
      if (offset < 0) return false;
      // Rejects a hit glued to a preceding identifier character, such as foo inside "xfoo"; the
      // loop increment then moves one past it.
      if (offset > start && Character.isJavaIdentifierPart(buffer[offset - 1])) continue; // check preceding character
      String pattern = stringSearchStrategy.getPattern();
      // A hit that reaches the range end has no following character to check; for example, foo at
      // offset 0 with end 3 gives 3 >= 3.
      if (offset + pattern.length() >= end) return true;
      if (!Character.isJavaIdentifierPart(buffer[offset + pattern.length()])) return true; // check next character
    }
    return false;
  }

  /**
   * Null scopes are unbounded, so the other one is returned. A named-node scope against another
   * kind is split into its directories. Otherwise, if one target lies under the other, the inner
   * scope is returned, unless a non-exact outer scope would have to reach across a nested
   * directory or named node. Disjoint scopes give the empty TargetRef(null).
   */
  private static TargetRef intersectScopes (TargetRef scope1, TargetRef scope2) {
    if (scope1 == null) return scope2;
    if (scope2 == null) return scope1;
    // A named-node scope is split into its directories. The first one with a non-empty
    // intersection is used, and if none has one the result is empty.
    if (scope1.target instanceof PsiNamedNode && !(scope2.target instanceof PsiNamedNode)) {
      PsiDirectory[] directories = ((PsiNamedNode)scope1.target).getDirectories();
      for(int i = 0; i < directories.length; i++){
        PsiDirectory directory = directories[i];
        TargetRef result = intersectScopes(new TargetRef(directory), scope2);
        // Both arguments are non-null here, so result is non-null and only its target needs
        // checking.
        if (result.target != null) return result;
      }
      return new TargetRef(null);
    }
    if (scope2.target instanceof PsiNamedNode && !(scope1.target instanceof PsiNamedNode)) {
      // The arguments are swapped so the named-node branch above handles both orders.
      return intersectScopes(scope2, scope1);
    }

    // Example: a class file directly in directory D against non-exact TargetRef(D) climbs class,
    // file, D and returns the class's scope. If the file is in D/sub, the climb meets D/sub first,
    // which is a directory and not D, so the result is empty.
    for(PsiNode node = scope1.target; node != null; node = node.getParent()){
      if (node.equals(scope2.target)) return scope1;
      if (node instanceof PsiDirectory && scope2.target instanceof PsiDirectory && !scope2.isExact) return new TargetRef(null);
      if (node instanceof PsiNamedNode && scope2.target instanceof PsiNamedNode && !scope2.isExact) return new TargetRef(null);
    }

    for (PsiNode node = scope2.target; node != null; node = node.getParent()){
      if (node.equals(scope1.target)) return scope2;
      if (node instanceof PsiDirectory && scope1.target instanceof PsiDirectory && !scope1.isExact) return new TargetRef(null);
      if (node instanceof PsiNamedNode && scope1.target instanceof PsiNamedNode && !scope1.isExact) return new TargetRef(null);
    }
    // Neither target lies under the other, so the scopes are disjoint.
    return new TargetRef(null);
  }
}
