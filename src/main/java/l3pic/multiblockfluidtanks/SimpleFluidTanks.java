/*
 * Mod entry point that declares and registers every tank object: three tiers, each with a block, a
 * block item and a block entity type, plus one creative tab and, through ModMenuTypes, the menu
 * types. Blocks, items and the tab are static finals queued on their deferred registers when the
 * class loads. The three block entity holders are assigned in the constructor, before all
 * registers are attached to the mod event bus. A capability listener then exposes each tank block
 * entity's fluid handler, and getTankEntityType maps a tier to its registered type for other code.
 */
package l3pic.multiblockfluidtanks;

import l3pic.multiblockfluidtanks.blocks.TankBlock;
import l3pic.multiblockfluidtanks.common.TankTier;
import l3pic.multiblockfluidtanks.items.TankBlockItem;
import l3pic.multiblockfluidtanks.screen.ModMenuTypes;
import l3pic.multiblockfluidtanks.tileentities.TankBlockEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(SimpleFluidTanks.MOD_ID)
public class SimpleFluidTanks {
    /**
     * Namespace for every registry name here and for the item ids built in itemProperties;
     * ClientSetup's subscriber also uses it as its modid.
     */
    public static final String MOD_ID = "multiblockfluidtanks";

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(MOD_ID);
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);

    //Tanks
    public static final DeferredBlock<TankBlock> tankSmall =
            BLOCKS.register("tank_small", () -> new TankBlock(TankTier.SMALL));
    public static final DeferredBlock<TankBlock> tankMedium =
            BLOCKS.register("tank_medium", () -> new TankBlock(TankTier.MEDIUM));
    public static final DeferredBlock<TankBlock> tankLarge =
            BLOCKS.register("tank_large", () -> new TankBlock(TankTier.LARGE));

    //Items
    public static final DeferredItem<TankBlockItem> tankSmallItem =
            ITEMS.register("tank_small",
                    () -> new TankBlockItem(tankSmall.get(), itemProperties("tank_small"), TankTier.SMALL));
    /**
     * Each item supplier calls get() on its block only when the register runs it, because the
     * DeferredBlock holds no block before registration.
     */
    public static final DeferredItem<TankBlockItem> tankMediumItem =
            ITEMS.register("tank_medium",
                    () -> new TankBlockItem(tankMedium.get(), itemProperties("tank_medium"), TankTier.MEDIUM));
    public static final DeferredItem<TankBlockItem> tankLargeItem =
            ITEMS.register("tank_large",
                    () -> new TankBlockItem(tankLarge.get(), itemProperties("tank_large"), TankTier.LARGE));

    // Item properties carrying the item's registry id for the given name.
    private static Item.Properties itemProperties(String name) {
        // The path given here must match the name passed to ITEMS.register, as each call site does
        // with the same literal, so the item's id and its registry entry agree.
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM,
                Identifier.fromNamespaceAndPath(MOD_ID, name)));
    }

    //Entities
    public static DeferredHolder<BlockEntityType<?>, BlockEntityType<TankBlockEntity>> tankSmallEntity;
    /**
     * Non-final and null until the mod constructor runs; anything that reads these holders, such
     * as getTankEntityType or ClientSetup, depends on that order.
     */
    public static DeferredHolder<BlockEntityType<?>, BlockEntityType<TankBlockEntity>> tankMediumEntity;
    public static DeferredHolder<BlockEntityType<?>, BlockEntityType<TankBlockEntity>> tankLargeEntity;

    @SuppressWarnings("unchecked")
    public SimpleFluidTanks(IEventBus modEventBus, ModContainer modContainer) {

        // Each type's factory fixes its tier on every new TankBlockEntity, and the type is valid
        // only on its matching block, so a small tank block never gets a medium entity.
        tankSmallEntity = BLOCK_ENTITIES.register("tank_small",
                () -> new BlockEntityType<>(
                        (pos, state) -> new TankBlockEntity(pos, state, TankTier.SMALL),
                        tankSmall.get()));
        tankMediumEntity = BLOCK_ENTITIES.register("tank_medium",
                () -> new BlockEntityType<>(
                        (pos, state) -> new TankBlockEntity(pos, state, TankTier.MEDIUM),
                        tankMedium.get()));
        tankLargeEntity = BLOCK_ENTITIES.register("tank_large",
                () -> new BlockEntityType<>(
                        (pos, state) -> new TankBlockEntity(pos, state, TankTier.LARGE),
                        tankLarge.get()));

        // Attaching the registers last means every entry, including the block entity types added
        // just above, is queued before the registry events fire.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);
        ModMenuTypes.register(modEventBus);

        modEventBus.addListener(this::registerCapabilities);
    }

    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The raw DeferredHolder array loses the generic type, so the cast below is unchecked; it
        // holds because each of the three holders was registered with a BlockEntityType of
        // TankBlockEntity. The provider ignores side, so every face exposes the same handler.
        for (var entityType : new DeferredHolder[]{tankSmallEntity, tankMediumEntity, tankLargeEntity}) {
            event.registerBlockEntity(Capabilities.Fluid.BLOCK,
                    (BlockEntityType<TankBlockEntity>) entityType.get(),
                    (be, side) -> be.getFluidHandler());
        }
    }

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> creativeTab =
            CREATIVE_TABS.register("main", () ->
                    CreativeModeTab.builder()
                            .title(Component.translatable("itemGroup.multiblockfluidtanks"))
                            .withTabsBefore(CreativeModeTabs.BUILDING_BLOCKS)
                            .icon(() -> tankSmallItem.get().getDefaultInstance())
                            .displayItems((params, output) -> {
                                // The tiers appear in the tab in this order.
                                output.accept(tankSmallItem.get());
                                output.accept(tankMediumItem.get());
                                output.accept(tankLargeItem.get());
                            })
                            .build());

    public static BlockEntityType<TankBlockEntity> getTankEntityType(TankTier tier) {
        // Exhaustive over the three tiers; get() returns the registered type only after the
        // constructor and block entity registration have run.
        return switch (tier) {
            case SMALL -> tankSmallEntity.get();
            case MEDIUM -> tankMediumEntity.get();
            case LARGE -> tankLargeEntity.get();
        };
    }
}
