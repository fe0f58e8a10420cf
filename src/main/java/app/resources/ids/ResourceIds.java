/*
 * Keeps fixed tables of integer attribute identifiers: one public static final int array per
 * group, and, after some of the arrays, int constants that name positions inside the array with
 * the same prefix. To read an attribute, a caller takes the group's array and picks an entry with
 * the matching Prefix_indexN constant, for example Banner[Banner_index3]. Each constant equals the
 * number in its own name, so Banner_index3 is 3 and selects Banner[3], which is 2130968669. The
 * arrays are shared static state: final fixes each reference but not its elements, so every reader
 * sees the same array object and any write to an element. The abstract class declares no methods,
 * constructors or instance fields, so callers only reach its members statically, as
 * ResourceIds.Name.
 */
package app.resources.ids;

/** Styleable attribute arrays, each followed by the positions of its attributes that are read. */
public abstract class ResourceIds {
  /**
   * Twenty-nine identifiers with no position constants after them, so code reading TopBar must
   * write its own indexes, 0 to 28; index 29 or more throws ArrayIndexOutOfBoundsException. A
   * position only means something together with its array: 2130969183 is TopBar[13] but
   * ActivityIndicator[3].
   */
  public static final int[] TopBar = { 2130968657, 2130968664, 2130968665, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968999, 2130969023, 2130969024, 2130969056, 2130969183, 2130969191, 2130969199, 2130969200, 2130969204, 2130969223, 2130969246, 2130969373, 2130969524, 2130969587, 2130969595, 2130969596, 2130969745, 2130969749, 2130969885, 2130969899 };

  /**
   * A single entry, so 0 is its only valid index.
   */
  public static final int[] AdminSwitcherLayout = { 16842931 };

  /**
   * A one-entry array whose value, 16843071, is also ButtonWithIndicator[0] and appears in
   * Constraint and ConstraintGroup; sharing a value does not make these arrays interchangeable.
   */
  public static final int[] AnimatedVectorDrawable = { 16843071 };

  /**
   * Empty: its length is 0, so any index throws ArrayIndexOutOfBoundsException, and a loop over it
   * runs zero times.
   */
  public static final int[] AnimatedVectorDrawableTarget = {  };

  /**
   * Starts with the same two values as TopBar, 2130968657 and 2130968664, and then departs from it
   * at position 2, where it has 2130968867 and TopBar has 2130968665.
   */
  public static final int[] ActivityIndicator = { 2130968657, 2130968664, 2130968867, 2130969183, 2130969749, 2130969899 };

  public static final int[] AirplanePlateView = { 2130969085, 2130969229 };

  /**
   * Eight identifiers; no position constants follow, so readers index it directly from 0 to 7.
   */
  public static final int[] AppBarLayout = { 16842994, 2130968735, 2130968738, 2130969362, 2130969363, 2130969519, 2130969671, 2130969689 };

  /**
   * Holds the same six values in the same order as MotionHelper, but the two are separate array
   * objects. Comparing them with == is false, Arrays.equals reports them equal, and writing to an
   * element of one leaves the other unchanged.
   */
  public static final int[] AppBarLayoutStates = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

  /**
   * Its second value, 16843161, is ColorStateListItem[0] and the only entry of
   * MotionScene_Transition, so the same identifier sits at position 1 here and at position 0 in
   * those two.
   */
  public static final int[] AppBarLayout_Layout = { 16842960, 16843161 };

  /**
   * Four identifiers with no named positions; 16843161 at position 0 is shared with
   * AppBarLayout_Layout[1].
   */
  public static final int[] ColorStateListItem = { 16843161, 16843849, 16843850, 16843851 };

  /**
   * Nine identifiers; 2130969056 at position 3 is the value DynamicImage holds alone and TopBar
   * holds at position 12.
   */
  public static final int[] StateListDrawableItem = { 16842964, 16843919, 16844096, 2130969056, 2130969086, 2130969351, 2130969352, 2130969353, 2130969732 };

  public static final int[] StateListDrawable = { 2130969723, 2130969724, 2130969728, 2130969729 };

  public static final int[] StateListDrawableTransition = { 2130969347, 2130969348, 2130969349 };

  /**
   * Empty like AnimatedVectorDrawableTarget: length 0, so reading any position throws and
   * iteration does nothing.
   */
  public static final int[] AdminSwitcherView = {  };

  /**
   * Four identifiers: one in the 16843... range first, then three in the 2130969... range; no
   * constants name them.
   */
  public static final int[] ClockView = { 16843033, 2130969711, 2130969882, 2130969883 };

  /**
   * CollapsingToolbarLayout, CollapsingToolbarLayout_Layout and
   * CollapsingToolbarLayout_LayoutParams are three separate arrays with different contents, so the
   * full field name, not the shared prefix, picks the table.
   */
  public static final int[] CollapsingToolbarLayout = { 16843074, 2130969875, 2130969876, 2130969877 };

