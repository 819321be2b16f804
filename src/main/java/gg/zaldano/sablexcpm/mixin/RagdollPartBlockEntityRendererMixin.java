/*
 * Mixin into the ragdoll part renderer that wraps its renderLayers method so the CPM bridge
 * receives the part's skin profile, the renderer's model and the buffer source, and runs the
 * original layer rendering as a callback. Inside renderLayers, each entityTranslucent lookup is
 * redirected to the bridge's active texture when it is non-null.
 */
package gg.zaldano.sablexcpm.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.leo.sableplayerragdoll.block.entity.RagdollPartBlockEntity;
import dev.leo.sableplayerragdoll.neoforge.client.RagdollPartBlockEntityRenderer;

import gg.zaldano.sablexcpm.CpmRagdollRenderBridge;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Setting remap to false makes Mixin use the target names as written, without translating them
 * through mappings.
 */
@Mixin(value = RagdollPartBlockEntityRenderer.class, remap = false)
public abstract class RagdollPartBlockEntityRendererMixin
{
	// Runs the original layer rendering inside the CPM bridge for the part's skin profile.
	@WrapMethod(method = "renderLayers")
	private void sablexcpm$renderLayersWithCpm(
		final RagdollPartBlockEntity blockEntity,
		final RagdollPartBlockEntity.BodyPart bodyPart,
		final LivingEntity entity,
		final PoseStack poseStack,
		final MultiBufferSource buffer,
		final int packedLight,
		final float partialTick,
		final Operation<Void> original)
	{
		// The cast through Object compiles because the mixin is merged into the renderer at
		// runtime; the lambda passes the unchanged arguments to the original.
		CpmRagdollRenderBridge.renderWithCpm(
			blockEntity.skinProfile(),
			((RagdollPartBlockEntityRenderer) (Object) this).getModel(),
			buffer,
			() -> original.call(blockEntity, bodyPart, entity, poseStack, buffer, packedLight, partialTick));
	}

	// Substitutes the active CPM texture, if any, for the layer's translucent render type.
	@WrapOperation(
		method = "renderLayers",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/renderer/RenderType;entityTranslucent(Lnet/minecraft/resources/ResourceLocation;)Lnet/minecraft/client/renderer/RenderType;"))
	private RenderType sablexcpm$useCpmTexture(final ResourceLocation texture, final Operation<RenderType> original)
	{
		// When this is null, the layer's own texture goes through unchanged.
		final ResourceLocation cpmTexture = CpmRagdollRenderBridge.activeTexture();
		return original.call(cpmTexture != null ? cpmTexture : texture);
	}
}
