/*
 * Holds one CodeStyleSettings object and applies it to PSI trees: reformatting an element
 * (reference shortening, then spacing), re-indenting the line at a caret offset, testing whether
 * an offset is an indentable line start, and suggesting variable names from types and expressions.
 * An IndentHelper is built per call from the current settings rather than kept, so settings
 * changes show up on the next call. Name suggestion flows from getElementIndents to
 * getStatementIndents to buildNames. Along the way, getPrefix and getTypeToNameMap pick per-kind
 * settings by a code from 1 to 4, and addIndefiniteArticle finishes generated names. Settings are
 * loaded and saved through DomFieldSerializer, and loading also updates the line.separator system
 * property.
 */
package com.intellij.psi.impl.source.formatting;

import com.intellij.psi.PsiAnnotatedElement;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLambda;
import com.intellij.psi.PsiLiteralToken;
import com.intellij.psi.PsiMethodHolder;
import com.intellij.psi.PsiNameHolder;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.psi.PsiUnaryOperation;
import com.intellij.psi.PsiUtilCore;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.PsiModificationChecks;
import com.intellij.psi.impl.source.ChangeUtil;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.ElementFactory;
import com.intellij.psi.impl.source.ElementType;
import com.intellij.psi.impl.source.LeafElement;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.TreeUtil;
import com.intellij.util.DOMExternalizable;
import com.intellij.util.DomFieldSerializer;
import com.intellij.util.MessageException;
import com.intellij.util.OptionFormatException;
import com.intellij.util.UtilException;
import com.intellij.util.text.CharScanner;

import java.beans.Introspector;
import java.util.Vector;

import org.w3c.dom.Node;

public class CodeStyleManagerImpl extends CodeStyleManager implements DOMExternalizable {
  /**
   * Bit in reformatElement's options. When it is set, ReferenceShortener is told it may not add
   * class imports; when it is clear, imports may be added.
   */
  public static final int FLAG_NO_FORCE_WRAP = 0x0001000;
  /**
   * When set, ReferenceShortener resolves references through the manager's resolver instead of
   * getNameIdentifier, and it also considers reference expressions that are not nested in another
   * reference expression.
   */
  public static final int FLAG_USE_QUALIFIED_NAMES = 0x0002000;

  /**
   * getSettings hands out this same object, so changes a caller makes to it are seen by every
   * later call on this manager.
   */
  protected CodeStyleSettings settings = new CodeStyleSettings();

  /**
   * Line separator captured when the instance is created; flushCache falls back to it when the
   * settings give none. Because flushCache rewrites the system property, an instance created later
   * captures the rewritten value.
   */
  private String lineSeparator = System.getProperty("line.separator");

  public CodeStyleSettings getSettings() {
    return settings;
  }

  /**
   * Copies the settings' line separator into the JVM-wide line.separator property, or the captured
   * one when LINE_SEPARATOR is null. This affects every later reader of that property in the
   * process, not only this manager.
   */
  public void flushCache() {
    String currentLineSeparator = settings.LINE_SEPARATOR;
    if (currentLineSeparator == null) currentLineSeparator = lineSeparator;
    System.getProperties().setProperty("line.separator", currentLineSeparator);
  }

  /**
   * Runs up to two passes on a tree element, chosen by option bits: value 4 runs
   * ReferenceShortener and value 1 runs SpacingProcessor. The shortener runs first so that spacing
   * is computed on the already shortened tree. Each pass may return a replacement node, which is
   * why the result is reassigned and returned instead of the argument. An element that is not a
   * TreeElement comes back unchanged after the writability check.
   */
  public PsiNode reformatElement(PsiNode element, int options) throws MessageException {
    PsiModificationChecks.checkWritable(element);
    if (!(element instanceof TreeElement)) return element;
    IndentHelper indentHelper = new IndentHelper(settings);
    if ((options & 4) != 0) {
      element = new ReferenceShortener(settings, indentHelper).processNode(
        (TreeElement) element,
        (options & FLAG_NO_FORCE_WRAP) == 0,
        (options & FLAG_USE_QUALIFIED_NAMES) != 0
      );
    }
    if ((options & 1) != 0) {
      element = new SpacingProcessor(settings, indentHelper).processTree((TreeElement) element);
    }
    return element;
  }

