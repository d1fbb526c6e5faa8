// Stand-in for Minecraft's Brain, written for this project: the behaviours a living entity runs each
// tick while its AI is on.
package net.minecraft.world.entity.ai;

import java.util.ArrayList;
import java.util.List;

public class Brain {
	private final List<Runnable> behaviors = new ArrayList<>();

	public void addBehavior(Runnable behavior) {
		behaviors.add(behavior);
	}

	public void removeAllBehaviors() {
		behaviors.clear();
	}

	public void tick() {
		for (Runnable behavior : behaviors)
			behavior.run();
	}
}
