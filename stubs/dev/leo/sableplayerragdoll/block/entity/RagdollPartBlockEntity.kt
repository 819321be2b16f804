// Stand-in for Sable Player Ragdoll's ragdoll part block entity.
package dev.leo.sableplayerragdoll.block.entity

import com.mojang.authlib.GameProfile

class RagdollPartBlockEntity(private val profile: GameProfile?) {
    fun skinProfile() = profile

    class BodyPart
}
