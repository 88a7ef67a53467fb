/*
 * Replaces a lazily held chameleon node with the tree parsed from its text. expandChameleon picks
 * a parser by the chameleon's element type and runs it over the chameleon's slice of its buffer.
 * It splices the result in where the chameleon stood and reports the swap to the manager's tree
 * listener. For files in the real file system, it then has the package manager cache the classes
 * of each inserted node. expandAll and expandRange walk sibling chains and send each chameleon
 * they meet through expandChameleon.
 */
package com.intellij.psi.impl.source.expression;

import com.intellij.psi.impl.PsiManagerImpl;
import com.intellij.psi.impl.TypeUtil;
import com.intellij.psi.impl.directory.PackageManagerImpl;
import com.intellij.psi.impl.source.ChameleonElement;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.TreeLinks;

public class ChameleonExpander {
  public static TreeElement expandChameleon(ChameleonElement chameleon) {
    TreeElement result = null;

    // Each case parses the range from start to start plus length; any other element type throws
    // IllegalArgumentException before the tree is touched.
    switch (chameleon.elementType) {
    case 108:
      result = MethodBodyParser.parseWithoutMarker(chameleon.buffer, chameleon.start, chameleon.start + chameleon.length);
      break;

    case 109:
      result = SimpleParser.parseRange(chameleon.buffer, chameleon.start, chameleon.start + chameleon.length);
      break;

    case 110:
      result = TopLevelParser.parseTokens(chameleon.buffer, chameleon.start, chameleon.start + chameleon.length);
      break;

    case 111:
      result = StatementParser2.parse(chameleon.buffer, chameleon.start, chameleon.start + chameleon.length);
      break;

    case 112:
      result = ExpressionListParser.parse(chameleon.buffer, chameleon.start, chameleon.start + chameleon.length);
      break;

    default:
      throw new IllegalArgumentException("Incorrect chameleon element type");
    }

    PsiManagerImpl manager = ((PsiManagerImpl)chameleon.getManager());
    // Taken before the splice. The parsers return the first child of a temporary root, so the
    // result may head several siblings, and this node marks where they end for the caching loop
    // below.
    TreeElement next = chameleon.nextSibling;
    TreeLinks.replaceChild(chameleon, result);
    if (manager != null) {
      manager.getTreeListener().cacheCodeBlock(chameleon, result);
    }

    // An empty range gives a null result, so there is nothing to cache.
    if (result == null || !TypeUtil.isInRealFileSystem(result)) {
      return result;
    }

    PackageManagerImpl packageManager = ((PsiManagerImpl)result.getManager()).getPackageManager();
    TreeElement e = result;
    while (e != next) {
      packageManager.cacheClassesOf(e);
      e = e.nextSibling;
    }

    return result;
  }

  public static void expandAll(CompositeElement root) {
    if (root instanceof PsiFileImpl) {
      ((PsiFileImpl)root).loadContent();
    }
    TreeElement child = root.firstChild;
    while (child != null) {
      if (child instanceof ChameleonElement) {
        // Saved because the chameleon leaves the chain. If it expands to nothing, the walk resumes
        // here; otherwise it resumes at the inserted node, so any nodes that came with it are
        // walked too.
        TreeElement next = child.nextSibling;
        child = expandChameleon((ChameleonElement)child);
        if (child == null) child = next;
      } else {
        child = child.nextSibling;
      }
    }
  }

  public static TreeElement expandRange(TreeElement first, TreeElement end) {
    if (first == null) return null;

    // Tracks the node that now stands where first was, and moves only while the leading nodes are
    // chameleons. Example: if first expands to nothing and its next sibling is end, result becomes
    // end and then null.
    TreeElement result = first;
    TreeElement e = first;
    boolean isFirst = true;
    while (e != end) {
      if (e instanceof ChameleonElement) {
        TreeElement next = e.nextSibling;
        e = expandChameleon((ChameleonElement)e);
        if (e == null) e = next;
        if (isFirst) {
          result = e;
          if (result == end) result = null;
        }
      } else {
        e = e.nextSibling;
        // After the first plain node, later expansions no longer change the returned head.
        isFirst = false;
      }
    }
    return result;
  }
}
