/*
 * Gives every SQLiteVisitor method a body that only descends, so a subclass can override just the
 * rule contexts it needs and inherit the rest. A walk starts with visit(root). The root's accept
 * call dispatches to the method here for that context type, and that method calls visitChildren.
 * visitChildren calls accept on each child from left to right, depth first, so each child lands in
 * its own method here or in a subclass override. Token leaves go to visitTerminal instead. Results
 * flow back up through aggregateResult, one child at a time.
 */
package androidx.room.parser;

import androidx.room.jarjarred.org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

/**
 * Default visitor for a parse tree produced by {@link SQLiteParser}: every node is handled by
 * visiting its children. Implements the {@link SQLiteVisitor} interface by extending {@link
 * AbstractParseTreeVisitor}.
 */
public class SQLiteBaseVisitor<T> extends AbstractParseTreeVisitor<T> implements SQLiteVisitor<T> {

  /**
   * Every override here only forwards to visitChildren, so a subclass overrides just the node
   * types it handles. Any type it leaves alone is still descended into, so nodes nested beneath it
   * are still reached. None of these can be deleted while the class stays concrete, since
   * SQLiteVisitor declares each one abstract. This class holds no fields, so any state belongs to a
   * subclass, which must reset it before reusing an instance on another tree.
   */
  @Override
  public T visitParse(SQLiteParser.ParseContext ctx) {
    // visitChildren starts from defaultResult(), which is null unless overridden. Before each
    // child it asks shouldVisitNextChild, then folds that child's result in with aggregateResult.
    // By default only the last child's result is kept: children returning A, B and C give C, and a
    // node with no children gives null. Override aggregateResult to combine results instead of
    // keeping the last.
    return visitChildren(ctx);
  }

  /**
   * Each of these is named for its rule and takes only that rule's context. A call whose
   * argument is typed only as ParseTree goes to the inherited visit(ParseTree), which calls the
   * node's accept method rather than coming here directly.
   */
  @Override
  public T visitError(SQLiteParser.ErrorContext ctx) {
    // The rule context passed here is not the same thing as the error nodes the parser may add to
    // the tree for bad input. Those error nodes are leaves that go to visitErrorNode, which
    // returns defaultResult(), and they never come through this method.
    return visitChildren(ctx);
  }

