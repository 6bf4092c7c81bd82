/*
 * Builds a fixed table of int arrays of attribute resource ids. Each array gets its own static
 * block, which fills a local array literal and then assigns it once to a public static final
 * field. Java runs these blocks in source order when the class is initialized, and reading any one
 * of these fields triggers that, because array fields are not compile-time constants. As a result
 * every array exists before a caller sees any of them. Every non-empty array lists its ids in
 * ascending numeric order without repeats, and five arrays are empty.
 */
package app.styleable;

// Attribute resource id arrays used when reading styled attributes.
public final class StyleableIds {
	
	/**
	 * Holds 29 ids. A position is only meaningful within its own array: 2130969641 is at index 26
	 * here but at index 4 in attrGroupLowerE.
	 */
	public static final int[] attrGroupLowerA;
	static {
		// The ids go into a local literal first, and the blank final field is assigned exactly
		// once afterwards. Java requires every static final field declared without an initializer
		// to be definitely assigned once in a static initializer, so dropping or repeating the
		// assignment fails compilation.
		int[] attrGroupLowerA1 = {
			2130968646, 2130968653, 2130968654, 2130968862, 
			2130968863, 2130968864, 2130968865, 2130968866, 
			2130968867, 2130968906, 2130968926, 2130968938, 
			2130968970, 2130969078, 2130969085, 2130969093, 
			2130969094, 2130969098, 2130969118, 2130969139, 
			2130969263, 2130969381, 2130969470, 2130969477, 
			2130969478, 2130969637, 2130969641, 2130969775, 
			2130969788
		};
		// Publishes the reference itself, so every reader of attrGroupLowerA shares this one array
		// instance.
		attrGroupLowerA = attrGroupLowerA1;
	}
	
	/**
	 * Holds a single id, so 0 is the only valid index. The same id, 16842931, also leads
	 * attrGroupUpperX, attrGroupLowerRZero, attrGroupUpperFZero and attrGroupLowerOOne, each as an
	 * element of its own separate array.
	 */
	public static final int[] attrGroupLowerB;
	static {
		int[] attrGroupLowerB1 = {
			16842931
		};
		attrGroupLowerB = attrGroupLowerB1;
	}
	
	/**
	 * Holds one id, 16843071, which also sits at index 0 of attrGroupUpperC and appears inside
	 * several larger arrays further down.
	 */
	public static final int[] attrGroupLowerC;
	static {
		int[] attrGroupLowerC1 = {
			16843071
		};
		attrGroupLowerC = attrGroupLowerC1;
	}
	
	/**
	 * Empty, with length 0, so a loop over it does nothing and reading index 0 throws
	 * ArrayIndexOutOfBoundsException. The other empty arrays are attrGroupLowerN,
	 * attrGroupLowerXZero, attrGroupLowerYZero and attrGroupLowerZZero.
	 */
	public static final int[] attrGroupLowerD;
	static {
		// An empty initializer still allocates a new zero-length array, so each empty field refers
		// to its own instance and == between two of them is false.
		int[] attrGroupLowerD1 = {
		};
		attrGroupLowerD = attrGroupLowerD1;
	}
	
	/**
	 * Holds six ids, and all but 2130968794 also occur in attrGroupLowerA. Shared ids need not
	 * share positions: 2130968653 is index 1 in both arrays, while 2130969078 is index 3 here and
	 * index 13 there.
	 */
	public static final int[] attrGroupLowerE;
	static {
		int[] attrGroupLowerE1 = {
			2130968646, 2130968653, 2130968794, 2130969078, 
			2130969641, 2130969788
		};
		attrGroupLowerE = attrGroupLowerE1;
	}
	
	public static final int[] attrGroupLowerF;
	static {
		int[] attrGroupLowerF1 = {
			2130968994, 2130969124
		};
		attrGroupLowerF = attrGroupLowerF1;
	}
	
	/**
	 * Holds eight ids. The single id below two billion, 16842994, comes first because the list is
	 * sorted ascending, and every array that mixes the two magnitudes follows the same pattern.
	 */
	public static final int[] attrGroupLowerG;
	static {
		int[] attrGroupLowerG1 = {
			16842994, 2130968709, 2130968710, 2130969252, 
			2130969253, 2130969377, 2130969587, 2130969593
		};
		attrGroupLowerG = attrGroupLowerG1;
	}
	
	/**
	 * Holds six ids that match attrGroupUpperROne element for element. The two are still separate
	 * arrays, so Arrays.equals reports them equal while == does not.
	 */
	public static final int[] attrGroupLowerH;
	static {
		int[] attrGroupLowerH1 = {
			16843036, 16843156, 16843157, 16843158, 
			16843532, 16843533
		};
		attrGroupLowerH = attrGroupLowerH1;
	}
	
	/**
	 * Holds two ids. The 16843161 at index 1 is also index 0 of attrGroupLowerJ and the only entry
	 * of attrGroupUpperSOne.
	 */
	public static final int[] attrGroupLowerI;
	static {
		int[] attrGroupLowerI1 = {
			16842960, 16843161
		};
		attrGroupLowerI = attrGroupLowerI1;
	}
	
	public static final int[] attrGroupLowerJ;
	static {
		int[] attrGroupLowerJ1 = {
			16843161, 16843849, 16843850, 16843851
		};
		attrGroupLowerJ = attrGroupLowerJ1;
	}
	
	/**
	 * Holds eight ids, three below two billion and five above. 2130968970 recurs in many other
	 * arrays, including attrGroupLowerA, attrGroupLowerX and attrGroupLowerBZero.
	 */
	public static final int[] attrGroupLowerK;
	static {
		int[] attrGroupLowerK1 = {
			16842964, 16843919, 16844096, 2130968970, 
			2130968995, 2130969240, 2130969241, 2130969626
		};
		attrGroupLowerK = attrGroupLowerK1;
	}
	
	/**
	 * Holds four ids with a gap: 2130969622 is missing between index 1 and index 2, so indexes do
	 * not follow the numeric sequence.
	 */
	public static final int[] attrGroupLowerL;
	static {
		int[] attrGroupLowerL1 = {
			2130969620, 2130969621, 2130969623, 2130969624
		};
		attrGroupLowerL = attrGroupLowerL1;
	}
	
	/**
	 * Holds three consecutive ids, so the index of each equals its value minus 2130969236; for
	 * example, 2130969238 is at index 2.
	 */
	public static final int[] attrGroupLowerM;
	static {
		int[] attrGroupLowerM1 = {
			2130969236, 2130969237, 2130969238
		};
		attrGroupLowerM = attrGroupLowerM1;
	}
	
	/**
	 * Empty like attrGroupLowerD, yet a separate instance from it.
	 */
	public static final int[] attrGroupLowerN;
	static {
		int[] attrGroupLowerN1 = {
		};
		attrGroupLowerN = attrGroupLowerN1;
	}
	
	public static final int[] attrGroupLowerO;
	static {
		int[] attrGroupLowerO1 = {
			16843033, 2130969611, 2130969773, 2130969774
		};
		attrGroupLowerO = attrGroupLowerO1;
	}
	
	/**
	 * Has the same shape as attrGroupLowerO, one id below two billion followed by three above, but
	 * the two arrays share no id.
	 */
	public static final int[] attrGroupLowerP;
	static {
		int[] attrGroupLowerP1 = {
			16843074, 2130969769, 2130969770, 2130969771
		};
		attrGroupLowerP = attrGroupLowerP1;
	}
	
	/**
	 * Holds seven ids, all below two billion. The 16842804 at index 0 also starts attrGroupLowerR,
	 * attrGroupUpperF, attrGroupLowerCTwo, attrGroupLowerETwo and attrGroupUpperXZero.
	 */
	public static final int[] attrGroupLowerQ;
	static {
		int[] attrGroupLowerQ1 = {
			16842804, 16843117, 16843118, 16843119, 
			16843120, 16843666, 16843667
		};
		attrGroupLowerQ = attrGroupLowerQ1;
	}
	
	/**
	 * Holds twenty-two ids. Its last four (2130969057, 2130969066, 2130969690 and 2130969745) are
	 * also the last four of attrGroupUpperYOne, but the two lists are built separately, so editing
	 * one leaves the other unchanged.
	 */
	public static final int[] attrGroupLowerR;
	static {
		int[] attrGroupLowerR1 = {
			16842804, 2130968639, 2130968640, 2130968641, 
			2130968642, 2130968643, 2130968951, 2130968952, 
			2130968953, 2130968954, 2130968956, 2130968957, 
			2130968958, 2130968959, 2130968976, 2130969026, 
			2130969057, 2130969066, 2130969166, 2130969243, 
			2130969690, 2130969745
		};
		attrGroupLowerR = attrGroupLowerR1;
	}
	
	/**
	 * Holds 127 ids, more than any other array here, so valid indexes run from 0 to 126. The first
	 * two, 16842839 and 16842926, are the only ones below two billion.
	 */
	public static final int[] attrGroupLowerS;
	static {
		// Runs of consecutive ids break in places; for example, 2130968590 is followed by
		// 2130968592. An id's index therefore cannot be computed from its value and must be found
		// by its position.
		int[] attrGroupLowerS1 = {
			16842839, 16842926, 2130968578, 2130968579, 
			2130968580, 2130968581, 2130968582, 2130968583, 
			2130968584, 2130968585, 2130968586, 2130968587, 
			2130968588, 2130968589, 2130968590, 2130968592, 
			2130968593, 2130968594, 2130968595, 2130968596, 
			2130968597, 2130968598, 2130968599, 2130968600, 
			2130968601, 2130968602, 2130968603, 2130968604, 
			2130968605, 2130968606, 2130968607, 2130968608, 
			2130968609, 2130968610, 2130968614, 2130968617, 
			2130968618, 2130968619, 2130968620, 2130968638, 
			2130968683, 2130968702, 2130968703, 2130968704, 
			2130968705, 2130968706, 2130968712, 2130968713, 
			2130968738, 2130968748, 2130968808, 2130968809, 
			2130968810, 2130968812, 2130968813, 2130968814, 
			2130968815, 2130968832, 2130968834, 2130968845, 
			2130968877, 2130968922, 2130968923, 2130968924, 
			2130968940, 2130968945, 2130968963, 2130968964, 
			2130968967, 2130968968, 2130968969, 2130969093, 
			2130969111, 2130969248, 2130969249, 2130969250, 
			2130969251, 2130969254, 2130969255, 2130969256, 
			2130969257, 2130969258, 2130969259, 2130969260, 
			2130969261, 2130969262, 2130969442, 2130969443, 
			2130969444, 2130969469, 2130969471, 2130969497, 
			2130969499, 2130969500, 2130969501, 2130969547, 
			2130969548, 2130969549, 2130969550, 2130969603, 
			2130969604, 2130969649, 2130969713, 2130969715, 
			2130969716, 2130969717, 2130969719, 2130969720, 
			2130969721, 2130969722, 2130969733, 2130969734, 
			2130969790, 2130969792, 2130969794, 2130969795, 
			2130969831, 2130969845, 2130969846, 2130969847, 
			2130969848, 2130969849, 2130969850, 2130969851, 
			2130969852, 2130969853, 2130969854
		};
		attrGroupLowerS = attrGroupLowerS1;
	}
	
