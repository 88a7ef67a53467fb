/*
 * Rewrites PHPDoc comments as a pre-format step for PHP elements, before the main formatter runs.
 * A visitor walks the element tree and handles each doc comment that overlaps the requested range.
 * If sorting is enabled it may reorder the tag blocks by configured weights, then rebuilds the
 * comment text under the blank-line and asterisk settings. New texts are collected by offset,
 * written into the document in ascending offset order, and committed. The returned range is then
 * resized by the net length change.
 */
package com.jetbrains.php.lang.formatter.phpdoc;

import com.intellij.application.options.CodeStyle;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.codeStyle.PreFormatProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.PhpLanguage;
import com.jetbrains.php.lang.documentation.phpdoc.PhpDocUtil;
import com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.formatter.PhpCodeStyleSettings;
import com.jetbrains.php.lang.formatter.ui.PhpDocCodeStylePanel;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.ToIntFunction;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as a PreFormatProcessor. It returns the range the formatter should work on, adjusted for
 * any text this step inserted or removed.
 */
@ApiStatus.Internal
public final class PhpDocFormatPreprocessor implements PreFormatProcessor {
  private static final Logger LOG = Logger.getInstance(PhpDocFormatPreprocessor.class);

  @Override
  public @NotNull TextRange process(@NotNull ASTNode element, @NotNull TextRange range) {
    // Invalid or non-PHP elements get their range back unchanged, so no doc comment is touched for
    // them.
    PsiElement psiElement = element.getPsi();
    return psiElement == null || !psiElement.isValid()
           ? range
           : !psiElement.getLanguage().is(PhpLanguage.INSTANCE)
             ? range
             : new PhpDocFormatter(psiElement).process(psiElement, range);
  }

  /**
   * Holds the state of one process call, so each call builds a fresh instance.
   */
  private static class PhpDocFormatter extends PhpElementVisitor {
    private final PhpCodeStyleSettings myPhpSettings;
    private final Project myProject;
    /**
     * The range passed in decides which comments are processed, while myRange is the working copy
     * that is resized and returned.
     */
    private TextRange myOrigRange;
    private TextRange myRange;
    /**
     * A TreeMap keyed by comment start offset, so the replacements come back in ascending document
     * order.
     */
    private final Map<Integer, MyChangeInfo> myCollectedChanges = new TreeMap<>();
    private final PhpDocComparator myComparator;

    PhpDocFormatter(@NotNull PsiElement element) {
      myProject = element.getProject();
      myPhpSettings = CodeStyle.getCustomSettings(element.getContainingFile(), PhpCodeStyleSettings.class);
      myComparator = new PhpDocComparator(myPhpSettings);
    }

    /**
     * Visits first and only collects changes; the document is edited afterwards, so the PSI tree
     * being walked stays the same during traversal.
     */
    public TextRange process(PsiElement element, TextRange range) {
      PsiFile file = element.getContainingFile();
      myOrigRange = range;
      myRange = myOrigRange;
      element.accept(this);
      final PsiDocumentManager documentManager = PsiDocumentManager.getInstance(myProject);
      final Document doc;
      // Physical files get their document from the document manager, while other files use the
      // view provider's document; without a document no replacement is applied.
      if (file.isPhysical()) {
        doc = documentManager.getDocument(file);
      }
      else {
        doc = file.getViewProvider().getDocument();
      }

      if (doc != null) {
        final int delta = doReplacements(doc);
        documentManager.commitDocument(doc);
        // Applies the total length change of all replacements to the range returned to the
        // formatter.
        myRange = grown(delta);
      }
      return myRange;
    }

    @Override
    public void visitElement(@NotNull PsiElement element) {
      // A comment is processed when it lies inside the requested range or encloses it. Other
      // elements are searched recursively, but the children of a processed comment are not.
      if (element instanceof PhpDocComment &&
          (myOrigRange.contains(element.getTextRange()) || element.getTextRange().contains(myOrigRange))) {
        final int originalLength = element.getTextRange().getLength();
        // A null result means no reordering, either because sorting is off or because the tags are
        // already in weight order.
        PhpDocComment sortedElement = myPhpSettings.SORT_PHPDOC_ELEMENTS ? sortDocComment((PhpDocComment)element) : null;
        processDocComment(sortedElement, (PhpDocComment)element);
        final int delta = element.getTextRange().getLength() - originalLength;
        myRange = grown(delta);
      }
      else {
        element.acceptChildren(this);
      }
    }

