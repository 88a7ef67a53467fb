/*
 * Declares the skeleton of a translator that walks a parsed Mongo query tree and writes text into
 * a DdlBuilder, leaving each output form to subclasses. aggregateTree creates one Context and one
 * DdlBuilder and passes every top-level query through translateQuery, which picks a find form or
 * an aggregate form for each select. The open methods dispatch on type: each checks a node's
 * runtime type, forwards it to the abstract method for that kind, and throws
 * UnsupportedOperationException for any kind it does not list. Every method receives the same
 * Context, whose mutable fields are the only state shared across the walk, and each takes and
 * returns a DdlBuilder so calls can be chained.
 */
package com.intellij.database.dialects.mongo.translator.tree_aggregator

import com.intellij.database.dialects.mongo.translator.MongoColumnReference
import com.intellij.database.dialects.mongo.translator.tree.MongoIdentifier
import com.intellij.database.dialects.mongo.translator.tree.MongoRoot
import com.intellij.database.dialects.mongo.translator.tree.MongoTableReference
import com.intellij.database.dialects.mongo.translator.tree.expression.MongoConstructorOperator
import com.intellij.database.dialects.mongo.translator.tree.expression.MongoFunctionOperator
import com.intellij.database.dialects.mongo.translator.tree.expression.MongoLiteralOperator
import com.intellij.database.dialects.mongo.translator.tree.expression.MongoOperator
import com.intellij.database.dialects.mongo.translator.tree.expression.MongoSimpleOperator
import com.intellij.database.dialects.mongo.translator.tree.expression.function.IMongoArgument
import com.intellij.database.dialects.mongo.translator.tree.expression.function.IMongoArgumentList
import com.intellij.database.dialects.mongo.translator.tree.expression.function.IMongoFunction
import com.intellij.database.dialects.mongo.translator.tree.expression.function.MongoDict
import com.intellij.database.dialects.mongo.translator.tree.expression.function.MongoFunction
import com.intellij.database.dialects.mongo.translator.tree.expression.function.MongoList
import com.intellij.database.dialects.mongo.translator.tree.expression.function.MongoNamedArgument
import com.intellij.database.dialects.mongo.translator.tree.expression.function.MongoNamedArgumentList
import com.intellij.database.dialects.mongo.translator.tree.expression.function.MongoSimpleArgumentList
import com.intellij.database.dialects.mongo.translator.tree.expression.hard.IMongoHardExpr
import com.intellij.database.dialects.mongo.translator.tree.expression.hard.MongoHardBetweenExpr
import com.intellij.database.dialects.mongo.translator.tree.expression.hard.MongoHardBinaryExpr
import com.intellij.database.dialects.mongo.translator.tree.expression.hard.MongoHardInExpr
import com.intellij.database.dialects.mongo.translator.tree.expression.hard.MongoHardRegexExpr
import com.intellij.database.dialects.mongo.translator.tree.expression.hard.MongoHardUnaryExpr
import com.intellij.database.dialects.mongo.translator.tree.expression.literal.IMongoLiteralExpr
import com.intellij.database.dialects.mongo.translator.tree.expression.literal.MongoConstructorArgumentList
import com.intellij.database.dialects.mongo.translator.tree.expression.literal.MongoLiteralConstructed
import com.intellij.database.dialects.mongo.translator.tree.expression.literal.MongoLiteralDict
import com.intellij.database.dialects.mongo.translator.tree.expression.literal.MongoLiteralList
import com.intellij.database.dialects.mongo.translator.tree.expression.literal.primitive.IMongoLiteral
import com.intellij.database.dialects.mongo.translator.tree.expression.literal.primitive.MongoBooleanLiteral
import com.intellij.database.dialects.mongo.translator.tree.expression.literal.primitive.MongoInfinityLiteral
import com.intellij.database.dialects.mongo.translator.tree.expression.literal.primitive.MongoIntegerLiteral
import com.intellij.database.dialects.mongo.translator.tree.expression.literal.primitive.MongoLiteralBinaryExpr
import com.intellij.database.dialects.mongo.translator.tree.expression.literal.primitive.MongoLiteralUnaryExpr
import com.intellij.database.dialects.mongo.translator.tree.expression.literal.primitive.MongoNanLiteral
import com.intellij.database.dialects.mongo.translator.tree.expression.literal.primitive.MongoNullLiteral
import com.intellij.database.dialects.mongo.translator.tree.expression.literal.primitive.MongoRealLiteral
import com.intellij.database.dialects.mongo.translator.tree.expression.literal.primitive.MongoStringLiteral
import com.intellij.database.dialects.mongo.translator.tree.expression.simple.IMongoSimpleExpr
import com.intellij.database.dialects.mongo.translator.tree.expression.simple.MongoSimpleBetweenExpr
import com.intellij.database.dialects.mongo.translator.tree.expression.simple.MongoSimpleComparisonBinaryExpr
import com.intellij.database.dialects.mongo.translator.tree.expression.simple.MongoSimpleComparisonInExpr
import com.intellij.database.dialects.mongo.translator.tree.expression.simple.MongoSimpleComparisonRegexExpr
import com.intellij.database.dialects.mongo.translator.tree.expression.simple.MongoSimpleLogicalBinaryExpr
import com.intellij.database.dialects.mongo.translator.tree.query.IMongoQuery
import com.intellij.database.dialects.mongo.translator.tree.query.MongoLimit
import com.intellij.database.dialects.mongo.translator.tree.query.MongoOffset
import com.intellij.database.dialects.mongo.translator.tree.query.MongoWhere
import com.intellij.database.dialects.mongo.translator.tree.query.select.IMongoSelectTarget
import com.intellij.database.dialects.mongo.translator.tree.query.select.MongoFrom
import com.intellij.database.dialects.mongo.translator.tree.query.select.MongoGroupBy
import com.intellij.database.dialects.mongo.translator.tree.query.select.MongoHaving
import com.intellij.database.dialects.mongo.translator.tree.query.select.MongoOrderBy
import com.intellij.database.dialects.mongo.translator.tree.query.select.MongoOrderByExpr
import com.intellij.database.dialects.mongo.translator.tree.query.select.MongoSelect
import com.intellij.database.dialects.mongo.translator.tree.query.select.MongoSelectTargetList
import com.intellij.database.dialects.mongo.translator.tree.query.select.MongoSelectTargetWithAlias
import com.intellij.database.dialects.mongo.translator.tree.query.select.from.IMongoFromExpr
import com.intellij.database.dialects.mongo.translator.tree.query.select.from.IMongoTableFromExpr
import com.intellij.database.dialects.mongo.translator.tree.query.select.from.MongoAliasedSelect
import com.intellij.database.dialects.mongo.translator.tree.query.select.from.MongoAliasedTableReference
import com.intellij.database.dialects.mongo.translator.tree.query.select.from.MongoJoin
import com.intellij.database.util.DdlBuilder

