/*
 * wraps a vanilla render call so a CPM player renderer is bound around it. init stores the
 * renderer handed over by the plugin. renderWithCpm binds profile, model and a translucent render
 * type, runs the original call, then unbinds. It falls back to the plain call when there is no
 * renderer, compat is broken, a wrapped render is already running, or profile or model is null.
 * activeTexture only answers while the original call runs after a good bind.
 */
package gg.zaldano.sablexcpm

import com.mojang.authlib.GameProfile
import com.tom.cpm.api.IClientAPI
import com.tom.cpm.shared.animation.AnimationEngine
import com.tom.cpm.shared.animation.ServerAnimationState
import net.minecraft.client.model.Model
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.resources.ResourceLocation
import org.slf4j.LoggerFactory

object CpmRagdollRenderBridge {
    private val LOG = LoggerFactory.getLogger(SableXCpm.MOD_ID)

    private var renderer: IClientAPI.PlayerRenderer<Model, ResourceLocation, RenderType, MultiBufferSource, GameProfile>? = null
    /** once binding or unbinding through cpm throws, ragdoll compat stays off */
    private var broken = false
    /**
     * true only while the original call runs after a successful bind
     */
    private var active = false

    internal fun init(r: IClientAPI.PlayerRenderer<Model, ResourceLocation, RenderType, MultiBufferSource, GameProfile>?) {
        renderer = r
        if (r == null) LOG.warn("CPM returned no api renderer, ragdolls will use vanilla skins")
    }

    @JvmStatic
    fun activeTexture(): ResourceLocation? {
        val r = renderer
        if (!active || r == null) return null
        // any throw while reading the texture gives null, so the caller keeps its own texture
        return runCatching { r.defaultTexture }.getOrNull()
    }

    @JvmStatic
    fun renderWithCpm(profile: GameProfile?, model: Model?, buffer: MultiBufferSource, original: Runnable) {
        val r = renderer
        // active here means we are already inside a wrapped render, so a nested call runs
        // unwrapped instead of rebinding
        if (r == null || broken || active || profile == null || model == null) {
            original.run()
            return
        }

        var bound = false
        try {
            r.setGameProfile(profile)
            r.setRenderModel(model)
            r.setRenderType { texture -> RenderType.entityTranslucent(texture) }
            val state = r.animationState
            // an existing sync state is kept, a fresh one is only made when none is set
            if (state.syncState == null) {
                state.syncState = ServerAnimationState()
            }
            r.preRender(buffer, AnimationEngine.AnimationMode.PLAYER)
            // set only after preRender returns, so any throw before that lands in the catch with
            // bound still false
            bound = true
        } catch (t: Throwable) {
            broken = true
            LOG.error("CPM bind failed, disabling ragdoll compat", t)
            runCatching { r.postRender() }
                .onFailure { LOG.error("CPM cleanup after failed bind also failed", it) }
        }

        // after a failed bind the original still runs, just without cpm
        active = bound
        try {
            original.run()
        } finally {
            active = false
            if (bound) {
                runCatching { r.postRender() }
                    .onFailure { broken = true; LOG.error("CPM unbind failed, disabling ragdoll compat", it) }
            }
        }
    }
}
