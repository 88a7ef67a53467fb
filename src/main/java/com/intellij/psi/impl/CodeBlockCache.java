/*
 * Keeps a weak set of tree nodes whose parsed code-block children can later be replaced by an
 * unparsed chameleon leaf of element type 111 to save memory. cacheCodeBlock records the parent of
 * each parsed block in a WeakHashMap, so a parent that becomes unreachable leaves the set by
 * itself. releaseCodeBlocks detaches each cached parent's children, asks the garbage collector to
 * run, and collapses just the blocks whose children were collected, restoring the rest.
 * releaseAllCodeBlocks collapses every cached parent without that test and empties the set.
 */
package com.intellij.psi.impl;

import com.intellij.diagnostic.Diagnostic;
import com.intellij.psi.impl.source.ChameleonElement;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.TreeElement;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class CodeBlockCache{
  private final PsiManagerImpl psiManager;
  /**
   * Keys are the parents of parsed code blocks and values are null, so the map works as a weak set
   * whose size counts the parents still reachable.
   */
  private WeakHashMap  codeBlocks = new WeakHashMap();

  public CodeBlockCache(PsiManagerImpl psiManager){
    this.psiManager = psiManager;
  }

  public void cacheCodeBlock(ChameleonElement element, TreeElement codeBlock){
    // A null block is ignored, and chameleon types other than 111 fall through the switch without
    // being cached.
    if (codeBlock == null) return;
    switch(element.elementType){
      case 111:
        // The parent, not the block, is the key, because releasing later rewrites the parent's
        // firstChild and lastChild links.
        codeBlocks.put(codeBlock.parent, null);
        if (PsiLogger.MEMORY_MANAGER_ENABLED) {
          Diagnostic.trace( "psi.memoryManager", "Cached parsed code block, total = " + codeBlocks.size());
        }
        break;
    }
  }

  public void releaseCodeBlocks(){
    if (PsiLogger.MEMORY_MANAGER_ENABLED) {
      Diagnostic.trace( "psi.memoryManager", "releaseCodeBlocks()");
      // call gc() to clean up the weak references map
      System.gc();
    }
    long startTime = 0;
    if (PsiLogger.MEMORY_MANAGER_ENABLED) {
      startTime = System.currentTimeMillis();
    }
    // The keys are copied to an array because the second loop removes entries from the map, which
    // would break a live key-set iteration; the array also holds the parents strongly while the
    // method runs.
    Object[] keys2replace = codeBlocks.keySet().toArray();

    long startFreeMem = 0;
    if (PsiLogger.MEMORY_MANAGER_ENABLED) {
      Diagnostic.trace( "psi.memoryManager", "Initial amount of cached code blocks:" + keys2replace.length);
      startFreeMem = Runtime.getRuntime().freeMemory();
    }

    WeakReference[] firstChildRefs = new WeakReference[keys2replace.length];
    WeakReference[] lastChildRefs = new WeakReference[keys2replace.length];
    ChameleonElement[] chameleons = new ChameleonElement[keys2replace.length];
    for(int i = 0; i < keys2replace.length; i++ ) {
      CompositeElement codeBlock = (CompositeElement)keys2replace[i];
      ChameleonElement chameleon = (ChameleonElement)codeBlock.createLeaf((short)111);
      chameleons[i] = chameleon;
      firstChildRefs[i] = new WeakReference(codeBlock.firstChild);
      lastChildRefs[i] = new WeakReference(codeBlock.lastChild);

      // After both links are cleared, the weak references are this code's only route to the
      // children, so the children can be collected unless other code still holds them.
      codeBlock.lastChild = null;
      codeBlock.firstChild = null;
    }

    // Prepared for cleanup. Release references
    System.gc();
    for(int i = 0; i < keys2replace.length; i++ ) {
      CompositeElement codeBlock = (CompositeElement)keys2replace[i];
      TreeElement firstChild = (TreeElement)firstChildRefs[i].get();
      TreeElement lastChild = (TreeElement)lastChildRefs[i].get();
      // The old children are restored only if both ends survived; otherwise the block is collapsed
      // into its chameleon and removed from the set. Example: with three cached parents where one
      // block's children are still referenced elsewhere, two parents become chameleons and the
      // traced count after cleanup is one.
      if ( firstChild != null &&
           lastChild != null
         ) {
        codeBlock.firstChild = firstChild;
        codeBlock.lastChild = lastChild;
      } else {
        codeBlock.lastChild = chameleons[i];
        codeBlock.firstChild = chameleons[i];
        chameleons[i].parent = codeBlock;

        codeBlocks.remove(codeBlock);
      }
    }

    if (PsiLogger.MEMORY_MANAGER_ENABLED) {
      long endTime = System.currentTimeMillis();
      long endFreeMem = Runtime.getRuntime().freeMemory();
      Diagnostic.trace( "psi.memoryManager", "Amount of cached code blocks after cleanup:" + codeBlocks.size());
      Diagnostic.trace( "psi.memoryManager", "Free memory diff:" + (endFreeMem - startFreeMem));
      Diagnostic.trace( "psi.memoryManager", "Time spent for cleanup:" + (endTime - startTime) + " ms.");
    }
  }

  public void releaseAllCodeBlocks(){
    if (PsiLogger.MEMORY_MANAGER_ENABLED) {
      Diagnostic.trace( "psi.memoryManager", "releaseAllCodeBlocks()");
      // call gc() to clean up the weak references map
      System.gc();
    }

    Object[] keys = codeBlocks.keySet().toArray();
    long startFreeMem = 0;
    if (PsiLogger.MEMORY_MANAGER_ENABLED) {
      Diagnostic.trace( "psi.memoryManager", "Amount of cached code blocks:" + keys.length);
      startFreeMem = Runtime.getRuntime().freeMemory();
    }

    for(int i = 0; i < keys.length; i++ ) {
      CompositeElement codeBlock = (CompositeElement)keys[i];
      ChameleonElement chameleon = (ChameleonElement)codeBlock.createLeaf((short)111);
      codeBlock.lastChild = chameleon;
      codeBlock.firstChild = chameleon;
      chameleon.parent = codeBlock;
    }
    // Each parent listed here now holds a fresh chameleon and no parsed children, so none of them
    // stays in the set.
    codeBlocks.clear();

    if (PsiLogger.MEMORY_MANAGER_ENABLED) {
      System.gc();

      long endFreeMem = Runtime.getRuntime().freeMemory();
      Diagnostic.trace( "psi.memoryManager", "Free memory diff:" + (endFreeMem - startFreeMem));
    }
  }
}
