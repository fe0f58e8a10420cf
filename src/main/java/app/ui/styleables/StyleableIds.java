/*
 * Holds integer index constants and attribute-id arrays as public static finals in an abstract
 * class with no instance members.
 */
package app.ui.styleables;

public abstract class StyleableIds {
    /**
     * Index values repeat across names; for example, INDEX_A and INDEX_D are both 2, and INDEX_B,
     * INDEX_N, INDEX_W and INDEX_Y are all 0.
     */
    public static final int INDEX_A = 2;
    public static final int INDEX_B = 0;
    public static final int INDEX_C = 1;
    public static final int INDEX_D = 2;
    public static final int INDEX_E = 3;
    public static final int INDEX_F = 4;
    public static final int INDEX_G = 5;
    public static final int INDEX_H = 6;
    public static final int INDEX_I = 7;
    /**
     * INDEX_B through INDEX_L run from 0 to 10, which matches the 11 entries of ATTRS_PRIMARY.
     */
    public static final int INDEX_J = 8;
    public static final int INDEX_K = 9;
    public static final int INDEX_L = 10;
    public static final int INDEX_N = 0;
    public static final int INDEX_O = 1;
    public static final int INDEX_P = 2;
    public static final int INDEX_Q = 3;
    public static final int INDEX_S = 1;
    public static final int INDEX_T = 2;
    public static final int INDEX_U = 3;
    public static final int INDEX_W = 0;
    public static final int INDEX_Y = 0;
    public static final int INDEX_Z = 1;

    /**
     * The array lengths bound usable indices: ATTRS_PRIMARY has 11 entries (0 to 10),
     * ATTRS_SECONDARY and ATTRS_TERTIARY have 4 each, ATTRS_QUINARY has 3, and ATTRS_QUATERNARY
     * has only index 0.
     */
    public static final int[] ATTRS_PRIMARY = {16842960, 2130969019, 2130969073, 2130969084, 2130969277, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969621};
    public static final int[] ATTRS_SECONDARY = {16842755, 16843245, 2130968640, 2130969530};
    public static final int[] ATTRS_TERTIARY = {16844014, 2130968578, 2130969460, 2130969938};
    public static final int[] ATTRS_QUATERNARY = {2130969714};
    public static final int[] ATTRS_QUINARY = {16842753, 16842960, 2130969627};
}
