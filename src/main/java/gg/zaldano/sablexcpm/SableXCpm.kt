/*
 * declares the client-only mod and the id the other classes share.
 */
package gg.zaldano.sablexcpm

import net.neoforged.api.distmarker.Dist
import net.neoforged.fml.common.Mod

@Mod(value = SableXCpm.MOD_ID, dist = [Dist.CLIENT])
object SableXCpm {
    const val MOD_ID: String = "sablexcpm"
}
