/*
 * Answers editor and completion queries over a syntax tree. It maps a text range to one
 * expression, to whole children of a code block, or to every node inside the range. It gathers
 * variables, methods, classes and packages whose names start with a prefix by walking from a
 * context node up through its parents, keeping the first node found for each name so inner
 * declarations hide outer ones. It guesses the types an expression is expected to have from its
 * parent, orders classes into groups, measures the smallest indent of a run of lines, and collects
 * checked exception types thrown under a set of nodes. All methods are static and share no state.
 */
package com.intellij.codeInsight;

import com.intellij.editor.EditorModel;
import com.intellij.progress.ProgressCanceledException;
import com.intellij.progress.ProgressIndicator;
import com.intellij.psi.LeafNode;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiAssignment;
import com.intellij.psi.PsiBinaryOperation;
import com.intellij.psi.PsiCastHolder;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiCompositeElement;
import com.intellij.psi.PsiConstructorCall;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaToken;
import com.intellij.psi.PsiKeywordToken;
import com.intellij.psi.PsiLambda;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNamedNode;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiOperatorHolder;
import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiParameterHolder;
import com.intellij.psi.PsiReferenceListOwner;
import com.intellij.psi.PsiResolver;
import com.intellij.psi.PsiScopeOwner;
import com.intellij.psi.PsiThrowsHolder;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.psi.PsiVariableHolder;
import com.intellij.psi.TokenHolder;
import com.intellij.psi.PsiUtilCore;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.util.MessageException;
import com.intellij.util.text.CharScanner;
import com.intellij.util.text.TextSpan;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

public class CodeInsightUtil {

  /**
   * Returns the expression whose text span is exactly [start, end), with end exclusive, so the
   * last selected character is at end - 1. Only the innermost expression ancestor of both ends is
   * tried: if its span differs by even one character, the result is null and outer expressions are
   * never checked. For example, with "a + b" spanning 10..15, the range 10..15 returns it and
   * 10..14 returns null.
   */
  public static PsiExpression findExpressionInRange(PsiFile file, int start, int end)
  {
    PsiNode startElem = file.findElementAt (start);
    PsiNode endElem = file.findElementAt (end - 1);

    // A PsiKeywordToken at either edge is cut off the selection by moving the boundary past it;
    // only one token is skipped at each end.
    if (startElem instanceof PsiKeywordToken) {
      start = startElem.getTextRange ().getEnd ();
      startElem = file.findElementAt (start);
    }
    if (endElem instanceof PsiKeywordToken) {
      end = endElem.getTextRange ().getStart ();
      endElem = file.findElementAt (end - 1);
    }
    // A null lookup means no node at the adjusted offset, for example when trimming pushed start
    // to the end of the text.
    if (startElem == null || endElem == null) {
      return null;
    }

    PsiNode commonParent = PsiUtilCore.commonAncestor (startElem, endElem);
    // Climbing stops at the file, so a range that no expression ancestor covers yields null.
    while (!(commonParent instanceof PsiFile)) {
      if (commonParent instanceof PsiExpression) {
        TextSpan span = commonParent.getTextRange ();
        if (start == span.getStart () && end == span.getEnd ()) {
          return (PsiExpression) commonParent;
        }
        else {
          return null;
        }
      }

      commonParent = commonParent.getParent ();
    }

    return null;
  }

  /**
   * Returns the children of the innermost enclosing code block that exactly cover [start, end),
   * trimmed of PsiKeywordToken edges the same way as findExpressionInRange. Null comes back when
   * no block encloses both ends or when a boundary falls inside a child rather than on its edge.
   */
  public static PsiNode[] getChildrenInRange(PsiFile file, int start, int end)
  {
    PsiNode startElem = file.findElementAt (start);
    PsiNode endElem = file.findElementAt (end - 1);

    if (startElem instanceof PsiKeywordToken) {
      start = startElem.getTextRange ().getEnd ();
      startElem = file.findElementAt (start);
    }
    if (endElem instanceof PsiKeywordToken) {
      end = endElem.getTextRange ().getStart ();
      endElem = file.findElementAt (end - 1);
    }
    if (startElem == null || endElem == null) {
      return null;
    }

    PsiNode commonParent = PsiUtilCore.commonAncestor (startElem, endElem);
    while (!(commonParent instanceof PsiFile)) {
      if (commonParent instanceof PsiCodeBlock) {
        PsiCodeBlock block = (PsiCodeBlock) commonParent;

        while (!startElem.getParent ().equals (block)) startElem = startElem.getParent ();
        if (start != startElem.getTextRange ().getStart ()) return null;

        while (!endElem.getParent ().equals (block)) endElem = endElem.getParent ();
        if (end != endElem.getTextRange ().getEnd ()) return null;

        // Takes children from startElem through endElem inclusive, in source order, leaving out
        // any PsiKeywordToken between them.
        PsiNode[] allElements = block.getChildren ();
        Vector v = new Vector ();
        boolean inRange = false;
        for (int i = 0; i < allElements.length; i++) {
          PsiNode element = allElements[i];
          if (element.equals (startElem))
            inRange = true;
          if (inRange && !(element instanceof PsiKeywordToken))
            v.add (element);
          if (element.equals (endElem))
            break;
        }

        return (PsiNode[]) v.toArray (new PsiNode[v.size ()]);
      }

      commonParent = commonParent.getParent ();
    }

    return null;
  }