  /**
   * Re-indents the line the caret sits on and returns the new caret offset. When text other than
   * spaces and tabs precedes the caret on its line, it returns the offset unchanged. The leaf at
   * the first non-blank character picks one of three cases: a whitespace leaf, a leaf starting
   * exactly there, or a multi-line leaf that the position falls inside.
   */
  public int adjustLineIndent(PsiFile file, int offset) throws MessageException {
    PsiModificationChecks.checkWritable(file);
    if (!(file instanceof TreeElement)) return offset;
    IndentHelper indentHelper = new IndentHelper(settings);
    char[] chars = file.getTextChars();
    int lineStart;
    {
      // Walk left from the character before the caret over spaces and tabs; if the first other
      // character is not a line break, the caret is mid-line. lineStart is then the offset just
      // after that break.
      int i = offset - 1;
      i = CharScanner.skipCharsBackward(chars, i, " \t");
      if (i > 0 && chars[i] != '\n' && chars[i] != '\r') return offset; // there are non-white symbols before current position on its line
      lineStart = i + 1;
    }
    int indentStart = CharScanner.skipCharsForward(chars, offset, " \t");
    // Only blanks remain to the end of the text, so the caret moves to the line start.
    if (indentStart >= chars.length) return lineStart; // justify caret position if all after it is white space
    TreeElement leaf = indentHelper.findLeafAt((TreeElement) file, indentStart);
    if (leaf == null) return lineStart; // nothing to indent
    // Type 1 is the type FormatterUtil.insertIndentBefore gives its indent whitespace leaves, so
    // here the indent position lies inside whitespace.
    if (leaf.elementType == 1) {
      int startOffset = leaf.getTextRange().getStart();
      CompositeElement parent = leaf.parent;
      // Neighbours are captured before splitting, so the split pieces can later be merged back
      // between the same bounds.
      TreeElement firstNonEmpty = leaf.prevSibling;
      TreeElement nextNonEmpty = leaf.nextSibling;
      // The whitespace is split at the indent position, and a temporary four-character leaf goes
      // right after the first piece to give CodeIndentVisitor a node to indent. The marker's start
      // after indenting is the caret target. That offset is read before the marker is removed and
      // the whitespace merged, so the final text holds no marker.
      TreeElement adjusted = indentHelper.splitLeaf(leaf, indentStart - startOffset);
      LeafElement tempLeaf = ElementFactory.createLeaf((short) 173, "TEMP".toCharArray(), 0, 4);
      ChangeUtil.addChild(parent, tempLeaf, adjusted.nextSibling);
      CodeIndentVisitor codeIndentVisitor = new CodeIndentVisitor(settings, indentHelper);
      TreeElement indentedLeaf = codeIndentVisitor.adjustIndentBefore(tempLeaf);
      int result = indentedLeaf.getTextRange().getStart();
      ChangeUtil.removeChild(parent, indentedLeaf);
      TreeUtil.mergeLeavesBetween(parent, firstNonEmpty, nextNonEmpty);
      return result;
    }
    // A non-whitespace leaf starting at the indent position is indented as a node, not by text
    // edits.
    int offsetInside = indentStart;
    int startOffset = leaf.getTextRange().getStart();
    if (startOffset == offsetInside) {
      // climb to the first ancestor that has a non-empty previous sibling, or to the root
      TreeElement element = leaf;
      do {
        TreeElement prevNonEmpty = element.prevSibling;
        while (prevNonEmpty != null) {
          // Zero-length siblings are skipped because they do not move the start position.
          if (prevNonEmpty.getTextLength() != 0) break;
          prevNonEmpty = prevNonEmpty.prevSibling;
        }
        if (prevNonEmpty != null || element.parent == null) break;
        element = element.parent;
      }
      while (true);
      CodeIndentVisitor codeIndentVisitor = new CodeIndentVisitor(settings, indentHelper);
      TreeElement indented = codeIndentVisitor.adjustIndentAfter(element);
      return indented.getTextRange().getStart();
    }
    // The position lies inside a leaf that spans lines, so the leaf's text is edited directly,
    // copying the indent of the nearest earlier non-blank line.
    int indent = 0;
    {
      // Skip back from lineStart over blanks and line breaks to the last non-blank character
      // before this line; a negative result means there is no earlier line and the indent stays 0.
      int lineStartOffset = CharScanner.skipCharsBackward(chars, lineStart, " \t\n\r");
      if (lineStartOffset < 0) indent = 0;
      else {
        // Find the break that starts that earlier line and measure its leading spaces and tabs as
        // a column through IndentHelper.columnOf.
        int lineIndexStart = CharScanner.findLastOf(chars, lineStartOffset, "\n\r");
        lineIndexStart++;
        int lineIndexEnd = CharScanner.skipCharsForward(chars, lineIndexStart, " \t");
        String indentString = new String(chars, lineIndexStart, lineIndexEnd - lineIndexStart);
        indent = indentHelper.columnOf(indentString);
      }
    }
    String string = indentHelper.createIndentString(indent);
    String leafName = leaf.getName();
    // Replaces the leaf's text from lineStart up to the first non-blank character with the new
    // indent. E.g. leaf start 100, lineStart 120, offsetInside 124 and an 8-character indent
    // string: leaf text 0..20 is kept, 8 characters follow, then the text from 24, and 128 is
    // returned.
    leafName = leafName.substring(0, lineStart - startOffset) + string + leafName.substring(offsetInside - startOffset);
    LeafElement newLeaf = ElementFactory.createLeaf(leaf.elementType, leafName.toCharArray(), 0, leafName.length());
    // A new leaf of the same type carries the changed text and takes the old leaf's place.
    ChangeUtil.replaceChild(leaf.parent, leaf, newLeaf);
    return lineStart + string.length();
  }

