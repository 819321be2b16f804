/*
 * registers with CPM as a plugin owned by this mod. On client init it asks CPM for a player
 * renderer typed to the game's model, texture, render type, buffer and profile classes, then hands
 * it to the ragdoll bridge, null included.
 */
package gg.zaldano.sablexcpm

import com.mojang.authlib.GameProfile
import com.tom.cpm.api.CPMPlugin
import com.tom.cpm.api.ICPMPlugin
import com.tom.cpm.api.IClientAPI
import com.tom.cpm.api.ICommonAPI
import net.minecraft.client.model.Model
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.resources.ResourceLocation

@CPMPlugin
class SableCpmPlugin : ICPMPlugin {
    override fun initClient(api: IClientAPI) {
        CpmRagdollRenderBridge.init(
            api.createPlayerRenderer(
                Model::class.java,
                ResourceLocation::class.java,
                RenderType::class.java,
                MultiBufferSource::class.java,
                GameProfile::class.java,
            ),
        )
    }

    override fun initCommon(api: ICommonAPI) {
        // nothing on the common side, all the work happens while rendering
    }

    /**
     * ties the plugin to the id declared in SableXCpm
     */
    override fun getOwnerModId(): String = SableXCpm.MOD_ID
}
