// Stand-in for Fabric Loader's API (net.fabricmc.api), which no registry here serves: the entrypoint types and the
// environment annotation, plain.
package net.fabricmc.api

interface ModInitializer {
    fun onInitialize()
}

interface ClientModInitializer {
    fun onInitializeClient()
}

enum class EnvType { CLIENT, SERVER }

annotation class Environment(val value: EnvType)
