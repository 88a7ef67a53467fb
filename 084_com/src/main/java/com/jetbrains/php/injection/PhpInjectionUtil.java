/*
 * Builds language injections into PHP string literals, including literals joined by concatenation
 * and literals containing interpolated variables. collectInjections flattens an expression into
 * its operands, optionally splicing it into the concatenation around a usage site. It turns each
 * literal's text tokens into PhpInjectionInfo pieces whose suffix stands in for whatever
 * non-literal fragment follows, and folds everything into one InjectionResult. For regexp
 * languages the pieces are then trimmed to the part between the delimiters, and the modifier text
 * may switch the language to the extended variant. registerStringLiteralInjection later merges
 * touching pieces and passes them to the MultiHostRegistrar, but only when the given context hosts
 * one of the pieces.
 */
package com.jetbrains.php.injection;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.codeInsight.regexp.PhpRegexpExtendedLanguage;
import com.jetbrains.php.codeInsight.regexp.PhpRegexpLanguage;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.BinaryExpression;
import com.jetbrains.php.lang.psi.elements.ConcatenationExpression;
import com.jetbrains.php.lang.psi.elements.ParenthesizedExpression;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.elements.impl.StringLiteralExpressionImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpInjectionUtil {
  public static final Key<Boolean> INJECTED_IN_EVAL = Key.create("php.injected.in.eval");

  /**
   * Suffix used when no substitution provider yields text for a non-literal fragment, so the
   * injected text still gets something in that gap.
   */
  private static final String SQL_USER_PARAMETER = "%name";

  /**
   * Immutable summary of one collection pass: whether anything was injected, the ordered pieces,
   * whether some gap could not be substituted, and the injected language.
   */
  public static class InjectionResult {

    private final boolean myInjected;
    private final List<PhpInjectionInfo> myInjectionInfos;
    private final boolean myContainsUnparsableFragment;
    private final @Nullable Language myLanguage;

    /**
     * EMPTY has no pieces and no flags; UNPARSABLE only raises the unparsable flag, and is
     * appended to a result to mark it.
     */
    public static final InjectionResult EMPTY = new InjectionResult(false, false);
    public static final InjectionResult UNPARSABLE = new InjectionResult(false, true);

    private InjectionResult(boolean injected, boolean containsUnparsableFragment) {
      this(injected, Collections.emptyList(), containsUnparsableFragment, null);
    }

    public InjectionResult(boolean injected, List<PhpInjectionInfo> injectionInfos, boolean containsUnparsableFragment, @Nullable Language language) {
      myInjected = injected;
      myInjectionInfos = injectionInfos;
      myContainsUnparsableFragment = containsUnparsableFragment;
      myLanguage = language;
    }

    public boolean isInjected() {
      return myInjected;
    }

    public boolean containsUnparsableFragment() {
      return myContainsUnparsableFragment;
    }

    /**
     * Returns a new result and leaves both inputs unchanged: pieces are this result's followed by
     * the other's, both flags are ORed, and the first non-null language wins, so EMPTY.append(r)
     * takes r's language.
     */
    public InjectionResult append(@NotNull InjectionResult result) {
      List<PhpInjectionInfo> injectionInfos = new SmartList<>(myInjectionInfos);
      injectionInfos.addAll(result.getInjectionInfos());
      return new InjectionResult(myInjected || result.isInjected(), injectionInfos, myContainsUnparsableFragment || result.containsUnparsableFragment(), myLanguage != null ? myLanguage : result.getLanguage());
    }

    public List<PhpInjectionInfo> getInjectionInfos() {
      return myInjectionInfos;
    }

    public @Nullable Language getLanguage() {
      return myLanguage;
    }
  }

  /**
   * One place handed to the registrar: the host literal, a range in offsets relative to the host's
   * own text, and prefix and suffix text wrapped around that range.
   */
  public static class PhpInjectionInfo {
    private String myPrefix;
    private String mySuffix;
    private final StringLiteralExpression myHost;
    private final TextRange myRange;

    public PhpInjectionInfo(String prefix, String suffix, StringLiteralExpression injectionHost, TextRange range) {
      myPrefix = prefix;
      mySuffix = suffix;
      myHost = injectionHost;
      myRange = range;
    }

    public String getSuffix() {
      return mySuffix;
    }

    public StringLiteralExpression getHost() {
      return myHost;
    }

    public TextRange getRange() {
      return myRange;
    }

    public String getPrefix() {
      return myPrefix;
    }

    public void setPrefix(String prefix) {
      myPrefix = prefix;
    }

    public void setSuffix(String suffix) {
      mySuffix = suffix;
    }
  }

  @ApiStatus.Internal
  public static final List<Class<? extends PhpExpression>> ELEMENTS_TO_INJECT_IN = Arrays.asList(
    StringLiteralExpression.class,
    BinaryExpression.class
  );

  private PhpInjectionUtil() {
  }

  /**
   * Climbs from context while each parent still contains the previous element through parentheses
   * or a concatenation operand, and returns the topmost element reached; returns null when context
   * is null or not itself a literal, or a parenthesized or concatenated expression holding one.
   */
  public static @Nullable PsiElement getLargestStringLiteral(final @Nullable PsiElement context) {
    PsiElement element = null;
    PsiElement current = context;
    while (isStringLiteralPart(current, element)) {
      element = current;
      current = current.getParent();
    }
    return element;
  }

  /**
   * element and language are used only in the wrapping exception's message; cancellation is
   * rethrown unchanged so the platform can abort the work, while any other failure is rewrapped
   * with the element text for diagnosis.
   */
  @ApiStatus.Internal
  public static @NotNull InjectionResult registerStringLiteralInjection(@NotNull PsiElement element, PsiElement context, final @NotNull MultiHostRegistrar registrar, Language language, InjectionResult result) {
    try {
      return processElement(context, registrar, result);
    }
    catch (ProcessCanceledException e) {
      throw e;
    }
    catch (Throwable e) {
      throw new RuntimeException("@`" + element.getText() + "` " + language, e);
    }
  }

  /**
   * True when element is context, a string literal, a parenthesized expression whose argument
   * qualifies, or a concatenation with at least one qualifying operand; any other binary operator
   * gives false.
   */
  private static boolean isStringLiteralPart(@Nullable PsiElement element, @Nullable PsiElement context) {
    if (element == null) return false;
    if (element == context) {
      return true;
    }
    if (element instanceof StringLiteralExpression) {
      return true;
    }
    if (element instanceof ParenthesizedExpression) {
      final PhpPsiElement contained = ((ParenthesizedExpression)element).getArgument();
      return isStringLiteralPart(contained, context);
    }
    if (element instanceof BinaryExpression expr) {
      PsiElement left = expr.getLeftOperand();
      PsiElement right = expr.getRightOperand();
      final IElementType operation = expr.getOperationType();
      if (operation == PhpTokenTypes.opCONCAT) {
        return isStringLiteralPart(left, context) || isStringLiteralPart(right, context);
      }
      return false;
    }
    return false;
  }

  /**
   * Leaves the registrar untouched and returns EMPTY unless the result is injected and some merged
   * piece belongs to context; otherwise it opens one injection in the result's language and adds
   * every merged piece in order.
   */
  private static @NotNull InjectionResult processElement(PsiElement context, @NotNull MultiHostRegistrar registrar, @NotNull InjectionResult result) {
    Collection<PhpInjectionInfo> infos = mergedAdjustmentInfos(result);
    if (!result.isInjected() || !infos.stream().anyMatch(e -> e.getHost() == context)) {
      return InjectionResult.EMPTY;
    }
    registrar.startInjecting(result.getLanguage());
    for (PhpInjectionInfo info : infos) {
      registrar.
        addPlace(info.getPrefix(), info.getSuffix(), info.getHost(), info.getRange());
    }
    // Marks the injection as stitched together when some gap was filled by a placeholder rather
    // than real text.
    registrar.frankensteinInjection(result.containsUnparsableFragment());
    registrar.doneInjecting();
    return result;
  }


  /**
   * Folds runs of pieces that touch on the same host into one when the earlier piece has no suffix
   * and the later one has no prefix. For example, ranges (1,4) and (4,9) become (1,9), keeping the
   * first prefix and the last suffix. New objects are built, so the input pieces are not modified.
   */
  private static @NotNull Collection<PhpInjectionInfo> mergedAdjustmentInfos(@NotNull InjectionResult injectionResult) {
    List<PhpInjectionInfo> mergedInfos = new ArrayList<>();
    PhpInjectionInfo mergedInfo = null;
    for (PhpInjectionInfo info : injectionResult.getInjectionInfos()) {
      if (mergedInfo == null) {
        mergedInfo = info;
      }
      else if (StringUtil.isEmpty(mergedInfo.getSuffix()) && StringUtil.isEmpty(info.getPrefix()) && areAdjustment(mergedInfo, info)) {
        TextRange mergedRange = TextRange.create(mergedInfo.getRange().getStartOffset(), info.getRange().getEndOffset());
        mergedInfo = new PhpInjectionInfo(mergedInfo.getPrefix(), info.getSuffix(), mergedInfo.getHost(), mergedRange);
      }
      else {
        mergedInfos.add(mergedInfo);
        mergedInfo = info;
      }
    }
    // Flushes the last pending piece; with no input pieces it is null and the returned list is
    // empty.
    ContainerUtil.addIfNotNull(mergedInfos, mergedInfo);
    return mergedInfos;
  }

  /**
   * Token types whose text becomes injected content; any other token inside a literal is skipped
   * or handled through a suffix.
   */
  private static final TokenSet literals = TokenSet.create(PhpTokenTypes.STRING_LITERAL, PhpTokenTypes.STRING_NEW_LINE,
                                                           PhpTokenTypes.STRING_LITERAL_SINGLE_QUOTE, PhpTokenTypes.HEREDOC_CONTENTS);
  private static final TokenSet quotes = TokenSet.create(PhpTokenTypes.chLDOUBLE_QUOTE, PhpTokenTypes.chRDOUBLE_QUOTE,
                                                         PhpTokenTypes.chLSINGLE_QUOTE, PhpTokenTypes.chRSINGLE_QUOTE);

  /**
   * Pieces touch only when they share the same host instance and the first range ends exactly
   * where the second begins.
   */
  private static boolean areAdjustment(PhpInjectionInfo first, PhpInjectionInfo second) {
    return first.getHost() == second.getHost() &&
           first.getRange().getEndOffset() == second.getRange().getStartOffset();
  }

  /**
   * Each literal operand yields pieces whose final suffix stands for the operand after it. For
   * 'SELECT * FROM ' . $t . ' WHERE', the first literal ends with the provider's text for $t, or
   * the placeholder plus the unparsable flag, while the second gets "". Non-literal operands
   * produce no pieces themselves.
   */
  public static InjectionResult collectInjections(@NotNull PsiElement element, Language language, @Nullable PsiElement usageElement) {
    InjectionResult result = InjectionResult.EMPTY;
    List<PsiElement> elements = unwrapExpressions(element);
    if (usageElement != null) {
      elements = surroundWithExpressionFromUsage(usageElement, elements);
    }
    // check concat string
    for (int i = 0; i < elements.size(); i++) {
      PsiElement operand = elements.get(i);
      if (operand instanceof StringLiteralExpression) {
        PsiElement right = i < elements.size() - 1 ? elements.get(i + 1) : null;
        // A following operand that is itself literal text, or the absence of one, needs no
        // substitution, so the suffix is empty.
        String rightSubstitution = !isStringLiteralPart(right, null) && right != null ?
                                   getExtFragmentSubst(right.getNode(), element, language) : "";
        String computedSuffix = rightSubstitution != null ? rightSubstitution : SQL_USER_PARAMETER;
        if (rightSubstitution == null) {
          result = result.append(InjectionResult.UNPARSABLE);
        }
        result = result.append(processStringLiteralExpr((StringLiteralExpression)operand, computedSuffix, language));
      }
    }
    // Regexp pieces still contain the delimiters and modifiers, which are stripped only after all
    // operands have been collected.
    if (isRegExp(language) && result.isInjected()) {
      return injectRegExp(result, language);
    }

    return result;
  }

  /**
   * Climbs through enclosing concatenations and parentheses from the usage element, flattens that
   * root, and replaces the usage element in it with elements. For example, root 'a' . $x . 'b'
   * with usage $x becomes ['a', ...elements, 'b']. If the usage is not one of the root's operands,
   * elements are returned as they are.
   */
  private static List<PsiElement> surroundWithExpressionFromUsage(@NotNull PsiElement usageElement, List<PsiElement> elements) {
    // find root expression which includes this passed element and try to convert it into binary concat expression
    PsiElement parent = usageElement;
    while (parent.getParent() instanceof ConcatenationExpression || parent.getParent() instanceof ParenthesizedExpression) {
      parent = parent.getParent();
    }
    List<PsiElement> usageExpressions = unwrapExpressions(parent);
    int usageIndex = usageExpressions.indexOf(usageElement);
    if (usageIndex >= 0) {
      return ContainerUtil.concat(usageExpressions.subList(0, usageIndex), elements, usageExpressions.subList(usageIndex + 1, usageExpressions.size()));
    }
    return elements;
  }

  public static boolean isRegExp(Language language) {
    return language == PhpRegexpLanguage.INSTANCE || language == PhpRegexpExtendedLanguage.INSTANCE;
  }

  /**
   * Works only when the first host has non-empty contents. It drops one character from the start
   * of the first piece, then splits the pieces at the last occurrence of the trailing delimiter
   * that StringLiteralExpressionImpl derives from those contents. Pieces before it are injected;
   * pieces after it are used only to choose the language.
   */
  private static @NotNull InjectionResult injectRegExp(InjectionResult result, Language language) {
    List<PhpInjectionInfo> infos = result.getInjectionInfos();
    PhpInjectionInfo firstInjection = ContainerUtil.getFirstItem(infos);
    if (firstInjection != null) {
      StringLiteralExpression host = firstInjection.getHost();
      String contents = host.getContents();
      if (!contents.isEmpty()) {
        infos = removeLeadingDelimiterFromInjection(infos, firstInjection);
        char trailingDelimiter = StringLiteralExpressionImpl.getTrailingDelimiter(contents);
        Pair<List<PhpInjectionInfo>, List<PhpInjectionInfo>> infosBeforeAndAfterDelimiter =
          splitInjectionsByTrailingDelimiter(infos, trailingDelimiter);
        List<PhpInjectionInfo> infosAfterDelimiter = infosBeforeAndAfterDelimiter.getSecond();
        return new InjectionResult(result.isInjected(), infosBeforeAndAfterDelimiter.getFirst(),
                                   result.containsUnparsableFragment(), getRegexpLanguage(language, infosAfterDelimiter));
      }
    }
    return result;
  }

  /**
   * Only plain PhpRegexpLanguage is upgraded, and only when modifier text contains 'x'; the
   * extended language is returned unchanged.
   */
  private static Language getRegexpLanguage(Language language, Collection<PhpInjectionInfo> infosAfterDelimiter) {
    return language == PhpRegexpLanguage.INSTANCE && containsExtendedModifier(infosAfterDelimiter)
           ? PhpRegexpExtendedLanguage.INSTANCE
           : language;
  }

  /**
   * Takes the host text under each range, so an 'x' anywhere in that text, including the delimiter
   * piece, counts.
   */
  private static boolean containsExtendedModifier(Collection<PhpInjectionInfo> infosAfterDelimiter) {
    return StreamEx.of(infosAfterDelimiter)
      .map(e -> e.getRange().substring(e.getHost().getText()))
      .anyMatch(content -> content.indexOf('x') >= 0);
  }

  /**
   * Scans from the last piece backwards for one whose range holds the last delimiter of its host's
   * contents, shifted into host-text offsets by the value start. If the delimiter is '/', then in
   * '/a+b/i' the piece (2,7) splits into (2,5) "a+b" kept and (5,7) "/i" moved after. A piece
   * starting right at the delimiter moves whole. If no piece holds a delimiter, the index reaches
   * -1 and every piece lands after it. The input list is copied first because set replaces
   * entries.
   */
  private static @NotNull Pair<List<PhpInjectionInfo>, List<PhpInjectionInfo>> splitInjectionsByTrailingDelimiter(List<PhpInjectionInfo> infos, char delimiter) {
    int injectionWithTrailingDelimiterIdx = infos.size() - 1;
    infos = new SmartList<>(infos);
    List<PhpInjectionInfo> infosAfterTrailingDelimiter = new SmartList<>();

    while (injectionWithTrailingDelimiterIdx >= 0) {
      PhpInjectionInfo info = infos.get(injectionWithTrailingDelimiterIdx);
      String contents = info.getHost().getContents();
      int delimiterLastOffset = contents.lastIndexOf(delimiter);
      int valueStart = info.getHost().getValueRange().getStartOffset();
      if (delimiterLastOffset >= 0 && info.getRange().contains(delimiterLastOffset + valueStart)) {
        TextRange rangeBeforeTrailingDelimiter = TextRange.create(info.getRange().getStartOffset(), delimiterLastOffset + valueStart);
        if (!rangeBeforeTrailingDelimiter.isEmpty()) {
          infos.set(injectionWithTrailingDelimiterIdx, copy(info, rangeBeforeTrailingDelimiter));
          TextRange rangeAfterTrailingDelimiter = trimLeft(info.getRange(), rangeBeforeTrailingDelimiter.getLength());
          infosAfterTrailingDelimiter.add(copy(info, rangeAfterTrailingDelimiter));
        }
        else {
          injectionWithTrailingDelimiterIdx--;
        }
        break;
      }
      injectionWithTrailingDelimiterIdx--;
    }
    // Everything after the split point goes behind the split-off part in the after list, and the
    // kept list is cut to end at the split point.
    if (injectionWithTrailingDelimiterIdx + 1 <= infos.size() && injectionWithTrailingDelimiterIdx + 1 >= 0) {
      infosAfterTrailingDelimiter.addAll(infos.subList(injectionWithTrailingDelimiterIdx + 1, infos.size()));
      infos = infos.subList(0, injectionWithTrailingDelimiterIdx + 1);
    }
    return Pair.create(infos, infosAfterTrailingDelimiter);
  }

  private static TextRange trimLeft(TextRange range, int length) {
    return TextRange.create(range.getStartOffset() + length, range.getEndOffset());
  }

  /**
   * Removes one character from the first piece's start; a piece left empty by that is dropped
   * rather than kept with a zero-length range.
   */
  private static List<PhpInjectionInfo> removeLeadingDelimiterFromInjection(List<PhpInjectionInfo> infos, @NotNull PhpInjectionInfo firstInjection) {
    TextRange shiftedRange = TextRange.create(firstInjection.getRange().getStartOffset() + 1, firstInjection.getRange().getEndOffset());
    if (!shiftedRange.isEmpty()) {
      return ContainerUtil.prepend(infos.subList(1, infos.size()), copy(firstInjection, shiftedRange));
    }
    else {
      return infos.subList(1, infos.size());
    }
  }

  private static @NotNull PhpInjectionInfo copy(PhpInjectionInfo firstInjection, TextRange shiftedRange) {
    return new PhpInjectionInfo(firstInjection.getPrefix(), firstInjection.getSuffix(), firstInjection.getHost(), shiftedRange);
  }

  /**
   * Collects the leaf operands into a queue keyed by start offset and copies them out into a new
   * mutable list.
   */
  public static List<PsiElement> unwrapExpressions(PsiElement element) {
    Collection<PsiElement> res = new PriorityQueue<>(Comparator.comparingInt(e -> e.getTextRange().getStartOffset()));
    fillExpressions(element, res);
    return new ArrayList<>(res);
  }

  /**
   * Concatenations recurse into their PhpExpression children and parentheses into their argument;
   * null is skipped, and every other element, including literals and variables, becomes a leaf.
   */
  private static void fillExpressions(PsiElement element, Collection<PsiElement> res) {
    if (element instanceof ConcatenationExpression) {
      for (PsiElement child : PhpPsiUtil.getChildren(element, PhpExpression.INSTANCEOF)) {
        fillExpressions(child, res);
      }
    }
    else if (element instanceof ParenthesizedExpression) {
      fillExpressions(((ParenthesizedExpression)element).getArgument(), res);
    }
    else if (element != null) {
      res.add(element);
    }
  }

  /**
   * Walks the literal's child tokens, skipping the opening quote, and makes a piece from each
   * literal-text token with a range relative to the literal's text offset. Its suffix depends on
   * the next token: a variable gives its substitution or the placeholder, an escape sequence gives
   * its raw text, anything else gives "". The last token gets the caller's suffix.
   */
  private static @NotNull InjectionResult processStringLiteralExpr(StringLiteralExpression expr,
                                                                   @NotNull String suffix,
                                                                   Language language) {
    boolean containsUnparsableFragment = false;
    final ASTNode child = expr.getNode().getFirstChildNode();
    IElementType t = child.getElementType();

    ASTNode next;
    if (t == PhpTokenTypes.chLDOUBLE_QUOTE || t == PhpTokenTypes.chLSINGLE_QUOTE) {
      next = child.getTreeNext();
    }
    else {
      next = child;
    }

    boolean injected = false;
    List<PhpInjectionInfo> injectionInfos = new SmartList<>();
    while (next != null) {
      ASTNode curr = next;

      next = curr.getTreeNext();

      // The closing quote is stepped over, so the last text token sees whatever follows the quote,
      // usually null, and therefore receives the caller's suffix.
      IElementType nt = next != null ? next.getElementType() : null;
      if (nt == PhpTokenTypes.chRDOUBLE_QUOTE || nt == PhpTokenTypes.chRSINGLE_QUOTE) {
        next = next.getTreeNext();
      }

      IElementType elementType = curr.getElementType();

      // Only literal and quote tokens become pieces. A variable right after a literal piece is
      // substituted in that piece's suffix below; any other interpolated variable makes the
      // fragment unparsable.
      if (!literals.contains(elementType) && !quotes.contains(elementType)) {
        if (elementType == PhpStubElementTypes.VARIABLE) {
          ASTNode prev = curr.getTreePrev();
          // A variable can only be carried in the suffix of the literal token right before it; one
          // at the start or after another non-literal token leaves an unfilled gap.
          containsUnparsableFragment = containsUnparsableFragment || prev == null || !literals.contains(prev.getElementType());
        }
        continue;
      }

      final int start = curr.getStartOffset() - expr.getTextOffset();
      int end = start + curr.getTextLength();

      // Before the heredoc end token, the range is extended by one character into that token.
      if (next != null && next.getElementType() == PhpTokenTypes.HEREDOC_END) {
        end++;
      }

      final TextRange range = new TextRange(start, end);
      assert range.getLength() > 0;

      String chunkSuffix;
      if (next != null) {
        final IElementType nextElementType = next.getElementType();
        if (nextElementType == PhpStubElementTypes.VARIABLE) {
          String interpolatedVariableSubstitution = getExtFragmentSubst(next, expr, language);
          chunkSuffix = interpolatedVariableSubstitution != null ? interpolatedVariableSubstitution : SQL_USER_PARAMETER;
          containsUnparsableFragment = containsUnparsableFragment || interpolatedVariableSubstitution == null;
        }
        else if (nextElementType == PhpTokenTypes.ESCAPE_SEQUENCE) {
          chunkSuffix = next.getText();
        }
        else {
          chunkSuffix = "";
        }
      }
      else {
        chunkSuffix = suffix;
      }

      // Pieces are recorded and injected set only for a literal that reports itself a valid host;
      // otherwise the result has no pieces, but it may still carry the unparsable flag.
      if (expr.isValidHost()) {
        injectionInfos.add(new PhpInjectionInfo("", chunkSuffix, expr, range));
        injected = true;
      }
    }

    return new InjectionResult(injected, injectionInfos, containsUnparsableFragment, language);
  }

  /**
   * Asks each provider registered for the project, in order, and takes the first non-empty answer,
   * falling back to the default SQL provider. The chosen text is unescaped with
   * StringUtil.unescapeStringCharacters, and null is returned only when the fallback also gives
   * null.
   */
  private static @Nullable String getExtFragmentSubst(ASTNode node, PsiElement context, Language language) {
    PhpInjectionExternalFragmentSubstProvider[] extensions = PhpInjectionExternalFragmentSubstProvider.EP_NAME.getExtensions(context.getProject());
    String fragment = null;
    for (PhpInjectionExternalFragmentSubstProvider extension : extensions) {
      String subst = extension.getExtFragmentSubst(node, context, language);
      if (StringUtil.isNotEmpty(subst)) {
        fragment = subst;
        break;
      }
    }
    if (fragment == null) {
      fragment = DefaultSQLInPhpInjectionExternalFragmentSubstProvider.INSTANCE.getExtFragmentSubst(node, context, language);
    }
    return fragment != null ? StringUtil.unescapeStringCharacters(fragment) : null;
  }
}
