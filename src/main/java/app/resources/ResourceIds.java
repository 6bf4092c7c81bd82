/*
 * Holds attribute-id arrays, and integer positions into such arrays, as public static fields for
 * other classes to use when reading styled attributes; the only code here is initialization. Each
 * non-empty int[] lists its ids in ascending numeric order, and a position means something only
 * for the array it was counted in. The int fields are blank finals that the static block at the
 * end assigns once each, so they are not compile-time constants and other classes read them at run
 * time instead of having the numbers built in. Adding, removing or reordering an id in an array
 * shifts every later position, so each constant that points into that array must be recounted.
 */
package app.resources;

/**
 * Attribute arrays and attribute index constants used when reading styled attributes.
 */
public final class ResourceIds {

	/**
	 * Blank final: it has no value here and is assigned exactly once in the static block, and Java
	 * rejects the class if that block leaves it unassigned or assigns it twice. Because the value
	 * is not part of the declaration, the field is not a constant expression, so it cannot be a
	 * case label in a switch, and other classes that use it are not compiled with the number built
	 * in.
	 */
	public static final int A0;
	public static final int A1;
	public static final int A2;
	public static final int A3;
	public static final int A4;
	public static final int A6;
	public static final int A7;
	public static final int A8;
	public static final int B0;
	public static final int B1;
	public static final int B2;
	public static final int B4;
	public static final int B6;
	public static final int B7;
	public static final int C0;
	public static final int C1;
	public static final int C2;
	public static final int C3;
	public static final int C6;
	public static final int C7;
	public static final int D0;
	public static final int D1;
	public static final int D2;
	public static final int D3;
	public static final int D6;
	public static final int D7;
	/**
	 * Names with no digit count up from zero in the static block: E through P take 0 to 11, and U
	 * through Z take 0 to 5, so several of these share a value with a name in the other run.
	 */
	public static final int E;
	public static final int E0;
	public static final int E1;
	public static final int E3;
	public static final int E4;
	public static final int E6;
	public static final int E7;
	public static final int F;
	public static final int F0;
	public static final int F1;
	public static final int F2;
	public static final int F4;
	public static final int F6;
	public static final int F7;
	public static final int G;
	public static final int G0;
	public static final int G1;
	public static final int G3;
	public static final int G4;
	public static final int G5;
	public static final int G6;
	public static final int G7;
	public static final int H;
	public static final int H0;
	public static final int H1;
	public static final int H2;
	public static final int H3;
	public static final int H6;
	public static final int H7;
	public static final int I;
	public static final int I0;
	public static final int I1;
	public static final int I2;
	public static final int I3;
	public static final int I6;
	public static final int I7;
	public static final int J;
	public static final int J0;
	public static final int J1;
	public static final int J3;
	public static final int J6;
	public static final int J7;
	public static final int K;
	public static final int K0;
	public static final int K1;
	public static final int K3;
	public static final int K6;
	public static final int K7;
	public static final int L;
	public static final int L0;
	public static final int L1;
	public static final int L3;
	public static final int L5;
	public static final int L6;
	public static final int L7;
	public static final int M;
	public static final int M0;
	public static final int M1;
	public static final int M2;
	public static final int M3;
	public static final int M6;
	public static final int M7;
	public static final int N;
	public static final int N0;
	public static final int N1;
	public static final int N2;
	public static final int N3;
	public static final int N5;
	public static final int N6;
	public static final int N7;
	public static final int O;
	public static final int O0;
	public static final int O1;
	public static final int O2;
	public static final int O6;
	public static final int O7;
	public static final int P;
	public static final int P0;
	public static final int P1;
	public static final int P3;
	public static final int P6;
	public static final int P7;
	public static final int Q0;
	public static final int Q1;
	public static final int Q3;
	public static final int Q5;
	public static final int Q6;
	public static final int Q7;
	public static final int R0;
	public static final int R1;
	public static final int R3;
	public static final int R5;
	public static final int R6;
	public static final int R7;
	public static final int S0;
	public static final int S1;
	public static final int S3;
	public static final int S5;
	public static final int S6;
	public static final int S7;
	public static final int T0;
	public static final int T1;
	public static final int T3;
	public static final int T5;
	public static final int T6;
	public static final int T7;
	public static final int U;
	public static final int U0;
	public static final int U1;
	public static final int U3;
	public static final int U4;
	public static final int U5;
	public static final int U6;
	public static final int U7;
	public static final int V;
	public static final int V0;
	public static final int V1;
	public static final int V3;
	public static final int V4;
	public static final int V5;
	public static final int V7;
	public static final int W;
	public static final int W0;
	public static final int W3;
	public static final int W4;
	public static final int W5;
	public static final int W6;
	public static final int W7;
	public static final int X;
	public static final int X0;
	public static final int X1;
	public static final int X3;
	public static final int X4;
	public static final int X5;
	public static final int X6;
	public static final int X7;
	public static final int Y;
	public static final int Y0;
	public static final int Y1;
	public static final int Y3;
	public static final int Y4;
	public static final int Y5;
	public static final int Y6;
	public static final int Y7;
	public static final int Z;
	public static final int Z0;
	public static final int Z4;
	public static final int Z5;
	public static final int Z6;
	public static final int Z7;
	/**
	 * Lowercase names follow the same rule as the uppercase ones above: each is assigned once in
	 * the static block, and equal values under different names are still separate fields, so
	 * changing one does not change the other.
	 */
	public static final int a0;
	public static final int a1;
	public static final int a4;
	public static final int a5;
	public static final int a7;
	public static final int a8;
	public static final int b0;
	public static final int b1;
	public static final int b4;
	public static final int b5;
	public static final int b7;
	public static final int b8;
	public static final int c0;
	public static final int c1;
	public static final int c4;
	public static final int c5;
	public static final int c7;
	public static final int c8;
	public static final int d0;
	public static final int d1;
	public static final int d4;
	public static final int d5;
	public static final int d7;
	public static final int d8;
	public static final int e0;
	public static final int e1;
	public static final int e4;
	public static final int e5;
	public static final int e6;
	public static final int e7;
	public static final int e8;
	public static final int f0;
	public static final int f1;
	public static final int f4;
	public static final int f5;
	public static final int f6;
	public static final int f7;
	public static final int f8;
	public static final int g0;
	public static final int g1;
	public static final int g3;
	public static final int g4;
	public static final int g5;
	public static final int g6;
	public static final int g7;
	public static final int g8;
	public static final int h0;
	public static final int h1;
	public static final int h4;
	public static final int h5;
	public static final int h6;
	public static final int h7;
	public static final int h8;
	public static final int i0;
	public static final int i3;
	public static final int i4;
	public static final int i5;
	public static final int i6;
	public static final int i7;
	public static final int i8;
	public static final int j0;
	public static final int j1;
	public static final int j3;
	public static final int j4;
	public static final int j5;
	public static final int j6;
	public static final int j8;
	public static final int k0;
	public static final int k1;
	public static final int k3;
	public static final int k5;
	public static final int k6;
	public static final int k7;
	public static final int k8;
	/**
	 * The lowercase names with no digit, l through s and then v through x, again count from zero:
	 * l is 0 and s is 7, v is 0 and x is 2.
	 */
	public static final int l;
	public static final int l0;
	public static final int l1;
	public static final int l3;
	public static final int l4;
	public static final int l5;
	public static final int l6;
	public static final int l8;
	public static final int m;
	public static final int m0;
	public static final int m1;
	public static final int m2;
	public static final int m3;
	public static final int m4;
	public static final int m5;
	public static final int m7;
	public static final int m8;
	public static final int n;
	public static final int n0;
	public static final int n1;
	public static final int n2;
	public static final int n3;
	public static final int n5;
	public static final int n7;
	public static final int n8;
	public static final int o;
	public static final int o0;
	public static final int o1;
	public static final int o3;
	public static final int o5;
	public static final int o7;
	public static final int o8;
	public static final int p;
	public static final int p1;
	public static final int p2;
	public static final int p3;
	public static final int p4;
	public static final int p5;
	public static final int p7;
	public static final int p8;
	public static final int q;
	public static final int q2;
	public static final int q3;
	public static final int q4;
	public static final int q5;
	public static final int q7;
	public static final int q8;
	public static final int r;
	public static final int r0;
	public static final int r2;
	public static final int r3;
	public static final int r5;
	public static final int r7;
	public static final int r8;
	public static final int s;
	public static final int s1;
	public static final int s2;
	public static final int s3;
	public static final int s4;
	public static final int s5;
	public static final int s7;
	public static final int s8;
	public static final int t0;
	public static final int t1;
	public static final int t2;
	public static final int t3;
	public static final int t4;
	public static final int t5;
	public static final int t7;
	public static final int t8;
	public static final int u0;
	public static final int u2;
	public static final int u3;
	public static final int u5;
	public static final int u7;
	public static final int u8;
	public static final int v;
	public static final int v0;
	public static final int v1;
	public static final int v2;
	public static final int v3;
	public static final int v4;
	public static final int v5;
	public static final int v6;
	public static final int v7;
	public static final int v8;
	public static final int w;
	public static final int w0;
	public static final int w1;
	public static final int w2;
	public static final int w3;
	public static final int w4;
	public static final int w5;
	public static final int w6;
	public static final int w7;
	public static final int w8;
	public static final int x;
	public static final int x0;
	public static final int x1;
	public static final int x2;
	public static final int x3;
	public static final int x4;
	public static final int x5;
	public static final int x6;
	public static final int x7;
	public static final int y0;
	public static final int y2;
	public static final int y3;
	public static final int y5;
	public static final int y6;
	public static final int y7;
	public static final int y8;
	public static final int z0;
	public static final int z1;
	public static final int z2;
	public static final int z3;
	public static final int z4;
	public static final int z5;
	public static final int z6;
	public static final int z7;
	/**
	 * z8 is the last declared blank final, and the static block assigns it last as well. Any int
	 * added to this list needs its own assignment in that block before the class will compile.
	 */
	public static final int z8;

