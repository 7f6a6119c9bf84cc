package lorredor.indimg;

import lorredor.MajorityVote;

/**
 * The IndexedImageCodec class consists exclusively of static methods to
 * decode indexed color images.
 */
public final class IndexedImageCodec
{
  /**
   * Predicts a pixel value according to neighboring pixels of an image. The
   * predicted value is the weighed majority vote of neighbors. The neighboring
   * pixels are those located left, up, up-left, up-right, left by two columns,
   * up by two rows. Weights are defined relative proximity to predicted pixel.
   * @param   matrix   The pixels of the image.
   * @param   w        Width of the image. This parameter is required since the
   *                   matrix is flat.
   * @param   h        Image height.
   * @param   i        Index of the pixel to be predicted.
   * @return  Predicted value.
   */
  public static final byte predictPixel( byte[] matrix, int w, int h, int i )
  {
    // Row-major layout: pixel i sits at column i % w, row i / w.
    int posx = i % w;
    int posy = i / w;

    byte[] neighbors = {0,0,0,0,0,0};
    int[] weights = {0,0,0,0,0,0};

    // The first pixel has no decoded neighbours, so it is predicted as 0.
    if ( posx == 0 && posy == 0 ) return 0;

    // A missing neighbour keeps candidate 0 with weight 0, adding nothing to any total. Example:
    // left 3 (38), up 5 (34), up-left 5 (22) gives 5 the win with 56.
    if ( posx - 1 >= 0 )
    {
      neighbors[0] = matrix[ posy * w + posx - 1 ];
      weights[0] = 38;
    }
    if ( posy - 1 >= 0 )
    {
      neighbors[1] = matrix[ (posy-1) * w + posx ];
      weights[1] = 34;
    }
    if ( posy - 1 >= 0 && posx - 1 >= 0 )
    {
      neighbors[2] = matrix[ (posy-1) * w + posx - 1 ];
      weights[2] = 22;
    }
    if ( posy - 1 >= 0 && posx + 1 < w )
    {
      neighbors[3] = matrix[ (posy-1) * w + posx + 1 ];
      weights[3] = 20;
    }
    if ( posx - 2 >= 0 )
    {
      neighbors[4] = matrix[ posy * w + posx - 2 ];
      weights[4] = 11;
    }
    if ( posy - 2 >= 0 )
    {
      neighbors[5] = matrix[ (posy-2) * w + posx ];
      weights[5] = 10;
    }

    return MajorityVote.weightedMajority( neighbors, weights );
  }

  /**
   * Decompresses pixels packed as 4-bit codes. The first code is a flag;
   * codes not greater than the flag are literal pixel values, greater codes
   * stand for a run of ( 17 - code ) predicted pixels.
   * @param   width    The width of image.
   * @param   height   The height of image.
   * @param   packed   The packed values.
   * @param   pixels   Receives the decoded pixel values.
   * @return  Length of consumed packed data in bytes.
   */
  public static final int unpackPixels( int width, int height,
    long[] packed, byte[] pixels )
  {
    // Sixteen 4-bit codes per long, most significant first; code 0 is the flag, so reading starts
    // at k = 1.
    int i = 0, k = 1;
    long mask = 15;
    // Masking after each shift drops the sign bits that >> copies in from a negative long.
    long flag = ((packed[0] >> 60) & mask);

    while ( i < width * height )
    {
      long c = packed[ k >> 4 ];
      // k >> 4 picks the long, k & 15 the nibble. Example: k = 17 reads packed[1] shifted right by
      // 56.
      c = ( c >> (60 - (( k & 15 ) << 2) )) & mask;

      if ( c <= flag ) pixels[ i++ ] = (byte)c;
      else
      {
        // Codes run from flag + 1 to 15, giving runs of 16 down to 2 pixels.
        c = ( 17 - c );
        for ( ; c > 0; c-- )
        {
          // Each prediction reads pixels already decoded, including earlier ones of this run, so
          // pixels must be filled strictly in order.
          pixels[ i ] = predictPixel( pixels, width, height, i );
          i++;
        }
      }

      k++;
    }

    // k codes were consumed, two per byte, rounded up: 5 codes give 3 bytes.
    return (k + 1) >> 1;
  }
}
