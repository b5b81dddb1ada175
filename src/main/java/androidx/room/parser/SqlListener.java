package androidx.room.parser;

import androidx.room.jarjarred.org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by {@link SqlParser}.
 */
public interface SqlListener extends ParseTreeListener {
  /**
   * Each node type has one enter and one exit method, and their order of declaration carries no
   * meaning. ParseTreeWalker visits a node's children between its enter and exit calls, so an exit
   * method sees every child already handled.
   */
  void enter(SqlParser.s ctx);

  /**
   * Overloads are picked by the argument's declared type at compile time, so each method receives
   * only its own context type.
   */
  void exit(SqlParser.z0 ctx);

  /**
   * There are no default bodies here, and ParseTreeListener adds visitTerminal, visitErrorNode,
   * enterEveryRule and exitEveryRule. An implementer must therefore supply all of them or be
   * declared abstract.
   */
  void enter(SqlParser.b1 ctx);

  /**
   * Unlike the visitor, a listener returns nothing and cannot skip a subtree: the walker descends
   * into every child whatever these methods do. Error nodes go to visitErrorNode, not to these
   * methods.
   */
  void enter(SqlParser.g1 ctx);

  /**
   * Any state built up between enter and exit, such as a stack of open nodes, lives in the
   * implementer and has to stay balanced. A node's exit method can run only after the exit methods
   * of all its children.
   */
  void exit(SqlParser.e0 ctx);

  void exit(SqlParser.y1 ctx);

  void exit(SqlParser.i0 ctx);

  void enter(SqlParser.a1 ctx);

  void exit(SqlParser.f2 ctx);

  void enter(SqlParser.y ctx);

  void enter(SqlParser.r ctx);

  void exit(SqlParser.l ctx);

  void enter(SqlParser.z0 ctx);

  void enter(SqlParser.n ctx);

  void exit(SqlParser.r0 ctx);

  void enter(SqlParser.q ctx);

  void enter(SqlParser.g_2 ctx);

  void exit(SqlParser.m ctx);

  void enter(SqlParser.b ctx);

  void enter(SqlParser.u0 ctx);

  void exit(SqlParser.p1 ctx);

  void enter(SqlParser.j ctx);

  void exit(SqlParser.m0 ctx);

  void exit(SqlParser.w1 ctx);

  void enter(SqlParser.g0 ctx);

  void enter(SqlParser.j0 ctx);

  void exit(SqlParser.a1 ctx);

  void enter(SqlParser.k1 ctx);

  void enter(SqlParser.z ctx);

  void exit(SqlParser.a ctx);

  void enter(SqlParser.f2 ctx);

  void exit(SqlParser.b ctx);

  void exit(SqlParser.u ctx);

  void enter(SqlParser.z1 ctx);

  void exit(SqlParser.e2 ctx);

  void exit(SqlParser.w ctx);

  void enter(SqlParser.p0 ctx);

  void enter(SqlParser.x ctx);

  void exit(SqlParser.r1 ctx);

  void enter(SqlParser.g2 ctx);

  void exit(SqlParser.z1 ctx);

  void enter(SqlParser.b0 ctx);

  void enter(SqlParser.e0 ctx);

  void enter(SqlParser.p1 ctx);

  void exit(SqlParser.l0 ctx);

  void enter(SqlParser.k ctx);

  void enter(SqlParser.i1 ctx);

  void exit(SqlParser.b0 ctx);

  void exit(SqlParser.p0 ctx);

  void enter(SqlParser.m1 ctx);

  void exit(SqlParser.w0 ctx);

  void enter(SqlParser.h0 ctx);

  void enter(SqlParser.v ctx);

  void exit(SqlParser.b1 ctx);

  void enter(SqlParser.y1 ctx);

  void exit(SqlParser.d ctx);

  void exit(SqlParser.u0 ctx);

  void exit(SqlParser.l1 ctx);

  void enter(SqlParser.u1 ctx);

  void exit(SqlParser.m1 ctx);

  void enter(SqlParser.o0 ctx);

  void exit(SqlParser.c2 ctx);

  void exit(SqlParser.k0 ctx);

  void enter(SqlParser.d0 ctx);

  void exit(SqlParser.c1 ctx);

  void enter(SqlParser.q0 ctx);

  void enter(SqlParser.c2 ctx);

  void exit(SqlParser.o0 ctx);

  void exit(SqlParser.q ctx);

  void exit(SqlParser.y0 ctx);

  void exit(SqlParser.g1 ctx);

  void exit(SqlParser.h ctx);