/**
 * Subclasses supply the concrete output by implementing the abstract translate methods, and they
 * may override the open dispatchers to change routing. Kotlin's when takes the first matching
 * branch, so in each dispatcher the order of the is checks decides where a node goes when it
 * matches more than one listed type.
 */
abstract class MongoTreeAggregator {

  /**
   * Mutable state passed through one aggregateTree call. A fresh instance is made per call, so
   * nothing carries over between calls, but every query of the same root sees the same instance.
   * The base class creates it with a null mainCollectionName and an empty map and set, and never
   * writes to them; subclasses fill and read them.
   */
  protected class Context(var mainCollectionName: String? = null,
                          val scopeExprReplacements: MutableMap<String, String> = HashMap(),
                          val scopeCollectionNames: MutableSet<String> = HashSet()) {

    /**
     * True while scopeCollectionNames has no entries and false once any name is added. It ignores
     * mainCollectionName, so a Context with a main collection set but an empty name set still
     * counts as alone.
     */
    fun aloneTable(): Boolean = scopeCollectionNames.isEmpty()

  }

  /**
   * Entry point: translates every query of root in list order and returns the statement the
   * builder holds afterwards. Two queries yield query one, two newLine calls, then query two. With
   * no queries nothing is appended before statement is read.
   */
  fun aggregateTree(root: MongoRoot): String {
    // A new Context per call keeps state written while translating one root from reaching the next
    // call.
    val context = Context()
    // All queries append to this single builder, so the result is everything it holds after the
    // last query.
    val ddlBuilder = DdlBuilder()

    // translateQuery is passed as a function reference, so a subclass override is the one invoked.
    // It sends a MongoSelect whose isSimple is true to translateFindSelect and any other select to
    // translateAggregateSelect, and throws UnsupportedOperationException for a query that is not a
    // MongoSelect. The separator lambda ignores the context and emits two line breaks between
    // consecutive queries, never before the first.
    return translateSequence(context, ddlBuilder, root.queries, ::translateQuery) { _, buildDdl -> buildDdl.newLine().newLine() }.statement
  }