	/**
	 * Holds four ids. The 16842927 at index 0 also heads attrGroupLowerQZero, attrGroupUpperEZero
	 * and attrGroupLowerDTwo.
	 */
	public static final int[] attrGroupLowerT;
	static {
		int[] attrGroupLowerT1 = {
			16842927, 2130968634, 2130968635, 2130969115
		};
		attrGroupLowerT = attrGroupLowerT1;
	}
	
	/**
	 * Holds one id, 2130969514, which is also at index 9 of attrGroupLowerUOne.
	 */
	public static final int[] attrGroupLowerU;
	static {
		int[] attrGroupLowerU1 = {
			2130969514
		};
		attrGroupLowerU = attrGroupLowerU1;
	}
	
	/**
	 * Holds twelve ids, all above two billion, mostly in short consecutive runs such as 2130969095
	 * and 2130969096.
	 */
	public static final int[] attrGroupLowerV;
	static {
		int[] attrGroupLowerV1 = {
			2130968647, 2130968657, 2130968658, 2130968660, 
			2130968661, 2130968662, 2130969095, 2130969096, 
			2130969327, 2130969422, 2130969829, 2130969830
		};
		attrGroupLowerV = attrGroupLowerV1;
	}
	
	/**
	 * Holds nine ids, with only the first below two billion. The 2130969804 at index 6 also
	 * appears in attrGroupUpperLOne.
	 */
	public static final int[] attrGroupLowerW;
	static {
		int[] attrGroupLowerW1 = {
			16843065, 2130969083, 2130969119, 
			2130969338, 2130969580, 2130969582, 
			2130969804, 2130969807, 2130969809
		};
		attrGroupLowerW = attrGroupLowerW1;
	}
	
	/**
	 * Holds twelve ids. It ends with 2130969435, 2130969437 and 2130969438, the same three ids
	 * that sit at indexes 16 to 18 of attrGroupLowerZ.
	 */
	public static final int[] attrGroupLowerX;
	static {
		int[] attrGroupLowerX1 = {
			2130968655, 2130968970, 2130969012, 
			2130969013, 2130969014, 2130969015, 
			2130969016, 2130969086, 2130969380, 
			2130969435, 2130969437, 2130969438
		};
		attrGroupLowerX = attrGroupLowerX1;
	}
	
	/**
	 * Holds two ids. The 16843072 at index 0 is also at index 1 of attrGroupUpperC.
	 */
	public static final int[] attrGroupLowerY;
	static {
		int[] attrGroupLowerY1 = {
			16843072, 2130969133
		};
		attrGroupLowerY = attrGroupLowerY1;
	}
	
	/**
	 * Holds twenty-two ids. Indexes 13 to 19 contain exactly the seven ids of attrGroupLowerUZero
	 * in the same order, so index 0 there holds the same value as index 13 here.
	 */
	public static final int[] attrGroupLowerZ;
	static {
		int[] attrGroupLowerZ1 = {
			16843039, 16843040, 16843840, 2130968655, 
			2130968670, 2130968671, 2130968672, 2130968673, 
			2130968674, 2130968676, 2130968677, 2130968678, 
			2130969073, 2130969284, 2130969285, 2130969286, 
			2130969435, 2130969437, 2130969438, 2130969441, 
			2130969554, 2130969557
		};
		attrGroupLowerZ = attrGroupLowerZ1;
	}
	
	public static final int[] attrGroupUpperA;
	static {
		int[] attrGroupUpperA1 = {
			2130968621
		};
		attrGroupUpperA = attrGroupUpperA1;
	}
	
	public static final int[] attrGroupUpperB;
	static {
		int[] attrGroupUpperB1 = {
			2130969496, 2130969579
		};
		attrGroupUpperB = attrGroupUpperB1;
	}
	
	/**
	 * Holds thirteen ids. Its run from 2130968868 to 2130968874 lacks 2130968870 and 2130968873,
	 * both of which attrGroupUpperIOne includes, so the two arrays place that run's ids at
	 * different indexes.
	 */
	public static final int[] attrGroupUpperC;
	static {
		int[] attrGroupUpperC1 = {
			16843071, 16843072, 2130968716, 2130968717, 
			2130968718, 2130968720, 2130968721, 2130968722, 
			2130968868, 2130968869, 2130968871, 2130968872, 
			2130968874
		};
		attrGroupUpperC = attrGroupUpperC1;
	}
	
	/**
	 * Holds ten consecutive ids, 2130968724 to 2130968733, so each index equals the value minus
	 * 2130968724. Inserting or removing an id would break that relation for every later entry.
	 */
	public static final int[] attrGroupUpperD;
	static {
		int[] attrGroupUpperD1 = {
			2130968724, 2130968725, 2130968726, 2130968727, 
			2130968728, 2130968729, 2130968730, 2130968731, 
			2130968732, 2130968733
		};
		attrGroupUpperD = attrGroupUpperD1;
	}
	
	/**
	 * Holds four ids: 16843016 at index 0, then the consecutive run 2130968735 to 2130968737 at
	 * indexes 1 to 3.
	 */
	public static final int[] attrGroupUpperE;
	static {
		int[] attrGroupUpperE1 = {
			16843016, 2130968735, 2130968736, 2130968737
		};
		attrGroupUpperE = attrGroupUpperE1;
	}
	
	/**
	 * Holds forty-two ids, of which the first seven are below two billion. Near its end sits the
	 * pair 2130969554 and 2130969557, which recurs in many arrays and makes up all of
	 * attrGroupUpperVZero.
	 */
	public static final int[] attrGroupUpperF;
	static {
		int[] attrGroupUpperF1 = {
			16842804, 16842901, 16842904, 16842923, 
			16843039, 16843087, 16843237, 2130968741, 
			2130968742, 2130968746, 2130968747, 2130968749, 
			2130968750, 2130968751, 2130968753, 2130968754, 
			2130968755, 2130968756, 2130968757, 2130968758, 
			2130968759, 2130968764, 2130968765, 2130968766, 
			2130968768, 2130968787, 2130968788, 2130968789, 
			2130968790, 2130968791, 2130968792, 2130968793, 
			2130968986, 2130969084, 2130969099, 2130969103, 
			2130969517, 2130969554, 2130969557, 2130969584, 
			2130969735, 2130969750
		};
		attrGroupUpperF = attrGroupUpperF1;
	}
	
	/**
	 * Holds seven ids. It shares 2130969551 and 2130969595 with attrGroupUpperOZero, which lacks
	 * the 2130969594 found here.
	 */
	public static final int[] attrGroupUpperG;
	static {
		int[] attrGroupUpperG1 = {
			2130968740, 2130968760, 2130968761, 2130968762, 
			2130969551, 2130969594, 2130969595
		};
		attrGroupUpperG = attrGroupUpperG1;
	}
	
	public static final int[] attrGroupUpperH;
	static {
		int[] attrGroupUpperH1 = {
			2130968777, 2130968778, 2130968779, 2130968780
		};
		attrGroupUpperH = attrGroupUpperH1;
	}
	
	/**
	 * Holds fifteen ids: three scattered ones, then twelve consecutive ids from 2130969479 to
	 * 2130969490 at indexes 3 to 14.
	 */
	public static final int[] attrGroupUpperI;
	static {
		int[] attrGroupUpperI1 = {
			2130968949, 2130969245, 2130969246, 2130969479, 
			2130969480, 2130969481, 2130969482, 2130969483, 
			2130969484, 2130969485, 2130969486, 2130969487, 
			2130969488, 2130969489, 2130969490
		};
		attrGroupUpperI = attrGroupUpperI1;
	}
	
	/**
	 * Holds three ids, with 2130969121 missing between indexes 0 and 1; that id belongs to
	 * attrGroupUpperGZero instead.
	 */
	public static final int[] attrGroupUpperJ;
	static {
		int[] attrGroupUpperJ1 = {
			2130969120, 2130969122, 2130969123
		};
		attrGroupUpperJ = attrGroupUpperJ1;
	}
	
	public static final int[] attrGroupUpperK;
	static {
		int[] attrGroupUpperK1 = {
			2130968783, 2130968786
		};
		attrGroupUpperK = attrGroupUpperK1;
	}
	
	/**
	 * Holds three ids. The 2130969315 at index 1 is also the only entry of attrGroupLowerYOne.
	 */
	public static final int[] attrGroupUpperL;
	static {
		int[] attrGroupUpperL1 = {
			2130968784, 2130969315, 2130969552
		};
		attrGroupUpperL = attrGroupUpperL1;
	}
	
	/**
	 * Holds twenty-three ids. Indexes 4 to 11 contain the consecutive run 2130968997 to
	 * 2130969004.
	 */
	public static final int[] attrGroupUpperM;
	static {
		int[] attrGroupUpperM1 = {
			2130968798, 2130968799, 2130968800, 2130968875, 
			2130968997, 2130968998, 2130968999, 2130969000, 
			2130969001, 2130969002, 2130969003, 2130969004, 
			2130969011, 2130969068, 2130969330, 2130969537, 
			2130969539, 2130969627, 2130969775, 2130969777, 
			2130969778, 2130969785, 2130969789
		};
		attrGroupUpperM = attrGroupUpperM1;
	}
	
	public static final int[] attrGroupUpperN;
	static {
		int[] attrGroupUpperN1 = {
			2130969174, 2130969175
		};
		attrGroupUpperN = attrGroupUpperN1;
	}
	
	/**
	 * Holds five ids. The 16843173 at index 0 also heads attrGroupLowerPZero and is index 2 of
	 * attrGroupLowerLOne.
	 */
	public static final int[] attrGroupUpperO;
	static {
		int[] attrGroupUpperO1 = {
			16843173, 16843551, 16844359, 2130968622, 
			2130969162
		};
		attrGroupUpperO = attrGroupUpperO1;
	}
	
