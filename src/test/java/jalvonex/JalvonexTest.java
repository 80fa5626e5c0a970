/*
 * Runs the whole program through Jalvonex.main on the example alignment, cluster and Dirichlet
 * files, then checks what it prints or the XML it writes using regular expressions. out captures
 * one run's standard output. xml runs a cluster run for query a1 into a temporary file and reads
 * the file back. sequence and all then pick out one sequence's XML and the integer values of one
 * tag. One test also reads Jalvonex.bscore after a run, so it relies on main leaving that field
 * set by the latest call.
 */
package jalvonex;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the program through Jalvonex.main on the files in example/.
 */
public class JalvonexTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static String out(String... args) {
        // System.out is restored in the finally block, so a run that throws does not leave later
        // tests printing into this buffer.
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            Jalvonex.main(args);
        } finally {
            System.setOut(old);
        }
        return buffer.toString();
    }

    /**
     * Any extra options are appended after the fixed cluster-run options.
     */
    String xml(String alignment, String... extra) throws Exception {
        File xml = tmp.newFile();
        // The file starts with unrelated text, so a test can tell whether the run replaced the
        // file rather than appending to it.
        Files.writeString(xml.toPath(), "an earlier run");
        ArrayList<String> args = new ArrayList<>(List.of("-file", alignment, "-clu", "example/example.clu", "-xml", xml.getPath(), "-query", "a1"));
        Collections.addAll(args, extra);
        out(args.toArray(new String[0]));
        return Files.readString(xml.toPath());
    }

    // the XML of one sequence, from its name on
    static String sequence(String xml, String name) {
        // The lazy match stops at the first closing sequence tag after the name, so it returns
        // only that sequence's body. The name is spliced into the pattern as a regex, so plain
        // names are expected.
        Matcher m = Pattern.compile("<seq-name>" + name + "</seq-name>(.*?)</sequence>", Pattern.DOTALL).matcher(xml);
        assertTrue(name, m.find());
        return m.group(1);
    }

    static ArrayList<Integer> all(String text, String tag) {
        ArrayList<Integer> values = new ArrayList<>();
        // The optional minus sign lets the -1 group of an unclustered sequence be read.
        Matcher m = Pattern.compile("<" + tag + ">(-?\\d+)</" + tag + ">").matcher(text);
        while (m.find()) {
            values.add(Integer.parseInt(m.group(1)));
        }
        return values;
    }

    @Test
    public void clusterRunWritesGroupsAndBlocksInResiduePositions() throws Exception {
        String xml = xml("example/example.msf");
        assertTrue(xml.startsWith("<?xml")); // the earlier content is replaced
        String[] names = {"a1", "a2", "a3", "b1", "b2", "b3", "c1"};
        int[] groups = {0, 0, 0, 1, 1, 1, -1}; // c1 follows the "unclustered" line
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], groups[i], (int) all(sequence(xml, names[i]), "group").get(0));
        }
        // the query cluster's blocks are alignment columns; fstart/fstop count them in each sequence's residues
        ArrayList<int[]> columns = Jalvonex.bscore.alignment.coreblocks.get(0).coreblock;
        assertEquals(2, columns.size());
        for (String name : new String[] {"a1", "a2", "a3", "c1"}) {
            String seq = sequence(xml, name);
            // The offset of 10 is the length of the opening seq-data tag, so data holds the
            // aligned residues.
            String data = seq.substring(seq.indexOf("<seq-data>") + 10).trim();
            ArrayList<Integer> starts = all(seq, "fstart");
            ArrayList<Integer> stops = all(seq, "fstop");
            assertEquals(name, 2, starts.size());
            for (int b = 0; b < 2; b++) {
                // fstart is one more than the count of non-gap characters before the block's first
                // column. For example, if the block starts at column 5 of "-AB-CD", the prefix
                // "-AB-C" holds 3 residues, so fstart is 4. fstop counts residues up to and
                // including the last column.
                assertEquals(name, data.substring(0, columns.get(b)[0]).replace("-", "").length() + 1, (int) starts.get(b));
                assertEquals(name, data.substring(0, columns.get(b)[1] + 1).replace("-", "").length(), (int) stops.get(b));
            }
        }
        // split at the gap-rich stretch, columns 12 to 18
        assertTrue(columns.get(0)[1] < 18 && columns.get(1)[0] > 12);
        // b1 is outside the query cluster but still gets two blocks.
        assertEquals(2, all(sequence(xml, "b1"), "fstart").size());
    }

    @Test
    public void dirichletFileChangesTheScores() throws Exception {
        DirichletMixture mixture = new DirichletMixture("example/example.2comp");
        assertEquals(2, mixture.ArrayOfDirichlet.size());
        assertEquals(0.4, mixture.ArrayOfDirichlet.get(1).mixture, 0);
        assertEquals(1.0, mixture.ArrayOfDirichlet.get(1).scoreOfAminoAcid("L"), 0);
        assertEquals(0.2, mixture.ArrayOfDirichlet.get(0).scoreOfAminoAcid("Y"), 0);

        Pattern fscore = Pattern.compile("<fscore>([^<]*)</fscore>");
        Matcher plain = fscore.matcher(xml("example/example.msf"));
        Matcher other = fscore.matcher(xml("example/example.msf", "-dirichlet", "example/example.2comp"));
        assertTrue(plain.find() && other.find());
        // Only the first fscore of each run is compared.
        assertNotEquals(plain.group(1), other.group(1));

        // a missing file, and an Alpha= line short of scores, stop the read
        File shortAlpha = tmp.newFile();
        Files.writeString(shortAlpha.toPath(), "Order  = A C\nMixture= 1\nAlpha= 0.5\n");
        for (String file : new String[] {"example/missing.comp", shortAlpha.getPath()}) {
            // Both bad files must fail while the constructor reads them.
            assertThrows(IllegalArgumentException.class, () -> new DirichletMixture(file));
        }
    }

    @Test
    public void fastaIsReadLikeMsf() throws Exception {
        ReadAlignment fasta = new ReadAlignment("example/example.fasta", "");
        assertEquals(7, fasta.sequenceArray.size());
        Sequence a3 = fasta.sequenceArray.get(2);
        assertEquals("a3", a3.Name);
        assertEquals(40, a3.Seq.size());
        assertEquals("K", a3.Seq.get(1));
        // the last residue of its first line, the first of its second
        assertEquals("F", a3.Seq.get(19));
        assertEquals("Y", a3.Seq.get(20));
        assertEquals(".", a3.Seq.get(39));

        String name = "<aln-name>.*</aln-name>";
        // Apart from the aln-name element, which is stripped from both, the two runs must write
        // identical XML.
        assertEquals(xml("example/example.msf").replaceAll(name, ""), xml("example/example.fasta").replaceAll(name, ""));
    }

    @Test
    public void scoresWithoutClustersScoreEveryColumn() {
        String printed = out("-file", "example/example.msf", "-scores").trim();
        // The output is one bracketed, comma-separated list; removing the brackets and splitting
        // on ", " gives one score per column, 40 in all.
        String[] scores = printed.substring(1, printed.length() - 1).split(", ");
        assertEquals(40, scores.length);
        for (String score : scores) {
            assertFalse(Double.isNaN(Double.parseDouble(score)));
        }
        // column 7 is C in every sequence, column 14 is gaps but for one S
        assertTrue(Double.parseDouble(scores[7]) > Double.parseDouble(scores[14]));
    }

    @Test
    public void noArgumentOrHelpPrintsTheHelp() {
        assertTrue(out().startsWith("Enter the options:"));
        assertTrue(out("-help").startsWith("Enter the options:"));
    }
}
