// Stand-in for NeoForge's FMLEnvironment (written for this project): the stand-in always runs as a client.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
	public static Dist dist = Dist.CLIENT;
}