	/**
	 * Holds four ids. The 2130968714 at index 2 is also the first entry of both
	 * attrGroupUpperSZero and attrGroupUpperUZero.
	 */
	public static final int[] attrGroupUpperP;
	static {
		int[] attrGroupUpperP1 = {
			16843015, 2130968707, 2130968714, 2130968715
		};
		attrGroupUpperP = attrGroupUpperP1;
	}
	
	/**
	 * Holds 123 ids, of which the first 27 are below two billion. Most of these ids also appear in
	 * attrGroupUpperU and attrGroupUpperV, but each of the three arrays drops different ids, so
	 * 2130969176 sits at index 54 here, 53 in attrGroupUpperU and 58 in attrGroupUpperV.
	 */
	public static final int[] attrGroupUpperQ;
	static {
		int[] attrGroupUpperQ1 = {
			16842948, 16842960, 16842972, 16842996, 16842997, 
			16842999, 16843000, 16843001, 16843002, 16843039, 
			16843040, 16843071, 16843072, 16843551, 16843552, 
			16843553, 16843554, 16843555, 16843556, 16843557, 
			16843558, 16843559, 16843560, 16843701, 16843702, 
			16843770, 16843840, 2130968626, 2130968627, 
			2130968665, 2130968666, 2130968667, 2130968734, 
			2130968857, 2130968858, 2130968950, 2130969037, 
			2130969038, 2130969039, 2130969040, 2130969041, 
			2130969042, 2130969043, 2130969044, 2130969045, 
			2130969046, 2130969047, 2130969048, 2130969049, 
			2130969051, 2130969052, 2130969053, 2130969054, 
			2130969055, 2130969176, 2130969177, 2130969178, 
			2130969179, 2130969180, 2130969181, 2130969182, 
			2130969183, 2130969184, 2130969185, 2130969186, 
			2130969187, 2130969188, 2130969189, 2130969190, 
			2130969191, 2130969192, 2130969193, 2130969194, 
			2130969195, 2130969196, 2130969197, 2130969198, 
			2130969199, 2130969200, 2130969201, 2130969202, 
			2130969203, 2130969204, 2130969205, 2130969206, 
			2130969207, 2130969208, 2130969209, 2130969210, 
			2130969211, 2130969212, 2130969213, 2130969214, 
			2130969215, 2130969216, 2130969217, 2130969218, 
			2130969219, 2130969220, 2130969221, 2130969223, 
			2130969224, 2130969225, 2130969226, 2130969227, 
			2130969228, 2130969229, 2130969230, 2130969231, 
			2130969234, 2130969239, 2130969371, 2130969372, 
			2130969450, 2130969458, 2130969467, 2130969491, 
			2130969492, 2130969493, 2130969812, 2130969814, 
			2130969816, 2130969836
		};
		attrGroupUpperQ = attrGroupUpperQ1;
	}
	
	/**
	 * Holds 114 ids. Unlike attrGroupUpperQ, it includes 16842965 to 16842969 and the pair
	 * 16844091 and 16844092 near the start, which pushes every later shared id to a different
	 * index than in that array.
	 */
	public static final int[] attrGroupUpperR;
	static {
		int[] attrGroupUpperR1 = {
			16842948, 16842965, 16842966, 16842967, 
			16842968, 16842969, 16842972, 16842996, 
			16842997, 16842998, 16842999, 16843000, 
			16843001, 16843002, 16843039, 16843040, 
			16843071, 16843072, 16843699, 16843700, 
			16843701, 16843702, 16843840, 16844091, 
			16844092, 2130968665, 2130968666, 2130968667, 
			2130968734, 2130968772, 2130968773, 2130968774, 
			2130968775, 2130968776, 2130968854, 2130968857, 
			2130968858, 2130969037, 2130969038, 2130969039, 
			2130969040, 2130969041, 2130969042, 2130969043, 
			2130969044, 2130969045, 2130969046, 2130969047, 
			2130969048, 2130969049, 2130969051, 2130969052, 
			2130969053, 2130969054, 2130969055, 2130969168, 
			2130969176, 2130969177, 2130969178, 2130969179, 
			2130969180, 2130969181, 2130969182, 2130969183, 
			2130969184, 2130969185, 2130969186, 2130969187, 
			2130969188, 2130969189, 2130969190, 2130969191, 
			2130969192, 2130969193, 2130969194, 2130969195, 
			2130969196, 2130969197, 2130969198, 2130969199, 
			2130969200, 2130969201, 2130969202, 2130969203, 
			2130969204, 2130969205, 2130969206, 2130969207, 
			2130969208, 2130969209, 2130969210, 2130969211, 
			2130969212, 2130969213, 2130969214, 2130969215, 
			2130969216, 2130969217, 2130969218, 2130969219, 
			2130969220, 2130969221, 2130969223, 2130969224, 
			2130969225, 2130969226, 2130969227, 2130969228, 
			2130969229, 2130969230, 2130969231, 2130969234, 
			2130969235, 2130969239
		};
		attrGroupUpperR = attrGroupUpperR1;
	}
	
	public static final int[] attrGroupUpperS;
	static {
		int[] attrGroupUpperS1 = {
			2130969504, 2130969505, 2130969506, 2130969507
		};
		attrGroupUpperS = attrGroupUpperS1;
	}
	
	public static final int[] attrGroupUpperT;
	static {
		int[] attrGroupUpperT1 = {
			2130968860, 2130969462
		};
		attrGroupUpperT = attrGroupUpperT1;
	}
	
	/**
	 * Holds 107 ids and mostly overlaps attrGroupUpperQ, but it drops 2130968858 and adds
	 * 2130969373. An index valid for one of these arrays therefore cannot be reused for the other.
	 */
	public static final int[] attrGroupUpperU;
	static {
		int[] attrGroupUpperU1 = {
			16842948, 16842960, 16842972, 16842996, 
			16842997, 16842999, 16843000, 16843001, 
			16843002, 16843039, 16843040, 16843071, 
			16843072, 16843551, 16843552, 16843553, 
			16843554, 16843555, 16843556, 16843557, 
			16843558, 16843559, 16843560, 16843701, 
			16843702, 16843770, 16843840, 2130968626, 
			2130968627, 2130968665, 2130968666, 2130968667, 
			2130968734, 2130968857, 2130968950, 2130969037, 
			2130969038, 2130969039, 2130969040, 2130969041, 
			2130969042, 2130969043, 2130969044, 2130969045, 
			2130969046, 2130969047, 2130969048, 2130969049, 
			2130969051, 2130969052, 2130969053, 2130969054, 
			2130969055, 2130969176, 2130969177, 2130969178, 
			2130969182, 2130969186, 2130969187, 2130969188, 
			2130969191, 2130969192, 2130969193, 2130969194, 
			2130969195, 2130969196, 2130969197, 2130969198, 
			2130969199, 2130969200, 2130969201, 2130969202, 
			2130969205, 2130969210, 2130969211, 2130969214, 
			2130969215, 2130969216, 2130969217, 2130969218, 
			2130969219, 2130969220, 2130969221, 2130969223, 
			2130969224, 2130969225, 2130969226, 2130969227, 
			2130969228, 2130969229, 2130969230, 2130969231, 
			2130969234, 2130969239, 2130969371, 2130969372, 
			2130969373, 2130969450, 2130969458, 2130969467, 
			2130969491, 2130969492, 2130969493, 2130969812, 
			2130969814, 2130969816, 2130969836
		};
		attrGroupUpperU = attrGroupUpperU1;
	}
	
	/**
	 * Holds 121 ids. Of the three large overlapping arrays, only this one carries 16843189 and
	 * 16843190, at indexes 13 and 14, which shifts everything after them.
	 */
	public static final int[] attrGroupUpperV;
	static {
		int[] attrGroupUpperV1 = {
			16842948, 16842960, 16842972, 16842996, 
			16842997, 16842999, 16843000, 16843001, 
			16843002, 16843039, 16843040, 16843071, 
			16843072, 16843189, 16843190, 16843551, 
			16843552, 16843553, 16843554, 16843555, 
			16843556, 16843557, 16843558, 16843559, 
			16843560, 16843701, 16843702, 16843770, 
			16843840, 2130968626, 2130968627, 2130968665, 
			2130968666, 2130968667, 2130968734, 2130968853, 
			2130968857, 2130968858, 2130968921, 2130968950, 
			2130969037, 2130969038, 2130969039, 2130969040, 
			2130969041, 2130969042, 2130969043, 2130969044, 
			2130969045, 2130969046, 2130969047, 2130969048, 
			2130969049, 2130969051, 2130969052, 2130969053, 
			2130969054, 2130969055, 2130969176, 2130969177, 
			2130969178, 2130969179, 2130969180, 2130969181, 
			2130969182, 2130969183, 2130969184, 2130969185, 
			2130969186, 2130969187, 2130969188, 2130969189, 
			2130969190, 2130969191, 2130969192, 2130969193, 
			2130969195, 2130969196, 2130969197, 2130969198, 
			2130969199, 2130969200, 2130969201, 2130969202, 
			2130969203, 2130969204, 2130969205, 2130969206, 
			2130969207, 2130969208, 2130969209, 2130969210, 
			2130969211, 2130969212, 2130969213, 2130969214, 
			2130969215, 2130969216, 2130969218, 2130969219, 
			2130969220, 2130969221, 2130969223, 2130969224, 
			2130969225, 2130969226, 2130969227, 2130969228, 
			2130969229, 2130969230, 2130969231, 2130969234, 
			2130969239, 2130969371, 2130969372, 2130969450, 
			2130969458, 2130969467, 2130969493, 2130969814, 
			2130969816
		};
		attrGroupUpperV = attrGroupUpperV1;
	}
	
	public static final int[] attrGroupUpperW;
	static {
		int[] attrGroupUpperW1 = {
			2130969161, 2130969625
		};
		attrGroupUpperW = attrGroupUpperW1;
	}
	
	/**
	 * Holds seven ids. Its last three, 2130969222, 2130969232 and 2130969233, are exactly the
	 * values missing from the long run in attrGroupUpperQ, which jumps from 2130969221 to
	 * 2130969223 and from 2130969231 to 2130969234.
	 */
	public static final int[] attrGroupUpperX;
	static {
		int[] attrGroupUpperX1 = {
			16842931, 2130969171, 2130969172, 2130969173, 
			2130969222, 2130969232, 2130969233
		};
		attrGroupUpperX = attrGroupUpperX1;
	}
	
