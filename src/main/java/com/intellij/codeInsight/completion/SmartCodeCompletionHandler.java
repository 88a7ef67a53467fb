/*
 * Runs smart type completion: it collects lookup items whose type fits what the caret position
 * expects, and reports an empty result to the user. collectCompletions inserts a dummy identifier
 * into a copy of the file and walks up from it to the enclosing expression. It asks
 * CodeInsightUtil for the ranked expected types there, then gathers candidates by context: type
 * names inside a cast, values filtered by type for a reference, or constructors and array element
 * types for a variable holder. Every return path of collectCompletions yields a SmartResult, which
 * showCompletionResult casts back to read the qualifier and expected types.
 */
package com.intellij.codeInsight.completion;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeInsight.CodeInsightHandlerSupport;
import com.intellij.codeInsight.CodeInsightManager;
import com.intellij.codeInsight.CodeInsightUtil;
import com.intellij.codeInsight.DebugLog;
import com.intellij.codeInsight.GlobalSettings;
import com.intellij.codeInsight.hints.ShowParameterInfoHandler;
import com.intellij.editor.EditorView;
import com.intellij.lookup.LookupItem;
import com.intellij.popup.PopupLabels;
import com.intellij.popup.SwingPopup;
import com.intellij.project.Project;
import com.intellij.psi.PsiCompositeRef;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiKeywordToken;
import com.intellij.psi.PsiConstructorCall;
import com.intellij.psi.PsiTypeCast;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiTypeHolder;
import com.intellij.psi.PsiUtilCore;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiNode;
import com.intellij.psi.PsiBinaryOperation;
import com.intellij.psi.PsiCastHolder;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiVariableHolder;
import com.intellij.psi.PsiLiteralToken;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiKeywords;
import com.intellij.psi.text.BlockSupport;
import com.intellij.util.MessageException;

