/*
 * Declares one typed visit method per SQLite parse-tree rule context, each returning T, on top of
 * ANTLR's generic visit, visitChildren, visitTerminal and visitErrorNode. A walk begins with
 * visit(tree), and each context's accept calls the matching method here. Whether to go further
 * down is up to the implementation, which descends only by calling visitChildren or by calling
 * visit on the children itself.
 */
package androidx.room.parser;

import androidx.room.jarjarred.org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by {@link SQLiteParser}.
 *
 * @param <T> The return type of the visit operation. Use {@link Void} for
 * operations with no return type.
 */
public interface SQLiteVisitor<T> extends ParseTreeVisitor<T> {
  /**
   * T is the result type for every node, and methods typed Void must return null. Each node type
   * has its own method, named for its rule and taking only that rule's context, so a caller
   * holding only a ParseTree goes through the inherited visit(ParseTree) instead. An
   * implementation must provide every method here. SQLiteBaseVisitor supplies them all by visiting
   * children.
   */
  T visitParse(SQLiteParser.ParseContext ctx);

  /**
   * Called for the rule context of that name. Error leaves created by recovery go to
   * visitErrorNode from ParseTreeVisitor instead.
   */
  T visitError(SQLiteParser.ErrorContext ctx);

  T visitSql_stmt_list(SQLiteParser.Sql_stmt_listContext ctx);

  T visitSql_stmt(SQLiteParser.Sql_stmtContext ctx);

  T visitAlter_table_stmt(SQLiteParser.Alter_table_stmtContext ctx);

  T visitAnalyze_stmt(SQLiteParser.Analyze_stmtContext ctx);

  T visitAttach_stmt(SQLiteParser.Attach_stmtContext ctx);

  T visitBegin_stmt(SQLiteParser.Begin_stmtContext ctx);

  T visitCommit_stmt(SQLiteParser.Commit_stmtContext ctx);

  T visitCreate_index_stmt(SQLiteParser.Create_index_stmtContext ctx);

  /**
   * Unlike a listener walk, nothing here is called unless the implementation descends. A
   * visitParse that returns at once leaves every statement in the tree unvisited.
   */
  T visitCreate_table_stmt(SQLiteParser.Create_table_stmtContext ctx);

  T visitCreate_trigger_stmt(SQLiteParser.Create_trigger_stmtContext ctx);

  T visitCreate_view_stmt(SQLiteParser.Create_view_stmtContext ctx);

  T visitCreate_virtual_table_stmt(SQLiteParser.Create_virtual_table_stmtContext ctx);

  T visitDelete_stmt(SQLiteParser.Delete_stmtContext ctx);

  T visitDelete_stmt_limited(SQLiteParser.Delete_stmt_limitedContext ctx);

  T visitDetach_stmt(SQLiteParser.Detach_stmtContext ctx);

  T visitDrop_index_stmt(SQLiteParser.Drop_index_stmtContext ctx);

  T visitDrop_table_stmt(SQLiteParser.Drop_table_stmtContext ctx);

  T visitDrop_trigger_stmt(SQLiteParser.Drop_trigger_stmtContext ctx);

  T visitDrop_view_stmt(SQLiteParser.Drop_view_stmtContext ctx);

  T visitInsert_stmt(SQLiteParser.Insert_stmtContext ctx);

  T visitUpsert_clause(SQLiteParser.Upsert_clauseContext ctx);

  T visitPragma_stmt(SQLiteParser.Pragma_stmtContext ctx);

  T visitReindex_stmt(SQLiteParser.Reindex_stmtContext ctx);

  T visitRelease_stmt(SQLiteParser.Release_stmtContext ctx);

  T visitRollback_stmt(SQLiteParser.Rollback_stmtContext ctx);

  T visitSavepoint_stmt(SQLiteParser.Savepoint_stmtContext ctx);

  /**
   * The implementation chooses the order: it may visit children in any order, more than once or
   * not at all, by calling visit on the ones it wants.
   */
  T visitSelect_stmt(SQLiteParser.Select_stmtContext ctx);

  T visitSelect_or_values(SQLiteParser.Select_or_valuesContext ctx);

  T visitUpdate_stmt(SQLiteParser.Update_stmtContext ctx);

  T visitUpdate_stmt_limited(SQLiteParser.Update_stmt_limitedContext ctx);

  T visitVacuum_stmt(SQLiteParser.Vacuum_stmtContext ctx);

  T visitColumn_def(SQLiteParser.Column_defContext ctx);

  T visitType_name(SQLiteParser.Type_nameContext ctx);

  T visitColumn_constraint(SQLiteParser.Column_constraintContext ctx);

