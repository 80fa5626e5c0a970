/*
 * Command-line entry point. It reads option flags, loads the alignment, and then takes one of two
 * paths. With a cluster file, it scores each cluster group with a fresh Bscore, stores the
 * resulting core blocks on the alignment and writes them to XML. Without one, it scores the
 * columns of the whole alignment and prints them when asked. The alignment and the current Bscore
 * are held in static fields shared by both paths.
 */
package jalvonex;

import java.util.ArrayList;

public class Jalvonex {

    private static ReadAlignment alignment;
    /**
     * Reassigned for each group in cluster mode, so after the loop it holds the Bscore of the last
     * group.
     */
    static Bscore bscore;

    public static void main(String[] args) {
        String fileAlignment = "";
        String filecluspack = "";
        // Left null unless -dirichlet is given, which makes DirichletMixture fall back to its
        // built-in components.
        String fileDirichletMixture = null;
        Boolean PrintScores = false;
        Boolean cluspack; //false if no cluster
        String filexml = "";
        String nameAlignment = "";
        String query = "";

        // With no arguments, only the help text is printed.
        if (args.length == 0) {
            printHelp();
            return;
        } else {

            // Flags may come in any order and unknown tokens are skipped. A flag that takes a
            // value but is the last argument makes args[i + 1] throw
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < args.length; i++) {
                if ("-file".equals(args[i])) {
                    fileAlignment = args[i + 1];
                } else if ("-dirichlet".equals(args[i])) {
                    fileDirichletMixture = args[i + 1];
                } else if ("-help".equals(args[i])) {
                    printHelp();
                    return;
                } else if ("-scores".equals(args[i])) {
                    PrintScores = true;
                } else if ("-clu".equals(args[i])) {
                    filecluspack = args[i + 1];
                } else if ("-xml".equals(args[i])) {
                    filexml = args[i + 1];
                } else if ("-query".equals(args[i])) {
                    query = args[i + 1];
                }
            }
            // Cluster mode is chosen only when -clu was given with a non-empty value.
            cluspack = !"".equals(filecluspack);

            //Generate a readAlignment object with a new alignment
            alignment = new ReadAlignment(fileAlignment, nameAlignment);

            //cluster mode
            if (cluspack) {
                //read the cluspack file given with -clu
                readcluspack groups = new readcluspack(filecluspack, alignment);
                // AddGroup runs before the loop reads numCluster.
                groups.AddGroup();

                //score each cluster
                for (int n = 0; n < groups.numCluster + 1; n++) {
                    //bscore for a specific group
                    bscore = new Bscore(alignment, fileDirichletMixture, n);
                    // The loop runs for n = 0 through numCluster inclusive, so 3 clusters give 4
                    // passes. Each pass scores the columns for group n, then scores windows from
                    // those column scores, then derives core blocks from both, in that order.
                    ArrayList columnscores = bscore.scoreColumns();
                    ArrayList windowscores = bscore.scoreWindows(columnscores, 2, n);
                    ArrayList<int[]> coreblocks = bscore.coreblocks(windowscores, columnscores, n);
                    //add this list to the ReadAlignment Class
                    alignment.addgroupcoreblock(coreblocks, n);

                    alignment.setsequencequery(query);
                }

                //remove overlaps for groups.
                bscore.checkcoreblock();
                //write the core blocks to the xml file
                coreblocktoxml cxml = new coreblocktoxml(alignment, filexml);
                // The XML is written only after checkcoreblock has run on the last group's Bscore,
                // so it reflects the core blocks after that call.
                cxml.generatexml();
            }

            //no clusters: score the whole alignment
            if (cluspack == false) {
                //bscore for all the alignment directly: every sequence keeps Cluster -1
                bscore = new Bscore(alignment, fileDirichletMixture, -1);
                // Here the columns are only scored: no core blocks or XML are produced, and the
                // scores are shown only with -scores.
                ArrayList scoreAlignment = bscore.scoreColumns();
                if (PrintScores) {
                    System.out.println(scoreAlignment.toString());
                }
            }
        }
    }

    /**
     * Prints the usage text and reads no options.
     */
    static void printHelp() {
        System.out.println("Enter the options:");
        System.out.println("required:");
        System.out.println("-file < file containing the alignment> ");
        System.out.println("-clu <cluspack file>");
        System.out.println("-xml <output xml file>");
        System.out.println("-name <name_of_alignment>");
        System.out.println("-query <query>");

        System.out.println("optional:");
        System.out.println("-dirichlet <dirichlet file> #recod3.20.comp by default");
        System.out.println("-cutofmin <cutofmin> # 0.2 by default");
    }
}
