package androidx.room.parser;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import androidx.room.jarjarred.org.antlr.v4.runtime.ParserRuleContext;
import androidx.room.jarjarred.org.antlr.v4.runtime.tree.ParseTree;
import androidx.room.jarjarred.org.antlr.v4.runtime.tree.ParseTreeWalker;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class SqlTreeWalkTest {
  private static <C extends ParserRuleContext> C add(ParserRuleContext parent, C child) {
    parent.addChild(child);
    child.setParent(parent);
    return child;
  }

  /** parse( sql_stmt_list( sql_stmt ), error ) */
  private static ParseTree tree() {
    SQLiteParser.ParseContext root = new SQLiteParser.ParseContext(null, 0);
    add(add(root, new SQLiteParser.Sql_stmt_listContext(null, 0)), new SQLiteParser.Sql_stmtContext(null, 0));
    add(root, new SQLiteParser.ErrorContext(null, 0));
    return root;
  }

  @Test
  public void visitorReachesEachNodeThroughItsOwnMethod() {
    List<String> seen = new ArrayList<>();
    // sql_stmt_list is left to SQLiteBaseVisitor, which still descends to sql_stmt
    SQLiteBaseVisitor<String> visitor = new SQLiteBaseVisitor<String>() {
      @Override
      public String visitParse(SQLiteParser.ParseContext ctx) {
        seen.add("parse");
        return visitChildren(ctx);
      }

      @Override
      public String visitSql_stmt(SQLiteParser.Sql_stmtContext ctx) {
        seen.add("sql_stmt");
        return "sql_stmt";
      }

      @Override
      public String visitError(SQLiteParser.ErrorContext ctx) {
        seen.add("error");
        return "error";
      }
    };
    assertEquals("error", visitor.visit(tree()));
    assertEquals(asList("parse", "sql_stmt", "error"), seen);
  }

  @Test
  public void walkerCallsListenerEnterAndExitInTreeOrder() {
    List<String> calls = new ArrayList<>();
    SQLiteListener listener = (SQLiteListener) Proxy.newProxyInstance(SQLiteListener.class.getClassLoader(),
        new Class<?>[] {SQLiteListener.class}, (proxy, method, args) -> {
          if (method.getName().matches("(enter|exit)(?!EveryRule).+")) {
            calls.add(method.getName());
          }
          return null;
        });
    ParseTreeWalker.DEFAULT.walk(listener, tree());
    assertEquals(asList("enterParse", "enterSql_stmt_list", "enterSql_stmt", "exitSql_stmt", "exitSql_stmt_list",
        "enterError", "exitError", "exitParse"), calls);
  }
}