	/**
	 * Holds eleven ids. Indexes 1 to 6 hold the consecutive values 2130968900 to 2130968905; after
	 * that the run skips 2130968906 and 2130968909.
	 */
	public static final int[] attrGroupUpperY;
	static {
		int[] attrGroupUpperY1 = {
			2130968636, 2130968900, 2130968901, 2130968902, 
			2130968903, 2130968904, 2130968905, 2130968907, 
			2130968908, 2130968910, 2130969336
		};
		attrGroupUpperY = attrGroupUpperY1;
	}
	
	/**
	 * Holds thirteen ids. Indexes 6 to 10 are the consecutive run 2130969540 to 2130969544.
	 */
	public static final int[] attrGroupUpperZ;
	static {
		int[] attrGroupUpperZ1 = {
			2130968615, 2130968616, 2130968664, 2130968701, 
			2130969464, 2130969465, 2130969540, 2130969541, 
			2130969542, 2130969543, 2130969544, 2130969802, 
			2130969822
		};
		attrGroupUpperZ = attrGroupUpperZ1;
	}
	
	/**
	 * Holds eight ids, all above two billion. The two lowest, 2130968632 and 2130968633, are its
	 * only consecutive pair.
	 */
	public static final int[] attrGroupLowerAZero;
	static {
		int[] attrGroupLowerAZero1 = {
			2130968632, 2130968633, 2130968663, 2130968807, 
			2130968955, 2130969072, 2130969602, 2130969757
		};
		attrGroupLowerAZero = attrGroupLowerAZero1;
	}
	
	/**
	 * Holds only 2130968970, the id that also recurs in attrGroupLowerA, attrGroupLowerK,
	 * attrGroupLowerEZero and other arrays, as a separate element in each.
	 */
	public static final int[] attrGroupLowerBZero;
	static {
		int[] attrGroupLowerBZero1 = {
			2130968970
		};
		attrGroupLowerBZero = attrGroupLowerBZero1;
	}
	
	public static final int[] attrGroupLowerCZero;
	static {
		int[] attrGroupLowerCZero1 = {
			2130968974, 2130968975
		};
		attrGroupLowerCZero = attrGroupLowerCZero1;
	}
	
	public static final int[] attrGroupLowerDZero;
	static {
		int[] attrGroupLowerDZero1 = {
			2130968625, 2130969069
		};
		attrGroupLowerDZero = attrGroupLowerDZero1;
	}
	
	/**
	 * Holds six ids. Both 2130969084 and 2130969584 also appear in attrGroupUpperF and
	 * attrGroupLowerGZero.
	 */
	public static final int[] attrGroupLowerEZero;
	static {
		int[] attrGroupLowerEZero1 = {
			2130968797, 2130968970, 2130969005, 2130969084, 
			2130969584, 2130969591
		};
		attrGroupLowerEZero = attrGroupLowerEZero1;
	}
	
	/**
	 * Holds two ids. The 2130968668 at index 0 is also the only entry of attrGroupLowerHZero.
	 */
	public static final int[] attrGroupLowerFZero;
	static {
		int[] attrGroupLowerFZero1 = {
			2130968668, 2130968669
		};
		attrGroupLowerFZero = attrGroupLowerFZero1;
	}
	
	/**
	 * Holds seventeen ids. The 16842766 at index 0 is also at index 0 of attrGroupLowerAOne,
	 * attrGroupUpperLOne and attrGroupLowerBTwo, but at index 1 of attrGroupLowerBOne.
	 */
	public static final int[] attrGroupLowerGZero;
	static {
		int[] attrGroupLowerGZero1 = {
			16842766, 2130968655, 2130968656, 2130968682, 
			2130968970, 2130968986, 2130969017, 2130969018, 
			2130969084, 2130969097, 2130969329, 2130969476, 
			2130969517, 2130969554, 2130969557, 2130969584, 
			2130969824
		};
		attrGroupLowerGZero = attrGroupLowerGZero1;
	}
	
	public static final int[] attrGroupLowerHZero;
	static {
		int[] attrGroupLowerHZero1 = {
			2130968668
		};
		attrGroupLowerHZero = attrGroupLowerHZero1;
	}
	
	public static final int[] attrGroupLowerIZero;
	static {
		int[] attrGroupLowerIZero1 = {
			2130969150, 2130969244
		};
		attrGroupLowerIZero = attrGroupLowerIZero1;
	}
	
	/**
	 * Holds seven consecutive ids starting at 2130969058, so each index equals the value minus
	 * 2130969058; for example, 2130969061 is at index 3.
	 */
	public static final int[] attrGroupLowerJZero;
	static {
		int[] attrGroupLowerJZero1 = {
			2130969058, 2130969059, 2130969060, 2130969061, 
			2130969062, 2130969063, 2130969064
		};
		attrGroupLowerJZero = attrGroupLowerJZero1;
	}
	
	/**
	 * Holds ten ids, five of them below two billion. The 2130969066 at index 7 also appears in
	 * attrGroupLowerR and attrGroupUpperYOne.
	 */
	public static final int[] attrGroupLowerKZero;
	static {
		int[] attrGroupLowerKZero1 = {
			16844082, 16844083, 16844095, 16844143, 
			16844144, 2130969056, 2130969065, 2130969066, 
			2130969067, 2130969821
		};
		attrGroupLowerKZero = attrGroupLowerKZero1;
	}
	
	public static final int[] attrGroupLowerLZero;
	static {
		int[] attrGroupLowerLZero1 = {
			16843017, 16843264, 2130969070
		};
		attrGroupLowerLZero = attrGroupLowerLZero1;
	}
	
	/**
	 * Holds three ids. attrGroupLowerNZero is this array without its middle entry 16842960, so
	 * index 1 holds a different id in each of the two.
	 */
	public static final int[] attrGroupLowerMZero;
	static {
		int[] attrGroupLowerMZero1 = {
			16842755, 16842960, 16842961
		};
		attrGroupLowerMZero = attrGroupLowerMZero1;
	}
	
	public static final int[] attrGroupLowerNZero;
	static {
		int[] attrGroupLowerNZero1 = {
			16842755, 16842961
		};
		attrGroupLowerNZero = attrGroupLowerNZero1;
	}
	
	/**
	 * Holds twelve ids, all below two billion. 16843167 and 16843168 are absent, so 16843169 sits
	 * at index 2.
	 */
	public static final int[] attrGroupLowerOZero;
	static {
		int[] attrGroupLowerOZero1 = {
			16843165, 16843166, 16843169, 16843170, 
			16843171, 16843172, 16843265, 16843275, 
			16844048, 16844049, 16844050, 16844051
		};
		attrGroupLowerOZero = attrGroupLowerOZero1;
	}
	
	public static final int[] attrGroupLowerPZero;
	static {
		int[] attrGroupLowerPZero1 = {
			16843173, 16844052
		};
		attrGroupLowerPZero = attrGroupLowerPZero1;
	}
	
	public static final int[] attrGroupLowerQZero;
	static {
		int[] attrGroupLowerQZero1 = {
			16842927, 16843639
		};
		attrGroupLowerQZero = attrGroupLowerQZero1;
	}
	
	public static final int[] attrGroupLowerRZero;
	static {
		int[] attrGroupLowerRZero1 = {
			16842931, 16843644, 16843645, 16843864, 
			16843865
		};
		attrGroupLowerRZero = attrGroupLowerRZero1;
	}
	
	/**
	 * Holds fourteen ids. Indexes 5 to 7 hold the consecutive ids 2130969112 to 2130969114, while
	 * 2130969115, which would continue that run, appears in attrGroupLowerT instead.
	 */
	public static final int[] attrGroupLowerSZero;
	static {
		int[] attrGroupLowerSZero1 = {
			2130968624, 2130968679, 2130968700, 2130968876, 
			2130968897, 2130969112, 2130969113, 2130969114, 
			2130969116, 2130969433, 2130969531, 2130969532, 
			2130969534, 2130969838
		};
		attrGroupLowerSZero = attrGroupLowerSZero1;
	}
	
	/**
	 * Holds seven ids that alternate with the values of attrGroupUpperXOne; for example,
	 * 2130969653 and 2130969655 fall between this array's first three entries and belong to that
	 * array.
	 */
	public static final int[] attrGroupLowerTZero;
	static {
		int[] attrGroupLowerTZero1 = {
			2130969652, 2130969654, 2130969665, 2130969666, 
			2130969677, 2130969678, 2130969683
		};
		attrGroupLowerTZero = attrGroupLowerTZero1;
	}
	
	/**
	 * Holds seven ids equal to indexes 13 to 19 of attrGroupLowerZ. The two arrays are built
	 * separately, so editing one leaves the other unchanged.
	 */
	public static final int[] attrGroupLowerUZero;
	static {
		int[] attrGroupLowerUZero1 = {
			2130969284, 2130969285, 2130969286, 2130969435, 
			2130969437, 2130969438, 2130969441
		};
		attrGroupLowerUZero = attrGroupLowerUZero1;
	}
	
	/**
	 * Holds nineteen ids. Compared with attrGroupLowerWZero, it keeps 16843552, 16843553 and
	 * 2130969812 but lacks the final run 2130969840 to 2130969844.
	 */
	public static final int[] attrGroupLowerVZero;
	static {
		int[] attrGroupLowerVZero1 = {
			16843551, 16843552, 16843553, 16843554, 
			16843555, 16843556, 16843557, 16843558, 
			16843559, 16843560, 16843770, 16843840, 
			2130968899, 2130969071, 2130969371, 2130969373, 
			2130969812, 2130969814, 2130969816
		};
		attrGroupLowerVZero = attrGroupLowerVZero1;
	}
	
	/**
	 * Holds twenty-one ids and matches attrGroupUpperBZero through index 15. From there this array
	 * runs 2130969840 to 2130969844 while that one runs 2130969839 to 2130969843, so the last five
	 * indexes hold different ids in each.
	 */
	public static final int[] attrGroupLowerWZero;
	static {
		int[] attrGroupLowerWZero1 = {
			16843551, 16843554, 16843555, 16843556, 
			16843557, 16843558, 16843559, 16843560, 
			16843770, 16843840, 2130968899, 2130969071, 
			2130969371, 2130969373, 2130969814, 2130969816, 
			2130969840, 2130969841, 2130969842, 2130969843, 
			2130969844
		};
		attrGroupLowerWZero = attrGroupLowerWZero1;
	}
	
