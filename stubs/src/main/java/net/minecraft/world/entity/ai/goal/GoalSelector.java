// Stand-in for Minecraft's GoalSelector, written for this project: a mob's goals by priority.
package net.minecraft.world.entity.ai.goal;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class GoalSelector {
	private final Map<Goal, Integer> goals = new LinkedHashMap<>();

	public void removeAllGoals(Predicate<Goal> filter) {
		goals.keySet().removeIf(filter);
	}
}