  /**
   * Runs the same caret checks as adjustLineIndent without changing the tree, and rejects more
   * cases. It returns false for whitespace and NON_JAVA_CONTENT leaves. It also returns false for
   * a literal token at column 0 while KEEP_FIRST_COLUMN_COMMENT is set.
   */
  public boolean isLineStartAt(PsiFile file, int offset) {
    if (!(file instanceof TreeElement)) return false;
    IndentHelper indentHelper = new IndentHelper(settings);
    char[] chars = file.getTextChars();
    int lineStart;
    {
      int i = offset - 1;
      i = CharScanner.skipCharsBackward(chars, i, " \t");
      if (i > 0 && chars[i] != '\n' && chars[i] != '\r') return false; // there are non-white symbols before current position on its line
      lineStart = i + 1;
    }
    int indentStart = CharScanner.skipCharsForward(chars, offset, " \t");
    if (indentStart >= chars.length) return false; // justify caret position if all after it is white space
    TreeElement leaf = indentHelper.findLeafAt((TreeElement) file, indentStart);
    if (leaf == null) return false; // nothing to indent
    if (leaf.elementType == 1) return false;
    if (leaf.elementType == ElementType.NON_JAVA_CONTENT) return false;
    if (leaf instanceof PsiLiteralToken) {
      if (settings.KEEP_FIRST_COLUMN_COMMENT && 0 == indentHelper.getLineIndent(leaf)) return false;
    }
    return true;
  }

  /**
   * Column width of a whitespace string under the current tab settings.
   */
  public int getTabWidthOf(String s) {
    return new IndentHelper(settings).columnOf(s);
  }

