package androidx.room.parser;

import androidx.room.jarjarred.org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by {@link SqlParser}.
 *
 * @param <T> The return type of the visit operation. Use {@link Void} for
 * operations with no return type.
 */
public interface SqlVisitor<T> extends ParseTreeVisitor<T> {
  /**
   * T is the result type for every node, and methods typed Void must return null. Each node type
   * has its own overload, chosen at compile time by the argument's declared type, so a caller
   * holding only a ParseTree goes through the inherited visit(ParseTree) instead. An
   * implementation must provide every method here. DefaultSqlVisitor supplies them all by visiting
   * children.
   */
  T visit(SqlParser.n0 ctx);

  T visit(SqlParser.d0 ctx);

  T visit(SqlParser.m1 ctx);

  T visit(SqlParser.j1 ctx);

  T visit(SqlParser.v ctx);

  T visit(SqlParser.g1 ctx);

  T visit(SqlParser.l1 ctx);

  T visit(SqlParser.m0 ctx);

  T visit(SqlParser.s ctx);

  T visit(SqlParser.p1 ctx);

  T visit(SqlParser.z ctx);

  T visit(SqlParser.z0 ctx);

  T visit(SqlParser.g0 ctx);

  T visit(SqlParser.u0 ctx);

  T visit(SqlParser.s1 ctx);

  T visit(SqlParser.d2 ctx);

  T visit(SqlParser.r ctx);

  T visit(SqlParser.q1 ctx);

  T visit(SqlParser.o0 ctx);

  T visit(SqlParser.l0 ctx);

  T visit(SqlParser.h1 ctx);

  T visit(SqlParser.x ctx);

  T visit(SqlParser.n1 ctx);

  T visit(SqlParser.x0 ctx);

  T visit(SqlParser.i0 ctx);

  T visit(SqlParser.k1 ctx);

  T visit(SqlParser.b0 ctx);

  T visit(SqlParser.k0 ctx);

  T visit(SqlParser.d ctx);

  T visit(SqlParser.a1 ctx);

  T visit(SqlParser.c0 ctx);

  T visit(SqlParser.v0 ctx);

  T visit(SqlParser.p ctx);

  T visit(SqlParser.i1 ctx);

  T visit(SqlParser.f_3 ctx);

  T visit(SqlParser.e2 ctx);

  T visit(SqlParser.c ctx);

  T visit(SqlParser.q0 ctx);

  T visit(SqlParser.b2 ctx);

  T visit(SqlParser.e1 ctx);

  T visit(SqlParser.f2 ctx);

  T visit(SqlParser.c2 ctx);

  T visit(SqlParser.c1 ctx);

  T visit(SqlParser.l ctx);

  T visit(SqlParser.q ctx);

  T visit(SqlParser.a2 ctx);

  T visit(SqlParser.r1 ctx);

  T visit(SqlParser.w1 ctx);

  T visit(SqlParser.m ctx);

  T visit(SqlParser.s0 ctx);

  T visit(SqlParser.n ctx);

  T visit(SqlParser.b1 ctx);

  T visit(SqlParser.j0 ctx);

  T visit(SqlParser.g_2 ctx);

  T visit(SqlParser.y ctx);

  T visit(SqlParser.r0 ctx);

  T visit(SqlParser.y0 ctx);

  T visit(SqlParser.k ctx);

  T visit(SqlParser.v1 ctx);

  T visit(SqlParser.o ctx);

  T visit(SqlParser.a ctx);

  T visit(SqlParser.b ctx);

  T visit(SqlParser.f0 ctx);

  T visit(SqlParser.w0 ctx);

  T visit(SqlParser.i ctx);

  T visit(SqlParser.x1 ctx);

  T visit(SqlParser.t1 ctx);

  T visit(SqlParser.e_2 ctx);

  T visit(SqlParser.u ctx);

  T visit(SqlParser.e0 ctx);

  T visit(SqlParser.a0 ctx);

  T visit(SqlParser.f1 ctx);

  T visit(SqlParser.j ctx);

  T visit(SqlParser.y1 ctx);

  T visit(SqlParser.w ctx);

  T visit(SqlParser.h0 ctx);

  T visit(SqlParser.t0 ctx);

  T visit(SqlParser.h ctx);

  T visit(SqlParser.o1 ctx);

  T visit(SqlParser.g2 ctx);

  T visit(SqlParser.d1 ctx);

  T visit(SqlParser.t ctx);

  T visit(SqlParser.p0 ctx);

  T visit(SqlParser.u1 ctx);

  T visit(SqlParser.z1 ctx);
}