  /**
   * Collects variables whose names start with prefix and are strictly longer, visiting the
   * innermost scope first. At each parent level it adds the declarations that parent offers:
   * earlier siblings in blocks, the parameter tied to the current block, method parameters, or
   * class fields. addVariable keeps the first node for each name, so a local hides a field with
   * the same name further out.
   */
  public static PsiTypeHolder[] getVariablesByPrefix (PsiNode context, String prefix) {
    Vector v = new Vector ();
    HashSet alreadyAddedNames = new HashSet ();

    // Becomes true once the walk leaves a static method, field, static non-anonymous class or
    // static PsiClassOwner; from then on only static fields of outer classes are offered.
    boolean isStatic = false;
    // The child of the current parent that lies on the path to context; comparing siblings against
    // it marks where context sits.
    PsiNode lastParent = context;
    for (PsiNode parent = context.getParent (); parent != null; parent = parent.getParent ()) {
      if (parent instanceof PsiCodeBlock || parent instanceof PsiReferenceListOwner) {
        PsiNode[] allElements =  parent.getChildren ();
        boolean reachedContext = false;
        // Scans backwards from the child that holds context, so only declarations at or before
        // that point are collected. reachedContext is set before the test, so the containing child
        // itself is included.
        for (int i = allElements.length - 1; i >= 0; i--) {
          PsiNode element = allElements[i];
          if (element.equals (lastParent))
            reachedContext = true;
          // Only PsiCompositeElement children are searched, and only one level down through
          // getChildElements.
          if (reachedContext && element instanceof PsiCompositeElement) {
            PsiNode[] all = ((PsiCompositeElement) element).getChildElements ();
            for (int j = 0; j < all.length; j++) {
              if (all[j] instanceof PsiTypeHolder) {
                String name = ((PsiTypeHolder) all[j]).getTypeName ().getName ();
                // With prefix "co", "count" matches but "co" itself does not, since an exact match
                // adds nothing to complete.
                if (name.startsWith (prefix) && name.length () > prefix.length ()) {
                  addVariable (v, alreadyAddedNames, (PsiTypeHolder) all[j]);
                }
              }
            }
          }
        }
      }
      else if (parent instanceof PsiParameterHolder ) {
        // Code blocks and parameters are paired by index: the parameter at the same index as the
        // block that holds context is the only one offered.
        PsiCodeBlock[] types = ((PsiParameterHolder) parent).getParameterTypes ();
        for (int i = 0; i < types.length; i++) {
          if (types[i].equals (lastParent)) {
            PsiTypeHolder param = ((PsiParameterHolder) parent).getParameters ()[i];
            String name = param.getTypeName().getName();
            if (name.startsWith (prefix) && name.length () > prefix.length ())
              addVariable (v, alreadyAddedNames, param);
            break;
          }
        }
      }
      else if (parent instanceof PsiMethod) {
        PsiAnnotatedElement[] params = ((PsiMethod)parent).getParameterList().getParameters();
        for (int i = 0; i < params.length; i++) {
          PsiTypeHolder param = params[i];
          String name = param.getTypeName().getName();
          if (name.startsWith (prefix) && name.length () > prefix.length ())
            addVariable (v, alreadyAddedNames, param);
        }

        // The flag is set after the parameters are read, so a static method's own parameters are
        // still offered.
        if (((PsiMethod)parent).getModifierList ().hasModifier ("static")) isStatic = true;
      }
      else if (parent instanceof PsiClassLike ) {
        PsiField[] fields = PsiUtilCore.getAllFields ((PsiClassLike) parent);
        for (int i = 0; i < fields.length; i++) {
          PsiTypeHolder field = fields[i];
          String name = field.getTypeName().getName();
          // Together with startsWith, the length test is the same as requiring a longer name.
          // Fields of the class that holds context are checked before that class can set isStatic.
          if (
            name.startsWith(prefix) &&
            name.length () != prefix.length () &&
            (!isStatic || field.getModifierListOf ().hasModifier ("static")) &&
            PsiUtilCore.isAccessible(field, context, ((PsiClassLike) parent))
          ) {
            addVariable (v, alreadyAddedNames, field);
          }
        }

        // An anonymous class never switches the walk into static mode.
        if (!(parent instanceof PsiAnonymousClass) && (((PsiClassLike) parent).getModifierList ().hasModifier ("static")))
          isStatic = true;
      }
      else if (parent instanceof PsiField) {
        if (((PsiField) parent).getModifierListOf ().hasModifier ("static")) isStatic = true;
      }
      else if (parent instanceof PsiClassOwner && (((PsiClassOwner) parent).getModifierList ().hasModifier ("static"))) {
        isStatic = true;
      }
      lastParent = parent;
    }

    return (PsiTypeHolder[]) v.toArray (new PsiTypeHolder[v.size ()]);
  }

  /**
   * Adds var only when its name is new, so the first, innermost occurrence of a name is kept.
   */
  private static void addVariable(Vector v, HashSet alreadyAddedNames, PsiTypeHolder var) {
    String name = var.getTypeName ().getName ();
    if (alreadyAddedNames.add (name))
      v.add (var);
  }

