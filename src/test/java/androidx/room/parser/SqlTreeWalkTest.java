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

  /** a( b0( z1 ), g_2 ) */
  private static ParseTree tree() {
    SqlParser.a root = new SqlParser.a();
    add(add(root, new SqlParser.b0()), new SqlParser.z1());
    add(root, new SqlParser.g_2());
    return root;
  }

  @Test
  public void visitorReachesEachNodeThroughItsOwnOverload() {
    List<String> seen = new ArrayList<>();
    // b0 is left to DefaultSqlVisitor, which still descends to z1
    DefaultSqlVisitor<String> visitor = new DefaultSqlVisitor<String>() {
      @Override
      public String visit(SqlParser.a ctx) {
        seen.add("a");
        return visitChildren(ctx);
      }

      @Override
      public String visit(SqlParser.z1 ctx) {
        seen.add("z1");
        return "z1";
      }

      @Override
      public String visit(SqlParser.g_2 ctx) {
        seen.add("g_2");
        return "g_2";
      }
    };
    assertEquals("g_2", visitor.visit(tree()));
    assertEquals(asList("a", "z1", "g_2"), seen);
  }

  @Test
  public void walkerCallsListenerEnterAndExitInTreeOrder() {
    List<String> calls = new ArrayList<>();
    SqlListener listener = (SqlListener) Proxy.newProxyInstance(SqlListener.class.getClassLoader(),
        new Class<?>[] {SqlListener.class}, (proxy, method, args) -> {
          if (method.getName().matches("enter|exit")) {
            calls.add(method.getName() + " " + method.getParameterTypes()[0].getSimpleName());
          }
          return null;
        });
    ParseTreeWalker.DEFAULT.walk(listener, tree());
    assertEquals(asList("enter a", "enter b0", "enter z1", "exit z1", "exit b0", "enter g_2", "exit g_2",
        "exit a"), calls);
  }
}
