/*
 * Rewrites the integer fields of one shared zzai object on each processBlock call, using a fixed
 * run of AND, OR, XOR and AND-NOT steps with no branches; the two byte-array arguments are never
 * read. The zzai reference is set once at construction and every call works on it directly.
 * Results therefore persist between calls, and each call starts from whatever the previous one
 * left. A group of fields is updated by XORing a freshly built word into them, and most of those
 * new values then act as masks for the steps that follow. The public constructor only forwards the
 * state to the private one.
 */
package unnamed;

import com.google.android.gms.internal.zzai;
import com.google.android.gms.internal.zzai$1;

/**
 * Apart from the two constructors, processBlock is the only method, and the class keeps nothing of
 * its own beyond the single zzai reference.
 */
public final class StateMixer implements BlockProcessor {
    /**
     * This is a final reference, not a copy. Every processBlock call changes the fields of the zzai
     * passed to the constructor, and whoever holds that object sees the changes. Two StateMixer
     * instances built over the same zzai mix the same words.
     */
    final zzai state;

    /**
     * There is no null check here. A null state is stored as is and fails with
     * NullPointerException at the first field access in processBlock.
     */
    private StateMixer(zzai state) {
        this.state = state;
    }

    /**
     * The second parameter is never read; it only gives this overload a signature distinct from
     * the private constructor, so callers may pass null for it.
     */
    public StateMixer(zzai state, zzai$1 unused) {
        this(state);
    }

