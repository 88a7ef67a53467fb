/*
 * Answers questions about Django template tags for the IDE: whether a name is a core, closing or
 * middle tag, whether a tag needs a closing tag, which tags may sit inside another, and which
 * completion variants fit before the caret. Built-in knowledge comes from the
 * TemplateLanguageTagLibrary registered for the file's language. Custom tags come from a
 * per-project cache keyed by Python file, filled by updateCustomTagsCache, which scans each
 * registered tag function for an "end"+name literal and for string arguments of parse calls.
 * Completion walks preceding tag elements backwards, using a stack of closing tags so that only
 * openers still unclosed are reported as opened.
 */
package com.jetbrains.django.model;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.Language;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ConcurrentSoftHashMap;
import com.jetbrains.django.lang.template.psi.DjangoTagName;
import com.jetbrains.django.lang.template.psi.impl.DjangoTagElementImpl;
import com.jetbrains.django.util.DjangoTemplateUtil;
import com.jetbrains.python.psi.PyCallExpression;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyRecursiveElementVisitor;
import com.jetbrains.python.psi.PyStringLiteralExpression;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TagLibrary {

  /**
   * Each value records the modification stamp it was built from, so updateCustomTagsCache rebuilds
   * an entry only when its file changed. Readers merge entries from every cached file, whichever
   * template is asking.
   */
  private Map<PyFile, CustomTagCachedData> customTagCache = new ConcurrentSoftHashMap<>();

  /**
   * Checks if specified tagName is neither a closing tag nor a core tag and has no resolved reference.
   *
   * @return true if it's unresolved tag
   */
  public static boolean isUnresolvedTag(@NotNull final DjangoTagName tagName) {
    // For example, "endfor" gives false at the first test and "block" at the second; only a name
    // in neither group is checked through its reference.
    return !DjangoClosingTagTools.isStartsWithEndPrefix(tagName.getTagName()) && !isUnresolvedCoreTag(tagName.getTagName()) &&
           (tagName.getReference() == null || tagName.getReference().resolve() == null);
  }

  /**
   * closeTagNames holds custom tags whose function mentions "end"+name; innerTagsByTag maps each
   * custom tag to the strings passed to parse calls inside its function.
   */
  static class CustomTagCachedData {
    /**
     * Stamp of the PyFile when the entry was built, compared against the file's current stamp.
     */
    private long modificationStamp;
    Set<String> closeTagNames = Sets.newHashSet();
    Map<String, Set<String>> innerTagsByTag = Maps.newHashMap();

    private CustomTagCachedData() {
    }
  }


  public static TagLibrary getInstance(Project project) {
    return ServiceManager.getService(project, TagLibrary.class);
  }

  /**
   * Names treated as core, and so never reported unresolved; the set includes the middle tags
   * else, empty, plural and elif.
   */
  private static final Set<String> coreTags = Sets.newHashSet("extends", "include", "block", "empty", "else", "plural", "elif");

  public static boolean isUnresolvedCoreTag(String tagName) {
    return coreTags.contains(tagName);
  }

  public static boolean isIf(@NotNull String tagName) {
    // Exact, case-sensitive match; other names starting with "if" are not included here.
    return tagName.equals("if") || tagName.equals("ifequal") || tagName.equals("ifnotequal") || tagName.equals("ifchanged");
  }

  public static boolean isEndIf(@NotNull String suggestedTagName) {
    // A null opening name is treated as "not a closing tag", giving false; for "endifequal" the
    // opening name would be "ifequal", which isIf accepts.
    String openingTag = DjangoClosingTagTools.getOpeningByClosing(suggestedTagName);
    if (openingTag == null) {
      return false;
    }
    return isIf(openingTag);
  }

  public boolean isContainerFor(@NotNull String tagName, @NotNull DjangoTagName currentTagName) {
    return isContainerFor(currentTagName, tagName, currentTagName.getTagName());
  }

  /**
   * Checks the built-in inner tags of wherePossibleTagName first, then every cached custom file;
   * with no library for the element's language it returns false before consulting the custom
   * cache.
   */
  public boolean isContainerFor(@NotNull PsiElement element, @NotNull String tagName, @NotNull String wherePossibleTagName) {
    TemplateLanguageTagLibrary library = getTagLibrary(element);
    if (library == null) {
      return false;
    }
    for (String s : library.getInnerTags(wherePossibleTagName)) {
      if (tagName.equals(s)) {
        return true;
      }
    }
    // Values are copied to a list before iterating because the map is concurrent and other threads
    // may change it meanwhile.
    for (CustomTagCachedData data : Lists.newArrayList(customTagCache.values())) {
      Set<String> innerTags = data.innerTagsByTag.get(wherePossibleTagName);
      if (innerTags != null && innerTags.contains(tagName)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Union across all cached files; an empty set when no file registers inner tags for tagName.
   */
  public Set<String> getCustomInnerTags(@NotNull String tagName) {
    Set<String> strings = Sets.newHashSet();
    for (CustomTagCachedData data : Lists.newArrayList(customTagCache.values())) {
      Set<String> innerTags = data.innerTagsByTag.get(tagName);
      if (innerTags != null) {
        strings.addAll(innerTags);
      }
    }
    return strings;
  }

  public static boolean isEmpty(@NotNull String tagName) {
    return tagName.equals("empty");
  }

  public static boolean isElse(@NotNull String tagName) {
    return tagName.equals("else");
  }

  public static boolean isElif(@NotNull String tagName) {
    return tagName.equals("elif");
  }

  public static boolean isMiddle(String tagName) {
    // tagName must not be null, since isElse calls equals on it.
    return isElse(tagName) || isEmpty(tagName) || tagName.equals("plural") || isElif(tagName);
  }

  public boolean isPair(@NotNull DjangoTagElementImpl start, @NotNull DjangoTagElementImpl end) {
    final String startName = DjangoTemplateUtil.getTagName(start);
    final String endName = DjangoTemplateUtil.getTagName(end);

    if (startName == null || endName == null) {
      return false;
    }

    // Accepted pairs are a matching opener and closer (for/endfor), if then else, else then an
    // if-family closer, an end tag listed as inner tag of the start, or a start listed as inner
    // tag of the end's opener; e.g. start "empty" with end "endfor" checks "empty" inside "for"
    // after the leading "end" is stripped.
    return isStartEndTags(startName, endName) ||
           isElse(endName) && isIf(startName) ||
           isElse(startName) && isEndIf(endName) ||
           isContainerFor(start, endName, startName) ||
           isContainerFor(start, startName, endName.replaceFirst("^end", ""));
  }

  public static boolean isStartEndTags(@NotNull final String tagName, @NotNull final String suggestedTagName) {
    // A null opening name never equals tagName, so names that are not closing tags give false.
    return tagName.equals(DjangoClosingTagTools.getOpeningByClosing(suggestedTagName));
  }

  private static void addClosingTagSuggestion(List<LookupElement> resultList, String tagName) {
    resultList.add(LookupElementBuilder.create(DjangoClosingTagTools.suggestClosingTag(tagName)));
  }

  public static boolean startsWithEndPrefix(@NotNull DjangoTagName name) {
    return startsWithEndPrefix(name.getTagName());
  }

  public static boolean startsWithEndPrefix(String tagName) {
    return tagName != null && DjangoClosingTagTools.isStartsWithEndPrefix(tagName);
  }

  public static String withoutEnd(@NotNull String tagName) {
    String openingTag = DjangoClosingTagTools.getOpeningByClosing(tagName);
    return openingTag != null ? openingTag : tagName;
  }

  /**
   * Any name starting with "if" counts (if, ifchanged, ifequal), as do library block tags and
   * custom tags from any cached file that mention their "end" name.
   */
  public boolean requiresCloseTag(DjangoTagName tagName) {
    String name = tagName.getTagName();

    if (name.startsWith("if") || isBlockTagInLibrary(tagName, name)) {
      return true;
    }

    for (CustomTagCachedData data : Lists.newArrayList(customTagCache.values())) {
      if (data.closeTagNames.contains(name)) {
        return true;
      }
    }

    return false;
  }

  private static boolean isBlockTagInLibrary(DjangoTagName tagName, String name) {
    final TemplateLanguageTagLibrary library = getTagLibrary(tagName);
    return library != null && library.isBlockTag(name);
  }

  @Nullable
  public static TemplateLanguageTagLibrary getTagLibrary(@NotNull PsiElement element) {
    // The library is looked up by the containing file's language; the result is null when none is
    // registered.
    Language language = element.getContainingFile().getLanguage();
    TemplateLanguageTagLibrary library = (TemplateLanguageTagLibrary)TemplateLanguageTagLibraries.INSTANCE.forLanguage(language);
    return library;
  }

  @NotNull
  public static LookupElement[] getFilterLookUpElements(@NotNull final PsiFile file) {
    final TemplateLanguageTagLibrary library = getTagLibrary(file);
    if (library == null) {
      return new LookupElement[0];
    }
    // Filters come from the libraries loaded in this file; without a library an empty array is
    // returned rather than null.
    final List<Pair<String, PyFunction>> filters = library.collectLoadedFilters(file);
    return createLookupElements(filters);
  }

  public void updateCustomTagsCache(PyFile element) {
    CustomTagCachedData data = customTagCache.get(element);
    // Rebuilds when the file was never cached or its stamp differs from the one stored.
    if (data == null || data.modificationStamp != element.getModificationStamp()) {
      customTagCache.put(element, buildCustomTagData(element));
    }
  }

  public static LookupElement[] createLookupElements(Collection<Pair<String, PyFunction>> filters) {
    List<LookupElement> result = Lists.newArrayList();
    for (Pair<String, PyFunction> p : filters) {
      // The filter name becomes the lookup string and its PyFunction the lookup object.
      result.add(LookupElementBuilder.create(p.getSecond(), p.getFirst()));
    }
    return result.toArray(new LookupElement[result.size()]);
  }


  private static CustomTagCachedData buildCustomTagData(PyFile element) {
    final CustomTagCachedData data = new CustomTagCachedData();
    // The stamp is read before scanning, so edits made during the scan cause a rebuild on the next
    // update.
    data.modificationStamp = element.getModificationStamp();

    DjangoTagLibrary.processRegisteredTags(element, new DjangoTagLibrary.CustomTagProcessor<PyFunction>() {
      @Override
      public boolean process(String tagName, PyFunction function) {
        if (hasEndTagName(tagName, function)) {
          data.closeTagNames.add(tagName);
        }
        // If the same tag name is registered twice in a file, the later function's inner tags
        // replace the earlier ones.
        data.innerTagsByTag.put(tagName, collectInnerTags(function));
        return true;
      }
    });
    return data;
  }

  private static Set<String> collectInnerTags(PyFunction function) {
    InnerTagsFinder finder = new InnerTagsFinder();
    function.acceptChildren(finder);
    return finder.innerTags;
  }

  private static boolean hasEndTagName(String tagName, PyFunction function) {
    // For tag "cache", this searches every string literal in the function body, nested ones
    // included, for exactly "endcache".
    EndTagNameFinder finder = new EndTagNameFinder("end" + tagName);
    function.acceptChildren(finder);
    return finder.found;
  }

  private static class EndTagNameFinder extends PyRecursiveElementVisitor {
    private final String endTagName;
    private boolean found;

    public EndTagNameFinder(String endTagName) {
      this.endTagName = endTagName;
    }

    @Override
    public void visitElement(PsiElement element) {
      // Once the closing name is found, the rest of the tree is skipped.
      if (found) {
        return;
      }
      super.visitElement(element);
    }

    @Override
    public void visitPyStringLiteralExpression(PyStringLiteralExpression node) {
      String value = node.getStringValue();
      if (endTagName.equals(value)) {
        found = true;
      }
    }
  }

  /**
   * The processor also gets opened=true for preceding tags that need no closing tag, so their
   * inner tags are offered as well.
   */
  public void addInnerCompletionVariants(@Nullable PsiElement current, final List<LookupElement> resultList) {
    processPrecedingOpenedTags(current, new OpenTagProcessor() {
      @Override
      public boolean process(@NotNull DjangoTagName tagName, boolean opened) {
        if (opened) {
          addInnerTagVariants(tagName, resultList);
        }
        return true;
      }
    });
  }

  public interface OpenTagProcessor {
    boolean process(@NotNull DjangoTagName tagName, boolean opened);
  }

  /**
   * Tag names are taken in tree order; closing names are pushed; a tag needing a closer is
   * compared with the top of the stack and, if that top closes it, the entry is popped and the tag
   * reported as closed (false); otherwise it is reported as opened. The stack is shared across
   * calls by the caller, and a processor returning false stops the walk with false. Example:
   * walking back over "endfor" then "for" pushes endfor, then pops it and reports for as closed.
   */
  public boolean processTagIfNotClosed(PsiElement parent, Stack<DjangoTagName> stack, OpenTagProcessor process) {
    PsiElement[] tags = PsiTreeUtil.collectElements(parent, new PsiElementFilter() {
      public boolean isAccepted(PsiElement element) {
        return element instanceof DjangoTagName;
      }
    });

    for (PsiElement tag : tags) {
      DjangoTagName tagName = (DjangoTagName)tag;
      if (tagName == null) {
        continue;
      }

      if (TagLibrary.startsWithEndPrefix(tagName.getTagName())) {
        stack.push(tagName);
        continue;
      }

      if (requiresCloseTag(tagName)) {
        DjangoTagName peek = null;
        if (!stack.isEmpty()) {
          peek = stack.peek();
        }
        if (peek == null) {
          if (!process.process(tagName, true)) {
            return false;
          }
        }
        else {
          // Only the top of the stack is compared, so a closer that does not match the nearest
          // opener stays on the stack.
          String pop = DjangoClosingTagTools.getOpeningByClosingIfPossible(peek.getTagName());
          if (!tagName.getTagName().equals(pop)) {
            if (!process.process(tagName, true)) {
              return false;
            }
          }
          else {
            stack.pop();
            if (!process.process(tagName, false)) {
              return false;
            }
          }
        }
      }
      else {
        if (!process.process(tagName, true)) {
          return false;
        }
      }
    }
    return true;
  }

  public void processPrecedingOpenedTags(PsiElement current, OpenTagProcessor process) {
    // Starts from the tag element enclosing current and moves to earlier siblings, nearest first,
    // so closers seen later in the text are stacked before their openers.
    DjangoTagElementImpl parent = PsiTreeUtil.getParentOfType(current, DjangoTagElementImpl.class);

    Stack<DjangoTagName> stack = new Stack<DjangoTagName>();

    do {
      parent = PsiTreeUtil.getPrevSiblingOfType(parent, DjangoTagElementImpl.class);
      // Stops at the first element with no earlier sibling tag or when the processor asks to stop.
      if (parent == null || !processTagIfNotClosed(parent, stack, process)) {
        break;
      }
    } while (true);
  }

  /**
   * Collects the library's inner tags, a closing-tag suggestion when the tag needs one, and custom
   * inner tags from all cached files; duplicates between these sources are not removed.
   */
  private void addInnerTagVariants(DjangoTagName tagName, List<LookupElement> resultList) {
    String nameString = tagName.getTagName();
    TemplateLanguageTagLibrary library = getTagLibrary(tagName);
    if (library != null) {
      for (String t : library.getInnerTags(nameString)) {
        resultList.add(LookupElementBuilder.create(t));
      }
      if (requiresCloseTag(tagName)) {
        addClosingTagSuggestion(resultList, nameString);
      }
    }
    for (String t : getCustomInnerTags(nameString)) {
      resultList.add(LookupElementBuilder.create(t));
    }
  }

  public static boolean isCloseTagFor(@NotNull DjangoTagName name, @NotNull DjangoTagName mayBeOpenTagName) {
    return isCloseTagFor(name.getTagName(), mayBeOpenTagName.getTagName());
  }

  public static boolean isCloseTagFor(@Nullable String closeTagName, @Nullable String mayBeOpenTagName) {
    // Either name being null gives false instead of reaching isStartEndTags.
    return closeTagName != null && mayBeOpenTagName != null && TagLibrary.isStartEndTags(mayBeOpenTagName, closeTagName);
  }

  public static boolean isDefaultTag(DjangoTagName name) {
    return isDefaultTag(name.getContainingFile().getLanguage(), name.getTagName());
  }

  public static boolean isDefaultTag(Language language, String name) {
    // Closing names are reduced to their opener, so "endblock" is judged as "block"; a null result
    // keeps the name as given.
    final String baseName = DjangoClosingTagTools.getOpeningByClosingIfPossible(name);
    if (baseName != null) {
      name = baseName;
    }
    TemplateLanguageTagLibrary library = (TemplateLanguageTagLibrary)TemplateLanguageTagLibraries.INSTANCE.forLanguage(language);
    // Default means the language's library lists the name as a block tag or a core tag; without a
    // library the answer is false.
    return library != null && (library.isBlockTag(name) || library.getCoreTags().contains(name));
  }

  /**
   * Gathers string literals whose nearest enclosing call has callee name "parse", e.g.
   * parser.parse(('else', 'endfoo')) yields else and endfoo.
   */
  private static class InnerTagsFinder extends PyRecursiveElementVisitor {
    private Set<String> innerTags = Sets.newHashSet();

    @Override
    public void visitPyStringLiteralExpression(PyStringLiteralExpression node) {
      if (isParseCallArgument(node)) {
        innerTags.add(node.getStringValue());
      }
    }

    private static boolean isParseCallArgument(PyStringLiteralExpression node) {
      // Only the nearest enclosing call is checked, so a literal inside a different call nested
      // within parse's arguments is not collected.
      PyCallExpression callExpression = PsiTreeUtil.getParentOfType(node, PyCallExpression.class);
      return callExpression != null && callExpression.getCallee() != null && "parse".equals(callExpression.getCallee().getName());
    }
  }
}
