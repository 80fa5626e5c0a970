/*
 * Loads a mixture of Dirichlet components and uses it to turn a residue symbol into a probability.
 * The constructor fills the component list before any call to Prob can work, either from the 20
 * built-in components in recod3 or by parsing a text file. Prob weights each component by its
 * corrected value for the residue, normalised over all components, and multiplies that weight by
 * the component's value-to-total ratio. Each Prob call on a non-gap residue also records the
 * residue and the new weight on every component, so the order of calls affects later results.
 */
package jalvonex;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

/* 
 * reads dirichlet mixtures from a file or use the ones from 
 * recod3.20.comp if no file is saved
 */

public class DirichletMixture {

    /**
     * Path of the mixture file, or null when the built-in components are used.
     */
    String file;
    /**
     * Residue order taken from the file's "Order" line; only readfromFile assigns it, so it stays
     * null after recod3.
     */
    String[] ArrayOfResidu;
    /**
     * Mixture components in load order; Prob walks them by index and printdirichletmixture prints
     * them in this order.
     */
    ArrayList<DirichletDistribution> ArrayOfDirichlet;

    // Constructeur
    public DirichletMixture(String file) {
        this.file = file;
        ArrayOfDirichlet = new ArrayList();

        // A null file selects the built-in 20-component mixture in recod3. Any other value is read
        // from disk, and a read that fails throws an IllegalArgumentException.
        if (file == null) {
            recod3();
        } else {
            readfromFile();
        }
    }

