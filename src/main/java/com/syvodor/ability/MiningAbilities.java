/*
 * Extends block breaking for players with high enchantment levels: faster breaking under one
 * condition, packing a block instead of breaking it, and queued area or vein mining that finishes
 * over later server ticks. face remembers each player's clicked face; start turns a break into a
 * Job of extra positions; tick breaks queued positions under a shared budget. MINING is set around
 * each such break so start ignores the nested event, while enrich and collect can route the drops
 * into the player's inventory.
 */
package com.syvodor.ability;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_golden_apple")
public final class MiningAbilities {
    /**
     * tool is compared by identity in tick, so switching to a different held stack ends the job.
     */
    private record Job(ServerPlayer player, ServerLevel level, BlockPos origin, BlockState original, ItemStack tool, Deque<BlockPos> queue) {}
    /**
     * One job per player; a new qualifying break replaces the previous job.
     */
    private static final Map<UUID, Job> JOBS = new HashMap<>();
    private static final Map<UUID, Direction> FACES = new HashMap<>();
    /**
     * Holds the player only during a job-driven break on this thread; the finally in tick clears
     * it.
     */
    private static final ThreadLocal<ServerPlayer> MINING = new ThreadLocal<>();
    private static final Set<Item> RESOURCES = Set.of(Items.f_42413_, Items.f_42415_, Items.f_42616_, Items.f_151050_, Items.f_151051_, Items.f_151053_, Items.f_42451_, Items.f_42534_, Items.f_42692_, Items.f_42587_);

    private MiningAbilities() {}

    @SubscribeEvent
    public static void face(PlayerInteractEvent.LeftClickBlock event) {
        // A missing face falls back to UP, which makes a later plane flat along the Y axis.
        FACES.put(event.getEntity().m_20148_(), event.getFace() == null ? Direction.UP : event.getFace());
        BodyEnchantmentHooks.bind(event.getEntity());
    }

