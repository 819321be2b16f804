// Stand-ins for Minecraft's buffer source and render type.
package net.minecraft.client.renderer

import net.minecraft.resources.ResourceLocation

class MultiBufferSource

class RenderType private constructor(val texture: ResourceLocation) {
    companion object {
        @JvmStatic
        fun entityTranslucent(texture: ResourceLocation) = RenderType(texture)
    }
}
