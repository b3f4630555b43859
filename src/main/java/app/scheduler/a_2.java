/*
 * Holds shared s_2 instances behind static fields. Each nested holder class builds one s_2 in its
 * static initializer, which Java runs only on first access to that field, and the b_2, c_2, f_2
 * and h_2 Callables read those fields from call(). The static fields pass these Callables through
 * F3.a_2 methods; a(), b() and c() pass fields b, c and e through further F3.a_2 methods, while
 * d() returns d, taken from n_2.f(), directly.
 */
package app.scheduler;

import java.util.concurrent.Callable;

import k3.s_2;

import z3.m_2;
import z3.n_2;

public abstract class a_2 {
    abstract static class a_3 {
        static final s_2 a = new z3.b_2();
    }
    abstract static class g_2 {
        static final s_2 a = new m_2();
    }
    static final s_2 a = F3.a_2.h(new h_2());
    abstract static class e_2 {
        static final s_2 a = new z3.e_2();
    }
    abstract static class d_2 {
        static final s_2 a = new z3.d_2();
    }
    static final s_2 b = F3.a_2.e(new b_2());
    static final s_2 c = F3.a_2.f(new c_2());
    static final s_2 d = n_2.f();
    static final s_2 e = F3.a_2.g(new f_2());

    public static s_2 a() {
        return F3.a_2.r(b);
    }

    public static s_2 b() {
        return F3.a_2.t(c);
    }

    public static s_2 c() {
        return F3.a_2.u(e);
    }

    public static s_2 d() {
        return d;
    }

    static final class b_2 implements Callable<s_2> {
        b_2() {
        }

        @Override
        public s_2 call() {
            return a_3.a;
        }
    }

    static final class h_2 implements Callable<s_2> {
        h_2() {
        }

        @Override
        public s_2 call() {
            return g_2.a;
        }
    }

    static final class f_2 implements Callable<s_2> {
        f_2() {
        }

        @Override
        public s_2 call() {
            return e_2.a;
        }
    }

    static final class c_2 implements Callable<s_2> {
        c_2() {
        }

        @Override
        public s_2 call() {
            return d_2.a;
        }
    }
}
