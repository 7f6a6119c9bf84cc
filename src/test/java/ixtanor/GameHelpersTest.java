/*
 * Checks Game's static helpers: floorDiv and floorMod round toward negative infinity, and the
 * colour helpers act on each 8-bit channel of an RGB int on its own, clamping instead of carrying
 * into the next channel.
 */
package ixtanor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GameHelpersTest {
	@Test
	void floorDivAndModRoundTowardNegativeInfinity() {
		// -7 / 2 is -3.5, which rounds down to -4; the remainder is then -7 - (-4 * 2) = 1.
		assertEquals(-4, Game.floorDiv(-7, 2));
		assertEquals(3, Game.floorDiv(7, 2));
		assertEquals(-1, Game.floorDiv(-16, 16));
		assertEquals(1, Game.floorMod(-7, 2));
		assertEquals(0, Game.floorMod(-16, 16));
		assertEquals(3, Game.floorMod(19, 16));
	}

	@Test
	void colourHelpersWorkOnEachChannelAlone() {
		assertEquals(0x7F4020, Game.dimColor(0xFF8040));
		assertEquals(0x7F7F7F, Game.dimColor(0xFFFFFFFF));
		// tint maps each channel c to c / 2 + 0x80, so 0 becomes 0x80, 0x80 becomes 0xC0 and 0x40
		// becomes 0xA0.
		assertEquals(0x808080, Game.tint(0));
		assertEquals(0xFFC0A0, Game.tint(0xFF8040));
		assertEquals(0x000010, Game.darken(0x102030, 0x20));
		assertEquals(0xFFFFF0, Game.brighten(0xF0E0D0, 0x20));
	}
}