  void exit(SqlParser.s0 ctx);

  void exit(SqlParser.g_2 ctx);

  void exit(SqlParser.x ctx);

  void exit(SqlParser.b2 ctx);

  void enter(SqlParser.n1 ctx);

  void exit(SqlParser.s ctx);

  void exit(SqlParser.n0 ctx);

  void exit(SqlParser.u1 ctx);

  void exit(SqlParser.c ctx);

  void enter(SqlParser.d ctx);

  void exit(SqlParser.e1 ctx);

  void exit(SqlParser.n1 ctx);

  void enter(SqlParser.h ctx);

  void enter(SqlParser.d2 ctx);

  void enter(SqlParser.o1 ctx);

  void exit(SqlParser.n ctx);

  void enter(SqlParser.v1 ctx);

  void exit(SqlParser.j ctx);

  void exit(SqlParser.x0 ctx);

  void exit(SqlParser.p ctx);

  void enter(SqlParser.u ctx);

  void enter(SqlParser.c1 ctx);

  void enter(SqlParser.e_2 ctx);

  void exit(SqlParser.y ctx);

  void enter(SqlParser.o ctx);

  void enter(SqlParser.w1 ctx);

  void exit(SqlParser.d2 ctx);

  void exit(SqlParser.o ctx);

  void enter(SqlParser.r1 ctx);

  void exit(SqlParser.q1 ctx);

  void enter(SqlParser.c0 ctx);

  void exit(SqlParser.j0 ctx);

  void enter(SqlParser.f0 ctx);

  void exit(SqlParser.c0 ctx);

  void exit(SqlParser.g0 ctx);

  void enter(SqlParser.e1 ctx);

  void enter(SqlParser.e2 ctx);

  void exit(SqlParser.z ctx);

  void exit(SqlParser.j1 ctx);

  void enter(SqlParser.n0 ctx);

  void exit(SqlParser.k1 ctx);

  void exit(SqlParser.i ctx);

  void exit(SqlParser.d0 ctx);

  void enter(SqlParser.d1 ctx);

  void enter(SqlParser.t ctx);

  void exit(SqlParser.h1 ctx);

  void exit(SqlParser.v1 ctx);

  void enter(SqlParser.t0 ctx);

  void enter(SqlParser.j1 ctx);

  void exit(SqlParser.t0 ctx);

  void enter(SqlParser.f1 ctx);

  void enter(SqlParser.q1 ctx);

  void enter(SqlParser.i ctx);

  void enter(SqlParser.p ctx);

  void exit(SqlParser.t1 ctx);

  void enter(SqlParser.r0 ctx);

  void enter(SqlParser.k0 ctx);

  void exit(SqlParser.o1 ctx);

  void exit(SqlParser.v ctx);

  void enter(SqlParser.a ctx);

  void exit(SqlParser.t ctx);

  void enter(SqlParser.m ctx);

  void exit(SqlParser.q0 ctx);

  void enter(SqlParser.a0 ctx);

  void enter(SqlParser.v0 ctx);

  void exit(SqlParser.d1 ctx);

  void exit(SqlParser.e_2 ctx);

  void enter(SqlParser.b2 ctx);

  void enter(SqlParser.h1 ctx);

  void exit(SqlParser.r ctx);

  void exit(SqlParser.f1 ctx);

  void enter(SqlParser.i0 ctx);

  void exit(SqlParser.h0 ctx);

  void enter(SqlParser.x1 ctx);

  void exit(SqlParser.a2 ctx);

  void enter(SqlParser.x0 ctx);

  void enter(SqlParser.w0 ctx);

  void exit(SqlParser.x1 ctx);

  void enter(SqlParser.t1 ctx);

  void exit(SqlParser.v0 ctx);

  void enter(SqlParser.l0 ctx);

  void enter(SqlParser.l1 ctx);

  void enter(SqlParser.a2 ctx);

  void enter(SqlParser.l ctx);

  void enter(SqlParser.m0 ctx);

  void exit(SqlParser.g2 ctx);

  void enter(SqlParser.s1 ctx);

  void enter(SqlParser.y0 ctx);

  void enter(SqlParser.w ctx);

  void enter(SqlParser.c ctx);

  void exit(SqlParser.k ctx);

  void exit(SqlParser.s1 ctx);

  void exit(SqlParser.f0 ctx);

  void enter(SqlParser.f_3 ctx);

  void exit(SqlParser.i1 ctx);

  void enter(SqlParser.s0 ctx);

  void exit(SqlParser.a0 ctx);

  void exit(SqlParser.f_3 ctx);
}