  /**
   * Generic join helper: it calls translateSequenceNode for each element in order and
   * translateSeparator between neighbours, all against the same context and builder. Three
   * elements give node, separator, node, separator, node, so n elements give n - 1 separators and
   * an empty list calls neither. Values returned by the callbacks are discarded, so a callback
   * must append to the builder it is given; the method returns its own ddlBuilder argument.
   */
  protected fun <T> translateSequence(context: Context, ddlBuilder: DdlBuilder, sequence: List<T>, translateSequenceNode: (Context, DdlBuilder, T) -> DdlBuilder, translateSeparator: (Context, DdlBuilder) -> DdlBuilder): DdlBuilder {
    // Flag that suppresses the separator before the first element only.
    var isFirst = true

    for (node in sequence) {
      if (isFirst) {
        isFirst = false
      }
      else {
        // The separator is written before a node rather than after it, which is what keeps a
        // trailing separator out of the output.
        translateSeparator(context, ddlBuilder)
      }

      translateSequenceNode(context, ddlBuilder, node)
    }

    return ddlBuilder
  }

  /*
  --------------------------- Query ---------------------------
  */

  protected open fun translateQuery(context: Context, ddlBuilder: DdlBuilder, query: IMongoQuery): DdlBuilder =
    when (query) {
      is MongoSelect -> if (query.isSimple) translateFindSelect(context, ddlBuilder, query)
      else translateAggregateSelect(context, ddlBuilder, query)
      else -> throw UnsupportedOperationException()
    }

  /*
  ------------------------ FindSelect -------------------------
  */

  protected abstract fun translateFindSelect(context: Context, ddlBuilder: DdlBuilder, select: MongoSelect): DdlBuilder

  /**
   * None of the find hooks is called from this base class, so their order and use are set entirely
   * by the subclass's translateFindSelect.
   */
  protected abstract fun translateFindSelectTargetList(context: Context, ddlBuilder: DdlBuilder, selectTargetList: MongoSelectTargetList): DdlBuilder

  /**
   * Receives the whole MongoFrom; unlike the aggregate form, the find form has no split into
   * deepest and not-deepest parts.
   */
  protected abstract fun translateFindFrom(context: Context, ddlBuilder: DdlBuilder, from: MongoFrom): DdlBuilder

  /**
   * Optional clauses arrive as nullable values, so each implementation must accept null as its
   * argument.
   */
  protected abstract fun translateFindOptionalWhere(context: Context, ddlBuilder: DdlBuilder, optionalWhere: MongoWhere?): DdlBuilder

  /**
   * Order by, limit and offset follow the same nullable contract as the where hook; a null has to
   * be handled inside the hook, not by the caller.
   */
  protected abstract fun translateFindOptionalOrderBy(context: Context, ddlBuilder: DdlBuilder, optionalOrderBy: MongoOrderBy?): DdlBuilder

  protected abstract fun translateFindOptionalLimit(context: Context, ddlBuilder: DdlBuilder, optionalLimit: MongoLimit?): DdlBuilder

  /**
   * Limit and offset are separate hooks, so the subclass decides their relative order in the
   * output.
   */
  protected abstract fun translateFindOptionalOffset(context: Context, ddlBuilder: DdlBuilder, optionalOffset: MongoOffset?): DdlBuilder

  /*
  ------------------------ AggregateSelect -------------------------
  */

  protected abstract fun translateAggregateSelect(context: Context, ddlBuilder: DdlBuilder, select: MongoSelect): DdlBuilder

  /**
   * translateNotDeepestFromExpr calls this for a select nested directly in a FROM and leaves
   * isTopLevel at its false default; only a caller that passes true explicitly marks a select as
   * top-level.
   */
  protected abstract fun translateInnerAggregateSelect(context: Context, ddlBuilder: DdlBuilder, select: MongoSelect, isTopLevel: Boolean = false): DdlBuilder