  T visitConflict_clause(SQLiteParser.Conflict_clauseContext ctx);

  /**
   * Results of nested calls come back as return values, so values can be combined bottom-up
   * without a stack field. An override can compute its result directly from what
   * visit(ctx.getChild(i)) returns.
   */
  T visitExpr(SQLiteParser.ExprContext ctx);

  T visitComma_separated_expr(SQLiteParser.Comma_separated_exprContext ctx);

  T visitForeign_key_clause(SQLiteParser.Foreign_key_clauseContext ctx);

  T visitRaise_function(SQLiteParser.Raise_functionContext ctx);

  T visitIndexed_column(SQLiteParser.Indexed_columnContext ctx);

  T visitTable_constraint(SQLiteParser.Table_constraintContext ctx);

  T visitWith_clause(SQLiteParser.With_clauseContext ctx);

  T visitCommon_table_expression(SQLiteParser.Common_table_expressionContext ctx);

  T visitQualified_table_name(SQLiteParser.Qualified_table_nameContext ctx);

  T visitOrder_clause(SQLiteParser.Order_clauseContext ctx);

  T visitOrdering_term(SQLiteParser.Ordering_termContext ctx);

  T visitLimit_clause(SQLiteParser.Limit_clauseContext ctx);

  T visitPragma_value(SQLiteParser.Pragma_valueContext ctx);

  /**
   * A single T serves every method. An implementation that needs different kinds of values for
   * different nodes must pick a common supertype, such as Object, and cast.
   */
  T visitResult_column(SQLiteParser.Result_columnContext ctx);

  T visitTable_or_subquery(SQLiteParser.Table_or_subqueryContext ctx);

  T visitJoin_clause(SQLiteParser.Join_clauseContext ctx);

  T visitJoin_operator(SQLiteParser.Join_operatorContext ctx);

  T visitJoin_constraint(SQLiteParser.Join_constraintContext ctx);

  T visitCompound_operator(SQLiteParser.Compound_operatorContext ctx);

  T visitSigned_number(SQLiteParser.Signed_numberContext ctx);

  T visitLiteral_value(SQLiteParser.Literal_valueContext ctx);

  T visitBoolean_literal(SQLiteParser.Boolean_literalContext ctx);

  T visitUnary_operator(SQLiteParser.Unary_operatorContext ctx);

  T visitBinary_operator(SQLiteParser.Binary_operatorContext ctx);

  T visitError_message(SQLiteParser.Error_messageContext ctx);

  T visitModule_argument(SQLiteParser.Module_argumentContext ctx);

  T visitColumn_alias(SQLiteParser.Column_aliasContext ctx);

  T visitColumn_name_list(SQLiteParser.Column_name_listContext ctx);

  T visitKeyword(SQLiteParser.KeywordContext ctx);

  /**
   * An implementation may be reused across trees. Whether that works depends only on its own
   * fields, since the interface holds no state.
   */
  T visitName(SQLiteParser.NameContext ctx);

  T visitFunction_name(SQLiteParser.Function_nameContext ctx);

  T visitSchema_name(SQLiteParser.Schema_nameContext ctx);

  T visitTable_function(SQLiteParser.Table_functionContext ctx);

  T visitTable_name(SQLiteParser.Table_nameContext ctx);

  T visitTable_or_index_name(SQLiteParser.Table_or_index_nameContext ctx);

  T visitNew_table_name(SQLiteParser.New_table_nameContext ctx);

  /**
   * Null is a legal return for any T. A caller of visit receives exactly what the matching method
   * here returned; the dispatch adds nothing.
   */
  T visitColumn_name(SQLiteParser.Column_nameContext ctx);

  T visitCollation_name(SQLiteParser.Collation_nameContext ctx);

  T visitForeign_table(SQLiteParser.Foreign_tableContext ctx);

  T visitIndex_name(SQLiteParser.Index_nameContext ctx);

  T visitTrigger_name(SQLiteParser.Trigger_nameContext ctx);

  T visitView_name(SQLiteParser.View_nameContext ctx);

  T visitModule_name(SQLiteParser.Module_nameContext ctx);

  T visitPragma_name(SQLiteParser.Pragma_nameContext ctx);

  T visitSavepoint_name(SQLiteParser.Savepoint_nameContext ctx);

  T visitTable_alias(SQLiteParser.Table_aliasContext ctx);

  T visitTransaction_name(SQLiteParser.Transaction_nameContext ctx);

  /**
   * A class that implements this interface directly, rather than through SQLiteBaseVisitor, must
   * also supply visit, visitChildren, visitTerminal and visitErrorNode from ParseTreeVisitor.
   */
  T visitAny_name(SQLiteParser.Any_nameContext ctx);
}
