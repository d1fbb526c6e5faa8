/*
 * A plain block type that adds gravel sounds, hardness 3 and blast resistance 10 to the properties
 * it receives.
 */
package net.mcreator.craft.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FarmBlockBlock extends Block {
    public FarmBlockBlock(BlockBehaviour.Properties properties) {
        super(properties.sound(SoundType.GRAVEL).strength(3f, 10f));
    }
}