  /**
   * Unlike the find variant, this receives the enclosing select as well as its target list.
   */
  protected abstract fun translateAggregateSelectTargetList(context: Context, ddlBuilder: DdlBuilder, selectTargetList: MongoSelectTargetList, select: MongoSelect): DdlBuilder

  /**
   * Receives no tree node, only the context and builder.
   */
  protected abstract fun translateAggregateDistinctSelectOption(context: Context, ddlBuilder: DdlBuilder): DdlBuilder

  /**
   * Receives the outermost MongoFrom; the translateDeepestFromExpr dispatcher can reach the
   * innermost table from its fromExpr.
   */
  protected abstract fun translateAggregateDeepestFrom(context: Context, ddlBuilder: DdlBuilder, from: MongoFrom): DdlBuilder

  /**
   * Paired with the deepest hook: the aggregate form is split so that the innermost table
   * reference and the rest of the FROM tree are emitted by separate calls.
   * translateNotDeepestFromExpr takes the same select parameter.
   */
  protected abstract fun translateAggregateNotDeepestFrom(context: Context, ddlBuilder: DdlBuilder, from: MongoFrom, select: MongoSelect): DdlBuilder

  protected abstract fun translateAggregateOptionalWhere(context: Context, ddlBuilder: DdlBuilder, optionalWhere: MongoWhere?): DdlBuilder

  /**
   * Group by also receives the enclosing select, as the aggregate target list and join hooks do.
   */
  protected abstract fun translateAggregateOptionalGroupBy(context: Context, ddlBuilder: DdlBuilder, optionalGroupBy: MongoGroupBy?, select: MongoSelect): DdlBuilder

  /**
   * Having, order by, limit and offset receive only their nullable clause, without the select.
   */
  protected abstract fun translateAggregateOptionalHaving(context: Context, ddlBuilder: DdlBuilder, optionalHaving: MongoHaving?): DdlBuilder

  protected abstract fun translateAggregateOptionalOrderBy(context: Context, ddlBuilder: DdlBuilder, optionalOrderBy: MongoOrderBy?): DdlBuilder

  protected abstract fun translateAggregateOptionalLimit(context: Context, ddlBuilder: DdlBuilder, optionalLimit: MongoLimit?): DdlBuilder

  protected abstract fun translateAggregateOptionalOffset(context: Context, ddlBuilder: DdlBuilder, optionalOffset: MongoOffset?): DdlBuilder

  /*
  ------------------------ IMongoFromExpr -------------------------
  */

  protected open fun translateDeepestFromExpr(context: Context, ddlBuilder: DdlBuilder, fromExpr: IMongoFromExpr): DdlBuilder =
    when (fromExpr) {
      is MongoTableReference -> translateRootTableReference(context, ddlBuilder, fromExpr)
      is MongoAliasedTableReference -> translateRootAliasedTableReference(context, ddlBuilder, fromExpr)
      is MongoSelect -> translateDeepestFromExpr(context, ddlBuilder, fromExpr.from.fromExpr)
      is MongoAliasedSelect -> translateDeepestFromExpr(context, ddlBuilder, fromExpr.select.from.fromExpr)
      is MongoJoin -> translateDeepestFromExpr(context, ddlBuilder, fromExpr.localFromExpr)
      else -> throw UnsupportedOperationException()
    }

  /**
   * Counterpart of translateDeepestFromExpr above, which descends through nested selects via
   * from.fromExpr, aliased selects via select.from.fromExpr, and joins via localFromExpr until it
   * meets a table reference, and emits only that. For example, (SELECT ... FROM t) JOIN u reaches
   * t through the join's local side and then the inner select's from. This method instead writes
   * nothing for table sources and hands selects, aliased selects and joins to their hooks without
   * descending itself.
   */
  protected open fun translateNotDeepestFromExpr(context: Context, ddlBuilder: DdlBuilder, fromExpr: IMongoFromExpr, select: MongoSelect): DdlBuilder =
    when (fromExpr) {
      is IMongoTableFromExpr -> ddlBuilder
      is MongoSelect -> translateInnerAggregateSelect(context, ddlBuilder, fromExpr)
      is MongoAliasedSelect -> translateAliasedSelect(context, ddlBuilder, fromExpr)
      is MongoJoin -> translateJoin(context, ddlBuilder, fromExpr, select)
      else -> throw UnsupportedOperationException()
    }

