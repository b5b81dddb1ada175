/*
 * Declares the callbacks a tree walk makes on SQLite parse trees: one enter and one exit method
 * per rule context. ParseTreeWalker.walk(listener, tree) drives it. For each rule node the walker
 * calls enterEveryRule, then the matching enter method here, then walks the children, then the
 * matching exit method, then exitEveryRule. Tokens go to visitTerminal. Nothing is returned, so
 * whatever an implementer learns from the tree must be kept in its own fields.
 */
package androidx.room.parser;

import androidx.room.jarjarred.org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by {@link SQLiteParser}.
 */
public interface SQLiteListener extends ParseTreeListener {
  /**
   * Each node type has one enter and one exit method, and their order of declaration carries no
   * meaning. ParseTreeWalker visits a node's children between its enter and exit calls, so an exit
   * method sees every child already handled.
   */
  void enterCommit_stmt(SQLiteParser.Commit_stmtContext ctx);

  /**
   * Each method is named for its rule and takes only that rule's context type, so it never
   * receives a node of another type.
   */
  void exitCreate_trigger_stmt(SQLiteParser.Create_trigger_stmtContext ctx);

  /**
   * There are no default bodies here, and ParseTreeListener adds visitTerminal, visitErrorNode,
   * enterEveryRule and exitEveryRule. An implementer must therefore supply all of them or be
   * declared abstract.
   */
  void enterTable_or_subquery(SQLiteParser.Table_or_subqueryContext ctx);

  /**
   * Unlike the visitor, a listener returns nothing and cannot skip a subtree: the walker descends
   * into every child whatever these methods do. Error nodes go to visitErrorNode, not to these
   * methods.
   */
  void enterAnalyze_stmt(SQLiteParser.Analyze_stmtContext ctx);

  /**
   * Any state built up between enter and exit, such as a stack of open nodes, lives in the
   * implementer and has to stay balanced. A node's exit method can run only after the exit methods
   * of all its children.
   */
  void exitTable_function(SQLiteParser.Table_functionContext ctx);

  /**
   * A Column_name context is reported once per occurrence. Two column names in one statement give
   * two enter/exit pairs in text order, each with its own ctx.
   */
  void exitColumn_name(SQLiteParser.Column_nameContext ctx);

  void exitReindex_stmt(SQLiteParser.Reindex_stmtContext ctx);

  void enterSelect_or_values(SQLiteParser.Select_or_valuesContext ctx);

  void exitRaise_function(SQLiteParser.Raise_functionContext ctx);

  /**
   * When a ParseTreeWalker walks a finished tree, the subtree is already complete at enter time.
   * So ctx's children and getStop() can be read here as well as in exit.
   */
  void enterJoin_constraint(SQLiteParser.Join_constraintContext ctx);

  void enterDetach_stmt(SQLiteParser.Detach_stmtContext ctx);

  void exitWith_clause(SQLiteParser.With_clauseContext ctx);

  void enterCreate_trigger_stmt(SQLiteParser.Create_trigger_stmtContext ctx);

  /**
   * If the listener is added to the parser with addParseListener instead of being walked
   * afterwards, enter methods run as the rule starts. At that point ctx has no children and
   * getStop() is still null; exit methods run once the node is complete.
   */
  void enterResult_column(SQLiteParser.Result_columnContext ctx);

  void exitCompound_operator(SQLiteParser.Compound_operatorContext ctx);

  void enterCommon_table_expression(SQLiteParser.Common_table_expressionContext ctx);

  void enterJoin_operator(SQLiteParser.Join_operatorContext ctx);

  void exitLimit_clause(SQLiteParser.Limit_clauseContext ctx);

  void enterError_message(SQLiteParser.Error_messageContext ctx);

  void enterCreate_virtual_table_stmt(SQLiteParser.Create_virtual_table_stmtContext ctx);

  void exitCreate_index_stmt(SQLiteParser.Create_index_stmtContext ctx);

  void enterNew_table_name(SQLiteParser.New_table_nameContext ctx);

  void exitBegin_stmt(SQLiteParser.Begin_stmtContext ctx);

  void exitOrdering_term(SQLiteParser.Ordering_termContext ctx);

  void enterCreate_view_stmt(SQLiteParser.Create_view_stmtContext ctx);

  /**
   * The contexts passed here are the tree's own nodes, not copies. A reference kept past the walk
   * still points into the tree and keeps it reachable.
   */
  void enterJoin_clause(SQLiteParser.Join_clauseContext ctx);

  void exitSelect_or_values(SQLiteParser.Select_or_valuesContext ctx);

  void enterRelease_stmt(SQLiteParser.Release_stmtContext ctx);

