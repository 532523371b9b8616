// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.Foods;

/** The vanilla items the mod names, registered under their vanilla ids with their vanilla facts. */
public class Items {
    /**
     * Registers each item under its id; most are plain items without the game's special behaviour.
     */
    public static final Item f_41852_ = plain("air");
    public static final Item f_42401_ = plain("string");
    public static final Item f_42402_ = plain("feather");
    public static final Item f_42403_ = plain("gunpowder");
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384)));
    public static final Item f_42412_ = register("arrow", new ArrowItem(new Item.Properties()));
    public static final Item f_42413_ = plain("coal");
    public static final Item f_42415_ = plain("diamond");
    public static final Item f_42436_ = register("golden_apple",
            new Item(new Item.Properties().m_41497_(Rarity.RARE).m_41489_(Foods.f_38830_)));
    public static final Item f_42437_ = register("enchanted_golden_apple",
            new Item(new Item.Properties().m_41497_(Rarity.EPIC).m_41489_(Foods.f_38829_)) {
                @Override
                public boolean m_5812_(ItemStack stack) { return true; }
            });
    public static final Item f_42451_ = plain("redstone");
    public static final Item f_42454_ = plain("leather");
    public static final Item f_42485_ = plain("porkchop");
    public static final Item f_42500_ = plain("bone");
    /** Book: takes table enchantments as stored ones (see EnchantmentMenu). */
    public static final Item f_42517_ = register("book", new Item(new Item.Properties()) {
        @Override
        public boolean m_8120_(ItemStack stack) { return stack.m_41613_() == 1; }
        @Override
        public int m_6473_() { return 1; }
    });
    public static final Item f_42518_ = plain("slime_ball");
    public static final Item f_42526_ = plain("cod");
    public static final Item f_42527_ = plain("salmon");
    public static final Item f_42528_ = plain("tropical_fish");
    public static final Item f_42529_ = plain("pufferfish");
    public static final Item f_42532_ = plain("ink_sac");
    public static final Item f_42534_ = plain("lapis_lazuli");
    public static final Item f_42542_ = plain("magma_cream");
    public static final Item f_42579_ = plain("beef");
    public static final Item f_42581_ = plain("chicken");
    public static final Item f_42583_ = plain("rotten_flesh");
    /**
     * Unlike the game's ender pearl, this plain item throws nothing when used.
     */
    public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42585_ = plain("blaze_rod");
    public static final Item f_42586_ = plain("ghast_tear");
    public static final Item f_42587_ = plain("gold_nugget");
    public static final Item f_42591_ = plain("spider_eye");
    public static final Item f_42616_ = plain("emerald");
    public static final Item f_42649_ = plain("rabbit_hide");
    public static final Item f_42658_ = plain("mutton");
    public static final Item f_42679_ = register("wither_skeleton_skull", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /** Enchanted book: its enchantments are the "StoredEnchantments" list. */
    public static final Item f_42690_ = register("enchanted_book",
            new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)) {
                // Unlike the game, no tooltip lines list the stored enchantments.
                @Override
                public boolean m_5812_(ItemStack stack) { return true; }
            });
    public static final Item f_42692_ = plain("quartz");
    public static final Item f_42695_ = plain("prismarine_shard");
    public static final Item f_42696_ = plain("prismarine_crystals");
    public static final Item f_42697_ = plain("rabbit");
    public static final Item f_42717_ = register("crossbow", new CrossbowItem(new Item.Properties().m_41503_(465)));
    /** Diamond pickaxe: fast and correct on the blocks that need a tool (the stand-in's pickaxe blocks). */
    public static final Item f_42390_ = register("diamond_pickaxe", new Item(new Item.Properties().m_41503_(1561)) {
        // Unlike the game, which uses the pickaxe block tag and diamond tier, speed and
        // correct-tool follow the requires-tool flag.
        @Override
        public float m_8102_(ItemStack stack, net.minecraft.world.level.block.state.BlockState state) { return state.m_60834_() ? 8.0F : 1.0F; }
        @Override
        public boolean m_8096_(net.minecraft.world.level.block.state.BlockState state) { return state.m_60834_(); }
    });
    public static final Item f_42713_ = register("trident", new Item(new Item.Properties().m_41503_(250)));
    public static final Item f_42473_ = register("diamond_chestplate", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    /** Shield: raised, it blocks (the BLOCK use animation). */
    public static final Item f_42740_ = register("shield", new Item(new Item.Properties().m_41503_(336)) {
        // Unlike the game, using the shield does nothing, since Item.m_7203_ starts use only for
        // food, so it is never raised.
        @Override
        public int m_8105_(ItemStack stack) { return 72000; }
        @Override
        public UseAnim m_6164_(ItemStack stack) { return UseAnim.BLOCK; }
    });
    /**
     * Unlike the game, this gives a plain arrow, not a spectral one.
     */
    public static final Item f_42737_ = register("spectral_arrow", new ArrowItem(new Item.Properties()));
    public static final Item f_42738_ = register("tipped_arrow", new ArrowItem(new Item.Properties()));
    public static final Item f_151050_ = plain("raw_iron");
    public static final Item f_151051_ = plain("raw_copper");
    public static final Item f_151053_ = plain("raw_gold");
    public static final Item f_151056_ = plain("glow_ink_sac");

    private static Item plain(String id) { return register(id, new Item(new Item.Properties())); }
    private static Item register(String id, Item item) { return BuiltInRegistries.f_257033_.register(new ResourceLocation(id), item); }
}