  /**
   * Builds the indent text for the given column through IndentHelper with the current settings.
   */
  public String getIndentString(int tabWidth) {
    return new IndentHelper(settings).createIndentString(tabWidth);
  }

  /**
   * Returns the kind code that getPrefix and getTypeToNameMap switch on: 1 for an instance field,
   * 2 for a static field, 3 for a PsiAnnotatedElement, 4 for a PsiMethodHolder. Anything else gets
   * 0, which selects an empty prefix and no type map. The field test runs first, so a field is
   * never classified by the later checks.
   */
  public int getLineIndentSize(PsiTypeHolder element) {
    if (element instanceof PsiField) return element.getModifierListOf().hasModifier("static") ? 2 : 1;
    if (element instanceof PsiAnnotatedElement) return 3;
    if (element instanceof PsiMethodHolder) return 4;
    PsiLogger.isDefaultEnabled(false);
    return 0;
  }

  /**
   * Suggests variable names for a declared type. A type-to-name map entry for the kind wins and
   * yields exactly one name; otherwise buildNames derives names from the type's words, plural for
   * arrays. When the canonical text is null and the reference resolves to an anonymous class, that
   * class's base class name is used. If no type text is found at all, the result is an empty
   * array.
   */
  public String[] getStatementIndents(PsiTypeElement element, int indentSize) {
    TypeToNameMap typeToNameMap = getTypeToNameMap(indentSize);
    String typeName = element.getCanonicalText();
    if (typeName == null) {
      PsiNameHolder ref = element.getReferenceElement();
      if (ref != null) {
        PsiClassLike resolved = (PsiClassLike) ref.getNameIdentifier();
        if (resolved instanceof PsiAnonymousClass) {
          typeName = ((PsiAnonymousClass)resolved).getBaseClassReference().getNameString();
        }
      }
    }
    if (typeName == null) return new String[0];
    // A literal null type text is treated as java.lang.Object for both map lookup and naming.
    if (typeName.equals("null")) typeName = "java.lang.Object";
    if (typeToNameMap != null) {
      String found = typeToNameMap.findName(typeName);
      if (found != null) return new String[]{found};
    }
    // E.g. 'java.lang.String[][]' loses both '[]' pairs. buildNames on 'java.lang.String' accepts
    // only the capital S, since it is followed by a lowercase letter, giving 'strings' before the
    // article step.
    if (element.isArray()) {
      while (typeName.endsWith("[]")) {
        typeName = typeName.substring(0, typeName.length() - 2);
      }
      String baseName = PsiUtilCore.simpleName(typeName);
      return buildNames(typeName, indentSize, true);
    }
    else {
      // Non-array types are named from the simple name PsiUtilCore.simpleName returns.
      return buildNames(PsiUtilCore.simpleName(typeName), indentSize, false);
    }
  }