  /**
   * Reached only from translateDeepestFromExpr, as is translateRootTableReference; between them
   * they produce the innermost table source.
   */
  protected abstract fun translateRootAliasedTableReference(context: Context, ddlBuilder: DdlBuilder, aliasedTableReference: MongoAliasedTableReference): DdlBuilder

  /**
   * Reached from translateNotDeepestFromExpr; whether the aliased select's own FROM is translated
   * further is up to the implementation.
   */
  protected abstract fun translateAliasedSelect(context: Context, ddlBuilder: DdlBuilder, aliasedSelect: MongoAliasedSelect): DdlBuilder

  /**
   * The enclosing select is forwarded unchanged from translateNotDeepestFromExpr. The deepest pass
   * follows only the join's localFromExpr, so everything else about the join is reached only
   * through this hook.
   */
  protected abstract fun translateJoin(context: Context, ddlBuilder: DdlBuilder, join: MongoJoin, select: MongoSelect): DdlBuilder

  /*
  ------------------------ IMongoSelectTarget -------------------------
  */

  protected open fun translateSelectTarget(context: Context, ddlBuilder: DdlBuilder, selectTarget: IMongoSelectTarget): DdlBuilder =
    when (selectTarget) {
      is MongoColumnReference -> translateColumnSelectTarget(context, ddlBuilder, selectTarget)
      is IMongoHardExpr -> translateExprSelectTarget(context, ddlBuilder, selectTarget)
      is MongoSelectTargetWithAlias -> translateAliasSelectTarget(context, ddlBuilder, selectTarget)
      else -> throw UnsupportedOperationException()
    }

  /**
   * translateSelectTarget tests MongoColumnReference before IMongoHardExpr, so a column target
   * comes here, with isIncluded left true, even if it is also a hard expression. Only a direct
   * caller can pass false.
   */
  protected abstract fun translateColumnSelectTarget(context: Context, ddlBuilder: DdlBuilder, columnReference: MongoColumnReference, isIncluded: Boolean = true): DdlBuilder

  /**
   * Receives every hard expression target that is not a column reference.
   */
  protected abstract fun translateExprSelectTarget(context: Context, ddlBuilder: DdlBuilder, expr: IMongoHardExpr): DdlBuilder

  /**
   * Aliased targets are tested last, so they reach this hook only when they are neither a column
   * reference nor a hard expression.
   */
  protected abstract fun translateAliasSelectTarget(context: Context, ddlBuilder: DdlBuilder, aliasSelectTarget: MongoSelectTargetWithAlias): DdlBuilder

  /*
  ------------------------ OrderByExpr -------------------------
  */

  protected abstract fun translateOrderByExpr(context: Context, ddlBuilder: DdlBuilder, orderByExpr: MongoOrderByExpr): DdlBuilder

  /*
  ------------------------ IMongoHardExpr -------------------------
  */

  protected open fun translateHardExpr(context: Context, ddlBuilder: DdlBuilder, hardExpr: IMongoHardExpr): DdlBuilder =
    when (hardExpr) {
      is MongoColumnReference -> translateColumnReference(context, ddlBuilder, hardExpr, isArgument = true)
      is IMongoLiteralExpr -> translateLiteralExpr(context, ddlBuilder, hardExpr)
      is IMongoFunction -> translateFunction(context, ddlBuilder, hardExpr)
      is MongoHardBetweenExpr -> translateHardBetweenExpr(context, ddlBuilder, hardExpr)
      is MongoHardInExpr -> translateHardInExpr(context, ddlBuilder, hardExpr)
      is MongoHardBinaryExpr -> translateHardBinaryExpr(context, ddlBuilder, hardExpr)
      is MongoHardRegexExpr -> translateHardRegexExpr(context, ddlBuilder, hardExpr)
      is MongoHardUnaryExpr -> translateHardUnaryExpr(context, ddlBuilder, hardExpr)
      else -> throw UnsupportedOperationException()
    }

  /**
   * translateHardExpr above routes column references to translateColumnReference with isArgument =
   * true, literal expressions and functions to their own dispatchers, and the four remaining hard
   * kinds to the hooks here. Column references, literals and functions are tested first, so a node
   * that matches one of them and also a concrete hard kind takes the earlier route.
   */
  protected abstract fun translateHardBetweenExpr(context: Context, ddlBuilder: DdlBuilder, hardBetweenExpr: MongoHardBetweenExpr): DdlBuilder

