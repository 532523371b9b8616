/*
 * Lets a player lift one of a fixed set of blocks, together with its block entity data, into a
 * single item, and put it down again elsewhere. pack builds a stack holding a random token, the
 * block state and the block entity's saved tag, then removes the block and records the token in a
 * saved ledger. m_6225_ places the block only while its token is still in that ledger, reloads the
 * saved contents at the new position and then deletes the token. Each token can therefore be
 * placed once, however many copies of the stack exist.
 */
package com.syvodor.ability;

import com.syvodor.registry.ModItems;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;

public final class PackedBlockItem extends Item {

    public PackedBlockItem() {
        super(new Properties().m_41487_(1));
    }

    /**
     * True when the state matches any of the seven listed Blocks constants; placement runs it
     * again on the decoded state, so a stack whose BlockState tag names any other block is
     * refused.
     */
    public static boolean canPack(BlockState state) {
        return state.m_60713_(Blocks.f_50087_) || state.m_60713_(Blocks.f_50325_)
                || state.m_60713_(Blocks.f_50618_) || state.m_60713_(Blocks.f_50094_)
                || state.m_60713_(Blocks.f_50619_) || state.m_60713_(Blocks.f_50620_)
                || state.m_60713_(Blocks.f_50085_);
    }

    /**
     * Returns true only after the block is gone, its token is recorded and the item is in the
     * inventory; each later step that fails undoes what came before it and returns false.
     */
    public static boolean pack(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        BlockEntity block = level.m_7702_(pos);
        // A block entity is required, because its saved tag is the contents that travel with the
        // item.
        if (!canPack(state) || block == null) {
            player.m_5661_(Component.m_237115_(
                    "message.eternal_golden_apple.pack_unavailable"), true);
            return false;
        }
        // Because && binds tighter than ||, the SpawnerMove readiness check applies only to the
        // f_50085_ state, while the other checks apply to every block.
        if (!level.m_7966_(player, pos)
                || player.m_36187_(level, pos, player.f_8941_.m_9290_())
                || player.m_150109_().m_36062_() < 0
                || state.m_60713_(Blocks.f_50085_)
                && !AbilityState.ready(player, "SpawnerMove")) {
            player.m_5661_(Component.m_237115_(
                    "message.eternal_golden_apple.pack_unavailable"), true);
            return false;
        }
        // A container holding another packed block cannot be packed itself
        if (block instanceof Container container) {
            // Unlike the earlier refusals, this one returns without sending any message.
            for (int index = 0; index < container.m_6643_(); index++) {
                if (container.m_8020_(index).m_150930_(
                        ModItems.PACKED_BLOCK.get())) {
                    return false;
                }
            }
        }

        // Taken before the container is emptied, so both the item and every rollback below reuse
        // the same snapshot.
        CompoundTag contents = block.m_187480_();
        // A state that has the chest type property is stored as ChestType.SINGLE, so one half of a
        // double chest comes back as a standalone chest.
        BlockState copy = state.m_61138_(ChestBlock.f_51479_)
                ? state.m_61124_(ChestBlock.f_51479_, ChestType.SINGLE)
                : state;
        ItemStack packed = new ItemStack(ModItems.PACKED_BLOCK.get());
        // A stack copied with its NBT keeps the same token, so only one of the copies can ever be
        // placed.
        UUID serial = UUID.randomUUID();
        packed.m_41784_().m_128362_("Token", serial);
        packed.m_41784_().m_128365_("BlockState", NbtUtils.m_129202_(copy));
        packed.m_41784_().m_128365_("Contents",
                contents.m_6426_());

        // Emptied before the block is removed; the contents tag above puts everything back if a
        // later step fails.
        if (block instanceof Container container) {
            container.m_6211_();
        }
        // If the removal fails, the untouched block entity gets its contents reloaded.
        if (!level.m_7471_(pos, false)) {
            block.m_142466_(contents);
            return false;
        }
        // Recorded before the insert attempt and removed again if the insert fails, so a token
        // exists in the ledger only while its stack exists.
        Ledger ledger = Ledger.get(level);
        ledger.tokens.m_128379_(serial.toString(), true);
        ledger.m_77762_();
        // Put the block back if the packed item does not fit into the inventory
        if (!player.m_150109_().m_36054_(packed)) {
            ledger.tokens.m_128473_(serial.toString());
            ledger.m_77762_();
            level.m_7731_(pos, state, 3);
            BlockEntity restored = level.m_7702_(pos);
            if (restored != null) {
                restored.m_142466_(contents);
            }
            return false;
        }
        // The cooldown of 6000 ticks starts only after a successful pack.
        if (state.m_60713_(Blocks.f_50085_)) {
            AbilityState.cooldown(player, "SpawnerMove", 6000);
        }
        // The main-hand stack is charged 1 through m_41622_, whose callback reports the main hand.
        player.m_21205_().m_41622_(1, player, owner -> owner.m_21190_(
                InteractionHand.MAIN_HAND));
        return true;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_("item.eternal_golden_apple.packed_block");
    }

