package androidx.room.parser;

import androidx.room.jarjarred.org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

/**
 * Default visitor for a parse tree produced by {@link SqlParser}: every node is handled by
 * visiting its children. Implements the {@link SqlVisitor} interface by extending {@link
 * AbstractParseTreeVisitor}.
 */
public class DefaultSqlVisitor<T> extends AbstractParseTreeVisitor<T> implements SqlVisitor<T> {

  /**
   * Every override here only forwards to visitChildren, so a subclass overrides just the node
   * types it handles. Any type it leaves alone is still descended into, so nodes nested beneath it
   * are still reached. None of these can be deleted while the class stays concrete, since
   * SqlVisitor declares each one abstract. This class holds no fields, so any state belongs to a
   * subclass, which must reset it before reusing an instance on another tree.
   */
  @Override
  public T visit(SqlParser.n0 ctx) {
    // visitChildren starts from defaultResult(), which is null unless overridden. Before each
    // child it asks shouldVisitNextChild, then folds that child's result in with aggregateResult.
    // By default only the last child's result is kept: children returning A, B and C give C, and a
    // node with no children gives null. Override aggregateResult to combine results instead of
    // keeping the last.
    return visitChildren(ctx);
  }

  /**
   * These are overloads, chosen at compile time by the argument's declared type. A call whose
   * argument is typed only as ParseTree goes to the inherited visit(ParseTree), which calls the
   * node's accept method rather than coming here directly.
   */
  @Override
  public T visit(SqlParser.d0 ctx) {
    return visitChildren(ctx);
  }

  /**
   * With T set to Void, every method here returns null, so a subclass then has to work through
   * side effects rather than return values.
   */
  @Override
  public T visit(SqlParser.m1 ctx) {
    return visitChildren(ctx);
  }

  /**
   * A value returned by a subclass override reaches the parent node only through aggregateResult.
   * With the default aggregation, an earlier sibling's value is dropped once a later sibling is
   * visited.
   */
  @Override
  public T visit(SqlParser.j1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.v ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.g1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.l1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.m0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.s ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.p1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.z ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.z0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.g0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.u0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.s1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.d2 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.r ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.q1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.o0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.l0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.h1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.x ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.n1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.x0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.i0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.k1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.b0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.k0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.d ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.a1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.c0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.v0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.p ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.i1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.f_3 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.e2 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.c ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.q0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.b2 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.e1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.f2 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.c2 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.c1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.l ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.q ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.a2 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.r1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.w1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.m ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.s0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.n ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.b1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.j0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.g_2 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.y ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.r0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.y0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.k ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.v1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.o ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.a ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.b ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.f0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.w0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.i ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.x1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.t1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.e_2 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.u ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.e0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.a0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.f1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.j ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.y1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.w ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.h0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.t0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.h ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.o1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.g2 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.d1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.t ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.p0 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.u1 ctx) {
    return visitChildren(ctx);
  }

  @Override
  public T visit(SqlParser.z1 ctx) {
    return visitChildren(ctx);
  }
}
