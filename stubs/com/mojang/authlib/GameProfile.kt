// Stand-in for Minecraft's authlib player profile.
package com.mojang.authlib

class GameProfile(val name: String)