  protected abstract fun translateHardInExpr(context: Context, ddlBuilder: DdlBuilder, hardInExpr: MongoHardInExpr): DdlBuilder

  protected abstract fun translateHardBinaryExpr(context: Context, ddlBuilder: DdlBuilder, hardBinaryExpr: MongoHardBinaryExpr): DdlBuilder

  protected abstract fun translateHardRegexExpr(context: Context, ddlBuilder: DdlBuilder, hardRegexExpr: MongoHardRegexExpr): DdlBuilder

  /**
   * Unary is the last hard kind tested; any hard expression outside the listed types throws
   * UnsupportedOperationException.
   */
  protected abstract fun translateHardUnaryExpr(context: Context, ddlBuilder: DdlBuilder, hardUnaryExpr: MongoHardUnaryExpr): DdlBuilder

  /**
   * Nothing in this base class calls translateHardOperator; only subclass code does.
   */
  protected abstract fun translateHardOperator(context: Context, ddlBuilder: DdlBuilder, operator: MongoOperator): DdlBuilder

  /*
  ------------------------ IMongoSimpleExpr -------------------------
  */

  protected open fun translateSimpleExpr(context: Context, ddlBuilder: DdlBuilder, simpleExpr: IMongoSimpleExpr): DdlBuilder =
    when (simpleExpr) {
      is MongoSimpleBetweenExpr -> translateSimpleBetweenExpr(context, ddlBuilder, simpleExpr)
      is MongoSimpleLogicalBinaryExpr -> translateSimpleLogicalBinaryExpr(context, ddlBuilder, simpleExpr)
      is MongoSimpleComparisonInExpr -> translateSimpleComparisonInExpr(context, ddlBuilder, simpleExpr)
      is MongoSimpleComparisonBinaryExpr -> translateSimpleComparisonBinaryExpr(context, ddlBuilder, simpleExpr)
      is MongoSimpleComparisonRegexExpr -> translateSimpleComparisonRegexExpr(context, ddlBuilder, simpleExpr)
      else -> throw UnsupportedOperationException()
    }

  /**
   * translateSimpleExpr routes the five simple kinds to these hooks and throws for any other kind.
   */
  protected abstract fun translateSimpleBetweenExpr(context: Context, ddlBuilder: DdlBuilder, simpleBetweenExpr: MongoSimpleBetweenExpr): DdlBuilder

  protected abstract fun translateSimpleLogicalBinaryExpr(context: Context, ddlBuilder: DdlBuilder, simpleLogicalBinaryExpr: MongoSimpleLogicalBinaryExpr): DdlBuilder

  protected abstract fun translateSimpleComparisonInExpr(context: Context, ddlBuilder: DdlBuilder, simpleComparisonInExpr: MongoSimpleComparisonInExpr): DdlBuilder

  /**
   * Comparison binary is tested before regex, so a node that is both reaches this hook rather than
   * the regex one.
   */
  protected abstract fun translateSimpleComparisonBinaryExpr(context: Context, ddlBuilder: DdlBuilder, simpleComparisonBinaryExpr: MongoSimpleComparisonBinaryExpr): DdlBuilder

  protected abstract fun translateSimpleComparisonRegexExpr(context: Context, ddlBuilder: DdlBuilder, simpleComparisonRegexExpr: MongoSimpleComparisonRegexExpr): DdlBuilder

  /**
   * Like the other operator hooks, it is never called from the base class.
   */
  protected abstract fun translateSimpleOperator(context: Context, ddlBuilder: DdlBuilder, simpleOperator: MongoSimpleOperator): DdlBuilder

  /*
  ------------------------ IMongoFunction -------------------------
  */

  protected open fun translateFunction(context: Context, ddlBuilder: DdlBuilder, function: IMongoFunction): DdlBuilder =
    when (function) {
      is MongoList -> translateList(context, ddlBuilder, function)
      is MongoDict -> translateDict(context, ddlBuilder, function)
      is MongoFunction -> translateFunction(context, ddlBuilder, function)
      else -> throw UnsupportedOperationException()
    }