    // Mixes the shared state words in place; the byte arrays are not touched.
    @Override
    public void processBlock(byte[] input, byte[] output) {
        // Every step below uses only &, |, ^ and & ~ on whole words, with no shifts or arithmetic,
        // so each bit position is computed independently of the others and nothing can overflow.
        // Many fields are scratch and are overwritten several times. Each line reads whatever the
        // earlier lines left there, so steps cannot be reordered, merged or split without changing
        // the result. G, Q, y, M, a and ac are read throughout but never assigned here, so they
        // stay fixed for the whole call. Because the byte arrays are never read, processBlock also
        // accepts null for both.
        this.state.ce = this.state.bq ^ this.state.ce;
        // After these two lines ce holds bq ^ ce ^ z, built from the values on entry, and the next
        // line folds it into bS; ce is overwritten a few steps later.
        this.state.ce = this.state.ce ^ this.state.z;
        this.state.bS = this.state.ce ^ this.state.bS;
        // br has to be built from the incoming bU, so these two lines must run before bU is
        // replaced with b ^ ad; swapping them would feed the new bU into br.
        this.state.br = this.state.z & this.state.br;
        this.state.br = this.state.bU ^ this.state.br;
        // From here bU holds b ^ ad, and ce and bq are both derived from this new word.
        this.state.bU = this.state.b ^ this.state.ad;
        this.state.ce = this.state.bU ^ this.state.N;
        this.state.bq = this.state.N | this.state.bU;
        // (N | bU) ^ bU keeps only bits set in N and clear in bU, which is N & ~bU; for one bit
        // with N = 1 and bU = 0 the result is 1, and with N = 1 and bU = 1 it is 1 ^ 1 = 0.
        this.state.bq = this.state.bU ^ this.state.bq;
        this.state.av = this.state.bq ^ this.state.av;
        // N | bU is computed again because bq was consumed and overwritten by the two lines above.
        this.state.bq = this.state.N | this.state.bU;
        this.state.bq = this.state.bq & ~this.state.al;
        this.state.bq = this.state.bZ ^ this.state.bq;
        this.state.bP = this.state.bq ^ this.state.bP;
        this.state.bq = this.state.b & ~this.state.N;
        this.state.bq = this.state.ad ^ this.state.bq;
        this.state.bq = this.state.al | this.state.bq;
        this.state.bq = this.state.bI ^ this.state.bq;
        // Up to here bq = V | (bI ^ (al | (ad ^ (b & ~N)))); the next line XORs in av, which still
        // holds the word built from bq a few lines up, not the one set afterwards.
        this.state.bq = this.state.V | this.state.bq;
        this.state.bq = this.state.av ^ this.state.bq;
        // av can only be reused now, because the line above was its last read.
        this.state.av = this.state.b ^ this.state.r;
        this.state.av = this.state.av & this.state.z;
        this.state.av = this.state.bR ^ this.state.av;
        this.state.av = this.state.al & ~this.state.av;
        this.state.av = this.state.br ^ this.state.av;
        // The word finished in av is folded into aV, and that sum into A; A is not assigned again
        // in this method, so every later read of A sees this new value.
        this.state.aV = this.state.av ^ this.state.aV;
        this.state.A = this.state.aV ^ this.state.A;
        // aV and av drop their earlier contents here; both are rebuilt from the new A and the
        // fixed Q.
        this.state.aV = this.state.A & ~this.state.Q;
        this.state.av = this.state.Q | this.state.A;
        // bR = ad & b reads ad as it was on entry; ad itself is only XOR-updated much later, after
        // which reads see the new value.
        this.state.bR = this.state.ad & this.state.b;
        this.state.bI = this.state.bR & this.state.al;
        this.state.bI = this.state.bL ^ this.state.bI;
        this.state.bI = this.state.bI & ~this.state.V;
        this.state.bF = this.state.bR ^ this.state.bF;
        this.state.as = this.state.bF ^ this.state.as;
        this.state.as = this.state.V | this.state.as;
        this.state.bF = this.state.bR & ~this.state.N;
        this.state.bF = this.state.bU ^ this.state.bF;
        this.state.bF = this.state.al | this.state.bF;
        this.state.bF = this.state.ce ^ this.state.bF;
        this.state.aH = this.state.bF ^ this.state.aH;
        this.state.aH = this.state.aH | this.state.F;
        this.state.aH = this.state.au ^ this.state.aH;
        this.state.ag = this.state.aH ^ this.state.ag;
        this.state.aH = this.state.Q & ~this.state.ag;
        this.state.au = this.state.A & ~this.state.ag;
        // bF is free again: its previous value was consumed by aH two lines up.
        this.state.bF = this.state.N | this.state.bR;
        this.state.bF = this.state.aN ^ this.state.bF;
        this.state.aN = this.state.bR & ~this.state.N;
        // bR & ~N then XOR bR gives bR & N; for one bit with bR = 1 and N = 1 this is 0 ^ 1 = 1,
        // while N = 0 gives 1 ^ 1 = 0.
        this.state.aN = this.state.bR ^ this.state.aN;
        this.state.bU = this.state.aN & ~this.state.al;
        this.state.bU = this.state.aL ^ this.state.bU;
        this.state.bI = this.state.bU ^ this.state.bI;
        this.state.bI = this.state.bI | this.state.F;
        this.state.bI = this.state.bq ^ this.state.bI;
        this.state.ai = this.state.bI ^ this.state.ai;
        // ai was XOR-updated on the line above, and the group that follows builds its masks from
        // this new ai together with g, o and M.
        this.state.bI = this.state.g & this.state.ai;
        this.state.bq = this.state.g & ~this.state.ai;
        this.state.bq = this.state.bq & this.state.o;
        // bq ends as ai ^ (g & ~ai & o).
        this.state.bq = this.state.ai ^ this.state.bq;
        this.state.bh = this.state.ai ^ this.state.bh;
        this.state.bU = this.state.ai & ~this.state.M;
        // aL and bU both start as g & ai & ~M; they are computed separately so that each can take
        // its own path afterwards.
        this.state.aL = this.state.g & this.state.bU;
        this.state.bU = this.state.g & this.state.bU;
        this.state.bU = this.state.ai ^ this.state.bU;
        this.state.cf = this.state.bU ^ this.state.cf;
        this.state.bU = this.state.bU & ~this.state.o;
        this.state.bU = this.state.ai ^ this.state.bU;
        // bL = M & ~ai; bZ reads it twice before bL is itself narrowed with g.
        this.state.bL = this.state.M & ~this.state.ai;
        this.state.bZ = this.state.g & this.state.bL;
        this.state.bZ = this.state.bL ^ this.state.bZ;
        this.state.bZ = this.state.bZ & ~this.state.o;
        this.state.bL = this.state.g & this.state.bL;
        this.state.bL = this.state.o & ~this.state.bL;
        this.state.bL = this.state.bh ^ this.state.bL;
        // bh holds M | ai here and M & ai further down; the lines between read the first version,
        // so the two definitions cannot be swapped.
        this.state.bh = this.state.M | this.state.ai;
        this.state.bc = this.state.g & ~this.state.bh;
        this.state.bI = this.state.bh ^ this.state.bI;
        this.state.bI = this.state.o & ~this.state.bI;
        // bh & ~ai with bh = M | ai leaves M & ~ai.
        this.state.bC = this.state.bh & ~this.state.ai;
        this.state.bC = this.state.g & ~this.state.bC;
        this.state.bC = this.state.bh ^ this.state.bC;
        // bh now becomes M & ai; be, aT and aO read this version.
        this.state.bh = this.state.M & this.state.ai;
        this.state.aT = this.state.bh ^ this.state.g;
        this.state.aT = this.state.o | this.state.aT;
        // be = ai & ~bh, which with bh = M & ai equals ai & ~M.
        this.state.be = this.state.ai & ~this.state.bh;
        this.state.bg = this.state.g & ~this.state.be;
        // ao must capture bg & o before bg is widened to o | bg on the next line.
        this.state.ao = this.state.bg & this.state.o;
        this.state.bg = this.state.o | this.state.bg;
        this.state.bg = this.state.cd ^ this.state.bg;
        this.state.be = this.state.g & ~this.state.be;
        this.state.be = this.state.bh ^ this.state.be;
        this.state.aT = this.state.be ^ this.state.aT;
        // aO is XORed with bh and then masked by o, so the old aO only contributes where o is set.
        this.state.aO = this.state.bh ^ this.state.aO;
        this.state.aO = this.state.o & this.state.aO;
        this.state.aO = this.state.cd ^ this.state.aO;
        // The incoming cd was read for the last time by bg and aO above; from here it holds M ^
        // ai, and after the g step M ^ ai ^ g.
        this.state.cd = this.state.M ^ this.state.ai;
        this.state.bG = this.state.g & ~this.state.cd;
        this.state.bG = this.state.bh ^ this.state.bG;
        this.state.bI = this.state.bG ^ this.state.bI;
        this.state.cd = this.state.cd ^ this.state.g;
        this.state.ao = this.state.cd ^ this.state.ao;
        this.state.cb = this.state.aN ^ this.state.cb;
        this.state.cb = this.state.V | this.state.cb;
        this.state.cb = this.state.bf ^ this.state.cb;
        this.state.cb = this.state.cb & ~this.state.F;
        this.state.cb = this.state.bP ^ this.state.cb;
        // k is updated here and is read later by the c- and I-based groups, which therefore see
        // this new value.
        this.state.k = this.state.cb ^ this.state.k;
        // bR still holds ad & b, so ad & ~bR equals ad & ~b.
        this.state.bR = this.state.ad & ~this.state.bR;
        this.state.bR = this.state.N | this.state.bR;
        this.state.bR = this.state.bY ^ this.state.bR;
        this.state.bY = this.state.al & ~this.state.bR;
        this.state.bY = this.state.ce ^ this.state.bY;
        this.state.am = this.state.bY ^ this.state.am;
        this.state.bR = this.state.bR & ~this.state.al;
        this.state.bR = this.state.bF ^ this.state.bR;
        this.state.as = this.state.bR ^ this.state.as;
        this.state.as = this.state.as & ~this.state.F;
        this.state.as = this.state.am ^ this.state.as;
        // i takes its new value here, and every line of the G-masked group below reads this new i.
        this.state.i = this.state.as ^ this.state.i;
        this.state.as = this.state.i & ~this.state.G;
        // am, bY and cb each start as i & G, and as, ce and bP as i & ~G; bR and bF both become am
        // & ~y. Each copy is then changed along its own path.
        this.state.am = this.state.i & this.state.G;
        this.state.bR = this.state.am & ~this.state.y;
        this.state.bF = this.state.am & ~this.state.y;
        this.state.bY = this.state.i & this.state.G;
        this.state.ce = this.state.i & ~this.state.G;
        // (i & ~G) ^ G equals i | G: where G is 1 the result is 1, and where G is 0 it is i.
        this.state.ce = this.state.G ^ this.state.ce;
        this.state.cb = this.state.i & this.state.G;
        this.state.bP = this.state.i & ~this.state.G;
        // j is read here with its incoming value; j is only XOR-updated much later.
        this.state.bf = this.state.j & ~this.state.b;
        this.state.bw = this.state.bf ^ this.state.bw;
        this.state.bw = this.state.bw & ~this.state.al;
        this.state.bw = this.state.br ^ this.state.bw;
        this.state.bV = this.state.bw ^ this.state.bV;
        // E takes its new value here and is read throughout the long run of a, E and ac masks that
        // follows.
        this.state.E = this.state.bV ^ this.state.E;
        this.state.aL = this.state.E | this.state.aL;
        this.state.aL = this.state.bq ^ this.state.aL;
        this.state.bC = this.state.E | this.state.bC;
        this.state.bC = this.state.be ^ this.state.bC;
        this.state.bZ = this.state.E | this.state.bZ;
        this.state.bZ = this.state.aT ^ this.state.bZ;
        this.state.bN = this.state.E ^ this.state.bN;
        this.state.aT = this.state.a | this.state.E;
        // aT is a | E, so aT & ~E equals a & ~E; for a = 1 and E = 0 the result is 1, and for E =
        // 1 it is 0 whatever a is.
        this.state.be = this.state.aT & ~this.state.E;
        this.state.bq = this.state.ac & ~this.state.be;
        this.state.bq = this.state.a ^ this.state.bq;
        this.state.bV = this.state.ac & ~this.state.aT;
        this.state.bV = this.state.aT ^ this.state.bV;
        this.state.bw = this.state.ac & ~this.state.aT;
        // br = a & E; aN, cd and bG each start from ac & br before going their separate ways.
        this.state.br = this.state.a & this.state.E;
        this.state.aN = this.state.ac & this.state.br;
        this.state.aN = this.state.a ^ this.state.aN;
        this.state.cd = this.state.ac & this.state.br;
        this.state.bG = this.state.ac & this.state.br;
        this.state.bG = this.state.E ^ this.state.bG;
        // aD = a & ~E, and bp, aJ, aS and ch each start from ac & aD.
        this.state.aD = this.state.a & ~this.state.E;
        this.state.bw = this.state.aD ^ this.state.bw;
        this.state.bp = this.state.ac & this.state.aD;
        this.state.az = this.state.aD ^ this.state.ac;
        this.state.aJ = this.state.ac & this.state.aD;
        this.state.aJ = this.state.E ^ this.state.aJ;
        this.state.aS = this.state.ac & this.state.aD;
        this.state.ch = this.state.ac & this.state.aD;
        this.state.ch = this.state.br ^ this.state.ch;
        // aD is narrowed to ac & aD only after every copy above has read the wider value.
        this.state.aD = this.state.ac & this.state.aD;
        this.state.bh = this.state.bh & ~this.state.E;
        this.state.bh = this.state.bc ^ this.state.bh;
        this.state.bc = this.state.ac & this.state.E;
        this.state.bc = this.state.br ^ this.state.bc;
        // ci = E & ~a; it is folded into bp before being narrowed to ac & ci.
        this.state.ci = this.state.E & ~this.state.a;
        this.state.bp = this.state.ci ^ this.state.bp;
        this.state.ci = this.state.ac & this.state.ci;
        this.state.bI = this.state.E | this.state.bI;
        this.state.bI = this.state.bL ^ this.state.bI;
        this.state.bL = this.state.ac & this.state.E;
        this.state.bL = this.state.a ^ this.state.bL;
        this.state.cf = this.state.cf & ~this.state.E;
        this.state.cf = this.state.aO ^ this.state.cf;
        this.state.bg = this.state.bg & ~this.state.E;
        this.state.bg = this.state.ao ^ this.state.bg;
        // ao = a ^ E; aO, ci and aS read it before ao is narrowed to a ^ (ac & ~ao) two lines
        // later.
        this.state.ao = this.state.a ^ this.state.E;
        this.state.aO = this.state.ac & ~this.state.ao;
        this.state.ci = this.state.ao ^ this.state.ci;
        this.state.aS = this.state.ao ^ this.state.aS;
        this.state.ao = this.state.ac & ~this.state.ao;
        this.state.ao = this.state.a ^ this.state.ao;
        this.state.bU = this.state.bU & ~this.state.E;
        // aF is only read in this method, so this line always XORs in the aF value held on entry.
        this.state.bU = this.state.aF ^ this.state.bU;
        this.state.ap = this.state.bf ^ this.state.ap;
        this.state.bs = this.state.ap ^ this.state.bs;
        this.state.aR = this.state.bs ^ this.state.aR;
        // H and n are read here with their values from before this call; H is only updated later,
        // and n is replaced right after O is updated.
        this.state.aR = this.state.H & ~this.state.aR;
        this.state.aR = this.state.n ^ this.state.aR;
        this.state.O = this.state.aR ^ this.state.O;
        // Using the O just written, aR and n both become y & ~O, while bs and ap both become O |
        // y.
        this.state.aR = this.state.y & ~this.state.O;
        this.state.n = this.state.y & ~this.state.O;
        this.state.bs = this.state.O | this.state.y;
        this.state.ap = this.state.O | this.state.y;
        this.state.bf = this.state.r | this.state.b;
        // (r | b) ^ b is r & ~b, with r as it was on entry; r is XOR-updated much later.
        this.state.bf = this.state.b ^ this.state.bf;
        this.state.bf = this.state.bf & this.state.z;
        this.state.bf = this.state.ca ^ this.state.bf;
        this.state.aM = this.state.bf ^ this.state.aM;
        this.state.aM = this.state.H & ~this.state.aM;
        this.state.aM = this.state.bS ^ this.state.aM;
        this.state.m = this.state.aM ^ this.state.m;
        // c is read here with its incoming value; it is only updated after the L-based group.
        this.state.ba = this.state.ba & ~this.state.c;
        this.state.ba = this.state.bJ ^ this.state.ba;
        this.state.aC = this.state.ba ^ this.state.aC;
        this.state.aC = this.state.ae | this.state.aC;
        this.state.aC = this.state.bu ^ this.state.aC;
        // L is assigned only here; the L-masked updates that follow, such as those of aq, s, bK,
        // aA, aw, ay, ax, bv, aG, bl, bo, bd, bn, bx, aP and bj, all read this new L.
        this.state.L = this.state.aC ^ this.state.L;
        this.state.aq = this.state.L & this.state.aq;
        // aq reads s before s is overwritten on the next lines, so the aq and s steps must keep
        // this order.
        this.state.aq = this.state.s ^ this.state.aq;
        this.state.aq = this.state.aq | this.state.aj;
        // s reads ax here, and ax is later rebuilt from the same L & ax product.
        this.state.s = this.state.L & this.state.ax;
        this.state.s = this.state.an ^ this.state.s;
        this.state.s = this.state.bA | this.state.s;
        this.state.bK = this.state.L & this.state.bK;
        this.state.bK = this.state.aQ ^ this.state.bK;
        // L & ~aA differs from the L & x products around it: here the old aA bits decide which L
        // bits are dropped.
        this.state.aA = this.state.L & ~this.state.aA;
        this.state.aA = this.state.by ^ this.state.aA;
        this.state.aw = this.state.L & this.state.aw;
        this.state.aw = this.state.ay ^ this.state.aw;
        this.state.aw = this.state.aw | this.state.aj;
        // bo is read here and again below before it is rebuilt, so its old value must still be in
        // place.
        this.state.ay = this.state.L & ~this.state.bo;
        this.state.ay = this.state.aB ^ this.state.ay;
        this.state.s = this.state.ay ^ this.state.s;
        this.state.ax = this.state.L & this.state.ax;
        this.state.ax = this.state.bO ^ this.state.ax;
        this.state.ax = this.state.bA | this.state.ax;
        this.state.bv = this.state.L & this.state.bv;
        this.state.bv = this.state.at ^ this.state.bv;
        this.state.bv = this.state.bv & ~this.state.aj;
        this.state.aG = this.state.L & ~this.state.aG;
        this.state.aG = this.state.ar ^ this.state.aG;
        this.state.aq = this.state.aG ^ this.state.aq;
        // q gets its new value here; the group that follows is built from this q together with i
        // and the fixed G, y and a.
        this.state.q = this.state.aq ^ this.state.q;
        this.state.aq = this.state.G & this.state.q;
        this.state.cb = this.state.aq ^ this.state.cb;
        // cb still holds i & G, so this gives y | (i & G ^ G & q).
        this.state.cb = this.state.y | this.state.cb;
        this.state.aG = this.state.G & ~this.state.aq;
        this.state.aG = this.state.i & ~this.state.aG;
        this.state.aG = this.state.aq ^ this.state.aG;
        // ar = i & G & q, since aq was set to G & q two lines up.
        this.state.ar = this.state.i & this.state.aq;
        this.state.at = this.state.i & this.state.q;
        this.state.bO = this.state.at & ~this.state.y;
        this.state.bO = this.state.ce ^ this.state.bO;
        // at is widened to y | at only after bO has read the narrower i & q.
        this.state.at = this.state.y | this.state.at;
        this.state.ay = this.state.G & ~this.state.q;
        this.state.ay = this.state.ay ^ this.state.i;
        this.state.bF = this.state.ay ^ this.state.bF;
        this.state.bF = this.state.bF & ~this.state.a;
        // aB = q & ~G; by and bY read it before it is widened with y.
        this.state.aB = this.state.q & ~this.state.G;
        this.state.by = this.state.i & this.state.aB;
        this.state.by = this.state.aq ^ this.state.by;
        this.state.by = this.state.y | this.state.by;
        this.state.by = this.state.aG ^ this.state.by;
        this.state.bY = this.state.aB ^ this.state.bY;
        this.state.aG = this.state.bY & ~this.state.y;
        this.state.aG = this.state.as ^ this.state.aG;
        this.state.aG = this.state.aG & ~this.state.a;
        this.state.aG = this.state.bO ^ this.state.aG;
        this.state.bY = this.state.y & ~this.state.bY;
        this.state.bY = this.state.as ^ this.state.bY;
        this.state.bY = this.state.a | this.state.bY;
        this.state.bO = this.state.aB & ~this.state.a;
        // bO reads aB before aB is widened to aB | y here.
        this.state.aB = this.state.aB | this.state.y;
        this.state.aq = this.state.q | this.state.G;
        this.state.aQ = this.state.aq ^ this.state.i;
        this.state.cb = this.state.aQ ^ this.state.cb;
        // aq is q | G here, so aQ = aq & ~G equals q & ~G; the previous aQ was consumed by cb on
        // the line above.
        this.state.aQ = this.state.aq & ~this.state.G;
        this.state.bP = this.state.aQ ^ this.state.bP;
        this.state.an = this.state.bP | this.state.y;
        this.state.an = this.state.am ^ this.state.an;
        this.state.an = this.state.an & ~this.state.a;
        this.state.bP = this.state.bP | this.state.y;
        this.state.bP = this.state.ay ^ this.state.bP;
        this.state.bY = this.state.bP ^ this.state.bY;
        this.state.bP = this.state.i & ~this.state.aq;
        // (i & ~aq) ^ aq equals i | aq, that is i | q | G; for a bit with i = 1 and q = G = 0 it
        // is 1 ^ 0 = 1.
        this.state.bP = this.state.aq ^ this.state.bP;
        this.state.bP = this.state.y & ~this.state.bP;
        this.state.bP = this.state.ce ^ this.state.bP;
        this.state.bO = this.state.bP ^ this.state.bO;
        // bP is now q ^ G, and ce, at, bR and ar each read this value.
        this.state.bP = this.state.q ^ this.state.G;
        this.state.ce = this.state.i & this.state.bP;
        this.state.ce = this.state.aQ ^ this.state.ce;
        this.state.aB = this.state.ce ^ this.state.aB;
        this.state.aB = this.state.aB & ~this.state.a;
        this.state.aB = this.state.by ^ this.state.aB;
        this.state.at = this.state.bP ^ this.state.at;
        this.state.bF = this.state.at ^ this.state.bF;
        this.state.bR = this.state.bP ^ this.state.bR;
        this.state.bR = this.state.a | this.state.bR;
        this.state.bR = this.state.cb ^ this.state.bR;
        this.state.ar = this.state.bP ^ this.state.ar;
        this.state.ar = this.state.y & this.state.ar;
        this.state.ar = this.state.as ^ this.state.ar;
        this.state.an = this.state.ar ^ this.state.an;
        this.state.bl = this.state.L & this.state.bl;
        this.state.bl = this.state.bB ^ this.state.bl;
        this.state.ax = this.state.bl ^ this.state.ax;
        this.state.bo = this.state.L & ~this.state.bo;
        this.state.bo = this.state.bD ^ this.state.bo;
        this.state.bo = this.state.bo | this.state.bA;
        this.state.bd = this.state.L & ~this.state.bd;
        this.state.bd = this.state.bk ^ this.state.bd;
        this.state.bd = this.state.bd & ~this.state.aj;
        this.state.bd = this.state.aA ^ this.state.bd;
        // w is updated here and immediately masks bh, aL, bC and cf, whose results are folded into
        // D, H, Z and ad.
        this.state.w = this.state.bd ^ this.state.w;
        this.state.bh = this.state.w & ~this.state.bh;
        this.state.bh = this.state.bg ^ this.state.bh;
        this.state.D = this.state.bh ^ this.state.D;
        this.state.aL = this.state.aL & this.state.w;
        this.state.aL = this.state.bU ^ this.state.aL;
        // H changes here: its earlier reads used the incoming value, and the H and P products
        // further on use this one.
        this.state.H = this.state.aL ^ this.state.H;
        this.state.bC = this.state.w & ~this.state.bC;
        this.state.bC = this.state.bI ^ this.state.bC;
        this.state.Z = this.state.bC ^ this.state.Z;
        this.state.cf = this.state.w & ~this.state.cf;
        this.state.cf = this.state.bZ ^ this.state.cf;
        // ad is XOR-updated here; the F and ad combinations below read this new value.
        this.state.ad = this.state.cf ^ this.state.ad;
        this.state.bn = this.state.L & ~this.state.bn;
        this.state.bn = this.state.bM ^ this.state.bn;
        this.state.bo = this.state.bn ^ this.state.bo;
        this.state.bn = this.state.ah & this.state.bo;
        this.state.bn = this.state.ax ^ this.state.bn;
        // ak takes its new value here, and the group that follows masks many of the a-, E- and
        // ac-based words with it.
        this.state.ak = this.state.bn ^ this.state.ak;
        this.state.bn = this.state.ch & ~this.state.ak;
        this.state.bn = this.state.ao ^ this.state.bn;
        this.state.bn = this.state.M & ~this.state.bn;
        this.state.ao = this.state.bq & ~this.state.ak;
        this.state.ao = this.state.bG ^ this.state.ao;
        this.state.aT = this.state.aT & ~this.state.ak;
        this.state.aT = this.state.aN ^ this.state.aT;
        this.state.aT = this.state.M & ~this.state.aT;
        this.state.aJ = this.state.aJ & ~this.state.ak;
        this.state.aJ = this.state.bq ^ this.state.aJ;
        this.state.aN = this.state.ak & ~this.state.bp;
        this.state.aN = this.state.br ^ this.state.aN;
        this.state.bV = this.state.bV & ~this.state.ak;
        this.state.bV = this.state.E ^ this.state.bV;
        this.state.aT = this.state.bV ^ this.state.aT;
        // U is read here, and in the U masks below, with its incoming value; it is only
        // XOR-updated near the end.
        this.state.aT = this.state.U | this.state.aT;
        this.state.bV = this.state.bq & ~this.state.ak;
        this.state.bV = this.state.ch ^ this.state.bV;
        this.state.bV = this.state.M & this.state.bV;
        this.state.bL = this.state.ak | this.state.bL;
        this.state.bL = this.state.az ^ this.state.bL;
        this.state.bV = this.state.bL ^ this.state.bV;
        this.state.aT = this.state.bV ^ this.state.aT;
        // l is XOR-updated here; the J and d group later masks with this new l.
        this.state.l = this.state.aT ^ this.state.l;
        this.state.an = this.state.an & ~this.state.ak;
        this.state.an = this.state.bY ^ this.state.an;
        // F is updated here; its reads in the early part used the incoming value.
        this.state.F = this.state.an ^ this.state.F;
        // With the new F and ad: an = F | ad, aT = F & ~ad, bV = F & ad, bL = ad & ~F, az = F &
        // ~ad, bG = F ^ ad and bM = ad & ~F. So aT equals az and bL equals bM at this point, and
        // each is reshaped separately later.
        this.state.an = this.state.F | this.state.ad;
        this.state.aT = this.state.an & ~this.state.ad;
        this.state.bV = this.state.ad & this.state.F;
        this.state.bL = this.state.ad & ~this.state.bV;
        this.state.az = this.state.F & ~this.state.ad;
        this.state.bG = this.state.F ^ this.state.ad;
        this.state.bM = this.state.ad & ~this.state.F;
        this.state.aS = this.state.aS & ~this.state.ak;
        this.state.aS = this.state.be ^ this.state.aS;
        this.state.be = this.state.ak | this.state.ci;
        this.state.be = this.state.bw ^ this.state.be;
        this.state.be = this.state.M & ~this.state.be;
        this.state.be = this.state.aJ ^ this.state.be;
        this.state.aG = this.state.ak | this.state.aG;
        this.state.aG = this.state.bF ^ this.state.aG;
        // bA is read here with its incoming value; it is rebuilt from bj further down.
        this.state.aG = this.state.aG ^ this.state.bA;
        this.state.bF = this.state.ak & ~this.state.a;
        this.state.bF = this.state.ch ^ this.state.bF;
        this.state.bF = this.state.M & this.state.bF;
        this.state.bF = this.state.aN ^ this.state.bF;
        this.state.bF = this.state.U | this.state.bF;
        this.state.bF = this.state.be ^ this.state.bF;
        // j was read near the top with its incoming value, so that read must stay ahead of this
        // update.
        this.state.j = this.state.bF ^ this.state.j;
        this.state.cd = this.state.cd & ~this.state.ak;
        this.state.cd = this.state.aD ^ this.state.cd;
        this.state.cd = this.state.M & ~this.state.cd;
        this.state.cd = this.state.ao ^ this.state.cd;
        this.state.bc = this.state.ak | this.state.bc;
        this.state.bc = this.state.bp ^ this.state.bc;
        this.state.bn = this.state.bc ^ this.state.bn;
        this.state.aB = this.state.ak & ~this.state.aB;
        this.state.aB = this.state.bY ^ this.state.aB;
        // B is XOR-updated here and later masks bF, cd, az and bo in the R-based group.
        this.state.B = this.state.aB ^ this.state.B;
        this.state.aB = this.state.a & ~this.state.ak;
        this.state.aB = this.state.bN ^ this.state.aB;
        this.state.aB = this.state.M & ~this.state.aB;
        this.state.bO = this.state.bO & ~this.state.ak;
        this.state.bO = this.state.bR ^ this.state.bO;
        this.state.P = this.state.bO ^ this.state.P;
        // The H & P product is written into five fields (bO, bR, bY, bp and ao) and H & ~P into
        // bN; bc becomes P ^ (H & ~P), which is H | P.
        this.state.bO = this.state.H & this.state.P;
        this.state.bR = this.state.H & this.state.P;
        this.state.bN = this.state.H & ~this.state.P;
        this.state.bY = this.state.H & this.state.P;
        this.state.bc = this.state.H & ~this.state.P;
        this.state.bc = this.state.P ^ this.state.bc;
        this.state.bp = this.state.H & this.state.P;
        this.state.ao = this.state.H & this.state.P;
        this.state.bq = this.state.ak | this.state.bq;
        this.state.bq = this.state.aO ^ this.state.bq;
        this.state.aB = this.state.bq ^ this.state.aB;
        this.state.aB = this.state.aB & ~this.state.U;
        this.state.aB = this.state.cd ^ this.state.aB;
        // aj is updated here; its earlier reads as a mask in the L group used the incoming value.
        this.state.aj = this.state.aB ^ this.state.aj;
        this.state.aB = this.state.aj ^ this.state.F;
        this.state.br = this.state.ak | this.state.br;
        this.state.br = this.state.ci ^ this.state.br;
        this.state.br = this.state.M & ~this.state.br;
        this.state.br = this.state.aS ^ this.state.br;
        this.state.br = this.state.U | this.state.br;
        this.state.br = this.state.bn ^ this.state.br;
        // br here is the finished word from the ak, M and U group; from now on it serves as a mask
        // in the R-based group.
        this.state.br = this.state.br ^ this.state.ah;
        this.state.bo = this.state.bo | this.state.ah;
        this.state.bo = this.state.ax ^ this.state.bo;
        // aa is updated here, and the group that follows mixes it with the fixed C, K and S.
        this.state.aa = this.state.bo ^ this.state.aa;
        this.state.bo = this.state.C | this.state.aa;
        this.state.bo = this.state.K & ~this.state.bo;
        // The result is aa | (K & ~C): any set aa bit comes through unchanged, and with aa = 0, C
        // = 0 and K = 1 the value is 0 ^ 1 = 1.
        this.state.bo = this.state.aa ^ this.state.bo;
        this.state.ax = this.state.aa & ~this.state.C;
        // ax is aa & ~C, so aa & ~ax leaves aa & C.
        this.state.bn = this.state.aa & ~this.state.ax;
        this.state.aS = this.state.S | this.state.bn;
        this.state.ci = this.state.K & this.state.ax;
        this.state.ci = this.state.ax ^ this.state.ci;
        this.state.bW = this.state.ax ^ this.state.bW;
        this.state.bW = this.state.bW & ~this.state.S;
        this.state.bW = this.state.bt ^ this.state.bW;
        // g is read with its incoming value throughout; it is only XOR-updated at the very end, so
        // moving that update earlier would change all of these masks.
        this.state.bW = this.state.g & this.state.bW;
        this.state.cd = this.state.K & this.state.ax;
        this.state.bz = this.state.ax ^ this.state.bz;
        this.state.bW = this.state.bz ^ this.state.bW;
        this.state.bW = this.state.bW & ~this.state.ai;
        this.state.bz = this.state.K & ~this.state.aa;
        this.state.aY = this.state.aa ^ this.state.aY;
        this.state.aY = this.state.aY & ~this.state.S;
        this.state.aY = this.state.aa ^ this.state.aY;
        this.state.aY = this.state.g & this.state.aY;
        this.state.aY = this.state.bo ^ this.state.aY;
        this.state.aY = this.state.ai | this.state.aY;
        this.state.bo = this.state.aa & ~this.state.S;
        this.state.bo = this.state.ci ^ this.state.bo;
        this.state.bo = this.state.g & this.state.bo;
        this.state.bo = this.state.bi ^ this.state.bo;
        this.state.bo = this.state.ai | this.state.bo;
        // bi is now C & ~aa; bq and cd read it before it is reshaped through K and S.
        this.state.bi = this.state.C & ~this.state.aa;
        this.state.bq = this.state.K & ~this.state.bi;
        this.state.bq = this.state.aa ^ this.state.bq;
        this.state.bq = this.state.S | this.state.bq;
        this.state.bq = this.state.cd ^ this.state.bq;
        this.state.bq = this.state.g & this.state.bq;
        this.state.cd = this.state.K & ~this.state.bi;
        this.state.cd = this.state.cd & ~this.state.S;
        this.state.aO = this.state.bi & ~this.state.S;
        this.state.bi = this.state.K & this.state.bi;
        this.state.bi = this.state.C ^ this.state.bi;
        this.state.bi = this.state.bi & this.state.S;
        this.state.bi = this.state.g & ~this.state.bi;
        this.state.aD = this.state.C & this.state.aa;
        this.state.bF = this.state.K & this.state.aD;
        this.state.bF = this.state.aa ^ this.state.bF;
        this.state.bF = this.state.bF & ~this.state.S;
        this.state.bF = this.state.ci ^ this.state.bF;
        this.state.bF = this.state.g & ~this.state.bF;
        this.state.aD = this.state.aD ^ this.state.K;
        this.state.aD = this.state.aD & this.state.S;
        this.state.aD = this.state.bt ^ this.state.aD;
        this.state.aD = this.state.g & this.state.aD;
        // bt = C ^ aa; aS then becomes C ^ aa ^ K and ci that value ^ S.
        this.state.bt = this.state.C ^ this.state.aa;
        this.state.ci = this.state.K & ~this.state.bt;
        this.state.ci = this.state.bn ^ this.state.ci;
        this.state.aS = this.state.ci ^ this.state.aS;
        this.state.aD = this.state.aS ^ this.state.aD;
        this.state.aS = this.state.bt ^ this.state.K;
        this.state.ci = this.state.aS ^ this.state.S;
        this.state.bi = this.state.ci ^ this.state.bi;
        this.state.aY = this.state.bi ^ this.state.aY;
        // d is XOR-updated here, and bc and aY read the new d at once.
        this.state.d = this.state.aY ^ this.state.d;
        // bc still holds H | P from the H and P products, so this gives (H | P) & ~d.
        this.state.bc = this.state.bc & ~this.state.d;
        this.state.aY = this.state.d & this.state.H;
        this.state.bz = this.state.bt ^ this.state.bz;
        this.state.cd = this.state.bz ^ this.state.cd;
        this.state.bF = this.state.cd ^ this.state.bF;
        this.state.bo = this.state.bF ^ this.state.bo;
        // f is updated here, and Z pairs with it for the next several masks.
        this.state.f = this.state.bo ^ this.state.f;
        // With the new f: bo = f ^ Z, bF = f | Z, cd and bz = f & ~Z, bi = f & Z and ci = Z & ~f.
        // These six words keep these values until the R-based group reads them.
        this.state.bo = this.state.f ^ this.state.Z;
        this.state.bF = this.state.f | this.state.Z;
        this.state.cd = this.state.bF & ~this.state.Z;
        this.state.bz = this.state.f & ~this.state.Z;
        this.state.bi = this.state.Z & this.state.f;
        this.state.ci = this.state.Z & ~this.state.bi;
        this.state.bn = this.state.K & this.state.bt;
        this.state.bn = this.state.ax ^ this.state.bn;
        this.state.aO = this.state.bn ^ this.state.aO;
        this.state.bn = this.state.g & this.state.aO;
        this.state.bn = this.state.aO ^ this.state.bn;
        this.state.bn = this.state.ai | this.state.bn;
        this.state.bn = this.state.aD ^ this.state.bn;
        this.state.x = this.state.bn ^ this.state.x;
        // aB still holds aj ^ F, so it is now (aj ^ F) & ~x.
        this.state.aB = this.state.aB & ~this.state.x;
        this.state.bn = this.state.K & ~this.state.bt;
        this.state.bn = this.state.bt ^ this.state.bn;
        this.state.bn = this.state.S | this.state.bn;
        this.state.bn = this.state.aS ^ this.state.bn;
        this.state.bq = this.state.bn ^ this.state.bq;
        this.state.bW = this.state.bq ^ this.state.bW;
        // r is updated here; its only earlier read used the incoming value.
        this.state.r = this.state.bW ^ this.state.r;
        this.state.bx = this.state.L & ~this.state.bx;
        this.state.bx = this.state.aE ^ this.state.bx;
        this.state.bv = this.state.bx ^ this.state.bv;
        // e is updated here, and the long A, Q and ag group that follows is built from this new e.
        this.state.e = this.state.bv ^ this.state.e;
        this.state.bT = this.state.e | this.state.bT;
        this.state.bT = this.state.bX ^ this.state.bT;
        this.state.bT = this.state.m & ~this.state.bT;
        this.state.bX = this.state.A & this.state.e;
        // bX is A & e, so bv = e & ~bX equals e & ~A.
        this.state.bv = this.state.e & ~this.state.bX;
        this.state.bx = this.state.Q | this.state.bv;
        this.state.bx = this.state.bX ^ this.state.bx;
        this.state.aE = this.state.ag | this.state.bx;
        this.state.bW = this.state.ag | this.state.bv;
        // av still holds Q | A from the start of the A group, so it becomes (e & ~A) ^ (Q | A).
        this.state.av = this.state.bv ^ this.state.av;
        this.state.bv = this.state.bv ^ this.state.Q;
        this.state.bq = this.state.Q | this.state.bX;
        this.state.bq = this.state.e ^ this.state.bq;
        this.state.aV = this.state.bX ^ this.state.aV;
        this.state.aV = this.state.ag | this.state.aV;
        this.state.aV = this.state.bq ^ this.state.aV;
        // Q | bX is recomputed because bq was overwritten by the lines above.
        this.state.bq = this.state.Q | this.state.bX;
        this.state.bq = this.state.bX ^ this.state.bq;
        this.state.bq = this.state.ag | this.state.bq;
        this.state.bn = this.state.Q | this.state.bX;
        this.state.aS = this.state.aX & this.state.e;
        this.state.aS = this.state.cc ^ this.state.aS;
        this.state.aS = this.state.m & ~this.state.aS;
        this.state.bt = this.state.e & ~this.state.Q;
        this.state.aD = this.state.ag | this.state.bt;
        this.state.aD = this.state.bv ^ this.state.aD;
        // aX is reused only after aS has read its old value.
        this.state.aX = this.state.aX & ~this.state.e;
        this.state.aX = this.state.bH ^ this.state.aX;
        this.state.bT = this.state.aX ^ this.state.bT;
        this.state.cc = this.state.e | this.state.cc;
        this.state.cc = this.state.bm ^ this.state.cc;
        this.state.bm = this.state.A & ~this.state.e;
        this.state.aZ = this.state.e | this.state.aZ;
        this.state.aZ = this.state.bQ ^ this.state.aZ;
        this.state.aS = this.state.aZ ^ this.state.aS;
        this.state.bE = this.state.bE & this.state.e;
        this.state.bE = this.state.bH ^ this.state.bE;
        // bH was read through bE and aX just above; only then is it replaced with A ^ e.
        this.state.bH = this.state.A ^ this.state.e;
        this.state.bn = this.state.bH ^ this.state.bn;
        this.state.bn = this.state.bn & ~this.state.ag;
        this.state.aZ = this.state.bH & ~this.state.Q;
        this.state.aX = this.state.Q | this.state.bH;
        this.state.aX = this.state.bm ^ this.state.aX;
        this.state.au = this.state.aX ^ this.state.au;
        this.state.aX = this.state.bH & ~this.state.Q;
        this.state.aX = this.state.A ^ this.state.aX;
        this.state.aU = this.state.aU & ~this.state.e;
        this.state.aU = this.state.bQ ^ this.state.aU;
        this.state.aU = this.state.m & this.state.aU;
        this.state.aU = this.state.cc ^ this.state.aU;
        this.state.cc = this.state.ag & ~this.state.aU;
        this.state.cc = this.state.bT ^ this.state.cc;
        // al is updated here; its reads in the early ad, N and b group used the incoming value,
        // and the N, V and al group below reads this one.
        this.state.al = this.state.cc ^ this.state.al;
        this.state.aU = this.state.aU & ~this.state.ag;
        this.state.aU = this.state.bT ^ this.state.aU;
        // ab is XOR-updated here and combined with D on the next lines.
        this.state.ab = this.state.aU ^ this.state.ab;
        this.state.aU = this.state.ab | this.state.D;
        this.state.bT = this.state.ab | this.state.D;
        this.state.cc = this.state.ab | this.state.D;
        // cc holds ab | D, so D ^ cc equals ab & ~D; bQ takes D ^ ab and aU and bT keep ab | D.
        this.state.cc = this.state.D ^ this.state.cc;
        this.state.bQ = this.state.D ^ this.state.ab;
        this.state.aW = this.state.aW & ~this.state.e;
        this.state.aW = this.state.cg ^ this.state.aW;
        this.state.aW = this.state.m & this.state.aW;
        this.state.aW = this.state.bE ^ this.state.aW;
        this.state.bE = this.state.ag | this.state.aW;
        this.state.bE = this.state.aS ^ this.state.bE;
        // J is updated here, and the J and d combinations below are built from this value.
        this.state.J = this.state.bE ^ this.state.J;
        this.state.bE = this.state.d & ~this.state.J;
        // bE = d & ~J, so cg = d & ~bE is d & J, the same as bm; bv = J & ~d and aO = d | bv
        // equals d | J.
        this.state.cg = this.state.d & ~this.state.bE;
        this.state.bm = this.state.J & this.state.d;
        this.state.bv = this.state.J & ~this.state.d;
        this.state.aO = this.state.d | this.state.bv;
        // ax and be both become J & ~d & l, aJ and bw both l & ~(J | d), and cf (J | d) & l.
        this.state.ax = this.state.bv & this.state.l;
        this.state.be = this.state.bv & this.state.l;
        this.state.aN = this.state.J ^ this.state.d;
        this.state.ch = this.state.J | this.state.d;
        this.state.aJ = this.state.l & ~this.state.ch;
        this.state.bw = this.state.l & ~this.state.ch;
        this.state.cf = this.state.ch & this.state.l;
        this.state.aW = this.state.aW & this.state.ag;
        this.state.aW = this.state.aS ^ this.state.aW;
        // X is XOR-updated here from the finished aW word; its prior value is read nowhere in this
        // method.
        this.state.X = this.state.aW ^ this.state.X;
        this.state.aW = this.state.e & ~this.state.Q;
        this.state.aW = this.state.bH ^ this.state.aW;
        this.state.bq = this.state.aW ^ this.state.bq;
        // aW = e & ~A; bZ and aS start from it before aW is rebuilt.
        this.state.aW = this.state.e & ~this.state.A;
        this.state.aS = this.state.aW & ~this.state.Q;
        this.state.aS = this.state.bX ^ this.state.aS;
        this.state.bZ = this.state.aW & ~this.state.Q;
        // aW ^ (aW & ~Q) equals aW & Q; for aW = 1 and Q = 1 it is 1 ^ 0 = 1, and for Q = 0 it is
        // 1 ^ 1 = 0.
        this.state.bZ = this.state.aW ^ this.state.bZ;
        this.state.bn = this.state.bZ ^ this.state.bn;
        this.state.aW = this.state.aW & ~this.state.Q;
        this.state.aW = this.state.bH ^ this.state.aW;
        this.state.aE = this.state.aW ^ this.state.aE;
        this.state.aW = this.state.e & ~this.state.Q;
        this.state.aW = this.state.bX ^ this.state.aW;
        this.state.aW = this.state.aW & ~this.state.ag;
        // bX changes meaning here: earlier it was A & e, from now on e | A.
        this.state.bX = this.state.e | this.state.A;
        this.state.aW = this.state.bX ^ this.state.aW;
        this.state.bH = this.state.bX & ~this.state.Q;
        // bX ^ (bX & ~Q) leaves bX & Q.
        this.state.bH = this.state.bX ^ this.state.bH;
        this.state.bH = this.state.ag & this.state.bH;
        this.state.bH = this.state.bt ^ this.state.bH;
        this.state.bt = this.state.Q | this.state.bX;
        // (Q | bX) ^ bX equals Q & ~bX, with bX = e | A.
        this.state.bt = this.state.bX ^ this.state.bt;
        this.state.bZ = this.state.ag | this.state.bt;
        this.state.bZ = this.state.bx ^ this.state.bZ;
        this.state.bW = this.state.bt ^ this.state.bW;
        this.state.bx = this.state.bt & this.state.ag;
        // bC = bX & ~e, which with bX = e | A equals A & ~e.
        this.state.bC = this.state.bX & ~this.state.e;
        this.state.aH = this.state.bC ^ this.state.aH;
        this.state.bx = this.state.bC ^ this.state.bx;
        this.state.bC = this.state.ag | this.state.bC;
        this.state.bC = this.state.bt ^ this.state.bC;
        this.state.aZ = this.state.bX ^ this.state.aZ;
        this.state.aZ = this.state.ag | this.state.aZ;
        this.state.aZ = this.state.av ^ this.state.aZ;
        this.state.aP = this.state.L & ~this.state.aP;
        this.state.aP = this.state.aK ^ this.state.aP;
        this.state.aw = this.state.aP ^ this.state.aw;
        // c is updated here, and the block of c, O, y and G masks that follows reads this new c.
        this.state.c = this.state.aw ^ this.state.c;
        this.state.aw = this.state.A & ~this.state.c;
        // c ^ (A & ~c) equals c | A: where c is 1 the result is 1, and where c is 0 it is A.
        this.state.aw = this.state.c ^ this.state.aw;
        this.state.aP = this.state.c & ~this.state.O;
        // aP = c & ~O and aK = c ^ O; ar reads aK before aK is replaced.
        this.state.aK = this.state.c ^ this.state.O;
        this.state.av = this.state.c & ~this.state.y;
        this.state.bX = this.state.av & ~this.state.O;
        this.state.bs = this.state.av ^ this.state.bs;
        this.state.bs = this.state.G & ~this.state.bs;
        // av can be reused only after bs has read c & ~y.
        this.state.av = this.state.c & ~this.state.k;
        this.state.bt = this.state.O | this.state.c;
        this.state.bI = this.state.y & this.state.c;
        this.state.aL = this.state.bI & ~this.state.O;
        this.state.bX = this.state.bI ^ this.state.bX;
        this.state.bX = this.state.G | this.state.bX;
        this.state.bt = this.state.bI ^ this.state.bt;
        this.state.bt = this.state.bt ^ this.state.G;
        // bI is y & c here, so c & ~bI equals c & ~y.
        this.state.bU = this.state.c & ~this.state.bI;
        this.state.bh = this.state.O | this.state.bU;
        this.state.bg = this.state.bh & ~this.state.G;
        this.state.bh = this.state.bh | this.state.G;
        this.state.aP = this.state.bU ^ this.state.aP;
        this.state.bd = this.state.bI & ~this.state.G;
        this.state.aA = this.state.c & ~this.state.G;
        this.state.bk = this.state.y & ~this.state.c;
        this.state.bl = this.state.bk & ~this.state.O;
        this.state.bB = this.state.bk & ~this.state.O;
        this.state.bB = this.state.c ^ this.state.bB;
        this.state.bB = this.state.G & this.state.bB;
        this.state.bB = this.state.bU ^ this.state.bB;
        this.state.aR = this.state.bk ^ this.state.aR;
        this.state.aR = this.state.aR & ~this.state.G;
        // bk takes y | c here, after bl, bB and aR have read the earlier y & ~c.
        this.state.bk = this.state.y | this.state.c;
        this.state.bl = this.state.bk ^ this.state.bl;
        this.state.aA = this.state.bl ^ this.state.aA;
        this.state.bl = this.state.O | this.state.bk;
        this.state.bl = this.state.bI ^ this.state.bl;
        this.state.bl = this.state.bl | this.state.G;
        this.state.bl = this.state.bk ^ this.state.bl;
        this.state.bk = this.state.O | this.state.bk;
        this.state.bs = this.state.bk ^ this.state.bs;
        this.state.bd = this.state.bk ^ this.state.bd;
        this.state.bk = this.state.bk | this.state.G;
        this.state.bI = this.state.c & ~this.state.O;
        this.state.ar = this.state.bI & ~this.state.G;
        this.state.ar = this.state.aK ^ this.state.ar;
        // ar read aK as c ^ O on the line above; from here aK is y ^ c, and later y ^ c ^ O.
        this.state.aK = this.state.y ^ this.state.c;
        this.state.as = this.state.O | this.state.aK;
        this.state.as = this.state.as | this.state.G;
        this.state.bP = this.state.O | this.state.aK;
        this.state.bP = this.state.c ^ this.state.bP;
        this.state.as = this.state.bP ^ this.state.as;
        this.state.n = this.state.aK ^ this.state.n;
        this.state.bk = this.state.n ^ this.state.bk;
        this.state.n = this.state.aK & ~this.state.O;
        this.state.n = this.state.G & this.state.n;
        this.state.n = this.state.bI ^ this.state.n;
        this.state.ap = this.state.aK ^ this.state.ap;
        this.state.aR = this.state.ap ^ this.state.aR;
        this.state.aL = this.state.aK ^ this.state.aL;
        this.state.bX = this.state.aL ^ this.state.bX;
        this.state.aK = this.state.aK ^ this.state.O;
        this.state.bg = this.state.aK ^ this.state.bg;
        this.state.bj = this.state.bj & ~this.state.L;
        this.state.bj = this.state.bD ^ this.state.bj;
        // bj and bD are read with their values on entry; bA is rebuilt here and then masked by ah.
        this.state.bA = this.state.bj & ~this.state.bA;
        this.state.bA = this.state.bK ^ this.state.bA;
        this.state.bK = this.state.ah & this.state.bA;
        this.state.bK = this.state.s ^ this.state.bK;
        this.state.I = this.state.bK ^ this.state.I;
        this.state.aZ = this.state.I | this.state.aZ;
        this.state.aZ = this.state.aH ^ this.state.aZ;
        this.state.bC = this.state.bC & ~this.state.I;
        this.state.bC = this.state.bx ^ this.state.bC;
        this.state.bC = this.state.Y & ~this.state.bC;
        this.state.bx = this.state.A & this.state.I;
        this.state.aH = this.state.bx & ~this.state.k;
        this.state.bK = this.state.I | this.state.c;
        this.state.bj = this.state.bK | this.state.k;
        // bK is I | c, so bD = bK & ~c equals I & ~c; aK, aL and bD then each become A & ~(I &
        // ~c).
        this.state.bD = this.state.bK & ~this.state.c;
        this.state.aK = this.state.A & ~this.state.bD;
        this.state.aL = this.state.A & ~this.state.bD;
        this.state.bD = this.state.A & ~this.state.bD;
        this.state.bD = this.state.c ^ this.state.bD;
        this.state.bD = this.state.bD & ~this.state.k;
        this.state.ap = this.state.A & ~this.state.bK;
        this.state.ap = this.state.k | this.state.ap;
        // bI = c & I, and cb = c & ~bI equals c & ~I.
        this.state.bI = this.state.c & this.state.I;
        this.state.aL = this.state.bI ^ this.state.aL;
        this.state.bP = this.state.aL & ~this.state.k;
        this.state.cb = this.state.c & ~this.state.bI;
        this.state.at = this.state.A & this.state.bI;
        this.state.at = this.state.bI ^ this.state.at;
        this.state.bj = this.state.at ^ this.state.bj;
        this.state.bW = this.state.bW & ~this.state.I;
        this.state.bW = this.state.aD ^ this.state.bW;
        this.state.bW = this.state.Y & ~this.state.bW;
        this.state.bW = this.state.aZ ^ this.state.bW;
        // V changes here; its reads in the early part of the method used the incoming value.
        this.state.V = this.state.bW ^ this.state.V;
        this.state.bW = this.state.V & this.state.an;
        this.state.aX = this.state.aX & ~this.state.I;
        this.state.aX = this.state.bH ^ this.state.aX;
        this.state.aX = this.state.Y & ~this.state.aX;
        // bH = I & ~c, built only after its earlier value was consumed.
        this.state.bH = this.state.I & ~this.state.c;
        this.state.aZ = this.state.A & this.state.bH;
        this.state.aZ = this.state.bI ^ this.state.aZ;
        this.state.aH = this.state.aZ ^ this.state.aH;
        // aI and bb are only read in this method, so they act as fixed masks for every call.
        this.state.aH = this.state.aI & this.state.aH;
        this.state.aH = this.state.bj ^ this.state.aH;
        this.state.aH = this.state.aH & ~this.state.bb;
        this.state.aZ = this.state.aI & this.state.aZ;
        this.state.bj = this.state.A & this.state.bH;
        this.state.bj = this.state.bK ^ this.state.bj;
        this.state.bj = this.state.bj | this.state.k;
        this.state.bj = this.state.aw ^ this.state.bj;
        this.state.bj = this.state.aI & ~this.state.bj;
        this.state.aS = this.state.I | this.state.aS;
        this.state.aS = this.state.bq ^ this.state.aS;
        this.state.aX = this.state.aS ^ this.state.aX;
        // v is updated here, and it pairs with f on the next lines.
        this.state.v = this.state.aX ^ this.state.v;
        this.state.aX = this.state.f ^ this.state.v;
        // aS and aX both become D & ~(f ^ v).
        this.state.aS = this.state.D & ~this.state.aX;
        this.state.aX = this.state.D & ~this.state.aX;
        this.state.bq = this.state.v & ~this.state.f;
        // (v & ~f) ^ f equals f | v.
        this.state.bq = this.state.f ^ this.state.bq;
        this.state.aw = this.state.A & ~this.state.I;
        this.state.aw = this.state.bI ^ this.state.aw;
        this.state.bP = this.state.aw ^ this.state.bP;
        this.state.bP = this.state.aI & ~this.state.bP;
        this.state.aw = this.state.A & ~this.state.I;
        this.state.aw = this.state.c ^ this.state.aw;
        this.state.aw = this.state.aw & ~this.state.k;
        this.state.aw = this.state.aL ^ this.state.aw;
        this.state.aw = this.state.aI & this.state.aw;
        // aL = c & ~I; bK then becomes (c & ~I) ^ A, and aL is later narrowed to A & c & ~I.
        this.state.aL = this.state.c & ~this.state.I;
        this.state.bI = this.state.A & this.state.aL;
        this.state.bI = this.state.I ^ this.state.bI;
        this.state.bI = this.state.bI | this.state.k;
        this.state.bK = this.state.aL ^ this.state.A;
        this.state.aD = this.state.k & this.state.bK;
        this.state.aD = this.state.bx ^ this.state.aD;
        this.state.aD = this.state.aI & this.state.aD;
        this.state.bx = this.state.bK & ~this.state.k;
        this.state.av = this.state.bK ^ this.state.av;
        this.state.aw = this.state.av ^ this.state.aw;
        this.state.aw = this.state.aw & ~this.state.bb;
        this.state.aL = this.state.A & this.state.aL;
        this.state.bI = this.state.aL ^ this.state.bI;
        this.state.bI = this.state.aI & this.state.bI;
        // aL is I ^ c from here; the last uses of it at the end of the method start from this
        // value.
        this.state.aL = this.state.I ^ this.state.c;
        this.state.av = this.state.A & ~this.state.aL;
        this.state.av = this.state.bH ^ this.state.av;
        this.state.av = this.state.k & this.state.av;
        this.state.av = this.state.at ^ this.state.av;
        this.state.av = this.state.aI & ~this.state.av;
        this.state.bx = this.state.aL ^ this.state.bx;
        this.state.aD = this.state.bx ^ this.state.aD;
        this.state.aD = this.state.aD | this.state.bb;
        this.state.bx = this.state.aL ^ this.state.k;
        this.state.bP = this.state.bx ^ this.state.bP;
        this.state.aw = this.state.bP ^ this.state.aw;
        // N is replaced only here; every read of N above used its incoming value, and the F, V and
        // al group below is built from this new N.
        this.state.N = this.state.aw ^ this.state.N;
        // N | F is computed three times, into aw, bP and at, and each copy is masked differently
        // afterwards.
        this.state.aw = this.state.N | this.state.F;
        this.state.aw = this.state.aw & ~this.state.V;
        this.state.bP = this.state.F & ~this.state.N;
        this.state.bW = this.state.bP ^ this.state.bW;
        this.state.bW = this.state.al & ~this.state.bW;
        this.state.bP = this.state.N | this.state.F;
        this.state.bP = this.state.an ^ this.state.bP;
        this.state.bx = this.state.bP & this.state.V;
        this.state.bP = this.state.bP & this.state.V;
        this.state.at = this.state.N | this.state.F;
        this.state.at = this.state.bV ^ this.state.at;
        this.state.bH = this.state.V & ~this.state.at;
        this.state.bG = this.state.N | this.state.bG;
        this.state.bG = this.state.F ^ this.state.bG;
        this.state.by = this.state.aj & ~this.state.N;
        // aj ^ (aj & ~N) equals aj & N.
        this.state.by = this.state.aj ^ this.state.by;
        this.state.ce = this.state.by & ~this.state.F;
        this.state.aQ = this.state.by & ~this.state.x;
        this.state.aq = this.state.an & ~this.state.N;
        this.state.aq = this.state.aT ^ this.state.aq;
        this.state.bP = this.state.aq ^ this.state.bP;
        this.state.bP = this.state.al & ~this.state.bP;
        this.state.aq = this.state.N | this.state.aj;
        // aj ^ (N | aj) equals N & ~aj; ay and aq both take that value & F.
        this.state.aq = this.state.aj ^ this.state.aq;
        this.state.ay = this.state.aq & this.state.F;
        this.state.aq = this.state.aq & this.state.F;
        this.state.am = this.state.N | this.state.bL;
        this.state.aC = this.state.V | this.state.am;
        this.state.aC = this.state.at ^ this.state.aC;
        this.state.bW = this.state.aC ^ this.state.bW;
        this.state.bx = this.state.am ^ this.state.bx;
        this.state.bx = this.state.al & ~this.state.bx;
        this.state.bL = this.state.N | this.state.bL;
        this.state.bL = this.state.an ^ this.state.bL;
        this.state.bH = this.state.bL ^ this.state.bH;
        this.state.am = this.state.F & ~this.state.N;
        this.state.am = this.state.bM ^ this.state.am;
        this.state.am = this.state.am & ~this.state.V;
        this.state.am = this.state.bL ^ this.state.am;
        this.state.am = this.state.al & this.state.am;
        this.state.aC = this.state.az & ~this.state.N;
        this.state.aC = this.state.ad ^ this.state.aC;
        this.state.aw = this.state.aC ^ this.state.aw;
        this.state.bP = this.state.aw ^ this.state.bP;
        this.state.aw = this.state.az & ~this.state.N;
        this.state.at = this.state.N | this.state.aj;
        this.state.at = this.state.F & ~this.state.at;
        this.state.at = this.state.x | this.state.at;
        this.state.bu = this.state.N | this.state.an;
        this.state.ae = this.state.N | this.state.aT;
        this.state.ae = this.state.bV ^ this.state.ae;
        this.state.ae = this.state.V & ~this.state.ae;
        this.state.ae = this.state.bu ^ this.state.ae;
        this.state.am = this.state.ae ^ this.state.am;
        // an still holds F | ad, so this gives (F | ad) ^ N.
        this.state.an = this.state.an ^ this.state.N;
        this.state.an = this.state.an & this.state.V;
        this.state.ae = this.state.N | this.state.aT;
        this.state.ae = this.state.aT ^ this.state.ae;
        this.state.an = this.state.ae ^ this.state.an;
        this.state.an = this.state.al & this.state.an;
        this.state.bu = this.state.ae & ~this.state.V;
        this.state.bu = this.state.bL ^ this.state.bu;
        this.state.bx = this.state.bu ^ this.state.bx;
        this.state.az = this.state.az & ~this.state.N;
        this.state.az = this.state.bV ^ this.state.az;
        this.state.bV = this.state.V & ~this.state.az;
        this.state.bV = this.state.bG ^ this.state.bV;
        this.state.bG = this.state.N | this.state.ad;
        this.state.bG = this.state.V & ~this.state.bG;
        this.state.bG = this.state.aC ^ this.state.bG;
        this.state.an = this.state.bG ^ this.state.an;
        this.state.bG = this.state.N | this.state.aj;
        this.state.aC = this.state.V & ~this.state.N;
        this.state.aC = this.state.aw ^ this.state.aC;
        this.state.aC = this.state.al & ~this.state.aC;
        this.state.aC = this.state.bV ^ this.state.aC;
        // bV becomes aj ^ N, which feeds ce and bM.
        this.state.bV = this.state.aj ^ this.state.N;
        this.state.ce = this.state.bV ^ this.state.ce;
        this.state.ce = this.state.x | this.state.ce;
        this.state.aT = this.state.aT ^ this.state.N;
        this.state.aT = this.state.aT & this.state.V;
        this.state.aT = this.state.ae ^ this.state.aT;
        this.state.aT = this.state.al & ~this.state.aT;
        this.state.aT = this.state.bH ^ this.state.aT;
        this.state.bH = this.state.bM ^ this.state.N;
        this.state.bH = this.state.V & ~this.state.bH;
        this.state.bH = this.state.az ^ this.state.bH;
        this.state.bH = this.state.al & this.state.bH;
        this.state.bM = this.state.bM & ~this.state.N;
        this.state.bM = this.state.F ^ this.state.bM;
        this.state.bM = this.state.V & ~this.state.bM;
        this.state.bH = this.state.bM ^ this.state.bH;
        this.state.bM = this.state.aj & ~this.state.N;
        this.state.bM = this.state.F | this.state.bM;
        this.state.bM = this.state.bV ^ this.state.bM;
        this.state.bM = this.state.x | this.state.bM;
        this.state.aK = this.state.aL ^ this.state.aK;
        this.state.ap = this.state.aK ^ this.state.ap;
        this.state.bj = this.state.ap ^ this.state.bj;
        this.state.ap = this.state.k & this.state.aL;
        this.state.ap = this.state.bK ^ this.state.ap;
        this.state.bI = this.state.ap ^ this.state.bI;
        this.state.aD = this.state.bI ^ this.state.aD;
        // R is updated here; the R-based group below reads this new value.
        this.state.R = this.state.aD ^ this.state.R;
        // bF still holds f | Z from the f group, so aD and bI both start as (f | Z) & ~R.
        this.state.aD = this.state.bF & ~this.state.R;
        this.state.bI = this.state.bF & ~this.state.R;
        this.state.bI = this.state.cd ^ this.state.bI;
        this.state.ap = this.state.br & this.state.bI;
        this.state.bK = this.state.bi & ~this.state.R;
        this.state.bK = this.state.br & this.state.bK;
        this.state.aK = this.state.bz & ~this.state.R;
        this.state.aK = this.state.ci ^ this.state.aK;
        this.state.aK = this.state.J & ~this.state.aK;
        this.state.az = this.state.R | this.state.f;
        this.state.az = this.state.Z ^ this.state.az;
        this.state.az = this.state.br & this.state.az;
        // f & ~R is computed separately into ae, aw, bu, ba and ci, and each copy is then changed
        // along its own path.
        this.state.ae = this.state.f & ~this.state.R;
        this.state.ae = this.state.Z ^ this.state.ae;
        this.state.aw = this.state.f & ~this.state.R;
        this.state.aw = this.state.bF ^ this.state.aw;
        this.state.aw = this.state.br & this.state.aw;
        this.state.bu = this.state.f & ~this.state.R;
        this.state.bu = this.state.cd ^ this.state.bu;
        this.state.aw = this.state.bu ^ this.state.aw;
        this.state.aw = this.state.J & ~this.state.aw;
        // bu = R | bi, that is R | (f & Z).
        this.state.bu = this.state.R | this.state.bi;
        this.state.bL = this.state.br & ~this.state.bu;
        this.state.ba = this.state.bz ^ this.state.R;
        this.state.bK = this.state.ba ^ this.state.bK;
        this.state.ba = this.state.bF & ~this.state.R;
        this.state.ba = this.state.f ^ this.state.ba;
        this.state.ba = this.state.ba | this.state.br;
        this.state.ba = this.state.ae ^ this.state.ba;
        this.state.bJ = this.state.bo ^ this.state.R;
        this.state.bJ = this.state.br & this.state.bJ;
        this.state.bJ = this.state.aD ^ this.state.bJ;
        this.state.bJ = this.state.J & ~this.state.bJ;
        this.state.bJ = this.state.ba ^ this.state.bJ;
        this.state.ba = this.state.R | this.state.bo;
        this.state.ba = this.state.br & this.state.ba;
        this.state.ba = this.state.bI ^ this.state.ba;
        this.state.aK = this.state.ba ^ this.state.aK;
        this.state.ba = this.state.f & ~this.state.R;
        this.state.ba = this.state.bo ^ this.state.ba;
        this.state.ba = this.state.br & ~this.state.ba;
        this.state.bz = this.state.bz & ~this.state.R;
        this.state.bz = this.state.bF ^ this.state.bz;
        // bF is rebuilt from R | f only after aD and bI have read f | Z.
        this.state.bF = this.state.R | this.state.f;
        this.state.bF = this.state.bi ^ this.state.bF;
        this.state.bF = this.state.bF | this.state.br;
        this.state.bF = this.state.bu ^ this.state.bF;
        this.state.bF = this.state.J & this.state.bF;
        this.state.bF = this.state.bK ^ this.state.bF;
        this.state.bF = this.state.B & ~this.state.bF;
        // cd still holds f & ~Z, so this gives (R | (f & ~Z)) ^ bi.
        this.state.cd = this.state.R | this.state.cd;
        this.state.cd = this.state.bi ^ this.state.cd;
        this.state.ap = this.state.cd ^ this.state.ap;
        // ci is Z & ~f here, so cd becomes (Z & ~f) ^ R.
        this.state.cd = this.state.ci ^ this.state.R;
        this.state.bK = this.state.br & this.state.cd;
        this.state.bK = this.state.ae ^ this.state.bK;
        this.state.ae = this.state.cd ^ this.state.br;
        this.state.aw = this.state.ae ^ this.state.aw;
        this.state.bF = this.state.aw ^ this.state.bF;
        this.state.bF = this.state.bF ^ this.state.aI;
        this.state.cd = this.state.br & ~this.state.cd;
        this.state.cd = this.state.bz ^ this.state.cd;
        this.state.cd = this.state.J & this.state.cd;
        this.state.cd = this.state.ci ^ this.state.cd;
        this.state.cd = this.state.B & ~this.state.cd;
        this.state.ci = this.state.f & ~this.state.R;
        // f ^ (f & ~R) equals f & R.
        this.state.ci = this.state.f ^ this.state.ci;
        this.state.ba = this.state.ci ^ this.state.ba;
        this.state.ba = this.state.J & ~this.state.ba;
        this.state.ba = this.state.ap ^ this.state.ba;
        this.state.cd = this.state.ba ^ this.state.cd;
        // U is XOR-updated here, after all of its mask reads above.
        this.state.U = this.state.cd ^ this.state.U;
        this.state.cd = this.state.R | this.state.Z;
        this.state.cd = this.state.bi ^ this.state.cd;
        this.state.az = this.state.cd ^ this.state.az;
        this.state.az = this.state.J & ~this.state.az;
        this.state.az = this.state.bK ^ this.state.az;
        this.state.az = this.state.az & this.state.B;
        this.state.az = this.state.bJ ^ this.state.az;
        // g is updated here; all earlier reads of g, from the ai group through the aa and S group,
        // used its incoming value.
        this.state.g = this.state.az ^ this.state.g;
        this.state.az = this.state.R | this.state.f;
        this.state.bL = this.state.az ^ this.state.bL;
        this.state.bo = this.state.bo & ~this.state.R;
        this.state.bo = this.state.J & this.state.bo;
        this.state.bo = this.state.bL ^ this.state.bo;
        this.state.bo = this.state.B & this.state.bo;
        this.state.bo = this.state.aK ^ this.state.bo;
        // u is XOR-updated here from the bo word, which the B mask shaped.
        this.state.u = this.state.bo ^ this.state.u;
        // aL is I ^ c here, so it becomes A & (I ^ c).
        this.state.aL = this.state.A & this.state.aL;
        this.state.aL = this.state.cb ^ this.state.aL;
        this.state.aZ = this.state.aL ^ this.state.aZ;
        this.state.aZ = this.state.bb | this.state.aZ;
        this.state.aZ = this.state.bj ^ this.state.aZ;
        // T is XOR-updated here, and the last four lines combine it with D and ab.
        this.state.T = this.state.aZ ^ this.state.T;
        this.state.aZ = this.state.T | this.state.D;
        this.state.bj = this.state.ab | this.state.aZ;
        // aZ is T | D, so D ^ (ab | aZ) equals (ab | T) & ~D; with ab = 1, T = 0 and D = 0 it is 0
        // ^ 1 = 1, and with D = 1 it is 1 ^ 1 = 0.
        this.state.bj = this.state.D ^ this.state.bj;
        this.state.aL = this.state.ab | this.state.T;
        // (ab | T) ^ T equals ab & ~T.
        this.state.aL = this.state.T ^ this.state.aL;
        // cb = T & ~ab is the last step; this value, like every other word written here, stays in
        // the shared zzai.
        this.state.cb = this.state.T & ~this.state.ab;
    }
}
