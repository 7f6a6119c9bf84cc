package shrink.data;

/**
 * One state long a level, as Board.loadState documents it: top byte the X split, byte 6 the Y
 * split, byte 5 the level's seconds, byte 4 the reload bonus seconds, bytes 2 and 1 the most
 * frames of the flood and fall loops (0 for no limit), low byte the flood and fall directions.
 */
public final class LevelHeaders {

    public static final long[] headers = {
            0x08085A0A000000FFL,
            0x10084B0F000000F7L,
            0x00003C14000018F9L
        };

}
