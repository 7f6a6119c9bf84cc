package shrink.engine;

// Bit layout for a tile cell (16-bit short):
//   bits 0-3:   color index (0 = empty)
//   bits 4-7:   group/state (1 = marked by flood fill, 2 = under the cursor)
//   bits 8-14:  tier index (0-127), used by action dispatch
//   bit 15:     flag; flagged tiles are not playable
public abstract class TileBits {

    /**
     * EMPTY is 0 and MARKER is 0x10: colour 0 with group 1, so neither is playable.
     */
    public static final short EMPTY  = withGroup((short)0, 0);
    /** Internal flood-fill marker state. */
    public static final short MARKER = withGroup((short)0, 1);

    public static final short getColor(short tile) {
        return (short)(tile & 0xf);
    }

    public static final short getGroup(short tile) {
        return (short)((tile & 0xf0) >> 4);
    }

    public static final short getTier(short tile) {
        return (short)((tile & 0x7f00) >> 8);
    }

    public static final boolean hasFlag(short tile) {
        // The short is sign-extended to int, so bit 15 set makes every upper bit set, and this
        // mask catches it.
        return ((tile & 0xffff8000) != 0);
    }

    public static final boolean isPlayable(short tile) {
        return getColor(tile) != 0 && !hasFlag(tile);
    }

    public static final short withGroup(short tile, int group) {
        // Group should stay within 0..15; a larger value would spill into the tier bits.
        return (short)((tile & 0xffffff0f) | (group << 4));
    }

}