  /**
   * Collects non-constructor methods of every enclosing class whose names start with prefix and
   * are longer, with the same static rule as getVariablesByPrefix. Methods are deduplicated by
   * signature through MethodKey rather than by name, so overloads all appear while a signature
   * already found in an inner class hides the same signature further out.
   */
  public static PsiMethod[] getMethodsByPrefix(PsiNode context, String prefix) {
    Vector v = new Vector ();
    HashSet alreadyAddedKeys = new HashSet ();

    boolean isStatic = false;
    for (PsiNode parent = context.getParent (); parent != null; parent = parent.getParent ()) {
      if (parent instanceof PsiClassLike ) {
        PsiMethod[] methods = PsiUtilCore.getAllMethods ((PsiClassLike) parent);
        for (int i = 0; i < methods.length; i++) {
          PsiMethod method = methods[i];
          if (method.isConstructor ()) continue;
          String name = method.getNameIdentifier ().getName ();
          if (
            name.startsWith(prefix) &&
            name.length () != prefix.length () &&
            (!isStatic  || method.getModifierList ().hasModifier ("static")) &&
            PsiUtilCore.isAccessible(method, context, (PsiClassLike) parent) &&
            alreadyAddedKeys.add (new MethodKey (method))
          ) {
            v.add (method);
          }
        }

        if (!(parent instanceof PsiAnonymousClass) && ((PsiClassLike) parent).getModifierList ().hasModifier ("static"))
          isStatic = true;
      }
      else if (parent instanceof PsiMethod) {
        if (((PsiMethod) parent).getModifierList ().hasModifier ("static")) isStatic = true;
      }
      else if (parent instanceof PsiField) {
        if (((PsiField) parent).getModifierListOf ().hasModifier ("static")) isStatic = true;
      }
      else if (parent instanceof PsiClassOwner && (((PsiClassOwner) parent).getModifierList ().hasModifier ("static"))) {
        isStatic = true;
      }
    }

    return (PsiMethod[]) v.toArray (new PsiMethod[v.size ()]);
  }

  /**
   * Wraps a method so that hash-based sets compare methods by PsiUtilCore.haveSameSignature
   * instead of by identity.
   */
  public static class MethodKey {
    private final PsiMethod method;

    public MethodKey(PsiMethod method) {
      this.method = method;
    }

    /**
     * Anything that is not a MethodKey is unequal.
     */
    public boolean equals (Object obj) {
      if (obj instanceof MethodKey) {
        PsiMethod method2 = ((MethodKey) obj).method;
        return PsiUtilCore.haveSameSignature(method, method2);
      }
      return false;
    }

    /**
     * HashSet needs equal keys to hash alike. This holds only while PsiUtilCore.haveSameSignature matches
     * only methods with the same name and the same constructor status, because the hash uses
     * nothing else.
     */
    public int hashCode () {
      if (method.isConstructor ())
        return 0; // constructor

      return method.getNameIdentifier ().getName ().hashCode ();
    }
  }

  /**
   * Same search as collectClassesByPrefix with library lookups turned on.
   */
  public static PsiClassLike[] getClassesByPrefix (PsiNode context, String prefix) {
    return collectClassesByPrefix(context, prefix, true);
  }

