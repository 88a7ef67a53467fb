/*
 * Builds and adjusts code-completion lookup elements for JavaScript and TypeScript symbols.
 * getTypeAndTailTexts first picks a type evaluation location. It then works out three things for a
 * PSI element: the type text, the parameter-list tail and a package or location string. It can
 * also store function data on the lookup element under POSSIBLE_FUNCTION_DATA_KEY. The
 * createPrioritizedLookupItem overloads each fill in one default and pass down to a single full
 * version, which filters by priority, applies JSLookupElementRenderer and
 * JSLookupElementInsertHandler, and attaches the priority. setBold, withPartial and
 * setForceQualify unwrap one PrioritizedLookupElement layer to reach the inner
 * LookupElementBuilder, and setBold and withPartial then rebuild it and rewrap it through
 * wrapWithPriority. Null arguments and null results are reported by throwNullFailure, which turns
 * an integer code into a message and an exception.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.hint.ShowParameterInfoHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.codeInsight.lookup.LookupElementRenderer;
import com.intellij.icons.AllIcons;
import com.intellij.javascript.JSBuiltInTypeEngineEvaluation;
import com.intellij.javascript.JSParameterInfoHandlerKt;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.evaluation.JSTypeEvaluationLocationProvider;
import com.intellij.lang.javascript.index.JSItemPresentation;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.modules.imports.JSCompletionInsertHandlerFactory;
import com.intellij.lang.javascript.psi.JSCallItem;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSOptionalOwner;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.ES6DecoratorDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.XmlBackedJSClass;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSImplicitPrototypeElement;
import com.intellij.lang.javascript.psi.types.JSEvaluableType;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.TypeScriptTemplateLiteralJSTypeImpl;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardUtil;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.ui.IconManager;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CharArrayUtil;
import com.intellij.util.ui.EmptyIcon;

import icons.JavaScriptPsiIcons;

import java.util.List;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSLookupUtilImpl {
  /**
   * getTypeAndTailTextsWithLocation stores a JSLookupElementFunctionData under this key when it is
   * given a lookup element. The key is package-private so other completion classes in this package
   * can read the data back.
   */
  static final Key<JSLookupElementFunctionData> POSSIBLE_FUNCTION_DATA_KEY =
    Key.create("js.completion.possible.function.and.has.signature");
  /**
   * Threshold for willCreateLookupElement: during smart completion, only priorities ordered
   * strictly after this one produce an item.
   */
  private static final JSLookupPriority MY_LAST_VALUE_WITHOUT_PRIORITY = JSLookupPriority.RELEVANT_SMARTNESS_PRIORITY;
  @NotNull
  private static final InsertHandler<LookupElement> PARAM_LIST_INSERT_HANDLER = (context, item) -> {
    final int tailOffset = context.getTailOffset();
    final int end = CharArrayUtil.shiftForwardUntil(context.getDocument().getImmutableCharSequence(), tailOffset, ")");
    context.getDocument().deleteString(tailOffset, end);
  };
  public static final Icon SEVERAL_DEFINITIONS_ICON = AllIcons.Nodes.MultipleTypeDefinitions;


  @NotNull
  public static LookupElement createMultiparamCompletionItem(PsiElement element, String p) {
    LookupElementBuilder result = element == null
                                   ? LookupElementBuilder.create(p)
                                   : LookupElementBuilder.createWithSmartPointer(p, element);
    result = result.withIcon(IconHolder.ourParamParamIcon).withInsertHandler(PARAM_LIST_INSERT_HANDLER);

    // A null builder here is reported with code 0, which throwNullFailure treats as a broken
    // non-null result of createMultiparamCompletionItem.
    if (result == null) {
      throwNullFailure(0);
    }
    return result;
  }

  @NotNull
  public static TypeAndTail getTypeAndTailTexts(@NotNull final PsiElement element, @NotNull final JSLookupContext lookupContext) {
    // Each non-null parameter is checked on entry. A null throws IllegalArgumentException through
    // throwNullFailure, whose code names the parameter and the method.
    if (element == null) {
      throwNullFailure(1);
    }
    if (lookupContext == null) {
      throwNullFailure(2);
    }
    return getTypeAndTailTexts(null, element, lookupContext);
  }

  @NotNull
  public static TypeAndTail getTypeAndTailTexts(@Nullable final LookupElement lookupElement, @NotNull final PsiElement element, @NotNull final JSLookupContext lookupContext) {
    if (element == null) {
      throwNullFailure(3);
    }
    if (lookupContext == null) {
      throwNullFailure(4);
    }
    final PsiElement psiLocation = lookupContext.getLocation();

    // With no location in the context, the element itself becomes the evaluation location and the
    // built-in type engine is forced for the whole computation.
    if (psiLocation == null) {
      TypeAndTail result = JSTypeEvaluationLocationProvider.withTypeEvaluationLocation(
        element,
        () -> JSBuiltInTypeEngineEvaluation.INSTANCE.forceTypeEngine(() -> getTypeAndTailTextsWithLocation(lookupElement, element, lookupContext))
      );
      if (result == null) {
        throwNullFailure(5);
      }
      return result;
    }

    // With a location, types are evaluated relative to the completion position, so generic and
    // narrowed types reflect that place in the code.
    TypeAndTail result = JSTypeEvaluationLocationProvider.withTypeEvaluationLocation(
      psiLocation,
      () -> getTypeAndTailTextsWithLocation(lookupElement, element, lookupContext));
    if (result == null) {
      throwNullFailure(6);
    }
    return result;
  }

  @NotNull
  private static TypeAndTail getTypeAndTailTextsWithLocation(@Nullable LookupElement lookupElement,
                                                             @NotNull PsiElement element,
                                                             @NotNull JSLookupContext lookupContext) {
    if (element == null) {
      throwNullFailure(7);
    }
    if (lookupContext == null) {
      throwNullFailure(8);
    }
    final PsiElement psiLocation = lookupContext.getLocation();
    final JSTypeSubstitutor typeSubstitutor = lookupContext.getTypeSubstitutor();

    String typeText = null;
    String tailText = null;
    JSType type = null;

    // Completion runs on a copy of the file. When the possible function is valid,
    // CompletionUtil.getOriginalElement maps it back to the original file, and the original is
    // used when one exists.
    JSFunctionItem possibleFunction = JSPsiImplUtils.calculatePossibleFunction(element, null, false);

    if (possibleFunction != null && possibleFunction.isValid()) {
      JSFunctionItem originalFunction = CompletionUtil.getOriginalElement(possibleFunction);
      if (originalFunction != null) {
        possibleFunction = originalFunction;
      }
    }

    // The function's signature is used only when canBeUsedAsCompletionType accepts it relative to
    // the element. A null or invalid function disables the function branch.
    boolean canBeUserAsCompletionType = possibleFunction != null &&
                                        possibleFunction.isValid() &&
                                        canBeUsedAsCompletionType(element, possibleFunction);
    boolean finished = false;

    if (canBeUserAsCompletionType) {
      // The return type is expanded and optimized only in TypeScript; in other dialects it is
      // passed through unchanged.
      JSType returnType = expandAndOptimizeTypeRecursive(
        possibleFunction.getReturnType(),
        DialectDetector.isTypeScript(element),
        psiLocation
      );

      // A setter has no useful return type. When the return type is void or missing, the type of
      // the set accessor's parameter is taken instead, if it can be found.
      if ((returnType instanceof JSVoidType || returnType == null) && possibleFunction.isSetProperty()) {
        // try to get type from set accessor
        final JSType typeFromSetProperty = JSResolveUtil.getTypeFromSetAccessor(possibleFunction);
        if (typeFromSetProperty != null) returnType = typeFromSetProperty;
      }

      // An unacceptable return type leaves typeText null. finished is still set, so the generic
      // element-type path does not run for functions.
      if (isTypeAcceptableForLookupElement(returnType)) {
        returnType = JSTypeUtils.applyGenericArguments(returnType, typeSubstitutor);
        typeText = returnType.getTypeText(JSType.TypeTextFormat.PRESENTABLE);
      }
      finished = true;
    } else if ((element instanceof JSClass || element instanceof JSNamespaceDeclaration)) {
      if (DialectDetector.isActionScript(element)) {
        typeText = JSItemPresentation.getFileName(element.getContainingFile());
      }

      finished = true;
    } else if (element instanceof JSImplicitElement implicitElement && implicitElement.getType() == JSImplicitElement.Type.Function) {
      type = implicitElement.getJSType();
      List<JSType> funcTypes = type == null ? ContainerUtil.emptyList() : type.getFunctionTypes(new ProcessingContext(), false).toList();

      JSFunctionType functionType;
      if (funcTypes.size() != 1 || !(funcTypes.getFirst() instanceof JSFunctionType)) {
        // Ignore
      }
      else if (((functionType = ((JSFunctionType)funcTypes.getFirst()))) != null) {
        // The tail is the parameter signatures joined by ", " inside parentheses. Zero parameters
        // give "()", and two give "(" + first + ", " + second + ")".
        StringBuilder tailBuilder = new StringBuilder();
        tailBuilder.append("(");
        List<JSParameterTypeDecorator> parameters = functionType.getParameters();
        for (int i = 0; i < parameters.size(); i++) {
          JSParameterItem p = parameters.get(i);
          if (i != 0) {
            tailBuilder.append(", ");
          }
          tailBuilder.append(JSParameterInfoHandlerKt.getSignatureForParameter(p, typeSubstitutor,
                                                                               JSParameterInfoHandlerKt::describeType));
        }
        tailBuilder.append(")");
        tailText = tailBuilder.toString();
        JSType returnType = functionType.getReturnType();
        // A function type with no declared return type is shown with the type text "any".
        typeText = returnType == null ? "any" : returnType.getTypeText(JSType.TypeTextFormat.PRESENTABLE);
        finished = true;
      }
    }

    if (!finished) {
      // Generic path: the element's own type, expanded in TypeScript, goes through the same
      // acceptability filter and generic substitution as a return type.
      type = expandAndOptimizeTypeRecursive(
        getElementType(element),
        DialectDetector.isTypeScript(element),
        psiLocation
      );

      if (isTypeAcceptableForLookupElement(type)) {
        type = JSTypeUtils.applyGenericArguments(type, typeSubstitutor);

        // An optional member, such as an optional property, gets undefined added to its type, so
        // the shown type includes the undefined case.
        if (element instanceof JSOptionalOwner && ((JSOptionalOwner) element).isOptional()) {
          type = JSTypeGuardUtil.wrapWithUndefined( type, type.getSource());
        }

        typeText = type.getTypeText(JSType.TypeTextFormat.PRESENTABLE);
      }
    }

    // canBeUserAsCompletionType is true only in the function branch, so this tail replaces nothing
    // set earlier. getFunctionTailText returns null for getters and setters, and in that case
    // accessors get no tail.
    if (canBeUserAsCompletionType) {
      String functionTailText = getFunctionTailText(possibleFunction, typeSubstitutor);
      if (functionTailText != null) {
        tailText = functionTailText;
      }
    }

    final String location = getPackageLocationString(element);
    // At this point type is non-null only if the implicit-function branch or the generic path set
    // it. In the function branch, getPossibleFunctionData gets the resolved function and a null
    // type.
    if (lookupElement != null) {
      JSLookupElementFunctionData data =
        getPossibleFunctionData(element, possibleFunction, type);
      lookupElement.putUserData(POSSIBLE_FUNCTION_DATA_KEY, data);
    }

    return new TypeAndTail(typeText, tailText, location);
  }

  /**
   * Returns true when both elements are the same or the dialect is not TypeScript. Otherwise it
   * also returns true when resolved contains the original element. In any other case it walks from
   * resolved's parent up to their common parent and returns false if a JSCallItem lies in between.
   * An example is a function declared as an argument of a call whose result is what the original
   * element refers to.
   */
  public static boolean canBeUsedAsCompletionType(@NotNull PsiElement originalElement, @NotNull PsiElement resolved) {
    if (originalElement == null) {
      throwNullFailure(9);
    }
    if (resolved == null) {
      throwNullFailure(10);
    }
    if (originalElement == resolved || !DialectDetector.isTypeScript(originalElement)) {
      return true;
    }
    PsiElement lca = PsiTreeUtil.findCommonParent(originalElement, resolved);
    // The common parent is resolved itself, meaning the original element sits inside the resolved
    // element.
    if (lca == resolved) {
      return true;
    }

    // a call between the resolved element and the common parent makes it unusable
    for (PsiElement e = resolved.getParent(); e != null && e != lca; e = e.getParent()) {
      if (e instanceof JSCallItem) {
        return false;
      }
    }
    return true;
  }

  @Nullable
  private static JSType getElementType(@NotNull PsiElement element) {
    if (element == null) {
      throwNullFailure(11);
    }

    if (element instanceof JSVariable && (element.getParent() instanceof JSDestructuringProperty || element.getParent() instanceof JSDestructuringContainer)) {
      return JSResolveUtil.getElementJSType(element);
    }

    JSType type = JSTypeUtils.getTypeOfElement(element);
    if (type == null && DialectDetector.isTypeScript(element)) {
      if (JSTypeGuardUtil.isAcceptableForTypeGuard(element)) {
        type = JSResolveUtil.getElementJSType(element);
      }
    }
    return type;
  }

  @NotNull
  private static JSLookupElementFunctionData getPossibleFunctionData(@NotNull PsiElement element,
                                                                     @Nullable JSFunctionItem possibleFunction,
                                                                     @Nullable JSType type) {
    if (element == null) {
      throwNullFailure(12);
    }
    boolean onlyEmptySignature = false;
    if (possibleFunction == null && type != null) {
      final List<JSFunctionItem> functionItems = JSTypeUtils.removeNullableComponents(type)
        .getFunctionTypes(new ProcessingContext(), false)
        .filter(t -> t instanceof JSFunctionType)
        .map((t) -> ((JSFunctionType)t).getSourceFunctionItem())
        .filter(t -> t != null)
        .limit(2)
        .toList();
      if (!functionItems.isEmpty()) {
        possibleFunction = functionItems.get(0);
      }
      if (functionItems.size() > 1) {
        onlyEmptySignature = true;
      }
    }

    if (possibleFunction != null && possibleFunction.isValid()) {
      boolean hasProperty = false;

      // hasProperty becomes true as soon as the record form of the type has any member other than
      // built-in Object properties and call signatures. A plain function type gives false, while a
      // function type that also declares its own named property gives true.
      if (type != null) {
        JSRecordType record = (JSRecordType)type.asRecordType();
        for (JSRecordType.TypeMember member : record.getTypeMembers()) {

          if (TypeScriptPsiUtil.isObjectBuiltInTypeProperty(member)) continue;
          if (member instanceof JSRecordType.CallSignature) continue;
          hasProperty = true;
          break;
        }
      }
      return new JSLookupElementFunctionData(possibleFunction, hasProperty, onlyEmptySignature);
    }
    // Without a valid function, the shared EMPTY instance is returned, with a null pointer and
    // both flags false.
    JSLookupElementFunctionData result = JSLookupElementFunctionData.EMPTY;
    if (result == null) {
      throwNullFailure(13);
    }
    return result;
  }

  /**
   * Immutable holder for the three display strings; any of them may be null. Both text methods use
   * plain string concatenation, so a missing part prints as "null". With type "string", tail "(x)"
   * and location "(a.b)", toString gives "string;(x)@(a.b)" and getTailAndType gives "(x):string".
   */
  public static class TypeAndTail {
    @Nullable
    final String typeText;
    @Nullable
    final String tailText;
    @Nullable
    final String location;

    public TypeAndTail(@Nullable final String typeText, @Nullable final String tailText, @Nullable final String location) {
      this.typeText = typeText;
      this.tailText = tailText;
      this.location = location;
    }


    @Override
    public String toString() {
      return typeText + ";" + tailText + "@" + location;
    }

    public String getTailAndType() {
      return tailText + ":" + typeText;
    }
  }

  @Nullable
  private static JSType expandAndOptimizeTypeRecursive(@Nullable final JSType sourceType, final boolean isTypeScript, @Nullable final PsiElement location) {
    return isTypeScript ? TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(sourceType, location) : sourceType;
  }

  @Contract("null -> false")
  public static boolean isTypeAcceptableForLookupElement(@Nullable final JSType type) {
    if (type instanceof TypeScriptTemplateLiteralJSTypeImpl) {
      return true;
    }

    if (type instanceof JSNamedType) {
      String text = type.getTypeText();
      return !text.endsWith("Constructor") || !JSCorePredefinedLibrariesProvider.isLibraryElement(type.getSourceElement());
    }

    return type != null && !JSTypeUtils.hasTypes(type, JSEvaluableType.class, JSRecordType.class);
  }


  @Nullable
  public static String getPackageLocationString(@NotNull PsiElement original) {
    if (original == null) {
      throwNullFailure(14);
    }
    if (original instanceof JSQualifiedNamedElement) {
      PsiElement p = JSResolveUtil.findParent(original);
      final JSQualifiedNamedElement elt = (JSQualifiedNamedElement)original;
      if (p instanceof JSPackageStatement || p instanceof JSFile || elt instanceof XmlBackedJSClass) {
        String packageName = null;
        JSQualifiedName qName = elt.getNamespace();
        if (qName == null) {
          return getLocationStringFromPresentation(original);
        }
        packageName = qName.getQualifiedName();
        return "(" + packageName + ")";
      }
    }
    return getLocationStringFromPresentation(original);
  }

  @Nullable
  public static Icon getLookupElementIcon(@Nullable PsiElement element) {
    if (element instanceof JSClass) {
      if (element instanceof TypeScriptInterface) {
        return PlatformIcons.INTERFACE_ICON;
      }
      else if (element instanceof TypeScriptTypeAlias) {
        return JavaScriptPsiIcons.Classes.Alias;
      }
      else {
        return IconManager.getInstance().getPlatformIcon(com.intellij.ui.PlatformIcons.Class);
      }
    } else if (!(element instanceof JSElement) &&
               !(element instanceof CssClass) &&
               !(element instanceof PsiFile)) {
      if (element instanceof XmlElement) {
        return IconManager.getInstance().getPlatformIcon(com.intellij.ui.PlatformIcons.Tag);
      }
      return getEmptyIcon();
    }
    else {
      return element.getIcon(0);
    }
  }

  @Nullable
  public static String getFunctionTailText(final JSFunctionItem function,
                                           @Nullable final JSTypeSubstitutor typeSubstitutor) {
    if (function.isGetProperty() || function.isSetProperty()) {
      return null;
    }
    StringBuilder tailText = new StringBuilder();

    if (function instanceof TypeScriptTypeParameterListOwner) {
      TypeScriptTypeParameter[] typeParams = ((TypeScriptTypeParameterListOwner)function).getTypeParameters();
      if (typeParams.length > 0 && !hasAllSubstitutions(typeSubstitutor, typeParams)) {
        tailText.append('<').append(StringUtil.join(typeParams, typeParameter-> ((PsiNamedElement)typeParameter).getName(), ", ")).append('>');
      }
    }

    tailText.append("(");
    final JSParameterItem[] parameters = function.getParameters();

    for (int i = 0; i < parameters.length; i++) {
      JSParameterItem p = parameters[i];
      if (i != 0) {
        tailText.append(", ");
      }
      tailText.append(JSParameterInfoHandlerKt.getSignatureForParameter(p, typeSubstitutor,
                                                                        JSParameterInfoHandlerKt::describeType));
    }
    tailText.append(")");
    return tailText.toString();
  }

  /**
   * A null substitutor counts as covering nothing and returns false. A non-null substitutor with
   * an empty array returns true. Otherwise every type parameter's generic id must be present in
   * the substitutor.
   */
  public static boolean hasAllSubstitutions(@Nullable final JSTypeSubstitutor typeSubstitutor, final TypeScriptTypeParameter[] typeParams) {
    if (typeSubstitutor == null) {
      return false;
    }

    for (TypeScriptTypeParameter p : typeParams) {
      if (!typeSubstitutor.containsId(p.getGenericId())) {
        return false;
      }
    }
    return true;
  }

  @Nullable
  private static String getLocationStringFromPresentation(@Nullable PsiElement element) {
    if (!(element instanceof NavigationItem)) {
      return null;
    }
    final ItemPresentation presentation = ((NavigationItem)element).getPresentation();

    if (presentation != null) {
      String locationString = presentation instanceof JSItemPresentation ? ((JSItemPresentation)presentation).getLocationString(true)
                                                                         : presentation.getLocationString();
      if (locationString != null) {
        boolean needBraces = !locationString.startsWith("(");
        if (needBraces) {
          locationString = "(" + locationString + ")";
        }
        return locationString;
      }
    }
    return "";
  }

  /**
   * Outside smart completion this returns true for every priority. During smart completion, only
   * priorities ordered strictly after RELEVANT_SMARTNESS_PRIORITY pass.
   */
  public static boolean willCreateLookupElement(@NotNull final JSLookupPriority priority) {
    if (priority == null) {
      throwNullFailure(15);
    }
    return priority.compareTo(MY_LAST_VALUE_WITHOUT_PRIORITY) > 0 ||
           !JSCompletionContributor.getInstance().isDoingSmartCodeCompleteAction();
  }

  /**
   * A generic signature is rebuilt as elementType + ".<" + short name of the generic type + ">",
   * recursing into the type argument. A name containing any of < [ ( = { is returned whole.
   * Otherwise the text after the last dot is returned, so "a.b.C" gives "C", and a name with no
   * dot gives lastIndexOf -1 and is returned unchanged.
   */
  public static String getShortName(final String qualifiedName) {
    final JSResolveUtil.GenericSignature signature = JSResolveUtil.extractGenericSignature(qualifiedName);
    String result;

    if (signature != null) {
      result = signature.elementType + ".<" + getShortName(signature.genericType) + ">";
    }
    else {
      if ((!StringUtil.containsAnyChar(qualifiedName, "<[(={"))) {
        final int lastDotPosition = qualifiedName.lastIndexOf('.');
        result = qualifiedName.substring(lastDotPosition + 1);
      }
      else {
        result = qualifiedName;
      }
    }

    return result;
  }

  @NotNull
  public static LookupElementBuilder createLookupElement(@NotNull final PsiNamedElement element) {
    if (element == null) {
      throwNullFailure(16);
    }
    return createLookupElement(element, StringUtil.notNullize(element.getName()));
  }

  @NotNull
  public static LookupElementBuilder createLookupElement(@NotNull final PsiElement element, final String p) {
    if (element == null) {
      throwNullFailure(17);
    }
    final LookupElementBuilder item = LookupElementBuilder.createWithSmartPointer(p, element);
    final LookupElementBuilder builder = new JSLookupElementRenderer(p, JSLookupPriority.MAX_PRIORITY, false, new JSLookupContext(null, null)).applyToBuilder(item);
    if (builder == null) {
      throwNullFailure(18);
    }
    return builder;
  }

  @NotNull
  public static LookupElement createPrioritizedLookupElement(@NotNull final PsiNamedElement element, @NotNull final JSLookupPriority prioritizer) {
    if (element == null) {
      throwNullFailure(19);
    }
    if (prioritizer == null) {
      throwNullFailure(20);
    }
    LookupElement result = PrioritizedLookupElement.withPriority(
      createLookupElement(element),
      prioritizer.getPriorityValue()
    );
    if (result == null) {
      throwNullFailure(21);
    }
    return result;
  }

  /**
   * A LookupElement goes through setBold, which keeps its priority wrappers. Any other object
   * becomes a new plain bold item built from its toString text.
   */
  public static LookupElement toBoldLookupElement(@NotNull Object lookupElement) {
    if (lookupElement == null) {
      throwNullFailure(22);
    }
    if (lookupElement instanceof LookupElement) {
      return setBold((LookupElement)lookupElement, true);
    }
    else {
      return LookupElementBuilder.create(lookupElement.toString()).bold();
    }
  }

  @Contract("null, _ -> true; _, null -> true")
  public static boolean matchElementWithContext(@Nullable PsiElement element, @Nullable PsiElement context) {
    DialectOptionHolder holder = DialectDetector.dialectOfElement(context);
    if (holder == null) return true;

    if (element instanceof ES6DecoratorDeclaration &&
        (!holder.hasFeature(JSLanguageFeature.DECORATOR_DECLARATIONS) || !JSUtils.isDecoratorAccessContext(context))) {
      return false;
    }

    return true;
  }


  @NotNull
  public static LookupElement createLookupItemForStaticCall(@NotNull final JSElement method, @NotNull final JSElement root) {
    if (method == null) {
      throwNullFailure(23);
    }
    if (root == null) {
      throwNullFailure(24);
    }
    final LookupElementBuilder baseCompletionItem = createLookupElement(method, root.getName() + "." + method.getName());
    LookupElement result = PrioritizedLookupElement.withPriority(
      baseCompletionItem.withInsertHandler((c, i) -> {
        JSInsertHandler.insertBracesIfNeeded(c, 1);
        new ShowParameterInfoHandler().invoke(c.getProject(), c.getEditor(), c.getFile());
      }),
      JSLookupPriority.SMART_PRIORITY.getPriorityValue()
    );
    if (result == null) {
      throwNullFailure(25);
    }
    return result;
  }

  @NotNull
  public static LookupElement createImplementAbstractOrInterfaceLookupItem(@NotNull final PsiElement namedElement, @NotNull final String originalClassName) {
    if (namedElement == null) {
      throwNullFailure(26);
    }
    if (originalClassName == null) {
      throwNullFailure(27);
    }
    String keyword = namedElement instanceof JSClass && ((JSClass)namedElement).isInterface() ? "implements" : "extends"; //NON-NLS
    final LookupElementBuilder completionItem = createLookupElement(namedElement, "class " + keyword + " " + originalClassName + " {}");
    LookupElement result = PrioritizedLookupElement.withPriority(
      completionItem.
        withLookupString(originalClassName).
        withPresentableText(originalClassName + "{...}").
        withInsertHandler(JSCompletionInsertHandlerFactory.getInstance().getGenerateMissingMembersImportHandler()),
      JSLookupPriority.SMART_PRIORITY.getPriorityValue()
    );
    if (result == null) {
      throwNullFailure(28);
    }
    return result;
  }

  /**
   * Presentation subclass with no members of its own; isBold renders into an instance of it to
   * read the bold flag.
   */
  public static class BoldCheckingLookupElementPresentation extends LookupElementPresentation {
  }

  /**
   * Unwraps one priority layer, renders a builder into a fresh presentation and reads whether the
   * item text is bold. null and any element that is not a builder give false.
   */
  public static boolean isBold(@Nullable LookupElement element) {
    if (element instanceof PrioritizedLookupElement) {
      element = ((PrioritizedLookupElement)element).getDelegate();
    }
    if (element instanceof LookupElementBuilder) {
      final LookupElementPresentation presentation = new BoldCheckingLookupElementPresentation();
      element.renderElement(presentation);
      return presentation.isItemTextBold();
    }

    return false;
  }

  @NotNull
  public static LookupElement withPartial(@NotNull final LookupElement element, final boolean partial) {
    if (element == null) {
      throwNullFailure(29);
    }
    LookupElement delegate = element;
    if (element instanceof PrioritizedLookupElement) {
      delegate = ((PrioritizedLookupElement)element).getDelegate();
    }
    if (delegate instanceof LookupElementBuilder) {
      final LookupElementRenderer renderer = ((LookupElementBuilder)delegate).getRenderer();
      if (renderer instanceof JSLookupElementRenderer) {
        final LookupElementBuilder newElement =
          ((JSLookupElementRenderer)renderer).applyToBuilderWithPartial((LookupElementBuilder)delegate, partial);
        if (newElement == delegate) {
          if (element == null) {
            throwNullFailure(30);
          }
          return element;
        }
        final LookupElement result = wrapWithPriority(element, newElement);
        if (result == null) {
          throwNullFailure(31);
        }
        return result;
      }
    }
    if (element == null) {
      throwNullFailure(32);
    }
    return element;
  }

  @Contract("null,_ -> null; !null,_ -> !null")
  @Nullable
  public static LookupElement setBold(@Nullable LookupElement lookupElement, final boolean boldness) {
    // Returns early when the boldness already matches. This also covers setBold(null, false).
    // setBold(null, true) falls through both instanceof checks and returns null, which matches the
    // contract.
    if (isBold(lookupElement) == boldness) return lookupElement;
    // Keeps the outer element so wrapPriority can copy its priority values onto the rebuilt
    // builder.
    final LookupElement actualElement = lookupElement;
    if (lookupElement instanceof PrioritizedLookupElement) {
      lookupElement = ((PrioritizedLookupElement)lookupElement).getDelegate();
    }
    if (lookupElement instanceof LookupElementBuilder) {
      final LookupElementBuilder newElement = ((LookupElementBuilder)lookupElement).withBoldness(boldness);
      return wrapWithPriority(actualElement, newElement);
    }
    return actualElement;
  }


  /**
   * An element that was not prioritized is replaced by the new builder itself. Otherwise the
   * builder is wrapped again in three layers: priority, then grouping, then explicit proximity,
   * each value taken from the old element. No other wrapper data is carried over.
   */
  public static LookupElement wrapWithPriority(@NotNull LookupElement oldActualElement, @NotNull LookupElementBuilder newElement) {
    if (oldActualElement == null) {
      throwNullFailure(33);
    }
    if (newElement == null) {
      throwNullFailure(34);
    }
    if (!(oldActualElement instanceof PrioritizedLookupElement)) {
      return newElement;
    }
    else {
      return PrioritizedLookupElement
        .withExplicitProximity(
          PrioritizedLookupElement.withGrouping(
            PrioritizedLookupElement.withPriority(newElement, ((PrioritizedLookupElement)oldActualElement).getPriority()),
            ((PrioritizedLookupElement)oldActualElement).getGrouping()),
          ((PrioritizedLookupElement)oldActualElement).getExplicitProximity()
        );
    }
  }

  /**
   * Changes the existing insert handler in place instead of building a new element, so every
   * element sharing that handler instance is affected. Only JSLookupElementInsertHandler handlers
   * are touched.
   */
  public static void setForceQualify(@Nullable LookupElement element) {
    if (element instanceof PrioritizedLookupElement) {
      element = ((PrioritizedLookupElement)element).getDelegate();
    }
    if (element instanceof LookupElementBuilder) {
      final InsertHandler<LookupElement> handler = ((LookupElementBuilder)element).getInsertHandler();
      if (handler instanceof JSLookupElementInsertHandler) {
        ((JSLookupElementInsertHandler)handler).setForceQualify(true);
      }
    }
  }

  /**
   * The icons are created when this nested class is first used, not when the outer class loads.
   * ourEmptyIcon is a blank icon the size of the platform class icon, so rows without an icon stay
   * aligned.
   */
  public static final class IconHolder {
    public static final Icon ourEmptyIcon = EmptyIcon.create(IconManager.getInstance().getPlatformIcon(com.intellij.ui.PlatformIcons.Class));
    public static final Icon ourParamParamIcon = IconManager.getInstance().getPlatformIcon(com.intellij.ui.PlatformIcons.Parameter);
  }

  public static Icon getEmptyIcon() {
    return IconHolder.ourEmptyIcon;
  }

  @Nullable
  public static LookupElement createPrioritizedLookupItem(@Nullable final PsiElement value, @NotNull final String p, final JSLookupPriority prioritizer) {
    if (p == null) {
      throwNullFailure(35);
    }
    return createPrioritizedLookupItem(value, p, prioritizer, false, JSLookupContext.EMPTY);
  }

  @Nullable
  public static LookupElement createPrioritizedLookupItem(@Nullable final PsiElement value, @NotNull final String p, @NotNull final JSLookupPriority prioritizer, final boolean addBraces, @NotNull JSLookupContext lookupContext) {
    if (p == null) {
      throwNullFailure(36);
    }
    if (prioritizer == null) {
      throwNullFailure(37);
    }
    if (lookupContext == null) {
      throwNullFailure(38);
    }
    return createPrioritizedLookupItem(value, p, prioritizer, addBraces, lookupContext, false);
  }

  @Nullable
  public static LookupElement createPrioritizedLookupItem(@Nullable final PsiElement value,
                                                          @NotNull final String p,
                                                          @NotNull final JSLookupPriority prioritizer,
                                                          final boolean addBraces,
                                                          @NotNull JSLookupContext lookupContext,
                                                          final boolean indexerCall) {
    if (p == null) {
      throwNullFailure(39);
    }
    if (prioritizer == null) {
      throwNullFailure(40);
    }
    if (lookupContext == null) {
      throwNullFailure(41);
    }
    return createPrioritizedLookupItem(value, p, prioritizer, addBraces, lookupContext, indexerCall, null);
  }

  @Nullable
  public static LookupElement createPrioritizedLookupItem(@Nullable final PsiElement value,
                                                          @NotNull final String p,
                                                          @NotNull final JSLookupPriority prioritizer,
                                                          final boolean addBraces,
                                                          @NotNull JSLookupContext lookupContext,
                                                          final boolean indexerCall,
                                                          @Nullable String lookupString) {
    if (p == null) {
      throwNullFailure(42);
    }
    if (prioritizer == null) {
      throwNullFailure(43);
    }
    if (lookupContext == null) {
      throwNullFailure(44);
    }
    return createPrioritizedLookupItem(value, p, prioritizer, addBraces, lookupContext, indexerCall, lookupString, null);
  }

  @Nullable
  public static LookupElement createPrioritizedLookupItem(@Nullable final PsiElement value,
                                                          @NotNull final String p,
                                                          @NotNull final JSLookupPriority prioritizer,
                                                          final boolean addBraces,
                                                          final @NotNull JSLookupContext lookupContext,
                                                          final boolean indexerCall,
                                                          @Nullable String lookupString,
                                                          final @Nullable Runnable insertHandlerAction) {
    if (p == null) {
      throwNullFailure(45);
    }
    if (prioritizer == null) {
      throwNullFailure(46);
    }
    if (lookupContext == null) {
      throwNullFailure(47);
    }
    return createPrioritizedLookupItem(
      value, p, prioritizer, addBraces, lookupContext, indexerCall, lookupString, insertHandlerAction, null
    );
  }

  /**
   * The full version. It drops low priorities in smart completion and adjusts the priority for
   * indexer calls and implicit prototype elements. It then builds the item with a smart pointer
   * when a value exists, applies the JS renderer, the insert handler and an optional expensive
   * renderer, and adds an unquoted lookup string for quoted names.
   */
  @Nullable
  public static LookupElement createPrioritizedLookupItem(@Nullable final PsiElement value,
                                                          @NotNull final String p,
                                                          @NotNull final JSLookupPriority priority, // priority - input, prioritizer - normalized
                                                          final boolean addBraces,
                                                          final @NotNull JSLookupContext lookupContext,
                                                          final boolean indexerCall,
                                                          @Nullable String lookupString,
                                                          final @Nullable Runnable insertHandlerAction,
                                                          final @Nullable Function<? super JSLookupElementRenderer, ? extends LookupElementRenderer<LookupElement>> renderer) {
    if (p == null) {
      throwNullFailure(48);
    }
    if (priority == null) {
      throwNullFailure(49);
    }
    if (lookupContext == null) {
      throwNullFailure(50);
    }
    // A null result means the item is not wanted in smart completion, so callers must handle null.
    if (!willCreateLookupElement(priority)) {
      return null;
    }
    // Lets a cancelled completion session stop here before any more lookup elements are built.
    ProgressManager.checkCanceled();

    // Indexer-call items, such as obj["name"], are lowered through getIndexerPriority.
    final JSLookupPriority prioritizer = indexerCall ? getIndexerPriority(priority) : priority;

    JSLookupPriority actualPriority = prioritizer;

    // Implicit prototype elements are capped at NESTING_LEVEL_REST: a higher priority value is
    // lowered to it, while lower values are kept.
    if (value instanceof JSImplicitPrototypeElement && actualPriority.getPriorityValue() > JSLookupPriority.NESTING_LEVEL_REST.getPriorityValue()) {
      actualPriority = JSLookupPriority.NESTING_LEVEL_REST;
    }

    LookupElementBuilder completionItem = (value == null
                                       ? LookupElementBuilder.create(p)
                                       : LookupElementBuilder.createWithSmartPointer(p, value));
    // The base renderer is kept in a variable because the optional expensive renderer below is
    // derived from it.
    final JSLookupElementRenderer baseRenderer = new JSLookupElementRenderer(p, actualPriority, addBraces, lookupContext);
    completionItem = baseRenderer.applyToBuilder(completionItem)
      .withInsertHandler(new JSLookupElementInsertHandler(indexerCall, insertHandlerAction));

    if (renderer != null) {
      completionItem = completionItem.withExpensiveRenderer(renderer.apply(baseRenderer));
    }

    // For a quoted name with no explicit lookup string, the unquoted text becomes an extra lookup
    // string, so "'foo-bar'" also matches when typing foo-bar.
    if (lookupString == null && StringUtil.isQuotedString(p)) {
      lookupString = StringUtil.unquoteString(p);
    }

    if (lookupString != null) {
      completionItem =  completionItem.withLookupString(lookupString);
    }

    // The priority actually attached is actualPriority, after the indexer and prototype
    // adjustments, not the priority passed in.
    return JSCompletionUtil.withJSLookupPriority(completionItem, actualPriority);
  }

  /**
   * True for names starting with a single quote, a double quote or '['; an empty name gives false.
   */
  public static boolean isExoticName(final String name) {
    return name.startsWith("'") || name.startsWith("\"") || name.startsWith("[");
  }

  /**
   * Maps a priority onto just two results. A value at or above NESTING_LEVEL_REST's value gives
   * NESTING_LEVEL_REST, and anything below gives LOWEST_PRIORITY.
   */
  @NotNull
  public static JSLookupPriority getIndexerPriority(@NotNull JSLookupPriority priority) {
    final JSLookupPriority prioritizer;
    if (priority == null) {
      throwNullFailure(51);
    }
    if (priority.getPriorityValue() >= JSLookupPriority.NESTING_LEVEL_REST.getPriorityValue()) {
      prioritizer = JSLookupPriority.NESTING_LEVEL_REST;
      if (prioritizer == null) {
        throwNullFailure(52);
      }
    }
    else {
      prioritizer = JSLookupPriority.LOWEST_PRIORITY;
      if (prioritizer == null) {
        throwNullFailure(53);
      }
    }
    return prioritizer;
  }

  private static void throwNullFailure(int fqnParamIndex) {
    String format;

    // Chooses the message template: the argument template has three placeholders, the result
    // template has two.
    switch (fqnParamIndex) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 14:
      case 15:
      case 16:
      case 17:
      case 19:
      case 20:
      case 22:
      case 23:
      case 24:
      case 26:
      case 27:
      case 29:
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
      case 51:
        format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
      case 5:
      case 6:
      case 13:
      case 18:
      case 21:
      case 25:
      case 28:
      case 30:
      case 31:
      case 32:
      case 52:
      case 53:
      default:
        format = "@NotNull method %s.%s must not return null";
        break;
    }

    // The array size must match the placeholder count of the chosen template: three for argument
    // codes, two for result codes.
    int paramNumber;
    switch (fqnParamIndex) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 14:
      case 15:
      case 16:
      case 17:
      case 19:
      case 20:
      case 22:
      case 23:
      case 24:
      case 26:
      case 27:
      case 29:
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
      case 51:
        paramNumber = 3;
        break;
      case 5:
      case 6:
      case 13:
      case 18:
      case 21:
      case 25:
      case 28:
      case 30:
      case 31:
      case 32:
      case 52:
      case 53:
      default:
        paramNumber = 2;
        break;
    }

    Object[] args = new Object[paramNumber];

    // The first placeholder is the parameter name for argument codes and the class path for result
    // codes.
    switch (fqnParamIndex) {
      case 1:
        args[0] = "element";
        break;
      case 2:
        args[0] = "lookupContext";
        break;
      case 3:
        args[0] = "element";
        break;
      case 4:
        args[0] = "lookupContext";
        break;
      case 7:
        args[0] = "element";
        break;
      case 8:
        args[0] = "lookupContext";
        break;
      case 9:
        args[0] = "originalElement";
        break;
      case 10:
        args[0] = "resolved";
        break;
      case 11:
        args[0] = "element";
        break;
      case 12:
        args[0] = "element";
        break;
      case 14:
        args[0] = "original";
        break;
      case 15:
      case 20:
      case 37:
      case 40:
      case 43:
      case 46:
      case 49:
      case 51:
        args[0] = "priority";
        break;
      case 16:
        args[0] = "element";
        break;
      case 17:
        args[0] = "element";
        break;
      case 19:
        args[0] = "element";
        break;
      case 22:
        args[0] = "lookupElement";
        break;
      case 23:
        args[0] = "methodElement";
        break;
      case 24:
        args[0] = "ownerElement";
        break;
      case 26:
        args[0] = "namedElement";
        break;
      case 27:
        args[0] = "className";
        break;
      case 29:
        args[0] = "element";
        break;
      case 33:
        args[0] = "oldActualElement";
        break;
      case 34:
        args[0] = "newElement";
        break;
      case 35:
      case 36:
      case 39:
      case 42:
      case 45:
      case 48:
        args[0] = "name";
        break;
      case 38:
      case 41:
      case 44:
      case 47:
      case 50:
        args[0] = "lookupContext";
        break;
      case 5:
      case 6:
      case 13:
      case 18:
      case 21:
      case 25:
      case 28:
      case 30:
      case 31:
      case 32:
      case 52:
      case 53:
      default:
        args[0] = "com/intellij/lang/javascript/completion/JSLookupUtilImpl";
        break;
    }

    // The second placeholder is the class path for argument codes and the method name for result
    // codes. Unlisted codes such as 0 fall to the default and name createMultiparamCompletionItem.
    switch (fqnParamIndex) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 14:
      case 15:
      case 16:
      case 17:
      case 19:
      case 20:
      case 22:
      case 23:
      case 24:
      case 26:
      case 27:
      case 29:
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
      case 51:
        args[1] = "com/intellij/lang/javascript/completion/JSLookupUtilImpl";
        break;
      case 5:
      case 6:
        args[1] = "getTypeAndTailTexts";
        break;
      case 13:
        args[1] = "getPossibleFunctionData";
        break;
      case 18:
        args[1] = "createLookupElement";
        break;
      case 21:
        args[1] = "createPrioritizedLookupElement";
        break;
      case 25:
        args[1] = "createLookupItemForStaticCall";
        break;
      case 28:
        args[1] = "createImplementAbstractOrInterfaceLookupItem";
        break;
      case 30:
      case 31:
      case 32:
        args[1] = "withPartial";
        break;
      case 52:
      case 53:
        args[1] = "getIndexerPriority";
        break;
      default:
        args[1] = "createMultiparamCompletionItem";
        break;
    }

    // Only argument codes reach a third slot, the method name. Result codes have a two-element
    // array and match no case here.
    switch (fqnParamIndex) {
      case 1:
      case 2:
      case 3:
      case 4:
        args[2] = "getTypeAndTailTexts";
        break;
      case 7:
      case 8:
        args[2] = "getTypeAndTailTextsWithLocation";
        break;
      case 9:
      case 10:
        args[2] = "canBeUsedAsCompletionType";
        break;
      case 11:
        args[2] = "getElementType";
        break;
      case 12:
        args[2] = "getPossibleFunctionData";
        break;
      case 14:
        args[2] = "getPackageLocationString";
        break;
      case 15:
        args[2] = "willCreateLookupElement";
        break;
      case 16:
      case 17:
        args[2] = "createLookupElement";
        break;
      case 19:
      case 20:
        args[2] = "createPrioritizedLookupElement";
        break;
      case 22:
        args[2] = "toBoldLookupElement";
        break;
      case 23:
      case 24:
        args[2] = "createLookupItemForStaticCall";
        break;
      case 26:
      case 27:
        args[2] = "createImplementAbstractOrInterfaceLookupItem";
        break;
      case 29:
        args[2] = "withPartial";
        break;
      case 33:
      case 34:
        args[2] = "wrapWithPriority";
        break;
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
        args[2] = "createPrioritizedLookupItem";
        break;
      case 51:
        args[2] = "getIndexerPriority";
        break;
    }

    String exceptionMessage = String.format(format, args);

    RuntimeException e;

    // The exception type follows the same split of codes as the template choice.
    switch (fqnParamIndex) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 14:
      case 15:
      case 16:
      case 17:
      case 19:
      case 20:
      case 22:
      case 23:
      case 24:
      case 26:
      case 27:
      case 29:
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
      case 51:
        e = new IllegalArgumentException(exceptionMessage);
        break;
      case 5:
      case 6:
      case 13:
      case 18:
      case 21:
      case 25:
      case 28:
      case 30:
      case 31:
      case 32:
      case 52:
      case 53:
      default:
        e = new IllegalStateException(exceptionMessage);
        break;
    }

    throw e;
  }

  /**
   * Function data attached to a lookup element. hasOtherNonEmptySignature receives
   * getPossibleFunctionData's onlyEmptySignature flag, which is true when two or more source
   * function items were found. EMPTY is shared by all elements without a function.
   */
  static class JSLookupElementFunctionData {
    @Nullable
    final SmartPsiElementPointer<JSFunctionItem> possibleFunction;
    final boolean hasProperty;
    final boolean hasOtherNonEmptySignature;

    static final JSLookupElementFunctionData EMPTY = new JSLookupElementFunctionData(null, false, false);

    JSLookupElementFunctionData(@Nullable JSFunctionItem possibleFunction, boolean hasProperty, boolean hasOtherNonEmptySignature) {
      // The function is kept through a smart pointer, which can still find it after the file is
      // reparsed; a null function stays null.
      this.possibleFunction = possibleFunction != null ? SmartPointerManager.createPointer(possibleFunction) : null;
      this.hasProperty = hasProperty;
      this.hasOtherNonEmptySignature = hasOtherNonEmptySignature;
    }
  }
}