  void enterCreate_table_stmt(SQLiteParser.Create_table_stmtContext ctx);

  void exitBinary_operator(SQLiteParser.Binary_operatorContext ctx);

  void enterRaise_function(SQLiteParser.Raise_functionContext ctx);

  void exitError_message(SQLiteParser.Error_messageContext ctx);

  void exitSchema_name(SQLiteParser.Schema_nameContext ctx);

  void enterAny_name(SQLiteParser.Any_nameContext ctx);

  void exitColumn_constraint(SQLiteParser.Column_constraintContext ctx);

  void exitCollation_name(SQLiteParser.Collation_nameContext ctx);

  void enterTable_alias(SQLiteParser.Table_aliasContext ctx);

  /**
   * ParseTreeWalker does not catch an exception thrown from any of these methods. The walk stops
   * there, later nodes get no callbacks, and nodes already entered never get their exit calls.
   */
  void enterInsert_stmt(SQLiteParser.Insert_stmtContext ctx);

  void exitOrder_clause(SQLiteParser.Order_clauseContext ctx);

  void enterModule_name(SQLiteParser.Module_nameContext ctx);

  void exitAny_name(SQLiteParser.Any_nameContext ctx);

  void enterRollback_stmt(SQLiteParser.Rollback_stmtContext ctx);

  void enterTable_function(SQLiteParser.Table_functionContext ctx);

  void enterCreate_index_stmt(SQLiteParser.Create_index_stmtContext ctx);

  void exitDrop_trigger_stmt(SQLiteParser.Drop_trigger_stmtContext ctx);

  void enterLiteral_value(SQLiteParser.Literal_valueContext ctx);

  void enterColumn_def(SQLiteParser.Column_defContext ctx);

  void exitRollback_stmt(SQLiteParser.Rollback_stmtContext ctx);

  void exitTable_alias(SQLiteParser.Table_aliasContext ctx);

  /**
   * The walker calls enterEveryRule before the enter method here and exitEveryRule after the exit
   * method. A generic hook therefore sees each node first on entry and last on exit.
   */
  void enterSql_stmt_list(SQLiteParser.Sql_stmt_listContext ctx);

  void exitColumn_alias(SQLiteParser.Column_aliasContext ctx);

  void enterForeign_table(SQLiteParser.Foreign_tableContext ctx);

  void enterAlter_table_stmt(SQLiteParser.Alter_table_stmtContext ctx);

  void exitTable_or_subquery(SQLiteParser.Table_or_subqueryContext ctx);

  /**
   * The method receives only this context, so ctx.getParent() is the way to tell apart the same
   * context type reached under different parent rules.
   */
  void enterColumn_name(SQLiteParser.Column_nameContext ctx);

  void exitSelect_stmt(SQLiteParser.Select_stmtContext ctx);

  void exitCreate_virtual_table_stmt(SQLiteParser.Create_virtual_table_stmtContext ctx);

  void exitAttach_stmt(SQLiteParser.Attach_stmtContext ctx);

  void enterTransaction_name(SQLiteParser.Transaction_nameContext ctx);

  void exitSql_stmt_list(SQLiteParser.Sql_stmt_listContext ctx);

  void enterDrop_table_stmt(SQLiteParser.Drop_table_stmtContext ctx);

  void exitIndexed_column(SQLiteParser.Indexed_columnContext ctx);

  void exitSavepoint_stmt(SQLiteParser.Savepoint_stmtContext ctx);

  /**
   * The ErrorContext here is a rule context and gets enter and exit calls like any other rule. It
   * is not the ErrorNode leaf that error recovery inserts.
   */
  void enterError(SQLiteParser.ErrorContext ctx);

  void exitTable_constraint(SQLiteParser.Table_constraintContext ctx);

  void enterExpr(SQLiteParser.ExprContext ctx);

  void enterIndexed_column(SQLiteParser.Indexed_columnContext ctx);

  void exitDrop_table_stmt(SQLiteParser.Drop_table_stmtContext ctx);

  void exitCommon_table_expression(SQLiteParser.Common_table_expressionContext ctx);

  void exitSigned_number(SQLiteParser.Signed_numberContext ctx);

  void exitAnalyze_stmt(SQLiteParser.Analyze_stmtContext ctx);

  void exitTrigger_name(SQLiteParser.Trigger_nameContext ctx);

  void exitPragma_value(SQLiteParser.Pragma_valueContext ctx);

  void exitJoin_operator(SQLiteParser.Join_operatorContext ctx);

  void exitInsert_stmt(SQLiteParser.Insert_stmtContext ctx);