  /**
   * Walks up from context collecting classes by short-name prefix: superclasses at each class,
   * local class declarations in blocks, top-level classes at the file, then the package of the
   * first directory, after which the walk stops. Imported classes and packages and java.lang
   * follow. addClass keeps the first class per short name. With includeLibraries false the method
   * returns at the first directory, before package, import and java.lang classes are added.
   */
  public static PsiClassLike[] collectClassesByPrefix(PsiNode context, String prefix, boolean includeLibraries) {
    PsiManager manager = context.getManager();

    Vector v = new Vector ();
    HashSet alreadyAddedNames = new HashSet ();

    PsiNode lastParent = context;
    for (PsiNode parent = context.getParent (); parent != null; parent = parent.getParent ()) {
      if (parent instanceof PsiClassLike) {
        // Each enclosing class contributes the classes returned by getAllSuperclasses, not its own
        // nested classes.
        PsiClassLike[] superclasses = PsiUtilCore.getAllSuperclasses ((PsiClassLike) parent);
        for (int i = 0; i < superclasses.length; i++) {
          PsiClassLike superclass = superclasses[i];
          String name = superclass.getNameIdentifier().getName();
          if (
            name.startsWith(prefix) && name.length() != prefix.length() &&
            PsiUtilCore.isAccessible(superclass, context, null)
          ) {
            addClass (v, alreadyAddedNames, superclass);
          }
        }
      }
      else if (parent instanceof PsiCodeBlock) {
        PsiNode[] allElements =  parent.getChildren ();
        boolean reachedContext = false;
        // As in getVariablesByPrefix, only children at or before the one that holds context are
        // scanned.
        for (int i = allElements.length - 1; i >= 0; i--) {
          PsiNode element = allElements[i];
          if (element.equals (lastParent))
            reachedContext = true;
          if (reachedContext && element instanceof PsiCompositeElement) {
            PsiNode[] all = ((PsiCompositeElement) element).getChildElements ();
            // A child counts as a local class declaration only when its single child element is a
            // class.
            if (all.length == 1 && all[0] instanceof PsiClassLike) {
              PsiClassLike classLike = (PsiClassLike) all[0];
              String name = classLike.getNameIdentifier().getName();
              if (
                name.startsWith(prefix) && name.length() > prefix.length() &&
                PsiUtilCore.isAccessible(classLike, context, null)
              )
                addClass(v, alreadyAddedNames, classLike);
            }
          }
        }
      }
      else if (parent instanceof PsiFile) {
        PsiClassLike[] classes = ((PsiFile) parent).getClasses ();
        for (int i = 0; i < classes.length; i++) {
          PsiClassLike classLike = classes[i];
          String name = classLike.getNameIdentifier().getName();
          if (name.startsWith(prefix) && name.length() > prefix.length()) {
            if (PsiUtilCore.isAccessible(classLike, context, null))
              addClass(v, alreadyAddedNames, classLike);
          }
        }
      }
      else if (parent instanceof PsiDirectory) {
        if (!includeLibraries) {
          return (PsiClassLike[]) v.toArray(new PsiClassLike[v.size()]);
        }

        PsiDirectory dir = (PsiDirectory) parent;

        // When the class name cache is ready, a short list of names that match is resolved
        // directly instead of scanning the package.
        LeafNode finder = manager.getClassNameCache ();
        if (finder.isInitialized ()) {
          String[] cls = finder.getAllNames ();
          // Arrays.binarySearch needs the name array sorted. For names ["Abc", "Foo", "FooBar",
          // "Gx"] and prefix "Fo" the search returns -2, which becomes insertion point 1; the scan
          // then counts "Foo" and "FooBar", giving cnt 2.
          int pos = Arrays.binarySearch (cls, prefix);
          if (pos < 0) pos = -pos - 1;
          // count matching short names, looking at no more than 10 of them
          int cnt = 0;
          // Counting stops at the first name without the prefix or after 10 names, so cnt equal to
          // 10 means there may be more and the package scan below is used instead.
          for (int i = pos; i < Math.min (pos + 10, cls.length) && cls[i].startsWith (prefix); i++) cnt++;
          if (DebugLog.DEBUG) DebugLog.debug ("Util.getClassesVisibleAt: optimization count = " + cnt);
          // few matches: resolve them by name instead of scanning the package
          if (cnt < 10) {
            for (int i = pos; i < pos + cnt; i++) {
              PsiClassLike[] clss = finder.getClassesByName (cls[i]);
              for (int j = 0; j < clss.length; j++) {
                PsiClassLike clazz = clss[j];
                // Keeps only classes that a short-name lookup from the context's file resolves to,
                // so a class hidden by another of the same name is left out.
                if (resolvesInFile(clazz, context.getContainingFile())) {
                  addClass(v, alreadyAddedNames, clazz);
                }
              }
            }
            // This early return leaves out the import and java.lang passes below.
            return (PsiClassLike[]) v.toArray (new PsiClassLike[v.size ()]);
          }
        }

        PsiNamedNode pkg = dir.getPackage();
        if (pkg != null) {
          PsiClassLike[] clss = getClassesInPackage (pkg, prefix);
          for (int i = 0; i < clss.length; i++) {
            PsiClassLike clazz = clss[i];
            // Classes from the context's own file are skipped here; the file level of the walk has
            // already handled them.
            if (!clazz.getContainingFile ().equals (context.getContainingFile ())) {
              addClass (v, alreadyAddedNames, clazz);
            }
          }
        }

        // stop on first directory
        break;
      }

      lastParent = parent;
    }

    // import packages and concrete classes
    PsiThrowsHolder[] imports = context.getContainingFile().getImportList().getImportStatements();
    for (int i = 0; i < imports.length; i++) {
      PsiThrowsHolder importElement = imports[i];
      // When isVarargs() is true, the import's target is taken as a package and all its matching
      // accessible classes are added; otherwise it is taken as a single class.
      if (importElement.isVarargs()) {
        PsiNamedNode pkg = (PsiNamedNode) importElement.getThrowsList().getNameIdentifier();
        if (pkg == null) continue;
        PsiClassLike[] clss = getClassesInPackage(pkg, prefix);
        for (int j = 0; j < clss.length; j++) {
          PsiClassLike clazz = clss[j];
          if (PsiUtilCore.isAccessible(clazz, context, null)) {
            addClass(v, alreadyAddedNames, clazz);
          }
        }
      }
      else {
        PsiClassLike classLike = (PsiClassLike) importElement.getThrowsList().getNameIdentifier();
        if (classLike == null) continue;
        String name = classLike.getNameIdentifier().getName();
        // A single-class import is checked only against the prefix, with no accessibility test.
        if (name.startsWith(prefix) && name.length() > prefix.length()) {
          addClass (v, alreadyAddedNames, classLike);
        }
      }
    }

    // java.lang package
    PsiNamedNode pkg = manager.findPackage ("java.lang");
    if (pkg != null) {
      PsiClassLike[] clss = getClassesInPackage (pkg, prefix);
      for (int i = 0; i < clss.length; i++) {
        PsiClassLike clazz = clss[i];
        if (PsiUtilCore.isAccessible(clazz, context, null)) {
          addClass (v, alreadyAddedNames, clazz);
        }
      }
    }

    return (PsiClassLike[]) v.toArray (new PsiClassLike[v.size ()]);
  }

  /**
   * True only when the resolver, looking up the class's short name from containingFile, returns
   * this very class.
   */
  private static boolean resolvesInFile(PsiClassLike clazz, PsiFile containingFile) {
    final String name = clazz.getNameIdentifier().getName();
    return clazz.equals (clazz.getManager().getResolver().findClassByName(name, containingFile));
  }


  /**
   * Scans every directory of the package and returns classes whose names start with prefix and are
   * longer, first per name across directories. A file is opened only when its file name also
   * starts with prefix, so a matching class in a file named otherwise is not found.
   */
  public static PsiClassLike[] getClassesInPackage(PsiNamedNode pkg, String prefix) {
    Vector v = new Vector ();
    HashSet alreadyAddedNames = new HashSet ();

    PsiDirectory[] dirs = pkg.getDirectories();
    for (int i = 0; i < dirs.length; i++) {
      PsiDirectory dir = dirs[i];
      PsiFile[] files = dir.getFiles();
      for (int j = 0; j < files.length; j++) {
        PsiFile file = files[j];
        if (file.getFileName().startsWith(prefix)) {
          PsiClassLike[] classLikes = file.getClasses();
          for (int k = 0; k < classLikes.length; k++) {
            PsiClassLike classLike = classLikes[k];
            String name = classLike.getNameIdentifier().getName();
            if (name.startsWith(prefix) && name.length() > prefix.length()) {
              addClass(v, alreadyAddedNames, classLike);
            }
          }
        }
      }
    }
    return (PsiClassLike[]) v.toArray (new PsiClassLike[v.size ()]);
  }

  /**
   * Same rule as addVariable: the first class seen under a short name wins.
   */
  private static void addClass(Vector v, HashSet alreadyAddedNames, PsiClassLike classLike) {
    if (alreadyAddedNames.add (classLike.getNameIdentifier().getName ()))
      v.add (classLike);
  }

