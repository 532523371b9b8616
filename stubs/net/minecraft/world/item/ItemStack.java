// Stand-in for Minecraft 1.20.1: plain behaviour for the mod's calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

/** An item, a count and an optional tag ("Damage", "Enchantments", display "Name" live in the tag). */
public final class ItemStack {
    /**
     * Holds item, count and tag, and routes use, naming, wear and tooltips to the item and the
     * tag.
     */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.m_5456_(); this.count = count; }

    /** Reads "id", "Count" and "tag"; an unknown id gives the empty stack. */
    public static ItemStack m_41712_(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        Item item = id == null ? null : BuiltInRegistries.f_257033_.m_7745_(id);
        ItemStack stack = item == null ? f_41583_ : new ItemStack(item, tag.m_128445_("Count"));
        if (item != null && tag.m_128425_("tag", 10)) {
            stack.tag = tag.m_128469_("tag").m_6426_();
        }
        return stack;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(m_41720_())));
        out.m_128344_("Count", (byte) count);
        if (tag != null) {
            out.m_128365_("tag", tag.m_6426_());
        }
        return out;
    }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public void m_41769_(int amount) { count += amount; }
    public void m_41774_(int amount) { count -= amount; }
    public ItemStack m_41777_() { return m_255036_(count); }

    public ItemStack m_255036_(int count) {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    public ItemStack m_41620_(int amount) {
        ItemStack part = m_255036_(Math.min(amount, count));
        m_41774_(part.count);
        return part;
    }

    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()); }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return m_41656_(a, b) && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag));
    }

    /** Same item, tag and count. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        return a.m_41619_() && b.m_41619_() || a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    public int m_41741_() { return m_41720_().m_41459_(); }
    public boolean m_41753_() { return m_41741_() > 1 && !m_41768_(); }
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    public CompoundTag m_41783_() { return tag; }
    public void m_41751_(CompoundTag tag) { this.tag = tag; }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public void m_41749_(String key) {
        if (tag != null) {
            tag.m_128473_(key);
            tag = tag.m_128456_() ? null : tag;
        }
    }

    public boolean m_41763_() { return !m_41619_() && item.m_41462_() > 0 && (tag == null || !tag.m_128471_("Unbreakable")); }
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    public int m_41776_() { return m_41720_().m_41462_(); }

    /** Wears the stack (Unbreaking may spare points); worn out it breaks and shrinks. Not for creative players. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Unlike the game, breaking here awards no broken-item stat, fires no durability trigger
        // and skips Forge's item damage hook.
        if (entity.m_9236_().f_46443_ || entity instanceof Player player && player.m_150110_().f_35937_ || !m_41763_()) {
            return;
        }
        int unbreaking = EnchantmentHelper.m_44843_(Enchantments.f_44986_, this);
        for (int i = amount; unbreaking > 0 && i > 0; i--) {
            if (!(item instanceof ArmorItem && entity.m_217043_().m_188501_() < 0.6F)
                    && entity.m_217043_().m_188503_(unbreaking + 1) > 0) {
                amount--;
            }
        }
        if (amount > 0) {
            m_41721_(m_41773_() + amount);
            if (m_41773_() >= m_41776_()) {
                onBroken.accept(entity);
                m_41774_(1);
                m_41721_(0);
            }
        }
    }

    public ListTag m_41785_() { return tag == null ? new ListTag() : tag.m_128437_("Enchantments", 10); }
    public boolean m_41793_() { return !m_41785_().isEmpty(); }
    /** Forge's IForgeItemStack method: the stack's enchantments, as EnchantmentHelper reads them. */
    public java.util.Map<Enchantment, Integer> getAllEnchantments() { return EnchantmentHelper.m_44831_(this); }
    public boolean m_41792_() { return m_41720_().m_8120_(this) && !m_41793_(); }

    public void m_41663_(Enchantment enchantment, int level) {
        ListTag list = m_41785_();
        list.add(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_(enchantment), level));
        m_41784_().m_128365_("Enchantments", list);
    }

    /** Forge. */
    public boolean canApplyAtEnchantingTable(Enchantment enchantment) { return m_41720_().canApplyAtEnchantingTable(this, enchantment); }
    /** Forge. */
    public int getEnchantmentValue() { return m_41720_().m_6473_(); }
    /** Forge. */
    public boolean isRepairable() { return m_41720_().isRepairable(this); }
    public Rarity m_41791_() { return m_41720_().m_41460_(this); }

    /** The custom name (display.Name, JSON text) or the item's name. */
    public Component m_41786_() {
        // Unlike the game, only the JSON's text is kept, so styles and translated names are lost,
        // and an unreadable Name stays in the tag where the game removes it.
        if (m_41788_()) {
            try {
                JsonElement json = JsonParser.parseString(tag.m_128469_("display").m_128461_("Name"));
                return Component.m_237113_(json.isJsonObject() ? json.getAsJsonObject().get("text").getAsString() : json.getAsString());
            } catch (RuntimeException e) {
                // an unreadable name shows the item's own name, as in the game
            }
        }
        return m_41720_().m_7626_(this);
    }

    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        JsonObject json = new JsonObject();
        // Unlike the game, only the plain text is saved, dropping style, and a null name throws
        // instead of removing Name.
        json.addProperty("text", name.getString());
        display.m_128359_("Name", json.toString());
        tag.m_128365_("display", display);
        return this;
    }

    public boolean m_41788_() { return tag != null && tag.m_128469_("display").m_128425_("Name", 8); }
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }
    public ItemStack m_41671_(Level level, LivingEntity entity) { return m_41720_().m_5922_(this, level, entity); }
    public InteractionResult m_41661_(UseOnContext context) { return m_41720_().m_6225_(context); }
    public int m_41779_() { return m_41720_().m_8105_(this); }
    public UseAnim m_41780_() { return m_41720_().m_6164_(this); }
    public float m_41691_(BlockState state) { return m_41720_().m_8102_(this, state); }
    public boolean m_41735_(BlockState state) { return m_41720_().m_8096_(state); }

    /**
     * Stand-in for the game's m_41651_: the name in its rarity colour, the item's lines, the
     * enchantments, then ItemTooltipEvent on the Forge bus.
     */
    public List<Component> getTooltipLines(Player player, TooltipFlag flag) {
        // Unlike the game, no lore, attribute, durability or advanced id lines appear, and hide
        // flags are ignored.
        List<Component> lines = new ArrayList<>();
        MutableComponent name = m_41786_().m_6881_().m_130940_(m_41791_().f_43022_);
        lines.add(m_41788_() ? name.m_130940_(ChatFormatting.ITALIC) : name);
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        EnchantmentHelper.m_44882_(m_41785_()).forEach((enchantment, level) -> lines.add(enchantment.m_44700_(level)));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