	/**
	 * Empty, as are attrGroupLowerYZero and attrGroupLowerZZero; reading index 0 of any of the
	 * three throws.
	 */
	public static final int[] attrGroupLowerXZero;
	static {
		int[] attrGroupLowerXZero1 = {
		};
		attrGroupLowerXZero = attrGroupLowerXZero1;
	}
	
	public static final int[] attrGroupLowerYZero;
	static {
		int[] attrGroupLowerYZero1 = {
		};
		attrGroupLowerYZero = attrGroupLowerYZero1;
	}
	
	public static final int[] attrGroupLowerZZero;
	static {
		int[] attrGroupLowerZZero1 = {
		};
		attrGroupLowerZZero = attrGroupLowerZZero1;
	}
	
	/**
	 * Holds twelve ids. Indexes 6 to 9 are the consecutive run 2130969453 to 2130969456.
	 */
	public static final int[] attrGroupUpperAZero;
	static {
		int[] attrGroupUpperAZero1 = {
			2130968899, 2130968950, 2130969071, 2130969159, 
			2130969373, 2130969450, 2130969453, 2130969454, 
			2130969455, 2130969456, 2130969596, 2130969814
		};
		attrGroupUpperAZero = attrGroupUpperAZero1;
	}
	
	public static final int[] attrGroupUpperBZero;
	static {
		int[] attrGroupUpperBZero1 = {
			16843551, 16843554, 16843555, 16843556, 
			16843557, 16843558, 16843559, 16843560, 
			16843770, 16843840, 2130968899, 2130969071, 
			2130969371, 2130969373, 2130969814, 2130969816, 
			2130969839, 2130969840, 2130969841, 2130969842, 
			2130969843
		};
		attrGroupUpperBZero = attrGroupUpperBZero1;
	}
	
	/**
	 * Holds thirteen ids in short runs. 2130969426, which is absent between indexes 4 and 5, and
	 * 2130969429, which is absent after index 6, together make up attrGroupLowerGOne.
	 */
	public static final int[] attrGroupUpperCZero;
	static {
		int[] attrGroupUpperCZero1 = {
			2130969071, 2130969373, 2130969374, 2130969375, 
			2130969425, 2130969427, 2130969428, 2130969818, 
			2130969819, 2130969820, 2130969833, 2130969834, 
			2130969835
		};
		attrGroupUpperCZero = attrGroupUpperCZero1;
	}
	
	/**
	 * Holds seventy-five ids, only nine of them below two billion. The long run starting at
	 * 2130969176 skips 2130969210, so 2130969209 at index 48 is followed directly by 2130969211 at
	 * index 49.
	 */
	public static final int[] attrGroupUpperDZero;
	static {
		int[] attrGroupUpperDZero1 = {
			16842948, 16842996, 16842997, 16842999, 
			16843000, 16843001, 16843002, 16843701, 
			16843702, 2130968665, 2130968666, 2130968667, 
			2130968734, 2130968857, 2130968858, 2130969176, 
			2130969177, 2130969178, 2130969179, 2130969180, 
			2130969181, 2130969182, 2130969183, 2130969184, 
			2130969185, 2130969186, 2130969187, 2130969188, 
			2130969189, 2130969190, 2130969191, 2130969192, 
			2130969193, 2130969194, 2130969195, 2130969196, 
			2130969197, 2130969198, 2130969199, 2130969200, 
			2130969201, 2130969202, 2130969203, 2130969204, 
			2130969205, 2130969206, 2130969207, 2130969208, 
			2130969209, 2130969211, 2130969212, 2130969213, 
			2130969214, 2130969215, 2130969216, 2130969217, 
			2130969218, 2130969219, 2130969220, 2130969221, 
			2130969223, 2130969224, 2130969225, 2130969226, 
			2130969227, 2130969228, 2130969229, 2130969230, 
			2130969231, 2130969234, 2130969239, 2130969328, 
			2130969332, 2130969337, 2130969341
		};
		attrGroupUpperDZero = attrGroupUpperDZero1;
	}
	
	/**
	 * Holds nine ids. The first five are below two billion and include the run 16843046 to
	 * 16843048 at indexes 2 to 4.
	 */
	public static final int[] attrGroupUpperEZero;
	static {
		int[] attrGroupUpperEZero1 = {
			16842927, 16842948, 16843046, 16843047, 
			16843048, 2130968938, 2130968943, 2130969333, 
			2130969583
		};
		attrGroupUpperEZero = attrGroupUpperEZero1;
	}
	
	public static final int[] attrGroupUpperFZero;
	static {
		int[] attrGroupUpperFZero1 = {
			16842931, 16842996, 16842997, 16843137
		};
		attrGroupUpperFZero = attrGroupUpperFZero1;
	}
	
	public static final int[] attrGroupUpperGZero;
	static {
		int[] attrGroupUpperGZero1 = {
			2130969117, 2130969121
		};
		attrGroupUpperGZero = attrGroupUpperGZero1;
	}
	
	public static final int[] attrGroupUpperHZero;
	static {
		int[] attrGroupUpperHZero1 = {
			16843436, 16843437
		};
		attrGroupUpperHZero = attrGroupUpperHZero1;
	}
	
	public static final int[] attrGroupUpperIZero;
	static {
		int[] attrGroupUpperIZero1 = {
			2130968769, 2130969109, 2130969110
		};
		attrGroupUpperIZero = attrGroupUpperIZero1;
	}
	
	/**
	 * Holds seventeen consecutive ids from 2130969266 to 2130969282. Each index equals the value
	 * minus 2130969266, so the last entry is at index 16.
	 */
	public static final int[] attrGroupUpperJZero;
	static {
		int[] attrGroupUpperJZero1 = {
			2130969266, 2130969267, 2130969268, 2130969269, 
			2130969270, 2130969271, 2130969272, 2130969273, 
			2130969274, 2130969275, 2130969276, 2130969277, 
			2130969278, 2130969279, 2130969280, 2130969281, 
			2130969282
		};
		attrGroupUpperJZero = attrGroupUpperJZero1;
	}
	
	public static final int[] attrGroupUpperKZero;
	static {
		int[] attrGroupUpperKZero1 = {
			2130968648, 2130968649, 2130968650, 2130968651
		};
		attrGroupUpperKZero = attrGroupUpperKZero1;
	}
	
	/**
	 * Holds six consecutive ids, 2130969287 to 2130969292, starting one past 2130969286, which
	 * attrGroupLowerZ and attrGroupLowerUZero contain.
	 */
	public static final int[] attrGroupUpperLZero;
	static {
		int[] attrGroupUpperLZero1 = {
			2130969287, 2130969288, 2130969289, 2130969290, 
			2130969291, 2130969292
		};
		attrGroupUpperLZero = attrGroupUpperLZero1;
	}
	
	/**
	 * Holds only 16843296, the same id found at index 2 of attrGroupUpperGOne.
	 */
	public static final int[] attrGroupUpperMZero;
	static {
		int[] attrGroupUpperMZero1 = {
			16843296
		};
		attrGroupUpperMZero = attrGroupUpperMZero1;
	}
	
	/**
	 * Holds twenty-one ids. Indexes 1 to 4, 16843191 to 16843194, are also the first four entries
	 * of attrGroupUpperQZero, so a given id's index here is one higher than there.
	 */
	public static final int[] attrGroupUpperNZero;
	static {
		int[] attrGroupUpperNZero1 = {
			16842964, 16843191, 16843192, 16843193, 
			16843194, 16843237, 2130968655, 2130968656, 
			2130968885, 2130968970, 2130969098, 2130969100, 
			2130969101, 2130969102, 2130969104, 2130969105, 
			2130969517, 2130969554, 2130969557, 2130969628, 
			2130969629
		};
		attrGroupUpperNZero = attrGroupUpperNZero1;
	}
	
	public static final int[] attrGroupUpperOZero;
	static {
		int[] attrGroupUpperOZero1 = {
			2130968739, 2130969551, 2130969595
		};
		attrGroupUpperOZero = attrGroupUpperOZero1;
	}
	
	/**
	 * Holds ten ids ending in the run 2130969868 to 2130969870. 2130969870 is the largest value in
	 * this class and still below Integer.MAX_VALUE (2147483647), so every id fits a signed int.
	 */
	public static final int[] attrGroupUpperPZero;
	static {
		int[] attrGroupUpperPZero1 = {
			16843277, 2130968911, 2130968912, 2130968913, 
			2130968914, 2130969386, 2130969498, 2130969868, 
			2130969869, 2130969870
		};
		attrGroupUpperPZero = attrGroupUpperPZero1;
	}
	
	public static final int[] attrGroupUpperQZero;
	static {
		int[] attrGroupUpperQZero1 = {
			16843191, 16843192, 16843193, 16843194, 
			2130969131, 2130969143, 2130969144, 2130969151, 
			2130969152, 2130969156
		};
		attrGroupUpperQZero = attrGroupUpperQZero1;
	}
	
	/**
	 * Holds thirteen ids. It shares 2130969517, 2130969554, 2130969557, 2130969628 and 2130969629
	 * with attrGroupUpperNZero, but the extra 2130969622 before the last two places those two at
	 * indexes 11 and 12 here.
	 */
	public static final int[] attrGroupUpperRZero;
	static {
		int[] attrGroupUpperRZero1 = {
			16843237, 2130968719, 2130968741, 2130968743, 
			2130968744, 2130968745, 2130968746, 2130969517, 
			2130969554, 2130969557, 2130969622, 2130969628, 
			2130969629
		};
		attrGroupUpperRZero = attrGroupUpperRZero1;
	}
	
	/**
	 * Holds two ids identical in value and order to attrGroupUpperUZero, yet it is a separate
	 * array object.
	 */
	public static final int[] attrGroupUpperSZero;
	static {
		int[] attrGroupUpperSZero1 = {
			2130968714, 2130969825
		};
		attrGroupUpperSZero = attrGroupUpperSZero1;
	}
	
	public static final int[] attrGroupUpperTZero;
	static {
		int[] attrGroupUpperTZero1 = {
			2130968939, 2130968941, 2130968942, 2130968944
		};
		attrGroupUpperTZero = attrGroupUpperTZero1;
	}
	
	public static final int[] attrGroupUpperUZero;
	static {
		int[] attrGroupUpperUZero1 = {
			2130968714, 2130969825
		};
		attrGroupUpperUZero = attrGroupUpperUZero1;
	}
	
