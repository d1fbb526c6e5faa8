// Stand-in for Minecraft's ProblemReporter, written for this project: where value input/output report
// problems; DISCARDING ignores them.
package net.minecraft.util;

public interface ProblemReporter {
	ProblemReporter DISCARDING = problem -> {
	};

	void report(String problem);
}
