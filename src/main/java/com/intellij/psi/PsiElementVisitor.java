/*
 * Base visitor in which every visit method except visitNode does nothing but forward to one or two
 * more general methods, so a subclass overrides only the node kinds it cares about and inherits
 * fallbacks for the rest. All chains end in visitNode, which is empty. Tokens pass through
 * visitJavaToken, statement kinds through visitStatement, expression kinds through
 * visitExpression, and field-like nodes through visitTypeHolder. An override that still wants the
 * more general handling has to call super. The class is abstract but declares no abstract methods,
 * so a subclass need override nothing.
 */
package com.intellij.psi;

public abstract class PsiElementVisitor {

    /**
     * Every forwarding chain ends here and the body is empty, so a node nobody handles is silently
     * ignored; overriding this catches every node that no earlier override stops.
     */
    public void visitNode(PsiNode element) {
    }

    /**
     * Shared step for the token visits: visitWhiteSpace, visitKeywords, visitIdentifier and
     * visitComment all reach visitNode through here.
     */
    public void visitJavaToken(PsiJavaToken element) {
        visitNode(element);
    }

    public void visitClass(PsiClassLike element) {
        visitNode(element);
    }

    public void visitField(PsiField element) {
        visitTypeHolder(element);
    }

    public void visitMethod(PsiMethod element) {
        visitNode(element);
    }

    /**
     * Class initializers go straight to visitNode, not through visitClass, so class handling does
     * not see them.
     */
    public void visitClassInitializer(PsiClassOwner element) {
        visitNode(element);
    }

    public void visitFile(PsiFile element) {
        visitNode(element);
    }

    //Tokens

    public void visitWhiteSpace(PsiKeywordToken token) {
        visitJavaToken(token);
    }

    public void visitKeywords(PsiKeywords keywords) {
        visitJavaToken(keywords);
    }

    public void visitIdentifier(PsiIdentifier identifier) {
        visitJavaToken(identifier);
    }

    public void visitComment(PsiLiteralToken element) {
        visitJavaToken(element);
    }

    public void visitParameterList(PsiParameterList list) {
        visitNode(list);
    }

    public void visitModifierList(PsiModifierList list) {
        visitNode(list);
    }

    public void visitExpression(PsiExpression expression) {
        visitNode(expression);
    }

    public void visitIfStatement(PsiBinaryExpressionHolder element) {
        visitStatement(element);
    }

    public void visitParenthesizedExpression(PsiCallExpression element) {
        visitExpression(element);
    }

    public void visitSuperExpression(PsiTypedElement element) {
        visitExpression(element);
    }

    public void visitReferenceExpression(PsiCompositeRef element) {
        visitExpression(element);
        // This call comes after visitExpression has already reached visitNode, so an override of
        // visitNode sees each reference expression twice.
        visitNameHolder(element);
    }

    public void visitDoWhileStatement(PsiThisExpression thisExpr) {
        visitStatement(thisExpr);
    }

    public void visitExpressionStatement(PsiSuperHolder expression) {
        visitStatement(expression);
    }

    public void visitBinaryExpression(PsiAssignment element) {
        visitExpression(element);
    }

    public void visitThisExpression(PsiInstanceOf element) {
        visitExpression(element);
    }

    public void visitTypeCast(PsiTypeCast element) {
        visitExpression(element);
    }

    public void visitConditionalExpression(PsiSuperExpression expression) {
        visitExpression(expression);
    }

    public void visitLiteralExpressionHolder(PsiLiteralExpressionHolder expression) {
        // Literal expression holders take the token path: visitComment, then visitJavaToken,
        // then visitNode.
        visitComment(expression);
    }

    public void visitLocalVariable(PsiMethodHolder expression) {
        visitTypeHolder(expression);
    }

    public void visitPostfixExpression(PsiOperatorHolder element) {
        visitExpression(element);
    }

    public void visitWhileStatement(PsiMemberHolder element) {
        visitStatement(element);
    }

    public void visitSwitchStatement(PsiCatchBlock element) {
        visitStatement(element);
    }

    public void visitSynchronizedStatement(PsiAnnotationList list) {
        visitStatement(list);
    }

    public void visitInstanceOfExpression(PsiStatementHolder statement) {
        visitExpression(statement);
    }