    void recod3() {

        // Every score array below is indexed in this residue order, so position 0 belongs to "A"
        // and position 19 to "Y".
        String[] ArrayOfResid = {"A", "C", "D", "E", "F", "G", "H", "I", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "V", "W", "Y"};

        //1
        double[] Arrayscore1 = {0.668781, 0.072626, 1.08101, 0.930936, 0.1235, 0.982387, 0.366701, 0.0586812, 0.849019, 0.185073, 0.0648062, 0.979541, 0.519704, 0.555784, 0.636552, 1.04987, 0.60931, 0.129148, 0.0676805, 0.201772};
        // The first argument is the component's mixture weight and the second its residue order.
        DirichletDistribution dirichletDistribution1 = new DirichletDistribution(0.176513, ArrayOfResid);
        dirichletDistribution1.setArrayOfScore(Arrayscore1);
        // The total is assigned as a literal instead of being summed from the array, and Prob
        // divides each residue's score by it.
        dirichletDistribution1.sum = 10.1329;
        ArrayOfDirichlet.add(dirichletDistribution1);

        // 2
        DirichletDistribution dirichletDistribution2 = new DirichletDistribution(0.207622, ArrayOfResid);
        double[] Arrayscore2 = {0.880009, 0.197393, 0.303744, 0.497357, 0.657492, 0.391988, 0.348159, 0.936094, 0.527206, 1.42844, 0.449302, 0.368825, 0.384576, 0.439775, 0.581516, 0.622624, 0.747064, 1.08007, 0.235012, 0.606928};
        dirichletDistribution2.setArrayOfScore(Arrayscore2);
        dirichletDistribution2.sum = 11.6836;
        ArrayOfDirichlet.add(dirichletDistribution2);

        //3 
        DirichletDistribution dirichletDistribution3 = new DirichletDistribution(0.0669246, ArrayOfResid);
        double[] Arrayscore3 = {0.153384, 0.0520756, 0.0073824, 0.0158439, 0.428964, 0.025533, 0.0185789, 0.845361, 0.0282996, 2.42256, 0.424296, 0.0190716, 0.0313429, 0.0274578, 0.0252186, 0.028514, 0.0519217, 0.522946, 0.0279653, 0.0664755};
        dirichletDistribution3.setArrayOfScore(Arrayscore3);
        dirichletDistribution3.sum = 5.22319;
        ArrayOfDirichlet.add(dirichletDistribution3);

        // 4
        DirichletDistribution dirichletDistribution4 = new DirichletDistribution(0.0868259, ArrayOfResid);
        double[] Arrayscore4 = {0.794007, 0.0130659, 0.624236, 1.85769, 0.0290214, 0.115707, 0.123504, 0.22099, 1.52605, 0.341371, 0.111114, 0.308302, 0.263545, 0.953727, 0.933444, 0.554741, 0.604551, 0.396451, 0.00823516, 0.0420054};
        dirichletDistribution4.setArrayOfScore(Arrayscore4);
        dirichletDistribution4.sum = 9.82176;
        ArrayOfDirichlet.add(dirichletDistribution4);

        // 5
        DirichletDistribution dirichletDistribution5 = new DirichletDistribution(0.0593123, ArrayOfResid);
        double[] Arrayscore5 = {0.740015, 0.187165, 0.0213261, 0.0456854, 0.118944, 0.0633687, 0.0170331, 1.06684, 0.0380614, 0.733524, 0.138456, 0.0300644, 0.0718692, 0.0240143, 0.0301022, 0.0862989, 0.367283, 1.70735, 0.0113856, 0.045079};
        dirichletDistribution5.setArrayOfScore(Arrayscore5);
        dirichletDistribution5.sum = 5.54386;
        ArrayOfDirichlet.add(dirichletDistribution5);

        // 6
        DirichletDistribution dirichletDistribution6 = new DirichletDistribution(0.0358616, ArrayOfResid);
        double[] Arrayscore6 = {0.15978, 0.0261585, 0.0505181, 0.125524, 0.0350331, 0.102549, 0.157461, 0.0795041, 1.26261, 0.189383, 0.0550608, 0.171028, 0.0844169, 0.290476, 1.44604, 0.129158, 0.138972, 0.0851144, 0.0159134, 0.0637679};
        dirichletDistribution6.setArrayOfScore(Arrayscore6);
        dirichletDistribution6.sum = 4.66847;
        ArrayOfDirichlet.add(dirichletDistribution6);

        //7
        DirichletDistribution dirichletDistribution7 = new DirichletDistribution(0.03427, ArrayOfResid);
        double[] Arrayscore7 = {0.308434, 0.0137217, 1.69731, 1.92422, 0.0361113, 0.162357, 0.07232, 0.0487895, 0.236135, 0.0809074, 0.0286236, 0.213663, 0.181631, 0.320245, 0.104878, 0.218398, 0.141668, 0.0747719, 0.0141705, 0.0637679};
        dirichletDistribution7.setArrayOfScore(Arrayscore7);
        dirichletDistribution7.sum = 5.9237;
        ArrayOfDirichlet.add(dirichletDistribution7);

        //8
        DirichletDistribution dirichletDistribution8 = new DirichletDistribution(0.0428319, ArrayOfResid);
        double[] Arrayscore8 = {0.00260287, 9.99856e-006, 0.00631292, 0.00445502, 0.00274753, 1.03886e-005, 1.02839e-005, 0.000913052, 0.0029241, 0.00353485, 0.00105128, 0.00338172, 1.04172e-005, 0.00173574, 0.00459583, 0.00274255, 0.00247625, 0.00175366, 1.02411e-005, 0.00288489};
        dirichletDistribution8.setArrayOfScore(Arrayscore8);
        dirichletDistribution8.sum = 0.0441636;
        ArrayOfDirichlet.add(dirichletDistribution8);

        //9
        DirichletDistribution dirichletDistribution9 = new DirichletDistribution(0.047875, ArrayOfResid);
        double[] Arrayscore9 = {1.61043, 0.15522, 0.0378292, 0.0498243, 0.0406484, 0.529136, 0.0217524, 0.040597, 0.0413396, 0.100193, 0.0509779, 0.0357917, 0.0931204, 0.0367156, 0.0330646, 0.529587, 0.196607, 0.230878, 0.00909518, 0.0329275};
        dirichletDistribution9.setArrayOfScore(Arrayscore9);
        dirichletDistribution9.sum = 3.87573;
        ArrayOfDirichlet.add(dirichletDistribution9);

        //10
        DirichletDistribution dirichletDistribution10 = new DirichletDistribution(0.0466614, ArrayOfResid);
        double[] Arrayscore10 = {0.15525, 0.0136827, 0.0857138, 0.0508316, 0.0151451, 3.10555, 0.027169, 0.0140491, 0.0654038, 0.0257501, 0.00901049, 0.127437, 0.0423873, 0.0345064, 0.0477247, 0.12452, 0.0341196, 0.0230637, 0.00930115, 0.0187464};
        dirichletDistribution10.setArrayOfScore(Arrayscore10);
        dirichletDistribution10.sum = 4.02936;
        ArrayOfDirichlet.add(dirichletDistribution10);

        //11
        DirichletDistribution dirichletDistribution11 = new DirichletDistribution(0.0283695, ArrayOfResid);
        double[] Arrayscore11 = {0.225739, 0.0684326, 0.101072, 0.0813791, 0.0298832, 0.0915218, 0.0336807, 0.0833114, 0.0931673, 0.0731542, 0.0419314, 0.230216, 0.087446, 0.0694702, 0.0751969, 1.13857, 1.63158, 0.179083, 0.00912576, 0.0311963};
        dirichletDistribution11.setArrayOfScore(Arrayscore11);
        dirichletDistribution11.sum = 4.37516;
        ArrayOfDirichlet.add(dirichletDistribution11);

        //12
        DirichletDistribution dirichletDistribution12 = new DirichletDistribution(0.0301127, ArrayOfResid);
        double[] Arrayscore12 = {1.3431e-006, 0.0166656, 0.00743068, 1.34592e-006, 0.169076, 0.00407061, 0.00714122, 1.98221, 0.017522, 0.816669, 0.114773, 0.00678027, 0.0106392, 0.0100244, 0.0158968, 0.00879658, 0.0399043, 1.81043, 0.0150671, 0.0517801};
        dirichletDistribution12.setArrayOfScore(Arrayscore12);
        dirichletDistribution12.sum = 5.10487;
        ArrayOfDirichlet.add(dirichletDistribution12);

        //13
        DirichletDistribution dirichletDistribution13 = new DirichletDistribution(0.0233828, ArrayOfResid);
        double[] Arrayscore13 = {0.063525, 0.0288391, 1.09265, 0.0959581, 0.00965196, 0.216914, 0.0730986, 0.0207325, 0.08719, 0.0315107, 0.00960293, 0.752755, 0.059914, 0.0445321, 0.0312317, 0.287327, 0.116896, 0.0249446, 0.00701663, 0.0305859};
        dirichletDistribution13.setArrayOfScore(Arrayscore13);
        dirichletDistribution13.sum = 3.08488;
        ArrayOfDirichlet.add(dirichletDistribution13);

        // 14
        DirichletDistribution dirichletDistribution14 = new DirichletDistribution(0.034662, ArrayOfResid);
        double[] Arrayscore14 = {0.294281, 0.019271, 0.12293, 0.162747, 0.0373667, 0.145029, 0.0412349, 0.0815261, 0.157594, 0.151631, 0.021412, 0.0601581, 3.6966, 0.0809085, 0.101856, 0.23533, 0.135424, 0.140532, 0.00900473, 0.0321389};
        dirichletDistribution14.setArrayOfScore(Arrayscore14);
        dirichletDistribution14.sum = 5.72698;
        ArrayOfDirichlet.add(dirichletDistribution14);

        // 15
        DirichletDistribution dirichletDistribution15 = new DirichletDistribution(0.0270202, ArrayOfResid);
        double[] Arrayscore15 = {0.0844832, 0.0584945, 0.0411628, 0.045719, 0.847822, 0.0590839, 0.250253, 0.0675757, 0.0562614, 0.168617, 0.0439737, 0.0794234, 0.028301, 0.0305672, 0.0598024, 0.0798202, 0.0585385, 0.0858243, 0.227395, 1.30336};
        dirichletDistribution15.setArrayOfScore(Arrayscore15);
        dirichletDistribution15.sum = 3.67648;
        ArrayOfDirichlet.add(dirichletDistribution15);

        //16
        DirichletDistribution dirichletDistribution16 = new DirichletDistribution(0.0226822, ArrayOfResid);
        double[] Arrayscore16 = {0.0634034, 0.0246167, 1.3443e-006, 0.00389272, 1.12953, 0.00796028, 1.35032e-006, 0.233395, 1.34466e-006, 0.541933, 0.101309, 1.36412e-006, 0.027467, 0.00704479, 0.00802297, 0.0248977, 0.0276933, 0.185467, 0.183309, 0.516892};
        dirichletDistribution16.setArrayOfScore(Arrayscore16);
        dirichletDistribution16.sum = 3.08684;
        ArrayOfDirichlet.add(dirichletDistribution16);

        //17
        DirichletDistribution dirichletDistribution17 = new DirichletDistribution(0.00898452, ArrayOfResid);
        double[] Arrayscore17 = {0.123696, 0.0454619, 0.0386434, 0.351847, 0.0560181, 0.0439442, 0.223229, 0.01302, 0.148699, 0.19001, 0.120964, 0.098734, 5.90055e-006, 0.554971, 0.219233, 0.0453885, 0.0564686, 0.0614792, 0.0410248, 0.0800036};
        dirichletDistribution17.setArrayOfScore(Arrayscore17);
        dirichletDistribution17.sum = 2.51284;
        ArrayOfDirichlet.add(dirichletDistribution17);

        // 18
        DirichletDistribution dirichletDistribution18 = new DirichletDistribution(0.00716226, ArrayOfResid);
        double[] Arrayscore18 = {0.0212037, 3.18769, 0.00745627, 0.00382411, 0.00691924, 0.0126233, 1.34375e-006, 0.00724293, 0.00522979, 0.00785563, 0.00489521, 0.0105326, 0.0136265, 0.00505819, 0.00677712, 0.0251744, 0.0235516, 0.0371462, 0.00187667, 0.0038893};
        dirichletDistribution18.setArrayOfScore(Arrayscore18);
        dirichletDistribution18.sum = 3.39257;
        ArrayOfDirichlet.add(dirichletDistribution18);

        // 19
        DirichletDistribution dirichletDistribution19 = new DirichletDistribution(0.00710292, ArrayOfResid);
        double[] Arrayscore19 = {0.0229376, 0.00427768, 0.00959934, 0.013608, 0.182277, 0.0227654, 0.0157344, 0.0226783, 0.011561, 0.0803491, 0.0154283, 0.00899225, 0.00980608, 0.00600945, 0.0342359, 0.0216842, 0.0189306, 0.0223176, 1.83914, 0.154565};
        dirichletDistribution19.setArrayOfScore(Arrayscore19);
        dirichletDistribution19.sum = 2.51689;
        ArrayOfDirichlet.add(dirichletDistribution19);

        //20
        DirichletDistribution dirichletDistribution20 = new DirichletDistribution(0.00582299, ArrayOfResid);
        double[] Arrayscore20 = {2.16602e-006, 2.16245e-006, 0.0198496, 2.17942e-006, 0.0246741, 2.47051e-006, 1.02563, 0.0131152, 2.16539e-006, 0.00637704, 2.1414e-006, 0.0839371, 0.0168135, 0.0438887, 0.0252951, 0.0235533, 0.0130626, 0.00797507, 2.16433e-006, 0.0545531};
        dirichletDistribution20.setArrayOfScore(Arrayscore20);
        dirichletDistribution20.sum = 1.35874;
        ArrayOfDirichlet.add(dirichletDistribution20);

    }