  void exitComma_separated_expr(SQLiteParser.Comma_separated_exprContext ctx);

  void enterUpsert_clause(SQLiteParser.Upsert_clauseContext ctx);

  void exitCommit_stmt(SQLiteParser.Commit_stmtContext ctx);

  /**
   * When the walk starts at a ParseContext, exitParse is the last typed callback made, so a result
   * assembled from the whole tree is complete here.
   */
  void exitParse(SQLiteParser.ParseContext ctx);

  void exitTransaction_name(SQLiteParser.Transaction_nameContext ctx);

  void exitConflict_clause(SQLiteParser.Conflict_clauseContext ctx);

  void enterSelect_stmt(SQLiteParser.Select_stmtContext ctx);

  void exitForeign_key_clause(SQLiteParser.Foreign_key_clauseContext ctx);

  void exitUpsert_clause(SQLiteParser.Upsert_clauseContext ctx);

  void enterTrigger_name(SQLiteParser.Trigger_nameContext ctx);

  void enterDelete_stmt_limited(SQLiteParser.Delete_stmt_limitedContext ctx);

  void enterView_name(SQLiteParser.View_nameContext ctx);

  void exitResult_column(SQLiteParser.Result_columnContext ctx);

  /**
   * Methods for related rules are separate. A node reported here is not also reported to
   * enterLiteral_value unless the tree actually holds a Literal_value context around it.
   */
  void enterBoolean_literal(SQLiteParser.Boolean_literalContext ctx);

  void exitNew_table_name(SQLiteParser.New_table_nameContext ctx);

  void exitPragma_stmt(SQLiteParser.Pragma_stmtContext ctx);

  void exitVacuum_stmt(SQLiteParser.Vacuum_stmtContext ctx);

  void enterSchema_name(SQLiteParser.Schema_nameContext ctx);

  void enterTable_constraint(SQLiteParser.Table_constraintContext ctx);

  void enterFunction_name(SQLiteParser.Function_nameContext ctx);

  void exitJoin_constraint(SQLiteParser.Join_constraintContext ctx);

  void enterUnary_operator(SQLiteParser.Unary_operatorContext ctx);

  void enterOrdering_term(SQLiteParser.Ordering_termContext ctx);

  void exitDelete_stmt_limited(SQLiteParser.Delete_stmt_limitedContext ctx);

  void exitUnary_operator(SQLiteParser.Unary_operatorContext ctx);

  void enterOrder_clause(SQLiteParser.Order_clauseContext ctx);

  void exitDrop_index_stmt(SQLiteParser.Drop_index_stmtContext ctx);

  void enterUpdate_stmt(SQLiteParser.Update_stmtContext ctx);

  /**
   * Nested occurrences of the same rule nest their calls too: an inner context's exit comes before
   * the outer one's. A single field holding "the current node" would be overwritten by the inner
   * one, which a stack avoids.
   */
  void exitJoin_clause(SQLiteParser.Join_clauseContext ctx);

  void enterModule_argument(SQLiteParser.Module_argumentContext ctx);

  void exitUpdate_stmt(SQLiteParser.Update_stmtContext ctx);

  void exitCreate_view_stmt(SQLiteParser.Create_view_stmtContext ctx);

  void enterForeign_key_clause(SQLiteParser.Foreign_key_clauseContext ctx);

  void enterColumn_constraint(SQLiteParser.Column_constraintContext ctx);

  void exitCreate_table_stmt(SQLiteParser.Create_table_stmtContext ctx);

  void exitSql_stmt(SQLiteParser.Sql_stmtContext ctx);

  /**
   * Nothing here resets listener state between walks. Walking a second tree with the same instance
   * starts from whatever the previous walk left in its fields.
   */
  void enterParse(SQLiteParser.ParseContext ctx);

  void exitRelease_stmt(SQLiteParser.Release_stmtContext ctx);

  void exitColumn_name_list(SQLiteParser.Column_name_listContext ctx);

  void exitError(SQLiteParser.ErrorContext ctx);

  void enterPragma_name(SQLiteParser.Pragma_nameContext ctx);

  void enterSavepoint_name(SQLiteParser.Savepoint_nameContext ctx);

  void exitDrop_view_stmt(SQLiteParser.Drop_view_stmtContext ctx);

  void exitBoolean_literal(SQLiteParser.Boolean_literalContext ctx);

  void enterIndex_name(SQLiteParser.Index_nameContext ctx);

  void enterSql_stmt(SQLiteParser.Sql_stmtContext ctx);

  void exitIndex_name(SQLiteParser.Index_nameContext ctx);

