// Stand-in for CPM's client side, the IClientAPI that CPM hands to initClient.
package com.tom.cpm.client

import com.mojang.authlib.GameProfile
import com.tom.cpm.api.IClientAPI
import com.tom.cpm.shared.animation.*
import net.minecraft.resources.ResourceLocation

class ClientApi : IClientAPI {
    override fun <M, RL, RT, MBS, GP> createPlayerRenderer(
        model: Class<M>, texture: Class<RL>, renderType: Class<RT>, buffer: Class<MBS>, profile: Class<GP>,
    ) = object : IClientAPI.PlayerRenderer<M, RL, RT, MBS, GP> {
        private var pending: GP? = null
        private var bound: GP? = null
        override val animationState = AnimationState()

        @Suppress("UNCHECKED_CAST")
        override val defaultTexture get() = (bound as GameProfile?)?.let { ResourceLocation("cpm", "skins/" + it.name.lowercase()) as RL }
        override fun setGameProfile(profile: GP) { pending = profile }
        // Ignored here, whereas CPM's renderer draws with the model and render type it is given.
        override fun setRenderModel(model: M) {}
        override fun setRenderType(renderType: (RL) -> RT) {}
        override fun preRender(buffer: MBS, mode: AnimationEngine.AnimationMode) { bound = pending }
        override fun postRender() { bound = null }
    }
}