  /**
   * Returns packages for the direct subdirectories of each root whose names start with prefix and
   * are longer, so only top-level packages can match. Packages are deduplicated with
   * Vector.contains, which uses equals, and the two passes fill the result in order.
   */
  public static PsiNamedNode[] getPackagesByPrefix(PsiManager manager, String prefix) {
    Vector v = new Vector ();

    // first pass looks at root kind 3, second at root kind 2
    for (int pass = 1; pass <= 2; pass++) {
      PsiDirectory[] sourceRoots = manager.findDirectories(pass == 1 ? 3 : 2);
      //noinspection ForLoopReplaceableByForEach
      for (int i = 0; i < sourceRoots.length; i++) {
        PsiDirectory root = sourceRoots[i];
        PsiDirectory[] dirs = root.getSubdirectories();
        //noinspection ForLoopReplaceableByForEach
        for (int j = 0; j < dirs.length; j++) {
          PsiDirectory dir = dirs[j];
          String name = dir.getDirectoryName();
          if (name.startsWith (prefix) && name.length() > prefix.length()) {
            PsiNamedNode pkg = dir.getPackage();
            if (pkg != null && !v.contains (pkg)) {
              v.add (pkg);
            }
          }
        }
      }
    }
    return (PsiNamedNode[]) v.toArray (new PsiNamedNode[v.size ()]);
  }

  public static PsiNode[] getElementsInRange (PsiFile file, int start, int end) {
    // Passing no indicator means the search is never cancelled.
    return collectElementsInRange(file, start, end, null);
  }

  /**
   * Returns every node lying wholly inside the range under the common ancestor of the nodes at
   * start and end. Unlike the methods above, the node at end itself is looked up, and a missing
   * node falls back to the whole file. Offsets are shifted to be relative to that ancestor: with
   * the ancestor starting at 100, the range 105..120 becomes 5..20.
   */
  public static PsiNode[] collectElementsInRange(PsiFile file, int start, int end, ProgressIndicator indicator) throws ProgressCanceledException {
    PsiNode firstElement = file.findElementAt (start);
    if (firstElement == null) firstElement = file;
    PsiNode lastElement = file.findElementAt (end);
    if (lastElement == null) lastElement = file;
    PsiNode commonParent = PsiUtilCore.commonAncestor(firstElement, lastElement);
    int commonParentStart = commonParent.getTextRange().getStart();
    start -= commonParentStart;
    end -= commonParentStart;
    Vector v = new Vector ();
    collectElements(v, commonParent, start, end, indicator);
    return (PsiNode[]) v.toArray (new PsiNode[v.size ()]);
  }

  /**
   * Walks the children of parent with curOffset as each child's start relative to parent. A child
   * overlapping [start, end) is always descended into, with the range shifted to its own offsets;
   * it is added as well when it lies wholly inside. With range 5..20, a child at 3 of length 4 is
   * descended with 2..17 but not added, while a child at 8 of length 10 is added and descended, so
   * its inner nodes are added too.
   */
  private static void collectElements(Vector allElements, PsiNode parent, int start, int end, ProgressIndicator indicator) throws ProgressCanceledException {
    PsiNode[] children =  parent.getChildren();
    int curOffset = 0;
    for (int i = 0; i < children.length; i++) {
      // Cancellation is checked before each child, and the exception passes up through every level
      // of recursion.
      if (indicator != null && indicator.isCanceled()) {
        throw new ProgressCanceledException();
      }
      PsiNode child = children[i];
      int elemLen = child.getTextLength();
      // Comparisons are not strict, so a child that only touches a range edge is still descended
      // into.
      if (!(start > curOffset + elemLen || curOffset > end)) {
        if (start <= curOffset && curOffset + elemLen <= end) {
          allElements.add (child);
        }
        collectElements(allElements, child, start - curOffset, end - curOffset, indicator);
      }
      curOffset += elemLen;
    }
  }

