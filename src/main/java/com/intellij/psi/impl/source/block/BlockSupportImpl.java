/*
 * Applies a text edit to a parsed file by reparsing only the smallest enclosing file, class,
 * field, method or class-initializer element and merging the result into the existing tree.
 * replaceText walks up from the common ancestor of the leaves at both edit boundaries and splices
 * the new text into that element's text. It widens to the whole file when the edit leaves the
 * element's braces balanced against code outside it, then hands the old element and the new parse
 * to ReparseMerger.mergeReparsed. isReplaceable checks that an edit range does not cross the
 * boundary of a reparseable element, and caches the enclosing element's range and the file's
 * modification stamp in the file's user data for later queries.
 */
package com.intellij.psi.impl.source.block;

import com.intellij.diagnostic.Diagnostic;
import com.intellij.lexer.BooleanArrayUtil;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerImpl;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiUtilCore;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.ElementType;
import com.intellij.psi.impl.source.NonJavaFile;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.TreeUtil;
import com.intellij.psi.impl.source.expression.MethodBodyParser;
import com.intellij.psi.impl.source.expression.TopLevelParser;
import com.intellij.psi.text.BlockSupport;
import com.intellij.util.NameHolder;
import com.intellij.util.text.TextSpan;

import java.lang.ref.WeakReference;

class BlockSupportImpl implements BlockSupport {
  /**
   * Element-type set passed to TreeUtil.findLeafAt by both public methods when locating the leaves
   * at the edit boundaries.
   */
  private static final boolean[] boundaryTypes = BooleanArrayUtil.makeSet((short)173, new short[]{108, 110});

  public void replaceText(final PsiFile file, int startOffset, int endOffset, String newText) {
    if(PsiLogger.BLOCK_SUPPORT_ENABLED)
      Diagnostic.trace("psi.blockSupport", "reparseRange(): startOffset = " + startOffset + ", endOffset = " + endOffset + ", newText = " + newText);
    final int fileLength = ((TreeElement)file).getTextLength();
    // Offsets are absolute in the file and the range is half-open, so the leaf after the edit is
    // looked up at endOffset - 1.
    Diagnostic.assertTrue("psi.blockSupport", "", 0 <= startOffset && startOffset <= endOffset && endOffset <= fileLength);

    // A missing leaf falls back to the file node, which makes the common ancestor the file itself.
    TreeElement leafBefore = TreeUtil.findLeafAt((CompositeElement)file, startOffset, boundaryTypes);
    if(leafBefore == null) leafBefore = (TreeElement)file;
    TreeElement leafAfter = TreeUtil.findLeafAt((CompositeElement)file, endOffset - 1, boundaryTypes);
    if(leafAfter == null) leafAfter = (TreeElement)file;
    // The first ancestor of a listed type is reparsed and the method returns; if no ancestor has
    // one of these types, the tree is left unchanged.
    for(TreeElement element = (TreeElement)PsiUtilCore.commonAncestor(leafBefore, leafAfter); element != null; element = element.parent){
      switch(element.elementType){
        case ElementType.FILE:
        case ElementType.CLASS:
        case ElementType.FIELD:
        case ElementType.METHOD:
        case ElementType.CLASS_INITIALIZER:
          String text = null;
          // Example: element starts at 100 with text "void f(){}", and "x" is inserted at 107,
          // which is relative offset 7, giving "void f(x){}".
          text = replaceText(element, startOffset, endOffset, newText);
          char[] chars = text.toCharArray();
          int elementOffset = element.getTextRange().getStart();
          // Spans are relative to the element; in the example oldSpan is [7,7) and newSpan is
          // [7,8), the new length coming from newText.
          TextSpan oldSpan = new TextSpan(startOffset - elementOffset, endOffset - elementOffset);
          TextSpan newSpan = new TextSpan(startOffset - elementOffset, startOffset - elementOffset + newText.length());
          if(element.elementType != ElementType.FILE){
            // A nonzero balance means the new element text has unmatched braces. Example: element
            // balance 1 with whole-file balance 0 satisfies 0 < 1, so the opener pairs with code
            // outside the element and the file is reparsed; a file balance of 1 keeps the element
            // reparse.
            int balance = braceBalance(chars);
            if(balance != 0){
              String newFileText = replaceText((TreeElement)file, startOffset, endOffset, newText);
              char[] newFileChars = newFileText.toCharArray();
              int newBalance = braceBalance(newFileChars);
              // reparse the whole file when the edit makes the braces of the enclosing element less balanced
              if(balance > 0 ? newBalance < balance : newBalance > balance){
                element = (TreeElement)file;
                text = newFileText;
                chars = newFileChars;
                // The file starts at 0, so the spans become the absolute edit offsets.
                elementOffset = 0;
                oldSpan = new TextSpan(startOffset, endOffset);
                newSpan = new TextSpan(startOffset, startOffset + newText.length());
              }
            }
          }
          TreeElement newElement;
          // A type outside the listed cases has no break and falls through into the file branch.
          switch(element.elementType){
            default:
              PsiLogger.isDefaultEnabled(false);
            case ElementType.FILE:
              // Keeps the concrete file class of the original file for the reparsed tree.
              if(file instanceof NonJavaFile){
                newElement = new NonJavaFile(null, null, text);
              }
              else{
                newElement = new PsiFileImpl(null, null, text);
              }
              break;
            case ElementType.CLASS:
              // A class directly in a file and a class nested in a class-like parent go to
              // different parsers. Any other class hits continue, which advances the outer loop to
              // the class's parent.
              if(element.parent instanceof PsiFile){
                newElement = MethodBodyParser.parse(chars, 0, chars.length, true);
              }
              else if(element.parent instanceof PsiClassLike){
                newElement = TopLevelParser.parseTokens(chars, 0, chars.length);
              }
              else
                continue;
              break;
            case ElementType.FIELD:
            case ElementType.METHOD:
            case ElementType.CLASS_INITIALIZER:
              newElement = TopLevelParser.parseTokens(chars, 0, chars.length);
              break;
          }
          ReparseMerger.mergeReparsed((CompositeElement)element, newElement, oldSpan, newSpan);
          return;
      }
    }
  }

