/*
 * Flags a url tag whose view name quoting does not fit the project's Django version, with version
 * number 5 as the threshold: at that version or above the view name must be quoted, below it must
 * not be. The reported problem carries a quick fix that rebuilds the view name with the quoting
 * flipped and swaps it into the tag.
 */
package com.jetbrains.django.lang.template.inspection.incompatible;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ex.ProblemDescriptorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.django.lang.template.DjangoTemplateElementGenerator;
import com.jetbrains.django.lang.template.psi.impl.DjangoUrlViewImpl;
import com.jetbrains.django.lang.template.tags.DjangoTag;
import com.jetbrains.django.lang.template.tags.DjangoUrlTag;
import com.jetbrains.django.ui.DjangoBundle;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DjangoUrlParamCompatibilityInfo extends DjangoCompatibilityInfo<DjangoUrlTag> {
  private final static String errorMessage = DjangoBundle.message("inspection.incompatible.url_tag.error");

  DjangoUrlParamCompatibilityInfo() {
    super(5, DjangoUrlTag.class);
  }

  @Nullable
  @Override
  public ProblemDescriptor processVersion(boolean was, @NotNull DjangoUrlTag elem, @NotNull InspectionManager manager) {
    final DjangoUrlViewImpl urlView = elem.getUrlView();

    // A missing view name gives nothing to check. Otherwise there is no problem when the quoting
    // equals the version answer: was=true with quotes, or was=false without them, both return
    // null.
    if (urlView == null || was == urlView.isInQuotes()) {
      return null;
    }
    return new ProblemDescriptorImpl(urlView, urlView,
                                     errorMessage, new LocalQuickFix[]{new AddQuotesFix(was, urlView)},
                                     ProblemHighlightType.GENERIC_ERROR_OR_WARNING, false, null, false);
  }

  private static class AddQuotesFix implements LocalQuickFix {

    private static final Pattern quotePattern = Pattern.compile("\"");

    private final boolean addQuotes;
    @NotNull
    private final DjangoUrlViewImpl urlView;
    @NotNull
    private final String displayName;

    /**
     * The version answer also sets the direction: true means the view is unquoted and needs
     * quotes, false means it is quoted and needs them removed.
     */
    private AddQuotesFix(boolean substantial, @NotNull DjangoUrlViewImpl urlView) {
      this.addQuotes = substantial;
      this.urlView = urlView;
      displayName = substantial ?
                    DjangoBundle.message("inspection.incompatible.fix.url_tag.add_quotes") :
                    DjangoBundle.message("inspection.incompatible.fix.url_tag.remove_quotes");
    }

    @NotNull
    @Override
    public String getName() {
      final String res = displayName;

      return res;
    }

    @NotNull
    @Override
    public String getFamilyName() {
      final String res = displayName;

      return res;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      final String viewContent = urlView.getText();
      // Adding wraps the text in single quotes, so home becomes 'home'; removing deletes every
      // double-quote character from the text.
      final String code = addQuotes ?
                          '\'' + viewContent + '\'' :
                          quotePattern.matcher(viewContent).replaceAll("");
      final DjangoTemplateElementGenerator generator = DjangoTemplateElementGenerator.getInstance(project);
      // The new text is parsed by generating a throwaway url tag and taking its view element,
      // which then replaces the old one in place.
      final DjangoTag newDjangoTag = generator.createTag("url", code);
      final DjangoUrlViewImpl newUrlView = PsiTreeUtil.findChildOfType(newDjangoTag, DjangoUrlViewImpl.class);

      assert null != newUrlView : "No url view generated!";
      urlView.replace(newUrlView);
    }
  }
}