  /**
   * Possible types of expression
   * @return array of possible expression types; null if not implemented;
   */
  public static RankedType[] getExpressionTypes(PsiExpression expr) {
    // Types come from the parent of expr. Types that the code reads from declarations get priority
    // 1, types the code builds for operators get 0, and argument positions get 0 or 2 from
    // getArgumentTypes. Null means no guess for this context, while an empty array means the
    // context was recognised but gave no type.
    PsiResolver resolver = expr.getManager().getResolver();
    PsiElementFactory factory = expr.getManager().getElementFactory();

    try {
      PsiNode context = expr.getParent();
      // The expected type is the return type of the nearest enclosing method; without a return
      // type element the result is empty, and without any enclosing method it is null.
      if (context instanceof PsiCastHolder) {
        PsiNode parent;
        for (parent = context; parent != null; parent = parent.getParent()) {
          if (parent instanceof PsiMethod) {
            PsiTypeElement returnType = ((PsiMethod) parent).getReturnTypeElement();
            if (returnType != null) {
              RankedType rt = new RankedType(returnType, 1);
              return new RankedType[] {rt};
            }
            else return new RankedType[0];
          }
        }
        return null;
      }
      else if (context instanceof PsiBinaryOperation) {
        PsiBinaryOperation bo = (PsiBinaryOperation) context;
        // Only the right operand gets a guess, namely the left operand's type; the left operand
        // yields null.
        if (expr.equals(bo.getRightOperand())) {
          PsiTypeElement operandType = bo.getLeftOperand().getTypeElement();
          if (operandType != null) {
            RankedType rt = new RankedType(operandType, 1);
            return new RankedType[] {rt};
          }
          else {
            return new RankedType[0];
          }
        }
        return null;
      }
      else if (context instanceof PsiTypeHolder) {
        PsiTypeHolder variable = (PsiTypeHolder) context;
        PsiTypeElement typeElement = variable.getReturnType();
        RankedType rt = new RankedType(typeElement, 1);
        return new RankedType[] { rt };
      }
      else if (context instanceof PsiConstructorCall) {
        PsiConstructorCall ccall = (PsiConstructorCall) context;
        if (ccall.getParent() instanceof PsiLambda) {
          return getArgumentTypes(resolver.resolveAllReferences(((PsiLambda) ccall.getParent()).getMethodExpression(), false), ccall, expr);
        }
        else if (ccall.getParent() instanceof PsiVariableHolder) {
          PsiTypeElement type = ((PsiVariableHolder) ccall.getParent()).getTypeElement();
          if (type.isArray()) {
            return null;
          }
          if (type.isPrimitive()) {
            return null;
          }
          PsiClassLike clazz = (PsiClassLike) type.getReferenceElement().getNameIdentifier();
          if (clazz == null) return null;
          Vector v = new Vector ();
          PsiMethod[] methods = clazz.getMethodList ();
          for (int i = 0; i < methods.length; i++) {
            PsiMethod method = methods[i];
            if (method.isConstructor () && PsiUtilCore.isAccessible(method, expr, clazz))
              v.add (method);
          }

          return getArgumentTypes((PsiMethod[]) v.toArray (new PsiMethod[v.size ()]), ccall, expr);
        }
        else return null;
      }
      else if (context instanceof PsiAssignment) {
        PsiAssignment assignment = (PsiAssignment) context;
        PsiExpression left = assignment.getLeftExpression();
        PsiExpression right = assignment.getRightExpression();
        PsiJavaToken operatorToken = assignment.getOperationSign();
        // The type of the other side of the assignment, used by some operator groups below.
        PsiTypeElement assymType = left.equals (expr) ? right.getTypeElement() : left.getTypeElement();
        // Groups of operator token types map to fixed types built from text; a token type not
        // listed gives null.
        switch (operatorToken.getTokenType()) {
          case 71:
          case 72:
          case 78:
          case 79:
          case 80:
          case 84:
          case 86:
          case 87: {
            PsiTypeElement type = factory.createImportFromText("double");
            RankedType rt = new RankedType(type, 0);
            return new RankedType[] {rt};
          }

          case 93:
          case 94:
          case 95: {
            PsiTypeElement type = factory.createImportFromText("long");
            RankedType rt = new RankedType(type, 0);
            return new RankedType[] {rt};
          }
          case 81:
          case 82:
          case 83: {
            PsiTypeElement type = factory.createImportFromText("boolean");
            // The boolean built first is rebuilt in both branches: boolean when the other side is
            // boolean, long otherwise, including when that type is unknown.
            if (assymType != null && assymType.getName().equals("boolean")) {
              type = factory.createImportFromText("boolean");
            }
            else {
              type = factory.createImportFromText("long");
            }
            RankedType rt = new RankedType(type, 0);
            return new RankedType[] {rt};
          }
          case 85:
          case 88: {
            // With the other side's type unknown the result is empty; otherwise a primitive type
            // there gives double and any other type gives java.lang.Object.
            if (assymType == null) return new RankedType[0];
            PsiTypeElement type;
            if (assymType.isPrimitive())
              type = factory.createImportFromText("double");
            else
              type = factory.createAnnotationFromText ("java.lang.Object");

            RankedType rt = new RankedType(type, 0);
            return new RankedType[] {rt};
          }
          case 89:
          case 90: {
            PsiTypeElement type = factory.createImportFromText("boolean");
            RankedType rt = new RankedType(type, 0);
            return new RankedType[] {rt};
          }
        }

        return null;
      }
      else if (context instanceof TokenHolder) {
        TokenHolder uExpr = (TokenHolder) context;
        // Token type groups map to boolean, long or double; any other token type gives null.
        switch (uExpr.getToken().getTokenType()) {
          case 73: {
            PsiTypeElement type = factory.createImportFromText("boolean");
            RankedType rt = new RankedType(type, 0);
            return new RankedType[] {rt};
          }
          case 74:
          case 91:
          case 92: {
            PsiTypeElement type = factory.createImportFromText("long");
            RankedType rt = new RankedType(type, 0);
            return new RankedType[] {rt};
          }
          case 77:
          case 78: {
            PsiTypeElement type = factory.createImportFromText("double");
            RankedType rt = new RankedType(type, 0);
            return new RankedType[] {rt};
          }
        }
        return null;
      }
      else if (context instanceof PsiOperatorHolder) {
        // Any PsiOperatorHolder parent gives long.
        PsiTypeElement type = factory.createImportFromText("long");
        RankedType rt = new RankedType(type, 0);
        return new RankedType[] {rt};
      }
      else return null;

    } catch (MessageException e) {
      DebugLog.error(e);
      return null;
    }
  }