    @SubscribeEvent
    public static void speed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        // Speed is multiplied by 5 only while m_20069_ holds and m_20096_ does not.
        if (AbilityState.eternal(player, Enchantments.f_44971_) >= 2 && player.m_20069_() && !player.m_20096_()) {
            event.setNewSpeed(event.getNewSpeed() * 5);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void start(BlockEvent.BreakEvent event) {
        // A non-null MINING means this break came from a running job, so no new job may start from
        // it.
        if (!(event.getPlayer() instanceof ServerPlayer player) || MINING.get() != null) return;
        // Mode 3 packs the block, 1 mines a plane and 2 mines an ore vein; any other value does
        // nothing beyond vanilla.
        int mode = AbilityState.get(player).m_128451_("MiningMode");
        // Packing cancels the break entirely and skips job creation.
        if (mode == 3 && AbilityState.eternal(player, Enchantments.f_44985_) >= 2 && PackedBlockItem.canPack(event.getState())) { event.setCanceled(true); PackedBlockItem.pack(player, event.getPos()); return; }
        if (AbilityState.eternal(player, Enchantments.f_44984_) < 6 || (mode != 1 && mode != 2)) return;
        BlockState state = event.getState();
        ItemStack tool = player.m_21205_();
        if (!eligible(player, event.getPos(), tool)) return;
        Deque<BlockPos> queue = new ArrayDeque<>();
        if (mode == 1) {
            // 3x3 plane perpendicular to the clicked face
            Direction.Axis axis = FACES.getOrDefault(player.m_20148_(), Direction.UP).m_122434_();
            // The plane spans the two axes other than the face's axis. For example, an X-axis face
            // at (10,64,5) queues the eight positions (10, 63..65, 4..6), excluding the centre.
            for (int u = -1; u <= 1; u++) for (int v = -1; v <= 1; v++) if (u != 0 || v != 0) queue.add(event.getPos().m_7918_(axis == Direction.Axis.X ? 0 : u, axis == Direction.Axis.Y ? 0 : axis == Direction.Axis.X ? u : v, axis == Direction.Axis.Z ? 0 : v));
        } else if (state.m_204336_(Tags.Blocks.ORES)) {
            // Flood-fill connected blocks of the same ore, up to 31 more within 8 blocks
            Set<BlockPos> visited = new HashSet<>(); Deque<BlockPos> search = new ArrayDeque<>(); search.add(event.getPos()); visited.add(event.getPos());
            // Breadth-first search from the origin; 31 extras plus the origin give at most 32
            // blocks.
            while (!search.isEmpty() && queue.size() < 31) {
                BlockPos current = search.removeFirst();
                for (Direction direction : Direction.values()) {
                    BlockPos next = current.m_121945_(direction);
                    // visited.add is false for positions already seen, so each position is tested
                    // once. Positions must lie within 8 blocks of the origin, be loaded, and hold
                    // the origin's block regardless of its state properties.
                    if (visited.add(next) && next.m_123331_(event.getPos()) <= 64 && player.m_9236_().m_46805_(next) && player.m_9236_().m_8055_(next).m_60713_(state.m_60734_())) {
                        // The break leaves the direction loop, and then the outer loop condition
                        // stops the search.
                        queue.add(next); search.add(next); if (queue.size() == 31) break;
                    }
                }
            }
        }
        // Mode 2 on a block outside the ores tag, or a search that finds nothing, leaves the queue
        // empty and stores no job.
        if (!queue.isEmpty()) JOBS.put(player.m_20148_(), new Job(player, player.m_284548_(), event.getPos().m_7949_(), state, tool, queue));
    }

    private static boolean eligible(ServerPlayer player, BlockPos pos, ItemStack tool) {
        if (!player.m_9236_().m_46805_(pos)) return false;
        BlockState state = player.m_9236_().m_8055_(pos);
        // A position must be loaded and pass every state check, with a nonnegative m_60800_ value,
        // a tool m_41691_ result above 1, and m_41735_ on the tool whenever m_60834_ holds.
        return !state.m_60795_() && state.m_60819_().m_76178_() && !state.m_155947_() && state.m_60800_(player.m_9236_(), pos) >= 0 && tool.m_41691_(state) > 1 && (!state.m_60834_() || tool.m_41735_(state));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // At most 32 extra blocks per tick across all jobs, 4 per job
        int budget = 32;
        // Jobs are visited in HashMap order, so with more than eight active jobs the ones reached
        // first take the budget and the rest wait for a later tick.
        Iterator<Job> iterator = JOBS.values().iterator();
        while (iterator.hasNext() && budget > 0) {
            Job job = iterator.next(); ServerPlayer player = job.player();
            // The job is dropped if the origin still holds its original state, which shows that
            // the triggering break never happened, or if the player or held stack changed.
            if (!player.m_6084_() || player.m_9232_() || player.m_284548_() != job.level() || player.m_21205_() != job.tool() || player.m_9236_().m_8055_(job.origin()).equals(job.original()) || AbilityState.eternal(player, Enchantments.f_44984_) < 6) { iterator.remove(); continue; }
            // Skipped positions still count against the per-job and global limits, because the
            // loop update runs on continue.
            for (int i = 0; i < 4 && budget > 0 && !job.queue().isEmpty(); i++, budget--) {
                BlockPos pos = job.queue().removeFirst();
                if (GearAbilities.broken(player, job.tool()) || job.tool().m_41619_()) { job.queue().clear(); break; }
                // Positions farther than 16 blocks (squared distance 256) from the player are
                // skipped.
                if (!eligible(player, pos, job.tool()) || player.m_20238_(pos.m_252807_()) > 256) continue;
                // A false result from m_9280_ ends the whole job.
                try { MINING.set(player); if (!player.f_8941_.m_9280_(pos)) { job.queue().clear(); break; } } finally { MINING.remove(); }
            }
            if (job.queue().isEmpty()) iterator.remove();
        }
    }

    /**
     * Returns the list unchanged when neither effect applies; otherwise it builds a new list from
     * copies.
     */
    public static List<ItemStack> enrich(List<ItemStack> drops, BlockState block, BlockPos pos, Entity entity, ItemStack tool) {
        if (!(entity instanceof Player player)) return drops;
        // The extra yield needs an ore in the "minecraft" namespace and a tool without the
        // f_44985_ enchantment.
        boolean extra = AbilityState.eternal(player, Enchantments.f_44987_) >= 4 && block.m_204336_(Tags.Blocks.ORES) && BuiltInRegistries.f_256975_.m_7981_(block.m_60734_()).m_135827_().equals("minecraft") && EnchantmentHelper.m_44843_(Enchantments.f_44985_, tool) == 0;
        Job job = JOBS.get(player.m_20148_());
        // Collection covers blocks broken by a job and also the origin break, found by its
        // position, since the game hands the drops a copy of the held tool.
        boolean collect = AbilityState.eternal(player, Enchantments.f_44987_) >= 4 && AbilityState.eternal(player, Enchantments.f_44984_) >= 6 && (MINING.get() == player || job != null && job.origin().equals(pos));
        if (!extra && !collect) return drops;
        List<ItemStack> result = new ArrayList<>();
        for (ItemStack original : drops) {
            ItemStack stack = original.m_41777_();
            // The argument is half the count, plus 1 on a coin flip when the count is odd, so a
            // count of 3 passes 1 or 2.
            if (extra && RESOURCES.contains(stack.m_41720_())) stack.m_41769_(stack.m_41613_() / 2 + (stack.m_41613_() % 2 == 1 && player.m_217043_().m_188499_() ? 1 : 0));
            if (collect) player.m_150109_().m_36054_(stack);
            if (stack.m_41619_()) continue;
            while (stack.m_41613_() > stack.m_41741_()) result.add(stack.m_41620_(stack.m_41741_()));
            result.add(stack);
        }
        return result;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void collect(EntityJoinLevelEvent event) {
        ServerPlayer player = MINING.get();
        // Only item entities appearing while a job break is in progress are intercepted.
        if (player == null || !(event.getEntity() instanceof ItemEntity item) || AbilityState.eternal(player, Enchantments.f_44987_) < 4) return;
        ItemStack remaining = item.m_32055_().m_41777_(); player.m_150109_().m_36054_(remaining);
        // A fully absorbed item never enters the world; otherwise the entity keeps only what the
        // inventory could not take.
        if (remaining.m_41619_()) event.setCanceled(true); else item.m_32045_(remaining);
    }
}