  void enterTable_or_index_name(SQLiteParser.Table_or_index_nameContext ctx);

  void enterDrop_index_stmt(SQLiteParser.Drop_index_stmtContext ctx);

  void enterColumn_name_list(SQLiteParser.Column_name_listContext ctx);

  void enterVacuum_stmt(SQLiteParser.Vacuum_stmtContext ctx);

  /**
   * Since these methods return nothing, values computed for child nodes can reach the parent's
   * exit method through a stack field or an ANTLR ParseTreeProperty keyed by ctx.
   */
  void exitName(SQLiteParser.NameContext ctx);

  void enterCompound_operator(SQLiteParser.Compound_operatorContext ctx);

  void enterSavepoint_stmt(SQLiteParser.Savepoint_stmtContext ctx);

  void exitView_name(SQLiteParser.View_nameContext ctx);

  void exitAlter_table_stmt(SQLiteParser.Alter_table_stmtContext ctx);

  void enterBinary_operator(SQLiteParser.Binary_operatorContext ctx);

  void exitSavepoint_name(SQLiteParser.Savepoint_nameContext ctx);

  void enterLimit_clause(SQLiteParser.Limit_clauseContext ctx);

  void exitExpr(SQLiteParser.ExprContext ctx);

  void enterTable_name(SQLiteParser.Table_nameContext ctx);

  void enterUpdate_stmt_limited(SQLiteParser.Update_stmt_limitedContext ctx);

  void exitPragma_name(SQLiteParser.Pragma_nameContext ctx);

  void exitFunction_name(SQLiteParser.Function_nameContext ctx);

  void enterComma_separated_expr(SQLiteParser.Comma_separated_exprContext ctx);

  void enterDrop_view_stmt(SQLiteParser.Drop_view_stmtContext ctx);

  void exitDetach_stmt(SQLiteParser.Detach_stmtContext ctx);

  void exitTable_or_index_name(SQLiteParser.Table_or_index_nameContext ctx);

  void enterReindex_stmt(SQLiteParser.Reindex_stmtContext ctx);

  void exitForeign_table(SQLiteParser.Foreign_tableContext ctx);

  /**
   * ctx.getText() concatenates the text of every token under the node with nothing between them.
   * Skipped or hidden-channel tokens are not in the tree, so they are absent from it.
   */
  void enterKeyword(SQLiteParser.KeywordContext ctx);

  void exitQualified_table_name(SQLiteParser.Qualified_table_nameContext ctx);

  void enterPragma_stmt(SQLiteParser.Pragma_stmtContext ctx);

  void enterColumn_alias(SQLiteParser.Column_aliasContext ctx);

  void exitKeyword(SQLiteParser.KeywordContext ctx);

  void enterName(SQLiteParser.NameContext ctx);

  void exitUpdate_stmt_limited(SQLiteParser.Update_stmt_limitedContext ctx);

  void enterDrop_trigger_stmt(SQLiteParser.Drop_trigger_stmtContext ctx);

  void enterAttach_stmt(SQLiteParser.Attach_stmtContext ctx);

  void enterQualified_table_name(SQLiteParser.Qualified_table_nameContext ctx);

  void enterWith_clause(SQLiteParser.With_clauseContext ctx);

  /**
   * Only a listener that implements this interface gets these typed calls. The context classes
   * check the listener's type, and any other ParseTreeListener receives only the every-rule,
   * terminal and error-node callbacks.
   */
  void enterBegin_stmt(SQLiteParser.Begin_stmtContext ctx);

  void exitModule_name(SQLiteParser.Module_nameContext ctx);

  void enterDelete_stmt(SQLiteParser.Delete_stmtContext ctx);

  void enterSigned_number(SQLiteParser.Signed_numberContext ctx);

  void enterCollation_name(SQLiteParser.Collation_nameContext ctx);

  void enterConflict_clause(SQLiteParser.Conflict_clauseContext ctx);

  void exitLiteral_value(SQLiteParser.Literal_valueContext ctx);

  void exitDelete_stmt(SQLiteParser.Delete_stmtContext ctx);

  void exitModule_argument(SQLiteParser.Module_argumentContext ctx);

  void enterType_name(SQLiteParser.Type_nameContext ctx);

  void exitColumn_def(SQLiteParser.Column_defContext ctx);

  void enterPragma_value(SQLiteParser.Pragma_valueContext ctx);

  void exitTable_name(SQLiteParser.Table_nameContext ctx);

  /**
   * Each exit receives the same ctx object its enter did, so an implementer can pair the two by
   * identity, for example to pop what enter pushed.
   */
  void exitType_name(SQLiteParser.Type_nameContext ctx);
}