  /**
   * Seven identifiers; its first value, 16842804, is also TextAppearance[0], Chip[0], ImageView[0]
   * and PressableIcon[0].
   */
  public static final int[] CollapsingToolbarLayout_Layout = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };

  /**
   * Twenty-two identifiers, none given a named position.
   */
  public static final int[] TextAppearance = { 16842804, 2130968649, 2130968650, 2130968651, 2130968652, 2130968653, 2130969036, 2130969037, 2130969038, 2130969039, 2130969041, 2130969042, 2130969043, 2130969044, 2130969060, 2130969122, 2130969158, 2130969167, 2130969275, 2130969355, 2130969793, 2130969848 };

  /**
   * One long table of identifiers with no index constants; any reader indexing it must keep its
   * own positions in step with this order, because inserting a value shifts every later entry.
   */
  public static final int[] Toolbar = { 16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968617, 2130968622, 2130968623, 2130968624, 2130968625, 2130968647, 2130968707, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968740, 2130968741, 2130968813, 2130968824, 2130968880, 2130968881, 2130968882, 2130968884, 2130968885, 2130968886, 2130968887, 2130968912, 2130968914, 2130968936, 2130968967, 2130969020, 2130969021, 2130969022, 2130969026, 2130969031, 2130969049, 2130969050, 2130969053, 2130969054, 2130969055, 2130969199, 2130969217, 2130969358, 2130969359, 2130969360, 2130969361, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969552, 2130969553, 2130969554, 2130969586, 2130969588, 2130969604, 2130969606, 2130969607, 2130969608, 2130969642, 2130969645, 2130969646, 2130969647, 2130969699, 2130969700, 2130969757, 2130969816, 2130969818, 2130969819, 2130969820, 2130969822, 2130969823, 2130969824, 2130969825, 2130969836, 2130969837, 2130969902, 2130969903, 2130969905, 2130969906, 2130969947, 2130969961, 2130969962, 2130969963, 2130969964, 2130969965, 2130969966, 2130969967, 2130969968, 2130969969, 2130969970 };

  /**
   * Every position here has a constant: the array holds 27 values and Banner_index0 to
   * Banner_index26 cover 0 to 26 with no gaps.
   */
  public static final int[] Banner = { 2130968645, 2130968658, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130969201, 2130969202, 2130969274, 2130969431, 2130969435, 2130969531, 2130969533, 2130969945, 2130969946 };

  /**
   * Selects Banner[0], 2130968645. Being a constant variable set from a literal, its value is
   * fixed into each class that reads it when that class is built, so changing the number here also
   * needs those readers rebuilt.
   */
  public static final int Banner_index0 = 0;

  /**
   * Banner[1] is 2130968658.
   */
  public static final int Banner_index1 = 1;

  public static final int Banner_index2 = 2;

  /**
   * Banner[3] is 2130968669; the constants follow array order, not value order.
   */
  public static final int Banner_index3 = 3;

  public static final int Banner_index4 = 4;

  public static final int Banner_index5 = 5;

  public static final int Banner_index6 = 6;

  public static final int Banner_index7 = 7;

  /**
   * Banner[8] is 2130968675; position 7 holds 2130968674 because 2130968673 is absent from this
   * array.
   */
  public static final int Banner_index8 = 8;

  public static final int Banner_index9 = 9;

  public static final int Banner_index10 = 10;

  public static final int Banner_index11 = 11;

  public static final int Banner_index12 = 12;

  public static final int Banner_index13 = 13;

  public static final int Banner_index14 = 14;

  public static final int Banner_index15 = 15;

  public static final int Banner_index16 = 16;

  /**
   * Banner_index17 and Banner_index18 are adjacent positions even though their values, 2130968684
   * and 2130969201, are far apart: a constant names a place in the array, not a distance between
   * identifiers.
   */
  public static final int Banner_index17 = 17;

  /**
   * Banner[18] is 2130969201, also read as GoogleMapOptions neighbours 2130969204 and up are not
   * in Banner; the jump starts here.
   */
  public static final int Banner_index18 = 18;

  public static final int Banner_index19 = 19;

  public static final int Banner_index20 = 20;

  public static final int Banner_index21 = 21;

  public static final int Banner_index22 = 22;

  public static final int Banner_index23 = 23;

  public static final int Banner_index24 = 24;

  public static final int Banner_index25 = 25;

  /**
   * The last valid position: Banner.length is 27, so 26 is the highest index and an index of 27
   * would throw ArrayIndexOutOfBoundsException.
   */
  public static final int Banner_index26 = 26;

  /**
   * Nine identifiers with no named positions; 2130969915 at position 6 also appears in Transition.
   */
  public static final int[] BoundingBoxLayout = { 16843065, 2130969188, 2130969224, 2130969462, 2130969664, 2130969666, 2130969915, 2130969918, 2130969923 };

  public static final int[] BackgroundColor = { 2130968621, 2130968666, 2130969056, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969192, 2130969457, 2130969523, 2130969544, 2130969546, 2130969547, 2130969618 };

  /**
   * Five identifiers but constants only for positions 0 to 2; positions 3 and 4, holding
   * 2130969651 and 2130969659, have no name here.
   */
  public static final int[] BitmapButton = { 16843072, 2130968942, 2130969240, 2130969651, 2130969659 };

  /**
   * BitmapButton[0] is 16843072, a value Preference holds at position 1.
   */
  public static final int BitmapButton_index0 = 0;

  public static final int BitmapButton_index1 = 1;

  /**
   * The highest named position; BitmapButton[2] is 2130969240.
   */
  public static final int BitmapButton_index2 = 2;

  /**
   * Twenty-four identifiers, positions 0 to 23; constants name every position except 22, which
   * holds 2130969659.
   */
  public static final int[] BottomNavigationView = { 16843039, 16843040, 16843840, 2130968666, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968699, 2130968700, 2130968701, 2130968702, 2130969174, 2130969378, 2130969379, 2130969380, 2130969544, 2130969546, 2130969547, 2130969551, 2130969651, 2130969659, 2130969663 };

  /**
   * BottomNavigationView[0] is 16843039, which ToggleButton and TriggerDropDown also hold at
   * position 0.
   */
  public static final int BottomNavigationView_index0 = 0;

  public static final int BottomNavigationView_index1 = 1;

  public static final int BottomNavigationView_index2 = 2;

  /**
   * BottomNavigationView[3] is 2130968666; the first three positions hold the 16843... values and
   * the 2130968... run starts here.
   */
  public static final int BottomNavigationView_index3 = 3;

  public static final int BottomNavigationView_index4 = 4;

  public static final int BottomNavigationView_index5 = 5;

  public static final int BottomNavigationView_index6 = 6;

  public static final int BottomNavigationView_index7 = 7;

  public static final int BottomNavigationView_index8 = 8;

  public static final int BottomNavigationView_index9 = 9;

  public static final int BottomNavigationView_index10 = 10;

  public static final int BottomNavigationView_index11 = 11;

  public static final int BottomNavigationView_index12 = 12;

  public static final int BottomNavigationView_index13 = 13;

  public static final int BottomNavigationView_index14 = 14;

  public static final int BottomNavigationView_index15 = 15;

  public static final int BottomNavigationView_index16 = 16;

  public static final int BottomNavigationView_index17 = 17;

  public static final int BottomNavigationView_index18 = 18;

  public static final int BottomNavigationView_index19 = 19;

  public static final int BottomNavigationView_index20 = 20;

  /**
   * BottomNavigationView[21] is 2130969651.
   */
  public static final int BottomNavigationView_index21 = 21;

  /**
   * The last position, 23, holding 2130969663. The constants jump from 21 to 23, so
   * BottomNavigationView_index22 is not declared and code naming it does not build.
   */
  public static final int BottomNavigationView_index23 = 23;

  /**
   * One identifier; 0 is the only valid index.
   */
  public static final int[] BottomSheetBehavior_Layout = { 2130968626 };

  public static final int[] ButtonWithIcon = { 2130969603, 2130969662 };

  /**
   * Thirteen identifiers with a single named position, 3.
   */
  public static final int[] ButtonWithIndicator = { 16843071, 16843072, 2130968744, 2130968745, 2130968746, 2130968748, 2130968749, 2130968750, 2130968958, 2130968959, 2130968961, 2130968962, 2130968964 };

  /**
   * ButtonWithIndicator[3] is 2130968745; positions 0 to 2 and 4 to 12 have no constant.
   */
  public static final int ButtonWithIndicator_index3 = 3;

  /**
   * Eleven identifiers with consecutive values from 2130968752 to 2130968762; only position 0 is
   * named.
   */
  public static final int[] CenteredCropImageView = { 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762 };

  /**
   * CenteredCropImageView[0] is 2130968752.
   */
  public static final int CenteredCropImageView_index0 = 0;

  /**
   * Four identifiers, none named.
   */
  public static final int[] ChipGroup = { 16843016, 2130968810, 2130968811, 2130968812 };

  /**
   * Forty-two identifiers, positions 0 to 41; constants name all of them except 2 (16842904) and
   * 38 (2130969659).
   */
  public static final int[] Chip = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968816, 2130968817, 2130968821, 2130968822, 2130968825, 2130968826, 2130968827, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968840, 2130968841, 2130968842, 2130968844, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130969072, 2130969189, 2130969205, 2130969209, 2130969623, 2130969651, 2130969659, 2130969668, 2130969838, 2130969853 };

  /**
   * Chip[0] is 16842804.
   */
  public static final int Chip_index0 = 0;

  /**
   * Chip[1] is 16842901.
   */
  public static final int Chip_index1 = 1;

  /**
   * Chip[3] is 16842923; the constants skip position 2, so Chip_index2 is not declared.
   */
  public static final int Chip_index3 = 3;

  public static final int Chip_index4 = 4;

  public static final int Chip_index5 = 5;

  public static final int Chip_index6 = 6;

  public static final int Chip_index7 = 7;

  public static final int Chip_index8 = 8;

  public static final int Chip_index9 = 9;

  public static final int Chip_index10 = 10;

  public static final int Chip_index11 = 11;

  public static final int Chip_index12 = 12;

  public static final int Chip_index13 = 13;

  public static final int Chip_index14 = 14;

  public static final int Chip_index15 = 15;

  public static final int Chip_index16 = 16;

  public static final int Chip_index17 = 17;

  public static final int Chip_index18 = 18;

  public static final int Chip_index19 = 19;

  public static final int Chip_index20 = 20;

  public static final int Chip_index21 = 21;

  public static final int Chip_index22 = 22;

  public static final int Chip_index23 = 23;

  /**
   * Chip[24] is 2130968844.
   */
  public static final int Chip_index24 = 24;

  /**
   * Chip[25] is 2130968860; values 2130968845 to 2130968859 are not in this array, so the value
   * jumps while the position rises by one.
   */
  public static final int Chip_index25 = 25;

  public static final int Chip_index26 = 26;

  public static final int Chip_index27 = 27;

  public static final int Chip_index28 = 28;

  public static final int Chip_index29 = 29;

  public static final int Chip_index30 = 30;

  public static final int Chip_index31 = 31;

  public static final int Chip_index32 = 32;

  public static final int Chip_index33 = 33;

  public static final int Chip_index34 = 34;

  public static final int Chip_index35 = 35;

  public static final int Chip_index36 = 36;

  /**
   * Chip[37] is 2130969651.
   */
  public static final int Chip_index37 = 37;

  /**
   * Chip[39] is 2130969668; position 38, holding 2130969659, has no constant.
   */
  public static final int Chip_index39 = 39;

  public static final int Chip_index40 = 40;

  /**
   * The last position: Chip.length is 42 and Chip[41] is 2130969853.
   */
  public static final int Chip_index41 = 41;

  /**
   * Seven identifiers; 2130969648 and 2130969691 at positions 4 and 6 are Guideline's last two
   * values at positions 2 and 3.
   */
  public static final int[] ClippableImageView = { 2130968815, 2130968836, 2130968837, 2130968838, 2130969648, 2130969690, 2130969691 };

  public static final int[] CollapsingToolbarLayout_LayoutParams = { 2130969225, 2130969227, 2130969228 };

  /**
   * Two identifiers, both named below.
   */
  public static final int[] CoordinatorLayout = { 2130968856, 2130968859 };

  /**
   * CoordinatorLayout[0] is 2130968856.
   */
  public static final int CoordinatorLayout_index0 = 0;

  /**
   * CoordinatorLayout[1] is 2130968859.
   */
  public static final int CoordinatorLayout_index1 = 1;

  /**
   * Three identifiers, all named below.
   */
  public static final int[] ColoredTextView = { 2130968857, 2130969409, 2130969649 };

  /**
   * ColoredTextView[0] is 2130968857.
   */
  public static final int ColoredTextView_index0 = 0;

  /**
   * ColoredTextView[1] is 2130969409, the only value in LinearGradient.
   */
  public static final int ColoredTextView_index1 = 1;

  /**
   * ColoredTextView[2] is 2130969649.
   */
  public static final int ColoredTextView_index2 = 2;

  /**
   * Twenty-four identifiers with no named positions.
   */
  public static final int[] CustomAttribute = { 2130968871, 2130968872, 2130968873, 2130968965, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969105, 2130969169, 2130969434, 2130969631, 2130969633, 2130969733, 2130969885, 2130969887, 2130969888, 2130969895, 2130969898, 2130969901 };

  public static final int[] TopBarLayout = { 2130969285, 2130969286 };

  public static final int[] ColorItem = { 16843173, 16843551, 16844359, 2130968627, 2130969270 };

  public static final int[] TintedButton = { 16843015, 2130968732, 2130968742, 2130968743 };

  /**
   * A long table whose 2130969287 to 2130969342 run also appears in ConstraintParams,
   * ConstraintGroup and GradientKeyFrame, but each array places it at a different offset, so a
   * position counted in one array does not carry over to another.
   */
  public static final int[] Constraint = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 2130968634, 2130968688, 2130968689, 2130968690, 2130968809, 2130968947, 2130968948, 2130969035, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969179, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969345, 2130969350, 2130969513, 2130969514, 2130969560, 2130969567, 2130969579, 2130969598, 2130969599, 2130969600, 2130969926, 2130969928, 2130969930, 2130969952 };

  /**
   * Begins like Constraint with 16842948 but continues with 16842965, so from position 1 onward
   * its entries differ from Constraint's.
   */
  public static final int[] ConstraintParams = { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968688, 2130968689, 2130968690, 2130968809, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968944, 2130968947, 2130968948, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969179, 2130969279, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969345, 2130969346, 2130969350 };

  public static final int[] PlaceholderContent = { 2130968950, 2130969572 };

  /**
   * Its long 2130969... run lacks 2130969305 and 2130969328, which Constraint has, so walking this
   * array with positions taken from Constraint reads the wrong entries.
   */
  public static final int[] ConstraintGroup = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 2130968634, 2130968688, 2130968689, 2130968690, 2130968809, 2130968943, 2130968947, 2130968948, 2130969018, 2130969035, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969179, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969329, 2130969330, 2130969331, 2130969332, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969345, 2130969350, 2130969513, 2130969514, 2130969560, 2130969567, 2130969579, 2130969600, 2130969928, 2130969930 };

  public static final int[] InsetLayout = { 2130969269, 2130969731 };

  /**
   * Seven identifiers; 2130969333 at position 4 is a value that Constraint, ConstraintParams and
   * ConstraintGroup all skip.
   */
  public static final int[] CoordinatorLayout_Layout = { 16842931, 2130969282, 2130969283, 2130969284, 2130969333, 2130969343, 2130969344 };

  public static final int[] DrawableStates = { 2130968644, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130969000, 2130969001, 2130969002, 2130969459 };

  public static final int[] DrawerArrowToggle = { 2130968641, 2130968642, 2130968685, 2130968879, 2130969040, 2130969173, 2130969698, 2130969859 };

  /**
   * One identifier, 2130969056, a value that is also found in TopBar, StateListDrawableItem,
   * BackgroundColor and other arrays here.
   */
  public static final int[] DynamicImage = { 2130969056 };

  public static final int[] ExpandingRecyclerView = { 2130968870, 2130969056, 2130969096, 2130969097, 2130969189, 2130969668, 2130969681 };

  /**
   * Two identifiers, both named below.
   */
  public static final int[] FormattedCrop = { 2130968691, 2130968692 };

  /**
   * FormattedCrop[0] is 2130968691, the same value FixedSizeImageView holds alone.
   */
  public static final int FormattedCrop_index0 = 0;

  /**
   * FormattedCrop[1] is 2130968692.
   */
  public static final int FormattedCrop_index1 = 1;

  public static final int[] FloatingActionButton = { 16842766, 2130968666, 2130968667, 2130968706, 2130969056, 2130969072, 2130969113, 2130969114, 2130969189, 2130969203, 2130969433, 2130969593, 2130969623, 2130969651, 2130969659, 2130969668, 2130969939 };

  /**
   * One identifier, 2130968691.
   */
  public static final int[] FixedSizeImageView = { 2130968691 };

  /**
   * FixedSizeImageView[0] is 2130968691, the value FormattedCrop_index0 also selects from
   * FormattedCrop.
   */
  public static final int FixedSizeImageView_index0 = 0;

  public static final int[] FontFamily = { 2130969257, 2130969356 };

  public static final int[] FlowLayout = { 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165 };

  public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969157, 2130969166, 2130969167, 2130969168, 2130969935 };

  /**
   * Three identifiers, all named below.
   */
  public static final int[] ForegroundLinearLayout = { 16843017, 16843264, 2130969171 };

  /**
   * ForegroundLinearLayout[0] is 16843017.
   */
  public static final int ForegroundLinearLayout_index0 = 0;

  /**
   * ForegroundLinearLayout[1] is 16843264.
   */
  public static final int ForegroundLinearLayout_index1 = 1;

  /**
   * ForegroundLinearLayout[2] is 2130969171.
   */
  public static final int ForegroundLinearLayout_index2 = 2;

  public static final int[] Fragment = { 16842755, 16842960, 16842961 };

  /**
   * Is Fragment with its middle value removed, so 16842961 is Fragment[2] but
   * FragmentContainerView[1]; positions cannot be reused between the two.
   */
  public static final int[] FragmentContainerView = { 16842755, 16842961 };

  public static final int[] FontFeature = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

  public static final int[] Gradient = { 16843173, 16844052 };

  public static final int[] GradientBackgroundFollowBar = { 2130968629, 2130968703, 2130968725, 2130968966, 2130968988, 2130969218, 2130969219, 2130969220, 2130969221, 2130969542, 2130969625, 2130969626, 2130969628, 2130969954 };

  public static final int[] GradientBackground = { 2130969378, 2130969379, 2130969380, 2130969544, 2130969546, 2130969547, 2130969549, 2130969551 };

  public static final int[] GradientColor = { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968992, 2130969172, 2130969513, 2130969515, 2130969926, 2130969928, 2130969930 };

  /**
   * Twenty-one identifiers; see GradientBackgroundBearButton for how the two differ.
   */
  public static final int[] GradientColorItem = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968992, 2130969172, 2130969513, 2130969515, 2130969928, 2130969930, 2130969956, 2130969957, 2130969958, 2130969959, 2130969960 };

  public static final int[] GradientBar = { 2130968992, 2130969035, 2130969172, 2130969267, 2130969515, 2130969560, 2130969562, 2130969563, 2130969564, 2130969565, 2130969692, 2130969928 };

  /**
   * Shares its first 16 values with GradientColorItem, but its last five are 2130969955 to
   * 2130969959, where GradientColorItem has 2130969956 to 2130969960. So position 16 holds
   * 2130969955 here and 2130969956 there.
   */
  public static final int[] GradientBackgroundBearButton = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968992, 2130969172, 2130969513, 2130969515, 2130969928, 2130969930, 2130969955, 2130969956, 2130969957, 2130969958, 2130969959 };

  public static final int[] GradientButton = { 2130969172, 2130969515, 2130969516, 2130969517, 2130969534, 2130969536, 2130969537, 2130969932, 2130969933, 2130969934, 2130969949, 2130969950, 2130969951 };

  /**
   * Its 2130969... run skips 2130969321, which Constraint holds, so its later entries sit one
   * place earlier than a matching run without that gap would put them.
   */
  public static final int[] GradientKeyFrame = { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968688, 2130968689, 2130968690, 2130968809, 2130968947, 2130968948, 2130969179, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969345, 2130969350, 2130969432, 2130969437, 2130969461, 2130969465 };

  public static final int[] GradientKeyFrameRing = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969024, 2130969029, 2130969438, 2130969667 };

  public static final int[] GradientTextView = { 16842931, 16842996, 16842997, 16843137 };

  public static final int[] GradientToggleButton = { 2130969222, 2130969226 };

  public static final int[] GroupListView = { 16843436, 16843437 };

  public static final int[] GridLayout = { 2130968659, 2130968660, 2130968661, 2130968662, 2130968666 };

  public static final int[] GridLayout_Layout = { 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386 };

  /**
   * Seven identifiers, each named below.
   */
  public static final int[] GradientView = { 16843296, 16843916, 2130969048, 2130969685, 2130969686, 2130969687, 2130969688 };

  /**
   * GradientView[0] is 16843296.
   */
  public static final int GradientView_index0 = 0;

  /**
   * GradientView[1] is 16843916.
   */
  public static final int GradientView_index1 = 1;

  /**
   * GradientView[2] is 2130969048.
   */
  public static final int GradientView_index2 = 2;

  public static final int GradientView_index3 = 3;

  public static final int GradientView_index4 = 4;

  public static final int GradientView_index5 = 5;

  /**
   * GradientView[6] is 2130969688, the last entry.
   */
  public static final int GradientView_index6 = 6;

  /**
   * Twenty-two identifiers, positions 0 to 21; constants name all of them except 17 and 18, which
   * hold 2130969651 and 2130969659.
   */
  public static final int[] GoogleMapOptions = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968666, 2130968667, 2130968976, 2130969056, 2130969204, 2130969206, 2130969207, 2130969208, 2130969210, 2130969211, 2130969623, 2130969651, 2130969659, 2130969734, 2130969735, 2130969900 };

  /**
   * GoogleMapOptions[0] is 16842964, also ViewBackgroundHelper[0].
   */
  public static final int GoogleMapOptions_index0 = 0;

  /**
   * GoogleMapOptions[1] is 16843191; the same value is HashSet[0], so GoogleMapOptions_index1 and
   * HashSet_index0 pick one identifier from two different arrays.
   */
  public static final int GoogleMapOptions_index1 = 1;

  public static final int GoogleMapOptions_index2 = 2;

  public static final int GoogleMapOptions_index3 = 3;

  public static final int GoogleMapOptions_index4 = 4;

  public static final int GoogleMapOptions_index5 = 5;

  public static final int GoogleMapOptions_index6 = 6;

  public static final int GoogleMapOptions_index7 = 7;

  public static final int GoogleMapOptions_index8 = 8;

  public static final int GoogleMapOptions_index9 = 9;

  public static final int GoogleMapOptions_index10 = 10;

  public static final int GoogleMapOptions_index11 = 11;

  public static final int GoogleMapOptions_index12 = 12;

  public static final int GoogleMapOptions_index13 = 13;

  public static final int GoogleMapOptions_index14 = 14;

  public static final int GoogleMapOptions_index15 = 15;

  /**
   * GoogleMapOptions[16] is 2130969623.
   */
  public static final int GoogleMapOptions_index16 = 16;

  /**
   * GoogleMapOptions[19] is 2130969734; the constants skip 17 and 18.
   */
  public static final int GoogleMapOptions_index19 = 19;

  public static final int GoogleMapOptions_index20 = 20;

  /**
   * The last position: GoogleMapOptions.length is 22 and GoogleMapOptions[21] is 2130969900.
   */
  public static final int GoogleMapOptions_index21 = 21;

  /**
   * Four identifiers, each named below.
   */
  public static final int[] Guideline = { 16842766, 2130968814, 2130969648, 2130969691 };

  /**
   * Guideline[0] is 16842766.
   */
  public static final int Guideline_index0 = 0;

  /**
   * Guideline[1] is 2130968814.
   */
  public static final int Guideline_index1 = 1;

  public static final int Guideline_index2 = 2;

  /**
   * Guideline[3] is 2130969691.
   */
  public static final int Guideline_index3 = 3;

  /**
   * Eleven identifiers; constants name positions 1 to 5 and 7 to 10, so position 0 (16843277) and
   * position 6 (2130969529) have none.
   */
  public static final int[] GridView = { 16843277, 2130968666, 2130969005, 2130969006, 2130969007, 2130969008, 2130969529, 2130969605, 2130969971, 2130969972, 2130969973 };

  /**
   * GridView[1] is 2130968666; there is no GridView_index0.
   */
  public static final int GridView_index1 = 1;

  public static final int GridView_index2 = 2;

  public static final int GridView_index3 = 3;

  public static final int GridView_index4 = 4;

  public static final int GridView_index5 = 5;

  /**
   * GridView[7] is 2130969605; GridView_index6 is not declared.
   */
  public static final int GridView_index7 = 7;

  public static final int GridView_index8 = 8;

  public static final int GridView_index9 = 9;

  /**
   * The last position: GridView[10] is 2130969973.
   */
  public static final int GridView_index10 = 10;

  /**
   * Ten identifiers, each named below.
   */
  public static final int[] HashSet = { 16843191, 16843192, 16843193, 16843194, 2130969238, 2130969250, 2130969251, 2130969258, 2130969259, 2130969264 };

  /**
   * HashSet[0] is 16843191, which GoogleMapOptions holds at position 1.
   */
  public static final int HashSet_index0 = 0;

  public static final int HashSet_index1 = 1;

  public static final int HashSet_index2 = 2;

  public static final int HashSet_index3 = 3;

  public static final int HashSet_index4 = 4;

  public static final int HashSet_index5 = 5;

  public static final int HashSet_index6 = 6;

  public static final int HashSet_index7 = 7;

  public static final int HashSet_index8 = 8;

  /**
   * The last position: HashSet[9] is 2130969264.
   */
  public static final int HashSet_index9 = 9;

  /**
   * Thirteen identifiers; constants name positions 0 to 7, 11 and 12, leaving 8 to 10 (2130969651,
   * 2130969659, 2130969725) unnamed.
   */
  public static final int[] HighlightView = { 16843237, 2130968747, 2130968816, 2130968818, 2130968819, 2130968820, 2130968821, 2130969623, 2130969651, 2130969659, 2130969725, 2130969734, 2130969735 };

  public static final int HighlightView_index0 = 0;

  public static final int HighlightView_index1 = 1;

  public static final int HighlightView_index2 = 2;

  public static final int HighlightView_index3 = 3;

  public static final int HighlightView_index4 = 4;

  public static final int HighlightView_index5 = 5;

  public static final int HighlightView_index6 = 6;

  /**
   * HighlightView[7] is 2130969623.
   */
  public static final int HighlightView_index7 = 7;

  /**
   * HighlightView[11] is 2130969734; the constants jump from 7 to 11.
   */
  public static final int HighlightView_index11 = 11;

  /**
   * HighlightView[12] is 2130969735, the last entry.
   */
  public static final int HighlightView_index12 = 12;

  /**
   * Eleven identifiers; every position except 5 (2130968742) has a constant.
   */
  public static final int[] ItemBackground = { 16843015, 2130968732, 2130968734, 2130968736, 2130968737, 2130968742, 2130968808, 2130968823, 2130969074, 2130969081, 2130969941 };

  /**
   * ItemBackground[0] is 16843015, also TintedButton[0].
   */
  public static final int ItemBackground_index0 = 0;

  public static final int ItemBackground_index1 = 1;

  public static final int ItemBackground_index2 = 2;

  public static final int ItemBackground_index3 = 3;

  /**
   * ItemBackground[4] is 2130968737.
   */
  public static final int ItemBackground_index4 = 4;

  /**
   * ItemBackground[6] is 2130968808; there is no ItemBackground_index5.
   */
  public static final int ItemBackground_index6 = 6;

  public static final int ItemBackground_index7 = 7;

  public static final int ItemBackground_index8 = 8;

  public static final int ItemBackground_index9 = 9;

  /**
   * The last position: ItemBackground[10] is 2130969941.
   */
  public static final int ItemBackground_index10 = 10;

  public static final int[] ImageViewAnimator = { 2130969726, 2130969727 };

  public static final int[] ImageFilterView = { 2130969025, 2130969027, 2130969028, 2130969030, 2130969276 };

  /**
   * Two identifiers, both named below.
   */
  public static final int[] ImageButtonWithBoolean = { 2130968742, 2130969941 };

  /**
   * ImageButtonWithBoolean[0] is 2130968742, the value that ItemBackground holds at its unnamed
   * position 5.
   */
  public static final int ImageButtonWithBoolean_index0 = 0;

  /**
   * ImageButtonWithBoolean[1] is 2130969941.
   */
  public static final int ImageButtonWithBoolean_index1 = 1;

  /**
   * Holds only 2130969651 and 2130969659, the pair that several other arrays here leave without
   * constants.
   */
  public static final int[] ImageButton = { 2130969651, 2130969659 };

  /**
   * ImageButton[0] is 2130969651.
   */
  public static final int ImageButton_index0 = 0;

  /**
   * ImageButton[1] is 2130969659.
   */
  public static final int ImageButton_index1 = 1;

  public static final int[] ImageButtonWithIcon = { 2130969862, 2130969863, 2130969864, 2130969865, 2130969919, 2130969920, 2130969921 };

  /**
   * Differs from ImageView only at position 0: 16843958 here, 16842804 there; positions 1 and 2
   * hold the same values in both.
   */
  public static final int[] ImageFilterButton = { 16843958, 16844159, 2130969355 };

  /**
   * ImageFilterButton[0] is 16843958.
   */
  public static final int ImageFilterButton_index0 = 0;

  public static final int ImageFilterButton_index1 = 1;

  /**
   * ImageFilterButton[2] is 2130969355.
   */
  public static final int ImageFilterButton_index2 = 2;

  public static final int[] ImageView = { 16842804, 16844159, 2130969355 };

  /**
   * ImageView[0] is 16842804.
   */
  public static final int ImageView_index0 = 0;

  public static final int ImageView_index1 = 1;

  /**
   * ImageView[2] is 2130969355.
   */
  public static final int ImageView_index2 = 2;

  public static final int[] InsetView = { 2130968666, 2130968858, 2130969268 };

  /**
   * Five identifiers, each named below.
   */
  public static final int[] KeyCharacterMap = { 2130969374, 2130969376, 2130969523, 2130969746, 2130969886 };

  /**
   * KeyCharacterMap[0] is 2130969374.
   */
  public static final int KeyCharacterMap_index0 = 0;

  public static final int KeyCharacterMap_index1 = 1;

  public static final int KeyCharacterMap_index2 = 2;

  public static final int KeyCharacterMap_index3 = 3;

  /**
   * The last position: KeyCharacterMap[4] is 2130969886.
   */
  public static final int KeyCharacterMap_index4 = 4;

  public static final int[] KeySet = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

  public static final int[] KeyAttribute = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968628, 2130968951, 2130969210, 2130969211, 2130969532, 2130969665, 2130969908 };

  public static final int[] KeyPosition = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969592, 2130969739 };

  public static final int[] KeyCycle = { 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471 };

  public static final int[] KeyTrigger = { 2130968631, 2130968634, 2130969035, 2130969512, 2130969514, 2130969560, 2130969598, 2130969599, 2130969600, 2130969928 };

  public static final int[] LiftOnScrollView = { 2130969535, 2130969538 };

  public static final int[] Lifecycle = { 2130968638, 2130968989, 2130969279, 2130969473, 2130969513, 2130969669 };

  public static final int[] SceneDuration = { 2130969009, 2130969280 };

  public static final int[] TelltaleView = { 2130969790, 2130969791, 2130969792 };

  /**
   * Five identifiers, each named below.
   */
  public static final int[] ActiveIndicator = { 16843093, 16843097, 16843173, 2130969377, 2130969651 };

  /**
   * ActiveIndicator[0] is 16843093.
   */
  public static final int ActiveIndicator_index0 = 0;

  public static final int ActiveIndicator_index1 = 1;

  public static final int ActiveIndicator_index2 = 2;

  public static final int ActiveIndicator_index3 = 3;

  /**
   * ActiveIndicator[4] is 2130969651, the last entry.
   */
  public static final int ActiveIndicator_index4 = 4;

  /**
   * Sixteen identifiers, positions 0 to 15, each with a constant.
   */
  public static final int[] NavigationBar = { 2130968615, 2130968666, 2130969056, 2130969236, 2130969237, 2130969242, 2130969243, 2130969247, 2130969248, 2130969249, 2130969261, 2130969262, 2130969263, 2130969264, 2130969273, 2130969456 };

  /**
   * NavigationBar[0] is 2130968615.
   */
  public static final int NavigationBar_index0 = 0;

  public static final int NavigationBar_index1 = 1;

  /**
   * NavigationBar[2] is 2130969056.
   */
  public static final int NavigationBar_index2 = 2;

  public static final int NavigationBar_index3 = 3;

  public static final int NavigationBar_index4 = 4;

  public static final int NavigationBar_index5 = 5;

  public static final int NavigationBar_index6 = 6;

  public static final int NavigationBar_index7 = 7;

  public static final int NavigationBar_index8 = 8;

  public static final int NavigationBar_index9 = 9;

  public static final int NavigationBar_index10 = 10;

  public static final int NavigationBar_index11 = 11;

  public static final int NavigationBar_index12 = 12;

  public static final int NavigationBar_index13 = 13;

  public static final int NavigationBar_index14 = 14;

  /**
   * The last position: NavigationBar[15] is 2130969456.
   */
  public static final int NavigationBar_index15 = 15;

  public static final int[] NavigationRail = { 2130969182, 2130969245, 2130969458, 2130969544, 2130969549, 2130969551, 2130969651, 2130969659 };

  public static final int[] ListFragment = { 16842931, 16842964, 16842973, 16843039, 2130968709, 2130969027, 2130969028, 2130969046, 2130969056, 2130969182, 2130969237, 2130969239, 2130969241, 2130969242, 2130969243, 2130969244, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969260, 2130969262, 2130969264, 2130969265, 2130969456, 2130969651, 2130969659, 2130969740, 2130969741, 2130969742, 2130969743, 2130969909 };

  public static final int[] FragmentContainerView_Finagled = { 2130968855, 2130969788 };

  public static final int[] IImageViewBindingAdapter = { 2130968646, 2130969032, 2130969033, 2130969034, 2130969354, 2130969428, 2130969436, 2130969518, 2130969527, 2130969540, 2130969624, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969910, 2130969911, 2130969912 };

  public static final int[] ImageDrawFilter = { 16843126, 16843465, 2130969541 };

  public static final int[] InsetInterpolator = { 2130969722 };

  public static final int[] LayoutAnimation = { 16842972, 16843551, 2130969321, 2130969513, 2130969952 };

  public static final int[] LinearGradient = { 2130969409 };

  /**
   * LinearGradient[0] is 2130969409, also ColoredTextView[1].
   */
  public static final int LinearGradient_index0 = 0;

  public static final int[] MineshaftRecyclerView = { 2130969463, 2130969944 };

  public static final int[] MdcThreeStateCheckBox = { 2130969543, 2130969550 };

  /**
   * Twelve identifiers with only position 0 named.
   */
  public static final int[] MaterialButton = { 16842948, 16842987, 16842993, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969281, 2130969622, 2130969697, 2130969712 };

  /**
   * MaterialButton[0] is 16842948.
   */
  public static final int MaterialButton_index0 = 0;

  public static final int[] MaterialButtonToggleGroup = { 2130969231 };

  public static final int[] MapAttrs = { 2130968698 };

  /**
   * MapAttrs[0] is 2130968698, its only entry.
   */
  public static final int MapAttrs_index0 = 0;

  public static final int[] MenuGroup = { 16842804, 16843087, 16843088, 2130968666, 2130969010, 2130969013, 2130969056, 2130969170, 2130969190, 2130969523, 2130969734, 2130969735, 2130969884 };

  public static final int[] StateSignedOut = { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968632, 2130968633, 2130968648, 2130968656, 2130968666, 2130968860, 2130968941, 2130969012, 2130969175, 2130969182, 2130969190, 2130969212, 2130969278, 2130969601, 2130969602, 2130969639, 2130969640, 2130969641, 2130969744, 2130969753, 2130969940, 2130969953 };

  /**
   * Ten identifiers running from 2130968971 to 2130968981 without 2130968976, which
   * GoogleMapOptions holds at position 8.
   */
  public static final int[] ThemeEnforcement = { 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981 };

  /**
   * ThemeEnforcement[0] is 2130968971.
   */
  public static final int ThemeEnforcement_index0 = 0;

  public static final int ThemeEnforcement_index1 = 1;

  public static final int ThemeEnforcement_index2 = 2;

  public static final int ThemeEnforcement_index3 = 3;

  public static final int ThemeEnforcement_index4 = 4;

  /**
   * ThemeEnforcement[5] is 2130968977, where the skipped value would otherwise sit.
   */
  public static final int ThemeEnforcement_index5 = 5;

  public static final int ThemeEnforcement_index6 = 6;

  public static final int ThemeEnforcement_index7 = 7;

  public static final int ThemeEnforcement_index8 = 8;

  /**
   * The last position: ThemeEnforcement[9] is 2130968981.
   */
  public static final int ThemeEnforcement_index9 = 9;

  public static final int[] TimePicker = { 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130969651, 2130969659, 2130969734, 2130969735 };

  /**
   * Eight identifiers; constants name positions 2 to 6 only, so 0, 1 and 7 are unnamed.
   */
  public static final int[] ToggleButton = { 16843039, 16843040, 16843840, 2130968666, 2130968693, 2130968970, 2130969651, 2130969659 };

  /**
   * ToggleButton[2] is 16843840.
   */
  public static final int ToggleButton_index2 = 2;

  public static final int ToggleButton_index3 = 3;

  public static final int ToggleButton_index4 = 4;

  public static final int ToggleButton_index5 = 5;

  /**
   * ToggleButton[6] is 2130969651, the highest named position.
   */
  public static final int ToggleButton_index6 = 6;

  public static final int[] Transition = { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969180, 2130969181, 2130969271, 2130969272, 2130969464, 2130969860, 2130969861, 2130969866, 2130969867, 2130969868, 2130969872, 2130969873, 2130969874, 2130969878, 2130969879, 2130969880, 2130969915, 2130969916, 2130969917, 2130969922 };

  public static final int[] ToggleGroup = { 2130969694, 2130969695, 2130969696 };

  /**
   * Ten identifiers, positions 0 to 9, each with a constant.
   */
  public static final int[] TriggerDropDown = { 16843039, 2130968613, 2130968635, 2130968663, 2130968666, 2130968667, 2130969056, 2130969429, 2130969651, 2130969659 };

  /**
   * TriggerDropDown[0] is 16843039.
   */
  public static final int TriggerDropDown_index0 = 0;

  public static final int TriggerDropDown_index1 = 1;

  public static final int TriggerDropDown_index2 = 2;

  public static final int TriggerDropDown_index3 = 3;

  public static final int TriggerDropDown_index4 = 4;

  public static final int TriggerDropDown_index5 = 5;

  /**
   * TriggerDropDown[6] is 2130969056.
   */
  public static final int TriggerDropDown_index6 = 6;

  public static final int TriggerDropDown_index7 = 7;

  public static final int TriggerDropDown_index8 = 8;

  /**
   * The last position: TriggerDropDown[9] is 2130969659.
   */
  public static final int TriggerDropDown_index9 = 9;

  public static final int[] MapAttributes = { 16842930, 16843126, 16843131, 16843362, 2130969587 };

  public static final int[] MotionLayout = { 16842960, 2130968949 };

  /**
   * Same contents as AppBarLayoutStates in a separate array object.
   */
  public static final int[] MotionHelper = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

  /**
   * One identifier, 16843161.
   */
  public static final int[] MotionScene_Transition = { 16843161 };

  public static final int[] MotionScene = { 2130969014 };

  public static final int[] MaterialAlertDialog = { 16843044, 16843045, 16843074, 2130969670, 2130969705, 2130969755, 2130969756, 2130969758, 2130969869, 2130969870, 2130969871, 2130969914, 2130969924, 2130969925 };

  public static final int[] MotionTelltales = { 2130969941 };

  public static final int[] NavigationIcon = { 16842754, 16842994, 16843087 };

  public static final int[] NavigationBarItemView = { 2130969759, 2130969760, 2130969761, 2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969771, 2130969772, 2130969773, 2130969774, 2130969775, 2130969776, 2130969777, 2130969778, 2130969779, 2130969780, 2130969782, 2130969783, 2130969785, 2130969786, 2130969787 };

  /**
   * Sixteen identifiers; constants name 0 to 10, 12 and 14, leaving 11, 13 and the last position
   * 15 unnamed.
   */
  public static final int[] NavigationBarActiveIndicator = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969158, 2130969167, 2130969793, 2130969848 };

  /**
   * NavigationBarActiveIndicator[0] is 16842901.
   */
  public static final int NavigationBarActiveIndicator_index0 = 0;

  public static final int NavigationBarActiveIndicator_index1 = 1;

  public static final int NavigationBarActiveIndicator_index2 = 2;

  public static final int NavigationBarActiveIndicator_index3 = 3;

  public static final int NavigationBarActiveIndicator_index4 = 4;

  public static final int NavigationBarActiveIndicator_index5 = 5;

  public static final int NavigationBarActiveIndicator_index6 = 6;

  public static final int NavigationBarActiveIndicator_index7 = 7;

  public static final int NavigationBarActiveIndicator_index8 = 8;

  public static final int NavigationBarActiveIndicator_index9 = 9;

  /**
   * NavigationBarActiveIndicator[10] is 16843692.
   */
  public static final int NavigationBarActiveIndicator_index10 = 10;

  /**
   * NavigationBarActiveIndicator[12] is 2130969158; position 11 (16844165) has no constant.
   */
  public static final int NavigationBarActiveIndicator_index12 = 12;

  /**
   * The highest named position: NavigationBarActiveIndicator[14] is 2130969793. Position 15
   * (2130969848) exists but has no constant.
   */
  public static final int NavigationBarActiveIndicator_index14 = 14;

  public static final int[] OvalImageView = { 2130969843 };

  /**
   * OvalImageView[0] is 2130969843, its only entry.
   */
  public static final int OvalImageView_index0 = 0;

  /**
   * Seventy-four identifiers, positions 0 to 73; constants name every position except 62 and 63,
   * which hold 2130969651 and 2130969659.
   */
  public static final int[] OnSwipe = { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968990, 2130968991, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969082, 2130969083, 2130969087, 2130969184, 2130969185, 2130969186, 2130969187, 2130969195, 2130969196, 2130969197, 2130969198, 2130969555, 2130969556, 2130969557, 2130969558, 2130969559, 2130969569, 2130969570, 2130969571, 2130969589, 2130969590, 2130969591, 2130969651, 2130969659, 2130969715, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969750, 2130969751, 2130969752 };

  /**
   * OnSwipe[0] is 16842766.
   */
  public static final int OnSwipe_index0 = 0;

  public static final int OnSwipe_index1 = 1;

  public static final int OnSwipe_index2 = 2;

  public static final int OnSwipe_index3 = 3;

  public static final int OnSwipe_index4 = 4;

  public static final int OnSwipe_index5 = 5;

  public static final int OnSwipe_index6 = 6;

  /**
   * OnSwipe[7] is 2130968714, the first of eleven consecutive values ending at position 17.
   */
  public static final int OnSwipe_index7 = 7;

  public static final int OnSwipe_index8 = 8;

  public static final int OnSwipe_index9 = 9;

  public static final int OnSwipe_index10 = 10;

  public static final int OnSwipe_index11 = 11;

  public static final int OnSwipe_index12 = 12;

  public static final int OnSwipe_index13 = 13;

  public static final int OnSwipe_index14 = 14;

  public static final int OnSwipe_index15 = 15;

  public static final int OnSwipe_index16 = 16;

  public static final int OnSwipe_index17 = 17;

  public static final int OnSwipe_index18 = 18;

  public static final int OnSwipe_index19 = 19;

  public static final int OnSwipe_index20 = 20;

  public static final int OnSwipe_index21 = 21;

  public static final int OnSwipe_index22 = 22;

  public static final int OnSwipe_index23 = 23;

  public static final int OnSwipe_index24 = 24;

  public static final int OnSwipe_index25 = 25;

  public static final int OnSwipe_index26 = 26;

  public static final int OnSwipe_index27 = 27;

  public static final int OnSwipe_index28 = 28;

  public static final int OnSwipe_index29 = 29;

  public static final int OnSwipe_index30 = 30;

  public static final int OnSwipe_index31 = 31;

  public static final int OnSwipe_index32 = 32;

  public static final int OnSwipe_index33 = 33;

  public static final int OnSwipe_index34 = 34;

  public static final int OnSwipe_index35 = 35;

  public static final int OnSwipe_index36 = 36;

  public static final int OnSwipe_index37 = 37;

  public static final int OnSwipe_index38 = 38;

  public static final int OnSwipe_index39 = 39;

  public static final int OnSwipe_index40 = 40;

  public static final int OnSwipe_index41 = 41;

  public static final int OnSwipe_index42 = 42;

  public static final int OnSwipe_index43 = 43;

  public static final int OnSwipe_index44 = 44;

  public static final int OnSwipe_index45 = 45;

  public static final int OnSwipe_index46 = 46;

  public static final int OnSwipe_index47 = 47;

  public static final int OnSwipe_index48 = 48;

  public static final int OnSwipe_index49 = 49;

  public static final int OnSwipe_index50 = 50;

  public static final int OnSwipe_index51 = 51;

  public static final int OnSwipe_index52 = 52;

  public static final int OnSwipe_index53 = 53;

  public static final int OnSwipe_index54 = 54;

  public static final int OnSwipe_index55 = 55;

  public static final int OnSwipe_index56 = 56;

  public static final int OnSwipe_index57 = 57;

  public static final int OnSwipe_index58 = 58;

  public static final int OnSwipe_index59 = 59;

  public static final int OnSwipe_index60 = 60;

  /**
   * OnSwipe[61] is 2130969591.
   */
  public static final int OnSwipe_index61 = 61;

  /**
   * OnSwipe[64] is 2130969715; the constants skip 62 and 63.
   */
  public static final int OnSwipe_index64 = 64;

  public static final int OnSwipe_index65 = 65;

  public static final int OnSwipe_index66 = 66;

  public static final int OnSwipe_index67 = 67;

  public static final int OnSwipe_index68 = 68;

  public static final int OnSwipe_index69 = 69;

  public static final int OnSwipe_index70 = 70;

  public static final int OnSwipe_index71 = 71;

  public static final int OnSwipe_index72 = 72;

  /**
   * The last position: OnSwipe.length is 74 and OnSwipe[73] is 2130969752.
   */
  public static final int OnSwipe_index73 = 73;

  /**
   * Three identifiers, each named below.
   */
  public static final int[] PressableIcon = { 16842804, 2130969070, 2130969071 };

  /**
   * PressableIcon[0] is 16842804.
   */
  public static final int PressableIcon_index0 = 0;

  public static final int PressableIcon_index1 = 1;

  /**
   * PressableIcon[2] is 2130969071.
   */
  public static final int PressableIcon_index2 = 2;

  /**
   * Holds 2130968952 to 2130968957 at positions 5 to 10, while TopBar holds the same six values at
   * positions 3 to 8.
   */
  public static final int[] Preference = { 16842927, 16843072, 2130968733, 2130968868, 2130968869, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130969373, 2130969375, 2130969430, 2130969456, 2130969521, 2130969522, 2130969587, 2130969745, 2130969747, 2130969748, 2130969885, 2130969889, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969896, 2130969897 };

  public static final int[] TooltipView = { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968666 };

  public static final int[] TransformSpec = { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969926 };

  public static final int[] TransitionSpec = { 16842960, 2130968654, 2130968945, 2130968946, 2130969051, 2130969280, 2130969510, 2130969560, 2130969713, 2130969927, 2130969929 };

  public static final int[] VariantSpec = { 2130968949, 2130969614, 2130969615, 2130969616, 2130969617 };

  public static final int[] View = { 16842752, 16842970, 2130969545, 2130969548, 2130969858 };

  /**
   * Its three values are GoogleMapOptions[0], [6] and [7], here packed at positions 0 to 2.
   */
  public static final int[] ViewBackgroundHelper = { 16842964, 2130968666, 2130968667 };

  public static final int[] WrapTextView = { 16842948 };

  /**
   * Three identifiers with no named positions; 16842960 at position 0 also opens
   * AppBarLayout_Layout and MotionLayout.
   */
  public static final int[] ViewStubCompat = { 16842960, 16842994, 16842995 };
}
