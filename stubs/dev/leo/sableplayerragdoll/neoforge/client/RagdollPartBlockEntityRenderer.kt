// Stand-in for Sable Player Ragdoll's ragdoll part renderer.
package dev.leo.sableplayerragdoll.neoforge.client

import net.minecraft.client.model.Model

class RagdollPartBlockEntityRenderer {
    val model = Model()
}