  /**
   * Finds the position of expr among the call's expressions and returns the parameter type at that
   * position for every candidate that has enough parameters. The result is empty when there are no
   * candidates or expr is not an argument of the call.
   */
  private static RankedType[] getArgumentTypes(PsiMethod[] methods, PsiConstructorCall ccall, PsiExpression expr) {
    if (methods.length == 0) return new RankedType[0];

    final PsiExpression[] args = ccall.getExpressions();
    int argno = -1;
    for (int i = 0; i < args.length; i++) {
      PsiExpression argument = args[i];
      if (argument.equals(expr)) {
        argno = i;
        break;
      }
    }

    if (argno < 0) return new RankedType[0];

    Vector v = new Vector ();
    for (int i = 0; i < methods.length; i++) {
      final PsiAnnotatedElement[] parms = methods[i].getParameterList().getParameters();
      if (parms.length <= argno) continue;
      // Breaking out of the labelled block drops a candidate whose earlier parameters cannot take
      // the earlier arguments; an argument of unknown type never drops it.
      loop: {
        for (int j = 0; j < argno; j++) {
          PsiTypeElement parmType = parms[j].getReturnType();
          PsiTypeElement argType = args[j].getTypeElement();
          if (argType != null && !parmType.isAssignableFrom(argType)) break loop;
        }
        PsiTypeElement type = parms[argno].getReturnType();
        // The priority is 0 when the argument is the candidate's last parameter and 2 otherwise:
        // for argument 1, a two-parameter candidate gives 0 and a three-parameter one gives 2.
        int priority = argno == parms.length - 1 ? 0 : 2;
        v.add (new RankedType(type, priority));
      }
    }

    if (v.size () == 0) {
      // no candidate fits the preceding arguments: take every candidate regardless of them
      for (int i = 0; i < methods.length; i++) {
        final PsiAnnotatedElement[] parms = methods[i].getParameterList().getParameters();
        if (parms.length <= argno) continue;
        PsiTypeElement type = parms[argno].getReturnType();
        int priority = argno == parms.length - 1 ? 0 : 2;
        v.add (new RankedType(type, priority));
      }
    }

    return (RankedType[]) v.toArray (new RankedType[v.size ()]);
  }

  /**
   * Mutable pair of a guessed type and its priority number as set by getExpressionTypes and
   * getArgumentTypes.
   */
  public static class RankedType {
    public PsiTypeElement type;
    public int priority;

    public RankedType(PsiTypeElement type, int priority) {
      this.type = type;
      this.priority = priority;
    }
  }

  /**
   * Splits classes into three groups while keeping input order inside each group: those the
   * manager reports in scope for 1, then those whose qualified names start with "java." or
   * "javax.", then all others. Arrays of length 0 or 1 come back as the same array; longer input
   * gets a new array of the same length.
   */
  public static PsiClassLike[] sortClassesByPriority (PsiClassLike[] clss) {
    if (clss.length <= 1) return clss;

    Vector diff = new Vector ();
    Vector java = new Vector ();
    Vector rest = new Vector ();

    for (int i = 0; i < clss.length; i++) {
      PsiClassLike clazz = clss[i];
      if (clazz.getManager().isInScope(clazz, 1)) {
        diff.add (clazz);
      }
      else {
        String qname = clazz.getQualifiedName();
        if (qname.startsWith ("java.") || qname.startsWith ("javax.")) {
          // class from java.**.* or javax.**.*
          java.add (clazz);
        }
        else {
          // anything else
          rest.add (clazz);
        }
      }
    }

    PsiClassLike[] result = new PsiClassLike[clss.length];
    int pos = 0;
    for (int i = 0; i < diff.size (); i++)
      result[pos++] = (PsiClassLike) diff.elementAt (i);
    for (int i = 0; i < java.size (); i++)
      result[pos++] = (PsiClassLike) java.elementAt (i);
    for (int i = 0; i < rest.size (); i++)
      result[pos++] = (PsiClassLike) rest.elementAt (i);

    return result;
  }

  /**
   * Returns the smallest indent width over lines firstLine through lastLine inclusive, skipping
   * lines that are blank up to a line break. Each indent is the run of spaces and tabs at the line
   * start, measured by getTabWidthOf. For lines "    x", "\t" followed by a break, and "  y", only
   * "    " and "  " are measured. When every line is skipped the result stays Integer.MAX_VALUE.
   */
  public static int getMinIndent(EditorModel model, int firstLine, int lastLine) {
    final char[] text = model.getChars();
    final CodeStyleManager csManager = CodeStyleManager.getInstance();
    int result = Integer.MAX_VALUE;
    for (int i = firstLine; i <= lastLine; i++) {
      int start = model.getLineStartOffset(i);
      int end = CharScanner.skipCharsForward(text, start, " \t");
      // Whitespace that runs to the end of the text is not treated as blank: the end is clamped so
      // the array is not read past its length, and that indent still counts.
      if (end >= model.getLength()) {
        end = model.getLength();
      }
      else if (text[end] == '\n' || text[end] == '\r') {
        continue;
      }
      String indent = new String(text, start, end - start);
      result = Math.min(result, csManager.getTabWidthOf(indent));
    }
    return result;
  }

  /**
   * Gathers thrown types from each node, merging them through addTypes, then drops unchecked types
   * and any primitive or array type. This calls and is called by collectThrownTypes, so unchecked
   * types are also removed at each nested level.
   */
  public static PsiTypeElement[] getThrownTypes (PsiNode[] elems) {
    Vector v = new Vector ();
    for (int i = 0; i < elems.length; i++) {
      addTypes (v, collectThrownTypes (elems[i]));
    }
    PsiTypeElement[] checkedTypes = removeUncheckedTypes ((PsiTypeElement[]) v.toArray (new PsiTypeElement[v.size ()]));

    Vector v1 = new Vector ();
    for (int i = 0; i < checkedTypes.length; i++) {
      PsiTypeElement thrownType = checkedTypes[i];
      if (!(thrownType.isPrimitive() || thrownType.isArray())) {
        v1.add (thrownType);
      }
    }

    return (PsiTypeElement[]) v1.toArray (new PsiTypeElement[v1.size ()]);
  }

