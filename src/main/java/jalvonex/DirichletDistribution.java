package jalvonex;

import java.util.ArrayList;
import java.util.Arrays;

/*
 * one component of a dirichlet mixture: its mixture weight, its scores (alphas)
 * in the order of ArrayOfResidu, and the residues seen so far
 */

public class DirichletDistribution {

    double mixture;
    String[] ArrayOfResidu;
    double[] ArrayOfScore;
    // Total of the scores; recod3 assigns it directly after setArrayOfScore.
    double sum;
    ArrayList<String> ArrayOfResiduSeen;

    // Constructeur
    public DirichletDistribution(double mixture, String[] ArrayOfResidu) {
        this.mixture = mixture;
        this.ArrayOfResidu = ArrayOfResidu;
        this.ArrayOfResiduSeen = new ArrayList();
    }

    // Index i of ArrayOfScore belongs to ArrayOfResidu[i].
    void setArrayOfScore(double[] ArrayOfScore) {
        this.ArrayOfScore = ArrayOfScore;
        this.sum = 0;
        for (double score : ArrayOfScore) {
            this.sum = this.sum + score;
        }
    }

    // 0 for a residue that is not in the order
    double scoreOfAminoAcid(String AminoAcid) {
        for (int i = 0; i < ArrayOfResidu.length; i++) {
            if (ArrayOfResidu[i].equals(AminoAcid)) {
                return ArrayOfScore[i];
            }
        }
        return 0;
    }

    void addResidu(String AminoAcid) {
        ArrayOfResiduSeen.add(AminoAcid);
    }

    void setMixture(double mixture) {
        this.mixture = mixture;
    }

    /**
     * Mixture weight times the probability of the residue given the residues seen so far:
     * (count of the residue seen + its score) / (number of residues seen + sum).
     */
    double probabilityOfAminoAcidCorrected(String AminoAcid) {
        int count = 0;
        for (String residu : ArrayOfResiduSeen) {
            if (residu.equals(AminoAcid)) {
                count++;
            }
        }
        return mixture * (count + scoreOfAminoAcid(AminoAcid)) / (ArrayOfResiduSeen.size() + sum);
    }

    void printdirichlet() {
        System.out.println(mixture + " " + Arrays.toString(ArrayOfScore));
    }
}
