// Stand-in for NeoForge's @Mod annotation.
package net.neoforged.fml.common

import net.neoforged.api.distmarker.Dist

annotation class Mod(val value: String, val dist: Array<Dist>)