    /**
     * Splits the comment into blocks that each start at a sortable tag and run up to the next one.
     * Everything before the first sortable tag becomes a fixed prefix. The blocks are sorted by
     * weight and joined into the text of a new PSI comment.
     */
    private @Nullable PhpDocComment sortDocComment(@NotNull PhpDocComment element) {
      // This early return also covers comments with no sortable tag, so type is non-null after the
      // loop below.
      if (isSortedByTagWeight(element)) return null;

      // Split the comment into blocks, each starting with a sortable tag
      ArrayList<Pair<String, String>> blocks = new ArrayList<>();
      String type = null;
      StringBuilder builder = new StringBuilder();

      PsiElement child = element.getFirstChild();
      // Starts as the opening token text, but it is replaced by everything collected before the
      // first sortable tag, including the opening token and any description.
      String startTag = child.getText();
      while (child != null) {
        if (!isSortedBlockStart(child)) {
          builder.append(child.getText());
        }
        else {
          if (type != null) {
            String second = builder.toString();
            blocks.add(Pair.create(type, second));
          }
          else {
            startTag = builder.toString();
          }
          type = getTagName(child);
          builder = new StringBuilder(child.getText());
        }
        child = child.getNextSibling();
      }
      blocks.add(Pair.create(type, StringUtil.trimTrailing(builder.toString(), '/')));
      ContainerUtil.sort(blocks, myComparator);

      String sortedCommentText = startTag + StringUtil.trimTrailing(StringUtil.join(ContainerUtil.map(blocks, block -> block.second), "")) + "/";
      return PhpPsiElementFactory.createFromText(myProject, PhpDocComment.class, sortedCommentText);
    }

    /**
     * True when the weights of the sortable tags never decrease from one tag to the next. For
     * example, weights 1, 3, 2 give false at the third tag, and a comment with no sortable tag
     * gives true.
     */
    private boolean isSortedByTagWeight(@NotNull PhpDocComment element) {
      int previousWeight = Integer.MIN_VALUE;
      PsiElement child = element.getFirstChild();
      while (child != null) {
        if (isSortedBlockStart(child)) {
          int weight = myComparator.getWeight(getTagName(child));
          if (weight < previousWeight) return false;
          previousWeight = weight;
        }

        child = child.getNextSibling();
      }

      return true;
    }

    private static String getTagName(@NotNull PsiElement child) {
      return child instanceof PhpDocTag ? ((PhpDocTag)child).getName() : "UNKNOWN_TAG";
    }

    /**
     * Only top-level tags whose names appear in the member-order table start a block. Inline tags
     * such as those inside braces stay with the block that contains them.
     */
    private static boolean isSortedBlockStart(@NotNull PsiElement child) {
      return child instanceof PhpDocTag
             && !isInLineTag((PhpDocTag)child)
             && PhpDocCodeStylePanel.PhpDocMemberOrderList.PROPERTIES.containsKey(((PhpDocTag)child).getName());
    }

    /**
     * Grows the end of the range by delta. If the length would reach zero or below, it collapses
     * to an empty range at the start. For example, (10,20) with delta -15 becomes (10,10), and
     * with delta +5 it becomes (10,25).
     */
    private @NotNull TextRange grown(int delta) {
      return myRange.getLength() + delta > 0 ? myRange.grown(delta) : TextRange.from(myRange.getStartOffset(), 0);
    }