  /**
   * Drops every type that RuntimeException or Error is assignable from, building both from text
   * with the factory of the first type's manager. An empty input comes back as the same array; a
   * MessageException is logged and null is returned.
   */
  private static PsiTypeElement[] removeUncheckedTypes(PsiTypeElement[] _types) {
    if (_types.length == 0) return _types;

    PsiElementFactory factory = _types[0].getManager().getElementFactory();
    try {
      PsiTypeElement re = factory.createAnnotationFromText ("java.lang.RuntimeException");
      PsiTypeElement error = factory.createAnnotationFromText ("java.lang.Error");
      Vector res = new Vector ();
      for (int i = 0; i < _types.length; i++) {
        PsiTypeElement type = _types[i];
        if (re.isAssignableFrom(type)) continue;
        if (error.isAssignableFrom(type)) continue;
        res.add (type);
      }

      return (PsiTypeElement[]) res.toArray (new PsiTypeElement[res.size ()]);
    } catch (MessageException e) {
      DebugLog.error(e);
      return null;
    }
  }

  /**
   * Works out the types thrown by one node by its kind, and for any other kind recurses into its
   * children through getThrownTypes. A class contributes nothing, so its body does not count for
   * the code around it.
   */
  private static PsiTypeElement[] collectThrownTypes (PsiNode elem) {
    if (elem instanceof PsiClassLike) return new PsiTypeElement[0];
    if (elem instanceof PsiLambda) {
      // The method named by the lambda's method expression supplies its throws list, and the
      // node's children are searched as well.
      return collectMethodThrownTypes(elem, (PsiMethod) ((PsiLambda) elem).getMethodExpression().getNameIdentifier());
    }
    if (elem instanceof PsiVariableHolder) {
      // The holder's getInitializerExpression() is passed as the method whose throws list is read,
      // followed by the node's children.
      return collectMethodThrownTypes(elem, ((PsiVariableHolder) elem).getInitializerExpression());
    }
    // The scope expression's own type counts as thrown, together with anything thrown while
    // evaluating that expression.
    if (elem instanceof PsiScopeOwner) {
      PsiExpression scope = ((PsiScopeOwner) elem).getScope();
      PsiTypeElement scopeType = scope.getTypeElement();
      Vector ofThis = new Vector ();
      if (scopeType != null)
        ofThis.add (scopeType);

      addTypes (ofThis, collectThrownTypes (scope));
      return (PsiTypeElement[]) ofThis.toArray (new PsiTypeElement[ofThis.size ()]);
    }
    if (elem instanceof PsiParameterHolder) {
      PsiParameterHolder parameterHolder = (PsiParameterHolder) elem;
      // Types thrown inside the holder's return type element are filtered by its parameters: any
      // type that a parameter's type is assignable from is removed.
      PsiTypeElement[] returnTypes = collectThrownTypes(parameterHolder.getReturnTypeElement());
      Vector ofThis = new Vector ();
      for (int i = 0; i < returnTypes.length; i++) {
        ofThis.add (returnTypes[i]);
      }
      PsiAnnotatedElement[] parameters = parameterHolder.getParameters();
      for (int i = 0; i < parameters.length; i++) {
        PsiTypeElement paramType = parameters[i].getReturnType();
        for (int j = 0; j < ofThis.size (); j++) {
          PsiTypeElement thrownType = (PsiTypeElement) ofThis.elementAt (j);
          if (paramType.isAssignableFrom(thrownType)) {
            // Removing shifts later elements left, so j is stepped back to re-examine the same
            // index.
            ofThis.remove (thrownType);
            j--;
          }
        }
      }
      // Types thrown inside the holder's code blocks are added after the filtering, so parameters
      // never remove them.
      final PsiCodeBlock[] codeBlocks = parameterHolder.getParameterTypes();
      for (int i = 0; i < codeBlocks.length; i++) {
        addTypes (ofThis, collectThrownTypes(codeBlocks[i]));
      }
      return (PsiTypeElement[]) ofThis.toArray (new PsiTypeElement[ofThis.size()]);
    }
    return getThrownTypes(elem.getChildren());
  }

  /**
   * Turns each reference in the method's throws list into a type, then adds the types thrown by
   * elem's children. With a null method only the children count; a MessageException is printed and
   * the types added before it are kept.
   */
  private static PsiTypeElement[] collectMethodThrownTypes(PsiNode elem, PsiMethod method) {
    Vector ofThis = new Vector();
    if (method != null) {
      PsiNameHolder[] refs = method.getThrowsList().getParameters();
      PsiElementFactory factory = elem.getManager().getElementFactory();
      try {
        for (int i = 0; i < refs.length; i++) {
          PsiNameHolder ref = refs[i];
          ofThis.add (factory.createStatementFromReference(ref));
        }
      } catch (MessageException e) {
        e.printStackTrace();
      }
    }
    final PsiNode[] children = elem.getChildren();
    for (int i = 0; i < children.length; i++) {
      addTypes(ofThis, collectThrownTypes(children[i]));
    }
    return (PsiTypeElement[]) ofThis.toArray (new PsiTypeElement[ofThis.size()]);
  }

  /**
   * Merges each type in turn, so the order of types can change which element a supertype replaces.
   */
  private static void addTypes (Vector v, PsiTypeElement[] types) {
    for (int i = 0; i < types.length; i++) {
      addType (v, types[i]);
    }
  }

  /**
   * Keeps v free of a type and its subtype together. The new type is skipped when some element is
   * assignable from it, and replaces the first element it is assignable from. With [IOException],
   * adding FileNotFoundException changes nothing and adding Exception replaces IOException; only
   * the first such element is replaced.
   */
  private static void addType (Vector v, PsiTypeElement type) {
    for (int i = 0; i < v.size (); i++) {
      PsiTypeElement typeElement = (PsiTypeElement) v.elementAt (i);
      if (typeElement.isAssignableFrom(type)) {
        return;
      } else if (type.isAssignableFrom(typeElement)) {
        v.setElementAt (type, i);
        return;
      }
    }

    v.add (type);
  }

}
