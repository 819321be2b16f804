/*
 * Exercises CpmRagdollRenderBridge, which wraps a ragdoll part's draw in a CPM renderer's
 * preRender and postRender. Rec plays CPM's renderer, install hands it to the bridge through
 * SableCpmPlugin.initClient, and render counts how often the wrapped original ran. The bridge
 * keeps its renderer and a broken flag between calls, so reset clears the flag before each test,
 * and each test installs its own renderer.
 */
package gg.zaldano.sablexcpm

import com.llamalad7.mixinextras.injector.wrapoperation.Operation
import com.mojang.authlib.GameProfile
import com.tom.cpm.api.IClientAPI
import com.tom.cpm.client.ClientApi
import com.tom.cpm.shared.animation.*
import gg.zaldano.sablexcpm.mixin.RagdollPartBlockEntityRendererMixin
import net.minecraft.client.model.Model
import net.minecraft.client.renderer.*
import net.minecraft.resources.ResourceLocation
import net.neoforged.api.distmarker.Dist
import net.neoforged.fml.common.Mod
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class CpmRagdollRenderBridgeTest {
    // records the bind calls and throws at the one named
    class Rec(private val fail: String = "") :
        IClientAPI.PlayerRenderer<Model, ResourceLocation, RenderType, MultiBufferSource, GameProfile> {
        val calls = mutableListOf<String>()
        override val defaultTexture = null
        override val animationState = AnimationState()
        /**
         * The name is appended before the check, so a call that throws is still logged; this is
         * why a failing pre still shows up as "pre" in calls.
         */
        fun call(name: String) { calls += name; check(name != fail) }
        override fun setGameProfile(profile: GameProfile) {}
        override fun setRenderModel(model: Model) {}
        override fun setRenderType(renderType: (ResourceLocation) -> RenderType) {}
        override fun preRender(buffer: MultiBufferSource, mode: AnimationEngine.AnimationMode) = call("pre")
        override fun postRender() = call("post")
    }

    // the bridge's broken flag is sticky, so each test starts from a working bridge
    @BeforeEach
    fun reset() = CpmRagdollRenderBridge::class.java.getDeclaredField("broken").run { isAccessible = true; setBoolean(null, false) }

    /**
     * The anonymous IClientAPI returns r for any requested classes, which needs the unchecked
     * cast; install(null) plays CPM handing back no renderer.
     */
    @Suppress("UNCHECKED_CAST")
    private fun install(r: Rec?) = r.also {
        SableCpmPlugin().initClient(object : IClientAPI {
            override fun <M, RL, RT, MBS, GP> createPlayerRenderer(
                model: Class<M>, texture: Class<RL>, renderType: Class<RT>, buffer: Class<MBS>, profile: Class<GP>,
            ) = r as IClientAPI.PlayerRenderer<M, RL, RT, MBS, GP>?
        })
    }

    /**
     * A result of 1 means the original ran exactly once, whether or not CPM bound a model around
     * it.
     */
    private fun render(profile: GameProfile? = GameProfile("Alex"), model: Model? = Model(), original: () -> Unit = {}): Int {
        var runs = 0
        CpmRagdollRenderBridge.renderWithCpm(profile, model, MultiBufferSource()) { runs++; original() }
        return runs
    }

    /**
     * ISO-8859-1 maps each byte to one char, so a class file can be searched for ASCII names as
     * plain text.
     */
    private fun resource(name: String) = javaClass.getResource("/$name")!!.readText(Charsets.ISO_8859_1)

    @Test
    fun `the metadata loads the client mod with the Kotlin loader and registers its mixin`() {
        val mixin = RagdollPartBlockEntityRendererMixin::class.java
        val files = resource("META-INF/neoforge.mods.toml") + resource("sablexcpm.mixins.json")
        for (it in listOf("kotlinforforge", SableXCpm.MOD_ID, "sablexcpm.mixins.json", mixin.packageName, mixin.simpleName))
            assertTrue("\"$it\"" in files, it)
        // The mixin's class file must hold the Mixin annotation's type descriptor.
        assertTrue("Lorg/spongepowered/asm/mixin/Mixin;" in resource(mixin.name.replace('.', '/') + ".class"))
        assertArrayEquals(arrayOf(Dist.CLIENT), SableXCpm::class.java.getAnnotation(Mod::class.java).dist)
    }

    @Test
    fun `the plugin hands CPM's renderer to the bridge and the mixin swaps in its texture`() {
        val plugin = SableCpmPlugin()
        plugin.initClient(ClientApi())
        assertEquals(SableXCpm.MOD_ID, plugin.getOwnerModId())
        val wrap = RagdollPartBlockEntityRendererMixin::class.java
            .getDeclaredMethod("sablexcpm\$useCpmTexture", ResourceLocation::class.java, Operation::class.java)
            .apply { isAccessible = true }
        val layer = ResourceLocation("minecraft", "layer")
        val op = Operation { RenderType.entityTranslucent(it[0] as ResourceLocation) }
        val texture = { (wrap.invoke(object : RagdollPartBlockEntityRendererMixin() {}, layer, op) as RenderType).texture }
        var inside: ResourceLocation? = null
        // Inside a render, the stub renderer is bound to the profile "Alex", so its defaultTexture
        // is cpm:skins/alex.
        assertEquals(1, render { inside = texture() })
        assertEquals("cpm:skins/alex", inside.toString())
        // After postRender nothing is bound, so the wrapper builds the render type from the layer
        // it was given.
        assertEquals(layer, texture())
        install(null)
        assertEquals(1, render())
    }

    @Test
    fun `no profile, no model or a nested call draws vanilla, and a sync state is made once`() {
        val r = install(Rec())!!
        assertEquals(2, render(profile = null) + render(model = null))
        assertEquals(1, render { r.call("outer"); assertEquals(1, render { r.call("inner") }) })
        // Four renders ran but there is only one pre/post pair, so the null-profile, null-model
        // and nested renders never bound.
        assertEquals(listOf("pre", "outer", "inner", "post"), r.calls)
        val sync = r.animationState.syncState!!
        render()
        // A later render keeps the same syncState instance instead of making a new one.
        assertSame(sync, r.animationState.syncState)
    }

    @Test
    fun `a bind or unbind that throws is undone and disables the bridge`() {
        for (fail in listOf("pre", "post")) {
            // The previous pass left the bridge broken, which would skip the bind.
            reset()
            val r = install(Rec(fail))!!
            // Both renders still draw once. The failing render calls postRender to undo its bind,
            // and the second render draws vanilla, so calls holds one pre and one post in either
            // case.
            assertEquals(2, render() + render())
            assertEquals(listOf("pre", "post"), r.calls)
        }
    }

    @Test
    fun `an original that throws still unbinds`() {
        val r = install(Rec())!!
        // The original's exception reaches the caller, yet postRender still runs.
        assertThrows(IllegalStateException::class.java) { render { error("boom") } }
        assertEquals(listOf("pre", "post"), r.calls)
    }
}