    /**
     * Rebuilds the comment text child by child into a buffer and records a change only when the
     * result differs from the original text.
     */
    private void processDocComment(@Nullable PhpDocComment sortedDocComment, @NotNull PhpDocComment docComment) {
      final StringBuilder newCommentBuf = new StringBuilder();
      final String originalText = docComment.getText();
      // Iterates the sorted copy only if sorting actually changed the text, but the change is
      // still recorded against the original comment's range.
      PsiElement child = (sortedDocComment != null && !originalText.equals(sortedDocComment.getText())
                          ? sortedDocComment
                          : docComment)
        .getFirstChild();
      // The flags track whether a tag has been seen, whether the last tag was @param, whether an
      // empty asterisk line was just kept, and whether any tag or identifier has been seen since
      // the comment start.
      boolean beforeFirstTag = true;
      boolean isInParamTags = false;
      boolean blankLineExists = false;
      boolean isAtStart = false;
      while (child != null) {
        String childText = child.getText();
        if (PhpDocUtil.isSimpleTag(child)) {
          if (!isInLineTag((PhpDocTag)child)) {
            boolean isBlankLineNeeded = false;
            if (myPhpSettings.PHPDOC_BLANK_LINE_BEFORE_TAGS && beforeFirstTag) {
              isBlankLineNeeded = true;
            }
            if (childText.startsWith("@param")) {
              if (myPhpSettings.PHPDOC_BLANK_LINES_AROUND_PARAMETERS && !isInParamTags) {
                isBlankLineNeeded = true;
              }
              isInParamTags = true;
            }
            else {
              if (myPhpSettings.PHPDOC_BLANK_LINES_AROUND_PARAMETERS && isInParamTags) {
                isBlankLineNeeded = true;
              }
              isInParamTags = false;
            }

            // An empty line is added only when none was kept just before and some tag or
            // identifier has already been seen.
            if (isBlankLineNeeded && !blankLineExists && !isAtStart) {
              // Insert an empty "*" line, reusing the indentation found before a leading asterisk
              Condition<PsiElement> whiteSpaceBeforeAsteriskCondition =
                element -> element instanceof PsiWhiteSpace && PhpPsiUtil.isOfType(element.getNextSibling(), PhpDocTokenTypes.DOC_LEADING_ASTERISK);

              PsiElement prevSiblingByCondition = PhpPsiUtil.getPrevSiblingByCondition(child, whiteSpaceBeforeAsteriskCondition);
              // Reuses the whitespace before the nearest earlier leading asterisk, such as "\n ",
              // so the new line gets the same indentation.
              String whiteSpaceAlligned = prevSiblingByCondition != null ? prevSiblingByCondition.getText(): "\n";

              int lastIndexOf = newCommentBuf.lastIndexOf("*");
              if (lastIndexOf == -1) {
                newCommentBuf.append(whiteSpaceAlligned);
                newCommentBuf.append("*");
              }
              else {
                // For buffer "A\n * " the last asterisk is at index 3. Inserting "*" and then "\n
                // " there gives "A\n *\n * ", an empty asterisk line before the tag's line.
                newCommentBuf.insert(lastIndexOf, "*");
                newCommentBuf.insert(lastIndexOf + 1, whiteSpaceAlligned);
              }
            }
            beforeFirstTag = false;
            blankLineExists = false;
          }
          isAtStart = false;
          newCommentBuf.append(childText);
        }
        else if (PhpPsiUtil.isOfType(child, PhpDocTokenTypes.DOC_LEADING_ASTERISK)) {
          final PsiElement next = child.getNextSibling();
          // An asterisk followed by whitespace containing a newline is a blank comment line.
          if (next instanceof PsiWhiteSpace && next.getNode().textContains('\n')) {
            PsiElement afterWhitespace = next.getNextSibling();
            if (afterWhitespace instanceof PsiWhiteSpace) afterWhitespace = afterWhitespace.getNextSibling();
            boolean isAtEnd = PhpPsiUtil.isOfType(afterWhitespace, PhpDocTokenTypes.DOC_COMMENT_END);
            // Blank lines are kept if the setting says so, or when the comment has no tag or
            // identifier yet and the blank line runs to the closing token.
            if (myPhpSettings.PHPDOC_KEEP_BLANK_LINES || isAtStart && isAtEnd) {
              newCommentBuf.append(childText).append(next.getText());
              child = next;
              blankLineExists = true;
            }
            else {
              // Drops the asterisk and its newline whitespace. For example, "text\n *\n * @param"
              // becomes "text\n * @param". The continue skips the sibling advance at the end of
              // the loop.
              child = next.getNextSibling();
              continue;
            }
          }
          else {
            newCommentBuf.append(childText);
          }
        }
        else if (PhpPsiUtil.isOfType(child, PhpDocTokenTypes.DOC_IGNORED)) {
          prefixWithStar(newCommentBuf, child);
        }
        else {
          // The opening token sets isAtStart, and an identifier clears it along with
          // blankLineExists, so blank lines after plain description text are not treated as
          // already present.
          if (PhpPsiUtil.isOfType(child, PhpDocTokenTypes.DOC_COMMENT_START)) {
            isAtStart = true;
          }
          else if (PhpPsiUtil.isOfType(child, PhpDocTokenTypes.DOC_IDENTIFIER)) {
            isAtStart = false;
            blankLineExists = false;
          }
          if (child instanceof PsiWhiteSpace) {
            if (childText.contains("\n")) {
              int lineBreaks = StringUtil.getLineBreakCount(childText);
              // Whitespace spanning several line breaks collapses to a single "\n ", so other runs
              // of empty lines are removed.
              if (lineBreaks > 1) {
                childText = "\n ";
              }
            }
          }
          newCommentBuf.append(childText);
        }

        child = child.getNextSibling();
      }

      String newCommentText = newCommentBuf.toString();
      if (!newCommentText.equals(originalText)) {
        myCollectedChanges.put(docComment.getTextOffset(), new MyChangeInfo(docComment.getTextRange(), newCommentText));
      }
    }