import java.awt.Toolkit;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class SmartCodeCompletionHandler extends CompletionHandler {
  protected boolean isAutoComplete(){
    // Reads the smart-completion autocomplete flag from the application-wide GlobalSettings
    // component.
    return ((GlobalSettings) ComponentRegistry.getInstance().getComponent(GlobalSettings.class)).AUTOCOMPLETE_ON_SMART_TYPE_COMPLETION;
  }

  protected void showCompletionResult(CompletionContext context, CompletionHandler.CompletionResult result) {
    Project project = context.project;
    PsiFile file = context.file;
    EditorView editor = context.editor;

    CodeInsightManager manager = CodeInsightManager.getInstance(project);
    CodeInsightHandlerSupport support = manager.getHandlerSupport();

    // Both casts rely on the result having come from this class's collectCompletions, which only
    // returns SmartResult.
    PsiNode qualifierExpression = ((SmartResult) result).qualifier;
    PsiTypeElement[] expectedTypes = ((SmartResult) result).expectedTypes;

    // When the dummy sits in a constructor call, parameter info opens at the start of that call.
    if (qualifierExpression != null && qualifierExpression.getParent() instanceof PsiConstructorCall) {
      int offset = qualifierExpression.getParent().getTextRange().getStart();
      new ShowParameterInfoHandler().showParameterInfo(project, editor, file, offset, null);
    }

    // A null array means no expected type could be computed, so the user only gets a beep; an
    // empty or filled array gets a popup instead.
    if (expectedTypes == null) {
      Toolkit.getDefaultToolkit().beep();
    }
    else{
      // Only a single expected type is named in the message; zero or several types fall back to
      // the generic text.
      PsiNode expectedType = (expectedTypes.length == 1) ? expectedTypes[0] : null;
      JLabel emptyLabel = PopupLabels.createErrorLabel(expectedType != null ?
          "No suggestions of type " + expectedType.getName() : "No suggestions"
      );
      SwingPopup popup = new SwingPopup(emptyLabel, JOptionPane.getRootFrame());
      manager.getPopupManager().showPopup(popup, editor, 9, 0);
    }

    // Runs on both the beep and the popup path, so completion is always closed out.
    support.finishCompletion(editor, file);
  }

 protected CompletionHandler.CompletionResult collectCompletions(CompletionContext context){
    Project project = context.project;
    PsiNode file = context.file;
    int offset = context.offset;

    PsiManager manager = file.getManager();
    // Caches are dropped before the file and its copy are inspected.
    manager.dropCaches();
    BlockSupport support = (BlockSupport) project.getComponent(BlockSupport.class);
    PsiElementFactory factory = manager.getElementFactory();

    // Looks at the element just before the caret, since the caret offset itself lies past the
    // typed text.
    PsiNode element = file.findElementAt(offset - 1);
    if(element == null) return new SmartResult(new LookupItem[0], null, null, null);

    String prefix = "";
    PsiNode anchor = element;

    if(element instanceof PsiIdentifier || element instanceof PsiKeywords){
      // The prefix is the part of the identifier left of the caret; for "foo" starting at 10 with
      // the caret at 12, offset minus start is 2, giving "fo".
      prefix = element.getName().substring(0, offset - element.getTextRange().getStart());
      anchor = CompletionUtil.getAnchor(element);
    }
    else if(element instanceof PsiLiteralToken || element instanceof PsiKeywordToken){
      anchor = CompletionUtil.getAnchor(element);
    }
    if(DebugLog.enabled) DebugLog.log("(SmartCodeCompletionHandler): prefix = " + prefix);

    // a dummy identifier is inserted into the copy so that the expected types at the caret can be computed
    PsiFile copyFile = (PsiFile) file.getLastChild();
    String insertedString = "xxx\n#";
    // After an opening parenthesis the dummy is followed by a closing parenthesis and a second
    // identifier before the newline.
    if(anchor != null && anchor.getName().equals("(")) insertedString = "xxx)yyy\n#";
    // Equal start and end offsets make this a pure insertion into the copy at the caret.
    support.replaceText(copyFile, offset, offset, insertedString);

    PsiNode copyElement = copyFile.findElementAt(offset);

    // A null expectedTypes here makes showCompletionResult beep rather than show a popup.
    if(!(copyElement instanceof PsiIdentifier)) return new SmartResult(new LookupItem[0], null, null, null);

    PsiNode expr = copyElement.getParent();
    boolean explicitType = false;

    // If the dummy's parent is no expression, it can still sit in a variable holder, or in a type
    // element of a cast; in the cast case only type names are offered.
    if (!(expr instanceof PsiExpression)) {
      if (expr.getParent() instanceof PsiVariableHolder) expr = expr.getParent();
      else if (expr.getParent() instanceof PsiTypeElement && expr.getParent().getParent() instanceof PsiTypeCast) {
        expr = expr.getParent().getParent();
        explicitType = true;
      }
      else return new SmartResult(new LookupItem[0], null, null, null);
    }

    PsiExpression expression = (PsiExpression) expr;

    CodeInsightUtil.RankedType[] rankedExpressionTypes = CodeInsightUtil.getExpressionTypes(expression);
    // Null types leave expectedTypes null (beep), while an empty array on the next check leads to
    // the "No suggestions" popup.
    if (rankedExpressionTypes == null) return new SmartResult(new LookupItem[0], prefix, expression, null);

    if (rankedExpressionTypes.length == 0) return new SmartResult(new LookupItem[0], prefix, expression, new PsiTypeElement[0]);

    // Collapses types with equal canonical text, keeping the first position but letting a
    // priority-0 duplicate replace a nonzero one; [List p2, Set p1, List p0] becomes [List p0, Set
    // p1].
    Vector distinctRankedTypes = new Vector();
    outer:
    for (int i = 0; i < rankedExpressionTypes.length; i++) {
      CodeInsightUtil.RankedType candidate = rankedExpressionTypes[i];
      PsiTypeElement expressionType = candidate.type;
      for (int j = 0; j < distinctRankedTypes.size(); j++) {
        CodeInsightUtil.RankedType rankedType = (CodeInsightUtil.RankedType) distinctRankedTypes.elementAt(j);
        PsiTypeElement type = rankedType.type;
        if(expressionType.getCanonicalText().equals(type.getCanonicalText())){
          if(candidate.priority == 0 && rankedType.priority != 0)
             distinctRankedTypes.setElementAt(candidate, j);
          continue outer;
        }
      }
      distinctRankedTypes.add(candidate);
    }
    CodeInsightUtil.RankedType[] expressionTypes = (CodeInsightUtil.RankedType[]) distinctRankedTypes.toArray(new CodeInsightUtil.RankedType[distinctRankedTypes.size()]);

    // Candidates go into a set, so equal items from different sources collapse into one.
    HashSet set = new HashSet();
    if(explicitType){
      for(int i = 0; i < expressionTypes.length; i++){
        // Each expected type is offered by its trimmed simple name and tagged with TYPE_MARKER;
        // these items skip the type filter below.
        LookupItem item = CompletionUtil.addSimpleType(set, PsiUtilCore.simpleName(expressionTypes[i].type.getName()).trim(), prefix, 5);
        item.putUserData(TYPE_MARKER, "");
      }
    }
    else if(expr instanceof PsiCompositeRef){
      // The first "." child is looked up again at its offset in the original file, and is kept
      // only if the element found there is also a dot.
      PsiNode[] curChildren = expr.getChildren();
      PsiNode dotElement = null;
      for(int i = 0; i < curChildren.length; i++){
        if(!curChildren[i].getName().equals(".")) continue;
        dotElement = file.findElementAt(curChildren[i].getNameOffset());
        if(dotElement != null && !dotElement.getName().equals(".")) dotElement = null;
        break;
      }

      if(dotElement != null){
        LookupItem[] qualifierItems = CompletionUtil.getQualifierItems(dotElement, prefix);
        for(int i = 0; i < qualifierItems.length; i++){
          set.add(qualifierItems[i]);
        }
      }
      else{
        PsiTypeHolder[] variables = CodeInsightUtil.getVariablesByPrefix(element, prefix);
        for(int i = 0; i < variables.length; i++){
          CompletionUtil.addVariableItem(set, variables[i], prefix);
        }

        PsiMethod[] methods = CodeInsightUtil.getMethodsByPrefix(element, prefix);
        for(int i = 0; i < methods.length; i++){
          CompletionUtil.addMethodItem(set, methods[i], prefix);
        }

        try{
          CompletionUtil.addExpressionItem(set, factory.createBindingFromText("true"), prefix);
          CompletionUtil.addExpressionItem(set, factory.createBindingFromText("false"), prefix);

          // Walks outward from the caret: the innermost class yields "this", outer named classes
          // yield "Name.this", and unnamed outer classes yield nothing.
          boolean curClass = true;
          PsiNode parent = element;
          while(parent != null){
            if(parent instanceof PsiClassLike){
              PsiClassLike psiClass = (PsiClassLike) parent;
              PsiTypeElement classType = factory.createStatementFromClass(psiClass);

              PsiNode identifier = psiClass.getNameIdentifier();
              String qualifierName = null;

              if(identifier != null) qualifierName = identifier.getName();

              PsiExpression thisExpr = null;
              if(curClass) thisExpr = factory.createBindingFromText("this");
              else if(qualifierName != null) thisExpr = factory.createBindingFromText(qualifierName + ".this");

              if(thisExpr != null){
                LookupItem item = CompletionUtil.addExpressionItem(set, thisExpr, prefix);
                // Storing the class type on the item lets matchesType read it from TYPE instead of
                // from the expression.
                if(item != null) item.putUserData(LookupItem.TYPE, factory.createStatementFromClass(psiClass));
              }

              curClass = false;

              PsiModifierList modifierList = psiClass.getModifierList();
              // A static class, method, field or class owner ends the walk, since Java offers no
              // enclosing instance beyond a static boundary.
              if(modifierList != null && modifierList.hasModifier("static")) break;
            }
            else if(parent instanceof PsiMethod && ((PsiMethod) parent).getModifierList().hasModifier("static")) break;
            else if(parent instanceof PsiField && ((PsiField) parent).getModifierListOf().hasModifier("static")) break;
            else if(parent instanceof PsiClassOwner && ((PsiClassOwner) parent).getModifierList().hasModifier("static")) break;

            parent = parent.getParent();
          }
        }
        catch(MessageException e){DebugLog.logError(e);}

        // When the dummy is an operand and the left operand is a bare identifier reference, the
        // holder that reference points to is offered as well.
        if(expr.getParent() instanceof PsiBinaryOperation){
          PsiNode qualifier = ((PsiBinaryOperation) expr.getParent()).getLeftOperand();
          if(qualifier instanceof PsiCompositeRef){
            PsiNode[] children = qualifier.getChildren();
            if(children.length == 1 && children[0] instanceof PsiIdentifier){
              PsiNode nextChild = file.findElementAt(children[0].getNameOffset());
              if(!(nextChild instanceof PsiIdentifier) || !(nextChild.getParent() instanceof PsiCompositeRef)) nextChild = null;
              if(nextChild != null){
                PsiNode resolveResult = ((PsiCompositeRef) nextChild.getParent()).getNameIdentifier();
                if(resolveResult instanceof PsiTypeHolder) CompletionUtil.addTypeHolder(set, (PsiTypeHolder) resolveResult);
              }
            }
          }
        }

        // Inside a cast holder, the method enclosing the caret is offered: the walk stops at the
        // first ancestor whose parent is a PsiMethod.
        if(expr.getParent() instanceof PsiCastHolder){
          PsiNode parent1 = element.getParent();
          while(parent1 != null){
            PsiNode parent2 = parent1.getParent();
            if(parent2 instanceof PsiMethod){
              CompletionUtil.addEnclosingMethod(set, (PsiMethod) parent2);
              break;
            }
            parent1 = parent2;
          }
        }

        // Right after the "=" of a variable holder, that holder itself is offered.
        if(anchor.getParent() instanceof PsiTypeHolder && anchor.getName().equals("=")){
          CompletionUtil.addTypeHolder(set, (PsiTypeHolder) anchor.getParent());
        }
      }

      // Only this reference branch is filtered by type; matchesExpectedTypes also stores each kept
      // item's priority.
      HashSet filteredSet = new HashSet();
      for(Iterator iterator = set.iterator(); iterator.hasNext();){
        LookupItem item = (LookupItem) iterator.next();
        if(matchesExpectedTypes(item, expressionTypes)){
          filteredSet.add(item);
        }
      }
      set = filteredSet;
    }
    else if(expr instanceof PsiVariableHolder){
      // The element from the original file is passed as context so that accessibility checks run
      // against real code.
      for(int i = 0; i < expressionTypes.length; i++){
        addMembersOfType(set, prefix, expressionTypes[i], element);
      }
    }

    LookupItem[] items = (LookupItem[]) set.toArray(new LookupItem[set.size()]);

    // Keeps just the types, one per canonical text, in ranked order, for the popup message and
    // SmartResult.
    Vector distinctTypes = new Vector();
    outer:
    for (int i = 0; i < expressionTypes.length; i++) {
      PsiTypeElement expressionType = expressionTypes[i].type;
      for (int j = 0; j < distinctTypes.size(); j++) {
        PsiTypeElement type = (PsiTypeElement) distinctTypes.elementAt(j);
        if (expressionType.getCanonicalText().equals(type.getCanonicalText())) continue outer;
      }
      distinctTypes.add(expressionType);
    }
    PsiTypeElement[] expectedTypes = (PsiTypeElement[]) distinctTypes.toArray(new PsiTypeElement[distinctTypes.size()]);

    return new SmartResult(items, prefix, expression, expectedTypes);
  }

  private void addMembersOfType(HashSet set, String prefix, CodeInsightUtil.RankedType rtype, PsiNode context) {
    PsiTypeElement type = rtype.type;
    int priority = rtype.priority;

    PsiManager manager = type.getManager();

    // Strips array dimensions to count depth: int[][] gives base type int and depth 2.
    int depth = 0;
    PsiTypeElement baseType = type;
    while(baseType.isArray()) {
      baseType = baseType.getComponentType();
      depth++;
    }

    if(baseType.isPrimitive()){
      // A primitive type gets an item only as an array element type; a plain primitive adds
      // nothing, and factory errors are dropped silently.
      if(depth > 0){
        PsiElementFactory factory = manager.getElementFactory();
        try{
          LookupItem item = CompletionUtil.addModifierItem(set, factory.createModifierFromText(baseType.getName()), prefix, priority);
          if(item != null) item.putUserData(QUALIFIER_DEPTH, new Integer(depth));
        }
        catch(MessageException e){}
      }
    }
    else{
      PsiClassLike psiClass = (PsiClassLike) baseType.getReferenceElement().getNameIdentifier();
      if(psiClass != null){
        if(depth <= 0){
          // Accessible constructors become items; for an abstract class they also get override and
          // implement markers.
          boolean isAbstract = psiClass.getModifierList().hasModifier("abstract");
          PsiMethod[] methods = psiClass.getMethodList();
          boolean isEmpty = true;
          for (int i = 0; i < methods.length; i++) {
            PsiMethod method = methods[i];
            if(!method.isConstructor()) continue;
            isEmpty = false;
            // isEmpty has already been cleared, so a class whose constructors are all inaccessible
            // gets neither those constructors nor the default one below.
            if(!PsiUtilCore.isAccessible(method, context, null)) continue;
            LookupItem item = CompletionUtil.addMethodWithPriority(set, method, prefix, priority);
            if(item != null && isAbstract){
              item.putUserData(OVERRIDE_MARKER, "");
              item.putUserData(IMPLEMENT_MARKER, "");
            }
          }

          // With no declared constructor, a default one is built on a new class of the same name,
          // and CONTAINING_CLASS points the item back at the real class.
          if(isEmpty){
            PsiElementFactory factory = manager.getElementFactory();
            try{
              PsiClassLike newClass = factory.createClassFromText(psiClass.getNameIdentifier().getName());
              PsiMethod method = (PsiMethod) newClass.addBefore(factory.getDefaultValueElement());
              LookupItem item = CompletionUtil.addMethodWithPriority(set, method, prefix, priority);
              if(item != null && isAbstract){
                item.putUserData(OVERRIDE_MARKER, "");
                item.putUserData(IMPLEMENT_MARKER, "");
              }
              if(item != null) item.putUserData(CONTAINING_CLASS, psiClass);
            }
            catch(MessageException ex){
              DebugLog.logError(ex);
            }
          }

          // A listener interface also offers its adapter: "a.b.MouseListener" is looked up as
          // "a.b.MouseAdapter" and, if it passes isOverridable, completed with the same priority.
          if(psiClass.getNameIdentifier().getName().endsWith("Listener") && psiClass.isInterface()){
            String qName = psiClass.getQualifiedName();
            if(qName == null) return;
            String adapterName = qName.substring(0, qName.length() - "Listener".length()) + "Adapter";

            PsiClassLike adapter = manager.findClass(adapterName);
            if(adapter == null) return;
            if(!PsiUtilCore.isOverridable(adapter, psiClass, false)) return;

            try{
              PsiTypeElement classType = manager.getElementFactory().createStatementFromClass(adapter);
              addMembersOfType(set, prefix, new CodeInsightUtil.RankedType(classType, priority), context);
            }
            catch(MessageException ex){DebugLog.logError(ex);}
          }
        }
        else {
          // An array of a class type offers the class itself, with the array depth recorded on the
          // item.
          LookupItem item = CompletionUtil.addClassWithPriority(set, psiClass, prefix, priority);
          if(item != null) item.putUserData(QUALIFIER_DEPTH, new Integer(depth));
        }
      }
    }
  }

  private boolean matchesExpectedTypes(LookupItem item, CodeInsightUtil.RankedType[] expectedTypes) {
    // Starts at -1 for "no match"; the first matching type sets the priority, and any later match
    // with priority 0 forces 0, so matches ranked 2 then 0 give 0, while 2 then 1 stays 2.
    int priority = -1;
    for (int i = 0; i < expectedTypes.length; i++) {
      CodeInsightUtil.RankedType expectedType = expectedTypes[i];
      if (!matchesType(item, expectedType.type)) continue;
      if (priority == -1) priority = expectedType.priority;
      else if (expectedType.priority == 0) priority = 0;
    }
    if (priority == -1) return false;
    // The chosen priority is stored on the item only when some expected type matched.
    item.putUserData(CompletionUtil.PRIORITY, new Integer(priority));
    return true;
  }

  private boolean matchesType(LookupItem item, PsiTypeElement expectedType) {
   // A TYPE value stored on the item wins; otherwise the type comes from the object's kind, with
   // PsiTypeHolder checked before PsiMethod.
   PsiTypeElement type = (PsiTypeElement) item.getUserData(LookupItem.TYPE);
   Object object = item.getObject();
   if (type != null) {
     //Do nothing
   } else if (object instanceof PsiTypeHolder) type = ((PsiTypeHolder) object).getReturnType();
   else if (object instanceof PsiMethod) type = ((PsiMethod) object).getReturnTypeElement();
   else if (object instanceof PsiExpression) type = ((PsiExpression) object).getTypeElement();
   if (type == null) return false;
   return expectedType.isAssignableFrom(type);
  }

  /**
   * qualifier is the expression around the dummy identifier; a null expectedTypes array means no
   * types could be computed, while an empty one means none were expected.
   */
  protected static class SmartResult extends CompletionHandler.CompletionResult{
    final PsiExpression qualifier;
    final PsiTypeElement[] expectedTypes;
    public SmartResult(LookupItem[] itemsList, String _prefix, PsiExpression _qualifier, PsiTypeElement[] _expectedTypes) {
      super(itemsList, _prefix);
      qualifier = _qualifier;
      expectedTypes = _expectedTypes;
    }
  }
}
