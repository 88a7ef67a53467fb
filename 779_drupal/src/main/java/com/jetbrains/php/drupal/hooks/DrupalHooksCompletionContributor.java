/*
 * Completes hook implementation function names while a function name is typed in a ".module" file.
 * Each candidate is the module name (the file name without ".module"), an underscore, and a hook
 * name. Hook names come from two sources: keys of DrupalHooksIndex, meaning hooks invoked
 * somewhere, and functions named "hook_..." declared in API files. Choosing a candidate inserts
 * the parameter list of the hook's documenting function and then runs the editor's Complete
 * Statement action.
 */
package com.jetbrains.php.drupal.hooks;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.CommonProcessors;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.HashSet;
import com.intellij.util.indexing.FileBasedIndex;
import com.jetbrains.php.completion.insert.PhpInsertHandlerUtil;
import com.jetbrains.php.drupal.settings.DrupalDataService;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.stubs.indexes.PhpFunctionNameIndex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DrupalHooksCompletionContributor extends CompletionContributor {
  public DrupalHooksCompletionContributor() {
    // This coarse pattern only limits completion to elements inside a function in a ".module"
    // file; addCompletions narrows it to the function's name identifier.
    extend(CompletionType.BASIC, PlatformPatterns
      .psiElement()
      .inside(PlatformPatterns.psiElement().withElementType(PhpStubElementTypes.FUNCTION))
      .inFile(PlatformPatterns.psiElement(PhpFile.class).withName(StandardPatterns.string().endsWith(".module"))),
            new DrupalHooksCompletionProvider());
  }

  /**
   * Example: for module "mymod", the key "node_alter" becomes "mymod_node_alter" and is kept only
   * if the typed prefix matches it.
   */
  private static Collection<String> getAllHooksInvocationsFromIndex(@NotNull PrefixMatcher prefixMatcher,
                                                                    String moduleName,
                                                                    Project project) {
    // Each key is collected once before filtering.
    CommonProcessors.CollectUniquesProcessor<String> processor = new CommonProcessors.CollectUniquesProcessor<String>();
    FileBasedIndex.getInstance().processAllKeys(DrupalHooksIndex.KEY, processor, project);
    Collection<String> results = processor.getResults();
    final String prefix = moduleName + "_";
    List<String> filtered = new ArrayList<String>();
    for (String result : results) {
      String hookImplementationText = prefix + result;
      if (prefixMatcher.prefixMatches(hookImplementationText)) {
        filtered.add(hookImplementationText);
      }
    }
    return filtered;
  }

  /**
   * Only names of functions called "hook_..." that are declared in a file of the API files scope
   * count. For example, "hook_menu" becomes "mymod_menu" for module "mymod".
   */
  private static Collection<String> getAllHooksInvocationsFromDocs(@NotNull PrefixMatcher prefixMatcher, String moduleName, Project project) {
    CommonProcessors.CollectUniquesProcessor<String> processor = new CommonProcessors.CollectUniquesProcessor<String>();
    FileBasedIndex.getInstance().processAllKeys(PhpFunctionNameIndex.KEY, processor, project);

    List<String> filtered = new ArrayList<String>();
    GlobalSearchScope apiFilesScope = new NameSuffixFilesScope.ApiFilesScope(project);

    Collection<String> results = processor.getResults();
    final String prefix = moduleName + "_";
    for (String key : results) {
      if (!key.startsWith("hook_")) {
        continue;
      }
      String hookImplementationText = prefix + key.substring("hook_".length());
      // The prefix is matched before the per-key file lookup, so that lookup only runs for names
      // that could be shown.
      if (!prefixMatcher.prefixMatches(hookImplementationText)) {
        continue;
      }
      Collection<VirtualFile> fileCollection = FileBasedIndex.getInstance().getContainingFiles(PhpFunctionNameIndex.KEY, key, apiFilesScope);
      if (fileCollection.size() > 0) {
        filtered.add(hookImplementationText);
      }
    }
    return filtered;
  }

  private static class DrupalHooksCompletionProvider extends CompletionProvider<CompletionParameters> {
    private DrupalHooksCompletionProvider() {
    }

    public void addCompletions(@NotNull CompletionParameters parameters,
                               ProcessingContext context,
                               @NotNull CompletionResultSet result) {
      Project project = parameters.getOriginalFile().getProject();
      DrupalDataService service = DrupalDataService.getInstance(project);
      // Requires support to be enabled and a version to be set.
      if (!service.isEnabled() || service.getVersion() == null) {
        return;
      }
      PsiFile psiFile = parameters.getOriginalFile();
      String fileName = psiFile.getName();
      // The original file's name is needed to derive the module name, so it is checked here again.
      if (!fileName.endsWith(".module")) {
        return;
      }
      // For example, "mymod.module" gives "mymod".
      String moduleName = fileName.substring(0, fileName.length() - ".module".length());

      PsiElement position = parameters.getPosition().getOriginalElement();
      PsiElement parent = position.getParent();
      // Suggestions are offered only for the identifier that names a function declaration, which
      // is the name being typed.
      if (position instanceof LeafPsiElement && parent instanceof Function && position.getNode().getElementType() == PhpTokenTypes.IDENTIFIER) {
        PrefixMatcher prefixMatcher = result.getPrefixMatcher();
        // With an empty prefix, the full key scans run only on a repeated completion call, which
        // avoids listing every hook on the first call.
        if (parameters.getInvocationCount() > 1 || prefixMatcher.getPrefix().length() > 0) {
          Collection<String> functionNamesFromIndex = getAllHooksInvocationsFromIndex(prefixMatcher, moduleName, project);
          Collection<String> functionNamesFromDocs = getAllHooksInvocationsFromDocs(prefixMatcher, moduleName, project);
          // The set merges both sources, so a hook that is both invoked and documented is offered
          // once.
          Collection<String> functionNames = new HashSet<String>();
          functionNames.addAll(functionNamesFromIndex);
          functionNames.addAll(functionNamesFromDocs);
          for (String name : functionNames) {
            result.addElement(new HookImplementationLookupElement(name, moduleName));
          }
        }
      }
    }
  }

  /**
   * One completion item: the full function name is what the user sees and inserts, and the module
   * name is kept so the bare hook name can be recovered.
   */
  static class HookImplementationLookupElement extends LookupElement {
    private final String myFunctionName;
    private final String myModuleName;

    private HookImplementationLookupElement(String functionName, String moduleName) {
      myFunctionName = functionName;
      myModuleName = moduleName;
    }

    @NotNull
    @Override
    public String getLookupString() {
      return myFunctionName;
    }

    @Override
    public void handleInsert(InsertionContext context) {
      Editor editor = context.getEditor();
      super.handleInsert(context);
      // The documenting function is looked up by the hook name without the module prefix.
      final Function docFunction = DrupalHooksUtils.getDescriptiveFunctionByHookName(getSimpleHookName(), context.getProject());
      String parameterListText = "";
      if (docFunction != null) {
        final ParameterList parameterList = PhpPsiUtil.getChildByCondition(docFunction, ParameterList.INSTANCEOF);
        if (parameterList != null) {
          parameterListText = parameterList.getText();
        }
      }
      // Without a documenting function or its parameter list this inserts "()"; a parameter list
      // with text "&$items" becomes "(&$items)".
      parameterListText = '(' + parameterListText + ')';
      PhpInsertHandlerUtil.insertStringAtCaret(editor, parameterListText);

      // Runs Complete Statement after the parameters are in place, so it finishes the declaration
      // that now has its parameter list.
      completeFunction(editor, context.getProject());
    }

    private static void completeFunction(Editor editor, Project project) {
      final DataContext context = SimpleDataContext.getProjectContext(project);
      EditorActionManager.getInstance().getActionHandler("EditorCompleteStatement").execute(editor, context);
    }

    @NotNull
    public String getSimpleHookName() {
      // Lookup strings are always built as moduleName + "_" + hook, so the prefix holds;
      // "mymod_node_alter" with module "mymod" gives "node_alter".
      assert myFunctionName.startsWith(myModuleName + "_") : "funName = " + myFunctionName + ", moduleName = " + myModuleName;
      return myFunctionName.substring(myModuleName.length() + 1);
    }
  }
}