    /**
     * A tag counts as inline when the sibling before it, after skipping at most one text token, is
     * a left brace.
     */
    private static boolean isInLineTag(PhpDocTag child) {
      var prev = child.getPrevSibling();
      if (PhpPsiUtil.isOfType(prev, PhpDocTokenTypes.DOC_TEXT)) {
        prev = prev.getPrevSibling();
      }
      if (PhpPsiUtil.isOfType(prev, PhpDocTokenTypes.DOC_LBRACE)) {
        return true;
      }
      return false;
    }

    /**
     * Each original range is shifted by the growth of the earlier replacements. For example,
     * changes at (10,20) growing by 5 and at (30,40) replace (10,20) and then (35,45), returning 5
     * or more in total.
     */
    private int doReplacements(Document doc) {
      int delta = 0;
      for (MyChangeInfo info : myCollectedChanges.values()) {
        int newDelta = delta + (info.getNewComment().length() - info.getOriginalRange().getLength());
        final TextRange replaceRange = info.getOriginalRange().shiftRight(delta);
        doc.replaceString(replaceRange.getStartOffset(), replaceRange.getEndOffset(), info.getNewComment());
        delta = newDelta;
      }
      return delta;
    }

    private static int lineFeedCount(@NotNull PsiElement element) {
      return StringUtil.countChars(element.getNode().getChars(), '\n');
    }

    /**
     * Puts "* " before ignored text that starts a new line. With PHPDOC_KEEP_BLANK_LINES, three
     * preceding line feeds also add "*\n*\n" to keep the two empty lines.
     */
    private void prefixWithStar(StringBuilder builder, PsiElement currElement) {
      PsiElement prev = currElement.getPrevSibling();
      if (prev instanceof PsiWhiteSpace) {
        int lineFeeds = lineFeedCount(prev);
        if (lineFeeds > 0) {
          if (myPhpSettings.PHPDOC_KEEP_BLANK_LINES) builder.append("*\n".repeat(lineFeeds - 1));
          builder.append("* ");
        }
      }
      builder.append(currElement.getNode().getChars());
    }
  }

  /**
   * Pairs a comment's original range with its replacement text until the document is edited.
   */
  private static final class MyChangeInfo {
    private final TextRange myOriginalRange;
    private final String myNewComment;

    private MyChangeInfo(TextRange originalRange, String newComment) {
      myOriginalRange = originalRange;
      myNewComment = newComment;
    }

    public TextRange getOriginalRange() {
      return myOriginalRange;
    }

    public String getNewComment() {
      return myNewComment;
    }
  }

  /**
   * Orders tag blocks by ascending weight taken from the current code style settings.
   */
  final static class PhpDocComparator implements Comparator<Pair<String, String>>{
    private final PhpCodeStyleSettings mySettings;

    private PhpDocComparator(PhpCodeStyleSettings settings) {
      mySettings = settings;
    }

    @Override
    public int compare(Pair<String, String> blockA, Pair<String, String> blockB) {
      return getWeight(blockA.first) - getWeight(blockB.first);
    }

    private int getWeight(String tagName) {
      Pair<ToIntFunction<PhpCodeStyleSettings>, BiConsumer<Integer, PhpCodeStyleSettings>>
        pair = PhpDocCodeStylePanel.PhpDocMemberOrderList.PROPERTIES.get(tagName);
      // Tags missing from the member-order table all share UNKNOWN_TAG_WEIGHT, so the comparator
      // returns zero for any two of them.
      return pair != null ? pair.getFirst().applyAsInt(mySettings) : mySettings.UNKNOWN_TAG_WEIGHT;
    }
  }
}