  /**
   * A weak reference keeps the cache from holding a node alive; start and end are the node's
   * absolute range, and stamp is the file's modification stamp when recorded.
   */
  private static class CachedInfo {
    WeakReference nodeRef;
    int start;
    int end;
    long stamp;

    public CachedInfo(final PsiNode node, final int start, final int end, final long stamp) {
      nodeRef = new WeakReference(node);
      this.start = start;
      this.end = end;
      this.stamp = stamp;
    }
  }
  private static final Object cachedInfoKey = new NameHolder("BlockSupportImpl.CACHED_INFO_KEY");

  public boolean isReplaceable(PsiFile file, int startOffset, int endOffset) {
    TreeElement node = (TreeElement)file;
    int start = startOffset;
    int end = endOffset;

    CachedInfo cachedInfo = (CachedInfo)file.getUserData(cachedInfoKey);
    // The cache applies only if the file is unmodified since recording and the edit lies inside
    // the cached range.
    if (cachedInfo != null
        && cachedInfo.stamp == file.getModificationStamp()
        && cachedInfo.start <= startOffset
        && endOffset <= cachedInfo.end) {
      TreeElement nodeFromCache = (TreeElement)cachedInfo.nodeRef.get();
      if(nodeFromCache != null) {
        // A cached node of these two types answers true at once, skipping the walk and leaving the
        // cache as it is.
        switch(nodeFromCache.elementType) {
          case 2 : return true;
          case ElementType.CODE_BLOCK : return true;
          default:
        }
        // Otherwise the search restarts inside the cached node with relative offsets: cached start
        // 100 and edit [105,110) give start 5, end 10.
        node = nodeFromCache;
        start = startOffset - cachedInfo.start;
        end = endOffset - cachedInfo.start;
      }
    }

    TreeElement leafBefore = node instanceof CompositeElement ? TreeUtil.findLeafAt((CompositeElement)node, start, boundaryTypes):node;
    if(leafBefore == null) leafBefore = node;
    // For an empty range both leaves are looked up at the same offset.
    TreeElement leafAfter = node instanceof CompositeElement ? TreeUtil.findLeafAt((CompositeElement)node, start < end ? end - 1 : end, boundaryTypes):node;
    if(leafAfter == null) leafAfter = node;
    node = (TreeElement)PsiUtilCore.commonAncestor(leafBefore, leafAfter);
    TreeElement element1 = leafBefore;
    // A reparseable element strictly between either leaf and their common ancestor means the edit
    // crosses that element's boundary.
    while(element1 != node){
      if (isReparseableNode(element1)) return false; 
      element1 = element1.parent;
    }
    TreeElement element2 = leafAfter;
    while(element2 != node){
      if (isReparseableNode(element2)) return false;
      element2 = element2.parent;
    }

    // Records the nearest reparseable node at or above the common ancestor; if none is found, null
    // is stored and the cache is cleared.
    CachedInfo reparseInfo = null;
    TreeElement current = node;
    while(current != null){
      if(isReparseableNode(current)){
        TextSpan textRange = current.getTextRange();
        reparseInfo = new CachedInfo(current, textRange.getStart(), textRange.getEnd(), file.getModificationStamp());
        break;
      }
      current = current.parent;
    }
    file.putUserData(cachedInfoKey, reparseInfo);

    return true;
  }

  /**
   * A code block counts only as the body of a method or initializer; type 2 counts only under a
   * class, field or method, and only in child role 9.
   */
  private static boolean isReparseableNode(final TreeElement element) {
    switch(element.elementType) {
      default:return false;
      case ElementType.FILE:
      case ElementType.CLASS:
      case ElementType.FIELD:
      case ElementType.METHOD:
      case ElementType.CLASS_INITIALIZER:
        return true;
      case ElementType.CODE_BLOCK:
        return element.parent.elementType == ElementType.METHOD || element.parent.elementType == ElementType.CLASS_INITIALIZER;
      case 2:
        if (element.parent.elementType != ElementType.CLASS && element.parent.elementType != ElementType.FIELD && element.parent.elementType != ElementType.METHOD) {
          return false;
        }
        return element.parent.getChildRole(element) == 9;
    }
  }

  /**
   * Treats element.getName() as the element's text, indexing it by offsets made relative to the
   * element's start.
   */
  private static String replaceText(TreeElement element, int startOffset, int endOffset, String newText){
    String oldText = element.getName();
    int elementOffset = element.getTextRange().getStart();
    return oldText.substring(0, startOffset - elementOffset) + newText + oldText.substring(endOffset - elementOffset);
  }

  /**
   * Lexes the text with a fresh lexer until a negative token type, counting token 63 as +1 and 64
   * as -1; tokens 63, 63, 64 give 1.
   */
  private int braceBalance(char[] buff) {
    Lexer lexer = new LexerImpl();
    lexer.reset(buff);
    int balance = 0;
    while (true) {
      short tokenType = lexer.getTokenType();
      if (tokenType < 0) {
        break;
      }
      if (tokenType == 63) {
        balance++;
      }
      else if (tokenType == 64) {
        balance--;
      }
      lexer.advance();
    }
    return balance;
  }
}
