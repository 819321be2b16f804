// Stand-ins for CPM's animation types.
package com.tom.cpm.shared.animation

object AnimationEngine {
    enum class AnimationMode { PLAYER }
}

class ServerAnimationState

class AnimationState {
    var syncState: ServerAnimationState? = null
}
