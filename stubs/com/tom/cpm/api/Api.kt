// Stand-ins for CPM's plugin api.
package com.tom.cpm.api

import com.tom.cpm.shared.animation.AnimationEngine
import com.tom.cpm.shared.animation.AnimationState

annotation class CPMPlugin

interface ICommonAPI

interface IClientAPI {
    fun <M, RL, RT, MBS, GP> createPlayerRenderer(
        model: Class<M>, texture: Class<RL>, renderType: Class<RT>, buffer: Class<MBS>, profile: Class<GP>,
    ): PlayerRenderer<M, RL, RT, MBS, GP>?

    interface PlayerRenderer<M, RL, RT, MBS, GP> {
        val defaultTexture: RL?
        val animationState: AnimationState
        fun setGameProfile(profile: GP)
        fun setRenderModel(model: M)
        fun setRenderType(renderType: (RL) -> RT)
        fun preRender(buffer: MBS, mode: AnimationEngine.AnimationMode)
        fun postRender()
    }
}

interface ICPMPlugin {
    fun initClient(api: IClientAPI)
    fun initCommon(api: ICommonAPI)
    fun getOwnerModId(): String
}