	/**
	 * Twenty-nine ids, so the valid positions run from 0 to 28. Any position constant used with
	 * this array must stay below 29, or the read falls outside it.
	 */
	public static final int[] a = { /**attr*/ 2130968646, 2130968653, 2130968654, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130968906, 2130968926, 2130968938, 2130968970, 2130969078, 2130969085, 2130969093, 2130969094, 2130969098, 2130969118, 2130969139, 2130969263, 2130969381, 2130969470, 2130969477, 2130969478, 2130969637, 2130969641, 2130969775, 2130969788 };
	/**
	 * One id, so 0 is the only valid position. A position constant greater than 0 is out of range
	 * for this array even though it may be valid for a longer one.
	 */
	public static final int[] b = { /**attr*/ 16842931 };
	/**
	 * Also one id, but a different one from b's, so b and c are not interchangeable even though
	 * both accept only position 0.
	 */
	public static final int[] c = { /**attr*/ 16843071 };
	/**
	 * Holds no ids at all, so no position is in range for it, not even 0.
	 */
	public static final int[] d = {};
	/**
	 * Six ids at positions 0 to 5. Worked example of the ordering rule: putting a new id between
	 * the second and third entries would move the id now at position 2 to position 3, and every
	 * constant that points past position 1 in this array would then have to grow by one.
	 */
	public static final int[] e = { /**attr*/ 2130968646, 2130968653, 2130968794, 2130969078, 2130969641, 2130969788 };
	public static final int[] f = { /**attr*/ 2130968994, 2130969124 };
	/**
	 * Eight ids, starting with 16842994, which also sits at position 1 in t6 and J8. So the same
	 * id needs a different position constant for each array.
	 */
	public static final int[] g = { /**attr*/ 16842994, 2130968709, 2130968710, 2130969252, 2130969253, 2130969377, 2130969587, 2130969593 };
	/**
	 * Same six ids in the same order as o6, so any position from 0 to 5 reads the same id from
	 * either array.
	 */
	public static final int[] h = { /**attr*/ 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
	/**
	 * 16843161 is the second entry here, the first entry of j and the only entry of p6. Reading it
	 * takes position 1 with this array and position 0 with the other two.
	 */
	public static final int[] i = { /**attr*/ 16842960, 16843161 };
	public static final int[] j = { /**attr*/ 16843161, 16843849, 16843850, 16843851 };
	/**
	 * Eight ids. Its fourth entry, 2130968970 at position 3, is also the single id of j2 and
	 * appears in several longer arrays at other positions.
	 */
	public static final int[] k = { /**attr*/ 16842964, 16843919, 16844096, 2130968970, 2130968995, 2130969240, 2130969241, 2130969626 };
	public static final int[] t = { /**attr*/ 2130969620, 2130969621, 2130969623, 2130969624 };
	public static final int[] u = { /**attr*/ 2130969236, 2130969237, 2130969238 };
	public static final int[] y = { /**attr*/ 16843033, 2130969611, 2130969773, 2130969774 };
	public static final int[] z = { /**attr*/ 16843074, 2130969769, 2130969770, 2130969771 };
	/**
	 * Seven ids. The first one, 16842804, also opens B, s0, y4, x8 and C8, so position 0 reads the
	 * same id in all six of them. The positions after that differ from array to array.
	 */
	public static final int[] A = { /**attr*/ 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
	public static final int[] B = { /**attr*/ 16842804, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968951, 2130968952, 2130968953, 2130968954, 2130968956, 2130968957, 2130968958, 2130968959, 2130968976, 2130969026, 2130969057, 2130969066, 2130969166, 2130969243, 2130969690, 2130969745 };
	/**
	 * The longest array in this class, 127 ids. A position constant counted one entry off here
	 * reads the neighbouring id's value rather than the one meant, so after any edit, recount
	 * positions from the start.
	 */
	public static final int[] C = { /**attr*/ 16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968614, 2130968617, 2130968618, 2130968619, 2130968620, 2130968638, 2130968683, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968712, 2130968713, 2130968738, 2130968748, 2130968808, 2130968809, 2130968810, 2130968812, 2130968813, 2130968814, 2130968815, 2130968832, 2130968834, 2130968845, 2130968877, 2130968922, 2130968923, 2130968924, 2130968940, 2130968945, 2130968963, 2130968964, 2130968967, 2130968968, 2130968969, 2130969093, 2130969111, 2130969248, 2130969249, 2130969250, 2130969251, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969442, 2130969443, 2130969444, 2130969469, 2130969471, 2130969497, 2130969499, 2130969500, 2130969501, 2130969547, 2130969548, 2130969549, 2130969550, 2130969603, 2130969604, 2130969649, 2130969713, 2130969715, 2130969716, 2130969717, 2130969719, 2130969720, 2130969721, 2130969722, 2130969733, 2130969734, 2130969790, 2130969792, 2130969794, 2130969795, 2130969831, 2130969845, 2130969846, 2130969847, 2130969848, 2130969849, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854 };
	public static final int[] D = { /**attr*/ 2130968647, 2130968657, 2130968658, 2130968660, 2130968661, 2130968662, 2130969095, 2130969096, 2130969327, 2130969422, 2130969829, 2130969830 };
	public static final int[] Q = { /**attr*/ 16843065, 2130969083, 2130969119, 2130969338, 2130969580, 2130969582, 2130969804, 2130969807, 2130969809 };
	public static final int[] R = { /**attr*/ 2130968655, 2130968970, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969086, 2130969380, 2130969435, 2130969437, 2130969438 };
	/**
	 * Two ids; its first, 16843072, also sits at position 1 in q0, where it follows the single id
	 * of c.
	 */
	public static final int[] S = { /**attr*/ 16843072, 2130969133 };
	public static final int[] T = { /**attr*/ 16843039, 16843040, 16843840, 2130968655, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968676, 2130968677, 2130968678, 2130969073, 2130969284, 2130969285, 2130969286, 2130969435, 2130969437, 2130969438, 2130969441, 2130969554, 2130969557 };
	/**
	 * One id, so only position 0 is valid.
	 */
	public static final int[] p0 = { /**attr*/ 2130968621 };
	/**
	 * Begins with the single id of c followed by the first id of S, so the rest of q0's entries
	 * sit two positions further on than they would if it started at its third entry.
	 */
	public static final int[] q0 = { /**attr*/ 16843071, 16843072, 2130968716, 2130968717, 2130968718, 2130968720, 2130968721, 2130968722, 2130968868, 2130968869, 2130968871, 2130968872, 2130968874 };
	public static final int[] s0 = { /**attr*/ 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968741, 2130968742, 2130968746, 2130968747, 2130968749, 2130968750, 2130968751, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968764, 2130968765, 2130968766, 2130968768, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968986, 2130969084, 2130969099, 2130969103, 2130969517, 2130969554, 2130969557, 2130969584, 2130969735, 2130969750 };
	public static final int[] i1 = { /**attr*/ 2130968740, 2130968760, 2130968761, 2130968762, 2130969551, 2130969594, 2130969595 };
	public static final int[] q1 = { /**attr*/ 2130969120, 2130969122, 2130969123 };
	public static final int[] r1 = { /**attr*/ 2130968783, 2130968786 };
	public static final int[] u1 = { /**attr*/ 2130968784, 2130969315, 2130969552 };
	/**
	 * Twenty-three ids at positions 0 to 22. Its ids 2130969775 and 2130969789 also appear in a,
	 * at positions 27 and 28 there.
	 */
	public static final int[] y1 = { /**attr*/ 2130968798, 2130968799, 2130968800, 2130968875, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969011, 2130969068, 2130969330, 2130969537, 2130969539, 2130969627, 2130969775, 2130969777, 2130969778, 2130969785, 2130969789 };
	public static final int[] W1 = { /**attr*/ 2130969174, 2130969175 };
	public static final int[] Z1 = { /**attr*/ 16843173, 16843551, 16844359, 2130968622, 2130969162 };
	public static final int[] a2 = { /**attr*/ 16843015, 2130968707, 2130968714, 2130968715 };
	/**
	 * Shares long stretches of ids with c2, e2 and Y2, but each array has its own entries placed
	 * among them. So a constant valid for one of these four arrays cannot be reused for another
	 * without recounting.
	 */
	public static final int[] b2 = { /**attr*/ 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968626, 2130968627, 2130968665, 2130968666, 2130968667, 2130968734, 2130968857, 2130968858, 2130968950, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969234, 2130969239, 2130969371, 2130969372, 2130969450, 2130969458, 2130969467, 2130969491, 2130969492, 2130969493, 2130969812, 2130969814, 2130969816, 2130969836 };
	public static final int[] c2 = { /**attr*/ 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968665, 2130968666, 2130968667, 2130968734, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968854, 2130968857, 2130968858, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969168, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969234, 2130969235, 2130969239 };
	public static final int[] d2 = { /**attr*/ 2130968860, 2130969462 };
	public static final int[] e2 = { /**attr*/ 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968626, 2130968627, 2130968665, 2130968666, 2130968667, 2130968734, 2130968853, 2130968857, 2130968858, 2130968921, 2130968950, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969218, 2130969219, 2130969220, 2130969221, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969234, 2130969239, 2130969371, 2130969372, 2130969450, 2130969458, 2130969467, 2130969493, 2130969814, 2130969816 };
	public static final int[] f2 = { /**attr*/ 2130969161, 2130969625 };
	public static final int[] g2 = { /**attr*/ 16842931, 2130969171, 2130969172, 2130969173, 2130969222, 2130969232, 2130969233 };
	public static final int[] h2 = { /**attr*/ 2130968636, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968907, 2130968908, 2130968910, 2130969336 };
	public static final int[] i2 = { /**attr*/ 2130968632, 2130968633, 2130968663, 2130968807, 2130968955, 2130969072, 2130969602, 2130969757 };
	/**
	 * One id, 2130968970, which in k2 sits at position 1 and in R at position 1 as well, but at
	 * position 3 in k.
	 */
	public static final int[] j2 = { /**attr*/ 2130968970 };
	public static final int[] k2 = { /**attr*/ 2130968797, 2130968970, 2130969005, 2130969084, 2130969584, 2130969591 };
	public static final int[] l2 = { /**attr*/ 2130968668, 2130968669 };
	public static final int[] o2 = { /**attr*/ 16842766, 2130968655, 2130968656, 2130968682, 2130968970, 2130968986, 2130969017, 2130969018, 2130969084, 2130969097, 2130969329, 2130969476, 2130969517, 2130969554, 2130969557, 2130969584, 2130969824 };
	/**
	 * Its only id is also the first id of l2, so position 0 gives the same id with either array;
	 * l2 adds one more at position 1.
	 */
	public static final int[] E2 = { /**attr*/ 2130968668 };
	public static final int[] G2 = { /**attr*/ 2130969150, 2130969244 };
	public static final int[] J2 = { /**attr*/ 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064 };
	public static final int[] K2 = { /**attr*/ 16844082, 16844083, 16844095, 16844143, 16844144, 2130969056, 2130969065, 2130969066, 2130969067, 2130969821 };
	public static final int[] L2 = { /**attr*/ 16843017, 16843264, 2130969070 };
	public static final int[] P2 = { /**attr*/ 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
	public static final int[] Q2 = { /**attr*/ 16843173, 16844052 };
	public static final int[] R2 = { /**attr*/ 2130968624, 2130968679, 2130968700, 2130968876, 2130968897, 2130969112, 2130969113, 2130969114, 2130969116, 2130969433, 2130969531, 2130969532, 2130969534, 2130969838 };
	public static final int[] S2 = { /**attr*/ 2130969284, 2130969285, 2130969286, 2130969435, 2130969437, 2130969438, 2130969441 };
	/**
	 * Worked example of why positions don't carry over: 2130968899 is at position 12 here, because
	 * 16843552 and 16843553 come before it, but at position 10 in U2 and W2, which leave those two
	 * out.
	 */
	public static final int[] T2 = { /**attr*/ 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968899, 2130969071, 2130969371, 2130969373, 2130969812, 2130969814, 2130969816 };
	/**
	 * Agrees with W2 entry for entry at positions 0 to 15, then they split. Position 16 holds
	 * 2130969840 here but 2130969839 in W2, and each array keeps the ids the other lacks at its
	 * far end.
	 */
	public static final int[] U2 = { /**attr*/ 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968899, 2130969071, 2130969371, 2130969373, 2130969814, 2130969816, 2130969840, 2130969841, 2130969842, 2130969843, 2130969844 };
	public static final int[] V2 = { /**attr*/ 2130968899, 2130968950, 2130969071, 2130969159, 2130969373, 2130969450, 2130969453, 2130969454, 2130969455, 2130969456, 2130969596, 2130969814 };
	/**
	 * Twenty-one ids, the same count as U2. The first sixteen match U2; the last five are
	 * 2130969839 through 2130969843, where U2 has 2130969840 through 2130969844.
	 */
	public static final int[] W2 = { /**attr*/ 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968899, 2130969071, 2130969371, 2130969373, 2130969814, 2130969816, 2130969839, 2130969840, 2130969841, 2130969842, 2130969843 };
	public static final int[] X2 = { /**attr*/ 2130969071, 2130969373, 2130969374, 2130969375, 2130969425, 2130969427, 2130969428, 2130969818, 2130969819, 2130969820, 2130969833, 2130969834, 2130969835 };
	/**
	 * Seventy-five ids. Its nine lowest ids come first, so the 2130968665 run starts at position
	 * 9.
	 */
	public static final int[] Y2 = { /**attr*/ 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968665, 2130968666, 2130968667, 2130968734, 2130968857, 2130968858, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969234, 2130969239, 2130969328, 2130969332, 2130969337, 2130969341 };
	public static final int[] Z2 = { /**attr*/ 16842927, 16842948, 16843046, 16843047, 16843048, 2130968938, 2130968943, 2130969333, 2130969583 };
	public static final int[] a3 = { /**attr*/ 16842931, 16842996, 16842997, 16843137 };
	public static final int[] b3 = { /**attr*/ 2130969117, 2130969121 };
	public static final int[] c3 = { /**attr*/ 16843436, 16843437 };
	public static final int[] d3 = { /**attr*/ 2130968648, 2130968649, 2130968650, 2130968651 };
	public static final int[] e3 = { /**attr*/ 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292 };
	/**
	 * One id; the same id is the third entry of O5, at position 2.
	 */
	public static final int[] f3 = { /**attr*/ 16843296 };
	public static final int[] h3 = { /**attr*/ 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968655, 2130968656, 2130968885, 2130968970, 2130969098, 2130969100, 2130969101, 2130969102, 2130969104, 2130969105, 2130969517, 2130969554, 2130969557, 2130969628, 2130969629 };
	public static final int[] B3 = { /**attr*/ 2130968739, 2130969551, 2130969595 };
	public static final int[] F3 = { /**attr*/ 16843277, 2130968911, 2130968912, 2130968913, 2130968914, 2130969386, 2130969498, 2130969868, 2130969869, 2130969870 };
	public static final int[] O3 = { /**attr*/ 16843191, 16843192, 16843193, 16843194, 2130969131, 2130969143, 2130969144, 2130969151, 2130969152, 2130969156 };
	public static final int[] Z3 = { /**attr*/ 16843237, 2130968719, 2130968741, 2130968743, 2130968744, 2130968745, 2130968746, 2130969517, 2130969554, 2130969557, 2130969622, 2130969628, 2130969629 };
	/**
	 * Holds the same two ids in the same order as o4; the second of them is also the only id of
	 * s6.
	 */
	public static final int[] k4 = { /**attr*/ 2130968714, 2130969825 };
	public static final int[] n4 = { /**attr*/ 2130968939, 2130968941, 2130968942, 2130968944 };
	public static final int[] o4 = { /**attr*/ 2130968714, 2130969825 };
	/**
	 * Two ids that sit next to each other in several longer arrays at different positions: here at
	 * 0 and 1, in a6 at 7 and 8, in Z3 at 8 and 9.
	 */
	public static final int[] r4 = { /**attr*/ 2130969554, 2130969557 };
	/**
	 * Differs from y4 only in its first id, so positions 1 and 2 read the same ids from u4 and y4,
	 * while position 0 does not.
	 */
	public static final int[] u4 = { /**attr*/ 16843958, 16844159, 2130969243 };
	public static final int[] y4 = { /**attr*/ 16842804, 16844159, 2130969243 };
	public static final int[] C4 = { /**attr*/ 2130968785, 2130969160 };
	public static final int[] D4 = { /**attr*/ 2130969380, 2130969638, 2130969776 };
	public static final int[] H4 = { /**attr*/ 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
	public static final int[] I4 = { /**attr*/ 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968623, 2130968861, 2130969104, 2130969105, 2130969424, 2130969581, 2130969797 };
	public static final int[] J4 = { /**attr*/ 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969475, 2130969631 };
	public static final int[] K4 = { /**attr*/ 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347 };
	public static final int[] L4 = { /**attr*/ 2130968626, 2130968627, 2130968950, 2130969370, 2130969372, 2130969450, 2130969491, 2130969492, 2130969493, 2130969814 };
	public static final int[] M4 = { /**attr*/ 2130969426, 2130969429 };
	public static final int[] N4 = { /**attr*/ 2130968630, 2130968898, 2130969168, 2130969348, 2130969371, 2130969585 };
	public static final int[] O4 = { /**attr*/ 2130968915, 2130969169 };
	public static final int[] P4 = { /**attr*/ 2130969687, 2130969688, 2130969689 };
	public static final int[] Q4 = { /**attr*/ 16843093, 16843097, 16843173, 2130969283, 2130969554 };
	public static final int[] R4 = { /**attr*/ 2130968655, 2130968970, 2130969129, 2130969130, 2130969135, 2130969136, 2130969140, 2130969141, 2130969142, 2130969154, 2130969155, 2130969156, 2130969165, 2130969334 };
	public static final int[] S4 = { /**attr*/ 2130969077, 2130969138, 2130969335 };
	/**
	 * Thirty-four ids, positions 0 to 33. Four of them are smaller than 2130000000, so the larger
	 * ids start at position 4.
	 */
	public static final int[] T4 = { /**attr*/ 16842931, 16842964, 16842973, 16843039, 2130968685, 2130968941, 2130968942, 2130968961, 2130968970, 2130969077, 2130969130, 2130969132, 2130969134, 2130969135, 2130969136, 2130969137, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969153, 2130969156, 2130969157, 2130969334, 2130969554, 2130969557, 2130969632, 2130969633, 2130969634, 2130969635, 2130969798 };
	public static final int[] A5 = { /**attr*/ 2130968782, 2130969686 };
	public static final int[] B5 = { /**attr*/ 2130968637, 2130968946, 2130968947, 2130968948, 2130969242, 2130969324, 2130969331, 2130969376, 2130969384, 2130969431, 2130969530, 2130969606, 2130969607, 2130969608, 2130969609, 2130969610, 2130969799, 2130969800, 2130969801 };
	public static final int[] C5 = { /**attr*/ 16843126, 16843465, 2130969432 };
	/**
	 * One id, so only position 0 is valid; D5, F5, K5 and M5 each hold a different single id.
	 */
	public static final int[] D5 = { /**attr*/ 2130969619 };
	public static final int[] E5 = { /**attr*/ 16842972, 16843551, 2130969210, 2130969371, 2130969836 };
	/**
	 * Its single id is the second entry of u1, so reading it needs position 0 here but position 1
	 * with u1.
	 */
	public static final int[] F5 = { /**attr*/ 2130969315 };
	public static final int[] H5 = { /**attr*/ 2130969339, 2130969828 };
	public static final int[] I5 = { /**attr*/ 2130969434, 2130969440 };
	public static final int[] J5 = { /**attr*/ 16842948, 16842987, 16842993, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969170, 2130969515, 2130969601, 2130969612 };
	public static final int[] K5 = { /**attr*/ 2130969125 };
	public static final int[] M5 = { /**attr*/ 2130968675 };
	public static final int[] O5 = { /**attr*/ 16842970, 16843039, 16843296, 16843364, 2130968787, 2130968852, 2130968916, 2130969074, 2130969106, 2130969167, 2130969494, 2130969495, 2130969545, 2130969546, 2130969636, 2130969645, 2130969837 };
	public static final int[] P5 = { /**attr*/ 2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890 };
	public static final int[] a6 = { /**attr*/ 2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130969554, 2130969557, 2130969628, 2130969629 };
	public static final int[] b6 = { /**attr*/ 16842766, 16842788, 16843078, 16843486, 16843487, 2130969075, 2130969076, 2130969163, 2130969164, 2130969758, 2130969759, 2130969760, 2130969761, 2130969762, 2130969766, 2130969767, 2130969768, 2130969772, 2130969804, 2130969805, 2130969806, 2130969808 };
	public static final int[] c6 = { /**attr*/ 2130969598, 2130969599, 2130969600 };
	public static final int[] d6 = { /**attr*/ 16843039, 2130968612, 2130968628, 2130968652, 2130968655, 2130968656, 2130968970, 2130969325 };
	public static final int[] m6 = { /**attr*/ 16842930, 16843126, 16843131, 16843362, 2130969470 };
	public static final int[] n6 = { /**attr*/ 16842960, 2130968859 };
	/**
	 * Same ids in the same order as h; a position from 0 to 5 reads the same id from either array.
	 */
	public static final int[] o6 = { /**attr*/ 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
	/**
	 * Holds only 16843161, which is position 1 in i and position 0 in j.
	 */
	public static final int[] p6 = { /**attr*/ 16843161 };
	public static final int[] q6 = { /**attr*/ 2130968917 };
	public static final int[] r6 = { /**attr*/ 16843044, 16843045, 16843074, 2130969586, 2130969605, 2130969647, 2130969648, 2130969650, 2130969763, 2130969764, 2130969765, 2130969803, 2130969810, 2130969811 };
	/**
	 * One id, the second entry of both k4 and o4.
	 */
	public static final int[] s6 = { /**attr*/ 2130969825 };
	public static final int[] t6 = { /**attr*/ 16842754, 16842994, 16843087 };
	/**
	 * Twenty-six ids, none below 2130000000, positions 0 to 25. The ids are not consecutive, so a
	 * position cannot be worked out by subtracting the first id.
	 */
	public static final int[] u6 = { /**attr*/ 2130969651, 2130969653, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969680, 2130969682, 2130969684, 2130969685 };
	public static final int[] V6 = { /**attr*/ 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969057, 2130969066, 2130969690, 2130969745 };
	public static final int[] j7 = { /**attr*/ 2130969740 };
	/**
	 * Sixty-five ids, so the valid positions run from 0 to 64. Editing it affects any constant up
	 * to 64 that was counted in it.
	 */
	public static final int[] l7 = { /**attr*/ 16842766, 16842906, 16843039, 16843071, 16843088, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968996, 2130969079, 2130969080, 2130969081, 2130969082, 2130969089, 2130969090, 2130969091, 2130969092, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969459, 2130969460, 2130969461, 2130969472, 2130969473, 2130969474, 2130969554, 2130969557, 2130969614, 2130969615, 2130969616, 2130969617, 2130969618, 2130969642, 2130969643, 2130969644 };
	/**
	 * Three ids; the first is 16842804, the same opening id as A, B, s0, y4 and C8.
	 */
	public static final int[] x8 = { /**attr*/ 16842804, 2130968984, 2130968985 };
	public static final int[] B8 = { /**attr*/ 16842927, 16843072, 2130968708, 2130968795, 2130968796, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130969263, 2130969264, 2130969326, 2130969334, 2130969378, 2130969379, 2130969470, 2130969637, 2130969639, 2130969640, 2130969775, 2130969779, 2130969780, 2130969781, 2130969782, 2130969783, 2130969784, 2130969786, 2130969787 };
	public static final int[] C8 = { /**attr*/ 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968655 };
	/**
	 * Twelve ids, all of which also appear in T2, but at other positions, because T2 has entries
	 * between them: 16843770 is at position 9 here and at position 10 in T2.
	 */
	public static final int[] D8 = { /**attr*/ 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969812 };
	public static final int[] E8 = { /**attr*/ 16842960, 2130968644, 2130968855, 2130968856, 2130968965, 2130969169, 2130969368, 2130969450, 2130969613, 2130969813, 2130969815 };
	public static final int[] F8 = { /**attr*/ 2130968859, 2130969509, 2130969510, 2130969511, 2130969512 };
	public static final int[] G8 = { /**attr*/ 16842752, 16842970, 2130969436, 2130969439, 2130969755 };
	public static final int[] H8 = { /**attr*/ 16842964, 2130968655, 2130968656 };
	/**
	 * One id, so only position 0 is valid.
	 */
	public static final int[] I8 = { /**attr*/ 16842948 };
	/**
	 * Three ids. 16842994 is at position 1 here, as it is in t6, but at position 0 in g.
	 */
	public static final int[] J8 = { /**attr*/ 16842960, 16842994, 16842995 };

	/**
	 * Material's ShapeAppearance and MaterialShape (shapeAppearance, shapeAppearanceOverlay)
	 * attribute arrays and their indices, taken from Material's own R so that they match the ids of
	 * this build. shape.ShapeAppearanceModel reads them.
	 */
	public static final int[] ShapeAppearance = com.google.android.material.R.styleable.ShapeAppearance;
	/**
	 * By the generated R naming rule, a styleable name joined by an underscore to an attribute
	 * name gives that attribute's position in the styleable array. These values are therefore
	 * positions in ShapeAppearance only, not in any of the hand-written arrays above.
	 */
	public static final int ShapeAppearance_cornerFamily = com.google.android.material.R.styleable.ShapeAppearance_cornerFamily;
	public static final int ShapeAppearance_cornerFamilyTopLeft = com.google.android.material.R.styleable.ShapeAppearance_cornerFamilyTopLeft;
	public static final int ShapeAppearance_cornerFamilyTopRight = com.google.android.material.R.styleable.ShapeAppearance_cornerFamilyTopRight;
	public static final int ShapeAppearance_cornerFamilyBottomRight = com.google.android.material.R.styleable.ShapeAppearance_cornerFamilyBottomRight;
	public static final int ShapeAppearance_cornerFamilyBottomLeft = com.google.android.material.R.styleable.ShapeAppearance_cornerFamilyBottomLeft;
	public static final int ShapeAppearance_cornerSize = com.google.android.material.R.styleable.ShapeAppearance_cornerSize;
	public static final int ShapeAppearance_cornerSizeTopLeft = com.google.android.material.R.styleable.ShapeAppearance_cornerSizeTopLeft;
	public static final int ShapeAppearance_cornerSizeTopRight = com.google.android.material.R.styleable.ShapeAppearance_cornerSizeTopRight;
	public static final int ShapeAppearance_cornerSizeBottomRight = com.google.android.material.R.styleable.ShapeAppearance_cornerSizeBottomRight;
	public static final int ShapeAppearance_cornerSizeBottomLeft = com.google.android.material.R.styleable.ShapeAppearance_cornerSizeBottomLeft;
	/**
	 * Assigning an array field copies the reference, so ShapeStyle and Material's MaterialShape
	 * field point to one array object. ShapeStyle is only a second name for it.
	 */
	public static final int[] ShapeStyle = com.google.android.material.R.styleable.MaterialShape;
	/**
	 * Positions in ShapeStyle, read from the matching MaterialShape names so that they follow that
	 * array's order rather than any order counted by hand.
	 */
	public static final int ShapeStyle_shapeAppearance = com.google.android.material.R.styleable.MaterialShape_shapeAppearance;
	public static final int ShapeStyle_shapeAppearanceOverlay = com.google.android.material.R.styleable.MaterialShape_shapeAppearanceOverlay;

	static {
		// Values follow the suffix more than the letter: the suffix-0 names rise by one from A0 =
		// 7 to Z0 = 32, A7 = 14 climbs the same way to Z7 = 39, and the suffix-1 names run from A1
		// = 1 to V1 = 22. A4 and B4 are 1 and 2, while E4 starts again at 0.
		A0 = 7;
		A1 = 1;
		A2 = 11;
		A3 = 20;
		A4 = 1;
		A6 = 5;
		A7 = 14;
		A8 = 2;

		// B2 = 12 is followed by C2 = 15, so the suffix-2 values skip 13 and 14. A value can't be
		// worked out from a neighbour's; check it against its array.
		B0 = 8;
		B1 = 2;
		B2 = 12;
		B4 = 2;
		B6 = 6;
		B7 = 15;

		// C3, D3 and E3 count 0 to 2, then G3 starts again at 1 and climbs to N3 = 9. J3 = 4 is
		// followed by K3 = 6, with 5 skipped. D3 and G3 both hold 1 but are separate fields.
		C0 = 9;
		C1 = 3;
		C2 = 15;
		C3 = 0;
		C6 = 7;
		C7 = 16;

		D0 = 10;
		D1 = 4;
		D2 = 16;
		D3 = 1;
		D6 = 8;
		D7 = 17;

		// E = 0 opens the run of names with no digit, and E4 = 0 begins the suffix-4 values again
		// after A4 and B4.
		E = 0;
		E0 = 11;
		E1 = 5;
		E3 = 2;
		E4 = 0;
		E6 = 9;
		E7 = 18;

		// F2 = 0 begins a separate low suffix-2 run, while A2 to D2 hold 11 to 16, so suffix-2
		// names span both ends of the range.
		F = 1;
		F0 = 12;
		F1 = 6;
		F2 = 0;
		F4 = 1;
		F6 = 10;
		F7 = 19;

		// G5 = 0 is the lowest suffix-5 value. L5 and N5 are also 0, and a further run starts at
		// Q5 = 0.
		G = 2;
		G0 = 13;
		G1 = 7;
		G3 = 1;
		G4 = 2;
		G5 = 0;
		G6 = 11;
		G7 = 20;

		// H2 = 0 and I2 = 1 count on their own, then M2 = 0 to O2 = 2 count again from zero.
		H = 3;
		H0 = 14;
		H1 = 8;
		H2 = 0;
		H3 = 2;
		H6 = 12;
		H7 = 21;

		I = 4;
		I0 = 15;
		I1 = 9;
		I2 = 1;
		I3 = 3;
		I6 = 13;
		I7 = 22;

		J = 5;
		J0 = 16;
		J1 = 10;
		J3 = 4;
		J6 = 14;
		J7 = 23;

		// K3 = 6 follows J3 = 4, so no name in this block holds 5 with a 3 suffix before P3
		// restarts the count.
		K = 6;
		K0 = 17;
		K1 = 11;
		K3 = 6;
		K6 = 15;
		K7 = 24;

		L = 7;
		L0 = 18;
		L1 = 12;
		L3 = 7;
		L5 = 0;
		L6 = 16;
		L7 = 25;

		M = 8;
		M0 = 19;
		M1 = 13;
		M2 = 0;
		M3 = 8;
		M6 = 17;
		M7 = 26;

		// N2 = 1 follows M2 = 0, and N5 = 0 repeats the value of G5 and L5.
		N = 9;
		N0 = 20;
		N1 = 14;
		N2 = 1;
		N3 = 9;
		N5 = 0;
		N6 = 18;
		N7 = 27;

		O = 10;
		O0 = 21;
		O1 = 15;
		O2 = 2;
		O6 = 19;
		O7 = 28;

		// P3 = 0 restarts the suffix-3 count after N3 = 9; the new run reaches Y3 = 9 at the Y
		// group.
		P = 11;
		P0 = 22;
		P1 = 16;
		P3 = 0;
		P6 = 20;
		P7 = 29;

		// Q5 = 0 begins the suffix-5 run that reaches Z5 = 9. The lowercase a5 then starts at 6
		// and climbs to z5 = 33.
		Q0 = 23;
		Q1 = 17;
		Q3 = 1;
		Q5 = 0;
		Q6 = 21;
		Q7 = 30;

		R0 = 24;
		R1 = 18;
		R3 = 2;
		R5 = 1;
		R6 = 22;
		R7 = 31;

		S0 = 25;
		S1 = 19;
		S3 = 3;
		S5 = 2;
		S6 = 23;
		S7 = 32;

		T0 = 26;
		T1 = 20;
		T3 = 4;
		T5 = 3;
		T6 = 24;
		T7 = 33;

		// U = 0 restarts the uppercase names with no digit, and U4 = 0 restarts the suffix-4
		// count, which reaches Z4 = 5.
		U = 0;
		U0 = 27;
		U1 = 21;
		U3 = 5;
		U4 = 0;
		U5 = 4;
		U6 = 25;
		U7 = 34;

		V = 1;
		V0 = 28;
		V1 = 22;
		V3 = 6;
		V4 = 1;
		V5 = 5;
		V7 = 35;

		// W6 = 0 begins a new suffix-6 run after U6 = 25; it reaches Z6 = 3.
		W = 2;
		W0 = 29;
		W3 = 7;
		W4 = 2;
		W5 = 6;
		W6 = 0;
		W7 = 36;

		// X1 = 0 and Y1 = 1 count from zero again after V1 = 22.
		X = 3;
		X0 = 30;
		X1 = 0;
		X3 = 8;
		X4 = 3;
		X5 = 7;
		X6 = 1;
		X7 = 37;

		Y = 4;
		Y0 = 31;
		Y1 = 1;
		Y3 = 9;
		Y4 = 4;
		Y5 = 8;
		Y6 = 2;
		Y7 = 38;

		Z = 5;
		Z0 = 32;
		Z4 = 5;
		Z5 = 9;
		Z6 = 3;
		Z7 = 39;

		// a8 = 40 carries on from Z7 = 39, and the suffix-8 run goes up by one to o8 = 54, then
		// jumps to p8 = 57 and ends at w8 = 64. Worked example: w8 is valid only with an array of
		// at least 65 ids.
		a0 = 6;
		a1 = 33;
		a4 = 0;
		a5 = 6;
		a7 = 4;
		a8 = 40;

		b0 = 7;
		b1 = 34;
		b4 = 1;
		b5 = 7;
		b7 = 5;
		b8 = 41;

		c0 = 8;
		c1 = 35;
		c4 = 2;
		c5 = 8;
		c7 = 6;
		c8 = 42;

		d0 = 9;
		d1 = 36;
		d4 = 3;
		d5 = 9;
		d7 = 7;
		d8 = 43;

		e0 = 10;
		e1 = 37;
		e4 = 4;
		e5 = 10;
		e6 = 0;
		e7 = 8;
		e8 = 44;

		// f1 is 39 where e1 is 37, so 38 is skipped in the suffix-1 lowercase values; f6 = 1
		// continues the count begun at e6 = 0.
		f0 = 11;
		f1 = 39;
		f4 = 5;
		f5 = 11;
		f6 = 1;
		f7 = 9;
		f8 = 45;

		g0 = 12;
		g1 = 40;
		g3 = 0;
		g4 = 6;
		g5 = 12;
		g6 = 2;
		g7 = 10;
		g8 = 46;

		h0 = 13;
		h1 = 41;
		h4 = 7;
		h5 = 13;
		h6 = 3;
		h7 = 12;
		h8 = 47;

		// i4 = 11 follows h4 = 7, skipping 8 to 10, and i7 = 14 follows h7 = 12. i3 = 0 starts a
		// lowercase suffix-3 run that rises by one through y3 = 16.
		i0 = 14;
		i3 = 0;
		i4 = 11;
		i5 = 14;
		i6 = 4;
		i7 = 14;
		i8 = 48;

		// j1 = 0 restarts the suffix-1 count, which reaches p1 = 6.
		j0 = 15;
		j1 = 0;
		j3 = 1;
		j4 = 12;
		j5 = 15;
		j6 = 5;
		j8 = 49;

		// k7 = 0, and m7 also holds 0. From m7 the suffix-7 values rise by one to z7 = 13, and A7
		// = 14 continues the count from there.
		k0 = 16;
		k1 = 1;
		k3 = 2;
		k5 = 16;
		k6 = 6;
		k7 = 0;
		k8 = 50;

		l = 0;
		l0 = 17;
		l1 = 2;
		l3 = 3;
		l4 = 0;
		l5 = 17;
		l6 = 7;
		l8 = 51;

		m = 1;
		m0 = 18;
		m1 = 3;
		m2 = 0;
		m3 = 4;
		m4 = 1;
		m5 = 18;
		m7 = 0;
		m8 = 52;

		// n2 = 1 follows m2 = 0; p2 restarts at 0 in the p group.
		n = 2;
		n0 = 19;
		n1 = 4;
		n2 = 1;
		n3 = 5;
		n5 = 19;
		n7 = 1;
		n8 = 53;

		o = 3;
		o0 = 20;
		o1 = 5;
		o3 = 6;
		o5 = 20;
		o7 = 2;
		o8 = 54;

		// p2 = 0 starts the run that reaches z2 = 10, and p4 = 0 restarts the suffix-4 count once
		// more.
		p = 4;
		p1 = 6;
		p2 = 0;
		p3 = 7;
		p4 = 0;
		p5 = 21;
		p7 = 3;
		p8 = 57;

		q = 5;
		q2 = 1;
		q3 = 8;
		q4 = 1;
		q5 = 22;
		q7 = 4;
		q8 = 58;

		// r0 = 3 stands apart from the run t0 = 0 to z0 = 6, which starts two groups later; r8 =
		// 59 continues the run from p8.
		r = 6;
		r0 = 3;
		r2 = 2;
		r3 = 9;
		r5 = 23;
		r7 = 5;
		r8 = 59;

		s = 7;
		s1 = 0;
		s2 = 3;
		s3 = 10;
		s4 = 0;
		s5 = 24;
		s7 = 6;
		s8 = 60;

		// t0 = 0 starts a new suffix-0 count that reaches z0 = 6, and t1 = 1 follows s1 = 0.
		t0 = 0;
		t1 = 1;
		t2 = 4;
		t3 = 11;
		t4 = 1;
		t5 = 25;
		t7 = 7;
		t8 = 61;

		u0 = 1;
		u2 = 5;
		u3 = 12;
		u5 = 26;
		u7 = 8;
		u8 = 62;

		// Four names in this group hold 0 (v, v1, v4 and v6), and v5 = 29 follows u5 = 26, so 27
		// and 28 are skipped.
		v = 0;
		v0 = 2;
		v1 = 0;
		v2 = 6;
		v3 = 13;
		v4 = 0;
		v5 = 29;
		v6 = 0;
		v7 = 9;
		v8 = 63;

		// Each suffix that v starts at 0 goes on here with 1, and w8 = 64 is the largest value
		// assigned in this block.
		w = 1;
		w0 = 3;
		w1 = 1;
		w2 = 7;
		w3 = 14;
		w4 = 1;
		w5 = 30;
		w6 = 1;
		w7 = 10;
		w8 = 64;

		// x1, x4 and x6 all hold 2, each continuing its own run begun at v; x0 = 4 follows w0 = 3.
		x = 2;
		x0 = 4;
		x1 = 2;
		x2 = 8;
		x3 = 15;
		x4 = 2;
		x5 = 31;
		x6 = 2;
		x7 = 11;

		// y8 = 0 and z8 = 1 start a separate suffix-8 count rather than continuing from w8 = 64.
		// y3 = 16 is followed by z3 = 19 in the next group.
		y0 = 5;
		y2 = 9;
		y3 = 16;
		y5 = 32;
		y6 = 3;
		y7 = 12;
		y8 = 0;

		// z3 = 19 skips 17 and 18 after y3 = 16, and z5 = 33 ends the suffix-5 run. These are the
		// block's last assignments; a new blank final must be assigned here as well.
		z0 = 6;
		z1 = 0;
		z2 = 10;
		z3 = 19;
		z4 = 0;
		z5 = 33;
		z6 = 4;
		z7 = 13;
		z8 = 1;
	}
}