  /**
   * translateFunction(IMongoFunction) above sends lists and dicts to these hooks and MongoFunction
   * to its own overload.
   */
  protected abstract fun translateList(context: Context, ddlBuilder: DdlBuilder, list: MongoList): DdlBuilder

  protected abstract fun translateDict(context: Context, ddlBuilder: DdlBuilder, dict: MongoDict): DdlBuilder

  /**
   * In the dispatcher, the MongoFunction branch is smart-cast, so its call resolves to this more
   * specific overload instead of recursing into the dispatcher. If this overload were renamed or
   * its parameter widened, that branch would call the dispatcher again and loop.
   */
  protected abstract fun translateFunction(context: Context, ddlBuilder: DdlBuilder, function: MongoFunction): DdlBuilder

  /**
   * Not called from the base class.
   */
  protected abstract fun translateFunctionOperator(context: Context, ddlBuilder: DdlBuilder, operator: MongoFunctionOperator): DdlBuilder

  /*
  ------------------------ IMongoArgumentList -------------------------
  */

  protected open fun translateArgumentList(context: Context, ddlBuilder: DdlBuilder, argumentList: IMongoArgumentList): DdlBuilder =
    when (argumentList) {
      is MongoSimpleArgumentList -> translateSimpleArgumentList(context, ddlBuilder, argumentList)
      is MongoNamedArgumentList -> translateNamedArgumentList(context, ddlBuilder, argumentList)
      else -> throw UnsupportedOperationException()
    }

  /**
   * translateArgumentList routes simple and named lists here; any other list type throws.
   */
  protected abstract fun translateSimpleArgumentList(context: Context, ddlBuilder: DdlBuilder, argumentList: MongoSimpleArgumentList): DdlBuilder

  protected abstract fun translateNamedArgumentList(context: Context, ddlBuilder: DdlBuilder, argumentList: MongoNamedArgumentList): DdlBuilder

  /*
  ------------------------ IMongoArgument -------------------------
  */

  protected open fun translateArgument(context: Context, ddlBuilder: DdlBuilder, argument: IMongoArgument): DdlBuilder =
    when (argument) {
      is IMongoHardExpr -> translateSimpleArgument(context, ddlBuilder, argument)
      is MongoNamedArgument -> translateNamedArgument(context, ddlBuilder, argument)
      else -> throw UnsupportedOperationException()
    }

  /**
   * translateArgument sends every IMongoHardExpr argument here, while named arguments go to
   * translateNamedArgument.
   */
  protected abstract fun translateSimpleArgument(context: Context, ddlBuilder: DdlBuilder, argument: IMongoHardExpr): DdlBuilder

  protected abstract fun translateNamedArgument(context: Context, ddlBuilder: DdlBuilder, argument: MongoNamedArgument): DdlBuilder

  /*
  ------------------------ IMongoLiteralExpr -------------------------
  */

  protected open fun translateLiteralExpr(context: Context, ddlBuilder: DdlBuilder, literalExpr: IMongoLiteralExpr): DdlBuilder =
    when (literalExpr) {
      is MongoLiteralConstructed -> translateLiteralConstructed(context, ddlBuilder, literalExpr)
      is MongoLiteralList -> translateLiteralList(context, ddlBuilder, literalExpr)
      is MongoLiteralDict -> translateLiteralDict(context, ddlBuilder, literalExpr)
      is IMongoLiteral -> translateLiteral(context, ddlBuilder, literalExpr)
      else -> throw UnsupportedOperationException()
    }

  /**
   * Neither the constructor operator hook nor the constructor argument list hook is called from
   * the base class.
   */
  protected abstract fun translateConstructorOperator(context: Context, ddlBuilder: DdlBuilder, constructorOperator: MongoConstructorOperator): DdlBuilder

  protected abstract fun translateConstructorArgumentList(context: Context, ddlBuilder: DdlBuilder, argumentList: MongoConstructorArgumentList): DdlBuilder

  /**
   * translateLiteralExpr tests constructed, list and dict literals before the IMongoLiteral
   * branch, so a node matching one of them and IMongoLiteral goes to the specific hook rather than
   * to translateLiteral.
   */
  protected abstract fun translateLiteralConstructed(context: Context, ddlBuilder: DdlBuilder, literalConstructed: MongoLiteralConstructed): DdlBuilder