  /**
   * With T set to Void, every method here returns null, so a subclass then has to work through
   * side effects rather than return values.
   */
  @Override
  public T visitSql_stmt_list(SQLiteParser.Sql_stmt_listContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * A value returned by a subclass override reaches the parent node only through aggregateResult.
   * With the default aggregation, an earlier sibling's value is dropped once a later sibling is
   * visited.
   */
  @Override
  public T visitSql_stmt(SQLiteParser.Sql_stmtContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * An override that returns without calling visitChildren or the super method ends the walk at
   * this node. None of the contexts under it are visited unless the override visits them itself.
   */
  @Override
  public T visitAlter_table_stmt(SQLiteParser.Alter_table_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitAnalyze_stmt(SQLiteParser.Analyze_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitAttach_stmt(SQLiteParser.Attach_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitBegin_stmt(SQLiteParser.Begin_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitCommit_stmt(SQLiteParser.Commit_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitCreate_index_stmt(SQLiteParser.Create_index_stmtContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * An override that needs both its own work and its children's result can call
   * super.visitCreate_table_stmt(ctx). That returns visitChildren's aggregate, which the override
   * can then combine with its own value.
   */
  @Override
  public T visitCreate_table_stmt(SQLiteParser.Create_table_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitCreate_trigger_stmt(SQLiteParser.Create_trigger_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitCreate_view_stmt(SQLiteParser.Create_view_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitCreate_virtual_table_stmt(SQLiteParser.Create_virtual_table_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitDelete_stmt(SQLiteParser.Delete_stmtContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * Each context type has its own method even when two rules look alike, as with Delete_stmt and
   * Delete_stmt_limited, so overriding one does not cover the other.
   */
  @Override
  public T visitDelete_stmt_limited(SQLiteParser.Delete_stmt_limitedContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitDetach_stmt(SQLiteParser.Detach_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitDrop_index_stmt(SQLiteParser.Drop_index_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitDrop_table_stmt(SQLiteParser.Drop_table_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitDrop_trigger_stmt(SQLiteParser.Drop_trigger_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitDrop_view_stmt(SQLiteParser.Drop_view_stmtContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * visitChildren asks shouldVisitNextChild(node, currentResult) before each child. Returning
   * false ends the loop for this node only; each ancestor still running its own loop asks again
   * with its own aggregate.
   */
  @Override
  public T visitInsert_stmt(SQLiteParser.Insert_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitUpsert_clause(SQLiteParser.Upsert_clauseContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitPragma_stmt(SQLiteParser.Pragma_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitReindex_stmt(SQLiteParser.Reindex_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitRelease_stmt(SQLiteParser.Release_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitRollback_stmt(SQLiteParser.Rollback_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitSavepoint_stmt(SQLiteParser.Savepoint_stmtContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * Keyword and punctuation tokens reach visitTerminal, which returns defaultResult(). So under
   * the default aggregation, if a child rule returns X but this node's last child is a token, the
   * node's result is null rather than X.
   */
  @Override
  public T visitSelect_stmt(SQLiteParser.Select_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitSelect_or_values(SQLiteParser.Select_or_valuesContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitUpdate_stmt(SQLiteParser.Update_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitUpdate_stmt_limited(SQLiteParser.Update_stmt_limitedContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitVacuum_stmt(SQLiteParser.Vacuum_stmtContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitColumn_def(SQLiteParser.Column_defContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitType_name(SQLiteParser.Type_nameContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitColumn_constraint(SQLiteParser.Column_constraintContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitConflict_clause(SQLiteParser.Conflict_clauseContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * Each nested context adds one visitChildren call to the stack, so the recursion runs as deep as
   * the parse tree; no depth limit is kept here.
   */
  @Override
  public T visitExpr(SQLiteParser.ExprContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitComma_separated_expr(SQLiteParser.Comma_separated_exprContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitForeign_key_clause(SQLiteParser.Foreign_key_clauseContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitRaise_function(SQLiteParser.Raise_functionContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitIndexed_column(SQLiteParser.Indexed_columnContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitTable_constraint(SQLiteParser.Table_constraintContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * An override can visit only some children itself, by calling visit(ctx.getChild(i)) or visit on
   * a typed getter's result. Any child it does not pass to visit is skipped, together with
   * everything beneath it.
   */
  @Override
  public T visitWith_clause(SQLiteParser.With_clauseContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitCommon_table_expression(SQLiteParser.Common_table_expressionContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitQualified_table_name(SQLiteParser.Qualified_table_nameContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitOrder_clause(SQLiteParser.Order_clauseContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitOrdering_term(SQLiteParser.Ordering_termContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitLimit_clause(SQLiteParser.Limit_clauseContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitPragma_value(SQLiteParser.Pragma_valueContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * A subclass that records values in a field sees nodes in text order. A node's override starts
   * before any of its children are visited, and siblings are visited left to right.
   */
  @Override
  public T visitResult_column(SQLiteParser.Result_columnContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitTable_or_subquery(SQLiteParser.Table_or_subqueryContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitJoin_clause(SQLiteParser.Join_clauseContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitJoin_operator(SQLiteParser.Join_operatorContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitJoin_constraint(SQLiteParser.Join_constraintContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitCompound_operator(SQLiteParser.Compound_operatorContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitSigned_number(SQLiteParser.Signed_numberContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * ctx.getStart() and ctx.getStop() give the first and last tokens this node covers. An override
   * can use them to read the exact source text or its line and column.
   */
  @Override
  public T visitLiteral_value(SQLiteParser.Literal_valueContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitBoolean_literal(SQLiteParser.Boolean_literalContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitUnary_operator(SQLiteParser.Unary_operatorContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * Results are never cached: visiting the same context twice runs its method twice and aggregates
   * a fresh value.
   */
  @Override
  public T visitBinary_operator(SQLiteParser.Binary_operatorContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitError_message(SQLiteParser.Error_messageContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitModule_argument(SQLiteParser.Module_argumentContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitColumn_alias(SQLiteParser.Column_aliasContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitColumn_name_list(SQLiteParser.Column_name_listContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitKeyword(SQLiteParser.KeywordContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * ctx.getParent() tells an override which rule this node sits under. It returns null only for
   * the root, so an override that may be handed the root has to check for null.
   */
  @Override
  public T visitName(SQLiteParser.NameContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitFunction_name(SQLiteParser.Function_nameContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitSchema_name(SQLiteParser.Schema_nameContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitTable_function(SQLiteParser.Table_functionContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitTable_name(SQLiteParser.Table_nameContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitTable_or_index_name(SQLiteParser.Table_or_index_nameContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitNew_table_name(SQLiteParser.New_table_nameContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * ctx.getText() joins the text of every token beneath this node with nothing between them.
   * Tokens the lexer skips or puts on a hidden channel are not part of the tree, so they are left
   * out.
   */
  @Override
  public T visitColumn_name(SQLiteParser.Column_nameContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitCollation_name(SQLiteParser.Collation_nameContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitForeign_table(SQLiteParser.Foreign_tableContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitIndex_name(SQLiteParser.Index_nameContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitTrigger_name(SQLiteParser.Trigger_nameContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitView_name(SQLiteParser.View_nameContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitModule_name(SQLiteParser.Module_nameContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitPragma_name(SQLiteParser.Pragma_nameContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitSavepoint_name(SQLiteParser.Savepoint_nameContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitTable_alias(SQLiteParser.Table_aliasContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitTransaction_name(SQLiteParser.Transaction_nameContext ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visitAny_name(SQLiteParser.Any_nameContext ctx) {
    // defaultResult, aggregateResult and shouldVisitNextChild are inherited rather than defined in
    // this class. A subclass that overrides them changes what every method here returns, all at
    // once.
    return visitChildren(ctx);
  }
}
