/*
 * Black-box tests for the LanbeRel command-line tool. Each test writes a log to a temporary
 * folder, runs LanbeRel.main with option strings, and checks the rewritten file, which is named
 * after the log plus a suffix. The tests check field copying, filtering, sensor renaming, label
 * replacement, output naming and config listing.
 */
package lanberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LanbeRelTest
{
    /**
     * The first line has a seventh field, which a plain run drops, and Camera4 carries a numeric
     * value rather than ON or OFF, so the +M and +P tests can tell the two apart.
     */
    private static final String SAMPLE = "d t M001 x ON Sleep extra\n"
            + "d t Camera3 x ON Cook\n"
            + "d t Camera4 x 0.5 Cook\n"
            + "d t D002 x OFF Other_Activity\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Runs LanbeRel on input as log.txt; returns log.txt + suffix, or null if absent.
    private String run(String input, String suffix, String... options) throws Exception
    {
        File log = new File(folder.getRoot(), "log.txt");
        Files.writeString(log.toPath(), input);
        // Options come first and the log path last, so main sees the same argument order a command
        // line would give.
        String[] args = new String[options.length + 1];
        System.arraycopy(options, 0, args, 0, options.length);
        args[options.length] = log.getPath();
        LanbeRel.main(args);
        File out = new File(log.getPath() + suffix);
        return out.exists() ? Files.readString(out.toPath()) : null;
    }

    @Test
    public void noArgumentsPrintsUsage()
    {
        // System.out is swapped and restored in finally so later tests still print normally even
        // if main throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try
        {
            LanbeRel.main(new String[0]);
        }
        finally
        {
            System.setOut(stdout);
        }
        assertTrue(buffer.toString().contains("+S{string}\tset new file suffix"));
    }

    @Test
    public void plainRunCopiesThirdFieldAndDropsExtraFields() throws Exception
    {
        assertEquals("d t M001 M001 ON Sleep\n"
                + "d t Camera3 Camera3 ON Cook\n"
                + "d t Camera4 Camera4 0.5 Cook\n"
                + "d t D002 D002 OFF Other_Activity\n", run(SAMPLE, "re"));
    }

    @Test
    public void minusFiltersOutEachString() throws Exception
    {
        String out = run(SAMPLE, "re", "-M001", "-D002");
        assertFalse(out.contains("M001") || out.contains("D002"));
    }

    @Test
    public void cameraMotionLeavesOutCameraOnOff() throws Exception
    {
        String out = run(SAMPLE, "re", "+M");
        assertTrue(!out.contains("Camera3") && out.contains("Camera4"));
    }

    @Test
    public void posesKeepsOnlyOnOff() throws Exception
    {
        String out = run(SAMPLE, "re", "+P");
        assertTrue(!out.contains("Camera4") && out.contains("Camera3"));
    }

    @Test
    public void exactPositionBecomesCamera() throws Exception
    {
        String out = run(SAMPLE, "re", "+PP");
        // +PP renames both Camera3 and Camera4 to Camera, and it keeps values of either kind.
        assertTrue(out.contains("d t Camera Camera ON Cook\nd t Camera Camera 0.5 Cook\n"));
    }

    @Test
    public void labelsBecomeOtherActivityAndFiveFieldsAreAccepted() throws Exception
    {
        // The five-field line is kept only because +L is set; shortAndBlankLinesAreLeftOut shows
        // it is dropped otherwise.
        assertEquals("d t M001 M001 ON Other_Activity\nd t D002 D002 OFF Other_Activity\n",
                run("d t M001 x ON\nd t D002 x OFF Sleep\n", "re", "+L"));
    }

    @Test
    public void otherActivityIsRemoved() throws Exception
    {
        assertFalse(run(SAMPLE, "re", "+O").contains("Other_Activity"));
    }

    @Test
    public void suffixNamesTheOutput() throws Exception
    {
        assertTrue(run(SAMPLE, "out", "+Sout").startsWith("d t M001 M001 ON Sleep\n"));
        // A custom suffix replaces "re", so the default-named file must not appear.
        assertFalse(new File(folder.getRoot(), "log.txtre").exists());
    }

    @Test
    public void shortAndBlankLinesAreLeftOut() throws Exception
    {
        File bad = folder.newFile("bad.txt");
        Files.writeString(bad.toPath(), "d t M001\n\nd t M002 x ON\nd t M003 x ON Sleep\n");
        // Here bad.txt holds a three-field line, a blank line and a five-field line, and all three
        // are dropped, leaving only M003.
        assertTrue(run(SAMPLE, "re", bad.getPath()).startsWith("d t M001 M001 ON Sleep\n"));
        assertEquals("d t M003 M003 ON Sleep\n", Files.readString(new File(bad.getPath() + "re").toPath()));
    }

    @Test
    public void configListsSensorsAndActivities() throws Exception
    {
        run(SAMPLE, "re", "+C");
        File config = new File(folder.getRoot(), "log.txtrew0");
        // Polls for up to 50 × 100 ms, because the config file may be missing or hold fewer than
        // two lines when main returns.
        for (int i = 0; i < 50 && (!config.exists() || Files.readAllLines(config.toPath()).size() < 2); i++)
            Thread.sleep(100);
        // Both lists are sorted and free of duplicates.
        assertEquals(List.of("sensors Camera3 Camera4 D002 M001", "activities Cook Other_Activity Sleep"),
                Files.readAllLines(config.toPath()));
    }
}
