/*
 * Runs the plug-in built in target/classes inside the stub server, feeding it console scripts and
 * checking both the printed text and the files written under plugins/WirelessHoppers. Each test
 * gets its own temporary root. The two tests that call run twice reuse that root to see what
 * survives a restart. Most tests start from LINK, which makes (0,0,0) the input hopper, picked
 * with a right click, and links it to (2,0,3) as the output, picked with a left click.
 */
package de.syvilix.wirelesshoppers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WirelessHoppersTest {
    /**
     * From (0,0,0) to (2,0,3) is sqrt(13), about 3.61, which rounds to 4. At the default cost of 5
     * the link takes 20 of the 25 ingots and leaves 5.
     */
    static final String LINK = "op p\ncommand p wirelesshoppers connector\ngive p IRON_INGOT 25\n"
            + "setblock 0 0 0 HOPPER\nsetblock 2 0 3 HOPPER\nright p 0 0 0\nleft p 2 0 3\n";

    @TempDir
    File dir;

    /**
     * Captures everything the server prints, player messages and error reports alike, and the
     * finally block puts the real System.out back even when start throws.
     */
    String run(String script) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            Server.start(dir, new String[]{"target/classes"}, new BufferedReader(new StringReader(script)));
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    Path file(String name) {
        return dir.toPath().resolve("plugins/WirelessHoppers/" + name);
    }

    @Test
    void commandRepliesToOperatorsOnly() throws Exception {
        // Player q is not an operator, so help and connector print nothing and q's inventory stays
        // empty. Once p is op, a bare command asks for help.
        assertTrue(run("command q wirelesshoppers help\ncommand q wirelesshoppers connector\ninventory q\n"
                + "op p\ncommand p wirelesshoppers\ncommand p wirelesshoppers help").startsWith("q: empty\n[p] Please use /wirelesshoppers help to list the usable arguments!\n"
                + "[p] Arguments: clear, connector\n"));
    }

    @Test
    void connectorSelectsWherePlainCompassDoesNot() throws Exception {
        String out = run("give q COMPASS\nsetblock 0 0 0 HOPPER\nright q 0 0 0\nop p\ncommand p wirelesshoppers connector\nright p 0 0 0");
        assertEquals("[p] Location 1 set to X: 0.0 Y: 0.0 Z: 0.0\n", out);
    }

    @Test
    void craftedConnectorSelects() throws Exception {
        // The first grid holds the same pattern shifted one column left, which matches no recipe
        // here. The second grid gives the connector, which lands in slot 0, the stub's main hand.
        String out = run("craft p REDSTONE_TORCH - - DIAMOND COMPASS DIAMOND - HOPPER -\n"
                + "craft p - REDSTONE_TORCH - DIAMOND COMPASS DIAMOND - HOPPER -\nsetblock 0 0 0 HOPPER\nright p 0 0 0");
        assertEquals("No recipe matches.\n[p] Location 1 set to X: 0.0 Y: 0.0 Z: 0.0\n", out);
    }

    @Test
    void linkTakesRoundedDistanceTimesCost() throws Exception {
        assertTrue(run(LINK + "inventory p").endsWith("for 20 iron ingots.\np: COMPASS x1 The Connector, IRON_INGOT x5\n"));
    }

    @Test
    void linkedInputForwardsWhatOutputTakes() throws Exception {
        // 319 diamonds leave (2,0,3) one short of 5 slots times 64. Of the 2 diamonds moved into
        // (0,0,0), one fills that gap and one stays behind.
        assertTrue(run(LINK + "move 2 0 3 DIAMOND 319\nmove 0 0 0 DIAMOND 2\ninventory 2 0 3\ninventory 0 0 0")
                .endsWith(", DIAMOND x64\n0 0 0: DIAMOND x1\n"));
    }

    @Test
    void breakingOutputRemovesLink() throws Exception {
        // After the output is broken, a new hopper at (2,0,3) is not linked, so the diamond stays
        // in (0,0,0).
        assertTrue(run(LINK + "break p 2 0 3\nsetblock 2 0 3 HOPPER\nmove 0 0 0 DIAMOND\ninventory 0 0 0").endsWith("[p] You removed the connection to X: 0.0 Y: 0.0 Z: 0.0\n0 0 0: DIAMOND x1\n"));
    }

    @Test
    void clearRemovesLinks() throws Exception {
        assertTrue(run(LINK + "command p wirelesshoppers clear\nmove 0 0 0 DIAMOND\ninventory 0 0 0").endsWith("[p] Cleared all hopper connections!\n0 0 0: DIAMOND x1\n"));
    }

    @Test
    void linksSurviveRestart() throws Exception {
        run(LINK + "stop");
        assertEquals("world,2.0,0.0,3.0:world,0.0,0.0,0.0\n", new String(Files.readAllBytes(file("data.dat"))));
        // Each run starts with an empty world, so the hoppers are placed again. The link read back
        // from data.dat still sends both diamonds to (2,0,3).
        assertEquals("2 0 3: DIAMOND x2\n", run("setblock 0 0 0 HOPPER\nmove 0 0 0 DIAMOND\nsetblock 2 0 3 HOPPER\nmove 0 0 0 DIAMOND\ninventory 2 0 3"));
    }

    @Test
    void startWritesCostThatSetsPrice() throws Exception {
        run("");
        assertEquals("cost: 5\n", new String(Files.readAllBytes(file("config.yml"))));
        Files.write(file("config.yml"), "cost: 2\n".getBytes());
        // At cost 2 the same rounded distance of 4 costs 8.
        assertTrue(run(LINK).endsWith("for 8 iron ingots.\n"));
    }

    @Test
    void refusalsLeaveLinksAsTheyWere() throws Exception {
        // In order: an output is clicked before any input, then ingots run short, then a link is
        // made after clear, then the same link is tried again. Last, (0,0,9) lies 9 blocks from
        // (0,0,0), which needs 45 ingots when none are left.
        String out = run("op p\ncommand p wirelesshoppers connector\nsetblock 0 0 0 HOPPER\nsetblock 2 0 3 HOPPER\nsetblock 0 0 9 HOPPER\n"
                + "left p 2 0 3\nright p 0 0 0\nleft p 2 0 3\ngive p IRON_INGOT 20\ncommand p wirelesshoppers clear\nleft p 2 0 3\nleft p 2 0 3\n"
                + "right p 0 0 0\nleft p 0 0 9\nmove 0 0 0 DIAMOND\ninventory 2 0 3");
        assertTrue(out.startsWith("[p] Please set the input hopper first!\n"));
        assertTrue(out.contains("[p] You need at least 20 iron ingots\n"));
        assertTrue(out.endsWith("for 20 iron ingots.\n[p] These hoppers are already connected!\n"
                + "[p] Location 1 set to X: 0.0 Y: 0.0 Z: 0.0\n[p] You need at least 45 iron ingots\n2 0 3: DIAMOND x1\n"));
    }

    @Test
    void breakingChainHopperRemovesBothLinks() throws Exception {
        // (2,0,3) to (0,0,9) is exactly 6 blocks, so this second link takes 30 of the 35 ingots
        // held.
        assertTrue(run(LINK + "give p IRON_INGOT 30\nsetblock 0 0 9 HOPPER\nright p 2 0 3\nleft p 0 0 9\nbreak p 2 0 3\n"
                + "move 0 0 0 DIAMOND\ninventory 0 0 0").endsWith("[p] You removed the connection to multiply hoppers!\n0 0 0: DIAMOND x1\n"));
    }

    @Test
    void breakingSelectedHopperForgetsIt() throws Exception {
        // (0,0,0) to (0,0,9) is 9 blocks, which is 45 ingots: exactly the 5 left over plus the 40
        // given.
        assertTrue(run(LINK + "give p IRON_INGOT 40\nsetblock 0 0 9 HOPPER\nright p 0 0 9\nbreak p 0 0 9\nsetblock 0 0 9 HOPPER\n"
                + "right p 0 0 0\nleft p 0 0 9\nbreak p 0 0 9").endsWith("[p] You removed the connection to X: 0.0 Y: 0.0 Z: 0.0\n"));
    }
}