    /**
     * Reads the file line by line, splitting on a single space. Lines whose first token is not
     * "Order", "Mixture=" or "Alpha=" are skipped. Repeated spaces produce empty tokens that shift
     * the field positions, so fields must be separated by exactly one space.
     */
    void readfromFile() {

        boolean endOfFile = false;
        String fileLine;
        String[] fileLineArray;

        // Any exception, such as a missing file or a malformed number, stops the read with an
        // IllegalArgumentException naming the file.
        try {
            FileReader fileDirichlet = new FileReader(file);
            BufferedReader fileBuffer = new BufferedReader(fileDirichlet);
            try {
                while (!endOfFile) {
                    fileLine = fileBuffer.readLine();
                    // The line is split only when one was read, so the end-of-file test below
                    // never sees a null array.
                    fileLineArray = fileLine == null ? null : fileLine.split(" ");
                    if (fileLine == null) {
                        endOfFile = true;
                    } // Order Line
                    else if ("Order".equals(fileLineArray[0])) {
                        // The first three tokens are skipped and the rest become the residue
                        // names, so a line of 23 tokens gives 20 residues.
                        ArrayOfResidu = new String[fileLineArray.length - 3];
                        for (int i = 3; i < fileLineArray.length; i++) {
                            ArrayOfResidu[i - 3] = fileLineArray[i];
                        }
                    } //"Mixture=" 
                    else if ("Mixture=".equals(fileLineArray[0])) {
                        // The second token is parsed as the component's weight. The component
                        // takes the current residue order, so an "Order" line must come before it;
                        // otherwise the later "Alpha=" line fails on a null array and the read is
                        // aborted.
                        DirichletDistribution dirichletDistribution = new DirichletDistribution(Double.parseDouble(fileLineArray[1]), ArrayOfResidu);
                        ArrayOfDirichlet.add(dirichletDistribution);
                    }  //"Alpha"
                    else if ("Alpha=".equals(fileLineArray[0])) {
                        // Scores always go to the most recently added component. With no
                        // "Mixture=" line yet, get(-1) throws and the read fails.
                        DirichletDistribution dirichletDistribution = ArrayOfDirichlet.get(ArrayOfDirichlet.size() - 1);
                        // The score array always has one slot per residue, whatever the token
                        // count on the line.
                        double[] ArrayOfScore = new double[ArrayOfResidu.length];
                        // Tokens 1 through ArrayOfResidu.length are parsed, so with 20 residues
                        // tokens 1 to 20 are used. Extra tokens are ignored, and too few throw an
                        // index error that the outer catch turns into an IllegalArgumentException.
                        for (int i = 1; i < ArrayOfResidu.length + 1; i++) {
                            ArrayOfScore[i - 1] = Double.parseDouble(fileLineArray[i]);
                        }
                        dirichletDistribution.setArrayOfScore(ArrayOfScore);
                    }
                }
            } finally {
                // The buffered reader is closed before the underlying file reader. An exception
                // from either close also reaches the outer catch.
                fileBuffer.close();
                fileDirichlet.close();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("ERROR reading dirichlet file " + file, e);
        }
    }

    // gap characters get a fixed probability; other residues are weighted over the mixture components
    double Prob(String AminoAcid, Boolean coreblock) {

        // Both gap symbols return 0.01, and the coreblock flag does not change the value.
        if (".".equals(AminoAcid)) {
            if (coreblock) {
                return 0.01;
            } else {
                return 0.01;
            }
        } else if ("-".equals(AminoAcid)) {
            if (coreblock) {
                return 0.01;
            } else {
                return 0.01;
            }
        } else {
            // The first pass stores each component's corrected value for the residue and their
            // total. Every weight is computed before any component is updated in the second pass,
            // so all weights reflect the state from before this residue is recorded.
            double[] scorem1 = new double[ArrayOfDirichlet.size()];
            double sumscorem1 = 0;
            for (int distribution = 0; distribution < ArrayOfDirichlet.size(); distribution++) {
                scorem1[distribution] = ArrayOfDirichlet.get(distribution).probabilityOfAminoAcidCorrected(AminoAcid);
                sumscorem1 = sumscorem1 + scorem1[distribution];
            }

            // The result is the sum over components of (value / total of values) × (score / sum).
            // With two components whose values are 0.2 and 0.6 the weights are 0.25 and 0.75, and
            // with score/sum ratios of 0.05 and 0.4 the result is 0.25×0.05 + 0.75×0.4 = 0.3125.
            // If every value is 0, each weight is 0/0 and the result is NaN.
            double prob = 0;
            for (int distribution = 0; distribution < ArrayOfDirichlet.size(); distribution++) {
                prob = prob + (scorem1[distribution] / sumscorem1) * (ArrayOfDirichlet.get(distribution).scoreOfAminoAcid(AminoAcid) / ArrayOfDirichlet.get(distribution).sum);
                // The residue and the normalised weight are stored on the component after its term
                // is added. Later calls therefore start from the updated state.
                ArrayOfDirichlet.get(distribution).addResidu(AminoAcid);
                ArrayOfDirichlet.get(distribution).setMixture(scorem1[distribution] / sumscorem1);
            }

            return prob;
        }
    }

    /**
     * Prints every component through its own print method, then a separator line.
     */
    void printdirichletmixture() {
        for (DirichletDistribution di : ArrayOfDirichlet) {
            di.printdirichlet();
        }
        System.out.println("________________________");
    }
}
