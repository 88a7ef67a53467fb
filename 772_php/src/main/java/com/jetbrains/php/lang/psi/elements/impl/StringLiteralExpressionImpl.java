/*
 * PSI element for a PHP string literal (quoted, heredoc or PhpDoc string) that serves both as a
 * language-injection host and as a host for injected regular expressions. Its value text is cut
 * out of the element text by getValueRange and cached in contents until subtreeChanged clears it.
 * StringLiteralEscaper decodes escape sequences through parseStringCharacters and
 * processEscapedCharacter, recording per-character source offsets that getOffsetInHost later
 * reads, so decode must run before offsets are queried. For regex modifiers, the operands of the
 * topmost concatenation are flattened and scanned from the last operand back to the trailing
 * delimiter, which is derived from the first operand's first character.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.PhpStringLiteralSupportService;
import com.jetbrains.php.lang.psi.elements.BinaryExpression;
import com.jetbrains.php.lang.psi.elements.ConcatenationExpression;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.util.PhpStringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.intellij.lang.regexp.DefaultRegExpPropertiesProvider;
import org.intellij.lang.regexp.RegExpLanguageHost;
import org.intellij.lang.regexp.psi.RegExpBoundary;
import org.intellij.lang.regexp.psi.RegExpChar;
import org.intellij.lang.regexp.psi.RegExpGroup;
import org.intellij.lang.regexp.psi.RegExpNamedGroupRef;
import org.intellij.lang.regexp.psi.RegExpNumber;
import org.intellij.lang.regexp.psi.RegExpOptions;
import org.intellij.lang.regexp.psi.RegExpSetOptions;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StringLiteralExpressionImpl extends PhpExpressionImpl implements StringLiteralExpression, RegExpLanguageHost {
  /**
   * Modifier letter looked up both in inline set-options groups and in the modifier text after the
   * closing delimiter.
   */
  private static final char DUPLICATE_NAMED_GROUPS_OPTIONS = 'J';
  /**
   * Lazily computed value text; null means not yet computed or invalidated by a tree change.
   */
  private String contents;

  public StringLiteralExpressionImpl(ASTNode astNode) {
    super(astNode);
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpStringLiteralExpression(this);
  }

  @Override
  public boolean isValidHost() {
    final int length = getTextLength();

    // A heredoc counts as a valid host only when its whole text is longer than 7 characters.
    if (isHeredoc()) {
      return length > 7;
    }

    ASTNode node = getNode();
    // A PhpDoc string must be wrapped in double quotes at both ends; the length check keeps a lone
    // quote from counting as both the opening and the closing quote.
    if (node.getElementType() == PhpDocElementTypes.phpDocString) {
      CharSequence text = node.getChars();
      return length >= 2 && StringUtil.startsWithChar(text, '"') && StringUtil.endsWithChar(text, '"');
    }

    // Other literals need string-edge tokens as both their first and last child, so an
    // unterminated literal is not a valid host.
    final ASTNode[] stringParts = node.getChildren(null);
    return (stringParts.length >= 2 && PhpTokenTypes.tsSTRING_EDGE.contains(stringParts[0].getElementType()) &&
            PhpTokenTypes.tsSTRING_EDGE.contains(stringParts[stringParts.length - 1].getElementType()));
  }

  @Override
  public PsiLanguageInjectionHost updateText(@NotNull String text) {
    if (isHeredoc()) {
      // Text without a heredoc opener is treated as the bare body and wrapped with the current
      // label from getName so the service can parse it; for label EOT and text abc the result is
      // "echo <<<EOT\nabc\nEOT;\n".
      if (!text.startsWith("<<<")) {
        // wrap bare content into a complete heredoc statement
        text = "echo <<<" + getName() + "\n" + text + "\n" + getName() + ";\n";
      }
      else if (!text.endsWith("\n")) {
        text += "\n";
      }
    }

    final PhpStringLiteralSupportService service = PhpStringLiteralSupportService.getInstance();
    StringLiteralExpression newExpr = service.createFromText(getProject(), text);
    // If the service cannot build a literal from the text, the element is left untouched and
    // returned as is.
    if (newExpr == null) {
      return this;
    }

    return (PsiLanguageInjectionHost)replace(newExpr);
  }

  @NotNull
  @Override
  public LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper() {
    return new StringLiteralEscaper(this);
  }

  @Override
  @NotNull
  public TextRange getValueRange() {
    if (!isHeredoc()) {
      // Skips one opening and one closing quote character; Math.max keeps the end at or after the
      // start, so a 1-character text gives the empty range (1,1) and "'abc'" gives (1,4).
      return new TextRange(1, Math.max(1, getTextLength() - 1));
    }

    // For a heredoc the value starts after the opening token and stops before the HEREDOC_END
    // token; when there is no end token it runs to the end of the text.
    PsiElement firstChild = getFirstChild();
    assert firstChild != null : getText();
    int s = firstChild.getTextLength();
    PsiElement end = findChildByType(PhpTokenTypes.HEREDOC_END);
    int e = end != null ? getTextLength() - end.getTextLength() : getTextLength();
    return new TextRange(s, e);
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    // Drops the cached value so the next getContents call recomputes it from the edited text.
    contents = null;
  }

  @Override
  @NotNull
  public String getContents() {
    if (contents == null) {
      contents = getValueRange().substring(getText());
    }

    return contents;
  }

  @Override
  public boolean isHeredoc() {
    return getNode().getElementType() == HEREDOC;
  }

  @Override
  public boolean isSingleQuote() {
    final PsiElement first = getFirstChild();
    final IElementType firstType = first.getNode().getElementType();
    // In a heredoc start token, index 3 is the character right after "<<<"; a single quote there
    // makes the literal count as single quoted.
    return firstType == PhpTokenTypes.chLSINGLE_QUOTE ||
           (firstType == PhpTokenTypes.HEREDOC_START && first.textToCharArray()[3] == '\'');
  }

  @Nullable
  @Override
  public String getName() {
    if (isHeredoc()) {
      PsiElement firstChild = getFirstChild();
      assert firstChild != null : getText();
      // Trims the start token, drops "<<<" plus one optional space, then strips surrounding
      // quotes: "<<<'EOT'\n" becomes "'EOT'" and then "EOT". Non-heredoc literals have no name.
      String text = firstChild.getText().trim();
      text = text.substring(text.charAt(3) == ' ' ? 4 : 3);
      if (text.charAt(0) == '\'' || text.charAt(0) == '"') {
        text = text.substring(1, text.length() - 1);
      }
      return text;
    }

    return null;
  }

  /**
   * This and the other capability queries below answer true for every literal, whatever its
   * content.
   */
  @Override
  public boolean supportsNamedGroupSyntax(RegExpGroup group) {
    return true;
  }

  @Override
  public boolean supportsNamedGroupRefSyntax(RegExpNamedGroupRef ref) {
    return true;
  }

  @Override
  public boolean characterNeedsEscaping(char c, boolean isInClass) {
    // The first character of the value is taken as the regex delimiter, so only that character
    // needs escaping; an empty value needs no escaping at all.
    final String contents = getContents();
    return !contents.isEmpty() && c == contents.charAt(0);
  }

  @Override
  public boolean supportsPerl5EmbeddedComments() {
    return true;
  }

  @Override
  public boolean supportsPossessiveQuantifiers() {
    return true;
  }

  @Override
  public boolean supportsPythonConditionalRefs() {
    return true;
  }

  @Override
  public boolean supportsExtendedHexCharacter(RegExpChar regExpChar) {
    return true;
  }


  @Override
  public boolean isDuplicateGroupNamesAllowed(@NotNull RegExpGroup group) {
    // First looks for any set-options group in the regex file that switches the option on, and
    // only then falls back to the trailing modifiers of the whole concatenation.
    boolean duplicateNamedPatternsOptionsIsSet =
      ContainerUtil.exists(PsiTreeUtil.findChildrenOfType(group.getContainingFile(), RegExpSetOptions.class),
                                                                        (options) -> isDuplicateNamedGroupOptionSet(options));
    if (duplicateNamedPatternsOptionsIsSet) {
      return true;
    }
    String optionsText = getRegExpOptionsTextFromTopmostConcatenation();
    return optionsText != null && optionsText.indexOf(DUPLICATE_NAMED_GROUPS_OPTIONS) >= 0;
  }

  private static boolean isDuplicateNamedGroupOptionSet(RegExpSetOptions options) {
    // Only options being turned on count; getOnOptions can be null when the group switches nothing
    // on.
    RegExpOptions onOptions = options.getOnOptions();
    return onOptions != null && onOptions.isSet(DUPLICATE_NAMED_GROUPS_OPTIONS);
  }

  /**
   * Returns the part of the regex modifiers (text after the trailing delimiter) that lies in this literal.
   */
  @Nullable
  public  String getRegExpOptionsText() {
    // For '/a/' . 'i' . 'm' the scan pairs "m" with the third literal, "i" with the second and ""
    // with the first, so the second literal gets "i".
    Collection<Pair<String, StringLiteralExpression>> regExpOptions = getRegExpOptionsWithAnchorsFromTopmostConcatenation();
    if (regExpOptions == null) return null;

    return regExpOptions.stream().filter(p -> p.second == this).map(p -> p.first).collect(Collectors.joining());
  }

  private @Nullable String getRegExpOptionsTextFromTopmostConcatenation() {
    Collection<Pair<String, StringLiteralExpression>> regExpOptions = getRegExpOptionsWithAnchorsFromTopmostConcatenation();

    // Pairs are stored from the last operand backwards, so the joined text lists modifiers in
    // reverse operand order, which is enough for the indexOf check in
    // isDuplicateGroupNamesAllowed.
    return regExpOptions != null ? StringUtil.join(regExpOptions, given -> given.first, "") : null;
  }

  private @Nullable Collection<Pair<String, StringLiteralExpression>> getRegExpOptionsWithAnchorsFromTopmostConcatenation() {
    List<StringLiteralExpression> operands;
    // The topmost concatenation is used so that a literal nested anywhere in a chain sees all
    // operands of the chain, not just its immediate siblings.
    final ConcatenationExpression concatenation = (ConcatenationExpression)PsiTreeUtil.getTopmostParentOfType(this, ConcatenationExpression.class);
    operands = concatenation != null
               ? getConcatenationOperands(concatenation)
               : List.of(this);
    // Empty literals are filtered out so the delimiter is always read from a non-empty value;
    // getTrailingDelimiter would fail on empty contents.
    return getRegExpOptionsText(ContainerUtil.filter(operands, operand -> !operand.getContents().isEmpty()));
  }

  @NotNull
  private static List<StringLiteralExpression> getConcatenationOperands(ConcatenationExpression concatenation) {
    List<StringLiteralExpression> operands;
    // tryCast yields null for any operand that is not a string literal, such as a variable or a
    // call, and one such operand empties the whole list, so the modifier lookup then returns null.
    operands = ContainerUtil
      .map(unwrapOperands(concatenation), element -> ObjectUtils.tryCast(element, StringLiteralExpression.class));
    if (operands.contains(null)) {
      operands = Collections.emptyList();
    }
    return operands;
  }

  @ApiStatus.Internal
  public static @NotNull Collection<PsiElement> unwrapOperands(@NotNull BinaryExpression expression) {
    // Recursively flattens nested binary expressions of any kind into their leaves, left to right,
    // so (a . b) . c yields [a, b, c]; null operands are skipped.
    Collection<PsiElement> result = new SmartList<>();
    PsiElement left = expression.getLeftOperand();
    if (left instanceof BinaryExpression) {
      result.addAll(unwrapOperands((BinaryExpression)left));
    }
    else {
      ContainerUtil.addIfNotNull(result, left);
    }
    PsiElement right = expression.getRightOperand();
    if (right instanceof BinaryExpression) {
      result.addAll(unwrapOperands((BinaryExpression)right));
    }
    else {
      ContainerUtil.addIfNotNull(result, right);
    }
    return result;
  }

  @ApiStatus.Internal
  public static boolean isStringWithoutInterpolations(@NotNull PsiElement operand) {
    // True only for a string literal with no Variable child, that is, without an interpolated
    // variable.
    return operand instanceof StringLiteralExpression && PhpPsiUtil.getChildByCondition(operand, Variable.class::isInstance) == null;
  }

  @ApiStatus.Internal
  public static boolean unescapedStringContentsEquals(StringLiteralExpression f, StringLiteralExpression s) {
    return unescapedStringContentsEquals(s, f.getText(), f.isSingleQuote());
  }

  @ApiStatus.Internal
  public static boolean unescapedStringContentsEquals(StringLiteralExpression s, String fText, boolean firstSingleQuote) {
    final String sText = s.getText();
    // With equal quote styles the raw texts are compared directly; otherwise the first text is
    // first converted by PhpStringUtil.createTextWithChangedQuotes and the result is compared.
    return firstSingleQuote == s.isSingleQuote() ? sText.equals(fText)
                                                 : sText.equals(PhpStringUtil.createTextWithChangedQuotes(fText, firstSingleQuote));
  }

  @ApiStatus.Internal
  public static char getTrailingDelimiter(@NotNull String contents) {
    // The first character of the contents is the leading delimiter, so the contents must be
    // non-empty.
    return getTrailingDelimiter(contents.charAt(0));
  }

  @ApiStatus.Internal
  public static char getTrailingDelimiter(char leadingDelimiter) {
    // Bracket delimiters close with their counterpart, '(' giving ')'; any other character, such
    // as '#' or '/', closes itself.
    switch (leadingDelimiter) {
      case '(':
        return ')';
      case '{':
        return '}';
      case '[':
        return ']';
      case '<':
        return '>';
    }
    return leadingDelimiter;
  }

  private static @Nullable Collection<Pair<String, StringLiteralExpression>> getRegExpOptionsText(@NotNull List<@NotNull StringLiteralExpression> concatenatedExpressions) {
    // No non-empty literal operands means there is no pattern and no modifiers.
    if (concatenatedExpressions.isEmpty()) return null;
    Collection<Pair<String, StringLiteralExpression>> res = new ArrayList<>();
    final char trailingDelimiter = getTrailingDelimiter(concatenatedExpressions.get(0).getContents());
    boolean trailingDelimiterPresent = false;
    // Scans from the last operand backwards: operands after the one holding the delimiter are
    // entirely modifier text, and lastIndexOf picks the final occurrence so delimiters inside the
    // pattern do not matter.
    for (int i = concatenatedExpressions.size() - 1; i >= 0; i--) {
      final StringLiteralExpression expression = concatenatedExpressions.get(i);
      final String contents = expression.getContents();
      final int delimiterIndex = contents.lastIndexOf(trailingDelimiter);
      if (delimiterIndex >= 0) {
        trailingDelimiterPresent = true;
        res.add(Pair.create(contents.substring(delimiterIndex + 1), expression));
        break;
      }
      res.add(Pair.create(contents, expression));
    }
    // With no trailing delimiter in any operand the modifiers are unknown, so null is returned
    // instead of a partial result.
    if (!trailingDelimiterPresent) return null;
    return res;
  }

  @Override
  public boolean isValidCategory(@NotNull String category) {
    // Accepts a name from the first column of the known-properties table, and otherwise any
    // Unicode script name known to Character.UnicodeScript.
    for (String[] property : getAllKnownProperties()) {
      if (property[0].equals(category)) return true;
    }
    return isValidUnicodeScript(category);
  }

  @Override
  public boolean supportsBoundary(RegExpBoundary boundary) {
    return true;
  }

  private static boolean isValidUnicodeScript(@NotNull String category) {
    try {
      // forName throws IllegalArgumentException for an unknown script name, which is turned into
      // false below.
      return Character.UnicodeScript.forName(category) != null;
    }
    catch (IllegalArgumentException ignore) {
    }
    return false;
  }

  @Override
  public String @NotNull [] @NotNull [] getAllKnownProperties() {
    return PhpRegExprPropertiesProvider.getAllKnownProperties();
  }

  @Override
  public @Nullable
  String getPropertyDescription(@Nullable String name) {
    return PhpRegExprPropertiesProvider.getPropertyDescription(name);
  }

  @Override
  public String @NotNull [] @NotNull [] getKnownCharacterClasses() {
    return DefaultRegExpPropertiesProvider.getInstance().getKnownCharacterClasses();
  }

  @Override
  public @Nullable
  Number getQuantifierValue(@NotNull RegExpNumber number) {
    try {
      int result = Integer.parseInt(number.getUnescapedText());
      // Values above 0xFFFF and text that does not parse as an int both give null; "70000" is
      // rejected this way.
      return result > 0xFFFF ? null : result;
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  public static class StringLiteralEscaper extends LiteralTextEscaper<StringLiteralExpression> {
    /**
     * Filled by decode: entry i holds the offset, within the decoded range text, of decoded
     * character i; the extra slot lets the end offset be mapped too.
     */
    private int[] outSourceOffsets;

    protected StringLiteralEscaper(@NotNull PsiLanguageInjectionHost host) {
      super((StringLiteralExpression)host);
    }

    @Override
    public boolean decode(@NotNull final TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
      String text = rangeInsideHost.substring(myHost.getText());
      outChars.ensureCapacity(text.length());
      outSourceOffsets = new int[text.length() + 1];
      try {
        return parseStringCharacters(text, outChars, outSourceOffsets, myHost.isHeredoc(), myHost.isSingleQuote());
      }
      catch (ProcessCanceledException e) {
        throw e;
      }
      catch (Exception e) {
        throw new RuntimeException("Error decoding " + text + " out = " + outChars, e);
      }
    }

    @Override
    public int getOffsetInHost(int offsetInDecoded, @NotNull final TextRange rangeInsideHost) {
      // Decoded offsets past the array map to -1; other offsets are clamped to the range length
      // and shifted by the range start, so with a range starting at 1, a decoded offset mapped to
      // 3 gives 4.
      int result = offsetInDecoded < outSourceOffsets.length ? outSourceOffsets[offsetInDecoded] : -1;
      if (result == -1) {
        return -1;
      }
      return Math.min(result, rangeInsideHost.getLength()) + rangeInsideHost.getStartOffset();
    }

    @Override
    public boolean isOneLine() {
      // Literals may span several lines, so the escaper never claims to be one-line.
      return false;
    }
  }

  /**
   * Escape letters mapped to the control characters they produce outside single-quoted literals;
   * the map cannot be modified after static initialization.
   */
  private static final Map<Character, Character> whitespaceTokens;

  static {
    Map<Character, Character> map = new HashMap<>();
    map.put('b', '\b');
    map.put('t', '\t');
    map.put('n', '\n');
    map.put('f', '\f');
    map.put('r', '\r');
    whitespaceTokens = Collections.unmodifiableMap(map);
  }

  /**
   * Parses the provided chars, which does not contain edges.
   *
   * @param chars         string to un-escape
   * @param outChars      buffer to store un-escaped chars
   * @param sourceOffsets original offsets (indexes) of new chars mapped to initial string (length of that array should be one more than the length of the source chars text)
   * @return successful or not
   */
  private static boolean parseStringCharacters(@NotNull final String chars,
                                               @NotNull final StringBuilder outChars,
                                               int sourceOffsets[],
                                               boolean isHeredoc,
                                               boolean isSingleQuote) {
    assert sourceOffsets == null || sourceOffsets.length == chars.length() + 1;
    // Fast path: with no backslash the text is copied as is and each offset maps to itself,
    // including the final slot for the end.
    if (chars.indexOf('\\') < 0) {
      outChars.append(chars);
      if (sourceOffsets != null) {
        for (int i = 0; i < sourceOffsets.length; i++) {
          sourceOffsets[i] = i;
        }
      }
      return true;
    }

    int index = 0;

    // outChars may already hold text, so offset slots are indexed relative to what this call
    // appends.
    final int outOffset = outChars.length();
    while (index < chars.length()) {
      char c = chars.charAt(index++);
      if (sourceOffsets != null) {
        // Before each character, its source start is recorded and the next slot provisionally
        // points just past it. For "a\tb" the slots end as [0,1,3,4], mapping the decoded tab to
        // source offset 1 and 'b' to 3.
        sourceOffsets[outChars.length() - outOffset] = index - 1;
        sourceOffsets[outChars.length() + 1 - outOffset] = index;
      }

      // character
      if (c != '\\') {
        outChars.append(c);
        continue;
      }

      // escape
      if (index == chars.length()) {
        // A trailing lone backslash is copied through and the decode is reported as failed.
        outChars.append(c);

        return false;
      }

      c = chars.charAt(index++);
      index = processEscapedCharacter(c, chars, outChars, index, isHeredoc, isSingleQuote);
      if (index < 0) return false; // error while processing escaped chars
      // After an escape, the slot following its output points past the whole consumed sequence,
      // however many source characters it used.
      if (sourceOffsets != null) sourceOffsets[outChars.length() - outOffset] = index;
    }

    return true;
  }

  private static int processEscapedCharacter(char c,
                                             @NotNull String chars,
                                             @NotNull StringBuilder outChars,
                                             int index,
                                             boolean isHeredoc,
                                             boolean isSingleQuote) {
    if (whitespaceTokens.containsKey(c)) {
      // In single-quoted literals \n, \t and the others stay as a backslash and a letter;
      // otherwise they become the control character.
      if (isSingleQuote) {
        appendEscapedChar(c, outChars);
      }
      else {
        outChars.append(whitespaceTokens.get(c));
      }
    }
    else {
      switch (c) {
        case '"':
          // the backslash before a double quote is kept only in heredoc
          if (isHeredoc) {
            outChars.append('\\');
          }
          outChars.append('"');
          break;

        case '\'':
          // an escaped single quote is unescaped only in single-quoted (non-heredoc) strings
          if (!isSingleQuote || isHeredoc) {
            outChars.append('\\');
          }
          outChars.append('\'');
          break;

        case '$':
          // An escaped dollar becomes a plain $ except in single-quoted literals, where the
          // backslash is kept.
          if (isSingleQuote) appendEscapedChar(c, outChars);
          else outChars.append("$");
          break;

        case '\\':
          outChars.append('\\');
          break;

        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
          // Reads up to three octal digits; the third is taken only when the first is 0–3, which
          // keeps the value at most 0377. "\101" yields 'A', while in "\18" the '8' is pushed back
          // and decoding yields char 1.
          char startC = c;
          int v = c - '0';
          if (index < chars.length()) {
            c = chars.charAt(index++);
            if ('0' <= c && c <= '7') {
              v <<= 3;
              v += (c - '0');
              if (startC <= '3' && index < chars.length()) {
                c = chars.charAt(index++);
                if ('0' <= c && c <= '7') {
                  v <<= 3;
                  v += (c - '0');
                }
                else {
                  --index;
                }
              }
            }
            else {
              --index;
            }
          }
          outChars.append((char)v);
          break;
        case 'x':
          try {
            char capturedChar = c;

            // charAt throws when the string ends right after "\x", and the catch below turns that
            // into failure.
            c = chars.charAt(index);

            // really weird case, like "\x+14"
            if (c == '+' || c == '-') return -1;

            // for the "\x{20AC}" form
            if (c == '{') {
              // "\x" is kept as typed, and the following brace and digits are copied by the main
              // loop as ordinary characters.
              appendEscapedChar(capturedChar, outChars);

              break;
            }

            int endIndex = index;

            endIndex = advanceIfDigit(chars, endIndex);

            if (endIndex != index) {
              // Even with a hex digit following, "\x" is kept literally and the digits are left
              // for the main loop, so \x escapes are never decoded into a character here.
              appendEscapedChar(capturedChar, outChars);

              break;
            }

            // "\x" with no hex digit after it is kept as backslash-x, and decoding resumes right
            // after the 'x'.
            appendEscapedChar(capturedChar, outChars);

            return index;
          }
          catch (Exception e) {
            return -1;
          }
        default:
          // Any other escaped character keeps its backslash, so regex escapes like "\d" reach the
          // decoded text intact.
          appendEscapedChar(c, outChars);
      }
    }
    return index;
  }

  private static void appendEscapedChar(char c, @NotNull StringBuilder outChars) {
    outChars.append('\\').append(c);
  }

  private static int advanceIfDigit(@NotNull String s, int idx) {
    // Advances by at most one position, so it only tells whether a hex digit follows.
    if (idx < s.length() && StringUtil.isHexDigit(s.charAt(idx))) idx++;

    return idx;
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    // References come solely from registered reference providers.
    final PsiReference[] refs = ReferenceProvidersRegistry.getReferencesFromProviders(this);
    return refs;
  }

  @Override
  @NotNull
  public PhpType getType() {
    // A string literal always has the string type, even with interpolated variables.
    return PhpType.STRING;
  }
}
