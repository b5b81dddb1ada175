// Stand-in for androidx.room.parser.SqlParser, the parser ANTLR generates inside Room's compiler
// (no package serves it under this name): only its parse contexts, each of which routes a visitor
// or listener to the SqlVisitor/SqlListener overload of its own type.
package androidx.room.parser;

import androidx.room.jarjarred.org.antlr.v4.runtime.ParserRuleContext;
import androidx.room.jarjarred.org.antlr.v4.runtime.tree.ParseTreeListener;
import androidx.room.jarjarred.org.antlr.v4.runtime.tree.ParseTreeVisitor;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

public final class SqlParser {
  private SqlParser() {}

  /** S is the context's own type, so the method references below pick its overloads. */
  public abstract static class Ctx<S extends Ctx<S>> extends ParserRuleContext {
    private final BiFunction<SqlVisitor<?>, S, ?> visit;
    private final BiConsumer<SqlListener, S> enter, exit;

    Ctx(BiFunction<SqlVisitor<?>, S, ?> visit, BiConsumer<SqlListener, S> enter, BiConsumer<SqlListener, S> exit) {
      this.visit = visit;
      this.enter = enter;
      this.exit = exit;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T accept(ParseTreeVisitor<? extends T> v) {
      return v instanceof SqlVisitor ? (T) visit.apply((SqlVisitor<?>) v, (S) this) : v.visitChildren(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void enterRule(ParseTreeListener l) {
      if (l instanceof SqlListener) enter.accept((SqlListener) l, (S) this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void exitRule(ParseTreeListener l) {
      if (l instanceof SqlListener) exit.accept((SqlListener) l, (S) this);
    }
  }

  public static class a extends Ctx<a> { public a() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class a0 extends Ctx<a0> { public a0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class a1 extends Ctx<a1> { public a1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class a2 extends Ctx<a2> { public a2() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class b extends Ctx<b> { public b() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class b0 extends Ctx<b0> { public b0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class b1 extends Ctx<b1> { public b1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class b2 extends Ctx<b2> { public b2() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class c extends Ctx<c> { public c() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class c0 extends Ctx<c0> { public c0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class c1 extends Ctx<c1> { public c1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class c2 extends Ctx<c2> { public c2() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class d extends Ctx<d> { public d() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class d0 extends Ctx<d0> { public d0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class d1 extends Ctx<d1> { public d1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class d2 extends Ctx<d2> { public d2() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class e0 extends Ctx<e0> { public e0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class e1 extends Ctx<e1> { public e1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class e2 extends Ctx<e2> { public e2() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class e_2 extends Ctx<e_2> { public e_2() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class f0 extends Ctx<f0> { public f0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class f1 extends Ctx<f1> { public f1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class f2 extends Ctx<f2> { public f2() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class f_3 extends Ctx<f_3> { public f_3() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class g0 extends Ctx<g0> { public g0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class g1 extends Ctx<g1> { public g1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class g2 extends Ctx<g2> { public g2() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class g_2 extends Ctx<g_2> { public g_2() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class h extends Ctx<h> { public h() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class h0 extends Ctx<h0> { public h0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class h1 extends Ctx<h1> { public h1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class i extends Ctx<i> { public i() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class i0 extends Ctx<i0> { public i0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class i1 extends Ctx<i1> { public i1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class j extends Ctx<j> { public j() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class j0 extends Ctx<j0> { public j0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class j1 extends Ctx<j1> { public j1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class k extends Ctx<k> { public k() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class k0 extends Ctx<k0> { public k0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class k1 extends Ctx<k1> { public k1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class l extends Ctx<l> { public l() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class l0 extends Ctx<l0> { public l0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class l1 extends Ctx<l1> { public l1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class m extends Ctx<m> { public m() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class m0 extends Ctx<m0> { public m0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class m1 extends Ctx<m1> { public m1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class n extends Ctx<n> { public n() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class n0 extends Ctx<n0> { public n0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class n1 extends Ctx<n1> { public n1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class o extends Ctx<o> { public o() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class o0 extends Ctx<o0> { public o0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class o1 extends Ctx<o1> { public o1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class p extends Ctx<p> { public p() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class p0 extends Ctx<p0> { public p0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class p1 extends Ctx<p1> { public p1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class q extends Ctx<q> { public q() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class q0 extends Ctx<q0> { public q0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class q1 extends Ctx<q1> { public q1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class r extends Ctx<r> { public r() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class r0 extends Ctx<r0> { public r0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class r1 extends Ctx<r1> { public r1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class s extends Ctx<s> { public s() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class s0 extends Ctx<s0> { public s0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class s1 extends Ctx<s1> { public s1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class t extends Ctx<t> { public t() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class t0 extends Ctx<t0> { public t0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class t1 extends Ctx<t1> { public t1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class u extends Ctx<u> { public u() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class u0 extends Ctx<u0> { public u0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class u1 extends Ctx<u1> { public u1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class v extends Ctx<v> { public v() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class v0 extends Ctx<v0> { public v0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class v1 extends Ctx<v1> { public v1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class w extends Ctx<w> { public w() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class w0 extends Ctx<w0> { public w0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class w1 extends Ctx<w1> { public w1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class x extends Ctx<x> { public x() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class x0 extends Ctx<x0> { public x0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class x1 extends Ctx<x1> { public x1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class y extends Ctx<y> { public y() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class y0 extends Ctx<y0> { public y0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class y1 extends Ctx<y1> { public y1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class z extends Ctx<z> { public z() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class z0 extends Ctx<z0> { public z0() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
  public static class z1 extends Ctx<z1> { public z1() { super(SqlVisitor::visit, SqlListener::enter, SqlListener::exit); } }
}