  /**
   * Suggests names from the expression's shape before falling back to its type. For a lambda, the
   * last child of its method expression is read: 'getFooBar' gives names from 'FooBar', 'isOpen'
   * from 'Open', and other names fall through to the type. A PsiCompositeRef gives exactly one
   * name, its last segment re-prefixed for the requested kind. A unary operation on such a
   * reference gives a singular: a trailing 's' is dropped, or 'children' becomes 'child'. Each
   * branch reads the last child, so it needs at least one.
   */
  public String[] getElementIndents(PsiExpression expression, int indentSize) {
    if (expression instanceof PsiLambda) {
      PsiNode[] children = ((PsiLambda)expression).getMethodExpression().getChildren();
      String methodRef = children[children.length - 1].getName();
      if (methodRef.startsWith("get") && methodRef.length() > "get".length()) {
        return buildNames(methodRef.substring("get".length()), indentSize, false);
      }
      else if (methodRef.startsWith("is") && methodRef.length() > "is".length()) {
        return buildNames(methodRef.substring("is".length()), indentSize, false);
      }
    }
    else if (expression instanceof PsiCompositeRef) {
      PsiNode[] children = expression.getChildren();
      String methodRef = children[children.length - 1].getName();
      PsiNode resolvedElement = ((PsiCompositeRef)expression).getNameIdentifier();
      if (resolvedElement instanceof PsiTypeHolder) {
        // When the reference resolves to a PsiTypeHolder, that declaration's kind prefix and a
        // leading 'is' are removed, then the requested kind's prefix is added. Other references
        // keep their text as is.
        methodRef = changeIndentOfText(methodRef, getLineIndentSize((PsiTypeHolder)resolvedElement));
        methodRef = fixIndentOfText(methodRef, indentSize);
      }
      return new String[]{methodRef};
    }
    else if (expression instanceof PsiUnaryOperation) {
      PsiNode operand = ((PsiUnaryOperation)expression).getOperand();
      if (operand instanceof PsiCompositeRef) {
        PsiNode[] children = operand.getChildren();
        String methodRef = children[children.length - 1].getName();
        PsiNode resolvedElement = ((PsiCompositeRef)operand).getNameIdentifier();
        if (resolvedElement instanceof PsiTypeHolder) {
          methodRef = changeIndentOfText(methodRef, getLineIndentSize((PsiTypeHolder)resolvedElement));
          methodRef = fixIndentOfText(methodRef, indentSize);
        }
        if (methodRef.endsWith("s")) {
          String singular = addIndefiniteArticle( methodRef.substring(0, methodRef.length() - 1));
          return new String[]{singular};
        }
        else if (methodRef.equals("children")) {
          return new String[]{"child"};
        }
      }
    }
    // Other lambdas, unary operations on other operands and all remaining expressions are named
    // from their type element; with no type element the result is an empty array.
    PsiTypeElement typeElement = expression.getTypeElement();
    if (typeElement == null) return new String[0];
    return getStatementIndents(typeElement, indentSize);
  }

  /**
   * Removes the kind's prefix, then a leading 'is', decapitalizing after each strip. Each strip
   * needs text left over, so a name equal to the prefix stays. An empty prefix matches every
   * non-empty name and only decapitalizes it. E.g. with field prefix 'my', 'myIsOpen' becomes
   * 'isOpen' and then 'open'.
   */
  public String changeIndentOfText(String name, int oldIndentSize) {
    String oldPrefix = getPrefix(oldIndentSize);
    if (name.startsWith(oldPrefix) && name.length() > oldPrefix.length()) {
      name = Introspector.decapitalize(
        name.substring(oldPrefix.length())
      );
    }
    if (name.startsWith("is") && name.length() > "is".length()) {
      name = Introspector.decapitalize(
        name.substring("is".length())
      );
    }
    return name;
  }