    /**
     * On the client this only returns SUCCESS; all checks and changes run on the server side.
     */
    public InteractionResult m_6225_(UseOnContext context) {
        if (context.m_43725_().m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (!(context.m_43723_() instanceof ServerPlayer player)) {
            return InteractionResult.FAIL;
        }
        ServerLevel level = player.m_284548_();
        ItemStack stack = context.m_43722_();
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128403_("Token")) {
            return InteractionResult.FAIL;
        }
        Ledger ledger = Ledger.get(level);
        String serial = tag.m_128342_("Token").toString();
        // A token that is missing from the ledger (already placed, or rolled back) makes the stack
        // unusable.
        if (!ledger.tokens.m_128471_(serial)) {
            return InteractionResult.FAIL;
        }

        // The clicked position is reused when its current state passes m_247087_; otherwise the
        // block goes on the neighbour beyond the clicked face.
        BlockPos pos = level.m_8055_(context.m_8083_())
                .m_247087_()
                ? context.m_8083_()
                : context.m_8083_().m_121945_(context.m_43719_());
        BlockState state = NbtUtils.m_247651_(
                level.m_246945_(Registries.f_256747_),
                tag.m_128469_("BlockState"));
        // Every refusal happens before anything changes, so these failures need no rollback.
        if (!canPack(state) || !level.m_46805_(pos)
                || !level.m_46739_(pos)
                || !level.m_8055_(pos).m_247087_()
                || !state.m_60710_(level, pos)
                || !level.m_45752_(state,
                pos, CollisionContext.m_82750_(player))
                || !level.m_7966_(player, pos)
                || !player.m_36204_(pos, context.m_43719_(), stack)) {
            return InteractionResult.FAIL;
        }

        // Captured before placement so that each later failure can restore what stood there.
        BlockSnapshot snapshot = BlockSnapshot.create(level.m_46472_(), level, pos);
        if (!level.m_7731_(pos, state, 3)) {
            return InteractionResult.FAIL;
        }
        if (ForgeEventFactory.onBlockPlace(player, snapshot, context.m_43719_())) {
            snapshot.restore(true, false);
            return InteractionResult.FAIL;
        }

        BlockEntity block = level.m_7702_(pos);
        if (block == null) {
            snapshot.restore(true, false);
            return InteractionResult.FAIL;
        }
        // Position keys are overwritten with the new location, so the loaded data points at pos
        // rather than where the block was packed.
        CompoundTag contents = tag.m_128469_("Contents").m_6426_();
        contents.m_128405_("x", pos.m_123341_());
        contents.m_128405_("y", pos.m_123342_());
        contents.m_128405_("z", pos.m_123343_());
        try {
            block.m_142466_(contents);
            block.m_6596_();
        } catch (RuntimeException failure) {
            snapshot.restore(true, false);
            return InteractionResult.FAIL;
        }
        // The token is removed and the stack shrunk only after the contents loaded without an
        // exception.
        level.m_7260_(pos, state, state, 3);
        ledger.tokens.m_128473_(serial);
        ledger.m_77762_();
        stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }

    /** Tokens of packed blocks that have not been placed again yet. */
    public static final class Ledger extends SavedData {

        /**
         * Keys are token UUID strings, each mapped to true; placement and rollback remove them.
         */
        private CompoundTag tokens = new CompoundTag();

        /**
         * The lookup always goes through the server's m_129783_ level, so whichever level is
         * passed, the same ledger is returned.
         */
        static Ledger get(ServerLevel level) {
            return level.m_7654_().m_129783_()
                    .m_8895_().m_164861_(
                            Ledger::load, Ledger::new,
                            "eternal_relocations");
        }

        static Ledger load(CompoundTag tag) {
            Ledger result = new Ledger();
            result.tokens = tag.m_128469_("Tokens").m_6426_();
            return result;
        }

        /**
         * Written under Tokens, the same key load reads back.
         */
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128365_("Tokens", tokens.m_6426_());
            return tag;
        }
    }
}