	public static final int[] attrGroupUpperVZero;
	static {
		int[] attrGroupUpperVZero1 = {
			2130969554, 2130969557
		};
		attrGroupUpperVZero = attrGroupUpperVZero1;
	}
	
	/**
	 * Holds three ids. Only index 0 differs from attrGroupUpperXZero (16843958 here, 16842804
	 * there); indexes 1 and 2 hold the same two ids in both.
	 */
	public static final int[] attrGroupUpperWZero;
	static {
		int[] attrGroupUpperWZero1 = {
			16843958, 16844159, 2130969243
		};
		attrGroupUpperWZero = attrGroupUpperWZero1;
	}
	
	public static final int[] attrGroupUpperXZero;
	static {
		int[] attrGroupUpperXZero1 = {
			16842804, 16844159, 2130969243
		};
		attrGroupUpperXZero = attrGroupUpperXZero1;
	}
	
	public static final int[] attrGroupUpperYZero;
	static {
		int[] attrGroupUpperYZero1 = {
			2130968785, 2130969160
		};
		attrGroupUpperYZero = attrGroupUpperYZero1;
	}
	
	public static final int[] attrGroupUpperZZero;
	static {
		int[] attrGroupUpperZZero1 = {
			2130969380, 2130969638, 2130969776
		};
		attrGroupUpperZZero = attrGroupUpperZZero1;
	}
	
	/**
	 * Holds six ids, all below two billion. Every one except 16843232 also appears in
	 * attrGroupLowerBOne.
	 */
	public static final int[] attrGroupLowerAOne;
	static {
		int[] attrGroupLowerAOne1 = {
			16842766, 16842960, 16843156, 16843230, 
			16843231, 16843232
		};
		attrGroupLowerAOne = attrGroupLowerAOne1;
	}
	
	/**
	 * Holds twenty-three ids, thirteen of them below two billion. 2130969104 and 2130969105 also
	 * appear in attrGroupUpperNZero.
	 */
	public static final int[] attrGroupLowerBOne;
	static {
		int[] attrGroupLowerBOne1 = {
			16842754, 16842766, 16842960, 16843014, 
			16843156, 16843230, 16843231, 16843233, 
			16843234, 16843235, 16843236, 16843237, 
			16843375, 2130968591, 2130968611, 2130968613, 
			2130968623, 2130968861, 2130969104, 2130969105, 
			2130969424, 2130969581, 2130969797
		};
		attrGroupLowerBOne = attrGroupLowerBOne1;
	}
	
	/**
	 * Holds nine ids. Indexes 1 to 6 are the consecutive run 16843052 to 16843057.
	 */
	public static final int[] attrGroupLowerCOne;
	static {
		int[] attrGroupLowerCOne1 = {
			16842926, 16843052, 16843053, 16843054, 
			16843055, 16843056, 16843057, 2130969475, 
			2130969631
		};
		attrGroupLowerCOne = attrGroupLowerCOne1;
	}
	
	public static final int[] attrGroupLowerDOne;
	static {
		int[] attrGroupLowerDOne1 = {
			2130969342, 2130969343, 2130969344, 2130969345, 
			2130969346, 2130969347
		};
		attrGroupLowerDOne = attrGroupLowerDOne1;
	}
	
	/**
	 * Holds ten ids. The 2130969370 at index 3 is the only one not also found in attrGroupUpperQ.
	 */
	public static final int[] attrGroupLowerEOne;
	static {
		int[] attrGroupLowerEOne1 = {
			2130968626, 2130968627, 2130968950, 2130969370, 
			2130969372, 2130969450, 2130969491, 2130969492, 
			2130969493, 2130969814
		};
		attrGroupLowerEOne = attrGroupLowerEOne1;
	}
	
	/**
	 * Holds eight consecutive ids starting at 2130969360, so 2130969363 is at index 3.
	 */
	public static final int[] attrGroupLowerFOne;
	static {
		int[] attrGroupLowerFOne1 = {
			2130969360, 2130969361, 2130969362, 2130969363, 
			2130969364, 2130969365, 2130969366, 2130969367
		};
		attrGroupLowerFOne = attrGroupLowerFOne1;
	}
	
	public static final int[] attrGroupLowerGOne;
	static {
		int[] attrGroupLowerGOne1 = {
			2130969426, 2130969429
		};
		attrGroupLowerGOne = attrGroupLowerGOne1;
	}
	
	/**
	 * Holds twenty-five ids. The run from 2130969746 to 2130969754 skips 2130969750, which appears
	 * in attrGroupUpperF instead, so 2130969751 directly follows 2130969749.
	 */
	public static final int[] attrGroupLowerHOne;
	static {
		int[] attrGroupLowerHOne1 = {
			16842901, 16842902, 16842903, 16842904, 
			16842927, 16843087, 16843108, 16843692, 
			16844085, 2130968680, 2130968681, 2130969535, 
			2130969728, 2130969729, 2130969730, 2130969731, 
			2130969732, 2130969746, 2130969747, 2130969748, 
			2130969749, 2130969751, 2130969752, 2130969753, 
			2130969754
		};
		attrGroupLowerHOne = attrGroupLowerHOne1;
	}
	
	public static final int[] attrGroupLowerIOne;
	static {
		int[] attrGroupLowerIOne1 = {
			2130968630, 2130968898, 2130969168, 2130969348, 
			2130969371, 2130969585
		};
		attrGroupLowerIOne = attrGroupLowerIOne1;
	}
	
	/**
	 * Holds two ids. The 2130969169 at index 1 also appears in attrGroupLowerGTwo.
	 */
	public static final int[] attrGroupLowerJOne;
	static {
		int[] attrGroupLowerJOne1 = {
			2130968915, 2130969169
		};
		attrGroupLowerJOne = attrGroupLowerJOne1;
	}
	
	public static final int[] attrGroupLowerKOne;
	static {
		int[] attrGroupLowerKOne1 = {
			2130969687, 2130969688, 2130969689
		};
		attrGroupLowerKOne = attrGroupLowerKOne1;
	}
	
	public static final int[] attrGroupLowerLOne;
	static {
		int[] attrGroupLowerLOne1 = {
			16843093, 16843097, 16843173, 2130969283, 
			2130969554
		};
		attrGroupLowerLOne = attrGroupLowerLOne1;
	}
	
	/**
	 * Holds fourteen ids. It shares 2130969130, 2130969135, 2130969136 and 2130969156 with
	 * attrGroupLowerOOne, but at different indexes.
	 */
	public static final int[] attrGroupLowerMOne;
	static {
		int[] attrGroupLowerMOne1 = {
			2130968655, 2130968970, 2130969129, 2130969130, 
			2130969135, 2130969136, 2130969140, 2130969141, 
			2130969142, 2130969154, 2130969155, 2130969156, 
			2130969165, 2130969334
		};
		attrGroupLowerMOne = attrGroupLowerMOne1;
	}
	
	/**
	 * Holds three ids. The 2130969077 at index 0 also appears in attrGroupLowerOOne.
	 */
	public static final int[] attrGroupLowerNOne;
	static {
		int[] attrGroupLowerNOne1 = {
			2130969077, 2130969138, 2130969335
		};
		attrGroupLowerNOne = attrGroupLowerNOne1;
	}
	
	/**
	 * Holds thirty-four ids. The four below two billion occupy indexes 0 to 3.
	 */
	public static final int[] attrGroupLowerOOne;
	static {
		int[] attrGroupLowerOOne1 = {
			16842931, 16842964, 16842973, 16843039, 
			2130968685, 2130968941, 2130968942, 2130968961, 
			2130968970, 2130969077, 2130969130, 2130969132, 
			2130969134, 2130969135, 2130969136, 2130969137, 
			2130969143, 2130969144, 2130969145, 2130969146, 
			2130969147, 2130969148, 2130969149, 2130969153, 
			2130969156, 2130969157, 2130969334, 2130969554, 
			2130969557, 2130969632, 2130969633, 2130969634, 
			2130969635, 2130969798
		};
		attrGroupLowerOOne = attrGroupLowerOOne1;
	}
	
	/**
	 * Holds thirty-five consecutive ids from 2130969387 to 2130969421, so the id at index i is
	 * 2130969387 + i and index 34 holds 2130969421.
	 */
	public static final int[] attrGroupLowerPOne;
	static {
		int[] attrGroupLowerPOne1 = {
			2130969387, 2130969388, 2130969389, 2130969390, 
			2130969391, 2130969392, 2130969393, 2130969394, 
			2130969395, 2130969396, 2130969397, 2130969398, 
			2130969399, 2130969400, 2130969401, 2130969402, 
			2130969403, 2130969404, 2130969405, 2130969406, 
			2130969407, 2130969408, 2130969409, 2130969410, 
			2130969411, 2130969412, 2130969413, 2130969414, 
			2130969415, 2130969416, 2130969417, 2130969418, 
			2130969419, 2130969420, 2130969421
		};
		attrGroupLowerPOne = attrGroupLowerPOne1;
	}
	
	public static final int[] attrGroupLowerQOne;
	static {
		int[] attrGroupLowerQOne1 = {
			2130968782, 2130969686
		};
		attrGroupLowerQOne = attrGroupLowerQOne1;
	}
	
	/**
	 * Holds nineteen ids, including the runs 2130968946 to 2130968948 and 2130969606 to
	 * 2130969610.
	 */
	public static final int[] attrGroupLowerROne;
	static {
		int[] attrGroupLowerROne1 = {
			2130968637, 2130968946, 2130968947, 2130968948, 
			2130969242, 2130969324, 2130969331, 2130969376, 
			2130969384, 2130969431, 2130969530, 2130969606, 
			2130969607, 2130969608, 2130969609, 2130969610, 
			2130969799, 2130969800, 2130969801
		};
		attrGroupLowerROne = attrGroupLowerROne1;
	}
	
	public static final int[] attrGroupLowerSOne;
	static {
		int[] attrGroupLowerSOne1 = {
			2130969025, 2130969452, 2130969463
		};
		attrGroupLowerSOne = attrGroupLowerSOne1;
	}
	
	/**
	 * Holds six ids. Every one of them also appears in the eighteen-id attrGroupLowerUOne.
	 */
	public static final int[] attrGroupLowerTOne;
	static {
		int[] attrGroupLowerTOne1 = {
			2130968878, 2130969024, 2130969513, 2130969516, 
			2130969589, 2130969590
		};
		attrGroupLowerTOne = attrGroupLowerTOne1;
	}
	