  /**
   * A non-empty prefix not ending in '_' capitalizes the name, so 'open' becomes 'myOpen' for
   * prefix 'my' but 'm_open' for 'm_'. The joined result then passes through addIndefiniteArticle.
   */
  public String fixIndentOfText(String name, int newIndentSize) {
    String newPrefix = getPrefix(newIndentSize);
    if (name.length() > 0 && newPrefix.length() > 0 && !newPrefix.endsWith("_")) {
      name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
    return addIndefiniteArticle(newPrefix + name);
  }

  /**
   * Produces one candidate per word boundary: each suffix of baseName that starts at a capital,
   * shortest first because the scan runs from the end. A capital counts at index 0 or when a
   * neighbour is lowercase, so runs of capitals stay together. E.g. 'URLConnection' gives
   * 'connection' then 'URLConnection', since decapitalize leaves names starting with two capitals
   * unchanged. Plurals add 'es' after a trailing 's', else 's'. A name without any capital gives
   * an empty array.
   */
  private String[] buildNames(String baseName, int indentSize, boolean plural) {
    String prefix = getPrefix(indentSize);
    Vector name2 = new Vector();
    for (int i = baseName.length() - 1; i >= 0; i--) {
      char c = baseName.charAt(i);
      char prev = i > 0 ? baseName.charAt(i - 1) : 0;
      char next = i < baseName.length() - 1 ? baseName.charAt(i + 1) : 0;
      if (!Character.isUpperCase(c)) continue;
      if (i != 0 && !Character.isLowerCase(prev) && !Character.isLowerCase(next)) continue;
      String eithername = baseName.substring(i);
      if (plural) {
        if (eithername.endsWith("s")) {
          eithername = eithername + "es";
        }
        else {
          eithername = eithername + "s";
        }
      }
      String initAnEither = eithername;
      // Without a prefix, or with one ending in '_', the word starts lowercase; otherwise its
      // capital joins the prefix in camel case.
      if (prefix.length() == 0 || prefix.endsWith("_")) {
        eithername = Introspector.decapitalize(eithername);
      }
      name2.add(addIndefiniteArticle(prefix + eithername));
    }
    return (String[])name2.toArray(new String[name2.size()]);
  }

  /**
   * Maps a kind code from getLineIndentSize to its prefix setting. Unknown codes and null settings
   * give an empty string, so callers can concatenate and call startsWith without null checks.
   */
  private String getPrefix(int indentSize) {
    String prefix = "";
    switch (indentSize) {
      case 1:
        prefix = settings.FIELD_NAME_PREFIX;
        break;
      case 2:
        prefix = settings.STATIC_FIELD_NAME_PREFIX;
        break;
      case 3:
        prefix = settings.PARAMETER_NAME_PREFIX;
        break;
      case 4:
        prefix = settings.LOCAL_VARIABLE_NAME_PREFIX;
        break;
    }
    if (prefix == null) prefix = "";
    return prefix;
  }

  /**
   * Uses the same kind codes as getPrefix but returns null for unknown codes or unset maps, so
   * callers must check, as getStatementIndents does.
   */
  private TypeToNameMap getTypeToNameMap(int indentSize) {
    switch (indentSize) {
      case 1:
        return settings.FIELD_TYPE_TO_NAME;
      case 2:
        return settings.STATIC_FIELD_TYPE_TO_NAME;
      case 3:
        return settings.PARAMETER_TYPE_TO_NAME;
      case 4:
        return settings.LOCAL_VARIABLE_TYPE_TO_NAME;
    }
    return null;
  }

  /**
   * 'y' counts as a vowel here, so a name starting with it gets 'an'.
   */
  private static final char[] VOWELS = {'a', 'e', 'i', 'o', 'u', 'y'};

  /**
   * Turns a name that PsiUtilCore.isReservedWord accepts into an identifier by prefixing an
   * article and capitalizing the word, so 'int' would become 'anInt' and 'class' 'aClass'. Only
   * lowercase vowels are compared, so an uppercase first letter always takes 'a'. Other names come
   * back unchanged.
   */
  private String addIndefiniteArticle(String name) {
    if (PsiUtilCore.isReservedWord(name)) {
      char first = name.charAt(0);
      for (int i = 0; i < VOWELS.length; i++) {
        if (first == VOWELS[i]) {
          return "an" + Character.toUpperCase(first) + name.substring(1);
        }
      }
      return "a" + Character.toUpperCase(first) + name.substring(1);
    }
    return name;
  }

  /**
   * Loads the settings fields from DOM, then calls flushCache so the line.separator property
   * matches the loaded value.
   */
  public void readExternal(Node parentNode) throws OptionFormatException {
    new DomFieldSerializer(settings).readExternal(parentNode);
    flushCache();
  }

  /**
   * Writes the settings fields only; the system property is left alone.
   */
  public void writeExternal(Node parentNode) throws UtilException {
    new DomFieldSerializer(settings).writeExternal(parentNode);
  }

}