    public void visitTryStatement(PsiParameterHolder element) {
        visitStatement(element);
    }

    public void visitThrowStatement(PsiScopeOwner assignment) {
        visitStatement(assignment);
    }

    public void visitContinueStatement(PsiAnnotationMember holder) {
        visitStatement(holder);
    }

    /**
     * Like visitImportList, visitPackage, visitPackageStatement, visitExpressionList,
     * visitNonJavaContent and visitEmptyStatement, this goes straight to visitNode and skips
     * visitStatement.
     */
    public void visitImportStatement(PsiThrowsHolder element) {
        visitNode(element);
    }

    public void visitLiteralExpression(PsiNonCodeElement element) {
        visitExpression(element);
    }

    public void visitLabeledStatement(PsiAnnotationTarget element) {
        visitStatement(element);
    }

    public void visitBlockStatement(PsiTypeElementOwner element) {
        visitStatement(element);
    }

    public void visitImportList(PsiEnumConstant element) {
        visitNode(element);
    }

    public void visitTypeElement(PsiTypeElement element) {
        visitNode(element);
    }

    public void visitExpressionList(PsiConstructorCall element) {
        visitNode(element);
    }

    public void visitSwitchLabelStatement(PsiLabel element) {
        visitStatement(element);
    }

    public void visitNewExpression(PsiVariableHolder element) {
        visitExpression(element);
    }

    public void visitMethodCallExpression(PsiLambda assignment) {
        visitExpression(assignment);
    }

    public void visitPackage(PsiNamedNode element) {
        visitNode(element);
    }

    public void visitDirectory(PsiDirectory directory) {
        visitNode(directory);
    }

    public void visitForStatement(PsiReferenceListOwner element) {
        visitStatement(element);
    }

    /**
     * Overload of visitParameterList; Java chooses between this and the PsiParameterList version
     * by the compile-time type of the argument, and both end at visitNode.
     */
    public void visitParameterList(PsiLambdaExpression list) {
        visitNode(list);
    }

    public void visitCodeBlock(PsiCodeBlock block) {
        visitNode(block);
    }

    public void visitCompositeElement(PsiCompositeElement element) {
        visitStatement(element);
    }

    public void visitClassObjectAccessExpression(PsiVariableDeclaration element) {
        visitExpression(element);
    }

    /**
     * Common fallback for the statement visits, including visitCompositeElement and, through it,
     * visitDeclarationStatement.
     */
    public void visitStatement(PsiStatement element) {
        visitNode(element);
    }

    public void visitNameHolder(PsiNameHolder element) {
        visitNode(element);
    }

    public void visitReturnStatement(PsiCastHolder element) {
        visitStatement(element);
    }

    /**
     * Two hops, to visitCompositeElement and then visitStatement, so an override of
     * visitCompositeElement also catches declaration statements unless this method is overridden
     * too.
     */
    public void visitDeclarationStatement(PsiCompositeElement element) {
        visitCompositeElement(element);
    }

    public void visitNonJavaContent(PsiImportList element) {
        visitNode(element);
    }

    public void visitEmptyStatement(PsiComment element) {
        visitNode(element);
    }

    /**
     * visitField, visitLocalVariable and visitParameter meet here before reaching visitNode.
     */
    public void visitTypeHolder(PsiTypeHolder element) {
        visitNode(element);
    }

    public void visitArrayInitializerExpression(PsiArrayHolder element) {
        visitExpression(element);
    }

    public void visitBreakStatement(PsiArrayAccess element) {
        visitStatement(element);
    }

    public void visitArrayAccessExpression(PsiUnaryOperation element) {
        visitExpression(element);
    }

    public void visitAssignmentExpression(PsiBinaryOperation element) {
        visitExpression(element);
    }

    public void visitPrefixExpression(TokenHolder element) {
        visitExpression(element);
    }

    public void visitPackageStatement(PsiStringHolder element) {
        visitNode(element);
    }

    /**
     * Anonymous classes pass through visitClass, so class handling covers them unless this is
     * overridden.
     */
    public void visitAnonymousClass(PsiAnonymousClass element) {
        visitClass(element);
    }

    public void visitParameter(PsiAnnotatedElement element) {
        visitTypeHolder(element);
    }

    public void visitExpressionListStatement(PsiReferenceOwner element) {
        visitStatement(element);
    }
}