	public static final int[] attrGroupLowerUOne;
	static {
		int[] attrGroupLowerUOne1 = {
			2130968645, 2130968878, 2130968918, 2130969024, 
			2130969087, 2130969088, 2130969158, 2130969466, 
			2130969513, 2130969514, 2130969516, 2130969588, 
			2130969589, 2130969590, 2130969592, 2130969646, 
			2130969826, 2130969827
		};
		attrGroupLowerUOne = attrGroupLowerUOne1;
	}
	
	/**
	 * Holds three ids. The 16843126 at index 0 is also at index 1 of attrGroupUpperPOne.
	 */
	public static final int[] attrGroupLowerVOne;
	static {
		int[] attrGroupLowerVOne1 = {
			16843126, 16843465, 2130969432
		};
		attrGroupLowerVOne = attrGroupLowerVOne1;
	}
	
	public static final int[] attrGroupLowerWOne;
	static {
		int[] attrGroupLowerWOne1 = {
			2130969619
		};
		attrGroupLowerWOne = attrGroupLowerWOne1;
	}
	
	/**
	 * Holds five ids, and each of them also appears in attrGroupUpperQ.
	 */
	public static final int[] attrGroupLowerXOne;
	static {
		int[] attrGroupLowerXOne1 = {
			16842972, 16843551, 2130969210, 2130969371, 
			2130969836
		};
		attrGroupLowerXOne = attrGroupLowerXOne1;
	}
	
	public static final int[] attrGroupLowerYOne;
	static {
		int[] attrGroupLowerYOne1 = {
			2130969315
		};
		attrGroupLowerYOne = attrGroupLowerYOne1;
	}
	
	public static final int[] attrGroupLowerZOne;
	static {
		int[] attrGroupLowerZOne1 = {
			2130969339, 2130969828
		};
		attrGroupLowerZOne = attrGroupLowerZOne1;
	}
	
	/**
	 * Holds four ids. The 2130968909 at index 0 is one of the values that the run in
	 * attrGroupUpperY skips.
	 */
	public static final int[] attrGroupUpperAOne;
	static {
		int[] attrGroupUpperAOne1 = {
			2130968909, 2130968925, 2130969502, 2130969503
		};
		attrGroupUpperAOne = attrGroupUpperAOne1;
	}
	
	public static final int[] attrGroupUpperBOne;
	static {
		int[] attrGroupUpperBOne1 = {
			2130969434, 2130969440
		};
		attrGroupUpperBOne = attrGroupUpperBOne1;
	}
	
	/**
	 * Holds twelve ids. Indexes 3 to 7 are the consecutive run 2130969019 to 2130969023.
	 */
	public static final int[] attrGroupUpperCOne;
	static {
		int[] attrGroupUpperCOne1 = {
			16842948, 16842987, 16842993, 2130969019, 
			2130969020, 2130969021, 2130969022, 2130969023, 
			2130969170, 2130969515, 2130969601, 2130969612
		};
		attrGroupUpperCOne = attrGroupUpperCOne1;
	}
	
	/**
	 * Holds thirteen ids: 16843037 at index 0, then twelve consecutive ids, 2130969518 to
	 * 2130969529, at indexes 1 to 12.
	 */
	public static final int[] attrGroupUpperDOne;
	static {
		int[] attrGroupUpperDOne1 = {
			16843037, 2130969518, 2130969519, 2130969520, 
			2130969521, 2130969522, 2130969523, 2130969524, 
			2130969525, 2130969526, 2130969527, 2130969528, 
			2130969529
		};
		attrGroupUpperDOne = attrGroupUpperDOne1;
	}
	
	public static final int[] attrGroupUpperEOne;
	static {
		int[] attrGroupUpperEOne1 = {
			2130969125
		};
		attrGroupUpperEOne = attrGroupUpperEOne1;
	}
	
	public static final int[] attrGroupUpperFOne;
	static {
		int[] attrGroupUpperFOne1 = {
			2130968675
		};
		attrGroupUpperFOne = attrGroupUpperFOne1;
	}
	
	public static final int[] attrGroupUpperGOne;
	static {
		int[] attrGroupUpperGOne1 = {
			16842970, 16843039, 16843296, 16843364, 
			2130968787, 2130968852, 2130968916, 2130969074, 
			2130969106, 2130969167, 2130969494, 2130969495, 
			2130969545, 2130969546, 2130969636, 2130969645, 
			2130969837
		};
		attrGroupUpperGOne = attrGroupUpperGOne1;
	}
	
	/**
	 * Holds ten ids spanning 2130968880 to 2130968890 with 2130968885 absent; that id appears in
	 * attrGroupUpperNZero. From index 5 on, each index equals the value minus 2130968881.
	 */
	public static final int[] attrGroupUpperHOne;
	static {
		int[] attrGroupUpperHOne1 = {
			2130968880, 2130968881, 2130968882, 2130968883, 
			2130968884, 2130968886, 2130968887, 2130968888, 
			2130968889, 2130968890
		};
		attrGroupUpperHOne = attrGroupUpperHOne1;
	}
	
	/**
	 * Holds eleven ids: the full run 2130968868 to 2130968874 at indexes 0 to 6, then four ids
	 * that also appear in attrGroupUpperNZero.
	 */
	public static final int[] attrGroupUpperIOne;
	static {
		int[] attrGroupUpperIOne1 = {
			2130968868, 2130968869, 2130968870, 2130968871, 
			2130968872, 2130968873, 2130968874, 2130969554, 
			2130969557, 2130969628, 2130969629
		};
		attrGroupUpperIOne = attrGroupUpperIOne1;
	}
	
	/**
	 * Holds twenty consecutive ids from 2130969559 to 2130969578, so each index equals the value
	 * minus 2130969559.
	 */
	public static final int[] attrGroupUpperJOne;
	static {
		int[] attrGroupUpperJOne1 = {
			2130969559, 2130969560, 2130969561, 2130969562, 
			2130969563, 2130969564, 2130969565, 2130969566, 
			2130969567, 2130969568, 2130969569, 2130969570, 
			2130969571, 2130969572, 2130969573, 2130969574, 
			2130969575, 2130969576, 2130969577, 2130969578
		};
		attrGroupUpperJOne = attrGroupUpperJOne1;
	}
	
	public static final int[] attrGroupUpperKOne;
	static {
		int[] attrGroupUpperKOne1 = {
			2130968711, 2130968838, 2130969536
		};
		attrGroupUpperKOne = attrGroupUpperKOne1;
	}
	
	/**
	 * Holds twenty-two ids, five of them below two billion. Indexes 9 to 13 hold the run
	 * 2130969758 to 2130969762.
	 */
	public static final int[] attrGroupUpperLOne;
	static {
		int[] attrGroupUpperLOne1 = {
			16842766, 16842788, 16843078, 16843486, 
			16843487, 2130969075, 2130969076, 2130969163, 
			2130969164, 2130969758, 2130969759, 2130969760, 
			2130969761, 2130969762, 2130969766, 2130969767, 
			2130969768, 2130969772, 2130969804, 2130969805, 
			2130969806, 2130969808
		};
		attrGroupUpperLOne = attrGroupUpperLOne1;
	}
	
	public static final int[] attrGroupUpperMOne;
	static {
		int[] attrGroupUpperMOne1 = {
			2130968848, 2130968849, 2130968850, 2130968851, 
			2130968965, 2130969630
		};
		attrGroupUpperMOne = attrGroupUpperMOne1;
	}
	
	public static final int[] attrGroupUpperNOne;
	static {
		int[] attrGroupUpperNOne1 = {
			2130969598, 2130969599, 2130969600
		};
		attrGroupUpperNOne = attrGroupUpperNOne1;
	}
	
	/**
	 * Holds eight ids. The pair 2130968655 and 2130968656 at indexes 4 and 5 also appears together
	 * in attrGroupLowerGZero, attrGroupUpperNZero and attrGroupLowerJTwo.
	 */
	public static final int[] attrGroupUpperOOne;
	static {
		int[] attrGroupUpperOOne1 = {
			16843039, 2130968612, 2130968628, 2130968652, 
			2130968655, 2130968656, 2130968970, 2130969325
		};
		attrGroupUpperOOne = attrGroupUpperOOne1;
	}
	
	public static final int[] attrGroupUpperPOne;
	static {
		int[] attrGroupUpperPOne1 = {
			16842930, 16843126, 16843131, 16843362, 
			2130969470
		};
		attrGroupUpperPOne = attrGroupUpperPOne1;
	}
	
	/**
	 * Holds two ids. The 2130968859 at index 1 also heads attrGroupLowerHTwo.
	 */
	public static final int[] attrGroupUpperQOne;
	static {
		int[] attrGroupUpperQOne1 = {
			16842960, 2130968859
		};
		attrGroupUpperQOne = attrGroupUpperQOne1;
	}
	
	/**
	 * Holds the same six ids, in the same order, as attrGroupLowerH, but as a distinct array.
	 */
	public static final int[] attrGroupUpperROne;
	static {
		int[] attrGroupUpperROne1 = {
			16843036, 16843156, 16843157, 16843158, 
			16843532, 16843533
		};
		attrGroupUpperROne = attrGroupUpperROne1;
	}
	
	public static final int[] attrGroupUpperSOne;
	static {
		int[] attrGroupUpperSOne1 = {
			16843161
		};
		attrGroupUpperSOne = attrGroupUpperSOne1;
	}
	
	public static final int[] attrGroupUpperTOne;
	static {
		int[] attrGroupUpperTOne1 = {
			2130968917
		};
		attrGroupUpperTOne = attrGroupUpperTOne1;
	}
	
	/**
	 * Holds fourteen ids, three below two billion, including 16843074, which also opens
	 * attrGroupLowerP.
	 */
	public static final int[] attrGroupUpperUOne;
	static {
		int[] attrGroupUpperUOne1 = {
			16843044, 16843045, 16843074, 2130969586, 
			2130969605, 2130969647, 2130969648, 2130969650, 
			2130969763, 2130969764, 2130969765, 2130969803, 
			2130969810, 2130969811
		};
		attrGroupUpperUOne = attrGroupUpperUOne1;
	}
	
	public static final int[] attrGroupUpperVOne;
	static {
		int[] attrGroupUpperVOne1 = {
			2130969825
		};
		attrGroupUpperVOne = attrGroupUpperVOne1;
	}
	
