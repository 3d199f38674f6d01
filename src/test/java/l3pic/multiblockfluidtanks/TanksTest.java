/*
 * Drives the mod through the Play harness as a player would: each test sends semicolon-separated
 * commands and checks substrings of the last reply. Tests reach into play.level or the fluid
 * capability only where no command does the job. JUnit creates a new instance per test, so each
 * test gets a fresh Play and an empty level, while the mod itself loads once per run. The traced
 * capacities are 4,000 mB for small, 16,000 for medium and 32,000 for large.
 */
package l3pic.multiblockfluidtanks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;

import example.Play;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.Test;

class TanksTest {
    private final Play play = new Play();

    // Runs the commands and checks that the last one's output holds each expected text.
    private void has(String commands, String... expected) {
        // Only the last command's reply is checked, and earlier replies, even failures, are
        // dropped.
        String out = "";
        for (String command : commands.split(";")) out = play.exec(command);
        for (String text : expected) assertTrue(out.contains(text), out);
    }

    @Test
    void everyTierExposesItsFluidHandler() {
        has("place small 0 0 0;place medium 2 0 0;place large 4 0 0");
        // x = 0, 2, 4: the one-block gaps keep the tiers apart, so each pipe reaches its own tank.
        for (int x = 0; x <= 4; x += 2) has("pipe " + x + " 0 0 insert water 100", "moved 100 mB");
    }

    @Test
    void creativeTabAndTooltip() {
        assertEquals("Multiblock Fluid Tanks: Small Fluid Tank, Medium Fluid Tank, Large Fluid Tank", play.exec("tab"));
        assertEquals("Medium Fluid Tank\nCapacity: 16,000 mB", play.exec("tooltip medium"));
    }

    @Test
    void placingBetweenTanksMergesThemAndSpreadsTheFluidBottomFirst() {
        // 0,1,0 and 1,0,0 do not touch, and 0,0,0 bridges them into one network of 3. The 3000 mB
        // sinks to the bottom layer, 1500 in each of its two tanks.
        has("place medium 0 1 0;pipe 0 1 0 insert water 3000;place medium 1 0 0;place medium 0 0 0;show 0 0 0",
                "down=false up=true north=false south=false west=false east=true", "own=Water 1500 mB", "size=3");
        has("show 1 0 0", "west=true", "own=Water 1500 mB");
        has("show 0 1 0", "down=true", "own=empty", "network=Water 3000 mB");
        // A small tank beside the mediums stays apart: neither side links and the medium network
        // keeps size 3.
        has("place small 0 0 1;show 0 0 1", "north=false", "size=1");
        has("show 0 0 0", "south=false", "size=3");
    }

    @Test
    void placingIsRefusedWhereTwoFluidsWouldMeet() {
        // 1,0,0 would touch water at 0 and lava at 2, so the placement fails with a red chat line.
        has("place small 0 0 0;use 0 0 0 water_bucket;place small 2 0 0;use 2 0 0 lava_bucket;place small 1 0 0",
                "place: FAIL\nchat (RED): This tank would join networks holding different fluids.");
        has("show 1 0 0", "no tank there");
    }

    @Test
    void bucketsFillAndEmptyTheNetwork() {
        has("place medium 0 0 0;use 0 0 0 water_bucket", "use: CONSUME, hand: bucket");
        has("show 0 0 0", "network=Water 1000 mB");
        has("use 0 0 0 bucket", "use: CONSUME, hand: water_bucket");
        // Water goes back in and lava is then refused, so the lava bucket stays in hand.
        has("use 0 0 0 water_bucket;use 0 0 0 lava_bucket", "hand: lava_bucket");
        has("show 0 0 0", "network=Water 1000 mB");
        has("place medium 5 0 0;use 5 0 0 lava_bucket;show 5 0 0", "light=15");
        has("use 5 0 0 bucket;show 5 0 0", "light=0", "network=empty");
    }

    @Test
    void pipesRespectCapacityAndFluid() {
        // Two large tanks hold 64,000 of the 70,000, and lava into water moves nothing.
        has("place large 0 0 0;place large 1 0 0;pipe 0 0 0 insert water 70000", "moved 64000 mB");
        has("pipe 1 0 0 insert lava 10", "moved 0 mB");
        has("pipe 1 0 0 extract 70000", "moved 64000 mB");
        // An empty tank set between water and lava belongs to both; once it holds water, lava skips it.
        has("place small 5 0 0;pipe 5 0 0 insert water 1000;place small 5 2 0;pipe 5 2 0 insert lava 1000");
        // setBlock skips the item's placement check, so this tank can sit between the two fluids.
        play.level.setBlock(new BlockPos(5, 1, 0), SimpleFluidTanks.tankSmall.get().defaultBlockState(), 3);
        // Lava's tank holds 1000 of 4000, so only 3000 fits, which shows lava no longer counts
        // 5,1,0.
        has("show 5 2 0;pipe 5 0 0 insert water 5000;pipe 5 2 0 insert lava 8000", "moved 3000 mB");
        // Water totals 6000: 4000 fills 5,0,0 and 2000 reaches 5,1,0.
        has("show 5 1 0", "own=Water 2000 mB");
    }

