/*
 * Declares short code constants shared through an interface: five modes, two kinds, three flags,
 * two states and four levels, each numbered upward from zero.
 */
package app.codes;

public interface TypeCodes {

    short MODE_NONE = 0;
    short MODE_FIRST = 1;
    short MODE_SECOND = 2;
    short MODE_THIRD = 3;
    short MODE_FOURTH = 4;

    short KIND_NONE = 0;
    short KIND_SET = 1;

    short FLAG_NONE = 0;
    short FLAG_SET = 1;
    short FLAG_EXTRA = 2;

    short STATE_IDLE = 0;
    short STATE_ACTIVE = 1;

    short LEVEL_NONE = 0;
    short LEVEL_LOW = 1;
    short LEVEL_MID = 2;
    short LEVEL_HIGH = 3;
}