  protected abstract fun translateLiteralList(context: Context, ddlBuilder: DdlBuilder, literalList: MongoLiteralList): DdlBuilder

  protected abstract fun translateLiteralDict(context: Context, ddlBuilder: DdlBuilder, literalDict: MongoLiteralDict): DdlBuilder

  /*
  ------------------------ IMongoLiteral -------------------------
  */

  protected open fun translateLiteral(context: Context, ddlBuilder: DdlBuilder, literal: IMongoLiteral): DdlBuilder =
    when (literal) {
      is MongoLiteralBinaryExpr -> translateLiteralBinaryExpr(context, ddlBuilder, literal)
      is MongoLiteralUnaryExpr -> translateLiteralUnaryExpr(context, ddlBuilder, literal)
      is MongoIntegerLiteral -> translateIntegerLiteral(context, ddlBuilder, literal)
      is MongoRealLiteral -> translateRealLiteral(context, ddlBuilder, literal)
      is MongoBooleanLiteral -> translateBooleanLiteral(context, ddlBuilder, literal)
      is MongoNullLiteral -> translateNullLiteral(context, ddlBuilder, literal)
      is MongoNanLiteral -> translateNanLiteral(context, ddlBuilder, literal)
      is MongoInfinityLiteral -> translateInfinityLiteral(context, ddlBuilder, literal)
      is MongoStringLiteral -> translateStringLiteral(context, ddlBuilder, literal)
      else -> throw UnsupportedOperationException()
    }

  /**
   * translateLiteral tests the binary and unary literal expressions first, then the primitive
   * kinds; any unlisted IMongoLiteral throws.
   */
  protected abstract fun translateLiteralBinaryExpr(context: Context, ddlBuilder: DdlBuilder, literalBinaryExpr: MongoLiteralBinaryExpr): DdlBuilder

  protected abstract fun translateLiteralUnaryExpr(context: Context, ddlBuilder: DdlBuilder, literalUnaryExpr: MongoLiteralUnaryExpr): DdlBuilder

  /**
   * Not called from the base class.
   */
  protected abstract fun translateLiteralOperator(context: Context, ddlBuilder: DdlBuilder, literalOperator: MongoLiteralOperator): DdlBuilder

  protected abstract fun translateIntegerLiteral(context: Context, ddlBuilder: DdlBuilder, integerLiteral: MongoIntegerLiteral): DdlBuilder

  protected abstract fun translateRealLiteral(context: Context, ddlBuilder: DdlBuilder, realLiteral: MongoRealLiteral): DdlBuilder

  protected abstract fun translateBooleanLiteral(context: Context, ddlBuilder: DdlBuilder, booleanLiteral: MongoBooleanLiteral): DdlBuilder

  protected abstract fun translateNullLiteral(context: Context, ddlBuilder: DdlBuilder, doubleLiteral: MongoNullLiteral): DdlBuilder

  protected abstract fun translateNanLiteral(context: Context, ddlBuilder: DdlBuilder, nanLiteral: MongoNanLiteral): DdlBuilder

  protected abstract fun translateInfinityLiteral(context: Context, ddlBuilder: DdlBuilder, infinityLiteral: MongoInfinityLiteral): DdlBuilder

  /**
   * The literal dispatcher calls this with isRegexPattern left false; only a direct call can pass
   * true.
   */
  protected abstract fun translateStringLiteral(context: Context, ddlBuilder: DdlBuilder, stringLiteral: MongoStringLiteral, isRegexPattern: Boolean = false): DdlBuilder

  /*
  -------------------------- Non expr ----------------------------
  */

  protected abstract fun translateRootTableReference(context: Context, ddlBuilder: DdlBuilder, tableReference: MongoTableReference): DdlBuilder

  /**
   * translateHardExpr calls this with isArgument = true; any caller that omits it gets false.
   */
  protected abstract fun translateColumnReference(context: Context, ddlBuilder: DdlBuilder, columnReference: MongoColumnReference, isArgument: Boolean = false): DdlBuilder

  /**
   * Has two flags with defaults false and true. The base class never calls it, so which values are
   * passed is set only by subclass code.
   */
  protected abstract fun translateIdentifier(context: Context, ddlBuilder: DdlBuilder, identifier: MongoIdentifier, isArgument: Boolean = false, isDecorated: Boolean = true): DdlBuilder
}