    @Test
    void breakingSplitsTheNetworkAndSharesItsFluidUpToEachPiecesCapacity() {
        has("place small 0 0 0;place small 1 0 0;place small 2 0 0;pipe 0 0 0 insert water 10000;break 1 0 0", "broken");
        // Each piece is capped at its 4,000 mB, so 8,000 of the 10,000 remain.
        has("show 0 0 0", "east=false", "own=Water 4000 mB", "size=1");
        has("show 2 0 0", "west=false", "own=Water 4000 mB", "size=1");
    }

    @Test
    void flowIsTheChangeSinceTheLastSampleEveryTwentyTicks() {
        // The first sample lands on tick 20, so flow is 0 after 19 ticks and 1000 at tick 20.
        has("place medium 0 0 0;use 0 0 0 water_bucket;tick 19;show 0 0 0", "flow=0");
        has("tick 1;show 0 0 0", "flow=1000");
        has("pipe 0 0 0 extract 300;tick 20;show 0 0 0", "flow=-300");
    }

    @Test
    void reloadKeepsEveryTanksFluid() {
        // 5000 lava fills the lower tank to 4000 and leaves 1000 above.
        has("place small 0 0 0;place small 0 1 0;pipe 0 0 0 insert lava 5000;reload", "reloaded 2 tanks");
        has("show 0 1 0", "own=Lava 1000 mB", "network=Lava 5000 mB", "light=15");
    }

    @Test
    void emptyHandOpensTheScreenWithValuesAboveSixteenBits() {
        // 39,000 plus the bucket's 1,000 is 40,000, above 32,767, so both 16-bit halves carry it.
        has("place large 0 0 0;place large 1 0 0;pipe 0 0 0 insert water 39000;tick 20;use 0 0 0 water_bucket",
                "use: CONSUME, hand: bucket");
        // An empty hand opens the screen. The flow is the bucket's +1,000 since the last sample.
        has("tick 20;use 1 0 0",
                "screen: Large Fluid Tank | Water | 40,000 / 64,000 mB | 2 tanks | +1,000 mB/s");
    }

    @Test
    void rendererDrawsTheOwnShareAtItsFillHeight() {
        // 16,000 over two mediums is 8,000 each, giving height 0.500. East is omitted because that
        // side is connected.
        has("place medium 0 0 0;place medium 1 0 0;pipe 0 0 0 insert water 16000;render 0 0 0",
                "render: faces down up north south west, height 0.500, colour FF3F76E4");
        // Another 16,000 fills the bottom layer, so the top face drops as the tank is full and
        // connected above.
        has("place medium 0 1 0;pipe 0 0 0 insert water 16000;render 0 0 0", "faces down north south west, height 1.000");
        has("render 0 1 0", "render: nothing");
    }

    @Test
    void layersFillBottomFirstWithTheRemainderOnTheFirstTanks() {
        has("place small 0 0 0;place small 1 0 0;place small 2 0 0;place small 0 1 0;pipe 0 0 0 insert water 10");
        // 10 over 3 tanks is 3 each with 1 left over, which goes to the first tank: 4, 3, 3.
        has("show 0 0 0", "own=Water 4 mB");
        has("show 2 0 0", "own=Water 3 mB");
        has("show 0 1 0", "own=empty");
        // 12,010 in total: the bottom layer takes 12,000 and 10 reach the top.
        has("pipe 0 0 0 insert water 12000;show 0 1 0", "own=Water 10 mB");
    }

    @Test
    void abortedTransactionRestoresEveryTank() {
        has("place small 0 0 0;place small 1 0 0;pipe 0 0 0 insert water 3000");
        var handler = play.level.getCapability(Capabilities.Fluid.BLOCK, new BlockPos(0, 0, 0), null);
        // Closing without commit rolls back an insert that reported 5000, the 8,000 capacity less
        // 3,000.
        try (Transaction transaction = Transaction.openRoot()) {
            assertEquals(5000, handler.insert(0, FluidResource.of(Fluids.WATER), 5000, transaction));
        }
        has("show 0 0 0", "own=Water 1500 mB");
        has("show 1 0 0", "own=Water 1500 mB");
    }

    @Test
    void everyRegisteredTankHasItsDataFiles() throws IOException {
        // Each block's id is matched with its quotes, so a longer id containing it does not pass.
        for (DeferredHolder<?, ?> block : SimpleFluidTanks.BLOCKS.getEntries()) {
            String ns = block.getId().namespace(), name = block.getId().path(), model = ns + ":block/" + name;
            assertTrue(read("/assets/" + ns + "/blockstates/" + name + ".json").contains(model));
            assertTrue(read("/assets/" + ns + "/models/block/" + name + ".json").contains(model));
            assertTrue(read("/assets/" + ns + "/items/" + name + ".json").contains(model));
            assertNotNull(getClass().getResource("/assets/" + ns + "/textures/block/" + name + ".png"));
            assertTrue(read("/data/" + ns + "/loot_table/blocks/" + name + ".json").contains("\"" + block.getId() + "\""));
            assertTrue(read("/data/minecraft/tags/block/mineable/pickaxe.json").contains("\"" + block.getId() + "\""));
        }
    }

    private String read(String path) throws IOException {
        try (InputStream in = getClass().getResourceAsStream(path)) {
            assertNotNull(in, path);
            return new String(in.readAllBytes());
        }
    }
}
