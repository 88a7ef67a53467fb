/*
 * Matches Django template open, middle and close tags while walking a template, reporting the
 * outcomes through protected hooks that do nothing here and are meant for subclasses. Open tags
 * are pushed onto a stack as mandatory when they require a close tag, or as optional when they are
 * not default tags. A close tag searches down from the top for its opening tag. A middle tag such
 * as elif is attached to the nearest fitting open tag and pushed back so a later close tag can
 * still find it. stopVisitor halts the walk, and getOpenedTags drains whatever is left once the
 * walk is done.
 */
package com.jetbrains.django.lang.template;

import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.django.lang.template.psi.DjangoTagName;
import com.jetbrains.django.lang.template.psi.impl.DjangoTagElementImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoTagNameImpl;
import com.jetbrains.django.model.DjangoClosingTagTools;
import com.jetbrains.django.model.TagLibrary;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoTemplateCloseTagHandlingVisitor extends DjangoCustomTagsLoadingRecursiveVisitor {
  /**
   * Stack of open tags, with the top at the end of the list. Entries are marked optional or
   * mandatory by whether a close tag is required.
   */
  private OpenedTags<DjangoTagNameImpl> openedTags = new OpenedTags<DjangoTagNameImpl>();
  /**
   * Once set, both visit methods return at once, so no further tags are matched or reported.
   */
  private boolean stopped = false;

  @Override
  public void visitDjangoTagName(final DjangoTagNameImpl tagName) {
    if (stopped) {
      return;
    }

    final String pureTagName = tagName.getTagName();
    final TagLibrary lib = TagLibrary.getInstance(tagName.getProject());

    // Not close tag and not middle tag => is open tag
    if (!TagLibrary.startsWithEndPrefix(pureTagName) && !TagLibrary.isMiddle(pureTagName)) {
      // Close tag is required
      if (lib.requiresCloseTag(tagName)) {
        openedTags.add(Expectation.mandatory(tagName));
      }
      else if (!TagLibrary.isDefaultTag(tagName)) {
        openedTags.add(Expectation.optional(tagName));
      }

    } else {

      // There is nothing to search among
      if (openedTags.isEmpty()) {
        if (TagLibrary.isMiddle(pureTagName)) {
          handleMiddleWithoutOpened(tagName);
        }
        else {
          handleCloseTagWithoutOpened(tagName);
        }
        // Case 1: {% elif %}
      } else if (TagLibrary.isElif(pureTagName)) {
        // Optional entries above the nearest mandatory one are discarded. If that entry is not an
        // if, the elif is reported as a middle tag without an opening.
        final Expectation<DjangoTagNameImpl> lastIf = openedTags.popLastMandatory();
        if (lastIf == null || !TagLibrary.isIf(lastIf.getValue().getTagName())) {
          handleMiddleWithoutOpened(tagName);
        } else {
          handleElseWithIf(lastIf.getValue(), tagName);
          // The if goes back on the stack so the later endif can still close it.
          openedTags.add(lastIf);
        }

        // Case 2.1: {% close %}
      } else if (!TagLibrary.isMiddle(pureTagName)) {
        // This may be null when the closing name has no known opening. Then nothing equals it, so
        // each mandatory tag is reported as unclosed and dropped until the stack is empty.
        final String requiredOpenTag = DjangoClosingTagTools.getOpeningByClosingIfPossible(pureTagName);
        while (!openedTags.isEmpty()) {
          int wrongLast = openedTags.getLastIndex();
          // This scans down from the top, skipping optional entries that don't match, and stops at
          // the first mandatory entry or the first optional entry whose name matches.
          for (; wrongLast >= 0; wrongLast--) {
            // check for indice `wrongLast` tag
            final Expectation<DjangoTagNameImpl> possibleTag = openedTags.get(wrongLast);
            if (possibleTag.isMandatory()) {
              break;
            }

            if (requiredOpenTag != null && requiredOpenTag.equals(possibleTag.getValue().getTagName())) {
              break;
            }
          }
          // Only non-matching optional entries were found, so the close tag is reported and the
          // stack is left unchanged.
          if (wrongLast < 0) {
            handleCloseTagWithoutOpened(tagName);
            return;
          }

          final Expectation<DjangoTagNameImpl> possibleTag = openedTags.get(wrongLast);

          // Case 2.2: {% endif %} without {% if %} -> error
          if (!possibleTag.getValue().getTagName().equals(requiredOpenTag)) {
            handleOpenedTagWithoutClosed(possibleTag.getValue());
            // skipTo drops the entry at wrongLast and everything above it.
            openedTags.skipTo(wrongLast);
          } else {
            // Case 2.3: {% endif %} with {% if %}
            handleTagClosed(possibleTag.getValue(), tagName);
            // With stack [for (mandatory), x (optional)], endfor skips x, matches for at index 0,
            // and skipTo(0) empties the stack.
            openedTags.skipTo(wrongLast);
            return;
          }
        }

        // Case 3: middle tag
      } else {
        final String middle = pureTagName;

        // Despite its name, this tests optional entries too. When no entry fits, it returns the
        // bottom entry without trimming, which is why the fit is checked again below.
        final Expectation<DjangoTagNameImpl> expectation = openedTags.findLastMandatoryWhichFits(
          new Predicate<DjangoTagNameImpl>() {
            @Override
            public boolean apply(final DjangoTagNameImpl tag) {
              return lib.isContainerFor(middle, tag);
            }
          });

        if (expectation == null) {
          handleMiddleWithoutOpened(tagName);
        } else if (!lib.isContainerFor(middle, expectation.getValue())) {
          handleMiddleWithoutOpened(tagName);
        } else {
          handleElseWithIf(expectation.getValue(), tagName);
          // findLastMandatoryWhichFits removed the fitting entry and everything above it, so the
          // entry is pushed back to wait for its close tag.
          openedTags.add(expectation);
        }
      }
    }
  }

  @Override
  public void visitElement(final PsiElement element) {
    if (stopped) {
      return;
    }

    super.visitElement(element);
  }

  protected void stopVisitor() {
    stopped = true;
  }

  /**
   * The cast assumes that a DjangoTagElementImpl ancestor exists, as the NotNull contract
   * promises.
   */
  @NotNull
  protected static DjangoTagElementImpl getTagElement(@NotNull DjangoTagName name) {
    return (DjangoTagElementImpl)PsiTreeUtil.getParentOfType(name, DjangoTagElementImpl.class);
  }

  protected void handleTagClosed(@NotNull DjangoTagName opening, @NotNull DjangoTagName closing) {
  }

  protected void handleOpenedTagWithoutClosed(@NotNull DjangoTagName tagName) {
  }

  protected void handleCloseTagWithoutOpened(@NotNull DjangoTagName tagName) {
  }

  protected void handleMiddleWithoutOpened(@NotNull DjangoTagName tagName) {
  }

  /**
   * Also receives elif and other middle tags as the second argument, paired with the open tag they
   * attach to.
   */
  protected void handleElseWithIf(@NotNull DjangoTagName opening, @NotNull DjangoTagName closing) {
  }

  /**
   * This pops every entry, so the stack is empty afterwards and a second call returns an empty
   * list. Inserting at index 0 keeps document order: a stack [for, x (optional), if] gives [for,
   * if].
   */
  protected List<DjangoTagName> getOpenedTags() {
    final List<DjangoTagName> result = Lists.newArrayList();
    while (!openedTags.isEmpty()) {
      final Expectation<DjangoTagNameImpl> expectation = openedTags.popLast();
      assert expectation != null;
      if (expectation.isMandatory()) {
        result.add(0, expectation.getValue());
      }
    }
    return result;
  }

  /**
   * A list-backed stack. skipTo and findLastMandatoryWhichFits replace the list with a prefix view
   * rather than removing entries one by one.
   */
  private static class OpenedTags<T> {
    private List<Expectation<T>> expectations = Lists.newArrayList();

    public boolean add(@NotNull Expectation<T> expectation) {
      return expectations.add(expectation);
    }

    @Nullable
    public Expectation<T> remove(int i) {
      return expectations.remove(i);
    }

    @Nullable
    public Expectation<T> findLastMandatoryWhichFits(@NotNull Predicate<T> predicate) {
      Expectation<T> result = null;
      int i = expectations.size() - 1;
      for (; i >= 0; i--) {
        result = expectations.get(i);

        if (predicate.apply(result.getValue())) {
          break;
        }
      }

      if (result == null || i < 0) {
        return result;
      }

      expectations = expectations.subList(0, i);
      return result;
    }

    @Nullable
    public Expectation<T> popLastMandatory() {
      Expectation<T> result = null;
      do {
        result = popLast();
        if (result == null) {
          return null;
        }
      } while (result.isOptional());

      return result;
    }

    @Nullable
    public Expectation<T> popLast() {
      if (isEmpty()) {
        return null;
      }
      return expectations.remove(getLastIndex());
    }

    private boolean isEmpty() {
      return expectations.isEmpty();
    }

    public int getLastIndex() {
      return expectations.size() - 1;
    }

    public void skipTo(int index) {
      expectations = expectations.subList(0, index);
    }

    public Expectation<T> get(int index) {
      return expectations.get(index);
    }
  }

  /**
   * Immutable pair of a tag and whether closing it is optional.
   */
  private static class Expectation<T> {
    private final T value;
    private final boolean optional;

    private Expectation(T value, boolean optional) {
      this.optional = optional;
      this.value = value;
    }

    public static <T> Expectation<T> optional(T value) {
      return new Expectation<T>(value, true);
    }

    public static <T> Expectation<T> mandatory(T value) {
      return new Expectation<T>(value, false);
    }

    public boolean isOptional() {
      return optional;
    }

    public boolean isMandatory() {
      return !isOptional();
    }

    public T getValue() {
      return value;
    }
  }
}
