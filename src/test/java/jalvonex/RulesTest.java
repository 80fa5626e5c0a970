/*
 * Checks the rules underneath the cluster run, each in isolation: the Dirichlet weight update
 * after observed residues, core block detection from window scores, the segment score as a
 * geometric mean, and the conversion of block columns to residue positions.
 */
package jalvonex;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

/**
 * The rules that the cluster run rests on.
 */
public class RulesTest {

    @Test
    public void probMovesWeightToTheComponentsThatFavourTheResidue() {
        // the second component favours L (1.0 of 6.4 against 0.2 of 7.0); after L, L its weight is
        // 0.4 * 1.0/6.4 * (1+1.0)/(1+6.4) over that plus 0.6 * 0.2/7.0 * (1+0.2)/(1+7.0)
        DirichletMixture mixture = new DirichletMixture("example/example.2comp");
        mixture.Prob("L", false);
        mixture.Prob("L", false);
        // Each factor is L's score over the component's sum, times (L seen + score) / (residues
        // seen + sum) after the first L. The values are favoured ≈ 0.016892 and other ≈ 0.002571,
        // so the expected weight is about 0.8679.
        double favoured = 0.4 * 1.0 / 6.4 * 2.0 / 7.4, other = 0.6 * 0.2 / 7.0 * 1.2 / 8.0;
        assertEquals(favoured / (favoured + other), mixture.ArrayOfDirichlet.get(1).mixture, 1e-9);
    }

    @Test
    public void coreBlocksNeedFiveColumnsAboveFive() {
        Bscore bscore = new Bscore(null, null, 0);
        ArrayList<Double> windows = new ArrayList<>(Arrays.asList(0.0, 6.0, 6.0, 6.0, 6.0, 5.0, 6.0, 6.0, 6.0, 6.0, 6.0));
        // Index 5 holds 5.0, which is not above five, so it breaks the run. Columns 1 to 4 are
        // only four long and are dropped; columns 6 to 10 form the single block [6, 10].
        ArrayList<int[]> blocks = bscore.coreblocks(windows, windows, 0);
        assertEquals(1, blocks.size());
        assertArrayEquals(new int[] {6, 10}, blocks.get(0));
    }

    @Test
    public void segmentScoreIsTheGeometricMeanOverItsColumns() {
        ReadAlignment alignment = new ReadAlignment("example/example.msf", "");
        new readcluspack("example/example.clu", alignment).AddGroup();
        Bscore bscore = new Bscore(alignment, null, 0);
        Sequence a1 = alignment.sequenceArray.get(0);
        // columns 7 and 8 are C and D in the a cluster
        bscore.ScoresegmentAgainstcluster(new int[] {7, 7}, 0, a1, 1);
        bscore.ScoresegmentAgainstcluster(new int[] {8, 8}, 0, a1, 1);
        bscore.ScoresegmentAgainstcluster(new int[] {7, 8}, 0, a1, 1);
        double c = a1.Coreblock.get(0).score, d = a1.Coreblock.get(1).score;
        assertEquals(Math.sqrt(c * d), a1.Coreblock.get(2).score, 1e-9);
    }

    @Test
    public void coreBlockColumnsBecomeResiduePositions() {
        Sequence sequence = new Sequence("s");
        // split("") yields one string per character, including the gaps.
        for (String residu : "-A-BC-D".split("")) {
            sequence.AddResidu(residu);
        }
        // Columns 2 to 5 cover "-BC-". B and C are the second and third residues, so the block
        // spans residues 2 to 3.
        sequence.AddCoreBlock(2, 5, 1, 1);
        assertEquals(2, sequence.Coreblock.get(0).debut);
        assertEquals(3, sequence.Coreblock.get(0).fin);
    }
}
