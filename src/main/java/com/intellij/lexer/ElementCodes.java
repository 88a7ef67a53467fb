/*
 * Declares short codes as interface constants, ELEMENT_1 to ELEMENT_107 with the values 1 to 107,
 * where ELEMENT_107_ALIAS repeats 107. Two membership tables are built with
 * BooleanArrayUtil.makeSet over that range. Membership is read as TABLE[code], which is valid for
 * codes 0 to 107.
 */
package com.intellij.lexer;

public interface ElementCodes {
    short ELEMENT_1 = 1;
    short ELEMENT_2 = 2;
    short ELEMENT_3 = 3;
    short ELEMENT_4 = 4;
    short ELEMENT_5 = 5;
    short ELEMENT_6 = 6;
    short ELEMENT_7 = 7;
    short ELEMENT_8 = 8;
    short ELEMENT_9 = 9;
    short ELEMENT_10 = 10;
    short ELEMENT_11 = 11;
    short ELEMENT_12 = 12;
    short ELEMENT_13 = 13;
    short ELEMENT_14 = 14;
    short ELEMENT_15 = 15;
    short ELEMENT_16 = 16;
    short ELEMENT_17 = 17;
    short ELEMENT_18 = 18;
    short ELEMENT_19 = 19;
    short ELEMENT_20 = 20;
    short ELEMENT_21 = 21;
    short ELEMENT_22 = 22;
    short ELEMENT_23 = 23;
    short ELEMENT_24 = 24;
    short ELEMENT_25 = 25;
    short ELEMENT_26 = 26;
    short ELEMENT_27 = 27;
    short ELEMENT_28 = 28;
    short ELEMENT_29 = 29;
    short ELEMENT_30 = 30;
    short ELEMENT_31 = 31;
    short ELEMENT_32 = 32;
    short ELEMENT_33 = 33;
    short ELEMENT_34 = 34;
    short ELEMENT_35 = 35;
    short ELEMENT_36 = 36;
    short ELEMENT_37 = 37;
    short ELEMENT_38 = 38;
    short ELEMENT_39 = 39;
    short ELEMENT_40 = 40;
    short ELEMENT_41 = 41;
    short ELEMENT_42 = 42;
    short ELEMENT_43 = 43;
    short ELEMENT_44 = 44;
    short ELEMENT_45 = 45;
    short ELEMENT_46 = 46;
    short ELEMENT_47 = 47;
    short ELEMENT_48 = 48;
    short ELEMENT_49 = 49;
    short ELEMENT_50 = 50;
    short ELEMENT_51 = 51;
    short ELEMENT_52 = 52;
    short ELEMENT_53 = 53;
    short ELEMENT_54 = 54;
    short ELEMENT_55 = 55;
    short ELEMENT_56 = 56;
    short ELEMENT_57 = 57;
    short ELEMENT_58 = 58;
    short ELEMENT_59 = 59;
    short ELEMENT_60 = 60;
    short ELEMENT_61 = 61;
    short ELEMENT_62 = 62;
    short ELEMENT_63 = 63;
    short ELEMENT_64 = 64;
    short ELEMENT_65 = 65;
    short ELEMENT_66 = 66;
    short ELEMENT_67 = 67;
    short ELEMENT_68 = 68;
    short ELEMENT_69 = 69;
    short ELEMENT_70 = 70;
    short ELEMENT_71 = 71;
    short ELEMENT_72 = 72;
    short ELEMENT_73 = 73;
    short ELEMENT_74 = 74;
    short ELEMENT_75 = 75;
    short ELEMENT_76 = 76;
    short ELEMENT_77 = 77;
    short ELEMENT_78 = 78;
    short ELEMENT_79 = 79;
    short ELEMENT_80 = 80;
    short ELEMENT_81 = 81;
    short ELEMENT_82 = 82;
    short ELEMENT_83 = 83;
    short ELEMENT_84 = 84;
    short ELEMENT_85 = 85;
    short ELEMENT_86 = 86;
    short ELEMENT_87 = 87;
    short ELEMENT_88 = 88;
    short ELEMENT_89 = 89;
    short ELEMENT_90 = 90;
    short ELEMENT_91 = 91;
    short ELEMENT_92 = 92;
    short ELEMENT_93 = 93;
    short ELEMENT_94 = 94;
    short ELEMENT_95 = 95;
    short ELEMENT_96 = 96;
    short ELEMENT_97 = 97;
    short ELEMENT_98 = 98;
    short ELEMENT_99 = 99;
    short ELEMENT_100 = 100;
    short ELEMENT_101 = 101;
    short ELEMENT_102 = 102;
    short ELEMENT_103 = 103;
    short ELEMENT_104 = 104;
    short ELEMENT_105 = 105;
    short ELEMENT_106 = 106;
    short ELEMENT_107 = 107;
    /**
     * Shares the value 107 with ELEMENT_107, so BooleanArrayUtil.findFieldName(ElementCodes.class,
     * 107) can return either name, depending on getFields order.
     */
    short ELEMENT_107_ALIAS = 107;
    /**
     * Has length 108, indexed by codes 0 to 107, and is true exactly for the 47 codes 14 to 60.
     * findFieldName skips this field and STOP_ELEMENTS, because getShort on an array field throws
     * IllegalArgumentException. TokenTypes.RESERVED_WORDS refers to this same array, so a write
     * through either name changes both.
     */
    boolean[] VALID_ELEMENTS = BooleanArrayUtil.makeSet((short)107, new short[]{14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60});
    /**
     * Also has length 108 and is true only for the ten listed codes, all of which fall in the 14
     * to 60 range of VALID_ELEMENTS; the order of the list does not matter.
     */
    boolean[] STOP_ELEMENTS = BooleanArrayUtil.makeSet((short)107, new short[]{45, 52, 44, 56, 14, 29, 41, 49, 53, 59});
}
