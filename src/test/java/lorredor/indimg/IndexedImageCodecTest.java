package lorredor.indimg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import lorredor.MajorityVote;

class IndexedImageCodecTest
{
  private static byte[] unpack( int width, int height, long packed, int bytes )
  {
    byte[] pixels = new byte[width * height];
    assertEquals( bytes, IndexedImageCodec.unpackPixels( width, height, new long[] { packed, 0 }, pixels ) );
    return pixels;
  }

  @Test
  void codesUpToTheFlagAreLiteralPixels()
  {
    // Flag 3, then 1 2 3 0: five codes take three bytes.
    assertArrayEquals( new byte[] { 1, 2, 3, 0 }, unpack( 2, 2, 0x31230L << 44, 3 ) );
  }

  @Test
  void greaterCodesAreRunsOfPredictedPixels()
  {
    // Flag 2, then a run of 17 - 15 = 2 from nothing: the first pixel is predicted as 0.
    assertArrayEquals( new byte[] { 0, 0 }, unpack( 2, 1, 0x2FL << 56, 1 ) );
    // Literals 1 2, then a run of 2: the left neighbour outvotes the one two to the left.
    assertArrayEquals( new byte[] { 1, 2, 2, 2 }, unpack( 4, 1, 0x212FL << 48, 2 ) );
    // Literals 1 2 over a run of 2: up (34) plus up-left (22) beat up-right (20) and left (38).
    assertArrayEquals( new byte[] { 1, 2, 1, 1 }, unpack( 2, 2, 0x212FL << 48, 2 ) );
    // Fifteen literals 1 2 1 .. 1, then a run of 3 from the next long's first code.
    byte[] pixels = new byte[18];
    long[] packed = { 0x2121212121212121L, 0xEL << 60 };
    assertEquals( 9, IndexedImageCodec.unpackPixels( 18, 1, packed, pixels ) );
    assertArrayEquals( new byte[] { 2, 1, 1, 1, 1 }, java.util.Arrays.copyOfRange( pixels, 13, 18 ) );
  }

  @Test
  void votesForOneCandidateAreSummedAndTiesGoToTheFirstToReachTheTotal()
  {
    assertEquals( 1, MajorityVote.weightedMajority( new byte[] { 1, 2, 1 }, new int[] { 30, 40, 20 } ) );
    assertEquals( 2, MajorityVote.weightedMajority( new byte[] { 2, 1, 1 }, new int[] { 30, 10, 20 } ) );
    assertEquals( 5, MajorityVote.weightedMajority( new byte[] { 5, 6 }, new int[] { 0, 0 } ) );
  }
}
