package lorredor;

/**
 * The MajorityVote class consists exclusively of static methods to compute
 * majority votes.
 */
public final class MajorityVote
{
  /**
   * Returns the winner candidate from two vote collections. Votes of equal
   * candidates are summed up.
   * @param   candidates   The collection containing candidate numbers.
   * @param   votes        The collection of votes, each for one candidate in
   *                       the first collection.
   * @return  One of the items of the first collection.
   */
  public static final byte weightedMajority( byte[] candidates, int[] votes )
  {
    // Distinct candidates are collected in first-seen order, each with its summed votes.
    byte[] bestCandidates = new byte[ candidates.length ];
    int[] bestVotes = new int[ candidates.length ];
    int n = 0;

    // Starting from zero, the first candidate is returned when no total exceeds zero; an empty
    // array fails at the return.
    int maxVotes = 0;
    int maxVotesIndex = 0;

    for ( int i = 0; i < candidates.length; i++ )
    {
      int j;
      // A search ending at j == n means the candidate is new.
      for ( j = 0; j < n && bestCandidates[ j ] != candidates[ i ]; j++ ) {}

      if ( j < n )
      {
        bestVotes[ j ] += votes[ i ];
      }
      else
      {
        bestVotes[ j ] = votes[ i ];
        bestCandidates[ j ] = candidates[ i ];
        n++;
      }

      // Strict comparison: on a tie, whoever first reached that total wins.
      if ( bestVotes[ j ] > maxVotes )
      {
        maxVotesIndex = j;
        maxVotes = bestVotes[ j ];
      }
    }

    return bestCandidates[ maxVotesIndex ];
  }
}
