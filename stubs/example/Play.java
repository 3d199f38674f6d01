// The example: does the game's part for the mod (loads it, posts its events) and plays a player's commands from standard input.
package example;

import java.io.*;
import java.nio.charset.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

import com.mojang.blaze3d.vertex.*;
import l3pic.multiblockfluidtanks.*;
import l3pic.multiblockfluidtanks.blocks.*;
import l3pic.multiblockfluidtanks.common.*;
import l3pic.multiblockfluidtanks.tileentities.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.core.*;
import net.minecraft.locale.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.neoforge.capabilities.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.fluids.*;
import net.neoforged.neoforge.registries.*;
import net.neoforged.neoforge.transfer.*;
import net.neoforged.neoforge.transfer.fluid.*;
import net.neoforged.neoforge.transfer.transaction.*;

public class Play {
    static final String USAGE = "usage: place <small|medium|large> x y z | use x y z [empty|bucket|water_bucket|lava_bucket]"
            + " | break x y z | tick n | pipe x y z insert <water|lava> mB | pipe x y z extract mB | show x y z"
            + " | tooltip <tier> | tab | reload | render x y z | screen";
    private static final Map<String, ItemStack> HANDS = Map.of("empty", ItemStack.EMPTY, "bucket", new ItemStack(Items.BUCKET),
            "water_bucket", new ItemStack(Items.WATER_BUCKET), "lava_bucket", new ItemStack(Items.LAVA_BUCKET));
    private static Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers;

    public final Level level = new Level();
    private final Player player = new Player(level);

    public Play() {
        loadMod();
    }

    // Once per run, as the game starts: the mod's id from its mods.toml, its constructor on the mod bus, then its events.
    private static synchronized void loadMod() {
        if (renderers != null) return;
        try (InputStream toml = Play.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(toml.readAllBytes(), StandardCharsets.UTF_8));
            if (!modId.find() || !modId.group(1).equals(SimpleFluidTanks.class.getAnnotation(Mod.class).value()))
                throw new IllegalStateException("SimpleFluidTanks' @Mod does not name the mod in neoforge.mods.toml");
            Language.load(modId.group(1));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        IEventBus bus = BusBuilder.builder().build();
        new SimpleFluidTanks(bus, new ModContainer());
        bus.register(ClientSetup.class);
        bus.post(new RegisterEvent());
        bus.post(new RegisterCapabilitiesEvent());
        bus.post(new EntityRenderersEvent.RegisterRenderers());
        bus.post(new RegisterMenuScreensEvent());
        // The renderers are built once, after the events that register their providers, and never
        // rebuilt; the game rebuilds them each time resources reload.
        renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
    }