	public static final int[] attrGroupUpperWOne;
	static {
		int[] attrGroupUpperWOne1 = {
			16842754, 16842994, 16843087
		};
		attrGroupUpperWOne = attrGroupUpperWOne1;
	}
	
	/**
	 * Holds twenty-six ids between 2130969651 and 2130969685 that alternate with the seven ids of
	 * attrGroupLowerTZero. Neither array contains 2130969679 or 2130969681.
	 */
	public static final int[] attrGroupUpperXOne;
	static {
		int[] attrGroupUpperXOne1 = {
			2130969651, 2130969653, 2130969655, 2130969656, 
			2130969657, 2130969658, 2130969659, 2130969660, 
			2130969661, 2130969662, 2130969663, 2130969664, 
			2130969667, 2130969668, 2130969669, 2130969670, 
			2130969671, 2130969672, 2130969673, 2130969674, 
			2130969675, 2130969676, 2130969680, 2130969682, 
			2130969684, 2130969685
		};
		attrGroupUpperXOne = attrGroupUpperXOne1;
	}
	
	/**
	 * Holds sixteen ids, twelve of them below two billion. Its four larger ids repeat the last
	 * four of attrGroupLowerR.
	 */
	public static final int[] attrGroupUpperYOne;
	static {
		int[] attrGroupUpperYOne1 = {
			16842901, 16842902, 16842903, 16842904, 
			16842906, 16842907, 16843105, 16843106, 
			16843107, 16843108, 16843692, 16844165, 
			2130969057, 2130969066, 2130969690, 2130969745
		};
		attrGroupUpperYOne = attrGroupUpperYOne1;
	}
	
	/**
	 * Holds fourteen ids, nine of them below two billion. It overlaps attrGroupUpperYOne and
	 * attrGroupLowerHOne with a different mix, so shared ids fall at different indexes; for
	 * example, 16843087 is index 3 here.
	 */
	public static final int[] attrGroupUpperZOne;
	static {
		int[] attrGroupUpperZOne1 = {
			16842901, 16842902, 16842903, 16843087, 
			16843105, 16843106, 16843107, 16843108, 
			16843692, 2130968680, 2130968681, 2130969736, 
			2130969746, 2130969747
		};
		attrGroupUpperZOne = attrGroupUpperZOne1;
	}
	
	public static final int[] attrGroupLowerATwo;
	static {
		int[] attrGroupLowerATwo1 = {
			2130969740
		};
		attrGroupLowerATwo = attrGroupLowerATwo1;
	}
	
	/**
	 * Holds sixty-five ids, five of them below two billion, followed by runs such as 2130968689 to
	 * 2130968699 at indexes 5 to 15.
	 */
	public static final int[] attrGroupLowerBTwo;
	static {
		int[] attrGroupLowerBTwo1 = {
			16842766, 16842906, 16843039, 16843071, 
			16843088, 2130968689, 2130968690, 2130968691, 
			2130968692, 2130968693, 2130968694, 2130968695, 
			2130968696, 2130968697, 2130968698, 2130968699, 
			2130968891, 2130968892, 2130968893, 2130968894, 
			2130968895, 2130968896, 2130968978, 2130968979, 
			2130968980, 2130968981, 2130968982, 2130968983, 
			2130968987, 2130968988, 2130968989, 2130968990, 
			2130968991, 2130968992, 2130968993, 2130968996, 
			2130969079, 2130969080, 2130969081, 2130969082, 
			2130969089, 2130969090, 2130969091, 2130969092, 
			2130969445, 2130969446, 2130969447, 2130969448, 
			2130969449, 2130969459, 2130969460, 2130969461, 
			2130969472, 2130969473, 2130969474, 2130969554, 
			2130969557, 2130969614, 2130969615, 2130969616, 
			2130969617, 2130969618, 2130969642, 2130969643, 
			2130969644
		};
		attrGroupLowerBTwo = attrGroupLowerBTwo1;
	}
	
	public static final int[] attrGroupLowerCTwo;
	static {
		int[] attrGroupLowerCTwo1 = {
			16842804, 2130968984, 2130968985
		};
		attrGroupLowerCTwo = attrGroupLowerCTwo1;
	}
	
	/**
	 * Holds thirty ids. Indexes 5 to 10 hold 2130968862 to 2130968867, the same run found at
	 * indexes 3 to 8 of attrGroupLowerA.
	 */
	public static final int[] attrGroupLowerDTwo;
	static {
		int[] attrGroupLowerDTwo1 = {
			16842927, 16843072, 2130968708, 2130968795, 
			2130968796, 2130968862, 2130968863, 2130968864, 
			2130968865, 2130968866, 2130968867, 2130969263, 
			2130969264, 2130969326, 2130969334, 2130969378, 
			2130969379, 2130969470, 2130969637, 2130969639, 
			2130969640, 2130969775, 2130969779, 2130969780, 
			2130969781, 2130969782, 2130969783, 2130969784, 
			2130969786, 2130969787
		};
		attrGroupLowerDTwo = attrGroupLowerDTwo1;
	}
	
	/**
	 * Holds eight ids: seven below two billion, with 2130968655 last.
	 */
	public static final int[] attrGroupLowerETwo;
	static {
		int[] attrGroupLowerETwo1 = {
			16842804, 16842904, 16842965, 16842998, 
			16843071, 16843072, 16843087, 2130968655
		};
		attrGroupLowerETwo = attrGroupLowerETwo1;
	}
	
	/**
	 * Holds twelve ids, and every one also appears in attrGroupLowerVZero. The first eleven sit
	 * one index further along there, because that array starts with 16843551.
	 */
	public static final int[] attrGroupLowerFTwo;
	static {
		int[] attrGroupLowerFTwo1 = {
			16843552, 16843553, 16843554, 16843555, 
			16843556, 16843557, 16843558, 16843559, 
			16843560, 16843770, 16843840, 2130969812
		};
		attrGroupLowerFTwo = attrGroupLowerFTwo1;
	}
	
	public static final int[] attrGroupLowerGTwo;
	static {
		int[] attrGroupLowerGTwo1 = {
			16842960, 2130968644, 2130968855, 2130968856, 
			2130968965, 2130969169, 2130969368, 2130969450, 
			2130969613, 2130969813, 2130969815
		};
		attrGroupLowerGTwo = attrGroupLowerGTwo1;
	}
	
	public static final int[] attrGroupLowerHTwo;
	static {
		int[] attrGroupLowerHTwo1 = {
			2130968859, 2130969509, 2130969510, 2130969511, 
			2130969512
		};
		attrGroupLowerHTwo = attrGroupLowerHTwo1;
	}
	
	public static final int[] attrGroupLowerITwo;
	static {
		int[] attrGroupLowerITwo1 = {
			16842752, 16842970, 2130969436, 2130969439, 
			2130969755
		};
		attrGroupLowerITwo = attrGroupLowerITwo1;
	}
	
	public static final int[] attrGroupLowerJTwo;
	static {
		int[] attrGroupLowerJTwo1 = {
			16842964, 2130968655, 2130968656
		};
		attrGroupLowerJTwo = attrGroupLowerJTwo1;
	}
	
	public static final int[] attrGroupLowerKTwo;
	static {
		int[] attrGroupLowerKTwo1 = {
			16842948
		};
		attrGroupLowerKTwo = attrGroupLowerKTwo1;
	}
	
	public static final int[] attrGroupLowerLTwo;
	static {
		int[] attrGroupLowerLTwo1 = {
			2130968801
		};
		attrGroupLowerLTwo = attrGroupLowerLTwo1;
	}
	
	public static final int[] attrGroupLowerMTwo;
	static {
		int[] attrGroupLowerMTwo1 = {
			16842960, 16842994, 16842995
		};
		attrGroupLowerMTwo = attrGroupLowerMTwo1;
	}
	
	/**
	 * Holds fifteen ids. It shares 16842960, 2130968965, 2130969368, 2130969450 and 2130969813
	 * with attrGroupLowerGTwo, at different indexes.
	 */
	public static final int[] attrGroupLowerNTwo;
	static {
		int[] attrGroupLowerNTwo1 = {
			16842960, 2130968576, 2130968577, 2130968781, 
			2130968965, 2130969107, 2130969108, 2130969368, 
			2130969373, 2130969430, 2130969450, 2130969553, 
			2130969813, 2130969823, 2130969832
		};
		attrGroupLowerNTwo = attrGroupLowerNTwo1;
	}
	
	/**
	 * Holds seven ids. The values missing from its run, 2130969858 to 2130969860 and 2130969863,
	 * make up attrGroupLowerPTwo and attrGroupLowerRTwo.
	 */
	public static final int[] attrGroupLowerOTwo;
	static {
		int[] attrGroupLowerOTwo1 = {
			2130969855, 2130969856, 2130969857, 2130969861, 
			2130969862, 2130969864, 2130969865
		};
		attrGroupLowerOTwo = attrGroupLowerOTwo1;
	}
	
	public static final int[] attrGroupLowerPTwo;
	static {
		int[] attrGroupLowerPTwo1 = {
			2130969858, 2130969859, 2130969860
		};
		attrGroupLowerPTwo = attrGroupLowerPTwo1;
	}
	
	/**
	 * Holds two ids, 2130969866 and 2130969867, which continue directly after the last id of
	 * attrGroupLowerOTwo.
	 */
	public static final int[] attrGroupLowerQTwo;
	static {
		int[] attrGroupLowerQTwo1 = {
			2130969866, 2130969867
		};
		attrGroupLowerQTwo = attrGroupLowerQTwo1;
	}
	
	public static final int[] attrGroupLowerRTwo;
	static {
		int[] attrGroupLowerRTwo1 = {
			2130969863
		};
		attrGroupLowerRTwo = attrGroupLowerRTwo1;
	}
	
	/**
	 * Holds only 2130969857, the same value as index 2 of attrGroupLowerOTwo.
	 */
	public static final int[] attrGroupLowerSTwo;
	static {
		int[] attrGroupLowerSTwo1 = {
			2130969857
		};
		attrGroupLowerSTwo = attrGroupLowerSTwo1;
	}
	
	/**
	 * Holds only 2130968854, which attrGroupUpperR also contains, at index 34.
	 */
	public static final int[] attrGroupLowerTTwo;
	static {
		int[] attrGroupLowerTTwo1 = {
			2130968854
		};
		attrGroupLowerTTwo = attrGroupLowerTTwo1;
	}
}
