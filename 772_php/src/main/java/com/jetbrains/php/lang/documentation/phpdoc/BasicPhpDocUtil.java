package com.jetbrains.php.lang.documentation.phpdoc;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.stubs.StubBuildCachedValuesManager;
import com.intellij.psi.stubs.StubBuildCachedValuesManager.StubBuildCachedValueProvider;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocCommentImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.stubs.PhpDocCommentStub;
import com.jetbrains.php.lang.documentation.phpdoc.psi.stubs.PhpDocTagStub;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.PhpPsiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class BasicPhpDocUtil {

  /**
   * Placeholder text searched for by the tryMoveCaretOnMarker overloads that take no explicit
   * marker.
   */
  private static final String CARET_MARKER = "${CARET}";

  @NlsSafe public static final String API_TAG = "@api";
  @NlsSafe public static final String AUTHOR_TAG = "@author";
  @NlsSafe public static final String CATEGORY_TAG = "@category";
  @NlsSafe public static final String COPYRIGHT_TAG = "@copyright";
  @NlsSafe public static final String DEPRECATED_TAG = "@deprecated";
  @NlsSafe public static final String EXAMPLE_TAG = "@example";
  @NlsSafe public static final String FILESOURCE_TAG = "@filesource";
  @NlsSafe public static final String GLOBAL_TAG = "@global";
  @NlsSafe public static final String IGNORE_TAG = "@ignore";
  @NlsSafe public static final String INTERNAL_TAG = "@internal";
  @NlsSafe public static final String LICENSE_TAG = "@license";
  @NlsSafe public static final String LINK_TAG = "@link";
  @NlsSafe public static final String METHOD_TAG = "@method";
  @NlsSafe public static final String PACKAGE_TAG = "@package";
  @NlsSafe public static final String PARAM_TAG = "@param";
  @NlsSafe public static final String PROPERTY_TAG = "@property";
  @NlsSafe public static final String PROPERTY_READ_TAG = "@property-read";
  @NlsSafe public static final String PROPERTY_WRITE_TAG = "@property-write";
  @NlsSafe public static final String RETURN_TAG = "@return";
  @NlsSafe public static final String SEE_TAG = "@see";
  @NlsSafe public static final String SINCE_TAG = "@since";
  @NlsSafe public static final String REMOVED_TAG = "@removed";
  @NlsSafe public static final String SUBPACKAGE_TAG = "@subpackage";
  @NlsSafe public static final String THROWS_TAG = "@throws";
  @NlsSafe public static final String TODO_TAG = "@todo";
  @NlsSafe public static final String USES_TAG = "@uses";
  @NlsSafe public static final String USED_BY_TAG = "@used-by";
  @NlsSafe public static final String VAR_TAG = "@var";
  @NlsSafe public static final String VERSION_TAG = "@version";

  @NlsSafe public static final String INHERITDOC_TAG = "@inheritDoc";
  @NlsSafe public static final String MIXIN_TAG = "@mixin";
  @NlsSafe public static final String NOINSPECTION = "@noinspection";
  @NlsSafe public static final String TYPE_TAG = "@type";
  @NlsSafe public static final String FINAL_TAG = "@final";
  @NlsSafe public static final String CODE_TAG = "@code";

  public static final Set<String> ALL_TAGS = Set.of(
    API_TAG,
    AUTHOR_TAG,
    CATEGORY_TAG,
    COPYRIGHT_TAG,
    DEPRECATED_TAG,
    EXAMPLE_TAG,
    FILESOURCE_TAG,
    GLOBAL_TAG,
    IGNORE_TAG,
    INTERNAL_TAG,
    LICENSE_TAG,
    LINK_TAG,
    METHOD_TAG,
    PACKAGE_TAG,
    PARAM_TAG,
    PROPERTY_TAG,
    PROPERTY_READ_TAG,
    PROPERTY_WRITE_TAG,
    RETURN_TAG,
    SEE_TAG,
    SINCE_TAG,
    SUBPACKAGE_TAG,
    THROWS_TAG,
    TODO_TAG,
    USES_TAG,
    USED_BY_TAG,
    VAR_TAG,
    VERSION_TAG,
    INHERITDOC_TAG,
    MIXIN_TAG,
    FINAL_TAG,
    NOINSPECTION,
    TYPE_TAG,
    CODE_TAG,
    REMOVED_TAG
  );

  /**
   * Builds a MultiMap from each tag's getName() to the tags carrying it, recomputed whenever the
   * comment changes.
   */
  private static final StubBuildCachedValueProvider<MultiMap<String, PhpDocTag>, PhpDocComment> GET_TAGS_BY_NAME_PROVIDER = 
    new StubBuildCachedValueProvider<>("php.stub.get.tags.by.name.basic",
                                       comment -> {
                                         MultiMap<String, PhpDocTag> res = MultiMap.create();
                                         // The always-true predicate puts every tag into the map,
                                         // with values kept in the order
                                         // processTagElementsByPredicate yields them.
                                         processTagElementsByPredicate(comment, t -> res.putValue(t.getName(), t), t -> true);
                                         return CachedValueProvider.Result.createSingleDependency(res, comment);
                                       });
  
  /**
   * Tag list taken from the comment's AST children, used by processTagElementsByPredicate when no
   * green stub is attached.
   */
  private static final StubBuildCachedValueProvider<List<PhpDocTag>, PhpDocComment> AST_DOC_TAGS_PROVIDER = 
    new StubBuildCachedValueProvider<>("php.phpdoc.astDocTags.basic",
                                       comment -> CachedValueProvider.Result.createSingleDependency(getDocTagsFromAST(comment), comment));


  /**
   * Besides whitespace and tags, these comment start, leading asterisk and end tokens are the only
   * direct children hasOnlyTagWithName tolerates.
   */
  public static final TokenSet ALLOWED_PHP_DOC_TOKENS =
    TokenSet.create(PhpDocTokenTypes.DOC_COMMENT_START, PhpDocTokenTypes.DOC_LEADING_ASTERISK, PhpDocTokenTypes.DOC_COMMENT_END);

  private static final StubBuildCachedValueProvider<Boolean, PhpDocComment> NO_INSPECTION_TAG_PROVIDER =
    new StubBuildCachedValueProvider<>("php.stub.no.inspection.tag",
                                       comment -> CachedValueProvider.Result
                                         .createSingleDependency(hasOnlyTagWithName(comment, BasicPhpDocUtil.NOINSPECTION), comment));

  public static boolean isSimpleTag(final PsiElement element) {
    if (!(element instanceof PhpDocTag)) {
      return false;
    }
    // Only one whitespace sibling is skipped, so two separate whitespace siblings before the tag
    // make it non-simple.
    PsiElement prev = element.getPrevSibling();
    if (prev instanceof PsiWhiteSpace) {
      prev = prev.getPrevSibling();
    }
    IElementType prevType = PsiUtilCore.getElementType(prev);
    if (prevType == PhpDocTokenTypes.DOC_LEADING_ASTERISK ||
        prevType == PhpDocTokenTypes.DOC_COMMENT_LEADING_ASTERISK) {
      // The tag's own first child may be whitespace before the name token.
      PsiElement child = element.getFirstChild();
      if (child instanceof PsiWhiteSpace) {
        child = child.getNextSibling();
      }
      if (PhpPsiUtil.isOfType(child, PhpDocTokenTypes.DOC_TAG_NAME)) {
        if (ALL_TAGS.contains(child.getText())) {
          return true;
        }
        // A tag consisting of nothing but its name has no further sibling and counts as simple.
        child = PhpPsiUtil.getNextSiblingIgnoreWhitespace(child, true);
        if (child == null) return true;

        IElementType childType = child.getNode().getElementType();
        if (childType == PhpDocElementTypes.phpDocType || childType == PhpDocElementTypes.phpDocVariable ||
            childType == PhpDocElementTypes.phpDocRef) {
          return true;
        }
        if (childType == PhpDocElementTypes.phpDocTagValue) {
          // A tag value with no children also counts as simple.
          child = child.getFirstChild();
          if (child == null || PhpPsiUtil.isOfType(child, PhpDocTokenTypes.DOC_IDENTIFIER) ||
              PhpPsiUtil.isOfType(child, PhpDocTokenTypes.DOC_TEXT)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public static boolean tryMoveCaretOnMarker(@NotNull Editor editor, @NotNull TextRange docRange) {
    return tryMoveCaretOnMarker(editor, docRange, CARET_MARKER, Collections.emptyList());
  }

  public static boolean tryMoveCaretOnMarker(@NotNull Editor editor, @NotNull TextRange docRange,
                                             @NotNull Collection<? extends RangeMarker> ignored) {
    return tryMoveCaretOnMarker(editor, docRange, CARET_MARKER, ignored);
  }

  /**
   * Drops markers whose start offset equals the start of any ignored RangeMarker, moves the caret
   * to the first remaining one and deletes all remaining ones. When none remain, it returns false
   * without touching the document or caret.
   */
  public static boolean tryMoveCaretOnMarker(@NotNull Editor editor, @NotNull TextRange docRange, String caretMarker,
                                             @NotNull Collection<? extends RangeMarker> ignored) {
    Document document = editor.getDocument();

    Set<Integer> ignoredOffsets = StreamEx.of(ignored).map(RangeMarker::getStartOffset).toSet();
    List<RangeMarker> caretMarkers = ContainerUtil.filter(collectCaretMarkers(document, caretMarker, docRange),
                                                          marker -> !ignoredOffsets.contains(marker.getStartOffset()));

    if (caretMarkers.isEmpty()) {
      return false;
    }
    
    // Markers come in ascending offset order, so the caret lands at the first one's start, and
    // deleting text at or after that offset leaves it in place.
    editor.getCaretModel().moveToOffset(caretMarkers.get(0).getStartOffset());
    // Offsets are read from each RangeMarker at deletion time because markers track earlier edits:
    // with two 8-character markers at 10 and 30, the second has moved to 22 by the time it is
    // removed.
    caretMarkers.forEach(marker -> document.deleteString(marker.getStartOffset(), marker.getEndOffset()));
    Project project = editor.getProject();
    if (project != null) {
      // Commits so the PSI reflects the deletions. This is skipped when the editor has no project.
      PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
    }

    return true;
  }

  /**
   * Returns an empty list for a range that is negative, reversed, or past the document's end.
   * Otherwise it tests every index of the range's text and converts each hit into a document-level
   * RangeMarker. For example, a "${CARET}" match at index 5 of a range starting at 100 yields 105
   * to 113.
   */
  @NotNull
  public static List<RangeMarker> collectCaretMarkers(@NotNull Document document, String caretMarker, @NotNull TextRange docRange) {
    List<RangeMarker> result = new SmartList<>();

    if (docRange.getStartOffset() < 0 ||
        docRange.getEndOffset() > document.getTextLength() ||
        docRange.getStartOffset() > docRange.getEndOffset()) {
      return result;
    }

    String content = document.getText(docRange);

    // When the marker is longer than the range text, the bound is negative and no index is tested.
    // The scan does not skip past a match, so overlapping occurrences are each reported.
    for (int i = 0; i <= content.length() - caretMarker.length(); i++) {
      if (StringUtil.startsWith(content, i, caretMarker)) {
        result.add(document.createRangeMarker(new TextRange(i, i + caretMarker.length()).shiftRight(docRange.getStartOffset())));
      }
    }

    return result;
  }

  /**
   * Tests ancestors only, not the element itself, and stops at the enclosing PhpDocComment or
   * file, so an attribute list outside the comment is never reached.
   */
  public static boolean isInsidePhpDocAttributeList(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    while (parent != null && !(parent instanceof PsiFile) && !(parent instanceof PhpDocComment)) {
      if (PhpPsiUtil.isOfType(parent, PhpDocElementTypes.phpDocAttributeList)) {
        return true;
      }
      parent = parent.getParent();
    }
    return false;
  }

  /**
   * The name must equal a stored getName() exactly as a map key, unlike hasOnlyTagWithName, which
   * ignores case.
   */
  public static boolean hasDocTagWithName(@NotNull PhpDocComment docComment, @NotNull String tagName) {
    return !getTagsByName(docComment).get(tagName).isEmpty();
  }

  /**
   * Process the tags that match at least one of the given tag names.
   * If any of the names is null, all tags are processed.
   *
   * @param comment  the PHPDoc comment to process
   * @param consumer the consumer of the matched tags
   * @see #consumeTagElementsByName
   */
  public static void processTagElementsByNames(
    @NotNull PhpDocComment comment,
    @NotNull Consumer<? super PhpDocTag> consumer,
    String... tagNames
  ) {
    var tagsByName = getTagsByName(comment);
    // A null name yields all tags. Otherwise tags are concatenated per name in argument order, so
    // a repeated name processes its tags twice, and an empty name array processes none.
    var tagsToProcess = ContainerUtil.exists(tagNames, t -> t == null) ?
                        tagsByName.values().stream() :
                        Arrays.stream(tagNames).flatMap(t -> tagsByName.get(t).stream());
    tagsToProcess.forEach(consumer);
  }

  /**
   * Process the tags that match the given tag name.
   *
   * @param comment   the PHPDoc comment to process
   * @param tagName   the name of the tag to match
   * @param processor the consumer of the matched tag
   * @see #processTagElementsByNames
   */
  public static void consumeTagElementsByName(@NotNull PhpDocComment comment,
                                              String tagName,
                                              @NotNull Consumer<? super PhpDocTag> processor) {
    // A null tagName reaches processTagElementsByNames as a null element and so processes every
    // tag.
    processTagElementsByNames(comment, processor, tagName);
  }

  /**
   * Visits the comment's direct tags in order and hands each one that passes the predicate to the
   * consumer.
   */
  public static void processTagElementsByPredicate(@NotNull PhpDocComment comment,
                                                   @NotNull Consumer<? super PhpDocTag> consumer,
                                                   @NotNull Predicate<? super PhpDocTag> predicate) {
    // A green stub is present only when the comment is still backed by its stub; otherwise the AST
    // path is used.
    PhpDocCommentStub stub = (comment instanceof PhpDocCommentImpl) ? (PhpDocCommentStub)((PhpDocCommentImpl)comment).getGreenStub() : null;
    List<PhpDocTag> value;
    if (stub != null) {
      value = CachedValuesManager.getCachedValue(comment, () -> CachedValueProvider.Result
        .createSingleDependency(getDocTagsFromStubs((PhpDocCommentStub)((PhpDocCommentImpl)comment).getGreenStub()), comment));
    }
    else {
      value = StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(comment, AST_DOC_TAGS_PROVIDER);
    }
    for (PhpDocTag tag : value) {
      // Checked per tag so a long tag list can be interrupted by cancellation.
      ProgressManager.checkCanceled();
      if (predicate.test(tag)) {
        consumer.accept(tag);
      }
    }
  }

  private static MultiMap<String, PhpDocTag> getTagsByName(@NotNull PhpDocComment comment) {
    return StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(comment, GET_TAGS_BY_NAME_PROVIDER);
  }

  /**
   * Collects only direct child stubs that are tag stubs, returning their PSI. A null stub yields
   * an empty list.
   */
  private static List<PhpDocTag> getDocTagsFromStubs(PhpDocCommentStub stub) {
    final List<PhpDocTag> res = new ArrayList<>();
    if (stub != null) {
      for (StubElement child : stub.getChildrenStubs()) {
        if (child instanceof PhpDocTagStub) {
          //noinspection unchecked
          res.add((PhpDocTag)((PhpDocTagStub)child).getPsi());
        }
      }
    }
    return res;
  }

  /**
   * Only direct children of the comment are collected; tags nested deeper are not.
   */
  private static List<PhpDocTag> getDocTagsFromAST(PhpDocComment comment) {
    final List<PhpDocTag> res = new ArrayList<>();
    PsiElement child = comment.getFirstChild();
    while (child != null) {
      if (child instanceof PhpDocTag) {
        res.add((PhpDocTag)child);
      }
      child = child.getNextSibling();
    }
    return res;
  }
  
  public static boolean hasOnlyNoInspectionTag(@NotNull PhpDocComment comment) {
    return StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(comment, NO_INSPECTION_TAG_PROVIDER);
  }

  public static boolean hasOnlyTagWithName(@NotNull PhpDocComment comment, String tagName) {
    List<PhpDocTag> tags = PhpPsiUtil.getChildren(comment, PhpDocTag.INSTANCEOF);

    if (tags.size() != 1) {
      return false;
    }

    PhpDocTag tag = ContainerUtil.getFirstItem(tags);
    if (tag == null || !tagName.equalsIgnoreCase(tag.getName())) return false;

    PsiElement child = comment.getFirstChild();

    // The scan starts again from the first child, so it also covers the tag's siblings, not just
    // the tag count checked above.
    while (child != null) {
      if (!(child instanceof PsiWhiteSpace) &&
          !(child instanceof PhpDocTag) &&
          !PhpPsiUtil.isOfType(child, ALLOWED_PHP_DOC_TOKENS)) {
        return false;
      }
      child = child.getNextSibling();
    }
    return true;
  }
}