    public static void main(String[] args) throws IOException {
        Play play = new Play();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) System.out.println(play.exec(line));
        }
    }

    public String exec(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            return switch (a[0]) {
                case "place" -> place(tier(a[1]), pos(a, 2));
                case "use" -> use(pos(a, 1), a.length > 4 ? a[4] : "empty");
                // A break here only sets air, so no drops or player-break hooks run, unlike a
                // player breaking the block in the game.
                case "break" -> level.setBlock(pos(a, 1), Blocks.AIR.defaultBlockState(), 3) ? "broken" : "nothing to break";
                case "tick" -> tick(Integer.parseInt(a[1]));
                case "pipe" -> pipe(pos(a, 1), a);
                case "show" -> show(pos(a, 1));
                case "tooltip" -> tooltip(tier(a[1]));
                case "tab" -> tab();
                case "reload" -> reload();
                case "render" -> render(pos(a, 1));
                case "screen" -> screen();
                default -> USAGE;
            };
        } catch (NumberFormatException | IndexOutOfBoundsException | NoSuchElementException e) {
            return USAGE;
        }
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static TankTier tier(String name) {
        return Arrays.stream(TankTier.values()).filter(t -> t.name.equals(name)).findFirst().orElseThrow();
    }

    private static ItemStack tankItem(TankTier tier) {
        return SimpleFluidTanks.creativeTab.get().getDisplayItems().stream()
                .filter(s -> ((BlockItem) s.getItem()).getBlock() instanceof TankBlock tank && tank.tier == tier)
                .findFirst().orElseThrow();
    }

    private String place(TankTier tier, BlockPos pos) {
        ItemStack stack = tankItem(tier);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        String result = "place: " + stack.getItem().useOn(new UseOnContext(level, player, stack, new BlockHitResult(Direction.UP, pos)));
        for (Component message : player.messages) result += "\nchat (" + message.getStyle() + "): " + message.getString();
        player.messages.clear();
        return result;
    }

    private String use(BlockPos pos, String hand) {
        ItemStack stack = Optional.ofNullable(HANDS.get(hand)).orElseThrow();
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.closeContainer();
        BlockState state = level.getBlockState(pos);
        String result = "use: " + state.getBlock().useItemOn(stack, state, level, pos, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Direction.UP, pos));
        Item held = player.getItemInHand(InteractionHand.MAIN_HAND).getItem();
        result += ", hand: " + HANDS.entrySet().stream().filter(e -> e.getValue().getItem() == held).findFirst().orElseThrow().getKey();
        return player.screen == null ? result : result + "\n" + screen();
    }

    private String tick(int times) {
        for (int i = 0; i < times; i++) {
            level.tickBlockEntities();
            player.tick();
        }
        return "ticked " + times;
    }

    private String pipe(BlockPos pos, String[] a) {
        boolean insert = a[4].equals("insert");
        if (!insert && !a[4].equals("extract")) throw new NoSuchElementException();
        FluidResource fluid = insert ? FluidResource.of(Optional.ofNullable(Map.of("water", Fluids.WATER, "lava", Fluids.LAVA)
                .get(a[5])).orElseThrow()) : null;
        int amount = Integer.parseInt(a[insert ? 6 : 5]);
        ResourceHandler<FluidResource> handler = level.getCapability(Capabilities.Fluid.BLOCK, pos, Direction.UP);
        if (handler == null) return "no fluid handler there";
        try (Transaction transaction = Transaction.openRoot()) {
            int moved = insert ? handler.insert(0, fluid, amount, transaction)
                    : handler.extract(0, handler.getResource(0), amount, transaction);
            transaction.commit();
            return "moved " + moved + " mB";
        }
    }

    private String show(BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof TankBlockEntity tank)) return "no tank there";
        BlockState s = level.getBlockState(pos);
        return String.format("%s tank: down=%s up=%s north=%s south=%s west=%s east=%s light=%d own=%s network=%s capacity=%d size=%d flow=%d",
                tank.tier.name, s.getValue(TankBlock.DOWN), s.getValue(TankBlock.UP), s.getValue(TankBlock.NORTH),
                s.getValue(TankBlock.SOUTH), s.getValue(TankBlock.WEST), s.getValue(TankBlock.EAST),
                s.getBlock().getLightEmission(s, level, pos), fluid(tank.localFluid), fluid(tank.getFluidInTank(0)),
                tank.getTankCapacity(0), tank.getNetworkSize(), tank.getCurrentFlow());
    }

    private static String fluid(FluidStack stack) {
        return stack.isEmpty() ? "empty" : stack.getHoverName().getString() + " " + stack.getAmount() + " mB";
    }

    private static String tooltip(TankTier tier) {
        ItemStack stack = tankItem(tier);
        List<String> lines = new ArrayList<>(List.of(stack.getHoverName().getString()));
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT,
                line -> lines.add(line.getString()), TooltipFlag.NORMAL);
        return String.join("\n", lines);
    }

    private static String tab() {
        CreativeModeTab tab = SimpleFluidTanks.creativeTab.get();
        return tab.getDisplayName().getString() + ": " + tab.getDisplayItems().stream()
                .map(s -> s.getHoverName().getString()).collect(Collectors.joining(", "));
    }

    // Every tank saved, then loaded into a fresh block entity, as when the world is reopened.
    private String reload() {
        List<BlockEntity> saved = level.getBlockEntities();
        for (BlockEntity old : saved) {
            CompoundTag tag = old.saveCustomOnly(new HolderLookup.Provider() {});
            BlockEntity fresh = old.getType().create(old.getBlockPos(), old.getBlockState());
            level.setBlockEntity(fresh);
            fresh.loadCustomOnly(new ValueInput(tag));
        }
        return "reloaded " + saved.size() + " tanks";
    }

    @SuppressWarnings("unchecked")
    private String render(BlockPos pos) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) return "no tank there";
        VertexConsumer consumer = new VertexConsumer();
        ((BlockEntityRenderer<BlockEntity>) renderers.get(blockEntity.getType()))
                .render(blockEntity, 0, new PoseStack(), type -> consumer, 0xF000F0, 0);
        if (consumer.positions.isEmpty()) return "render: nothing";
        List<String> faces = new ArrayList<>();
        float height = 0;
        for (int i = 0; i < consumer.positions.size(); i++) {
            height = Math.max(height, consumer.positions.get(i)[1]);
            float[] n = consumer.normals.get(i);
            if (i % 4 == 0) faces.add(Arrays.stream(Direction.values()).filter(d -> d.getStepX() == n[0] && d.getStepY() == n[1]
                    && d.getStepZ() == n[2]).findFirst().orElseThrow().name().toLowerCase(Locale.ROOT));
        }
        return String.format(Locale.ROOT, "render: faces %s, height %.3f, colour %08X", String.join(" ", faces), height, consumer.colors.get(0));
    }

    private String screen() {
        if (player.screen == null) return "no screen open";
        GuiGraphics graphics = new GuiGraphics();
        player.screen.render(graphics, 0, 0, 0);
        return "screen: " + String.join(" | ", graphics.text);
    }
}
