// Stand-in for the game client: loads the mod and its CPM plugin, then renders a ragdoll part for each
// name given ("-": no profile) as the woven mixin does.
package net.minecraft.client.main

import com.mojang.authlib.GameProfile
import com.tom.cpm.api.*
import com.tom.cpm.client.ClientApi
import dev.leo.sableplayerragdoll.block.entity.RagdollPartBlockEntity
import dev.leo.sableplayerragdoll.neoforge.client.RagdollPartBlockEntityRenderer
import gg.zaldano.sablexcpm.*
import net.minecraft.client.renderer.MultiBufferSource
import net.neoforged.api.distmarker.Dist
import net.neoforged.fml.common.Mod

fun main(args: Array<String>) {
    check(Dist.CLIENT in SableXCpm.javaClass.getAnnotation(Mod::class.java).dist)
    val plugin = SableCpmPlugin()
    check(plugin.javaClass.isAnnotationPresent(CPMPlugin::class.java))
    plugin.initCommon(object : ICommonAPI {})
    plugin.initClient(ClientApi())
    val renderer = RagdollPartBlockEntityRenderer()
    for (name in args) {
        val part = RagdollPartBlockEntity(if (name == "-") null else GameProfile(name))
        CpmRagdollRenderBridge.renderWithCpm(part.skinProfile(), renderer.model, MultiBufferSource()) {
            println("$name: " + (CpmRagdollRenderBridge.activeTexture() ?: "vanilla skin"))
        }
    }
}
